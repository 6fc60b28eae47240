/*
 * Runs each Task in list order on the calling thread; an exception from one stops the rest.
 */
package com.flurry.android;

import java.util.List;

/**
 * Task batch runner.
 */
final class TaskBatchRunner implements Runnable {
  private List tasks;

  TaskBatchRunner(List tasks) {
    this.tasks = tasks;
  }

  public final void run() {
    for (Object task : tasks) {
      ((Task) task).execute();
    }
  }
}
