package com.alvovel.mobile.widget;

import com.alvovel.mobile.control.Touchable;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.util.IndexedList;
import com.alvovel.mobile.util.TouchInput;

/**
 * One layer of touchable controls; the first control to accept a touch keeps the focus until
 * release or cancel.
 */
public class TouchGroup {
	// offset subtracted from incoming touch coordinates
	protected float offsetX;
	protected float offsetY;
	// the control that accepted the current touch
	protected Touchable focused = null;
	// the stage this button group belongs to
	protected Stage owner;
	// the buttons in this group
	public IndexedList children;

	// initializes a new button group belonging to the given stage
	public TouchGroup(Stage owner) {
		this.owner = owner;
		// The list is created with 32 as a starting size.
		children = new IndexedList(32);
	}

	// override in your subclass to draw this layer's controls into the given batch
	public void draw(SpriteBatch batch) {
	}

	// adds the given button to this layer
	final public void addChild(Touchable child) {
		// search for the button
		boolean hasChild = false;
		// Adding the same control twice is ignored, so it can never get two touch events in one
		// dispatch.
		for (int pos = children.head; pos != -1; pos = children.next(pos)) {
			if ((Touchable) children.get(pos) == child) {
				hasChild = true;
				break;
			}
		}

		// it's not part of our children, so add it
		if (!hasChild)
			children.add(child);
	}


	// dispatches the given touch event to the controls in this layer
	public final boolean dispatchTouch(float x, float y, int action, TouchInput input) {
		// transform to our coordinate system
		x -= offsetX;
		// Controls therefore get touches in the layer's own coordinate space.
		y -= offsetY;

		// dispatch events according to type
		if (action == 0) {
			// no active button, clear focus
			focused = null;

			// go through children until we find one gobbling touch event
			for (int pos = children.head; pos != -1; pos = children.next(pos)) {
				Touchable control = (Touchable) children.get(pos);
				// Children are tried in list order and the first one to accept wins; later
				// overlapping controls never see the press.
				if (control.touchDown(x, y, input)) {
					focused = control;
					return true;
				}
			}
		} else if (action == 2) {
			// the focused control gets the move event first
			if (focused != null && focused.touchDragged(x, y, input))
				return true;
			// The focused control let go, usually because the finger left it; focus is then handed
			// over as below.
			focused = null;

			// look for the first non-blocking control starting a drag at
			// the current coordinates
			for (int pos = children.head; pos != -1; pos = children.next(pos)) {
				Touchable control = (Touchable) children.get(pos);
				// Blocking controls are skipped, so dragging onto them does not start a press;
				// they can only be pressed by a fresh touch down.
				if (control.isBlocking()) continue;

				if (control.touchDown(x, y, input)) {
					focused = control;
					return true;
				}
			}
			return false;
		} else if (action == 1)    // touch up ends the last move...
		{
			if (focused != null) {
				// The control's return value is ignored; the event counts as handled whenever
				// there was a focus.
				focused.touchUp(x, y, input);
				focused = null;
				return true;
			}
		} else if (action == 3) {
			if (focused != null) {
				focused.touchCancel();
				focused = null;
				return true;
			}
		}
		// Also reached for a touch down no child accepted and for unknown action codes.
		return false;

	}

	/**
	 * Empty here; Stage.update calls it on every layer each step.
	 */
	public void reset() {
	}
}
