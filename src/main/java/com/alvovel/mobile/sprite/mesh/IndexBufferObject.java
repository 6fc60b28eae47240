package com.alvovel.mobile.sprite.mesh;

import javax.microedition.khronos.opengles.GL11;

/**
 * Indices kept in a GL element buffer object, uploaded again after a change or a new context.
 */
public class IndexBufferObject extends IndexArray {
	private final GlBuffer glBuffer;

	public IndexBufferObject(int maxIndices) {
		this(false, maxIndices);
	}

	IndexBufferObject(boolean subData, int maxIndices) {
		super(maxIndices);
		glBuffer = new GlBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, subData);
	}

	@Override
	public void setIndices(short[] values, int count) {
		super.setIndices(values, count);
		// Uploaded on the next bind.
		glBuffer.changed();
	}

	@Override
	public void invalidate() {
		glBuffer.invalidate();
	}

	@Override
	public void bind() {
		// Both in bytes, two per short; capacity covers all of maxIndices.
		glBuffer.bind(buffer, buffer.limit() * 2, buffer.capacity() * 2);
	}

	@Override
	public void unbind() {
		glBuffer.unbind();
	}
}
