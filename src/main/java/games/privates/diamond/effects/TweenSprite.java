package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.TextureCache;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import net.syvania.gad.fishing.R;

public final class TweenSprite {
	private float x, y, targetX, targetY;
	private float alpha = 1;
	private PollableTask image;
	private int srcX, srcY, srcW, srcH;
	private float halfW, halfH;
	private int steps;
	
	/** Initialize the sprite */
	public TweenSprite(float x, float y) {
		super();
		image = TextureCache.getInstance().getTextureById(R.drawable.diamond);
		srcX = 134;
		srcY = 960;
		srcW = 39;
		srcH = 37;
		halfW = srcW/2f;
		halfH = srcH/2f;
		setPosition(x, y);
	}

	public final void setTargetX(float targetX) {
		this.targetX = targetX;
		// targetY is fixed at 645; steps are not reset, so this has no effect until moveTo is
		// called or a motion is still in progress.
		targetY = 645;
	}

	/**
	 * Immediately position the sprite to given point
	 * @param newX point x
	 * @param newY point y
	 */
	public final void setPosition(float newX, float newY) {
		x = newX;
		y = newY;
		// Alpha starts at 1.5, so the fade takes 8 frames after motion ends, and it also serves as
		// the scale.
		alpha = 1.5f;
	}

	/**
	 * Gradually move to given x,y position
	 * @param newX end x
	 * @param newY end y
	 * @param frames number of frames
	 */
	public final void moveTo(float newX, float newY, int frames) {
		targetX = newX;
		targetY = newY;
		steps = frames;
	}
	
	public final void draw(SpriteBatch spriteBatch) {
		// Moving with frames of 0 or less skips straight to fading.
		if (steps>0) {
			// motion
			x -= (x-targetX)/steps;
			y -= (y-targetY)/steps;
			steps --;
		} else {
			// fade
			alpha -= 0.2F;
		}
		spriteBatch.draw(image, x, y, halfW, halfH, alpha, alpha, 0, srcX, srcY, srcW, srcH);
	}
	
	/** If this animation is completed */
	public final boolean isFinished() {
		return alpha<0;
	}
	
	/** Linked List Pointer */
	public TweenSprite next;
}
