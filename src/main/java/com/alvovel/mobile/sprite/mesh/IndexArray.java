/*
 * Holds up to maxIndices shorts in a direct, native-order buffer whose limit is the index count.
 * bind, unbind and invalidate do nothing here; IndexBufferObject overrides them to manage a GL
 * buffer object.
 */
package com.alvovel.mobile.sprite.mesh;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Indices in a client-side array, passed with each draw.
 */
public class IndexArray implements IndexData {
	final ShortBuffer buffer;

	public IndexArray(int maxIndices) {
		buffer = ByteBuffer.allocateDirect(maxIndices * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		// A limit of 0 makes size() return 0 until setIndices is called.
		buffer.limit(0);
	}

	public void setIndices(short[] values, int count) {
		buffer.clear();
		buffer.put(values, 0, count);
		buffer.flip();
	}

	public int size() {
		return buffer.limit();
	}

	public ShortBuffer getBuffer() {
		return buffer;
	}

	public void bind() {
	}

	public void unbind() {
	}

	public void invalidate() {
	}
}
