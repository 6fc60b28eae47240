/*
 * Plain data for one pooled spark: position, per-update velocity, colour, alpha, draw scale, and
 * the fade that SparkEmitter subtracts from alpha on each update.
 */
package games.privates.diamond.effects;

public final class Spark {
   final SparkEmitter owner;
   float x;
   float y;
   float velocityX;
   float velocityY;
   float red;
   float green;
   float blue;
   float alpha;
   float scale;
   float fade;

   public Spark(SparkEmitter owner) {
      this.owner = owner;
      this.x = 0.0F;
      this.y = 0.0F;
      this.velocityX = 0.0F;
      this.velocityY = 0.0F;
      this.red = 1.0F;
      this.green = 1.0F;
      this.blue = 1.0F;
      this.alpha = 1.0F;
      this.scale = 1.0F;
   }
}
