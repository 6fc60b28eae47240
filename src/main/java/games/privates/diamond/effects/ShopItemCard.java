/*
 * Builds and draws one shop entry for one of five item kinds (0 to 4), each with its own
 * description, title, price images on a button and animated icon. The constructor picks all
 * per-kind resources once: text labels, the shared icon atlas, the button's two price images, a
 * random gem region, and either a frame animation (diamond) or a particle emitter (bomb). Each
 * drawAt call then paints the background, description and button, then the kind's icon and title,
 * advancing the animation, phase or particles by a fixed step per call. The static priceOf and
 * levelOf map the same kind codes to numbers.
 */
package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.Animatable;
import com.alvovel.mobile.sprite.BitmapCache;
import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.TextureCache;
import com.alvovel.mobile.sprite.TextureRegion;
import com.alvovel.mobile.font.Alignment;
import com.alvovel.mobile.font.FontCache;
import com.alvovel.mobile.font.TextLabel;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.util.MathUtils;
import com.alvovel.mobile.widget.Button;
import com.alvovel.mobile.widget.Node;

import games.privates.diamond.DiamondApp;

import javax.microedition.khronos.opengles.GL10;

import net.syvania.gad.fishing.R;

public final class ShopItemCard extends Node {
    /**
     * Atlas coordinates of the gem icon chosen at random in the constructor; only the time-gem and
     * bomb branches of drawAt read them.
     */
    public int srcX, srcY;
    /**
     * The initial value is always replaced by the constructor argument.
     */
    private int kind = TEM_DIAMOND;
    private TextLabel titleLabel, descLabel;
    private PollableTask iconTexture;
    public Button content;
    public BitmapCache animation;
    public Animatable animTimer;

    /**
     * Grows by 0.18 on every time-gem draw, so its speed follows the frame rate, not elapsed time;
     * after 100 draws it is about 18.
     */
    public float phase;
    public ParticleEmitter2 sparkles;

    final static int TEM_BOMB = 0;
    final static int TEM_DIAMOND = 1;
    final static int TEM_TIMERBASE = 2;
    final static int TEM_TIMEBONUS = 3;
    final static int TEM_POINTBONUS = 4;

    /**
     * Unknown kinds get 999999999 so they can never be afforded. The prices match the shop image
     * names chosen in the constructor, for example TEM_TIMEBONUS gives 800 and "shop/800.png".
     */
    public static final int priceOf(int tem) {
        switch (tem) {
            case TEM_BOMB:
                return 400;
            case TEM_DIAMOND:
                return 500;
            case TEM_TIMERBASE:
                return 600;
            case TEM_TIMEBONUS:
                return 800;
            case TEM_POINTBONUS:
                return 1000;
        }
        return 999999999;
    }

    /**
     * Levels run 1 to 5 in kind order; an unknown kind gets the same 999999999 as priceOf.
     */
    public static final int levelOf(int tem) {
        switch (tem) {
            case TEM_BOMB:
                return 1;
            case TEM_DIAMOND:
                return 2;
            case TEM_TIMERBASE:
                return 3;
            case TEM_TIMEBONUS:
                return 4;
            case TEM_POINTBONUS:
                return 5;
        }
        return 999999999;
    }

    public ShopItemCard(Button c, int k) {
        super(40, 0);

        this.content = c;
        this.kind = k;

        // Both strings start null and are set only for the five known kinds.
        String desc = null, title = null;
        switch (k) {
            case TEM_BOMB:
                desc = "Start with a lv3 bomb.";
                break;
            case TEM_DIAMOND:
                desc = "Start with Thunderbolt \nEnergy.";
                break;
            case TEM_TIMERBASE:
                desc = "Start with a time bonus.";
                break;
            case TEM_TIMEBONUS:
                desc = "Add 10 more seconds in the next round.";
                break;
            case TEM_POINTBONUS:
                desc = "Double scores in first 10 \nseconds.";
                break;
        }
        descLabel = new TextLabel(desc, FontCache.getInstance().getFontTexture(24, DiamondApp.bodyFont));
        descLabel.setWidth(310);
        descLabel.setAlignment(Alignment.LEFT);
        descLabel.setColor(0.3671875f, 0.19140625f, 0.05859375f);

        switch (k) {
            case TEM_BOMB:
                title = "lv.3 Bomb";
                break;
            case TEM_DIAMOND:
                title = "Diamond";
                break;
            case TEM_TIMERBASE:
                title = "Time Gem";
                break;
            case TEM_TIMEBONUS:
                title = "Time Bonus";
                break;
            case TEM_POINTBONUS:
                title = "X2 Bonus";
                break;
        }
        titleLabel = new TextLabel(title, FontCache.getInstance().getFontTexture(18, DiamondApp.bodyFont));
        titleLabel.setWidth(200);
        titleLabel.setAlignment(Alignment.LEFT);
        titleLabel.setColor(0.3671875f, 0.19140625f, 0.05859375f);

        // One atlas texture serves every kind's icon pieces, picked by source rectangle in drawAt.
        iconTexture = TextureCache.getInstance().getTextureById(R.drawable.diamond);

        // r3 is 154 wide and r2 is 145 wide, both 40 tall; they go to the button as its first and
        // third image, with null between them.
        TextureRegion r3;
        switch (k) {
            case TEM_BOMB:
                r3 = new TextureRegion(TextureCache.getInstance().getTextureByName("shop/400.png"), 0, 0, 154, 40);
                break;
            case TEM_DIAMOND:
                r3 = new TextureRegion(TextureCache.getInstance().getTextureByName("shop/500.png"), 0, 0, 154, 40);
                break;
            case TEM_TIMERBASE:
                r3 = new TextureRegion(TextureCache.getInstance().getTextureByName("shop/600.png"), 0, 0, 154, 40);
                break;
            case TEM_TIMEBONUS:
                r3 = new TextureRegion(TextureCache.getInstance().getTextureByName("shop/800.png"), 0, 0, 154, 40);
                break;
            case TEM_POINTBONUS:
                r3 = new TextureRegion(TextureCache.getInstance().getTextureByName("shop/1000.png"), 0, 0, 154, 40);
                break;
            default:
                r3 = new TextureRegion(TextureCache.getInstance().getTextureByName(null), 0, 0, 154, 40);
        }
        TextureRegion r2;
        switch (k) {
            case TEM_BOMB:
                r2 = new TextureRegion(TextureCache.getInstance().getTextureByName("shop/x_400.png"), 0, 0, 145, 40);
                break;
            case TEM_DIAMOND:
                r2 = new TextureRegion(TextureCache.getInstance().getTextureByName("shop/x_500.png"), 0, 0, 145, 40);
                break;
            case TEM_TIMERBASE:
                r2 = new TextureRegion(TextureCache.getInstance().getTextureByName("shop/x_600.png"), 0, 0, 145, 40);
                break;
            case TEM_TIMEBONUS:
                r2 = new TextureRegion(TextureCache.getInstance().getTextureByName("shop/x_800.png"), 0, 0, 145, 40);
                break;
            case TEM_POINTBONUS:
                r2 = new TextureRegion(TextureCache.getInstance().getTextureByName("shop/x_1000.png"), 0, 0, 145, 40);
                break;
            default:
                r2 = new TextureRegion(TextureCache.getInstance().getTextureByName(null), 0, 0, 145, 40);
        }
        c.setImages(r3, null, r2);
        // pick one of the five gem icons at random
        switch (MathUtils.randomInt(1, 5)) {
            case 1:
                srcX = 0;
                srcY = 798;
                break;
            case 2:
                srcX = 62;
                srcY = 798;
                break;
            case 3:
                srcX = 223;
                srcY = 733;
                break;
            case 4:
                srcX = 223;
                srcY = 799;
                break;
            case 5:
                srcX = 0;
                srcY = 860;
                break;
            default:
                break;
        }
        // Only the diamond kind gets a frame animation and only the bomb kind gets an emitter; the
        // null checks in drawAt and drawSparkles rely on the other kinds leaving these fields
        // null.
        if (kind == TEM_DIAMOND) {
            animation = BitmapCache.load(R.drawable.animation_diamond);
            animTimer = animation.createAnimation();
            animTimer.setAction(2131230825);
        } else if (kind == TEM_BOMB) {
            sparkles = new ParticleEmitter2(64);
            sparkles.setup(TextureCache.getInstance().getTextureById(R.drawable.diamond),
                    121, 12, 11);
        }
    }

    /**
     * A fixed 110, five more than the 105-tall background drawn in drawAt.
     */
    @Override
    public final float getHeight() {
        return 110;
    }

    @Override
    public final void drawAt(SpriteBatch b, float x1, float y1) {
        // Color and standard alpha blending are reset on every call because drawSparkles leaves
        // the batch in a different blend mode.
        b.setPackedColor(SpriteBatch.DEFAULT_COLOR);
        b.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // The background fills a 391 by 105 area at the card's origin, and every other offset
        // below is relative to this origin.
        b.draw(TextureCache.getInstance().getTextureByName("shop/bg.png"), x1, y1, 0, 0, 391, 105);

        descLabel.draw(b, x1 + 80, y1 + 10, Alignment.LEFT);

        // The button is moved to the card's current origin before every draw, so it follows the
        // card wherever the card is drawn.
        content.setPosition(x1 + 245, y1 + 62);
        content.draw(b);

        // icons
        switch (kind) {
            case TEM_DIAMOND:
                b.draw(iconTexture, x1 + 7, y1 + 7, 62, 860, 54, 57);
                if (animTimer != null && animation != null) {
                    // The animation timer is advanced by a fixed 30 per draw rather than by
                    // measured time.
                    animTimer.update(30);
                    animation.draw(b, x1 + 34, y1 + 34, animTimer.getFrame());
                }
                titleLabel.draw(b, x1 + 8, y1 + 72, Alignment.LEFT);
                break;
            case TEM_POINTBONUS:
                b.draw(TextureCache.getInstance().getTextureByName("shop/05.png"), x1 + 5, y1 + 15, 0, 0, 55, 55);
                titleLabel.draw(b, x1 + 4, y1 + 75, Alignment.LEFT);
                break;
            case TEM_TIMERBASE:
                // The random gem comes first, and two more atlas pieces are drawn over it whose
                // transform argument uses phase, one with six times the value of the other.
                b.draw(iconTexture, x1 + 4, y1 + 4, srcX, srcY, 60, 60);
                b
                        .draw(iconTexture, x1 + 22, y1 - 4, 9, 39, 1, 1, 6 * phase, 213, 861, 17, 57);
                b.draw(iconTexture, x1 + 20, y1 - 5, 11, 39, 1, 1, phase, 186, 861, 22, 46);
                phase += 0.18;
                titleLabel.draw(b, x1 + 4, y1 + 76, Alignment.LEFT);
                break;
            case TEM_BOMB:
                b.draw(iconTexture, x1 + 4, y1 + 4, srcX, srcY, 60, 60);
                // A 76 by 84 piece is drawn over the gem, shifted up and left so it overlaps the
                // card's edge.
                b.draw(iconTexture, x1 - 4, y1 - 8, 348, 729, 76, 84);
                drawSparkles(b, x1, y1);
                titleLabel.draw(b, x1 + 4, y1 + 80, Alignment.LEFT);
                break;
            case TEM_TIMEBONUS:
                b.draw(TextureCache.getInstance().getTextureByName("shop/04.png"), x1 + 10, y1 + 15, 0, 0, 58, 56);
                titleLabel.draw(b, x1 + 4, y1 + 80, Alignment.LEFT);
                break;
        }
    }

    /**
     * Advances, draws, then spawns into the emitter, so a new particle first appears on the next
     * call. It does nothing when no emitter was built, which holds for every kind except the bomb.
     */
    public final void drawSparkles(SpriteBatch b, float x0, float y0) {
        if (sparkles != null) {
            sparkles.update(18, 480, 800);
            // GL_ONE as the source factor switches to premultiplied-alpha blending for the
            // particles; this mode stays set after the call.
            b.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            b.setPackedColor(SpriteBatch.DEFAULT_COLOR);
            sparkles.draw(b);

            final float maxWdtAt = 17.0f;
            final float maxWdtDt = 0.6f;
            // If randomFloat returns values in [0, 1), each velocity component falls between -10
            // and 10, so the new particle heads in a random direction.
            float dx = 20.0f * (MathUtils.randomFloat() - 0.5f);
            float dy = 20.0f * (MathUtils.randomFloat() - 0.5f);
            // Exactly one particle is spawned per call, 17 right and 12 down from the card origin.
            // Its fifth argument ranges from 0.6 up to about 1.3.
            sparkles.spawn(x0 + maxWdtAt, y0 + 12.0f, dx, dy, maxWdtDt
                    + (0.7f * MathUtils.randomFloat()), 10);
        }
    }
}
