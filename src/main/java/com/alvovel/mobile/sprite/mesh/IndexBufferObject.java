package com.alvovel.mobile.sprite.mesh;

import com.alvovel.mobile.AppGlobals;

import javax.microedition.khronos.opengles.GL11;

/**
 * Indices kept in a GL element buffer object, uploaded again after a change or a new context.
 */
public class IndexBufferObject extends IndexArray {
	private final int[] handle = new int[1];
	private boolean dirty = true;

	public IndexBufferObject(int maxIndices) {
		super(maxIndices);
	}

	@Override
	public void setIndices(short[] values, int count) {
		super.setIndices(values, count);
		dirty = true;
	}

	@Override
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
		gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, handle[0]);
		if (dirty) {
			upload(gl, buffer.limit() * 2);
			dirty = false;
		}
	}

	void upload(GL11 gl, int bytes) {
		gl.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, bytes, buffer, GL11.GL_STATIC_DRAW);
	}

	@Override
	public void unbind() {
		((GL11) AppGlobals.glSurface.gl).glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
	}
}
