/*
 * Two-phase effect. After setTarget, each draw moves the sprite part of the way to the target and
 * lands on it after ten draws. Later draws place twelve copies on a ring that grows 5 pixels per
 * draw while their scale drops 0.2. reset returns to a fixed start with scale 3, and with steps
 * still at zero, drawing begins in the ring phase. Instances chain through nextEffect.
 */
package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.TextureCache;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.util.MathUtils;
import net.syvania.gad.fishing.R;

public final class RippleEffect {
	private float alpha = 1;
	private float x, y;
	private float targetX, targetY;
	private float radius;
	private int steps;
	private PollableTask image = TextureCache.getInstance().getTextureById(R.drawable.diamond);
	private int srcX = 134, srcY = 960, srcW = 39, srcH = 37;
	private float halfW = srcW / 2f, halfH = srcH / 2f;

	public RippleEffect() {
		reset();
	}

	public final void reset() {
		x = 28;
		y = 37;
		radius = 0;
		alpha = 3;
	}
	public final void setTarget(float targetX, float targetY) {
		this.targetX = targetX;
		this.targetY = targetY;
		steps = 10;
	}
	
	public final void draw(SpriteBatch spriteBatch) {
		float xx,yy;
		if (steps>0) {
			// motion
			x -= (x-targetX)/steps;
			y -= (y-targetY)/steps;
			steps --;
			spriteBatch.draw(image, x, y, srcX, srcY, srcW, srcH);
		} else {
			// expand
			radius += 5F;
			for(int i=0; i<12; i++) {
				// Copies sit at 30-degree intervals, and the alpha field is passed as their scale,
				// so they shrink as the ring widens.
				xx = x + MathUtils.cosDeg(i*30)*radius;
				yy = y + MathUtils.sinDeg(i*30)*radius;
				spriteBatch.draw(image, xx, yy, halfW, halfH, alpha, alpha, 0, srcX, srcY, srcW, srcH);
			}
			alpha -= 0.2F;
		}
	}
	
	/** If this animation is completed */
	public final boolean isFinished() {
		// Starting from 3 and losing 0.2 per ring draw, this turns true after about 16 ring draws.
		return alpha<0;
	}
	
	/** Linked List Pointer */
	public RippleEffect nextEffect;
}
