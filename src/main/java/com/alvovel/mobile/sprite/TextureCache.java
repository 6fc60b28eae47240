package com.alvovel.mobile.sprite;

import java.util.HashMap;

/**
 * TextureCache creates and store textures.
 */
public class TextureCache
{
  /**
   * Lazily created by getInstance and cleared by release; a later getInstance after release builds
   * a fresh, empty cache.
   */
  private static TextureCache instance = null;
  
  private HashMap texturesByName; 
  private HashMap texturesById;
  
  private TextureCache() 
  {
    synchronized (TextureCache.class) {
      // Two independent maps, so the same image loaded by resource id and by filename yields two
      // separate PollableTask objects.
      texturesByName = new HashMap(10); 
      texturesById = new HashMap(10);
    }
  }
  
  public static TextureCache getInstance() {
    synchronized (TextureCache.class) {
      if (instance == null) {
        instance = new TextureCache();
      }
      
      return instance;
    }
  }
  
  /**
   * Not synchronized, unlike getInstance; the cached textures are only dropped from the maps here,
   * invalidate is not called on them.
   */
  public static void release() {
    if (instance != null) {
      instance.texturesById.clear();
      instance.texturesByName.clear();
      instance.texturesById = null;
      instance.texturesByName = null;
    }
    instance = null;
  }
  
  /**
   * Get texture from cache refer to its resource Id. If not exist, create
   * new texture and store in cache.
   * 
   * @param textureId Android resource Id, eg. R.drawable.foo
   * 
   * @return Texture
   */
  public final PollableTask getTextureById(int textureId) {
    // The int key is autoboxed to Integer, which is the key type reloadAll later casts back.
    PollableTask texture = (PollableTask)texturesById.get(textureId);
    if (texture == null) {
      texture = new PollableTask(textureId); 
      // The texture is loaded before it is stored, so callers always receive an already reloaded
      // task.
      texture.reload();
      texturesById.put(textureId, texture);
    }
    
    return texture;
  }

  /**
   * Get texture from cache refer to its filename. If not exist, create
   * new texture and store in cache.
   * 
   * @param filename Texture filename
   * 
   * @return Texture
   */
  public final PollableTask getTextureByName(String filename) {
    PollableTask texture = (PollableTask)texturesByName.get(filename);
    if (texture == null) {
      texture = new PollableTask(filename);
      texture.reload();
      texturesByName.put(filename, texture);
    }
    
    return texture;
  }
  
  /**
   * Reload all textures.
   */
  public final void reloadAll() {
    synchronized (TextureCache.class) {
      int size = texturesById.size();
      // Keys are copied to an array first so the loop does not iterate the live key set.
      Object[] keys = texturesById.keySet().toArray();
      for (int i = 0; i < size; ++i) {
        int key = ((Integer)keys[i]).intValue();
        PollableTask texture = (PollableTask) texturesById.get(key);
        // Loaded textures are invalidated and then rebuilt; unloaded ones are only invalidated, so
        // they stay unloaded until something reloads them.
        if (texture.isLoaded()) {
          texture.invalidate();
          texture.reload();
        } else {
          texture.invalidate();
        } 
      }
      
      size = texturesByName.size();
      keys = texturesByName.keySet().toArray();
      for (int i = 0; i < size; ++i) {
        String key = (String) keys[i];
        PollableTask texture = (PollableTask) texturesByName.get(key);
        if (texture.isLoaded()) {
          texture.invalidate();
          texture.reload();
        } else {
          texture.invalidate();
        }
      }
    }
  }
}
