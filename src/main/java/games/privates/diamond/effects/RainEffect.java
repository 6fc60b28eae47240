package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.util.MathUtils;

/**
 * Colored drops that enter from the screen edges and shrink away.
 */
public final class RainEffect {
	
	/**
	 * The pool holds 2048 drops, all allocated up front; spawns beyond that are silently dropped.
	 */
	public RainDrop[] drops = new RainDrop[2048];
	public PollableTask texture;
	private int srcX,srcY,srcW,srcH;
	public float windX = 0, windY = 0;
	public int count = 0;
	
	/** Constructor, fills the drop pool */
	public RainEffect() {
		for(int i=0; i<drops.length; i++) {
			drops[i] = new RainDrop(this);
		}
		count = 0;
	}
	
	private RainDrop spawnDrop(float x, float y, float vx, float vy, float scale) {
		RainDrop p = null;
		if (count<drops.length) {
			int pos = count;
			count++;
			if (drops[pos]==null) {
				drops[pos] = new RainDrop(this);
			}
			p = drops[pos];
		}
		if (p!=null) {
			p.x = x;
			p.y = y;
			p.vx = vx;
			p.vy = vy;
			p.red = 1;
			p.green = 0.6f;
			p.blue = 0.2f;
			p.alpha = 1;
			p.size = scale;
		}
		return p;
	}
	
	
	/**
	 * Update rain system based on elapsed time
	 * @param elapsed elapsed time
	 */
	public final void update(long elapsed) {
		// Velocity is scaled by elapsed milliseconds; 16 ms gives a factor of 0.16.
		float dampen = elapsed * 0.01F;
		for(int i=0; i<count; i++) {
			RainDrop p = drops[i];
			boolean isDead = false; 
			// Update position vs velocity
			p.x += p.vx * dampen;
			p.y += p.vy * dampen;
			
			// Fade color toward white
			if (p.green<1) {
				p.green += 0.05f;
				if (p.green>1) p.green = 1;
			}

			if (p.blue<1) {
				p.blue += 0.05f;
				if (p.blue>1) p.blue = 1;
			}

 			// Losing 0.02 a step, a drop of size 0.6 to 1.6 lasts at most 80 updates; drops
 			// leaving past the top are kept alive until their size runs out.
 			p.size -= 0.02F;
			if (p.x < 0 || p.x > 480 || p.y > 800 || p.size < 0) {
				isDead = true;
			}

			// Recycle dead drops:
			if (isDead) {
				if (count<=1) {
					// all dead stop
					count=0;
				} else {
					// swap newest particle with fading particle
					RainDrop at = drops[i];
					drops[i] = drops[count-1];
					drops[count-1] = at;
					count--;
					// Step back so the drop swapped into slot i is processed in this same pass.
					i--;
				}				
			}
		}

		// Create 4 new drops, one from each edge
		int x = MathUtils.randomInt(0, 480);
		int y = MathUtils.randomInt(90, 620);
		float r1 = MathUtils.randomFloat(),r2 = MathUtils.randomFloat();
		spawnDrop(x, 620, -3+8*r1, -4-8*r2, 0.6f + MathUtils.randomFloat());
		spawnDrop(480-x, 90, 3-8*r1, 4+8*r2, 0.6f + MathUtils.randomFloat());
		spawnDrop(0, y, 8+8*r1, -4+8*r2, 0.6f + MathUtils.randomFloat());
		spawnDrop(480, y, -8-8*r1, -4+8*r2, 0.6f + MathUtils.randomFloat());
	}

	/** Draw all the particles in this emitter */
	public final void draw(SpriteBatch spriteBatch) {
		for(int i=0; i<count; i++) {
			RainDrop p = drops[i];
			spriteBatch.setColor(p.red, p.green, p.blue, p.alpha);
			spriteBatch.draw(texture, p.x ,p.y, p.size * srcW, p.size * srcH, srcX, srcY, srcW, srcH);
		}
	}

	public final void setTexture(PollableTask image) {
		this.texture = image;
		// Source rectangle is set here, so draw before setTexture renders with a zero-size region.
		srcX = 97;srcY = 960;srcW = 24;srcH = 24;
	}

}
