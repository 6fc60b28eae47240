package com.alvovel.mobile.sprite.clip;

import com.alvovel.mobile.AppGlobals;
import com.alvovel.mobile.math.Vector3;
import com.alvovel.mobile.sprite.Camera;
import com.alvovel.mobile.util.Rectangle;

import javax.microedition.khronos.opengles.GL10;

/**
 * Clips drawing to a rectangle of the screen (GL scissor).
 */
public final class ClipArea {
	/**
	 * A shared scratch vector, so these static methods must be used from one thread at a time.
	 */
	private static final Vector3 corner = new Vector3();

	/** Maps a rectangle of the world to screen pixels, y from the bottom as GL counts it. */
	public static void toScreen(Camera camera, Rectangle world, Rectangle outScreen) {
		// Two opposite corners; min and abs give the right box whichever way the camera turns y.
		camera.project(corner.set(world.x, world.y + world.height, 0));
		float left = corner.x, bottom = corner.y;
		camera.project(corner.set(world.x + world.width, world.y, 0));
		outScreen.x = Math.min(left, corner.x);
		outScreen.y = Math.min(bottom, corner.y);
		outScreen.width = Math.abs(corner.x - left);
		outScreen.height = Math.abs(corner.y - bottom);
	}

	public static void begin(Rectangle screen) {
		GL10 gl = AppGlobals.glSurface.gl;
		gl.glEnable(GL10.GL_SCISSOR_TEST);
		// Position is truncated and size rounded up, so a fractional edge is kept rather than cut.
		gl.glScissor((int) screen.x, (int) screen.y, (int) Math.ceil(screen.width), (int) Math.ceil(screen.height));
	}

	public static void end() {
		AppGlobals.glSurface.gl.glDisable(GL10.GL_SCISSOR_TEST);
	}
}
