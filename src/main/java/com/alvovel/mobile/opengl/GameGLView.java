package com.alvovel.mobile.opengl;

import android.content.Context;
import android.view.View;

/**
 * A game view that is paused and resumed with the activity; a plain view has no rendering thread
 * to stop or restart.
 */
public class GameGLView extends View {
	public GameGLView(Context context) {
		super(context);
	}

	/**
	 * A view owning a rendering thread overrides both to stop and restart it.
	 */
	public void pause() {
	}

	public void resume() {
	}
}
