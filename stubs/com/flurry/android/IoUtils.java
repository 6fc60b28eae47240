// Stand-in helper of the analytics agent: string cutting and quiet closing, as ReportPacket uses them.
package com.flurry.android;

import java.io.Closeable;
import java.io.IOException;

final class IoUtils {
  private IoUtils() {
  }

  static String truncate(String value, int max) {
    if (value == null) {
      return "";
    }
    return value.length() > max ? value.substring(0, max) : value;
  }

  static void closeQuietly(Closeable closeable) {
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (IOException ignored) {
      // nothing to do
    }
  }
}
