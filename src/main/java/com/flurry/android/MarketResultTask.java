/*
 * Second step of a market launch, run on the handler that MarketLaunchTask posts to. A resolved
 * URL opens the market and queues an event of type 8 stamped with the owner's current time. A null
 * URL is logged and reported as an error instead.
 */
package com.flurry.android;

final class MarketResultTask implements Runnable {
  private MarketLaunchTask launcher;
  private String resolvedUrl;

  MarketResultTask(MarketLaunchTask launcher, String resolvedUrl) {
    this.launcher = launcher;
    this.resolvedUrl = resolvedUrl;
  }

  public final void run() {
    if (resolvedUrl != null) {
      // Launch
      AgentCore.launchMarket(launcher.owner, launcher.context, resolvedUrl);

      // log event
      launcher.eventQueue.add(new EventRecord((byte) 8, launcher.owner.now()));

    } else {
      // market URL not found
      String error = "Unable to launch in app market: " + launcher.marketUrl;
      Logger.debug(AgentCore.TAG, error);
      launcher.owner.reportError(error);
    }
  }
}
