/*
 * Tile animation whose frames come from a modules list in XML. Each frame keeps a source rectangle
 * in the texture, an offset and two flip flags. The constructor sizes both arrays from the
 * superclass's frameCount. inflate fills them in module order and passes the actions element to
 * parseActions, and draw or drawRotated sends one frame to the SpriteBatch.
 */
package com.alvovel.mobile.sprite;

import android.util.AttributeSet;
import android.view.InflateException;

import java.io.IOException;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.alvovel.mobile.sprite.batch.SpriteBatch;

public final class DTileAnimation extends AnimatedSprite {

	/**
	 * Six ints per frame, in the order x, y, w, h, cx, cy: frame 2 uses slots 12 to 17, and -1
	 * marks a frame not read from XML.
	 */
	protected int[] values;

	/**
	 * Two flags per frame, horizontal then vertical: frame 2 uses slots 4 and 5.
	 */
	protected boolean[] flips;

	public DTileAnimation(AttributeSet attrs) {
		super(attrs);

		values = new int[frameCount * 6];
		Arrays.fill(values, -1);

		flips = new boolean[frameCount * 2];
		Arrays.fill(flips, false);
	}

	@Override
	public final void draw(SpriteBatch spriteBatch, float x, float y,
			int frame) {
		// Frame -1 means there is nothing to draw.
		if (frame != -1) {
			final int offset = frame * 6;
			// The frame is placed at the given point moved by its cx, cy offset and drawn at its
			// source size, w by h.
			spriteBatch.draw(texture, x + values[offset + 4], y
					+ values[offset + 5], 
					(float) values[offset + 2],
					(float) values[offset + 3],
					// START x, y, w, h
					values[offset], values[offset + 1], values[offset + 2],
					values[offset + 3],
					// Flip X/Y
					flips[(frame << 1)], flips[(frame << 1) + 1]);
		}
	}

	@Override
	public final void drawRotated(SpriteBatch spriteBatch, float x, float y,
			int frame, float rad) {
		if (frame != -1) {
			final int offset = frame * 6;
			spriteBatch.draw(texture, 
					x + values[offset + 4], 
					y + values[offset + 5],
					
					// CENTER x, y
					-values[offset + 4],
					-values[offset + 5],

					// WIDTH x HEIGHT
					(float) values[offset + 2],
					(float) values[offset + 3],

					// Rotate Rad
					rad,

					// START x, y, w, h
					values[offset], values[offset + 1], values[offset + 2],
					values[offset + 3],
					
					// Flip X/Y
					flips[(frame << 1)], flips[(frame << 1) + 1]);
		}
	}

	@Override
	protected final void inflate(XmlPullParser parser, AttributeSet attrs) {
		final int depth = parser.getDepth();

		try {

			int type;
			// Runs until the END_TAG at the root's own depth, so nested end tags do not stop it.
			while (((type = parser.next()) != XmlPullParser.END_TAG || parser
					.getDepth() > depth)
					&& type != XmlPullParser.END_DOCUMENT) {
				if (type != XmlPullParser.START_TAG)
					continue;

				String name = parser.getName();
				if ("modules".compareToIgnoreCase(name) == 0) {
					// each <module> holds one frame: x, y, w, h, cx, cy, fx, fy

					int index = 0;
					int offset = 0;
					final int depth2 = parser.getDepth();
					// Resets all slots to -1, so a second modules element starts over from frame
					// 0.
					Arrays.fill(values, -1);

					int type2;
					while (((type2 = parser.next()) != XmlPullParser.END_TAG || parser
							.getDepth() > depth2)
							&& type2 != XmlPullParser.END_DOCUMENT) {
						if (type2 != XmlPullParser.START_TAG)
							continue;

						String name2 = parser.getName();
						if ("module".compareToIgnoreCase(name2) == 0) {
							// attrs follows the parser's current element, so these calls read the
							// module tag just reached; a missing attribute gives 0 or false.
							int h = attrs.getAttributeIntValue(null, "h", 0);
							int w = attrs.getAttributeIntValue(null, "w", 0);
							int x = attrs.getAttributeIntValue(null, "x", 0);
							int y = attrs.getAttributeIntValue(null, "y", 0);
							int cx = attrs.getAttributeIntValue(null, "cx", 0);
							int cy = attrs.getAttributeIntValue(null, "cy", 0);

							boolean fx = attrs.getAttributeBooleanValue(null,
									"fx", false);
							boolean fy = attrs.getAttributeBooleanValue(null,
									"fy", false);

							// Modules fill frames in document order, and more module elements than
							// frameCount throw ArrayIndexOutOfBoundsException.
							values[index++] = x;
							values[index++] = y;
							values[index++] = w;
							values[index++] = h;
							values[index++] = cx;
							values[index++] = cy;

							flips[offset++] = fx;
							flips[offset++] = fy;
						} else {
							skipElement(parser);
						}
					}

				} else if ("actions".compareToIgnoreCase(name) == 0) {
					parseActions(parser, attrs);

				} else {
					skipElement(parser);
				}

			}

		} catch (IOException e) {
			// I/O and parser failures both surface as InflateException.
			throw new InflateException(e);
		} catch (XmlPullParserException e) {
			throw new InflateException(e);
		}

	}
}
