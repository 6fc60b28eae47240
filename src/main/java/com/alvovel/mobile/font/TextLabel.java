/*
 * Lays out and draws a string as glyph sprites from a FontTexture, breaking lines at '\n' and,
 * once setWidth is called, wrapping when the next glyph would pass the width. Setters clear
 * layoutValid; draw then rebuilds lineWidths in two passes and walks the text again, placing each
 * glyph and moving down one line height per break.
 */
package com.alvovel.mobile.font;

import com.alvovel.mobile.sprite.batch.SpriteBatch;

public final class TextLabel {
	protected String text;
	protected FontTexture font;
	/**
	 * Wrap limit after setWidth; without wrapping, draw overwrites it with the widest measured
	 * line, which alignment uses.
	 */
	protected float maxWidth;
	protected float lineHeight;
	protected float red = 1f, blue = 1f, green = 1f, alpha = 1f;
	/**
	 * One width per laid-out line, in text order; draw walks it with a line counter.
	 */
	protected float[] lineWidths;
	boolean ready = false;
	boolean tinted = false;
	boolean customLineHeight = false;
	boolean layoutValid = false;
	boolean wrapEnabled = false;
	
	protected Alignment alignment = Alignment.LEFT;
	
	public TextLabel(String text, FontTexture font) {
		this.text = text;
		this.font = font;
		loadGlyphs();
	}
	
	private void loadGlyphs() {
		final int len = this.text.length();
		for (int i=0; i<len; i++) {
			final char ch = this.text.charAt(i);
			this.font.getGlyph(ch);
		}
		ready = true;
	}

	public final void setWidth(float width) {
		maxWidth = width;
		layoutValid = false;
		wrapEnabled = true;
	}

	public final void setColor (float r, float g, float b) {
		red = r;
		green = g;
		blue = b;
		alpha = 1f;
		// tinted is never cleared here, so draw keeps applying the color after a later white
		// setColor.
		if (r != 1f || b != 1f || g != 1f) {
			tinted = true;
		}
	}

	public final void setAlignment(Alignment alignment) {
		this.alignment = alignment;
	}

	public final void draw(final SpriteBatch spriteBatch, float x, float y, final Alignment align) {
		if (this.text == null) {
			return;
		}
		if (this.tinted) {
			spriteBatch.setColor(red, green, blue, alpha);
		}
		loadGlyphs();
		if (!this.layoutValid){
			// first pass: count the lines, including wrapped ones
			final int len = this.text.length();
			float lineWidth = 0f;
			// Starts at one because text without breaks is still one line.
			int totalLines = 1;
			for (int i=0; i<len; i++) {
				final char ch = this.text.charAt(i);
				if (ch == '\n') {
					totalLines++;
					lineWidth = 0f;
					continue;
				}
				
				if (wrapEnabled) {
					final Glyph glyph = this.font.getGlyph(ch);
					// Each glyph takes advance plus one unit. With maxWidth 20 and advance 9, two
					// glyphs reach exactly 20, and the third starts a new line.
					if (lineWidth + (float)glyph.advance + 1 > maxWidth) {
						totalLines++;
						lineWidth = 0f;
					}
					lineWidth += (float)(glyph.advance + 1);
				}
			}
			// Sized by the first pass, so the second pass must use the same break tests or idx
			// overruns.
			lineWidths = new float[totalLines];
			
			// second pass: measure the width of every line
			int idx = 0;
			lineWidth = 0f;
			for (int i=0; i<len; i++) {
				final char ch = this.text.charAt(i);
				if (ch == '\n') {
					lineWidths[idx++] = lineWidth;
					lineWidth = 0f;
					continue;
				}
				final Glyph glyph = this.font.getGlyph(ch);
				if (wrapEnabled) {
					if (lineWidth + (float)glyph.advance + 1 > maxWidth) {
						lineWidths[idx++] = lineWidth;
						lineWidth = 0f;
					}
				}
				lineWidth += (float)(glyph.advance + 1);
			}
			// The last line has no trailing '\n', so it is stored after the loop.
			lineWidths[idx++] = lineWidth;
			
			// without wrapping the label is as wide as its widest line
			if(!wrapEnabled) {
				maxWidth = 0;
				for (int i=0; i<idx; i++) {
					if (maxWidth < lineWidths[i]) {
						maxWidth = lineWidths[i];
					}
				}
			}
			
			layoutValid = true;
		}

		final int len = this.text.length();
		float offsetX = 0f, offsetY = 0f;
		if (align == Alignment.RIGHT) {
			offsetX = -maxWidth;
		} else if (align == Alignment.CENTER) {
			offsetX = -maxWidth/2;
		}
		int idx = 0;
		boolean lineBegin = true;
		for (int i=0 ; i < len; i++) {
			if (lineBegin) {
				if (align == Alignment.LEFT) {
					offsetX = 0f;
				} else if (align == Alignment.CENTER) {
					// Centering uses half the slack: maxWidth 40 and line width 20 give offsetX
					// 10; right alignment gives 20.
					offsetX = (maxWidth - lineWidths[idx])/2f;
				} else {
					offsetX = maxWidth - lineWidths[idx];
				}
				idx ++;
				lineBegin = false;
			}

			final char ch = this.text.charAt(i);
			if (ch == '\n') {
				lineBegin = true;
				// A line height set on the label overrides the font line height plus leading.
				offsetY += customLineHeight ? lineHeight : font.getLineHeight() + font.getLeading();
				continue;
			}

			final Glyph glyph = this.font.getGlyph(ch);
			// Repeats the wrap test at the pen position and moves on to the next measured line.
			if (offsetX + (float)glyph.advance + 1 > maxWidth) {
				if (align == Alignment.LEFT) {
					offsetX = 0f;
				} else if (align == Alignment.CENTER) {
					offsetX = (maxWidth - lineWidths[idx])/2f;
				} else {
					offsetX = maxWidth - lineWidths[idx];
				}
				offsetY += customLineHeight ? lineHeight : font.getLineHeight() + font.getLeading();
				idx ++;
			}

			spriteBatch.draw(this.font, offsetX + x, offsetY + y, glyph.u, glyph.v, glyph.texWidth, glyph.texHeight);
			offsetX += (float)(glyph.advance+1);
		}
		
		// Restores the batch color so later sprites are not tinted.
		if (this.tinted) {
			spriteBatch.resetColor();
		}
	}
	
	/**
	 * Clears both flags so the next draw measures the new text.
	 */
	public final void setText(final String text) {
		this.text = text;
		ready = false;
		layoutValid = false;
		loadGlyphs();
	}
}
