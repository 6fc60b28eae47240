/*
 * Keeps a fixed pool of particles, and the first count entries are the live ones. spawn hands out
 * the next free particle, update moves and ages the live ones and swaps expired ones past count,
 * and draw renders the live prefix. draw uses the texture region chosen by setup, so setup must
 * run before draw.
 */
package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.batch.SpriteBatch;

public final class ParticleEmitter2 {
   public Particle3[] particles;
   public int count;
   public float x;
   public float y;
   public PollableTask texture;
   private int srcX;
   private int srcY;
   private int srcWidth;
   private int srcHeight;
   private float originX;
   private float originY;

   public ParticleEmitter2(int capacity) {
      this.x = 0.0F;
      this.y = 0.0F;
      this.count = 0;
      this.particles = new Particle3[capacity];

      for(int index = 0; index < capacity; ++index) {
         this.particles[index] = new Particle3(this);
      }

      this.count = 0;
   }

   /**
    * Returns null once all capacity particles are live, so callers must check the result.
    * Otherwise every field is overwritten, so nothing carries over from the particle's earlier
    * use.
    */
   public final Particle3 spawn(float x, float y, float velocityX, float velocityY, float alpha, int life) {
      Particle3 particle;
      if(this.count >= this.particles.length) {
         particle = null;
      } else {
         int index = this.count;
         this.count = index + 1;
         if(this.particles[index] == null) {
            this.particles[index] = new Particle3(this);
         }

         particle = this.particles[index];
      }

      if(particle != null) {
         particle.x = x;
         particle.y = y;
         particle.velocityX = velocityX;
         particle.velocityY = velocityY;
         particle.alpha = alpha;
         particle.life = life;
      }

      return particle;
   }

   public final void update(long delta, float width, float height) {
      // Velocity is scaled per hundredth of delta: delta 16 gives step 0.16, so a velocityX of 10
      // moves x by 1.6.
      float step = (float)delta * 0.01F;

      for(int index = 0; index < this.count; ++index) {
         Particle3 particle = this.particles[index];
         particle.x += particle.velocityX * step;
         particle.y += particle.velocityY * step;
         --particle.life;
         // Alpha drops a fixed 0.02 per update whatever delta is, so a particle spawned at alpha 1
         // is culled after about 50 updates even with life left.
         particle.alpha -= 0.02F;
         if(particle.x < 0.0F || particle.x > width || particle.y > height || particle.life < 0 || particle.alpha < 0.0F) {
            // swap the expired particle behind the live ones
            if(this.count <= 1) {
               this.count = 0;
            } else {
               Particle3 expired = this.particles[index];
               this.particles[index] = this.particles[-1 + this.count];
               this.particles[-1 + this.count] = expired;
               --this.count;
            }

            // Revisits this index so the particle swapped in from the end is still handled in this
            // pass. When the last one goes, index becomes -1 and the loop stops because count is
            // 0.
            --index;
         }
      }

   }

   public final void draw(SpriteBatch batch) {
      for(int index = 0; index < this.count; ++index) {
         Particle3 particle = this.particles[index];
         // No colour is set here, so alpha reaches the batch only through the two slots that
         // ShineEffect.draw fills with its size.
         batch.draw(this.texture, particle.x, particle.y, this.originX, this.originY, particle.alpha, particle.alpha, 0.0F, this.srcX, this.srcY, this.srcWidth, this.srcHeight);
      }

   }

   public final void setup(PollableTask texture, int srcX, int srcWidth, int srcHeight) {
      this.texture = texture;
      this.srcX = srcX;
      // The source row is fixed at 960, and the origin is the region centre: a 22-wide region
      // pivots at 11.
      this.srcY = 960;
      this.srcWidth = srcWidth;
      this.srcHeight = srcHeight;
      this.originX = (float)this.srcWidth * 0.5F;
      this.originY = (float)this.srcHeight * 0.5F;
   }
}
