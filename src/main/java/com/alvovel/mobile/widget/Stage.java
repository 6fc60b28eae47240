package com.alvovel.mobile.widget;

import com.alvovel.mobile.control.StageCallback;
import com.alvovel.mobile.control.Touchable;
import com.alvovel.mobile.sprite.Camera;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.util.TouchInput;

// a stage is a collection of layers. each layer holds touchable controls;
// touches are offered to the layers from the topmost to the bottom one

public abstract class Stage {

    // the default number of layers in a stage
    public static int defaultLayerCount = 1;
    // the viewport through which this stage is seen
    protected Camera viewport;
    // this stage's callback
    protected StageCallback callback;
    // the layer that accepted the last touch event
    private TouchGroup activeGroup = null;
    // the total number of layers in this stage
    protected int layerCount;
    // the layers in this stage
    protected TouchGroup[] layers;

    /**
     * Inits the stage with the default layer count
     */
    public Stage() {
        // Reads the static default when the stage is built, so later changes affect only stages
        // built afterwards.
        this(defaultLayerCount);
    }

    /**
     * Inits the stage with the given layer count
     */
    public Stage(int layerCount) {
        this.layerCount = layerCount;
        // A count of zero gives a stage with no layers; addChild then throws.
        layers = new TouchGroup[layerCount];
        for (int i = 0; i < layerCount; i++)
            layers[i] = new TouchGroup(this);
    }

    /**
     * Override in your stage to update the game state for the given timeStep
     */
    public void update(long timeStep) {
        // Every layer is reset once per step; subclasses that override this should call super to
        // keep that.
        int i;
        // let every layer reset itself
        for (i = 0; i < layerCount; i++)
            layers[i].reset();
    }


    /**
     * Override in your stage to perform custom drawing
     */
    public void draw(SpriteBatch batch) {
        // Layers draw from index 0 upward, so higher layers are drawn on top and are also the
        // first to be offered touches.
        for (int i = 0; i < layerCount; i++)
            layers[i].draw(batch);
    }


    // sets this stage's viewport
    final public void setViewport(Camera viewport) {
        this.viewport = viewport;
    }


    // sets this stage's callback
    final public void setCallback(StageCallback callback) {
        this.callback = callback;
    }


    // adds to to the default layer (index 0)
    final public void addChild(Touchable control) {
        // With no layers there is no default layer to add to, so this fails with an explicit index
        // error.
        if (layerCount <= 0)
            throw new ArrayIndexOutOfBoundsException(0);
        layers[0].addChild(control);
    }


    // override this for custom handling of touch events (called if none of
    // the controls wants to receive the touch event)
    // return false if you didn't handle the touch, or true otherwise
    public boolean onTouch(float x, float y, int action) {
        return false;
    }


    // handles the given touch event, dispatching it to the layers
    // or calling the base processing of the stage
    final public boolean dispatchTouch(float x, float y, int action, TouchInput input) {
        // dispatch events depending on type
        if (action == 0) { // down
            // if we still have an active group just reset it
            if (this.activeGroup != null)
                this.activeGroup = null;

            // go through our groups from topmost to bottom and check if some button
            // gobbles the click event
            for (int i = layerCount - 1; i >= 0; i--) {
                // Higher indices are tried first, so the layer drawn on top gets first choice of
                // the touch.
                TouchGroup group = layers[i];
                if (group != null) {
                    // Action codes are 0 down, 1 up, 2 move and 3 cancel, the same values
                    // TouchGroup handles.
                    if (group.dispatchTouch(x, y, action, input)) {
                        this.activeGroup = group;
                        return true;
                    }
                }
            }
        } else if (action == 2) { // move
            // an active group gets the event first
            if (this.activeGroup != null) {
                // check if the active button manager excepts the event
                if (this.activeGroup.dispatchTouch(x, y, action, input))
                    return true;
            }

            // The active layer let go of the move, so all layers, the same one included, can pick
            // up the drag.
            this.activeGroup = null;
            // Drags are handed over at the point the finger has reached; TouchGroup skips blocking
            // controls in this case.
            for (int i = layerCount - 1; i >= 0; i--) {
                TouchGroup group = layers[i];
                if (group != null) {
                    // The layer gets the move code, which it treats as a chance to start a new
                    // press.
                    if (group.dispatchTouch(x, y, 2, input)) {
                        this.activeGroup = group;
                        return true;
                    }
                }
            }
            // move was not processed, so cancel it on the input
            input.cancelTouch();
        } else if ((action == 1 || action == 3)) { // up or cancel
            if (this.activeGroup != null) {
                // The layer's result is ignored: an up or cancel on an active layer always counts
                // as handled and ends its focus.
                this.activeGroup.dispatchTouch(x, y, action, input);
                this.activeGroup = null;
                return true;
            }
        }
        // none of the groups tapped, so call the stage's base touch event,
        // which usually does nothing (but stages can override this if they need
        // to process non-ui events)
        return onTouch(x, y, action);
    }


    /**
     * Always false here; subclasses can override it.
     */
    public boolean isLocked() {
        return false;
    }


    public abstract void init();


    public abstract void start();


    public abstract void stop();


    // gets this stage's callback
    final public StageCallback getCallback() {
        return this.callback;
    }


    // gets this stage's viewport instance
    final public Camera getViewport() {
        return this.viewport;
    }

}
