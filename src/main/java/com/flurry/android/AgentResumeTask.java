/*
 * Runnable that initializes the agent with the stored context if it is not yet initialized, then
 * starts a session with the given force flag.
 */
package com.flurry.android;

import android.content.Context;

/** Agent resume task */
final class AgentResumeTask implements Runnable {
  private FlurryAgent agent;
  private Context context;
  private boolean force;

  AgentResumeTask(FlurryAgent agent, Context context, boolean force) {
    this.agent = agent;
    this.context = context;
    this.force = force;
  }

  public final void run() {
    if (!agent.initialized) {
      FlurryAgent.initialize(agent, context);
    }

    FlurryAgent.startSession(agent, context, force);
  }
}
