/*
 * Runnable that ends the session of the agent held by the given init task.
 */
package com.flurry.android;

final class DelayedEndTask implements Runnable {
  private AgentInitTask task;

  DelayedEndTask(AgentInitTask task) {
    this.task = task;
  }

  public final void run() {
    FlurryAgent.endSession(task.agent);
  }
}
