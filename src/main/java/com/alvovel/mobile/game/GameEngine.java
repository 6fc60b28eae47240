package com.alvovel.mobile.game;

/**
 * The game run by DoodleActivity on the GL thread.
 */
public interface GameEngine {
	/** The first time the surface has a size: make the game. */
	void create();

	/** Each time the surface size changes. */
	default void resize() {
	}

	/**
	 * Advances the game by elapsedMillis; called on the GL thread.
	 */
	void update(long elapsedMillis);

	void render();

	/** The app comes back: restart the current screen. */
	void resume();
}
