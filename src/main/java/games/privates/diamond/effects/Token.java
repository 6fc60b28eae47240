/*
 * A game piece node that draws itself from a shared atlas and runs a small state machine. state
 * drives movement: state 2 falls and bounces to groundY and then becomes 4, and state 8 shows a
 * highlighted frame until its timer passes 0.25. stage 16 is a hold that ends in a spark burst,
 * and stage 32 marks the piece as done. variant selects special body art, the overlays drawn by
 * drawEffect, and trail emission in emitTrail. Callers set kind and groundY, call update every
 * frame, and call drawBody before drawEffect so both use the same jitter.
 */
package games.privates.diamond.effects;

import com.alvovel.mobile.sprite.Animatable;
import com.alvovel.mobile.sprite.BitmapCache;
import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.TextureCache;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.util.MathUtils;
import com.alvovel.mobile.widget.Node;

import net.syvania.gad.fishing.R;

public final class Token extends Node {
    /**
     * drawBody draws nothing below 0.1 and uses alpha as its scale. emitTrail and drawEffect act
     * only at exactly 1.0, so any fade turns them off.
     */
    public float alpha = 1.0F;
    private float angle;
    private float scale;
    /**
     * Selects the body region in drawBody and the sparkTable row in update. The row is read as
     * kind-1, so kind must be at least 1 when a burst fires.
     */
    private int kind;
    /**
     * Random 0..4 shake offsets rolled by drawBody and reused by drawEffect in the same frame.
     */
    private float jitterX;
    private float jitterY;
    /**
     * update acts only on state 2 (falling) and state 8 (highlighted). Both end in state 4.
     */
    private int state;
    /**
     * 16 means holding and 32 means done. reset and setEffect use 64, which matches neither.
     */
    private int stage;
    private int variant;
    
    /**
     * Effect 1 shakes the piece around originX/originY during a hold. Effect 2 adds a pulsing ring
     * whose scale cycles between 0.5 and 1.2.
     */
    private int effect;
    /**
     * Anchor captured by setEffect for effect 1's shaking.
     */
    private float originX;
    private float originY;
    /**
     * Set to 300 when falling starts; the fall ends once it drops below 30.
     */
    private int bounce;
    
    /**
     * Counts down during a stage-16 hold. Otherwise it counts up and times the state-8 highlight.
     */
    private float timer = 0.0F;
    /**
     * Landing height for the state-2 fall. setState also snaps y to it for states other than 1 and
     * 2.
     */
    public float groundY;
    public Token next;
    /**
     * Time accumulated toward emitTrail's 20-unit spawn interval.
     */
    long elapsed = 0L;
    /**
     * Rotation driver for variant 2's two overlay pieces.
     */
    float spin = 0.0F;
    public PollableTask image = TextureCache.getInstance().getTextureById(R.drawable.diamond);
    
    /**
     * Provides the frame animation that variants 3 and 6 play in drawEffect.
     */
    public BitmapCache background = BitmapCache.load(R.drawable.animation_diamond);
    public Animatable animation = this.background.createAnimation();

    public Token(final float x, final float y) {
        super(x, y);
        animation.setAction(2131230825);
        this.reset(x, y);
    }

    /**
     * Puts the token back at (x, y) with origin zeroed, state 1, stage 64, variant 0, no effect,
     * full alpha and no rotation. kind, groundY, scale and timer keep their old values.
     */
    public final void reset(final float x, final float y) {
        this.position.set(x, y);
        this.origin.set(0.0F, 0.0F);
        state = 1;
        stage = 64;
        variant = -1;
        spin = 0.0F;
        alpha = 1.0F;
        variant = 0;
        effect = 0;
        angle = 0.0F;
    }

    /**
     * Clearing elapsed makes a newly chosen variant wait a full interval before its first trail
     * particle.
     */
    public final void setVariant(final int variant) {
        this.variant = variant;
        elapsed = 0L;
    }

    /**
     * Stage 16 with a positive timer starts a hold that update counts down. Stage 32 is what
     * isDone reports.
     */
    public final void setStage(final int stage, final float timer) {
        this.stage = stage;
        this.timer = timer;
    }

    /**
     * Variants 3 and 6 draw their own region inset by 7. All other variants draw a 60x60 region
     * chosen by kind, inset by 4. Every body is rotated by angle about its pivot, and alpha is
     * used as both scale factors, so a fading token also shrinks.
     */
    public final void drawBody(final SpriteBatch spriteBatch, final boolean shake) {
        if(!(this.alpha < 0.1F)) {
            if(shake) {
                // New jitter is rolled only when shaking, and drawEffect reads the same values, so
                // it should follow drawBody in the same frame.
                this.jitterX = 4.0f * MathUtils.randomFloat();
                this.jitterY = 4.0f * MathUtils.randomFloat();
            }
            if(this.variant == 3) {
                if(shake) {
                    spriteBatch.draw(this.image, this.position.x + 7.0f + this.jitterX, this.position.y + 7.0f + this.jitterY, 27.0f, 29.0f, this.alpha, this.alpha, this.angle, 62, 860, 54, 57);
                }
                else {
                    spriteBatch.draw(this.image, 7.0f + this.position.x, 7.0f + this.position.y, 27.0f, 29.0f, this.alpha, this.alpha, this.angle, 62, 860, 54, 57);
                }
            }
            else if(this.variant == 6) {
                if(shake) {
                    spriteBatch.draw(this.image, this.position.x + 7.0f + this.jitterX, this.position.y + 7.0f + this.jitterY, 27.0f, 27.0f, this.alpha, this.alpha, this.angle, 459, 970, 53, 54);
                }
                else {
                    spriteBatch.draw(this.image, 7.0f + this.position.x, 7.0f + this.position.y, 27.0f, 27.0f, this.alpha, this.alpha, this.angle, 459, 970, 53, 54);
                }
            }
            else {
                // Atlas region depends on the kind; state 8 uses the highlighted frame.
                int srcX = 0;
                int srcY = 0;
                switch(this.kind) {
                    case 1:
                        if(this.state == 8) {
                            srcX = 285;
                            srcY = 799;
                            break;
                        }
                        srcX = 0;
                        srcY = 798;
                        break;
                    case 2:
                        if(this.state == 8) {
                            srcX = 124;
                            srcY = 800;
                            break;
                        }
                        srcX = 62;
                        srcY = 798;
                        break;
                    case 3:
                        if(this.state == 8) {
                            srcX = 285;
                            srcY = 733;
                            break;
                        }
                        srcX = 223;
                        srcY = 733;
                        break;
                    case 4:
                        if(this.state == 8) {
                            srcX = 426;
                            srcY = 809;
                            break;
                        }
                        srcX = 223;
                        srcY = 799;
                        break;
                    case 5:
                        if(this.state == 8) {
                            srcX = 347;
                            srcY = 815;
                            break;
                        }
                        srcX = 0;
                        srcY = 860;
                        break;
                    // Kinds outside 1 to 5 fall back to region (0, 0).
                    default:
                        break;
                }
                if(shake) {
                    spriteBatch.draw(this.image, this.position.x + 4.0f + this.jitterX, this.position.y + 4.0f + this.jitterY, 30.0f, 30.0f, this.alpha, this.alpha, this.angle, srcX, srcY, 60, 60);
                }
                else {
                    spriteBatch.draw(this.image, 4.0f + this.position.x, 4.0f + this.position.y, 30.0f, 30.0f, this.alpha, this.alpha, this.angle, srcX, srcY, 60, 60);
                }
            }
            if(this.effect == 2) {
                // Pulsing ring that fades out as it grows.
                float fade = 2.0f * (1.1f - this.scale);
                if(fade < 0.0f) {
                    fade = 0.0f;
                }
                spriteBatch.setColor(1.0f, 1.0f, 1.0f, fade > 1.0f ? 1.0f : fade);
                if(shake) {
                    spriteBatch.draw(this.image, this.position.x + 1.0f + this.jitterX, this.position.y + 1.0f + this.jitterY, 32.0f, 32.0f, this.scale, this.scale, 0.0f, 156, 733, 65, 65);
                }
                else {
                    spriteBatch.draw(this.image, 1.0f + this.position.x, 1.0f + this.position.y, 32.0f, 32.0f, this.scale, this.scale, 0.0f, 156, 733, 65, 65);
                }
                spriteBatch.resetColor();
            }
        }
    }

    /**
     * Acts only at full alpha. Variants 1, 4 and 5 emit trail particles, variant 2 turns its
     * overlays by advancing spin 0.8 per call, and other variants do nothing.
     */
    public final void emitTrail(final ParticleEmitter2 trail, final long delta) {
        if(this.alpha == 1.0F) {
            if(this.variant != 1 && this.variant != 4 && this.variant != 5) {
                if(this.variant == 2) {
                    this.spin += 0.8f;
                }
            }
            else {
                this.elapsed += delta;
                // At most one particle is spawned per call, and leftover time carries over. For
                // example, delta 50 leaves 30 after the spawn, so the next call spawns even if its
                // delta is small.
                if(this.elapsed > 20L) {
                    this.elapsed -= 20L;
                    final float velX = (MathUtils.randomFloat() - 0.5f) * 20.0f;
                    final float velY = 20.0f * (MathUtils.randomFloat() - 0.5f);
                    // The spawn point is offset (17, 12) from position, with random velocity
                    // within ±10 on each axis. The fifth argument is drawn from 0.6 up to 1.3.
                    trail.spawn(17.0f + this.position.x, 12.0f + this.position.y, velX, velY, MathUtils.randomFloat() * 0.7f + 0.6f, 10);
                }
            }
        }
    }
    
    /**
     * Returns true only on the frame a falling token settles into state 4; every other path
     * returns false. delta is subtracted from the hold timer and added to the running timer, so
     * its unit must match the timers passed to setStage and the 0.25 check.
     */
    public final boolean update(final float delta, final ParticleSystem particles, final int[][] sparkTable) {
        if(this.stage == 16) {
        	this.timer -= delta;
            // Burst into sparks once the hold timer runs out.
            if(this.timer < 0.0F) {
                for(int n = 0; n < 10; ++n) {
                    // Directions are whole degrees from randomInt(180), and Y velocity is the
                    // negated sine. Each spark therefore leaves at speed 50 toward smaller y, and
                    // accelerationY 30 pulls it back.
                    final float direction = MathUtils.randomInt(180);
                    final float velX = 50.0F * MathUtils.cosDeg(direction);
                    final float velY = 50.0F * -MathUtils.sinDeg(direction);
                    final int pick = MathUtils.randomInt(4);
                    final float spawnX = (float)(30 + this.position.x);
                    final float spawnY = this.position.y;
                    final float sparkScale = MathUtils.randomFloat(0.8f) + 0.2f;
                    // Each sparkTable row holds four regions of four ints (x, y, w, h), and pick
                    // chooses one. Rows therefore need 16 entries.
                    final int srcX = sparkTable[this.kind - 1][pick * 4 + 0];
                    final int srcY = sparkTable[this.kind - 1][pick * 4 + 1];
                    final int srcW = sparkTable[this.kind - 1][pick * 4 + 2];
                    final int srcH = sparkTable[this.kind - 1][pick * 4 + 3];
                    Particle4 spark;
                    // Claims a slot from the ParticleSystem pool the same way Emitter.spawn does.
                    // Once the pool is full, the rest of the burst is dropped.
                    if(particles.count >= particles.particles.length) {
                        spark = null;
                    }
                    else {
                        final int index = particles.count;
                        particles.count = index + 1;
                        if(particles.particles[index] == null) {
                            particles.particles[index] = new Particle4(particles);
                        }
                        spark = particles.particles[index];
                    }
                    if(spark != null) {
                        spark.x = spawnX;
                        spark.y = spawnY;
                        spark.velocityX = velX;
                        spark.velocityY = velY;
                        spark.accelerationY = 30.0f;
                        spark.sourceX = srcX;
                        spark.sourceY = srcY;
                        spark.width = srcW;
                        spark.height = srcH;
                        spark.rotation = direction;
                        spark.scale = sparkScale;
                    }
                }
                // Stage 32 makes isDone true, and the next update takes the normal branch.
                this.setStage(32, 0.0F);
            }
            // Each hold frame places the token within 8 units of the anchor saved by setEffect, in
            // the +x and +y directions. It also tilts the token by up to ±30.
            if(this.effect == 1) {
                this.position.x = this.originX + MathUtils.randomFloat() * 8.0f;
                this.position.y = this.originY + MathUtils.randomFloat() * 8.0f;
                this.angle = 60.0f * (MathUtils.randomFloat() - 0.5f);
            }
            return false;
        }
        else {
            // Ring scale climbs 0.01 per frame from 0.5 and wraps back at 1.2, a cycle of about 70
            // frames.
            if(this.effect == 2) {
                this.scale += 0.01f;
                if(this.scale > 1.2f) {
                    this.scale = 0.5f;
                }
            }
            this.timer += delta;
            // Subtracting 90000 once the timer passes 100000 keeps the float from growing without
            // bound. The timer stays far above the 0.25 highlight threshold.
            if(this.timer > 100000.0f) {
                this.timer -= 90000.0f;
            }
            if(this.state == 2) {
                // origin.y serves as the fall velocity: each frame adds 7 to it, then moves the
                // position by it.
                this.origin.y += 7.0f;
                this.position.y += this.origin.y;
                if(this.position.y > this.groundY) {
                    this.position.y = this.groundY;
                    // On reaching groundY, velocity reverses at a fifth of its size and bounce is
                    // cut to a fifth. Starting from 300, bounce goes to 60 and then 12, so the
                    // second landing ends the fall and zeroes the velocity.
                    this.origin.y *= -0.2f;
                    this.bounce = (int)(this.bounce * 0.2f);
                    if(this.bounce < 30) {
                        this.origin.set(0.0F, 0.0F);
                        this.state = 4;
                        return true;
                    }
                }
            }
            else if(this.state == 8 && this.timer > 0.25f) {
                this.state = 4;
            }
            return false;
        }
    }

    public final int getState() {
        return this.state;
    }

    public final void setKind(final int kind) {
        this.kind = kind;
    }

    
    /**
     * Draws per-variant overlays only at full alpha, using the jitter from the preceding drawBody
     * when shaking. Variants 1, 4 and 5 draw an unscaled 76x84 region offset (-4, -8). Variant 2
     * draws two pivoted pieces. Variants 3 and 6 play the shared animation offset by 34.
     */
    public final void drawEffect(final SpriteBatch spriteBatch, final boolean shake) {
        if(this.alpha == 1.0F) {
            if(this.variant == 1) {
                if(shake) {
                    final PollableTask image = this.image;
                    final float baseX = this.position.x - 4.0f;
                    final float jitterX = this.jitterX;
                    final float baseY = this.position.y - 8.0f;
                    final float jitterY = this.jitterY;
                    final PollableTask texture = image;
                    final float drawX = baseX + jitterX;
                    final float drawY = baseY + jitterY;
                    final int srcX = 0;
                    final int srcY = 712;
                    final int srcW = 76;
                    final int srcH = 84;
                    spriteBatch.draw(texture, drawX, drawY, srcX, srcY, srcW, srcH);
                }
                else {
                    spriteBatch.draw(this.image, this.position.x - 4.0f, this.position.y - 8.0f, 0, 712, 76, 84);
                }
            }
            else if(this.variant == 4) {
                if(shake) {
                    final PollableTask image = this.image;
                    final float baseX = this.position.x - 4.0f;
                    final float jitterX = this.jitterX;
                    final float baseY = this.position.y - 8.0f;
                    final float jitterY = this.jitterY;
                    final PollableTask texture = image;
                    final float drawX = baseX + jitterX;
                    final float drawY = baseY + jitterY;
                    final int srcX = 78;
                    final int srcY = 712;
                    final int srcW = 76;
                    final int srcH = 84;
                    spriteBatch.draw(texture, drawX, drawY, srcX, srcY, srcW, srcH);
                }
                else {
                    spriteBatch.draw(this.image, this.position.x - 4.0f, this.position.y - 8.0f, 78, 712, 76, 84);
                }
            }
            else if(this.variant == 5) {
                if(shake) {
                    final PollableTask image = this.image;
                    final float baseX = this.position.x - 4.0f;
                    final float jitterX = this.jitterX;
                    final float baseY = this.position.y - 8.0f;
                    final float jitterY = this.jitterY;
                    final PollableTask texture = image;
                    final float drawX = baseX + jitterX;
                    final float drawY = baseY + jitterY;
                    final int srcX = 348;
                    final int srcY = 729;
                    final int srcW = 76;
                    final int srcH = 84;
                    spriteBatch.draw(texture, drawX, drawY, srcX, srcY, srcW, srcH);
                }
                else {
                    spriteBatch.draw(this.image, this.position.x - 4.0f, this.position.y - 8.0f, 348, 729, 76, 84);
                }
            }
            else if(this.variant == 2) {
                if(shake) {
                    final PollableTask firstImage = this.image;
                    final float firstBaseX = this.position.x + 22.0f;
                    final float firstJitterX = this.jitterX;
                    final float firstBaseY = this.position.y - 4.0f;
                    final float firstJitterY = this.jitterY;
                    final PollableTask firstTexture = firstImage;
                    final float firstX = firstBaseX + firstJitterX;
                    final float firstY = firstBaseY + firstJitterY;
                    final float firstPivotX = 9.0f;
                    final float firstPivotY = 39.0f;
                    final float firstScaleX = 1.0f;
                    final float firstScaleY = 1.0f;
                    // The first piece turns six times as fast as the second: spin 10 gives
                    // rotations of 60 and 10.
                    final float firstRotation = 6.0f * this.spin;
                    final int firstSrcX = 213;
                    final int firstSrcY = 861;
                    final int firstSrcW = 17;
                    final int firstSrcH = 57;
                    spriteBatch.draw(firstTexture, firstX, firstY, firstPivotX, firstPivotY, firstScaleX, firstScaleY, firstRotation, firstSrcX, firstSrcY, firstSrcW, firstSrcH);
                    final PollableTask secondImage = this.image;
                    final float secondBaseX = this.position.x + 20.0f;
                    final float secondJitterX = this.jitterX;
                    final float secondBaseY = this.position.y - 5.0f;
                    final float secondJitterY = this.jitterY;
                    final PollableTask secondTexture = secondImage;
                    final float secondX = secondBaseX + secondJitterX;
                    final float secondY = secondBaseY + secondJitterY;
                    final float secondPivotX = 11.0f;
                    final float secondPivotY = 39.0f;
                    final float secondScaleX = 1.0f;
                    final float secondScaleY = 1.0f;
                    final float secondRotation = this.spin;
                    final int secondSrcX = 186;
                    final int secondSrcY = 861;
                    final int secondSrcW = 22;
                    final int secondSrcH = 46;
                    spriteBatch.draw(secondTexture, secondX, secondY, secondPivotX, secondPivotY, secondScaleX, secondScaleY, secondRotation, secondSrcX, secondSrcY, secondSrcW, secondSrcH);
                }
                else {
                    spriteBatch.draw(this.image, 22.0f + this.position.x, this.position.y - 4.0f, 9.0f, 39.0f, 1.0f, 1.0f, 6.0f * this.spin, 213, 861, 17, 57);
                    spriteBatch.draw(this.image, 20.0f + this.position.x, this.position.y - 5.0f, 11.0f, 39.0f, 1.0f, 1.0f, this.spin, 186, 861, 22, 46);
                }
            } else if(this.variant == 3) {
                // The animation advances a fixed 30 per draw call, not the real elapsed time, so
                // its speed follows the frame rate.
                this.animation.update(30L);
                if(shake) {
                    this.background.draw(spriteBatch, 34.0f + this.position.x + this.jitterX, 34.0f + this.position.y + this.jitterY, this.animation.getFrame());
                }
                else {
                    this.background.draw(spriteBatch, 34.0f + this.position.x, 34.0f + this.position.y, this.animation.getFrame());
                }
            }
            else if(this.variant == 6) {
                this.animation.update(30L);
                if(shake) {
                    this.background.draw(spriteBatch, 34.0f + this.position.x + this.jitterX, 34.0f + this.position.y + this.jitterY, this.animation.getFrame());
                }
                else {
                    this.background.draw(spriteBatch, 34.0f + this.position.x, 34.0f + this.position.y, this.animation.getFrame());
                }
            }
        }
    }

    /**
     * True while a stage-16 hold is counting down in update.
     */
    public final boolean isHolding() {
        return this.stage == 16;
    }

    /**
     * Saves the current position as the shake anchor, so call it after placing the token. For
     * effect 2 it also restarts the ring at 0.5. Setting stage 64 cancels any hold or done stage.
     */
    public final void setEffect(final int effect) {
        this.effect = effect;
        this.originX = this.position.x;
        this.originY = this.position.y;
        if(this.effect == 2) {
            this.scale = 0.5f;
        }
        this.angle = 0.0F;
        this.stage = 64;
    }

    public final boolean isDone() {
        return this.stage == 32;
    }

    public final int getVariant() {
        return this.variant;
    }

    /**
     * Zeroing the timer starts state 8's 0.25 delay now. State 1 clears the velocity, state 2 arms
     * the bounce counter at 300, and any other state snaps y to groundY.
     */
    public final void setState(final int state) {
        this.state = state;
        this.timer = 0.0F;
        if(state == 1) {
            this.origin.set(0.0F, 0.0F);
            return;
        }
        if(state == 2) {
            this.bounce = 300;
            return;
        }
        if(this.position.y != this.groundY) {
            this.position.y = this.groundY;
            return;
        }
    }

    /**
     * True only for variants 1 to 6, the values with special art. reset's variant 0 counts as
     * inactive.
     */
    public final boolean isActive() {
        return this.variant > 0 && this.variant <= 6;
    }

    public final int getEffect() {
        return this.effect;
    }

    public final int getKind() {
        return this.kind;
    }
}
