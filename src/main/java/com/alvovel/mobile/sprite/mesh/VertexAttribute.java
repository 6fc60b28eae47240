package com.alvovel.mobile.sprite.mesh;

/**
 * One attribute of a vertex: what it is (usage) and how many floats it takes.
 */
public final class VertexAttribute {
	/**
	 * Usage values are distinct powers of two: 1, 2 and 4.
	 */
	public static final int POSITION = 1;
	public static final int TEXTURE_COORDINATES = 2;
	public static final int COLOR = 4;

	public final int usage;
	public final int numComponents;

	public VertexAttribute(int usage, int numComponents) {
		this.usage = usage;
		this.numComponents = numComponents;
	}
}
