// Stand-in for the GL thread, which no surface starts here: it hands the renderer a new surface
// (StubGL, 480x800 by default) and then draws frames about 20 ms apart, as the GL thread would.
package com.alvovel.mobile.opengl;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

public final class FrameDriver {
	public static final long FRAME_MILLIS = 20;

	private final GLSurfaceView.Renderer renderer;
	private final Runnable betweenFrames;
	private final GL10 gl = StubGL.create();
	private int frames;

	/** betweenFrames runs after each frame: the UI thread's share of the time, in a test. */
	public FrameDriver(GLSurfaceView.Renderer renderer, Runnable betweenFrames) {
		this.renderer = renderer;
		this.betweenFrames = betweenFrames;
	}

	public void createSurface(int width, int height) {
		// The renderer gets a null EGLConfig here; the GL thread passes the config chosen for the
		// surface.
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, width, height);
	}

	public void frame() {
		SystemClock.sleep(FRAME_MILLIS);
		renderer.onDrawFrame(gl);
		frames++;
		betweenFrames.run();
	}

	/** Draws frames until done holds, at most maxFrames; false when it never did. */
	public boolean runUntil(BooleanSupplier done, int maxFrames) {
		for (int i = 0; i < maxFrames; i++) {
			if (done.getAsBoolean()) {
				return true;
			}
			frame();
		}
		return done.getAsBoolean();
	}

	public GL10 getGl() {
		return gl;
	}

	public int getFrames() {
		return frames;
	}
}
