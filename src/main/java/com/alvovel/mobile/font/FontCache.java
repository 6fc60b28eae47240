/*
 * Keeps one shared list of FontTexture atlases, so each typeface and size pair gets a single
 * texture, created on first request. Lookups and reloads hold the same lock, and release drops the
 * list so the next getInstance starts empty.
 */
package com.alvovel.mobile.font;

import android.graphics.Typeface;

import java.util.ArrayList;

public final class FontCache
{
  private static FontCache instance = null;
  
  private ArrayList fontTextures;
  private byte[] lock;

  private FontCache() {
    fontTextures = new ArrayList();
    lock = new byte[0];
  }
  
  public static FontCache getInstance() {
    if (instance == null) {
      instance = new FontCache();
    }
    
    return instance;
  }
  
  public static void release() {
    if (instance != null) {
      instance.fontTextures.clear();
      instance.fontTextures = null;
      instance = null;
    }
  }
  
  /**
   * Searches newest first for a non-bold, non-italic texture of this size whose typeface is the
   * same object, not merely an equal one; on a miss it creates and stores one.
   */
  public final FontTexture getFontTexture(int fontSize, Typeface typeface) {
    synchronized (lock) {
      FontTexture fontTexture = null;
      for (int i = fontTextures.size() - 1; i >= 0; --i) {
        FontTexture texture = (FontTexture) fontTextures.get(i);
        if (texture.fontSize == fontSize &&
            texture.bold == false &&
            texture.italic == false &&
            texture.typeface == typeface) {
          fontTexture = texture;
          break;
        }
      }
      
      if (fontTexture == null) {
        fontTexture = new FontTexture(typeface, fontSize);
        fontTextures.add(fontTexture);
      }
      
      return fontTexture;
    }
  }
  
  public final void reloadAll() {
    synchronized (lock) {
      for (int i = fontTextures.size() - 1; i >= 0; --i) {
        FontTexture texture = (FontTexture) fontTextures.get(i);
        texture.invalidate();
        texture.reload();
      }
    }
  }
}
