/*
 * Holds the position, velocity, colour, alpha, scale and per-call shrink of one particle in
 * Emitter's pool. A new particle starts still, opaque, white and at scale 1.
 */
package games.privates.diamond.effects;

public final class Particle2 {
    float x;
    float y;
    float alpha;
    float red;
    float scale;
    float drift;
    float green;
    float blue;
    float velX;
    float velY;
    final Emitter owner;

    public Particle2(final Emitter owner) {
        this.owner = owner;
        this.velX = 0.0F;
        this.velY = 0.0F;
        this.red = 1.0F;
        this.green = 1.0F;
        this.blue = 1.0F;
        this.alpha = 1.0F;
        this.scale = 1.0F;
    }
}
