/*
 * Runnable that loads the agent's saved state and starts logging. Unless delayed, it schedules a
 * DelayedEndTask after endDelayMillis to end the session, and it flushes the reporter when
 * flushOnEnd is set.
 */
package com.flurry.android;

import android.content.Context;

final class AgentInitTask implements Runnable {
  final FlurryAgent agent;
  final Context context;
  private boolean delayed;

  AgentInitTask(FlurryAgent agent, boolean delayed, Context context) {
    this.agent = agent;
    this.delayed = delayed;
    this.context = context;
  }

  public final void run() {
    agent.loadState();
    agent.startLogging();

    if (!delayed) {
      agent.handler.postDelayed(new DelayedEndTask(this), FlurryAgent.endDelayMillis);
    }

    // flush on end
    if (FlurryAgent.flushOnEnd) {
      agent.reporter.flush();
    }
  }
}
