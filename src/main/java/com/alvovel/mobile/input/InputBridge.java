package com.alvovel.mobile.input;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.alvovel.mobile.util.TouchInput;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Takes touches and keys on the UI thread and hands them to the game on the GL thread.
 */
public final class InputBridge implements View.OnTouchListener {
	/**
	 * Filled on the UI thread and drained on the GL thread, so it is a concurrent queue; it holds
	 * only TouchInput and Back KeyEvent items.
	 */
	private final ConcurrentLinkedQueue<Object> queue = new ConcurrentLinkedQueue<Object>();
	private final ArrayList<InputListener> listeners = new ArrayList<InputListener>();
	private final ArrayList<InputHandler> handlers = new ArrayList<InputHandler>();
	/**
	 * Volatile because it is written and read on different threads.
	 */
	private volatile boolean paused;

	public InputBridge(Activity activity, View view) {
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// While paused, touches are dropped, not kept for later.
		if (!paused) {
			queue.add(new TouchInput(event));
		}
		// Consumes every touch so the view keeps sending the rest of the gesture.
		return true;
	}

	/** Queues a key for the game; Back is the only key it takes. */
	public void dispatchKey(KeyEvent event) {
		if (!paused && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			queue.add(event);
		}
	}

	/**
	 * Synchronized with update, so a listener can be added from another thread mid-delivery.
	 */
	public synchronized void addListener(InputListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void addHandler(InputHandler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	/** Delivers what was queued since the last frame; GL thread. */
	public synchronized void update() {
		Object event;
		while ((event = queue.poll()) != null) {
			if (event instanceof TouchInput) {
				for (InputListener listener : listeners) {
					// The first listener that uses the touch stops delivery, so the order of
					// adding sets the priority.
					if (listener.onTouch((TouchInput) event)) {
						break;
					}
				}
			} else {
				// Only Back keys are queued besides touches, so anything else here is Back.
				for (InputHandler handler : handlers) {
					handler.pause();
				}
			}
		}
	}

	/** Drops what was queued, undelivered: a loading frame. */
	public void endFrame() {
		queue.clear();
	}

	public void pause() {
		paused = true;
		queue.clear();
	}

	public void resume() {
		paused = false;
	}
}
