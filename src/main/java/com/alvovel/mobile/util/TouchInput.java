package com.alvovel.mobile.util;

import android.view.MotionEvent;

/**
 * One touch: screen pixels, action (0 down, 1 up, 2 move, 3 cancel) and time in ms.
 */
public final class TouchInput {
	private final float x;
	private final float y;
	private int action;
	private final long time;

	public TouchInput(MotionEvent event) {
		x = event.getX();
		y = event.getY();
		// Masked, so the pointer index bits are stripped from the action.
		action = event.getActionMasked();
		time = event.getEventTime();
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getAction() {
		return action;
	}

	public long getTime() {
		return time;
	}

	/** Turns this touch into a cancel. */
	public void cancelTouch() {
		// Action is the only field that changes, so a touch can be cancelled after capture.
		action = MotionEvent.ACTION_CANCEL;
	}
}
