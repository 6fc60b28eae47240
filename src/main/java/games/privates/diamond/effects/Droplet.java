/*
 * Holds the position, velocity, colour, life and age of one droplet that Wanderer pools, moves and
 * draws. A new droplet starts still, opaque and white, with life 1.
 */
package games.privates.diamond.effects;

public final class Droplet {
    float life;
    float velX;
    float velY;
    float x;
    float y;
    float alpha;
    final Wanderer owner;
    float age;
    float red;
    float green;
    float blue;

    public Droplet(final Wanderer owner) {
        this.owner = owner;
        this.velX = 0.0F;
        this.velY = 0.0F;
        this.life = 1.0F;
        this.red = 1.0F;
        this.green = 1.0F;
        this.blue = 1.0F;
        this.alpha = 1.0F;
    }
}
