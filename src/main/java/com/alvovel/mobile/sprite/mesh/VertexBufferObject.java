package com.alvovel.mobile.sprite.mesh;

import javax.microedition.khronos.opengles.GL11;

/**
 * Vertices kept in a GL buffer object, uploaded again after a change or a new context.
 */
public class VertexBufferObject extends VertexArray {
	private final GlBuffer glBuffer;

	public VertexBufferObject(int maxVertices, VertexAttribute... attributes) {
		this(false, maxVertices, attributes);
	}

	VertexBufferObject(boolean subData, int maxVertices, VertexAttribute... attributes) {
		super(maxVertices, attributes);
		glBuffer = new GlBuffer(GL11.GL_ARRAY_BUFFER, subData);
	}

	@Override
	public void setVertices(float[] values, int count) {
		super.setVertices(values, count);
		// The GL copy is now stale, so the next bind uploads the vertices again.
		glBuffer.changed();
	}

	/** A new GL context: the buffer object is gone. */
	public void invalidate() {
		glBuffer.invalidate();
	}

	@Override
	public void bind() {
		// Sizes are in bytes, four per float: the limit covers the vertices in use and the
		// capacity the whole allocation, so 10 floats give 40.
		glBuffer.bind(buffer, buffer.limit() * 4, buffer.capacity() * 4);
		super.bind();
	}

	@Override
	public void unbind() {
		// Reverse of bind: the pointers are released before the GL buffer.
		super.unbind();
		glBuffer.unbind();
	}
}
