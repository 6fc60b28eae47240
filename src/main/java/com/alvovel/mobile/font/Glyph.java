/*
 * Immutable metrics for one character: advance sets how far the pen moves, and u, v, texWidth and
 * texHeight pick the font texture rectangle that TextLabel draws.
 */
package com.alvovel.mobile.font;

public final class Glyph {
	public final char character;
	public final int advance;
	public final int offsetX;
	public final int offsetY;
	public final int u;
	public final int v;
	public final int texWidth;
	public final int texHeight;
	
	public Glyph(char character, int advance, int offsetX, int offsetY, int u, int v, int texWidth, int texHeight) {
		this.character = character;
		this.advance = advance;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.u = u;
		this.v = v;
		this.texWidth = texWidth;
		this.texHeight = texHeight;
	}

}
