package com.flurry.android;

import android.content.Context;

/**
 * Ends the session of the agent that AgentInitTask ran for.
 */
final class DelayedEndTask implements Runnable {
  private AgentInitTask task;

  DelayedEndTask(AgentInitTask task) {
    this.task = task;
  }

  public final void run() {
    FlurryAgent agent = task.agent;
    Context context = task.context;

    FlurryAgent.endSession(agent);
  }
}
