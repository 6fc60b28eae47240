package com.alvovel.mobile.sprite.mesh;

import javax.microedition.khronos.opengles.GL11;

/**
 * A vertex buffer object whose changes replace its contents in place.
 */
public class VertexBufferObjectSubData extends VertexBufferObject {
	private boolean allocated;

	public VertexBufferObjectSubData(int maxVertices, VertexAttribute... attributes) {
		super(maxVertices, attributes);
	}

	@Override
	public void invalidate() {
		super.invalidate();
		allocated = false;
	}

	@Override
	void upload(GL11 gl, int bytes) {
		if (!allocated) {
			gl.glBufferData(GL11.GL_ARRAY_BUFFER, buffer.capacity() * 4, null, GL11.GL_DYNAMIC_DRAW);
			allocated = true;
		}
		gl.glBufferSubData(GL11.GL_ARRAY_BUFFER, 0, bytes, buffer);
	}
}
