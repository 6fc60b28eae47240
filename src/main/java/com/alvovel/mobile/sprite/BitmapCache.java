/*
 * Loads animation definitions from XML resources and caches each result by resource id, so a
 * resource is parsed once per cache lifetime. parse skips to the first start tag and chooses the
 * subclass by its name; that subclass then reads the rest of the element in inflate. Subclasses
 * draw frames of the shared texture and create the Animatable that plays them.
 */
package com.alvovel.mobile.sprite;

import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import java.io.IOException;
import java.util.HashMap;

import com.alvovel.mobile.AppGlobals;
import com.alvovel.mobile.sprite.batch.SpriteBatch;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BitmapCache {

	private static HashMap cache = new HashMap();
	
	/*
	 * Returns the animation for an XML resource, parsing it only on first use
	 */
	public static BitmapCache load(int resID) {
		BitmapCache value = (BitmapCache) cache.get(resID);
		if (value == null) {
			// try-with-resources closes the XmlResourceParser even when parsing throws.
			try (XmlResourceParser xml = AppGlobals.activity.getResources().getXml(resID)) {
				value = parse(xml);
			}
			cache.put(resID, value);
		}
		
		return value;
	}
	
	private static BitmapCache parse(XmlPullParser parser) {
		final AttributeSet attrs = Xml.asAttributeSet(parser);

		try {
			int type;
			// Skips every event before the root element.
			while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
				// Empty loop
			}

			if (type != XmlPullParser.START_TAG) {
				throw new InflateException(parser.getPositionDescription()
						+ ": No start tag found!");
			}

			final String name = parser.getName();

			BitmapCache parsed = null;
			if (name.equals("DTileAnimation")) {
				parsed = new DTileAnimation(attrs);
				
			} else if (name.equals("TileAnimation")) {
				parsed = new AnimatedSprite(attrs);
			}
			
			// Any root other than the two names yields null, and that null is what load caches and
			// returns.
			if (parsed != null) {
				parsed.inflate(parser, attrs);
			}
			
			return parsed;

		} catch (XmlPullParserException e) {

			// Both kinds of failure surface as InflateException, with the original exception as
			// the cause.
			final InflateException ex = new InflateException(e.getMessage());
			ex.initCause(e);
			throw ex;

		} catch (IOException e) {

			final InflateException ex = new InflateException(parser
					.getPositionDescription()
					+ ": " + e.getMessage());
			ex.initCause(e);
			throw ex;
		}
	}
	
	public static void clearCache() {
		cache.clear();
	}

	public PollableTask texture;
	
	public abstract void draw(SpriteBatch spriteBatch, float x, float y, int frame);
	public abstract void drawRotated(SpriteBatch spriteBatch, float x, float y, int frame, float rad);
	
	public abstract Animatable createAnimation();
	
	protected void inflate(XmlPullParser parser, AttributeSet attrs) {}
}
