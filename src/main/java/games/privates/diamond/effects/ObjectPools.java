/*
 * Keeps one free list per effect type in static fields. Each list is a stack linked through a
 * field of the pooled object itself: next for most types, nextEffect for RippleEffect and parent
 * for ParticleEmitter. Every obtain method pops the head and reinitializes it, or constructs a new
 * object when the list is empty; every recycle method pushes onto the head. clearPools drops all
 * nine heads, so the obtains that follow construct fresh objects.
 */
package games.privates.diamond.effects;

public final class ObjectPools
{
	static Token pointPool = null;
	static SpinningIcon blockPool = null;
	static Ring gridPool = null;
	static FadingIcon iconPool = null;
	static OrbitSprite trailPool = null;
	static RippleEffect batchPool = null;
	static TweenSprite rectPool = null;
	static Fragment sparklePool = null;
	static ParticleEmitter textPool = null;
	
	
	public static final void clearPools()
	{
		blockPool = null;
		pointPool = null;
		iconPool = null;
		trailPool = null;
		batchPool = null;
		rectPool = null;
		gridPool = null;
		sparklePool = null;
		textPool = null;
	}
	
	public static final Token obtainPoint(float x, float y)
	{
		Token item;
		if (pointPool == null)
		{
			item = new Token(x, y);
		}
		else
		{
			// Pop: with the pool A -> B, this returns A and leaves B as the head. Clearing next
			// detaches A so it no longer points into the pool while in use.
			item = pointPool;
			pointPool = pointPool.next;
			item.next = null;
			item.reset(x, y);
		}
		return item;
	}
	
	public static final void recyclePoint(Token effect)
	{
		// The push makes no check, so an object must be recycled once per obtain and not used
		// after recycling; otherwise it would be handed out twice.
		effect.next = pointPool;
		pointPool = effect;
	}
	
	public static final SpinningIcon obtainBlock(float x, float y)
	{
		SpinningIcon item;
		if (blockPool == null)
			item = new SpinningIcon(x, y);
		else
		{
			item = blockPool;
			blockPool = blockPool.next;
			item.next = null;
			item.reset(x, y);
		}
		return item;
	}
	
	public static final void recycleBlock(SpinningIcon effect)
	{
		effect.next = blockPool;
		blockPool = effect;
	}
	
	public static final Ring obtainGrid(float x, float y)
	{
		Ring item;
		if (gridPool == null)
			item = new Ring(x, y);
		else
		{
			item = gridPool;
			gridPool = gridPool.next;
			item.next = null;
			item.setPosition(x, y);
		}
		return item;
	}
	
	public static final void recycleGrid(Ring effect)
	{
		effect.next = gridPool;
		gridPool = effect;
	}
	
	public static final FadingIcon obtainIcon(float x, float y, float speed)
	{
		FadingIcon item;
		if (iconPool == null)
			item = new FadingIcon(x, y, speed);
		else
		{
			item = iconPool;
			iconPool = iconPool.next;
			item.next = null;
			// FadingIcon.reset takes rotation as its third argument, so the value passed here as
			// speed becomes the icon's rotation, just as it does for a new icon through its
			// constructor.
			item.reset(x, y, speed);
		}
		return item;
	}
	
	public static final void recycleIcon(FadingIcon effect)
	{
		effect.next = iconPool;
		iconPool = effect;
	}
	
	public static final OrbitSprite obtainTrail(float x, float y)
	{
		OrbitSprite item;
		if (trailPool == null)
		{
			item = new OrbitSprite(x, y);
		}
		else
		{
			item = trailPool;
			trailPool = trailPool.next;
			item.next = null;
			item.randomize(x, y);
		}
		return item;
	}
	
	public static final void recycleTrail(OrbitSprite trail)
	{
		trail.next = trailPool;
		trailPool = trail;
	}
	
	public static final RippleEffect obtainBatch()
	{
		RippleEffect item;
		if (batchPool == null)
		{
			item = new RippleEffect();
		}
		else
		{
			item = batchPool;
			batchPool = batchPool.nextEffect;
			item.nextEffect = null;
			item.reset();
		}
		return item;
	}
	
	public static final void recycleBatch(RippleEffect effect)
	{
		effect.nextEffect = batchPool;
		batchPool = effect;
	}
	
	public final static TweenSprite obtainRect(float x, float y)
	{
		TweenSprite text;
		if (rectPool == null)
		{
			text = new TweenSprite(x, y);
		}
		else
		{
			text = rectPool;
			rectPool = rectPool.next;
			text.next = null;
			text.setPosition(x, y);
		}
		return text;
	}
	
	public final static void recycleRect(TweenSprite text)
	{
		text.next = rectPool;
		rectPool = text;
	}
	
	public final static Fragment obtainSparkle(float x, float y, int color)
	{
		Fragment item;
		if (sparklePool == null)
		{
			item = new Fragment(x, y, color);
		}
		else
		{
			item = sparklePool;
			sparklePool = sparklePool.next;
			item.next = null;
			item.setup(x, y, color);
		}
		return item;
	}
	
	public final static void recycleSparkle(Fragment sparkle)
	{
		sparkle.next = sparklePool;
		sparklePool = sparkle;
	}
	
	public final static ParticleEmitter obtainText()
	{
		ParticleEmitter item;
		if (textPool == null)
		{
			item = new ParticleEmitter();
		}
		else
		{
			item = textPool;
			// Only the parent link is cleared and no reinitializing call is made, so the emitter
			// comes back in the state it had when recycled.
			textPool = textPool.parent;
			item.parent = null;
		}
		return item;
	}
	
	public final static void recycleText(ParticleEmitter text)
	{
		text.parent = textPool;
		textPool = text;
	}
}
