package com.flurry.android;

import android.content.Context;
import android.os.Handler;

/**
 * Resolves a market URL, then reports the result on a handler of the thread that ran this task.
 */
final class MarketLaunchTask implements Runnable {
  final AgentCore owner;
  final String marketUrl;
  final Context context;
  final EventQueue eventQueue;

  MarketLaunchTask(AgentCore core, String marketUrl, Context context, EventQueue eventQueue) {
    this.owner = core;
    this.marketUrl = marketUrl;
    this.context = context;
    this.eventQueue = eventQueue;
  }

  // Resolves the market URL and hands the result on.
  public final void run() {  
    // A null result means no market target was found; MarketResultTask handles that case.
    final String resolvedUrl = AgentCore.resolveMarketUrl(owner, marketUrl);
    
    // Continue on a handler of the current thread
    new Handler().post(new MarketResultTask(this, resolvedUrl));
  }
}
