/*
 * Plain data for one pooled particle: position, velocity, alpha and remaining life, which the
 * owning emitter moves, culls and draws.
 */
package games.privates.diamond.effects;

public final class Particle3 {
   final ParticleEmitter2 owner;
   float x;
   float y;
   float velocityX;
   float velocityY;
   float alpha;
   int life;

   public Particle3(ParticleEmitter2 owner) {
      this.owner = owner;
      this.x = 0.0F;
      this.y = 0.0F;
      this.velocityX = 0.0F;
      this.velocityY = 0.0F;
      this.alpha = 1.0F;
   }
}
