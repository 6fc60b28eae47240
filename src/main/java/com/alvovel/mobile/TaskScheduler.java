package com.alvovel.mobile;

import com.alvovel.mobile.sprite.PollableTask;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class TaskScheduler
{
	/**
	 * The worker thread that runs the queued background tasks. Tasks enqueued to
	 * {@link WorkerThread} must support thread safety! Null if no worker is
	 * running.
	 */
	static volatile WorkerThread worker;

	/**
	 * Total number of tasks queued to {@link WorkerThread}.
	 */
	static int totalTasks;

	/**
	 * Number of remaining tasks queued to {@link WorkerThread}.
	 */
	static int remainingTasks;

	/**
	 * List of tasks to be queued to {@link WorkerThread}.
	 */
	protected static ArrayList backgroundQueue = new ArrayList();
	
	/**
	 * List of tasks that are run in the main Loop. Tasks should be iterated when
	 * {@link #frameTasksDirty} is <b>TRUE</b>.
	 */
	protected static ArrayList frameTasks = new ArrayList();

	/**
	 * We need a dummy object to synchronize with.
	 */
	static byte[] lock = new byte[0];

	/**
	 * When set to <b>TRUE</b>, inactive {@link PollableTask} objects in
	 * {@link #frameTasks} are disposed and removed on the next
	 * {@link #runPending()}.
	 */
	private static boolean frameTasksDirty = false;

	/**
	 * When set to <b>TRUE</b>, {@link #runPending()} runs the tasks of
	 * {@link #backgroundQueue} on the calling thread.
	 */
	private static boolean workerDispatchPending = false;

	/**
	 * Minimum time in milliseconds the worker thread stays alive after it has
	 * been started.
	 */
	public static long holdMillis = 0;
	
	/**
	 * Tasks the worker hands to the main loop. The queue is concurrent because both threads use
	 * it.
	 */
	static ConcurrentLinkedQueue mainThreadQueue = new ConcurrentLinkedQueue();

	/**
	 * Makes {@link #runPending()} method {@link PollableTask#dispose()} and
	 * remove all inactive tasks of {@link #frameTasks}.
	 */
	public static void markFrameTasksDirty() {
		frameTasksDirty = true;
	}

	/**
	 * Adds a main loop task to {@link #frameTasks}.
	 * 
	 * @param task
	 *          Task to add
	 */
	public static void addFrameTask( PollableTask task )
	{
		frameTasks.add( task );
	}

	/**
	 * Start the background worker thread.
	 */
	public static void startWorker() {
		// Starts at most one worker, and only when tasks are queued or holdMillis is not zero.
		synchronized(lock) {
			if((backgroundQueue.size() != 0) || (holdMillis != 0)) {
				if(worker == null) {
					worker = new WorkerThread();
					worker.start();
				}
			}
		}
	}

	/**
	 * Queues a task to be run in background.
	 * 
	 * @param task
	 *          Task to queue
	 */
	public static void enqueueBackground( PollableTask task )
	{
		synchronized(lock) {
			backgroundQueue.add( task );
		}
	}

	/**
	 * Tells, if background worker thread is running tasks.
	 * 
	 * @return <b>TRUE</b> if worker thread is running tasks, <b>FALSE</b>
	 *         otherwise.
	 */
	public static boolean isWorkerRunning() {
		// True until the worker clears the reference as it exits.
		return worker != null;
	}

	/**
	 * Run pending tasks. This method should be called only from Main Loop that
	 * has OpenGL context.
	 */
	public static void runPending()
	{
		// dispose and drop inactive frame tasks
		if(frameTasksDirty)
		{
			frameTasksDirty = false;
			// Compacts in place and keeps order: active tasks move down, then the tail is removed
			// from the end.
			int n = frameTasks.size();
			int count = 0;
			for(int i=0; i < n; i++) {
				PollableTask task = (PollableTask)frameTasks.get(i);
				if(!task.isActive()) {
					task.dispose();
					frameTasks.set(i, null);
					continue;		
				}
				if(count != i) {
					frameTasks.set(count, task);
				}
				count++;
			}
			if(count < n) {
				for(int i=n-1; i >= count; i--) {
					frameTasks.remove(i);
				}
			}
			
			/*
			 * Call GC here, since the dropped tasks are no longer referenced.
			 */
			System.gc();
		}
		
		// Runs the queued background tasks on this thread, skipping inactive or finished ones.
		if(workerDispatchPending) {
			workerDispatchPending = false;

			PollableTask[] tasks;
			// Takes a snapshot under the lock, so tasks added later wait for the next pass.
			synchronized(lock) {
				tasks = new PollableTask[backgroundQueue.size()];
				tasks = (PollableTask[])backgroundQueue.toArray(tasks);
				backgroundQueue.clear();
			}

			int n = tasks.length;
			totalTasks = n;
			for(int i=0; i < n; i++) {
				PollableTask task = tasks[i];
				if(!task.isActive()) {
					continue;
				}
				if(task.isFinished()) {
					continue;
				}
				tasks[i].runOnMainThread();
			}
		}

		/* Dispatch pending tasks from worker thread. */
		PollableTask task;
		// Empties the queue; the worker waits on its size before it continues.
		while((task = (PollableTask)mainThreadQueue.poll()) != null) {
			task.runOnMainThread();
		}
	}
}
