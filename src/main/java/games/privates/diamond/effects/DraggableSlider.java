/*
 * Two-position slider control. Touches record a touch x, and each drawAt call turns it into a
 * target handle offset along the track, then eases the drawn handle toward that target. While
 * dragging, the target follows the finger, clamped near the track ends. After release, the handle
 * snaps to whichever half of the track the touch was in. touchUp reports the chosen side with the
 * slider's index to the SelectionListener. setImages must run before drawing, since it supplies
 * the track length and the handle width.
 */
package games.privates.diamond.effects;

import com.alvovel.mobile.control.Touchable;
import com.alvovel.mobile.sprite.TextureRegion;
import com.alvovel.mobile.sprite.batch.SpriteBatch;
import com.alvovel.mobile.util.TouchInput;
import com.alvovel.mobile.util.Rectangle;
import com.alvovel.mobile.widget.Node;

public final class DraggableSlider extends Node implements Touchable {
	TextureRegion leftCap;
	TextureRegion middleTile;
	TextureRegion rightCap;
	float trackLength;
	float handleWidth;
	SelectionListener listener;
	public int index = -1;
	public Rectangle bounds = new Rectangle();
	float drawX;
	float touchX;
	float targetX;
	
	/** Logic State */
	boolean dragging = false;
	boolean enabled = true;
	boolean snapPending = true;
	
	public DraggableSlider(float left) {
		super(left, 929F);
	}

	public final void setLeft(float left) {
		bounds.x = left;
		// The touch hit box is fixed at 170 by 70 from y 922, and only x comes from the argument;
		// the constructor does not call this, so bounds stays empty until it runs.
		bounds.y = 922;
		bounds.width = 170;
		bounds.height = 70;
	}
	
	@Override
	public final void draw(SpriteBatch spriteBatch) {}

	@Override
	public final void drawAt(SpriteBatch spriteBatch, float x, float y) {
		if (snapPending) {
			if (dragging) {
				// Targets are offsets from position.x for the handle centre, kept 2 pixels inside
				// each end; for example, with trackLength 100 and handleWidth 40 the target stays
				// between 22 and 78.
				if (touchX < position.x+handleWidth/2f) {
					targetX = handleWidth/2f+2;
				} else if (touchX > position.x+trackLength-handleWidth/2f) {
					targetX = trackLength-handleWidth/2f-2;
				} else {
					// in track range, not snapped
					targetX = touchX - position.x;
				}
			} else {
				// On release, snap to the end on the side of the track midpoint where the last
				// touch fell; clearing snapPending means this snap is computed only once.
				if (touchX < position.x + trackLength/2f) {
					targetX = handleWidth/2f+2;
				} else {
					targetX = trackLength-handleWidth/2f-2;
				}
				snapPending = false;
			}
		}
		// Each frame moves a third of the remaining distance; from drawX 0 toward 78 it goes to
		// 26, then 43.3, closing in without a final jump.
		drawX -= (drawX - targetX)/3;
		// The track image switches from leftCap to middleTile once the handle centre passes the
		// track midpoint.
		if (drawX<trackLength/2f) {
			spriteBatch.draw(leftCap, x, y);
		} else {
			spriteBatch.draw(middleTile, x, y);
		}
		float handleY = 1 + y;
		// drawX is the handle centre, so half the handle width is subtracted to get its left edge.
		spriteBatch.draw(rightCap, drawX + x-handleWidth/2f, handleY);
	}

	public final void setImages(TextureRegion leftCap, TextureRegion middleTile, TextureRegion rightCap) {
		this.leftCap = leftCap;
		this.middleTile = middleTile;
		this.rightCap = rightCap;
		trackLength = leftCap.getWidth();
		handleWidth = rightCap.getWidth();
	}

	public final void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	public final void snapTo(boolean rightEvening) {
		if (rightEvening) {
			// Jumps straight to an end with no easing and without the 2-pixel inset, and sets
			// touchX to the same end so that a pending snap in drawAt keeps this side.
			drawX = targetX = trackLength - this.handleWidth/2f;
			touchX = position.x + trackLength;
		} else {
			drawX = targetX = this.handleWidth/2f;
			touchX = position.x;
		}
	}

	@Override
	public final boolean touchDown(float x, float y, TouchInput button) {
		// only a touch inside the bounds starts a drag
		if (enabled && !(x < bounds.x) && !(x > bounds.x + bounds.width) && !(y < bounds.y) && !(y > bounds.y + bounds.height)) {
			dragging = true;
			touchX = x;
			snapPending = true;
			return true;
		}
		return false;
	}

	@Override
	public final void touchCancel() {
		dragging = false;
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public final boolean touchDragged(float x, float y, TouchInput button) {
		// Unlike touchDown, this makes no bounds check, so an enabled slider follows any drag.
		if (enabled) {
			dragging = true;
			touchX = x;
			snapPending = true;
			return true;
		}
		return false;
	}

	@Override
	public final boolean isBlocking() {
		return true;
	}

	@Override
	public final boolean touchUp(float x, float y, TouchInput button) {
		dragging = false;
		touchX = x;
		// Left is reported when the release x is in the left half; for example, with position.x 0
		// and trackLength 100, x 49 reports left and x 50 reports right.
		if (touchX < position.x + trackLength/2f) {
			listener.onSlotSelected(index, true);
		} else {
			listener.onSlotSelected(index, false);
		}
		snapPending = true;
		return true;
	}

	
	
}
