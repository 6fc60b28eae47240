/*
 * Mutable holder of one int count, which starts at zero.
 */
package com.flurry.android;

final class Marker {
  int count;
}
