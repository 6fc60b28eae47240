/*
 * Keeps a fixed pool of 200 sparks, and the first count entries are the live ones. spawn hands out
 * the next free spark at full alpha, update moves and fades the sparks and swaps expired ones past
 * count, and draw tints and renders the live prefix from the 22 by 22 region chosen in setup.
 */
package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.batch.SpriteBatch;

public final class SparkEmitter {
   public Spark[] sparks;
   public int count;
   public float x;
   public float y;
   public PollableTask texture;
   private int srcX;
   private int srcY;
   private int srcWidth;
   private int srcHeight;

   public SparkEmitter() {
      this.x = 0.0F;
      this.y = 0.0F;
      this.count = 0;
      this.sparks = new Spark[200];

      for(int index = 0; index < 200; ++index) {
         this.sparks[index] = new Spark(this);
      }

      this.count = 0;
   }

   /**
    * Returns null once all 200 sparks are live. Alpha and scale always restart at 1, so a reused
    * spark carries nothing over.
    */
   public final Spark spawn(float x, float y, float velocityX, float velocityY, float red, float green, float blue, float fade) {
      Spark spark;
      if(this.count >= this.sparks.length) {
         spark = null;
      } else {
         int index = this.count;
         this.count = index + 1;
         if(this.sparks[index] == null) {
            this.sparks[index] = new Spark(this);
         }

         spark = this.sparks[index];
      }

      if(spark != null) {
         spark.x = x;
         spark.y = y;
         spark.velocityX = velocityX;
         spark.velocityY = velocityY;
         spark.red = red;
         spark.green = green;
         spark.blue = blue;
         spark.alpha = 1.0F;
         spark.scale = 1.0F;
         spark.fade = fade;
      }

      return spark;
   }

   public final void update() {
      for(int index = 0; index < this.count; ++index) {
         Spark spark = this.sparks[index];
         // Velocity is applied once per call, with no time scaling.
         spark.x += spark.velocityX;
         spark.y += spark.velocityY;
         spark.alpha -= spark.fade;
         // The bounds are the fixed 480 by 800 area, with no check above y 0. A fade of 0.05 ends
         // a spark after about 20 updates.
         if(spark.x < 0.0F || spark.x > 480.0F || spark.y > 800.0F || spark.alpha < 0.0F) {
            // swap the expired spark behind the live ones
            if(this.count <= 1) {
               this.count = 0;
            } else {
               Spark expired = this.sparks[index];
               this.sparks[index] = this.sparks[-1 + this.count];
               this.sparks[-1 + this.count] = expired;
               --this.count;
            }

            // Revisits this index so the spark swapped in from the end is still handled in this
            // pass.
            --index;
         }
      }

   }

   public final void draw(SpriteBatch batch) {
      for(int index = 0; index < this.count; ++index) {
         Spark spark = this.sparks[index];
         batch.setColor(spark.red, spark.green, spark.blue, spark.alpha);
         // scale multiplies the 22 by 22 source size to give the drawn width and height.
         batch.draw(this.texture, spark.x, spark.y, spark.scale * (float)this.srcWidth, spark.scale * (float)this.srcHeight, this.srcX, this.srcY, this.srcWidth, this.srcHeight);
      }

   }

   public final void setup(PollableTask texture) {
      this.texture = texture;
      this.srcX = 47;
      this.srcY = 960;
      this.srcWidth = 22;
      this.srcHeight = 22;
   }
}
