package com.alvovel.mobile.game;

/**
 * Told of surface and loading events on the GL thread: the loading screen.
 */
public interface LifecycleListener {
	/** A new surface (GL context): make what needs GL. */
	void create();

	/** One frame while the background worker loads. */
	void render();

	/**
	 * Frees what create made with GL.
	 */
	void dispose();

	/**
	 * The surface size changed; nothing by default.
	 */
	default void onSurfaceChanged() {
	}
}
