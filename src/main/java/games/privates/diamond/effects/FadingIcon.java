package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.Animatable;
import com.alvovel.mobile.sprite.BitmapCache;
import com.alvovel.mobile.sprite.render.SpriteBatch;

import net.syvania.gad.fishing.R;

/**
 * A one-shot animated icon drawn at a fixed alpha.
 */
public final class FadingIcon extends com.alvovel.mobile.widget.Node
{
	public FadingIcon next;
	
	private BitmapCache icon;
	private Animatable iconAnim;
	private float alpha;

	public FadingIcon(float x, float y, float speed)
	{
		super(x, y);
		icon = BitmapCache.load(R.drawable.common_signin_btn_icon_dark);
		iconAnim = icon.createAnimation();
		reset(x, y, speed);
	}
	
	/**
	 * The third argument is the alpha, although the pool passes it in as speed.
	 */
	public final void reset(float x, float y, float alpha)
	{
		this.alpha = alpha;
		this.position.set(x, y);
		iconAnim.setFrame(2131230826);
	}
	
	@Override
	public final void update(long elapsed)
	{
		iconAnim.advance(elapsed);
	}
	
	@Override
	public final void draw(SpriteBatch batch)
	{
		icon.draw(batch, position.x, position.y, iconAnim.getFrame(), alpha);
	}
	
	/**
	 * Finished once the animation's last frame is no longer the starting frame set in reset.
	 */
	public final boolean isFinished()
	{
		return (iconAnim.getLastFrame() != 2131230826);
	}

}
