package com.alvovel.mobile.control;

import com.alvovel.mobile.sprite.shape.ShapeRenderer;

/**
 * The host of the screens (Stages).
 */
public interface StageCallback {
	/**
	 * Asks the host to replace the current screen with the one given by screenId.
	 */
	void switchScreen(int screenId);

	ShapeRenderer getSceneRenderer();
}
