/*
 * State for one shine: position, velocity, size, colour channels, life and a whole-number angle.
 * ShineEffect sets these fields on spawn, then tints the shine toward white and turns it on each
 * update.
 */
package games.privates.diamond.effects;

public final class ShineParticle {
   final ShineEffect owner;
   float x;
   float y;
   float velocityX;
   float velocityY;
   float size;
   float red;
   float green;
   float blue;
   float alpha;
   int life;
   int angle;

   public ShineParticle(ShineEffect owner) {
      this.owner = owner;
      this.x = 0.0F;
      this.y = 0.0F;
      this.velocityX = 0.0F;
      this.velocityY = 0.0F;
      this.size = 1.0F;
      this.red = 1.0F;
      this.green = 1.0F;
      this.blue = 1.0F;
      this.alpha = 1.0F;
   }
}
