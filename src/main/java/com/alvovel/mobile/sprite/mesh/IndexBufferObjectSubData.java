package com.alvovel.mobile.sprite.mesh;

/**
 * An index buffer object whose changes replace its contents in place.
 */
public class IndexBufferObjectSubData extends IndexBufferObject {
	public IndexBufferObjectSubData(int maxIndices) {
		// Storage made once at full capacity, then updated with glBufferSubData.
		super(true, maxIndices);
	}
}
