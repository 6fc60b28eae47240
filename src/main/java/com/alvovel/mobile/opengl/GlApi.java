/*
 * Forwards each engine GL call to the GL10 of one context and adds a helper that draws triangles
 * from the bound index buffer. GLRenderer.setGl creates a new GlApi for each new context, because
 * an instance holds that one context's GL.
 */
package com.alvovel.mobile.opengl;

import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * The GL calls the engine makes, over the context's GL10 (GL11 for buffer-object draws).
 */
public final class GlApi {
	private final GL10 gl;

	public GlApi(GL10 gl) {
		this.gl = gl;
	}

	public void glGenTextures(int n, IntBuffer ids) {
		gl.glGenTextures(n, ids);
	}

	public void glDeleteTextures(int n, IntBuffer ids) {
		gl.glDeleteTextures(n, ids);
	}

	public void glBindTexture(int target, int id) {
		gl.glBindTexture(target, id);
	}

	public void glTexParameterf(int target, int pname, float value) {
		gl.glTexParameterf(target, pname, value);
	}

	public void glEnable(int cap) {
		gl.glEnable(cap);
	}

	public void glDisable(int cap) {
		gl.glDisable(cap);
	}

	public void glBlendFunc(int src, int dst) {
		gl.glBlendFunc(src, dst);
	}

	public void glDrawArrays(int mode, int first, int count) {
		gl.glDrawArrays(mode, first, count);
	}

	public void glDrawElements(int mode, int count, int type, Buffer indices) {
		gl.glDrawElements(mode, count, type, indices);
	}

	/**
	 * The offset form reads indices from the bound element buffer object. The cast throws
	 * ClassCastException when the context's GL does not implement GL11.
	 */
	public void glDrawElements(int mode, int count, int type, int offset) {
		((GL11) gl).glDrawElements(mode, count, type, offset);
	}

	/** Draws count indices of the bound index buffer as triangles. */
	public void drawElements(int count) {
		// Unsigned shorts starting at offset 0; count is the number of indices, three per
		// triangle, not the number of triangles.
		glDrawElements(GL10.GL_TRIANGLES, count, GL10.GL_UNSIGNED_SHORT, 0);
	}
}
