/*
 * Texture filter choices, each carrying its GL constant in glValue.
 */
package com.alvovel.mobile.sprite;

import javax.microedition.khronos.opengles.GL10;

/**
 * Texture filter modes.
 */
public enum TextureFilter {
	Linear(GL10.GL_LINEAR);

	public final int glValue;

	private TextureFilter(int glValue) {
		this.glValue = glValue;
	}
}
