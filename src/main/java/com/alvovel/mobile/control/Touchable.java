package com.alvovel.mobile.control;

import com.alvovel.mobile.util.TouchInput;

/**
 * A control in a TouchGroup: takes touches in the layer's coordinates.
 */
public interface Touchable {
	/** True to accept the press and take the focus. */
	boolean touchDown(float x, float y, TouchInput input);

	/** False lets the group drop the focus. */
	boolean touchDragged(float x, float y, TouchInput input);

	/**
	 * Sent to the control holding the focus when the press ends.
	 */
	boolean touchUp(float x, float y, TouchInput input);

	/**
	 * The press was taken away without a touchUp reaching this control.
	 */
	void touchCancel();

	/** True when a drag must not take this control over; only a fresh press does. */
	boolean isBlocking();
}
