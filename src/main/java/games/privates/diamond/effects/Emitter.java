/*
 * Runs a pool of 100 Particle2 objects. spawn claims the next slot and resets it, advance moves
 * and fades the live particles and culls dead ones, and render draws them all with one atlas
 * region. Live particles sit in particles[0..count). Culling swaps a dead particle past count, so
 * its object stays in the array for reuse. setImage must run before render, because it sets the
 * texture and source region that render draws with.
 */
package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.util.MathUtils;

public final class Emitter {
    private float halfW;
    private int srcY;
    private int srcX;
    private int srcW;
    private int srcH;
    private float halfH;
    public float originX;
    public float originY;
    public int count;
    public Particle2[] particles;
    public PollableTask image;

    public Emitter() {
        this.originX = 0.0F;
        this.originY = 0.0F;
        this.count = 0;
        this.particles = new Particle2[100];
        for(int n = 0; n < this.particles.length; ++n) {
            this.particles[n] = new Particle2(this);
        }
        this.count = 0;
    }

    /**
     * Returns null once every slot is live, so callers must check the result. Velocity X is zeroed
     * and red and green are forced to 1, so only blue varies. drift is a random shrink of up to
     * 0.03 per advance call.
     */
    public final Particle2 spawn(final float x, final float y, final float velY, final float blue, final float scale) {
        Particle2 p;
        if(this.count >= this.particles.length) {
            p = null;
        }
        else {
            final int count = this.count;
            this.count = count + 1;
            if(this.particles[count] == null) {
                this.particles[count] = new Particle2(this);
            }
            p = this.particles[count];
        }
        if(p != null) {
            p.x = x;
            p.y = y;
            p.velX = 0.0F;
            p.velY = velY;
            p.red = 1.0F;
            p.green = 1.0F;
            p.blue = blue;
            p.alpha = 1.0F;
            p.scale = scale;
            p.drift = MathUtils.randomFloat() * 0.03f;
        }
        return p;
    }

    
    public final void advance(final long delta) {
        // Motion scales with delta: delta 16 gives 0.16, so velY 10 moves 1.6 units. Alpha and
        // scale decay by fixed amounts per call, whatever delta is, so alpha goes from 1 to below
        // 0 in about 250 calls.
        final float amount = delta * 0.01f;
        for(int i = 0; i < this.count; ++i) {
            Particle2 particle = this.particles[i];
            particle.x += particle.velX * amount;
            particle.y += particle.velY * amount;
            particle.alpha -= 0.004f;
            particle.scale -= particle.drift;
            // A particle dies when it leaves x 0..480, passes y 800, or its alpha or scale turns
            // negative. Moving above y 0 does not cull it.
            if(particle.x < 0.0f || particle.x > 480.0f || particle.y > 800.0f || particle.alpha < 0.0f || particle.scale < 0.0f) {
                // Swap the dead particle to the end of the live range and revisit this slot.
                remove: {
                    // A lone remaining particle is removed by zeroing count, with no swap needed.
                    // The decrement of i below then lets the loop end.
                    if(this.count <= 1) {
                        this.count = 0;
                        break remove;
                    }
                    final Particle2 removed = this.particles[i];
                    this.particles[i] = this.particles[this.count - 1];
                    this.particles[this.count - 1] = removed;
                    --this.count;
                }
                --i;
            }
        }
    }

    public final void render(final SpriteBatch spriteBatch) {
        for(int i = 0; i < this.count; ++i) {
            final Particle2 particle = this.particles[i];
            spriteBatch.setColor(particle.red, particle.green, particle.blue, particle.alpha);
            // The halfW/halfH pivot centres each particle, and each one is scaled by its own
            // scale. The colour is reset afterwards so later batch draws are not tinted.
            spriteBatch.draw(this.image, particle.x, particle.y, this.halfW, this.halfH, particle.scale, particle.scale, 0.0F, this.srcX, this.srcY, this.srcW, this.srcH);
            spriteBatch.resetColor();
        }
    }

    public final void setImage(final PollableTask image) {
        this.image = image;
        this.srcX = 97;
        this.srcY = 960;
        this.srcW = 24;
        this.srcH = 24;
        this.halfW = this.srcW * 0.5f;
        this.halfH = this.srcH * 0.5f;
    }
}
