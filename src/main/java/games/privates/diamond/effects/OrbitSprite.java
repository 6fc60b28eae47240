package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.TextureCache;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.util.MathUtils;
import com.alvovel.mobile.widget.Node;
import net.syvania.gad.fishing.R;

public final class OrbitSprite extends Node {
	
	/** Image state */
	private float alpha = 0;
	private float alphaStep = 0.1F;
	private int   bounceCount = 0;
	
	/** Configuration */
	private float angle, spin;
	private float fadeOutAt;
	private float peakAlpha;
	private int srcX = 134, srcY = 960;
	private PollableTask image;
	private int maxBounces;
	
	float halfW = 39/2.0f, halfH = 37/2.0f;
	
	/**
	 * Create a new orbiter at given position
	 * @param x
	 * @param y
	 */
	public OrbitSprite(float x, float y) {
		super(x, y);
		image = TextureCache.getInstance().getTextureById(R.drawable.diamond);
		randomize(x, y);
	}
	
	/** Randomize the settings of this sprite to given point. */
	public final void randomize(float x, float y) {
		position.set(x, y);
		alpha = MathUtils.randomFloat();
		fadeOutAt = MathUtils.randomFloat();
		peakAlpha = 1.5f + MathUtils.randomFloat();
		bounceCount = 0;
		spin = MathUtils.randomFloat() * 0.5F;
		maxBounces = 1 + MathUtils.randomInt(2);
	}

	@Override
	public final void draw(SpriteBatch spriteBatch) {
		/** Fade up and down */
		alpha += alphaStep;
		// Alpha climbs by 0.1 per draw until it passes peakAlpha, which lies between 1.5 and 2.5,
		// then turns downward.
		if (alphaStep>0 & alpha>peakAlpha) {
			alphaStep *= -1;
		}
		/** Fade back up while bounces remain */
		if (alphaStep < 0 && alpha<fadeOutAt && (maxBounces == -1 ||  ++bounceCount < maxBounces)) {
			alphaStep *= -1;
		}
		/** Rotate a random amount (up to .5 per frame) */
		angle += spin;
		// alpha is also the draw scale, so the sprite grows and shrinks as it fades.
		spriteBatch.draw(image, position.x-halfW, position.y-halfH, halfW, halfH, alpha, alpha, angle, srcX, srcY, 39, 37);
	}

	public final void stopBouncing() {
		maxBounces = -1;
	}
	
	public final boolean isFadedOut() {
		return alpha<0;
	}

	
	public OrbitSprite next;
}
