// Stand-in log helper of the analytics agent.
package com.flurry.android;

import android.util.Log;

final class Logger {
  private Logger() {
  }

  static void debug(String tag, String message) {
    Log.d(tag, message);
  }
}
