/*
 * Draws a black, alpha-blended rectangle over a 480x800 world with fixed-function GL. Calls run
 * begin, then setAlpha and drawFullScreen as needed, then end; begin loads the projection and
 * turns off texturing, and end clears the type and resets the color.
 */
package com.alvovel.mobile.sprite.shape;

import com.alvovel.mobile.AppGlobals;
import com.alvovel.mobile.math.Matrix4;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one black rectangle over the whole 480x800 world with the given alpha: fades and the
 * pause dimmer. Used outside a SpriteBatch; the caller sets the blending.
 */
public class ShapeRenderer {
	private final FloatBuffer rectangle;
	private Matrix4 projection = new Matrix4();
	private ShapeType type;
	private float alpha = 1;

	public ShapeRenderer() {
		// A direct buffer in native order, as glVertexPointer needs; its eight floats are four x,y
		// corners.
		rectangle = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Corners in triangle-strip order: (0,0), (0,800), (480,0), (480,800) make two triangles
		// that cover the world.
		rectangle.put(new float[] {0, 0, 0, 800, 480, 0, 480, 800}).flip();
	}

	public void setProjection(Matrix4 projection) {
		// Kept by reference; its values are read when begin runs.
		this.projection = projection;
	}

	public void begin(ShapeType type) {
		this.type = type;
		GL10 gl = AppGlobals.glSurface.gl;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadMatrixf(projection.values, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void drawFullScreen() {
		if (type != ShapeType.FilledRectangle) {
			throw new IllegalStateException("ShapeRenderer.begin must be called before drawing.");
		}
		GL10 gl = AppGlobals.glSurface.gl;
		gl.glColor4f(0, 0, 0, alpha);
		rectangle.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, rectangle);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	public void end() {
		type = null;
		GL10 gl = AppGlobals.glSurface.gl;
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glColor4f(1, 1, 1, 1);
	}
}
