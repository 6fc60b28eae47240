package com.flurry.android;

final class Marker {
  int count;

  private Marker() {
  }

  /**
   * The argument is not used; this only forwards to the private constructor.
   */
  Marker(byte ignored) {
    this();
  }
}
