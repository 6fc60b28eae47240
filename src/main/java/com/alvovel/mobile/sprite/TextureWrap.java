/*
 * Maps each texture wrap mode to its GL constant for glTexParameterf.
 */
package com.alvovel.mobile.sprite;

import javax.microedition.khronos.opengles.GL10;

public enum TextureWrap {
	ClampToEdge(GL10.GL_CLAMP_TO_EDGE), 
	Repeat(GL10.GL_REPEAT);

	public final int glValue;

	private TextureWrap(int glValue) {
		this.glValue = glValue;
	}
}
