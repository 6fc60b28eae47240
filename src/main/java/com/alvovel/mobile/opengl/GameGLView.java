package com.alvovel.mobile.opengl;

import android.content.Context;
import android.view.View;

/**
 * A game view that is paused and resumed with the activity.
 */
public class GameGLView extends View {
	private boolean paused;

	public GameGLView(Context context) {
		super(context);
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}
}
