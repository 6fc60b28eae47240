/*
 * Builds and draws the pause panel: a background from one sprite sheet carrying one of two sound
 * toggles, restart and menu buttons, and two sliders, all moved together by a shared vertical
 * offset over a translucent full-screen overlay. Buttons report to the game screen, while the
 * sliders report back here through onSlotSelected, which sets the music or sound mute in
 * SoundManager. setFadingIn, resetPosition and startTransition only set a target slideOffset and
 * flags; reset must be called each frame to ease offsetY toward that target. draw reads offsetY
 * and fadeAlpha to place everything, and an offsetY above 100 hides both the panel and its
 * overlay.
 */
package games.privates.diamond.board;

import com.alvovel.mobile.AppGlobals;
import com.alvovel.mobile.math.Vector2;
import com.alvovel.mobile.control.StageCallback;
import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.TextureCache;
import com.alvovel.mobile.sprite.TextureRegion;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.sprite.shape.ShapeType;
import com.alvovel.mobile.widget.Button;
import com.alvovel.mobile.widget.ToggleButton;
import com.alvovel.mobile.widget.TouchGroup;

import games.privates.diamond.effects.DraggableSlider;
import games.privates.diamond.effects.SelectionListener;
import games.privates.diamond.sound.SoundManager;

import javax.microedition.khronos.opengles.GL10;

public final class PauseMenu
    extends TouchGroup
    implements SelectionListener
{

    /**
     * The sound and music toggles sit at the same spot and share index 3, and only one of them is
     * drawn at a time (see soundOn). Buttons notify the screen, while the sliders notify this menu
     * with their index as the slot.
     */
    public PauseMenu(DiamondGameScreen screen)
    {
        super(screen);
        soundOn = true;
        sliding = false;
        fadingIn = false;
        spriteSheet = TextureCache.getInstance().getTextureByName("pause_background.png");
        TextureRegion image = new TextureRegion(spriteSheet, 0, 381, 85, 84);
        TextureRegion soundNormal = new TextureRegion(spriteSheet, 86, 381, 85, 83);
        soundButton = new ToggleButton(199F, 698F, 85F, 84F);
        soundButton.setImages(soundNormal, null, image);
        soundButton.index = 3;
        soundButton.setListener(screen);
        addChild(soundButton);
        TextureRegion musicNormal = new TextureRegion(spriteSheet, 172, 429, 83, 81);
        image = new TextureRegion(spriteSheet, 256, 429, 83, 81);
        musicButton = new ToggleButton(199F, 698F, 83F, 81F);
        musicButton.setImages(musicNormal, null, image);
        musicButton.index = 3;
        musicButton.setListener(screen);
        addChild(musicButton);
        image = new TextureRegion(spriteSheet, 341, 335, 92, 93);
        restartButton = new Button(85F, 799F, 92F, 93F);
        restartButton.setImages(image, null);
        restartButton.setTint(0.5F, 0.5F, 0.5F);
        restartButton.index = 1;
        restartButton.setListener(screen);
        addChild(restartButton);
        image = new TextureRegion(spriteSheet, 248, 335, 92, 93);
        menuButton = new Button(300F, 799F, 92F, 93F);
        menuButton.setImages(image, null);
        menuButton.setTint(0.5F, 0.5F, 0.5F);
        menuButton.index = 2;
        menuButton.setListener(screen);
        addChild(menuButton);
        image = new TextureRegion(spriteSheet, 0, 335, 123, 45);
        TextureRegion sliderLeftCap = new TextureRegion(spriteSheet, 124, 335, 123, 45);
        TextureRegion sliderRightCap = new TextureRegion(spriteSheet, 434, 335, 42, 42);
        // Left slider (index 0) drives music mute and right slider (index 1) drives sound mute
        // through onSlotSelected.
        leftSlider = new DraggableSlider(80F);
        leftSlider.setLeft(60F);
        leftSlider.setImages(sliderLeftCap, image, sliderRightCap);
        leftSlider.index = 0;
        leftSlider.setListener(this);
        addChild(leftSlider);
        rightSlider = new DraggableSlider(283F);
        rightSlider.setLeft(253F);
        rightSlider.setImages(sliderLeftCap, image, sliderRightCap);
        rightSlider.index = 1;
        rightSlider.setListener(this);
        addChild(rightSlider);
    }

    /**
     * Moves each slider to the stored SoundManager state: the right slider follows the sound mute
     * flag and the left slider follows the music flag.
     */
    public final void refreshFromSettings()
    {
        rightSlider.snapTo(SoundManager.getInstance().isSoundMuted());
        leftSlider.snapTo(SoundManager.getInstance().refreshMusicMuted());
    }

    /**
     * Restarts the fade from zero with the slide target at 120, a point where draw no longer shows
     * the panel. Slot 0 animates the panel there through reset; any other slot jumps there at
     * once.
     */
    public final void startTransition(int slot)
    {
        fadingIn = false;
        fadeAlpha = 0.0F;
        slideOffset = 120F;
        if(slot == 0)
        {
            sliding = true;
            return;
        } else
        {
            sliding = false;
            offsetY = slideOffset;
            return;
        }
    }

    /**
     * A slider switched on unmutes its channel: slot 0 maps to music and slot 1 to sound, and any
     * other slot is ignored.
     */
    @Override
    public final void onSlotSelected(int slot, boolean on)
    {
        if(slot == 0)
        {
            SoundManager.getInstance().setMusicMuted(!on);
            return;
        }
        if(slot == 1)
            SoundManager.getInstance().setSoundMuted(!on);
    }

    @Override
    public final void draw(SpriteBatch batch)
    {
        // Nothing is drawn, not even the overlay, while the panel is pushed below 100. Alpha moves
        // by 0.05 per frame, so it reaches the 0.7 cap after 14 frames of fading in and falls back
        // to 0 after 14 frames of fading out.
        if(!(offsetY > 100F))
        {
            if(fadingIn)
            {
                fadeAlpha += 0.05F;
                if(fadeAlpha > 0.7F)
                    fadeAlpha = 0.7F;
            } else
            {
                fadeAlpha -= 0.05F;
                if(fadeAlpha < 0.0F)
                    fadeAlpha = 0.0F;
            }
            // The overlay keeps drawing while it fades out.
            if(fadingIn || fadeAlpha != 0.0F)
            {
                // Blending is needed for the translucent overlay
                AppGlobals.glSurface.glApi.glEnable(GL10.GL_BLEND);
                AppGlobals.glSurface.glApi.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
                StageCallback context = owner.getCallback();
                context.getSceneRenderer().begin(ShapeType.FilledRectangle);
                context.getSceneRenderer().setAlpha(fadeAlpha);
                context.getSceneRenderer().drawFullScreen();
                context.getSceneRenderer().end();
                AppGlobals.glSurface.glApi.glDisable(GL10.GL_BLEND);
            }
            if(!(offsetY > 100F))
            {
                // The batch switches to straight-alpha blending after the overlay, and its color
                // is set back to the batch default so that an earlier color does not carry over.
                batch.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                batch.setPackedColor(SpriteBatch.DEFAULT_COLOR);
                batch.begin();
                // The background is the 480x334 region at the sheet's origin. Every child is drawn
                // at its stored position plus offsetY, so the whole panel moves as one piece.
                batch.draw(spriteSheet, 0.0F, 700F + offsetY, 0, 0, 480, 334);
                Vector2 position = soundButton.position;
                // Only the toggle chosen by soundOn is drawn, and both are placed at the sound
                // toggle's position.
                if(soundOn)
                    soundButton.drawAt(batch, position.x, position.y + offsetY);
                else
                    musicButton.drawAt(batch, position.x, position.y + offsetY);
                position = restartButton.position;
                restartButton.drawAt(batch, position.x, position.y + offsetY);
                position = menuButton.position;
                menuButton.drawAt(batch, position.x, position.y + offsetY);
                position = leftSlider.position;
                leftSlider.drawAt(batch, position.x, position.y + offsetY);
                position = rightSlider.position;
                rightSlider.drawAt(batch, position.x, position.y + offsetY);
                batch.end();
            }
        }
    }

    /**
     * Shows and enables the sound toggle when on is true and the music toggle otherwise; the
     * toggle that is not shown is disabled.
     */
    public final void setSoundOn(boolean on)
    {
        soundOn = on;
        musicButton.setEnabled(!on);
        soundButton.setEnabled(on);
    }

    /**
     * soundToggle picks which toggle to change, sound when true and music when false; every other
     * control takes enabled.
     */
    public final void setButtonsEnabled(boolean soundToggle, boolean enabled)
    {
        if(soundToggle)
            soundButton.setEnabled(enabled);
        else
            musicButton.setEnabled(enabled);
        restartButton.setEnabled(enabled);
        menuButton.setEnabled(enabled);
        leftSlider.setEnabled(enabled);
        rightSlider.setEnabled(enabled);
    }

    /**
     * Unless the panel already rests at 0 (within one unit), it jumps to 120 and eases back to 0
     * from there, with the overlay fade reset. Example: offsetY -227 becomes 120, and reset then
     * moves it to 96, 76.8 and onward toward 0.
     */
    public final void resetPosition()
    {
        if(!(Math.abs(offsetY - 0.0F) < 1.0F))
        {
            offsetY = 120F;
            sliding = true;
            slideOffset = 0.0F;
            fadingIn = false;
            fadeAlpha = 0.0F;
        }
    }

    /**
     * Showing sets the slide target to -227 and restarts the overlay fade from 0; hiding targets
     * 0. In both cases reset starts easing offsetY toward the new target.
     */
    public final void setFadingIn(boolean show)
    {
        fadingIn = show;
        if(show)
        {
            slideOffset = -227F;
            fadeAlpha = 0.0F;
        } else
        {
            slideOffset = 0.0F;
        }
        sliding = true;
    }

    /**
     * Per-frame easing step: offsetY closes a fifth of the remaining gap on each call, so going
     * from 0 toward -227 it reaches -45.4, then -81.72. Sliding stops once the gap is within 0.01,
     * without snapping to the exact target.
     */
    @Override
    public final void reset()
    {
        if(sliding)
        {
            float gap = slideOffset - offsetY;
            if(Math.abs(gap) > 0.01F)
            {
                offsetY += gap / 5F;
            } else
            {
                sliding = false;
            }
        }
    }

    /**
     * Picks which toggle draw shows and which one setSoundOn enables.
     */
    public boolean soundOn;
    /**
     * Target that reset eases offsetY toward.
     */
    float slideOffset;
    /**
     * Overlay alpha, kept between 0 and 0.7 by draw.
     */
    float fadeAlpha;
    /**
     * True while reset should keep moving offsetY.
     */
    boolean sliding;
    /**
     * When true, draw raises the overlay alpha; otherwise it lowers it.
     */
    boolean fadingIn;
    private PollableTask spriteSheet;
    public ToggleButton soundButton;
    public ToggleButton musicButton;
    private Button restartButton;
    private Button menuButton;
    private DraggableSlider leftSlider;
    private DraggableSlider rightSlider;
}
