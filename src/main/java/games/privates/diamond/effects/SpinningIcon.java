/*
 * Icon centred on a point that grows 0.3 in scale on each update while its alpha falls by spin.
 * draw tints the batch, draws a 74 by 78 region rotated about its centre and then resets the tint.
 */
package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.TextureCache;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.util.MathUtils;
import com.alvovel.mobile.widget.Node;
import net.syvania.gad.fishing.R;

public final class SpinningIcon extends Node {
	public float red = 1, green = 1, blue = 1, alpha = 1;
	SpinningIcon next;
	private float scale = 1;
	private PollableTask image;
	private float angle;
	public float spin;
	int frame = 0;
	public SpinningIcon(float x, float y) {
		super(x, y);
		image = TextureCache.getInstance().getTextureById(R.drawable.diamond);
		reset(x, y);
	}

	public final void reset(float x, float y) {
		// Position is the top-left corner, so half the region size is subtracted to centre the
		// icon on the given point.
		position.set(x- 74/2f,y- 78/2f);
		this.origin.set(0,0);
		scale = 0.4F + MathUtils.randomFloat(0.3F);
		// Alpha starts at 0.5 and falls 0.15 per update, so it goes below zero on the fourth
		// update.
		alpha = 0.5F;
		spin = -0.15F;
		angle = MathUtils.randomInt(180);
		frame = 0;
	}

	@Override
	public final void update(long elapsed) {
		// spin is added to alpha rather than the angle, so the rotation stays at the random value
		// chosen in reset.
		alpha += spin;
		scale += 0.3f;
	}

	@Override
	public final void draw(SpriteBatch b) {
		b.setColor(red,green, blue, alpha);
		b.draw(image, position.x, position.y, 74/2f, 78/2f,
				scale, scale, angle,
				426, 729, 74, 78);
		// Restores the tint, as the other effects do; the caller's batch stays open.
		b.resetColor();
	}
	
}
