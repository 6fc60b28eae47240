/*
 * Burst effect that sends particles from a start point toward a target point. setPath stores the
 * path and clears the counters and the pool. Each update halves every particle's distance to the
 * target, fades the ones that have arrived and recycles faded ones by swapping them past
 * activeCount. It also spawns one particle per call during the first 17 ticks of each cycle. draw
 * advances the tick count, so update and draw are meant to alternate once per frame. A cycle ends
 * when the pool empties, and spawning stops after two cycles.
 */
package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.TextureCache;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.util.MathUtils;
import net.syvania.gad.fishing.R;

public final class ParticleEmitter {
	public Particle[] particles = new Particle[64];
	public int activeCount = 0; 
	public int lifetimeTicks;
	public int emitted;
	ParticleEmitter parent;
	public PollableTask image;
	private float startX,startY;
	private float targetX, targetY;
	private int srcX, srcY, srcW, srcH;
	private float halfW, halfH;
	private int ticks;
	private int cycles;
	public ParticleEmitter() {
		activeCount = 0;
		image = TextureCache.getInstance().getTextureById(R.drawable.diamond);
		srcX = 47;
		srcY = 960;
		srcW = 22;
		srcH = 22;
		halfW = srcW/2f;
		halfH = srcH/2f;
		ticks = 0;
		cycles = 0;
	}
	/**
	 * @param startX start x
	 * @param startY start y
	 * @param targetX end x
	 * @param targetY end y
	 */
	public final void setPath(float startX, float startY, float targetX, float targetY) {
		this.startX = startX;
		this.startY = startY;
		this.targetX = targetX;
		this.targetY = targetY;
		ticks = 0;
		cycles = 0;
		activeCount = 0;
	}

	/** Draw all the particles in this emitter */
	public final void draw(SpriteBatch spriteBatch) {
		ticks++;
		for(int i=0; i<activeCount; i++) {
			Particle p = particles[i];
			spriteBatch.setColor(p.red, p.green, p.blue, p.alpha);
			spriteBatch.draw(image, p.x, p.y, halfW, halfH, p.scale, p.scale, p.angle, srcX, srcY, srcW, srcH);
		}
	}
	private final Particle spawn(float x, float y, float vx, float vy) {
		Particle p = null;
		// Once all 64 slots are active, spawn returns null; slots are created on first use and
		// reused afterwards.
		if (activeCount<particles.length) {
			int pos = activeCount;
			activeCount ++;
			if (particles[pos]==null) {
				particles[pos] = new Particle(this);
			}
			p = particles[pos];
		}
		if (p!=null) {
			p.x = x;
			p.y = y;
			p.vx = vx;
			p.vy = vy;
			p.red = 1;
			p.green = 1;
			p.blue = 1;
			p.alpha = 1;
			p.scale = 2;
			p.angle = 0;
			p.alpha = 1;
		}
		return p;
	}

	public final boolean isDone() {
		// True once the pool has emptied with two cycles finished, or after three cycles
		// regardless of the count.
		return activeCount<=0 && cycles>1 || cycles>2;
	}
	/** Update the particles */
	public final void update() {
		// update
		if (activeCount!=0) {
			for(int i=0; i<activeCount; i++) {
				Particle p = particles[i];
				// Halving means a particle 100 px away is within 0.1 px after 10 updates
				// (100/1024), and only then does it lose 0.2 alpha per update.
				p.x -= (p.x - targetX) / 2;
				p.y -= (p.y - targetY) / 2;
				if (Math.abs(p.x - targetX) < 0.1F && Math.abs(p.y - targetY) < 0.1F) {
					p.alpha -= 0.2f;
				}
				p.angle += 4;
				if (p.alpha < 0.2f) {
					// When it is the last active particle, the pool is simply emptied.
					if (activeCount<=1) {
						activeCount = 0;
					} else {
						// swap newest particle with fading particle, reducing active pool
						Particle at = particles[i];
						particles[i] = particles[activeCount - 1];
						particles[activeCount - 1] = at;
						activeCount--;
					}
				}
			}
		} else if (ticks>0) {
			// An empty pool after at least one draw ends a cycle and restarts the tick count,
			// which lets the second burst spawn.
			ticks = 0;
			cycles ++;
		}
		if (ticks < 17 && cycles < 2) {
			// The random velocities of 0 to 2 are stored on the particle, but motion in update
			// comes only from the halving step toward the target.
			float vx = 2F * MathUtils.randomFloat(),vy = 2F * MathUtils.randomFloat();
			spawn(startX, startY, vx, vy);
		}
	}

}
