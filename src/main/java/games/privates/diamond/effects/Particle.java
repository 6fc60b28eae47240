/*
 * Per-particle state pooled by a ParticleEmitter: position, velocity, tint, scale and rotation,
 * starting white, opaque and at scale 1.
 */
package games.privates.diamond.effects;

public final class Particle {
	final ParticleEmitter emitter;
	float x,y,vx,vy;
	float red, green, blue, alpha;
	float scale;
	int angle; 
	public Particle(ParticleEmitter emitter) {
		this.emitter = emitter;
		vx = vy = 0;
		scale = 1;
		red = green = blue = alpha = 1;
	}
}
