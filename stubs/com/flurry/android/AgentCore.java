// Stand-in for the analytics agent's market side, as MarketLaunchTask and MarketResultTask call it.
package com.flurry.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class AgentCore {
  static final String TAG = FlurryAgent.TAG;
  String lastError;

  /** A market URL as given, or the market page of a package name; null when there is none. */
  static String resolveMarketUrl(AgentCore core, String url) {
    if (url == null || url.length() == 0) {
      return null;
    }
    return url.startsWith("market://") ? url : "market://details?id=" + url;
  }

  static void launchMarket(AgentCore core, Context context, String url) {
    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }

  long now() {
    return System.currentTimeMillis();
  }

  void reportError(String error) {
    lastError = error;
  }
}
