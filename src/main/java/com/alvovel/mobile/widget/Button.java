package com.alvovel.mobile.widget;

import com.alvovel.mobile.control.Touchable;
import com.alvovel.mobile.sprite.TextureRegion;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.util.Rectangle;
import com.alvovel.mobile.util.TouchInput;

import games.privates.diamond.sound.SoundManager;

/**
 * A Button is like a regular button - it has three states (normal,
 * pressed and disabled) and an associated listener to which it dispatches
 * select events
 */
public class Button extends Node implements Touchable {
    protected TextureRegion normalImage = null; // image for normal state
    protected TextureRegion pressedImage = null; // image for pressed state
    protected TextureRegion disabledImage = null; // image for disabled state

    protected Rectangle bounds = new Rectangle();
    protected TextureRegion currentImage = null;
    protected SelectListener listener; // listener for select events
    protected float tintRed = 1.0f; // tinting applied to image in pressed state
    protected float tintGreen = 1.0f;
    protected float tintBlue = 1.0f;
    protected float tintAlpha = 1.0f;
    protected boolean enabled = true; // this button can be disabled to discard presses

    public boolean blocking = false;
    public int index; // passed to the listener when the button is selected
    public float rotation = 0.0f;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float pressedScale = 1.0f;

    boolean pressed = false;


    public Button(float x, float y, float width, float height) {
        super(x, y);
        this.setBounds(x, y, width, height);
    }


    /**
     * Returns this button's height
     */
    @Override
    public final float getHeight() {
        // Dereferences currentImage, so calling this before any image has been set throws a
        // NullPointerException; the result is the larger of the touch bounds and the image height.
        return bounds.height > currentImage.getHeight() ? bounds.height : currentImage.getHeight();
    }


    /**
     * Moves the drawing position and the touch bounds together, so hit testing follows the button;
     * width and height are kept.
     */
    final public void setPosition(float x, float y) {
        position.x = x;
        position.y = y;
        bounds.x = x;
        bounds.y = y;
    }


    /**
     * Sets the tint used to highlight the button in the pressed state
     */
    final public void setTint(float red, float green, float blue) {
        this.tintRed = red;
        this.tintGreen = green;
        this.tintBlue = blue;
        // Alpha is always reset to fully opaque; only the colour channels are configurable.
        this.tintAlpha = 1.0f;
    }


    public final void setBounds(float x, float y, float width, float height) {
        this.bounds.x = x;
        this.bounds.y = y;
        this.bounds.width = width;
        this.bounds.height = height;
    }


    final public void setListener(SelectListener listener) {
        this.listener = listener;
    }


    /**
     * Draws this button at its position to the specified sprite batch, using the current image
     * (normal or pressed). A tint is applied while the button is pressed
     */
    @Override
    public final void draw(SpriteBatch batch) {
        // Nothing is drawn until setImages has supplied an image.
        if (currentImage != null) {
            if (pressed) {
                // The pressed state uses pressedScale on both axes instead of scaleX/scaleY, so a
                // pressed button can grow or shrink uniformly.
                batch.setColor(this.tintRed, this.tintGreen, this.tintBlue, this.tintAlpha);
                batch.draw(currentImage, position.x, position.y, offsetX,
                        offsetY, currentImage.getWidth(), currentImage.getHeight(), this.pressedScale, this.pressedScale,
                        this.rotation);
                // The tint is batch-wide state, so it is reset straight away to keep it off later
                // sprites.
                batch.resetColor();
            } else
                batch.draw(currentImage, position.x, position.y, this.offsetX,
                        this.offsetY, currentImage.getWidth(), currentImage.getHeight(), this.scaleX,
                        scaleY, this.rotation);
        }
    }


    /**
     * Same as draw but at caller-given coordinates; a ScrollList uses it to draw with its scroll
     * offset applied.
     */
    @Override
    public final void drawAt(SpriteBatch batch, float x, float y) {
        if (this.currentImage != null) {
            if (this.pressed) {
                batch.setColor(this.tintRed, this.tintGreen, this.tintBlue, this.tintAlpha);
                batch.draw(currentImage, x, y, this.offsetX,
                        this.offsetY, currentImage.getWidth(), currentImage.getHeight(), this.pressedScale, this.pressedScale,
                        this.rotation);
                batch.resetColor();
            } else
                batch.draw(currentImage, x, y, this.offsetX,
                        this.offsetY, currentImage.getWidth(), currentImage.getHeight(), this.scaleX,
                        this.scaleY, this.rotation);
        }
    }


    /**
     * Assigns the normal and pressed images to this button
     */
    public void setImages(TextureRegion normal, TextureRegion pressed) {
        this.normalImage = normal;
        this.pressedImage = pressed;
        // The listed images go in as given and the button shows its normal image again; any
        // disabled image set earlier is kept.
        this.currentImage = normal;
    }


    /**
     * Assigns the normal, pressed and disabled images to this button
     */
    public void setImages(TextureRegion normal, TextureRegion pressed, TextureRegion disabled) {
        this.normalImage = normal;
        this.pressedImage = pressed;
        this.disabledImage = disabled;
        this.currentImage = normal;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Without a disabled image a disabled button keeps showing its normal image; presses are
        // still rejected by the enabled flag.
        if (!enabled && disabledImage != null)
            this.currentImage = disabledImage;
        else if (normalImage != null)
            this.currentImage = normalImage;
    }


    /**
     * Called on touch down; accepts the touch if it is inside the button
     */
    @Override
    public final boolean touchDown(float x, float y, TouchInput input) {
        // A disabled button never takes focus, so its group goes on offering the touch to other
        // controls.
        if (!enabled) return false;

        if (contains(x, y)) {
            pressed = true;
            if (this.pressedImage != null)
                this.currentImage = pressedImage;

            // A click sound plays on every accepted press, before the listener is called on
            // release.
            SoundManager.getInstance().playEffect(0);
            return true;
        } else
            this.currentImage = normalImage;
        return false;
    }


    /**
     * Sent when the touch is cancelled
     */
    @Override
    public final void touchCancel() {
        this.currentImage = this.normalImage;
        this.pressed = false;
    }


    /**
     * Returns true if the specified position is within this button's bounds
     */
    final public boolean contains(float x, float y) {
        // Edges count as inside: a point exactly on x + width or y + height is accepted.
        if (x < bounds.x)
            return false;
        if (y < bounds.y)
            return false;
        if (x > bounds.x + bounds.width)
            return false;
        return !(y > bounds.y + bounds.height);
    }


    /**
     * Sent on touch move while this button has the focus
     */
    @Override
    public boolean touchDragged(float x, float y, TouchInput input) {
        if (!enabled) return false;

        // check if finger is still on us
        if (contains(x, y)) {
            // A finger sliding back onto the button presses it again, so it is highlighted once
            // more.
            pressed = true;
            if (this.pressedImage != null)
                this.currentImage = pressedImage;
            return true;
        }
        // Returning false lets the group drop focus and look for another control under the finger.
        this.pressed = false;
        this.currentImage = this.normalImage;
        return false;
    }


    /**
     * Sets the offset for the texture
     */
    final public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }


    /**
     * Blocking controls are skipped when a move looks for a new control to focus
     */
    @Override
    public final boolean isBlocking() {
        return blocking;
    }


    /**
     * Sent when a button is released (a listener gets called if the finger is still over the button)
     */
    @Override
    public boolean touchUp(float x, float y, TouchInput input) {
        // Runs even when the button is disabled, so a release always restores the normal image.
        this.currentImage = this.normalImage;

        // The listener fires only when the finger is lifted inside the bounds; releasing outside
        // cancels the selection.
        if (this.listener != null && contains(x, y))
            this.listener.select(index);

        this.pressed = false;

        // Always false; the group ignores this value and clears focus anyway.
        return false;
    }


    final public boolean isEnabled() {
        return this.enabled;
    }

}
