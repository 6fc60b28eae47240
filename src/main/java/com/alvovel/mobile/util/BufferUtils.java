package com.alvovel.mobile.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * Direct buffers in native order, as GL takes them.
 */
public final class BufferUtils {
	/** A one-int buffer. */
	public static IntBuffer newIntBuffer() {
		// Four bytes hold one int, in the native order GL expects.
		return ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder()).asIntBuffer();
	}
}
