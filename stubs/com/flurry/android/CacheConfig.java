// Stand-in for the analytics agent's cache settings, as LruMap reads them.
package com.flurry.android;

final class CacheConfig {
  int maxEntries;
}
