/*
 * Draws an expanding sprite burst that grows fast at first, then slowly, and fades once large.
 * setPosition restarts it for reuse, next chains rings into a list, and isFinished reports when
 * alpha has dropped below zero.
 */
package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.TextureCache;
import com.alvovel.mobile.sprite.batch.SpriteBatch;

import net.syvania.gad.fishing.R;

public final class Ring {
    float x;
    float y;
    float alpha;
    float scale;
    PollableTask image;
    float growth;
    float halfW;
    float halfH;
    private int srcX;
    private int srcY;
    private int srcW;
    private int srcH;
    public Ring next;

    public Ring(final float x, final float y) {
        this.alpha = 1.0F;
        this.scale = 1.5F;
        this.image = TextureCache.getInstance().getTextureById(R.drawable.diamond);
        this.growth = 20.0F;
        this.halfW = 6.0f;
        this.halfH = 5.5f;
        this.srcX = 121;
        this.srcY = 960;
        this.srcW = 12;
        this.srcH = 11;
        this.setPosition(x, y);
    }

    /**
     * The ring restarts at scale 2, which overrides the constructor's 1.5 straight away.
     */
    public final void setPosition(final float x, final float y) {
        this.x = x;
        this.y = y;
        this.scale = 2.0F;
        this.alpha = 1.0F;
        this.growth = 20.0F;
    }

    public final void draw(final SpriteBatch spriteBatch) {
        spriteBatch.setColor(1.0F, 1.0F, 1.0F, this.alpha);
        spriteBatch.draw(this.image, this.x, this.y, this.halfW, this.halfH, this.scale, this.scale, 0.0F, this.srcX, this.srcY, this.srcW, this.srcH);
        // Growth halves after each draw but never drops below 0.4, so scale goes 2, 22, 32, 37 and
        // so on. Scale passes 12 on the first draw, so alpha falls 0.1 per draw from then on, and
        // isFinished turns true after about ten or eleven draws.
        this.scale += this.growth;
        this.growth /= 2.0f;
        if(this.growth < 0.4f) {
            this.growth = 0.4f;
        }
        if(this.scale > 12.0f) {
            this.alpha -= 0.1f;
        }
    }

    public final boolean isFinished() {
        return this.alpha < 0.0f;
    }
}
