/*
 * Access-ordered LinkedHashMap that drops the least recently accessed entry once an insert makes
 * size exceed config.maxEntries.
 */
package com.flurry.android;

import java.util.LinkedHashMap;
import java.util.Map;

final class LruMap extends LinkedHashMap {
  private CacheConfig config;

  LruMap(CacheConfig cacheConfig, int minCapacity) {
    super(minCapacity, 0.75f, true);
    this.config = cacheConfig;
  }

  @Override
  protected final boolean removeEldestEntry(Map.Entry eldest) {
    // clear out if exceed limit
    return (this.size() > config.maxEntries);
  }
}
