package com.alvovel.mobile.input;

/**
 * Gets the Back key, on the GL thread.
 */
public interface InputHandler {
	/** Back was pressed: pause or go back, as the game decides. */
	void pause();
}
