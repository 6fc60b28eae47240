package com.alvovel.mobile.widget;

import com.alvovel.mobile.control.Touchable;
import com.alvovel.mobile.sprite.TextureRegion;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.sprite.clip.ClipArea;
import com.alvovel.mobile.util.Rectangle;
import com.alvovel.mobile.util.TouchInput;

/**
 * A ScrollList is a simple control that allows multiple other controls (or custom objects)
 * to be stacked vertically in a scrollable region
 */
public final class ScrollList implements Touchable {
    public int itemCount = 0;
    public int capacity;
    public Stage owner;
    public float alpha = 1.0f;

    /**
     * Content height minus visible height, never negative; scrollY normally lies between
     * -maxScroll and 0.
     */
    public float maxScroll;
    private float scrollbarInset;
    private float scrollY;
    private float lastScrollY; // last scroll position, used for the velocity
    private float velocity;
    private float originX;
    private float lastTouchY;
    private long lastTouchTime;
    private Rectangle clipBounds = new Rectangle();
    // the list keeps sliding after the finger was lifted
    private boolean dragging = false;
    // a finger is moving on the list
    private boolean touching = false;
    // indicates if the list has been overscrolled and is now returning to its
    // limits
    private boolean overscrolling = false;
    /**
     * When false the list rejects new touches, but a touch cancel still goes through.
     */
    private boolean enabled = true;

    // the items in this list
    public Node[] items;

    // the total height of the items in this list
    public float contentHeight;
    // bounds within which the list is touched and drawn
    public Rectangle layoutBounds = new Rectangle();
    // the clipping bounds for the screen
    public Rectangle screenBounds = new Rectangle();
    // image drawn to represent the scrollbar's position
    TextureRegion scrollbarImage;


    public ScrollList(Stage owner, int capacity) {
        this.owner = owner;
        this.capacity = capacity;
        this.items = new Node[capacity];
        contentHeight = 0;
    }


    /**
     * Adds the drag distance to the scroll position and updates the velocity
     * from the movement since the last call
     */
    private void updateVelocity(float y, long time) {
        this.scrollY += (y - this.lastTouchY);
        this.lastTouchY = y;

        long timeDiff = time - this.lastTouchTime;
        // A zero time gap keeps the old velocity and avoids dividing by zero; the scroll distance
        // is still applied.
        if (timeDiff != 0)
            this.velocity =
                    this.velocity *
                            0.6f +
                            ((this.scrollY - this.lastScrollY) / timeDiff) *
                                    0.4f;
        this.lastScrollY = this.scrollY;
        // Adding the gap makes lastTouchTime equal to time.
        this.lastTouchTime += timeDiff;
    }


    /**
     * Resets the scroll state of the list
     */
    public final void reset() {
        // Velocity and itemCount are kept; only the scroll position and motion flags are cleared.
        this.alpha = 1.0f;
        this.scrollY = 0;
        this.overscrolling = false;
        this.dragging = false;
        this.touching = false;
    }


    /**
     * Horizontal offset added at draw time; touch testing still uses layoutBounds without it.
     */
    final public void setOffsetX(float offsetX) {
        originX = offsetX;
    }


    // Sets the bounds within which the list's content will move when dragged.
    final public void setBounds(float x, float y, float width, float height) {
        // Set this before adding items: addItem uses y to place items and height to work out
        // maxScroll.
        this.layoutBounds.x = x;
        this.layoutBounds.y = y;
        this.layoutBounds.width = width;
        this.layoutBounds.height = height;
    }


    /**
     * Updates the list's physics (overscroll, drag, etc)
     */
    public final void update(long timeStep) {
        // apply friction to slow down slide movements
        if (this.dragging) {
            // Friction always works against the velocity, with 0.001 * timeStep taken off its size
            // per step.
            float acceleration = (this.velocity < 0 ? 1f : -1f);
            float newVelocity = this.velocity + acceleration * (0.001f * timeStep);
            this.scrollY += newVelocity * timeStep;
            // A sign change or zero means the friction would reverse direction, so the slide ends
            // instead of going backwards.
            if (this.velocity * newVelocity <= 0) {
                this.dragging = false;
                // drag stopped; check if we're over any limit, and if so, overscroll
                if (this.scrollY > 0 || this.scrollY < -maxScroll)
                    this.overscrolling = true;
            } else
                this.velocity = newVelocity;
        }
        // we're overscrolled, so slide us back to the limit
        if (this.overscrolling) {
            // Past either limit it closes a fifth of the distance to it each step; within 0.01 of
            // the limit counts as arrived.
            if (this.scrollY > 0.01f)
                this.scrollY = 4 * this.scrollY / 5;
            else if (this.scrollY < -maxScroll - 0.01f)
                this.scrollY -= (this.scrollY + maxScroll) / 5;
            else
                this.overscrolling = false;
        }
        // reduce scrollbar alpha after a scroll action has been performed
        if (this.dragging || this.overscrolling || this.touching)
            this.alpha = 0.5f;
        else {
            // After movement stops the scrollbar fades by 0.03 per step down to a floor of 0.2.
            this.alpha -= 0.03f;
            if (this.alpha < 0.2f)
                this.alpha = 0.2f;
        }
        // send back to limit of top
        if (this.scrollY < -this.layoutBounds.height - maxScroll)
            this.scrollY = -this.layoutBounds.height - maxScroll;
        // send back to limit of bottom
        if (this.scrollY > this.layoutBounds.height)
            this.scrollY = this.layoutBounds.height;

        // Beyond a limit the velocity further out is capped at 0.01, so a slide cannot push much
        // further past the edge.
        if (this.scrollY < -maxScroll) {
            if (this.velocity < -0.01f)
                this.velocity = -0.01f;
        } else if (this.scrollY > 0 && this.velocity > 0.01f)
            this.velocity = 0.01f;
    }


    /**
     * Appends an item to this list
     */
    public final void addItem(Node item) {
        // The capacity is fixed at construction; the item array never grows.
        if (itemCount >= capacity)
            throw new ArrayIndexOutOfBoundsException(itemCount);
        items[itemCount] = item;
        // Items stack in the order added; an item's y is where it sits when scrollY is 0.
        item.position.y = contentHeight + this.layoutBounds.y;
        // Read once when the item is added, so a later change in the item's height does not update
        // the layout.
        contentHeight += item.getHeight();
        ++itemCount;
        // calculate maximum scroll (difference between content and visible height)
        maxScroll = Math.max(0, contentHeight - this.layoutBounds.height);
    }


    /**
     * Draws the visible items clipped to the list's bounds, followed by the
     * scrollbar
     */
    public final void draw(SpriteBatch batch) {
        // An empty list draws nothing, not even the scrollbar.
        if (itemCount == 0)
            return;

        // flush pending draws before clipping
        batch.flush();
        // calculate clip bounds from the list's bounds and the horizontal offset
        this.clipBounds.x = originX + layoutBounds.x;
        this.clipBounds.y = layoutBounds.y;
        this.clipBounds.width = layoutBounds.width;
        this.clipBounds.height = layoutBounds.height;
        // Clipping works in screen space, so the owner stage needs a viewport before drawing.
        ClipArea.toScreen(owner.getViewport(), this.clipBounds, this.screenBounds);
        // set clip rectangle in list's viewport rect
        ClipArea.begin(this.screenBounds);
        // draw the items
        for (int i = 0; i < itemCount; i++) {
            Node item = items[i];
            float posY = item.position.y + scrollY;
            // if the listitem is above the top border
            if (posY + item.getHeight() < this.layoutBounds.y)
                continue;
            // if the listitem is under the bottom border, we can break the drawing here
            if (posY > this.layoutBounds.y + this.layoutBounds.height)
                break;
            item.drawAt(batch, item.position.x + originX, posY);
        }
        // draw the scrollbar if we have an image for it
        if (scrollbarImage != null) {
            float barX = this.layoutBounds.x + this.layoutBounds.width - this.scrollbarInset + originX;
            float barHeight = this.layoutBounds.height;
            float barY;

            if (scrollY >= 0) {
                // At or above the top the bar shrinks as the list is pulled further down, never
                // below 10 units.
                barHeight = Math.max(10, (1 - scrollY / this.layoutBounds.height) * scrollbarImage.getHeight());
                barY = this.layoutBounds.y + 3;
            } else if (scrollY > -maxScroll) {
                barHeight = scrollbarImage.getHeight();
                // Within range the bar moves in proportion to scroll, leaving a 3-unit margin at
                // each end of the visible height.
                barY = (-scrollY / maxScroll) *
                                ((this.layoutBounds.height - 6) - barHeight)
                                + this.layoutBounds.y + 3;
            } else {
                // Past the bottom the bar shrinks the same way and stays pinned to the bottom
                // margin.
                barHeight = Math.max(10,
                        ((scrollY + maxScroll) / this.layoutBounds.height + 1) *
                                scrollbarImage.getHeight());

                barY = this.layoutBounds.y + this.layoutBounds.height - barHeight - 3;
            }
            batch.setColor(1.0f, 1.0f, 1.0f, this.alpha);
            batch.draw(scrollbarImage, barX, barY,
                    scrollbarImage.getWidth(), barHeight);
            batch.resetColor();
        }

        // flush and remove the clip rectangle
        batch.flush();
        ClipArea.end();
    }


    /**
     * Sets the image used for the scrollbar display
     */
    final public void setScrollbar(TextureRegion image) {
        // A fixed inset from the right edge of the list for the scrollbar.
        this.scrollbarInset = 38.0f;
        this.scrollbarImage = image;
        this.alpha = 1.0f;
    }


    /**
     * Enables / disables this control to reject touches
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    /**
     * Processes a touch down; the list accepts it inside its bounds
     */
    @Override
    public final boolean touchDown(float x, float y, TouchInput input) {
        if (!enabled)
            return false;

        // list only accepts the event if it's down inside its layout bounds
        if (x < layoutBounds.x || x > layoutBounds.x + layoutBounds.width
                || y < layoutBounds.y || y > layoutBounds.y + layoutBounds.height)
            return false;

        // Starts a new velocity sample at this point; any slide or overscroll in progress is
        // stopped.
        this.lastTouchTime = input.getTime();
        this.lastTouchY = y;
        this.velocity = 0;
        this.lastScrollY = this.scrollY;
        this.dragging = false;
        this.overscrolling = false;
        this.alpha = 1.0f;
        // Taking focus here is what lets later moves reach touchDragged.
        return true;
    }


    @Override
    public final void touchCancel() {
        // The scroll position is kept; a cancelled drag starts no slide.
        this.touching = false;
        this.alpha = 1.0f;
    }


    /**
     * Receives the move events of a drag operation
     */
    @Override
    public final boolean touchDragged(float x, float y, TouchInput input) {
        if (!enabled)
            return false;

        // Dragging the list the full scroll distance is not limited here; update clamps the
        // overshoot.
        this.updateVelocity(y, input.getTime());
        this.touching = true;
        this.alpha = 1.0f;
        return true;
    }


    // Scrolling controls should not block additional touches
    @Override
    public final boolean isBlocking() {
        // Not blocking, so a drag that leaves a button can be taken over by the list.
        return false;
    }


    // Receives the last event of a drag operation
    @Override
    public final boolean touchUp(float x, float y, TouchInput input) {
        // A disabled list takes no slide, but the finger is still lifted.
        if (!enabled) {
            this.touching = false;
            return false;
        }

        // let the list keep sliding with the drag velocity
        this.updateVelocity(y, input.getTime());
        // The release starts a slide with the smoothed velocity, which update then slows with
        // friction.
        this.dragging = true;
        this.touching = false;
        this.alpha = 1.0f;
        return true;
    }

}
