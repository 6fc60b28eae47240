package com.alvovel.mobile.sprite.mesh;

import javax.microedition.khronos.opengles.GL11;

/**
 * An index buffer object whose changes replace its contents in place.
 */
public class IndexBufferObjectSubData extends IndexBufferObject {
	private boolean allocated;

	public IndexBufferObjectSubData(int maxIndices) {
		super(maxIndices);
	}

	@Override
	public void invalidate() {
		super.invalidate();
		allocated = false;
	}

	@Override
	void upload(GL11 gl, int bytes) {
		if (!allocated) {
			gl.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, buffer.capacity() * 2, null, GL11.GL_DYNAMIC_DRAW);
			allocated = true;
		}
		gl.glBufferSubData(GL11.GL_ELEMENT_ARRAY_BUFFER, 0, bytes, buffer);
	}
}
