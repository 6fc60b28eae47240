/*
 * Storage choice for AudioManager: client-side arrays or GL buffer objects.
 */
package com.alvovel.mobile.sprite;

public enum BufferMode {
	VertexArray, VertexBufferObject, VertexBufferObjectSubData;
}
