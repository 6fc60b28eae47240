package com.alvovel.mobile;

import com.alvovel.mobile.sprite.PollableTask;

/**
 * Takes batches from backgroundQueue until a snapshot is empty, then waits out holdMillis.
 */
final class WorkerThread extends Thread
{
	/**
	 * Set to <b>TRUE</b> when thread should terminate as soon as possible.
	 */
	boolean cancelled = false;

	public final void run()
	{
		long holdStart = System.currentTimeMillis();
		for(;;) {
			PollableTask[] tasks;
			synchronized(TaskScheduler.lock) {
				tasks = new PollableTask[TaskScheduler.backgroundQueue.size()];
				tasks = (PollableTask[])TaskScheduler.backgroundQueue.toArray(tasks);
				TaskScheduler.backgroundQueue.clear();
			}
			
			int n = tasks.length;
			TaskScheduler.totalTasks = n;
			
			// An empty batch ends the work loop.
			if(n == 0) {
				break;
			}
			
			TaskScheduler.remainingTasks = n;
			// Tasks below this index were counted by an earlier scan of this batch.
			int counted = 0;
			
			for(;;) {
				PollableTask task = null;
				int i;
				synchronized(TaskScheduler.lock) {
					// Runs tasks in the background until one returns false; that task then needs a
					// main-loop step.
					for(i=0; i < n; i++) {
						task = tasks[i];
						if(task.isActive() && !task.isFinished()) {
							if(task.tryRunBackground()) {
								TaskScheduler.mainThreadQueue.add(task);
							} else {
								break;
							}
						}
						if(i >= counted) {
							TaskScheduler.remainingTasks--;
						}
						if(cancelled) {
							break;
						}
					}
				}
				
				if(i < n) {
					// The stopping task is prepared, queued for the main thread, and the scan
					// waits for it.
					task.prepare();
					TaskScheduler.mainThreadQueue.add(task);
					TaskScheduler.remainingTasks--;
					counted = i + 1;
					/* Wait until the main loop has run the queued tasks, then scan again. */
					while(TaskScheduler.mainThreadQueue.size() > 0) {
						try { Thread.sleep(16); } catch(InterruptedException x) {}
						// On cancel, pending main-thread work is dropped and the worker exits at
						// once.
						if(cancelled) {
							TaskScheduler.mainThreadQueue.clear();
							System.gc();
							TaskScheduler.worker = null;
							return;
						}
					}
				} else if(i >= n) {
					break;
				}
			}
		}
		
		// Keeps the worker alive for at least holdMillis after it started, checking every 16 ms.
		while((System.currentTimeMillis() - holdStart) <= TaskScheduler.holdMillis) {
			try { Thread.sleep(16); } catch(InterruptedException e) {}
		}
		
		// Clearing this reference ends the loading phase in DoodleActivity.onDrawFrame.
		TaskScheduler.worker = null;
	}
}
