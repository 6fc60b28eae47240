// Stand-in for the analytics agent's task type, as TaskBatchRunner runs it.
package com.flurry.android;

interface Task {
  void execute();
}
