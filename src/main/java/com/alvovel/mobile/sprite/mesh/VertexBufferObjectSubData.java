package com.alvovel.mobile.sprite.mesh;

/**
 * A vertex buffer object whose changes replace its contents in place.
 */
public class VertexBufferObjectSubData extends VertexBufferObject {
	public VertexBufferObjectSubData(int maxVertices, VertexAttribute... attributes) {
		// True selects in-place replacement of the GL buffer's contents.
		super(true, maxVertices, attributes);
	}
}
