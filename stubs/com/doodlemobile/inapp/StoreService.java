// Stand-in for the app store's billing service, which can't be had here. It answers every
// purchase unpaid; only a test's own call to completeNextPurchase makes it report the next
// purchase completed.
package com.doodlemobile.inapp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class StoreService {
	/** Told how a purchase ended, on the main thread. */
	public interface Listener {
		void onPurchaseFinished(String productId, boolean completed);
	}

	private static boolean completeNext;

	/** Binds the store for this listener; false when no store can be bound. */
	public static boolean bind(Context context, Listener listener) {
		return true;
	}

	public static void unbind(Listener listener) {
	}

	public static void purchase(final String productId, final Listener listener) {
		final boolean completed = completeNext;
		completeNext = false;
		Log.i("StoreService", "purchase " + productId + (completed ? ": completed" : ": not paid"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onPurchaseFinished(productId, completed);
			}
		});
	}

	/** For tests only: the next purchase is reported completed. */
	public static void completeNextPurchase() {
		completeNext = true;
	}
}
