package com.alvovel.mobile.widget;

import com.alvovel.mobile.sprite.TextureRegion;
import com.alvovel.mobile.util.TouchInput;

// a ToggleButton is a button that alternates between two states on each
// activation

public final class ToggleButton extends Button {

    // true if this is currently toggled
    public boolean toggled = false;


    public ToggleButton(float x, float y, float width, float height) {
        super(x, y, width, height);
    }


    // sets the images for this button
    @Override
    public final void setImages(TextureRegion normal, TextureRegion normalToggled) {
        // The toggled image is kept in the disabled slot, which setToggled swaps with the normal
        // image; there is no pressed image.
        super.setImages(normal, null, normalToggled);
        this.toggled = false;
    }


    // sets the images for this button
    @Override
    public final void setImages(TextureRegion normal, TextureRegion pressed, TextureRegion normalToggled) {
        super.setImages(normal, pressed, normalToggled);
        // Setting images always starts the button untoggled.
        this.toggled = false;
    }


    // only sets the enabled flag; the images are kept for toggling
    @Override
    public final void setEnabled(boolean enabled) {
        // The images are not changed, because the disabled slot holds the toggled image.
        this.enabled = enabled;
    }


    // sets the toggle status of this button
    public final void setToggled(boolean toggled) {
        // Swapping only when the state changes keeps normalImage and disabledImage in step with
        // the flag; a repeated call would swap them back wrongly.
        if (toggled != this.toggled) {
            TextureRegion temp = this.normalImage;
            this.normalImage = this.disabledImage;
            this.disabledImage = temp;
            this.toggled = toggled;
            // The new normal image shows at once.
            this.currentImage = this.normalImage;
        }
    }


    // sent on touch move while this button has the focus
    @Override
    public final boolean touchDragged(float x, float y, TouchInput input) {
        if (!enabled)
            return false;

        // check if finger is still on us
        if (this.contains(x, y)) {
            this.pressed = true;
            if (this.pressedImage != null)
                this.currentImage = this.pressedImage;
            return true;
        } else {
            this.pressed = false;
            this.currentImage = this.normalImage;
            return false;
        }
    }


    // sent when a button is released; this inverts the internal
    // toggle status
    @Override
    public final boolean touchUp(float x, float y, TouchInput input) {
        // The base class shows the old normal image and calls the listener before the state flips,
        // so a listener reading toggled sees the value from before the release.
        super.touchUp(x, y, input);
        // invert toggled state
        this.setToggled(!this.toggled);
        this.currentImage = this.normalImage;
        // Returns true, unlike Button.touchUp; the caller ignores this value.
        return true;
    }

}
