/*
 * Runs up to 100 preallocated particles, of which the first count are live. update moves, slows
 * and shrinks them and swap-removes any that leave the 480x800 area. draw renders each live
 * particle with its own tint.
 */
package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.batch.SpriteBatch;

public final class ParticleSystem {
	public float emitterX = 0;
	public float emitterY = 0;
	public int count = 0;
	public Particle4[] particles = new Particle4[100];
	public PollableTask texture;

	public ParticleSystem() {
		for (int i = 0; i < 100; i++)
			particles[i] = new Particle4(this);
		count = 0;
	}

	public final void update(long elapsed) {
		// Elapsed is scaled by 0.01, so a 16 ms frame moves a particle by 0.16 times its velocity.
		float timeModifier = elapsed * 0.01f;
		for (int i = 0; i < count; i++) {
			Particle4 p = particles[i];
			p.velocityY += p.accelerationY * timeModifier;
			if (p.velocityX > 0f)
				p.velocityX -= 0.1f;
			else if (p.velocityX < 0f)
				p.velocityX += 0.1f;
			p.x += p.velocityX * timeModifier;
			p.y += p.velocityY * timeModifier;
			p.scale -= 0.005f;
			if (p.scale < 0f || p.x < 0f || p.x > 480f || p.y > 800f
					|| p.scale < 0f) {
				// Removal swaps in the last live particle and decrements i, so the swapped-in
				// particle is still processed in this same pass.
				if (count > 1) {
					Particle4 temp = particles[i];
					particles[i] = particles[count - 1];
					particles[count - 1] = temp;
					count--;
				} else {
					count = 0;
				}
				i--;
			}
		}
	}

	public final void draw(SpriteBatch spriteBatch) {
		for (int i = 0; i < count; i++) {
			Particle4 p = particles[i];
			spriteBatch.setColor(p.red, p.green, p.blue, p.alpha);
			spriteBatch.draw(texture, p.x, p.y, p.width / 2, p.height / 2,
					p.scale, p.scale, p.rotation, p.sourceX, p.sourceY, p.width,
					p.height);
		}
	}
}
