/*
 * Wraps a Flusher so that its flush can be run as a Runnable.
 */
package com.flurry.android;

/**
 * Flusher task.
 */
final class FlushTask implements Runnable {
  private Flusher target;

  FlushTask(Flusher target) {
    this.target = target;
  }

  public final void run() {
    target.flush();
  }
}
