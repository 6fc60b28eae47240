/*
 * Animates a spray of droplets from a spawn point that travels a rectangular border path covering
 * x 0..480 and y 90..620. update moves and culls the pooled droplets in pool[0..count). Only when
 * none are alive does it pick a new random start edge. It then calls step twice to move the spawn
 * point and emit droplets. draw renders each live droplet scaled by life and rotated by age, once
 * setImage has set the texture and region.
 */
package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.util.MathUtils;

public final class Wanderer {
    private float posX;
    private float posY;
    private int phase;
    private float halfW;
    private int srcY;
    private int srcX;
    private int srcW;
    private int srcH;
    private float halfH;
    public Droplet[] pool;
    public int count;
    public PollableTask image;

    public Wanderer() {
        this.count = 0;
        // 1024 droplets are preallocated. Once all are live, spawn returns null and step emits
        // nothing.
        this.pool = new Droplet[1024];
        for(int n = 0; n < 1024; ++n) {
            this.pool[n] = new Droplet(this);
        }
        this.count = 0;
    }

    /**
     * Claims pool[count] and resets its colour and alpha to opaque white. age is not reset, so a
     * reused droplet keeps its earlier rotation.
     */
    private Droplet spawn(final float x, final float y, final float velX, final float velY, final float life) {
        Droplet droplet;
        if(this.count >= this.pool.length) {
            droplet = null;
        }
        else {
            final int count = this.count;
            this.count = count + 1;
            if(this.pool[count] == null) {
                this.pool[count] = new Droplet(this);
            }
            droplet = this.pool[count];
        }
        if(droplet != null) {
            droplet.x = x;
            droplet.y = y;
            droplet.velX = velX;
            droplet.velY = velY;
            droplet.red = 1.0f;
            droplet.green = 1.0f;
            droplet.blue = 1.0f;
            droplet.alpha = 1.0f;
            droplet.life = life;
        }
        return droplet;
    }

    // Moves the spawn point along the screen border, spraying droplets inward.
    private void step(final float amount) {
        // Each emitted droplet gets life 0.8 plus a random fraction. update takes 0.015 off life
        // each call, so life 1.2 lasts about 80 updates unless the droplet leaves the bounds
        // first.
        final float life = 0.8f + MathUtils.randomFloat();
        // Phase 1 runs along y 620 toward x 480, and phase 2 runs along x 480 toward y 90. Phase 3
        // runs along y 90 toward x 0, and phase 4 runs along x 0 toward y 620. Each corner hands
        // over to the next phase, and any other phase value does nothing.
        switch(this.phase) {
            default: {
                break;
            }
            case 2: {
                this.posY -= amount * 80.0f;
                if(this.posY <= 90.0f) {
                    this.posY = 90.0f;
                    this.posX = 480.0f;
                    this.phase = 3;
                }
                // Emission skips the corners: x must be within 10..470 and y within 100..610.
                // Velocities point away from the current edge, here toward smaller x and larger y.
                if(this.posY > 100.0f && this.posY < 610.0f) {
                    this.spawn(480.0f, this.posY, -(2.0f + 2.0f * MathUtils.randomFloat()), 2.0f + 2.0f * MathUtils.randomFloat(), life);
                    break;
                }
                break;
            }
            case 1: {
                this.posX += amount * 80.0f;
                if(this.posX >= 480.0f) {
                    this.posX = 480.0f;
                    this.posY = 620.0f;
                    this.phase = 2;
                }
                if(this.posX > 10.0f && this.posX < 470.0f) {
                    this.spawn(this.posX, 620.0f, -(2.0f + 2.0f * MathUtils.randomFloat()), -(2.0f + 2.0f * MathUtils.randomFloat()), life);
                    break;
                }
                break;
            }
            case 3: {
                this.posX -= amount * 80.0f;
                if(this.posX <= 0.0f) {
                    this.posX = 0.0f;
                    this.posY = 90.0f;
                    this.phase = 4;
                }
                if(this.posX > 10.0f && this.posX < 470.0f) {
                    this.spawn(this.posX, 90.0f, 2.0f + 2.0f * MathUtils.randomFloat(), 2.0f + 2.0f * MathUtils.randomFloat(), life);
                    break;
                }
                break;
            }
            case 4: {
                this.posY += amount * 80.0f;
                if(this.posY >= 620.0f) {
                    this.posY = 620.0f;
                    this.posX = 0.0f;
                    this.phase = 1;
                }
                if(this.posY > 100.0f && this.posY < 610.0f) {
                    this.spawn(0.0f, this.posY, 2.0f + 2.0f * MathUtils.randomFloat(), -(2.0f + 2.0f * MathUtils.randomFloat()), life);
                    break;
                }
                break;
            }
        }
    }

    public final void update(final long delta) {
        final float amount = delta * 0.01f;
        // A new random start is chosen only on an update that finds no live droplets. Otherwise
        // the spawn point keeps following its current path.
        if(this.count > 0) {
            for(int i = 0; i < this.count; ++i) {
                Droplet droplet = this.pool[i];
                droplet.x += droplet.velX * amount;
                droplet.y += droplet.velY * amount;
                droplet.age += amount;
                droplet.life -= 0.015f;
                // Droplets die outside x 0..480, below y 800, or when life turns negative. Removal
                // swaps the dead droplet with the last live one so the live range stays packed.
                if(droplet.x < 0.0f || droplet.x > 480.0f || droplet.y > 800.0f || droplet.life < 0.0f) {
                    remove: {
                        if(this.count <= 1) {
                            this.count = 0;
                            break remove;
                        }
                        final Droplet removed = this.pool[i];
                        this.pool[i] = this.pool[this.count - 1];
                        this.pool[this.count - 1] = removed;
                        --this.count;
                    }
                    // Re-examines slot i, which now holds the swapped-in droplet. If count was
                    // zeroed, the loop ends.
                    --i;
                }
            }
        }
        else if(MathUtils.randomBoolean()) {
            if(MathUtils.randomBoolean()) {
                this.posX = MathUtils.randomInt(0, 480);
                this.posY = 620.0f;
                this.phase = 1;
            }
            else {
                this.posX = MathUtils.randomInt(0, 480);
                this.posY = 90.0f;
                this.phase = 3;
            }
        }
        else if(MathUtils.randomBoolean()) {
            this.posX = 0.0f;
            this.posY = MathUtils.randomInt(530) + 90;
            this.phase = 4;
        }
        else {
            this.posX = 480.0f;
            this.posY = MathUtils.randomInt(530) + 90;
            this.phase = 2;
        }
        // step runs twice per update, so the spawn point moves 160*amount and up to two droplets
        // are emitted. For example, delta 16 gives amount 0.16 and 25.6 units of travel.
        this.step(amount);
        this.step(amount);
    }

    public final void draw(final SpriteBatch spriteBatch) {
        for(int i = 0; i < this.count; ++i) {
            final Droplet droplet = this.pool[i];
            spriteBatch.setColor(droplet.red, droplet.green, droplet.blue, droplet.alpha);
            // life doubles as the draw scale and age as the rotation, so droplets shrink as they
            // expire and turn as they age. Alpha stays at the 1 that spawn set.
            spriteBatch.draw(this.image, droplet.x, droplet.y, this.halfW, this.halfH, droplet.life, droplet.life, droplet.age, this.srcX, this.srcY, this.srcW, this.srcH);
        }
    }

    /**
     * Sets the texture and a fixed 22x22 region, centred through halfW and halfH. It must be
     * called before draw.
     */
    public final void setImage(final PollableTask image) {
        this.image = image;
        this.srcX = 47;
        this.srcY = 960;
        this.srcW = 22;
        this.srcH = 22;
        this.halfW = this.srcW * 0.5f;
        this.halfH = this.srcH * 0.5f;
    }
}
