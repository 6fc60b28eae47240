/*
 * Holds one particle's mutable state, which a ParticleSystem reads and moves each frame.
 * Construction starts it motionless, opaque white and at scale 1.
 */
package games.privates.diamond.effects;

public final class Particle4 {
	final ParticleSystem owner;

	float x;
	float y;
	float velocityX;
	float velocityY;
	float accelerationY;
	float red;
	float green;
	float blue;
	float alpha;
	float scale;
	float rotation;
	int sourceX;
	int sourceY;
	int width;
	int height;

	public Particle4(ParticleSystem owner) {
		this.owner = owner;
		velocityX = 0;
		velocityY = 0;
		accelerationY = 0;
		red = 1f;
		green = 1f;
		blue = 1f;
		alpha = 1f;
		scale = 1f;
	}
}
