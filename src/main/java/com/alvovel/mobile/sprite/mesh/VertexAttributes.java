/*
 * Holds a vertex's attributes in their given order and sums their component counts into the floats
 * each vertex takes.
 */
package com.alvovel.mobile.sprite.mesh;

/**
 * The attributes of a vertex, in order.
 */
public final class VertexAttributes {
	private final VertexAttribute[] attributes;

	public VertexAttributes(VertexAttribute... attributes) {
		this.attributes = attributes;
	}

	public int size() {
		return attributes.length;
	}

	public VertexAttribute get(int index) {
		return attributes[index];
	}

	/** Floats per vertex. */
	public int floatsPerVertex() {
		// Example: attributes of 2, 2 and 4 components give 8.
		int floats = 0;
		for (VertexAttribute attribute : attributes) {
			floats += attribute.numComponents;
		}
		return floats;
	}
}
