/*
 * Keeps a pool of two shine particles, and the constructor spawns the first as an orange tint at
 * size 6. Each update tints the live shines toward white and turns them by 4. draw renders them
 * around a fixed point using texture, which must be assigned before draw because its width and
 * height are read there.
 */
package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.batch.SpriteBatch;

public final class ShineEffect {
   public ShineParticle[] particles;
   public int count;
   public float x;
   public float y;
   public PollableTask texture;

   public ShineEffect() {
      this.x = 0.0F;
      this.y = 0.0F;
      this.count = 0;
      this.particles = new ShineParticle[2];

      for(int index = 0; index < 2; ++index) {
         this.particles[index] = new ShineParticle(this);
      }

      // Spawns one shine right away, which leaves count at 1 of 2.
      this.count = 0;
      ShineParticle shine;
      if(this.count >= this.particles.length) {
         shine = null;
      } else {
         int index = this.count;
         this.count = index + 1;
         if(this.particles[index] == null) {
            this.particles[index] = new ShineParticle(this);
         }

         shine = this.particles[index];
      }

      if(shine != null) {
         shine.x = -16.0F;
         shine.y = 144.0F;
         shine.velocityX = 0.0F;
         shine.velocityY = 0.0F;
         shine.red = 1.0F;
         shine.green = 0.6F;
         shine.blue = 0.2F;
         shine.alpha = 1.0F;
         shine.size = 6.0F;
         shine.life = 30;
         shine.angle = 0;
      }

   }

   public final void update() {
      for(int index = 0; index < this.count; ++index) {
         ShineParticle shine = this.particles[index];
         float red = shine.red;
         float green;
         if(shine.green < 1.0F) {
            // Green rises 0.05 per call and is clamped at 1, so from 0.6 it reaches 1 after about
            // 8 calls; blue, starting at 0.2, takes about 16.
            green = 0.05F + shine.green;
            shine.green = green;
            if(green > 1.0F) {
               shine.green = 1.0F;
            }
         }

         float blue;
         if(shine.blue < 1.0F) {
            blue = 0.05F + shine.blue;
            shine.blue = blue;
            if(blue > 1.0F) {
               shine.blue = 1.0F;
            }
         }

         --shine.life;
         // The int angle grows by 4 on every call and is never wrapped.
         shine.angle = 4 + shine.angle;
      }

   }

   public final void draw(SpriteBatch batch) {
      for(int index = 0; index < this.count; ++index) {
         ShineParticle shine = this.particles[index];
         batch.setColor(shine.red, shine.green, shine.blue, shine.alpha);
         // Position comes from the literals 176,336 with pivot 64,64, not from shine.x and
         // shine.y. size fills both scale slots, angle fills the rotation slot, and the whole
         // texture is the source region.
         batch.draw(this.texture, 176.0F, 336.0F, 64.0F, 64.0F, shine.size, shine.size, shine.angle, 0, 0, this.texture.getWidth(), this.texture.getHeight());
      }

   }
}
