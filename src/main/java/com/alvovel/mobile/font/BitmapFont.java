/*
 * Loads a fixed-size bitmap font from an XML resource and draws strings with it through a
 * SpriteBatch. getFont parses the resource: the root element's attributes give the character
 * string and the texture, and each nested module element fills eight ints of glyphMetrics for the
 * character at the same position in that string. Every measuring and drawing method maps a char to
 * its slot with characters.indexOf, reads the slot at index * 8, and advances a horizontal cursor
 * by width plus left and right margins.
 */
package com.alvovel.mobile.font;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.InflateException;

import com.alvovel.mobile.AppGlobals;
import com.alvovel.mobile.sprite.PollableTask;
import com.alvovel.mobile.sprite.TextureCache;
import com.alvovel.mobile.sprite.batch.SpriteBatch;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class BitmapFont {
    /**
     * Keyed by the XML resource id; getFont looks here before parsing anything.
     */
    private static HashMap fontCache = new HashMap();
    /**
     * Eight ints per character in the order x, y, w, h, ml, mr, mt, mb; slot i belongs to
     * characters.charAt(i), so the array is eight times the string length.
     */
    public int[] glyphMetrics;
    /**
     * A char's position in this string is its glyph index; a char that appears twice resolves to
     * its first position.
     */
    public String characters;
    public PollableTask texture;

    private BitmapFont(AttributeSet attrs) {
        this.characters = attrs.getAttributeValue(null, "string");
        
        if (this.characters == null) {
            this.characters = new String();
        }

        int textureId = attrs.getAttributeResourceValue(null, "texture", -1);
        if (textureId != -1) {
            this.texture = TextureCache.getInstance().getTextureById(textureId);
        }
        
        // Sized before any module is read; parseModules then fills it in document order.
        glyphMetrics = new int[characters.length() * 8];
    }
    
    /**
     * Sums w + ml + mr for each known char, and unknown chars add nothing; for example w=12, ml=1,
     * mr=2 adds 15. drawAligned advances by the same amounts, so centring and right alignment line
     * up with what it draws.
     */
    private float measureWidth(String text) {
        float width = 0;
        for (int i = 0; i < text.length(); ++i) {
          final char character = text.charAt(i);
          final int index = characters.indexOf(character);
          if (index >= 0) {
            final int offset = index << 3;
            width += glyphMetrics[offset + 2] + glyphMetrics[offset + 4] + glyphMetrics[offset + 5];
          }
        }
                
        return width;
      }

      /**
       * Same sum over text[start] up to but excluding text[end]; an empty range gives 0.
       */
      private float measureWidth(char[] text, int start, int end) {
        float width = 0;
        for (int i = start; i < end; ++i) {
          final char character = text[i];
          final int index = characters.indexOf(character);
          if (index >= 0) {
            final int offset = index << 3;
            width += glyphMetrics[offset + 2] + glyphMetrics[offset + 4] + glyphMetrics[offset + 5];
          }
        }
                
        return width;
      }
    
    /**
     * Obtain BitmapFont from cache if exists, else try to create it.
     * 
     * @param xmlFontId Font xml resource id
     * 
     * @return BitmapFont
     */
    public static BitmapFont getFont(int xmlFontId) {
        BitmapFont font = (BitmapFont)fontCache.get(xmlFontId);
        if (font == null) {
            Context context = AppGlobals.activity;
            // The activity's resources supply the parser, and try-with-resources closes it even
            // when parseFont throws an InflateException.
            try (XmlResourceParser xml = context.getResources().getXml(xmlFontId)) {
                font = parseFont(xml);
            }
        }
        
        return font;
    }
    
    /**
     * Consumes events up to the end tag that closes the element the parser is on, nested children
     * included, and stops early at the end of the document.
     */
    private static void skipElement(XmlPullParser xml) throws IOException, XmlPullParserException {
        final int outerDepth = xml.getDepth();
        int eventType;
        while ((eventType=xml.next()) != XmlPullParser.END_TAG
            || xml.getDepth() > outerDepth) {
            if (eventType == XmlPullParser.END_DOCUMENT) {
                return;
            }
        }
    }
    
    /**
     * Walks the children of the root; inside each modules element, every module writes its x, y,
     * w, h, ml, mr, mt and mb attributes, defaulting to 0, into the next eight slots. The n-th
     * module therefore describes the n-th character, and there must be no more modules than
     * characters. attrs is a view of the parser, so it reads whichever element the parser is on.
     */
    private void parseModules(XmlPullParser xml, AttributeSet attrs) {
        final int outerDepth = xml.getDepth();
        int eventType;
        try {
          passRoot:
          while ((eventType=xml.next()) != XmlPullParser.END_TAG
              || xml.getDepth() > outerDepth) {
            if (eventType == XmlPullParser.END_DOCUMENT) {
              return;
            }
            
            if (eventType != XmlPullParser.START_TAG) {
              continue;
            }
            
            if (("modules").equalsIgnoreCase(xml.getName())) {
              final int depth2 = xml.getDepth();
              // Restarts at slot 0 for every modules element, so a later one overwrites earlier
              // metrics.
              int index = 0;
              passModules:
              while ((eventType=xml.next()) != XmlPullParser.END_TAG
                  || xml.getDepth() > depth2) {
                if (eventType == XmlPullParser.END_DOCUMENT) {
                  break passModules;
                }
                
                if (eventType != XmlPullParser.START_TAG) {
                  continue;
                }
                
                if (("module").equalsIgnoreCase(xml.getName())) {
                  final int x = attrs.getAttributeIntValue(null, "x", 0);
                  final int y = attrs.getAttributeIntValue(null, "y", 0);
                  final int width = attrs.getAttributeIntValue(null, "w", 0);
                  final int height = attrs.getAttributeIntValue(null, "h", 0);
                  final int ml = attrs.getAttributeIntValue(null, "ml", 0);
                  final int mr = attrs.getAttributeIntValue(null, "mr", 0);
                  final int mt = attrs.getAttributeIntValue(null, "mt", 0);
                  final int mb = attrs.getAttributeIntValue(null, "mb", 0);
                  
                  glyphMetrics[index++] = x;
                  glyphMetrics[index++] = y;
                  glyphMetrics[index++] = width;
                  glyphMetrics[index++] = height;
                  glyphMetrics[index++] = ml;
                  glyphMetrics[index++] = mr;
                  glyphMetrics[index++] = mt;
                  glyphMetrics[index++] = mb;
                } else {
                  // just skip for extended
                  skipElement(xml);
                }
              }
            } else {
              // just skip for extended
              skipElement(xml);
            }
          }          
        } catch (IOException e) {
          // Both checked parser exceptions leave as an unchecked InflateException, so callers need
          // no throws clause.
          throw new InflateException(e);
        } catch (XmlPullParserException e) {
          throw new InflateException(e);
        }        
      }

    private static BitmapFont parseFont(XmlPullParser xml) 
    {
        int type;
        final AttributeSet attrs = Xml.asAttributeSet(xml);
        
        try {
            // Skips the prolog and any text up to the first start tag, which is the font's root
            // element.
            while ((type=xml.next()) != XmlPullParser.START_TAG && 
                 type != XmlPullParser.END_DOCUMENT) {
                // Empty loop
            }
          
            if (type != XmlPullParser.START_TAG) {
                throw new InflateException(xml.getPositionDescription()
                        + ": No start tag found");
            }
            
            // The constructor reads the root's attributes while the parser still sits on that
            // start tag, so it has to run before parseModules moves on.
            BitmapFont font = new BitmapFont(attrs);
            font.parseModules(xml, attrs);
            return font;
          } catch (XmlPullParserException e) {
            InflateException inflate = new InflateException(e.getMessage());
            inflate.initCause(e);
            throw inflate;
          } catch (IOException e) {
            InflateException inflate = new InflateException(
                xml.getPositionDescription() + ": " + e.getMessage());
            inflate.initCause(e);
            throw inflate;
          }
    }

    /**
     * Draws text with each glyph scaled by fontScale, with totalWidth measured once over the whole
     * string; a newline only resets cursorX.
     */
    public final void drawString(SpriteBatch spriteBatch, String text, float fontScale) 
    {
        if (text == null) {
            return;
        }
        
        final int count = text.length();
        final float totalWidth = measureWidth(text);
        float cursorX = 0;
      
        for (int i = 0; i < count; ++i) 
        {
            final char ch = text.charAt(i);
            if (ch == '\n') {
              cursorX = 0;
              continue;
            }

            final int index = characters.indexOf(ch);
            if (index == -1) {
                // missing character, advance by a fixed gap
                cursorX += 10;
            } else {
                final int offset = index << 3;  // <<3 = *8 = 8 parameters
                final float marginLeft = cursorX + glyphMetrics[offset + 4];
                // Distance from this glyph's left margin to the middle of the whole text, passed
                // to draw with fontScale; totalWidth 100 and marginLeft 30 give 20.
                float offsetCenter = (totalWidth / 2 - marginLeft);
                // The fixed offsets 170 and 400 are added to every glyph, and y adds only the
                // glyph's top margin mt.
                float x = 170 + marginLeft;
                float y = 400 + glyphMetrics[offset + 6];
                spriteBatch.draw(texture, x, y, offsetCenter, 0, 
                        fontScale, fontScale, 0,
                        glyphMetrics[offset], glyphMetrics[offset + 1], glyphMetrics[offset + 2], glyphMetrics[offset + 3]);

                // Same advance as measureWidth, so with no newlines or unknown chars cursorX ends
                // equal to totalWidth.
                cursorX += glyphMetrics[offset + 2] + glyphMetrics[offset + 4] + glyphMetrics[offset + 5];
            }
        }
    }
    
    /**
     * Draws text on one line with its left edge, centre or right edge at x; any alignment other
     * than CENTER or RIGHT starts at x. For CENTER with a measured width of 60 and x=100, the
     * cursor starts at -30, so the first glyph's left margin begins at 70.
     */
    public final void drawAligned(SpriteBatch spriteBatch, String text, float x, float y, Alignment alignment) 
    {
        if (text == null) {
          return;
        }

        float origin = 0;
        
        if (alignment == Alignment.CENTER) {
          origin = -measureWidth(text) / 2;
        } else if (alignment == Alignment.RIGHT) {
          origin = -measureWidth(text);
        }
        
        float cursorX = origin;
        for (int i = 0; i < text.length(); ++i) {
          final char character = text.charAt(i);
          final int index = characters.indexOf(character);
          if (index == -1) {
            // Unknown chars are logged and skipped without advancing, matching measureWidth, which
            // ignores them.
            Log.w("DoodleFont", "char not found in fout: " + character);
            continue;
          }
          
          final int offset = index << 3;  // <<3 = *8 = 8 parameters
          // The left margin goes before the glyph and its width plus right margin after it, so the
          // glyph is drawn at the cursor after ml is added.
          cursorX += glyphMetrics[offset + 4];
          float xx = x + cursorX;
          float yy = y + glyphMetrics[offset + 6];
          cursorX = cursorX + glyphMetrics[offset + 2] + glyphMetrics[offset + 5];
          spriteBatch.draw(texture, xx, yy, 
              glyphMetrics[offset], 
              glyphMetrics[offset + 1],
              glyphMetrics[offset + 2],
              glyphMetrics[offset + 3]);
        }
    }
    
    /**
     * Same layout as the String overload for text[start] up to but excluding text[end], with
     * unknown chars skipped silently.
     */
    public final void drawAligned(SpriteBatch spriteBatch, char[] text, int start, int end, float x, float y, Alignment alignment) 
    {
        if (text == null) {
          return;
        }

        float origin = 0;
        
        if (alignment == Alignment.CENTER) {
          origin = -measureWidth(text, start, end) / 2;
        } else if (alignment == Alignment.RIGHT) {
          origin = -measureWidth(text, start, end);
        }
        
        float cursorX = origin;
        
        for (int i = start; i < end; ++i) {
          final char character = text[i];
          final int index = characters.indexOf(character);
          if (index == -1) {
            continue;
          }
          
          final int offset = index << 3;  // <<3 = *8 = 8 parameters
          cursorX += glyphMetrics[offset + 4];
          float xx = x + cursorX;
          float yy = y + glyphMetrics[offset + 6];
          cursorX = cursorX + glyphMetrics[offset + 2] + glyphMetrics[offset + 5];
          spriteBatch.draw(texture, xx, yy, 
              glyphMetrics[offset], 
              glyphMetrics[offset + 1],
              glyphMetrics[offset + 2],
              glyphMetrics[offset + 3]);
        }
    }

}
