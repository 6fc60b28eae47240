package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.Animatable;
import com.alvovel.mobile.sprite.BitmapCache;
import com.alvovel.mobile.sprite.batch.SpriteBatch;

import net.syvania.gad.fishing.R;

/**
 * A one-shot animated icon drawn at a fixed rotation (the sweep's direction, in degrees).
 */
public final class FadingIcon extends com.alvovel.mobile.widget.Node
{
	public FadingIcon next;
	
	private BitmapCache icon;
	private Animatable iconAnim;
	private float rotation;

	public FadingIcon(float x, float y, float speed)
	{
		super(x, y);
		icon = BitmapCache.load(R.drawable.animation_lighting);
		iconAnim = icon.createAnimation();
		reset(x, y, speed);
	}
	
	/**
	 * The third argument is the rotation: 0 for the vertical sweep, 90 for the horizontal one.
	 */
	public final void reset(float x, float y, float rotation)
	{
		this.rotation = rotation;
		this.position.set(x, y);
		iconAnim.setAction(2131230826);
	}
	
	@Override
	public final void update(long elapsed)
	{
		iconAnim.update(elapsed);
	}
	
	@Override
	public final void draw(SpriteBatch batch)
	{
		icon.drawRotated(batch, position.x, position.y, iconAnim.getFrame(), rotation);
	}
	
	/**
	 * Finished once the animation's last frame is no longer the starting frame set in reset.
	 */
	public final boolean isFinished()
	{
		return (iconAnim.getAction() != 2131230826);
	}

}
