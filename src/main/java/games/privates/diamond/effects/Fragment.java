/*
 * Draws one popping sprite that swells, then moves vertically while shrinking and fading. setup
 * reinitialises position, animation and atlas region by type, so one instance can be reused, and
 * the public next field lets instances be chained into a list. Each draw call both renders and
 * advances the animation, and isFaded tells the owner when to drop the sprite.
 */
package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.TextureCache;
import com.alvovel.mobile.sprite.batch.SpriteBatch;

import net.syvania.gad.fishing.R;

public final class Fragment {
    float posX;
    float posY;
    private int srcX;
    private int srcY;
    private int srcW;
    private int srcH;
    float width;
    float height;
    float alpha = 1.0F;
    private float drift;
    private float scale;
    private float scaleStep;
    PollableTask image = TextureCache.getInstance().getTextureById(R.drawable.diamond);
    public Fragment next;

    public Fragment(final float x, final float y, final int type) {
        this.setup(x, y, type);
    }

    public final void setup(final float posX, final float posY, final int type) {
        this.posX = posX;
        this.posY = posY;
        this.alpha = 1.0F;
        this.scale = 1.0F;
        this.scaleStep = 0.04F;
        // Once shrinking starts, a fragment below y 400 moves 4 units per draw toward smaller y.
        // Any other fragment moves 4 units toward larger y.
        if(posY > 400.0F) {
            this.drift = -4.0F;
        }
        else {
            this.drift = 4.0F;
        }
        // Any other type keeps the region and size already set. That means zeros for a new
        // instance, or the last type's values for a reused one.
        switch(type) {
            case 1: {
                this.srcX = 251;
                this.srcY = 963;
                this.srcW = 45;
                this.srcH = 29;
                this.width = 22.5f;
                this.height = 19.5f;
                break;
            }
            case 2: {
                this.srcX = 406;
                this.srcY = 963;
                this.srcW = 45;
                this.srcH = 29;
                this.width = 22.5f;
                this.height = 19.5f;
                break;
            }
            case 3: {
                this.srcX = 250;
                this.srcY = 995;
                this.srcW = 45;
                this.srcH = 29;
                this.width = 22.5f;
                this.height = 19.5f;
                break;
            }
            case 4: {
                this.srcX = 307;
                this.srcY = 963;
                this.srcW = 45;
                this.srcH = 29;
                this.width = 22.5f;
                this.height = 19.5f;
                break;
            }
            case 5: {
                this.srcX = 359;
                this.srcY = 963;
                this.srcW = 43;
                this.srcH = 27;
                this.width = 21.5f;
                this.height = 13.5f;
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Renders before stepping, so the first frame shows scale 1 and alpha 1.
     */
    public final void draw(final SpriteBatch spriteBatch) {
        spriteBatch.setColor(1.0F, 1.0F, 1.0F, this.alpha);
        spriteBatch.draw(this.image, this.posX, this.posY, this.width, this.height, this.scale, this.scale, 0.0F, this.srcX, this.srcY, this.srcW, this.srcH);
        // Scale grows by 0.04 per call until it passes 1.5, which is 13 steps from 1.0 (1.52).
        // scaleStep then flips to -0.02, and setup is the only place that makes it positive again.
        // Movement and fading therefore start only after the peak.
        if(this.scale > 1.5f) {
            this.scaleStep = -0.02f;
        }
        this.scale += this.scaleStep;
        if(this.scaleStep < 0.0F) {
            this.posY += this.drift;
            this.alpha -= 0.01f;
        }
    }

    /**
     * After the peak, alpha drops 0.01 per draw, so from 1.0 it takes about 81 shrinking frames to
     * fall below 0.2.
     */
    public final boolean isFaded() {
        return this.alpha < 0.2f;
    }
}
