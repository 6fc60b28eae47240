package com.alvovel.mobile.sprite.mesh;

import java.nio.ShortBuffer;

/**
 * Index storage of a mesh.
 */
public interface IndexData {
	void bind();

	void unbind();

	int size();

	ShortBuffer getBuffer();

	/**
	 * Called for a new GL context; client-side storage needs nothing here.
	 */
	void invalidate();

	void setIndices(short[] values, int count);
}
