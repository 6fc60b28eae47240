/*
 * Draws the in-game status display and the board each frame, and also changes board state when
 * droplet effects finish. draw eases the panel in from the right and shows either a time bar that
 * pulses red under ten seconds or an animated progress bar. It then draws a moves meter, the score
 * or level, the tiles, and each effect list held by the Board. The displayed counters
 * shownDistance, shownProgress and shownScore move toward the Board's values by small steps each
 * frame instead of jumping. reset starts the slide-in from x 480, and hideBanner sets the targets
 * that the banner and moves meter ease toward.
 */
package games.privates.diamond.board;

import com.alvovel.mobile.sprite.Color;
import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.TextureCache;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.font.Alignment;
import com.alvovel.mobile.font.BitmapFont;
import com.alvovel.mobile.util.IndexedList;
import com.alvovel.mobile.util.MathUtils;

import games.privates.diamond.effects.ParticleEmitter;
import games.privates.diamond.effects.TweenSprite;
import games.privates.diamond.effects.ProgressTextRenderer;
import games.privates.diamond.effects.Ring;
import games.privates.diamond.effects.ParticleEmitter2;
import games.privates.diamond.effects.ObjectPools;
import games.privates.diamond.effects.FadingIcon;
import games.privates.diamond.effects.NumberText;
import games.privates.diamond.effects.ParticleSystem;
import games.privates.diamond.effects.SpinningIcon;
import games.privates.diamond.effects.RippleEffect;
import games.privates.diamond.effects.Fragment;
import games.privates.diamond.effects.Token;

import net.syvania.gad.fishing.R;

import javax.microedition.khronos.opengles.GL10;

public final class StatusPanel
{

    /**
     * Only the pulse and score counters get start values here; the panel position and slide
     * targets stay at zero until reset is called.
     */
    public StatusPanel(Board board)
    {
        pulse = 0.8F;
        pulseStep = 0.01F;
        shownScore = 0;
        sliding = false;
        game = board;
        spriteSheet = TextureCache.getInstance().getTextureById(R.drawable.diamond);
        BitmapFont font = BitmapFont.getFont(0x7f020046);
        scoreLabel = new NumberText(font);
        scoreLabel.setValue(1234567L);
        distanceLabel = new ProgressTextRenderer(BitmapFont.getFont(R.drawable.font_counter));
        textLabel = BitmapFont.getFont(R.drawable.font_level_number);
        particles = new ParticleEmitter2(50);
        particles.setup(spriteSheet, 134, 39, 37);
    }

    /**
     * Walks the fixed 8 by 7 grid twice so that every token body is drawn before any effect, which
     * keeps effects above neighbouring bodies. Bodies skip empty or finished cells, and effects
     * skip cells whose kind is -1.
     */
    private void drawTiles(SpriteBatch spritebatch)
    {
        Token cells[][] = game.cells;
        for(int row = 0; row < 8; row++)
        {
            for(int col = 0; col < 7; col++)
            {
                Token token = cells[row][col];
                if(token != null && !token.isDone())
                    token.drawBody(spritebatch, game.frenzy);
            }

        }

        for(int row = 0; row < 8; row++)
        {
            for(int col = 0; col < 7; col++)
                if(cells[row][col].getKind() != -1)
                    cells[row][col].drawEffect(spritebatch, game.frenzy);

        }

    }

    /**
     * Places the panel at x 480 and starts sliding it to 0. Banner and bar targets equal their
     * current positions, so they stay put until hideBanner changes the targets. The moves meter
     * restarts from 0.
     */
    public final void reset()
    {
        panelX = 480F;
        targetX = 0.0F;
        bannerY = -55F;
        bannerTargetY = -55F;
        barY = -60F;
        barTargetY = -60F;
        slideSpeed = 1.0F;
        sliding = true;
        shownProgress = 0;
    }

    public final void draw(SpriteBatch spritebatch)
    {
        if(sliding)
        {
            // Each frame closes a sixth of the gap plus the fixed slideSpeed. From 480 this gives
            // 480 - (80 + 1) = 399, then 331.5; within one unit the panel snaps to the target and
            // stops.
            panelX = panelX - ((panelX - targetX) / 6F + slideSpeed);
            if(Math.abs(panelX - targetX) < 1.0F)
            {
                panelX = targetX;
                sliding = false;
            }
        }
        spritebatch.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        spritebatch.setPackedColor(DENSITY);
        float barWidth = 0.0F;
        if(game.isTimeMode())
        {
            // Maps 60000 ms of remaining time onto the full 480 pixels, so 30000 ms gives a
            // 240-pixel bar.
            barWidth = (480F * (float)game.timeLeft) / 60000F;
            spritebatch.draw(spriteSheet, panelX, 640F, 0, 604, (int)barWidth, 35);
            // Below ten seconds, pulse bounces between 0 and 1, reversing at each end, and tints
            // the time text red by lowering green and blue. The step size is then recomputed from
            // timeLeft while keeping its current sign.
            if(game.timeLeft < 10000)
            {
                pulse += pulseStep;
                if(pulse > 1.0F && pulseStep > 0.0F)
                {
                    pulseStep = pulseStep * -1F;
                    pulse = 1.0F;
                } else
                if(pulse < 0.0F && pulseStep < 0.0F)
                {
                    pulse = 0.0F;
                    pulseStep = pulseStep * -1F;
                }
                spritebatch.setColor(1.0F, pulse, pulse, 1.0F);
                if(pulseStep < 0.0F)
                    pulseStep = -(1 - game.timeLeft / 10000) * 0.04F;
                else
                    pulseStep = (1 - game.timeLeft / 10000) * 0.04F;
            } else
            {
                // At ten seconds or more the pulse is reset, so the tint starts from white the
                // next time it is used.
                pulse = 1.0F;
                pulseStep = 0.04F;
            }
            // At zero time a fixed sheet region replaces the time text.
            if(game.timeLeft > 0)
                distanceLabel.drawTime(spritebatch, 240F + panelX, game.timeLeft, Alignment.CENTER);
            else
                spritebatch.draw(spriteSheet, panelX + 160F, 646F, 0, 687, 179, 23);
        } else
        {
            // The shown progress moves one unit per frame toward game.progress, so the bar fills
            // gradually.
            if(shownDistance > game.progress)
            {
                shownDistance = -1 + shownDistance;
            } else
            {
                if(shownDistance < game.progress)
                {
                    shownDistance = 1 + shownDistance;
                }
            }
            // Width is the shown share of progressGoal over 480 pixels, so 30 of 60 gives 240; the
            // marker is drawn 20 pixels left of the bar's end.
            barWidth = (int)((480F * (float)shownDistance) / (float)game.progressGoal);
            spritebatch.draw(spriteSheet, panelX, 640F, 0, 604, (int)barWidth, 35);
            spritebatch.draw(spriteSheet, (panelX + barWidth) - 20F, 630F, 237, 861, 46, 61);
            distanceLabel.drawPercent(spritebatch, 240F + panelX, shownDistance, game.progressGoal, Alignment.CENTER);
        }
        // Clears the pulse tint before the main panel is drawn.
        spritebatch.setPackedColor(DENSITY);
        spritebatch.draw(spriteSheet, panelX, 86F, 0, 0, 480, 602);
        // Banner and meter ease an eighth of the way toward their targets each frame; for example,
        // -55 heading to 30 becomes -44.375.
        bannerY = bannerY - (bannerY - bannerTargetY) / 8F;
        barY = barY - (barY - barTargetY) / 8F;
        // The shown move count steps by one per frame toward game.moves.
        if(shownProgress < game.moves)
            shownProgress = 1 + shownProgress;
        else
        if(shownProgress > game.moves)
        {
            shownProgress = -1 + shownProgress;
        }
        // Integer scale of shown moves onto 165 pixels of overflowLimit, so 20 of 40 gives 82. The
        // inner fill is capped at 131.
        int barLength = (shownProgress * 165) / game.overflowLimit;
        spritebatch.draw(spriteSheet, 26F, barY - 10F, 254, 641, 179, 53);
        spritebatch.draw(spriteSheet, barLength + 32, barY, 346, 696, -barLength, 35);
        int fillLength;
        if(barLength > 131)
            fillLength = 131;
        else
            fillLength = barLength;
        spritebatch.draw(spriteSheet, barLength + 32, barY + 2.0F, 479, 696, -fillLength, 31);
        if(game.isTimeMode())
        {
            // When the shown score trails by more than 10, it jumps to score - 9 and then counts
            // up by one per frame; for example, 100 against 500 becomes 491. A shown score at or
            // above the real one is set equal to it.
            if(shownScore < game.score)
            {
                if(shownScore < game.score - 10)
                {
                    shownScore = game.score - 10;
                    shownScore = 1 + shownScore;
                } else
                {
                    shownScore = 1 + shownScore;
                }
            } else
            {
                shownScore = game.score;
            }
            scoreLabel.setValue(shownScore);
            scoreLabel.draw(spritebatch, 472F, bannerY, Alignment.RIGHT);
        } else
        {
            // Outside time mode the level number is drawn in place of the score.
            textLabel.drawAligned(spritebatch, (new StringBuilder()).append("L").append(game.level).toString(), 460F, 40F, Alignment.RIGHT);
        }
        // Additive blending for the glowing layers that follow.
        spritebatch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        spritebatch.setPackedColor(DENSITY);
        game.emitter.render(spritebatch);
        // Once the meter is longer than 10 pixels, one particle is spawned each frame within 10
        // pixels of its end, and the emitter is advanced by a fixed 30 before drawing.
        if(barLength > 10)
        {
            float x = (float)(barLength + 10) + -10F * MathUtils.randomFloat();
            float y = (barY - 8F) + 28F * MathUtils.randomFloat();
            float dy = -2F - 2.0F * MathUtils.randomFloat();
            float dx = 1.0F * (MathUtils.randomFloat() - 0.5F);
            particles.spawn(x, y, dy, dx, 0.3F + 0.7F * MathUtils.randomFloat(), 20 + MathUtils.randomInt(20));
            particles.update(30L, 240F, 100F);
            particles.draw(spritebatch);
        }
        // Frenzy overlays are drawn with premultiplied blending.
        if(game.frenzy)
        {
            spritebatch.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            game.glow.draw(spritebatch);
            game.pulse.draw(spritebatch);
            game.sparkle.draw(spritebatch);
        }
        spritebatch.setPackedColor(DENSITY);
        spritebatch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        spritebatch.draw(spriteSheet, 6F, barY - 12F, 0, 961, 46, 63);
        // Tiles are drawn after the panel and meter and before the effect lists, so the effects
        // appear over the tokens.
        drawTiles(spritebatch);
        spritebatch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        spritebatch.setPackedColor(DENSITY);
        IndexedList sparks = game.sparks;
        for(int node = sparks.head; node != -1; node = sparks.next(node))
            ((SpinningIcon)sparks.get(node)).draw(spritebatch);

        IndexedList popups = game.popups;
        for(int node = popups.head; node != -1; node = popups.next(node))
            ((RippleEffect)popups.get(node)).draw(spritebatch);

        IndexedList droplets = game.droplets;
        int index = droplets.head;
        int previous = -1;
        // Finished droplets add one second in time mode, capped at Board.timeLimit, or one
        // progress, two during frenzy, then go back to the pool; previous tracks the last kept
        // node for remove.
        while(index != -1) 
        {
            TweenSprite sprite = (TweenSprite)droplets.get(index);
            if(sprite.isFinished())
            {
                if(game.isTimeMode())
                {
                    game.timeLeft = 1000 + game.timeLeft;
                    if(game.timeLeft > Board.timeLimit)
                        game.timeLeft = Board.timeLimit;
                } else
                if(!game.frenzy)
                    game.progress = 1 + game.progress;
                else
                    game.progress = 2 + game.progress;
                // remove returns the node after the removed one, so index advances while previous
                // stays on the last kept node.
                int next = droplets.remove(previous, index);
                ObjectPools.recycleRect(sprite);
                index = next;
            } else
            {
                int next = droplets.next(index);
                // Kept droplets are steered toward the end of the time or progress bar drawn this
                // frame.
                sprite.setTargetX(barWidth - 20F);
                sprite.draw(spritebatch);
                previous = index;
                index = next;
            }
        }
        spritebatch.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        IndexedList flyers = game.flyers;
        for(int node = flyers.head; node != -1; node = flyers.next(node))
            ((ParticleEmitter)flyers.get(node)).draw(spritebatch);

        // Every animator in the array is drawn on every frame.
        ParticleSystem animators[] = game.animators;
        for(int n = 0; n < animators.length; n++)
            animators[n].draw(spritebatch);

        game.header.draw(spritebatch);
        spritebatch.setPackedColor(DENSITY);
        IndexedList shards = game.shards;
        for(int node = shards.head; node != -1; node = shards.next(node))
            ((Fragment)shards.get(node)).draw(spritebatch);

        IndexedList rings = game.rings;
        for(int node = rings.head; node != -1; node = rings.next(node))
            ((Ring)rings.get(node)).draw(spritebatch);

        game.secondaryEmitter.render(spritebatch);
        spritebatch.setPackedColor(DENSITY);
        spritebatch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
        IndexedList labels = game.labels;
        for(int node = labels.head; node != -1; node = labels.next(node))
            ((FadingIcon)labels.get(node)).draw(spritebatch);

    }

    /**
     * Sets the targets that draw eases the banner toward (30) and the meter toward (26), and
     * restarts the shown move count so the meter refills from 0.
     */
    public final void hideBanner()
    {
        bannerTargetY = 30F;
        barTargetY = 26F;
        shownProgress = 0;
    }

    /**
     * Packed opaque white, used to clear tints between layers.
     */
    public static final float DENSITY = Color.WHITE.toFloatBits();
    /**
     * Move count shown by the meter, trailing game.moves by one per frame.
     */
    public int shownProgress;
    /**
     * Progress shown by the bar, trailing game.progress by one per frame.
     */
    public int shownDistance;
    private Board game;
    private PollableTask spriteSheet;
    private NumberText scoreLabel;
    private ProgressTextRenderer distanceLabel;
    private BitmapFont textLabel;
    private ParticleEmitter2 particles;
    /**
     * Horizontal panel offset; it starts off to the right at 480, and targetX is where sliding
     * ends.
     */
    private float panelX;
    private float targetX;
    private float bannerY;
    private float bannerTargetY;
    private float barY;
    private float barTargetY;
    private float slideSpeed;
    /**
     * Low-time red pulse level, kept between 0 and 1; the sign of pulseStep gives its direction.
     */
    private float pulse;
    private float pulseStep;
    private int shownScore;
    boolean sliding;

}
