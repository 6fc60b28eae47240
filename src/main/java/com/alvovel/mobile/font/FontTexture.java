/*
 * Builds a glyph atlas on demand for one typeface and size and keeps it in a single GL texture.
 * getGlyph reserves a cell for each new char, left to right in rows, stores it in glyphsByChar and
 * queues it in pendingGlyphs, drawing nothing yet. The next getTextureId runs upload, which
 * creates the empty texture once if needed and renders each queued glyph with the Paint into a
 * small bitmap copied into its cell. reload queues every known glyph again.
 */
package com.alvovel.mobile.font;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLUtils;
import android.util.FloatMath;
import android.util.SparseArray;

import com.alvovel.mobile.AppGlobals;
import com.alvovel.mobile.opengl.GlApi;
import com.alvovel.mobile.sprite.PollableTask;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class FontTexture extends PollableTask 
{
  /**
   * Atlas size in pixels, shared by every FontTexture; cells are packed within it, and getGlyph
   * throws once no row fits.
   */
  public static int textureWidth = 256;
  public static int textureHeight = 256;
  
  public final Typeface typeface;
  public final int fontSize;
  public final boolean bold;
  public final boolean italic;
  
  /**
   * Keyed by char code; a glyph is held here from the moment its cell is reserved.
   */
  private final SparseArray glyphsByChar;
  /**
   * Glyphs whose cells are reserved but not yet drawn into the GL texture.
   */
  private final ArrayList pendingGlyphs;
  /**
   * Top-left corner of the next free cell in the atlas.
   */
  protected int cursorX = 0;
  protected int cursorY = 0;
  protected final Canvas drawCanvas;
  /**
   * Set when a glyph is queued and cleared after upload, so getTextureId uploads only when needed.
   */
  protected boolean dirty = false;
  protected Paint paint;
  private Rect glyphBounds = new Rect();
  private Rect measureBounds = new Rect();
  private final Paint backgroundPaint;
  protected Paint.FontMetrics fontMetrics;
  private int lineHeight;
  private int leading;
  private float[] widthBuffer = new float[1];
  
  public FontTexture(Typeface typeface, int fontSize) {    
    glyphsByChar = new SparseArray();
    glyphsByChar.clear();

    pendingGlyphs = new ArrayList();
    pendingGlyphs.clear();
    this.typeface = typeface;
    this.fontSize = fontSize;
    this.bold = false;
    this.italic = false;
    
    paint = new Paint();
    paint.setTypeface(typeface);
    paint.setTextSize(fontSize);
    if (bold) {
      paint.setFakeBoldText(true);
    }
    
    // Here always sets to true for better rendering.
    paint.setAntiAlias(true);
    paint.setColor(Color.WHITE);
    backgroundPaint = new Paint();
    backgroundPaint.setColor(Color.TRANSPARENT);  // 0x00000000
    backgroundPaint.setStyle(Paint.Style.FILL);
    drawCanvas = new Canvas();
    this.cursorX = 0;
    this.cursorY = 0;
    fontMetrics = paint.getFontMetrics();
    // Line height is ascent plus descent rounded up, plus one pixel, matching the 1 pixel text
    // offset in upload.
    lineHeight = (int)FloatMath.ceil(Math.abs(fontMetrics.ascent) + 
        Math.abs(fontMetrics.descent)) + 1;
    leading = (int)FloatMath.ceil(fontMetrics.leading);
  }
  
  public final Glyph getGlyph(char character) {
    final SparseArray glyphsByChar = this.glyphsByChar;
    Glyph glyph = (Glyph)glyphsByChar.get(character);
    if (glyph == null) {
      final float textureWidth = FontTexture.textureWidth; 
      final float textureHeight = FontTexture.textureHeight;
      
      final Rect bounds = measureBounds;
      // Must match the padding in upload, otherwise allocated cells and drawn bitmaps
      // differ in width.
      final int padding = 5;
      paint.getTextBounds(String.valueOf(character), 0, 1, measureBounds);
      // Padding on both sides, so bounds 14 pixels wide give a 24-pixel cell.
      int width = bounds.width() + (padding << 1);
      int height = lineHeight;
      // Wraps to a new row when the cell would reach the right edge: with cursorX 240 and width
      // 24, 264 >= 256, so the cell starts at x 0, one leading plus line height lower.
      if ((cursorX + width) >= textureWidth) {
        cursorX = 0;
        cursorY += (leading + lineHeight);
      }
      
      // Checked before placing: the whole cell, one line height from cursorY, must fit above the
      // bottom.
      if (cursorY + height > textureHeight) {
        throw new RuntimeException("Texture in Font is not big enough");
      }
      
      paint.getTextWidths(String.valueOf(character), widthBuffer);
      // The advance is the measured text width rounded up, kept apart from the padded cell width.
      final int advance = (int)FloatMath.ceil(widthBuffer[0]);
      glyph = new Glyph(character, advance, width, height, cursorX, cursorY, width, height);
      cursorX += width;
      
      glyphsByChar.put(character, glyph);
      pendingGlyphs.add(glyph);
      
      dirty = true;
    }

    return glyph;
  }

  @Override
  public final void dispose() {
    // Do nothing. Keep texture not be discarded. 
  }

  @Override
  public final void reload() {
    super.reload();

    // Every cached glyph is queued again after the base reload, so the next upload draws all of
    // them, not only those added since the last upload.
    pendingGlyphs.clear();
    final int size = glyphsByChar.size();
    for (int i = 0; i < size; ++i) {
      Glyph glyph = (Glyph) glyphsByChar.valueAt(i);
      pendingGlyphs.add(glyph);
    }
  }

  @Override
  public final int getTextureId() {
    // automatically update texture if necessary. 
    // Application do not need call upload() everywhere
    if (textureId == 0 || dirty) {
      upload();
    }
    
    return textureId;
  }

  @Override
  public final void upload() {
    final GlApi gl = AppGlobals.glSurface.glApi;
    
    // Storage is allocated only while textureId is 0; later uploads just add glyphs into it.
    if (textureId == 0) {
      imageWidth = textureWidth;
      imageHeight = textureHeight;
      super.textureWidth = textureWidth;
      super.textureHeight = textureHeight;
      uScale = 1;
      vScale = 1;
      
      // Create texture with filtering setting only one time,
      // while any character will use this texture.
      textureId = generateTextureId();
      gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
      gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter.glValue);
      gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, magFilter.glValue);
      gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, wrapS.glValue);
      gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, wrapT.glValue);

      // Empty texture on video memory and reserved for glyphs.
      if (sourceBitmap != null && sourceBitmap.isRecycled()) {
        sourceBitmap.recycle();
        sourceBitmap = null;
      }

      // A transparent full-size bitmap reserves the texture storage, and it is recycled once
      // texImage2D has copied it into GL.
      sourceBitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
      sourceBitmap.eraseColor(0);
      GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, sourceBitmap, 0);
      this.sourceBitmap.recycle();
      this.sourceBitmap = null;
    }
    
    gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

    // Upload glyphs' bitmaps into video memory.
    if (pendingGlyphs.size() != 0)
    {
      
      for (int i = pendingGlyphs.size() - 1; i >= 0; --i)
      {
        final Glyph glyph = (Glyph) pendingGlyphs.get(i);

        // 1. create bitmap represent to glyph scope
        final char ch = glyph.character;
        final Paint paint = this.paint;
        final String text = String.valueOf(ch);
        paint.getTextBounds(text, 0, 1, glyphBounds);

        final int padding = 5;
        // A glyph with empty bounds gets a 1-pixel-wide bitmap; otherwise the width is the same
        // padded width getGlyph reserved.
        final int width = glyphBounds.width() == 0 ? 1 : glyphBounds.width() + (padding << 1);
        final int height = this.lineHeight;
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0);
        this.drawCanvas.setBitmap(bitmap);

        // 2. draw to canvas
        this.drawCanvas.drawRect(0, 0, glyphBounds.width() + (padding << 1),
            height, this.backgroundPaint);
        // Text starts one pixel in; because ascent is negative, a baseline at 1 - ascent puts the
        // top of the tallest glyphs at row 1, inside lineHeight.
        this.drawCanvas.drawText(text, 1, (1 - this.fontMetrics.ascent), paint);

        // 3. upload to texture
        GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, glyph.u, glyph.v, bitmap);

        // 4. free bitmap
        bitmap.recycle();
      }
      
      pendingGlyphs.clear();
    }
    
    // Cleared last, so getTextureId does not upload again until getGlyph queues more.
    dirty = false;
  }

  public final int getLeading() {
    return leading;
  }
  
  public final int getLineHeight() {
    return lineHeight; 
  }
}
