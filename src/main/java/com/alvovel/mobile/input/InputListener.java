package com.alvovel.mobile.input;

import com.alvovel.mobile.util.TouchInput;

/**
 * Gets the touches, on the GL thread.
 */
public interface InputListener {
	/** True when the touch was used. */
	boolean onTouch(TouchInput event);
}
