package com.alvovel.mobile.sprite.mesh;

import com.alvovel.mobile.AppGlobals;

import javax.microedition.khronos.opengles.GL11;

/**
 * Vertices kept in a GL buffer object, uploaded again after a change or a new context.
 */
public class VertexBufferObject extends VertexArray {
	private final int[] handle = new int[1];
	private boolean dirty = true;

	public VertexBufferObject(int maxVertices, VertexAttribute... attributes) {
		super(maxVertices, attributes);
	}

	@Override
	public void setVertices(float[] values, int count) {
		super.setVertices(values, count);
		dirty = true;
	}

	/** A new GL context: the buffer object is gone. */
	public void invalidate() {
		handle[0] = 0;
		dirty = true;
	}

	@Override
	public void bind() {
		GL11 gl = (GL11) AppGlobals.glSurface.gl;
		if (handle[0] == 0) {
			gl.glGenBuffers(1, handle, 0);
		}
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, handle[0]);
		if (dirty) {
			upload(gl, buffer.limit() * 4);
			dirty = false;
		}
		super.bind();
	}

	void upload(GL11 gl, int bytes) {
		gl.glBufferData(GL11.GL_ARRAY_BUFFER, bytes, buffer, GL11.GL_STATIC_DRAW);
	}

	@Override
	public void unbind() {
		super.unbind();
		((GL11) AppGlobals.glSurface.gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
	}
}
