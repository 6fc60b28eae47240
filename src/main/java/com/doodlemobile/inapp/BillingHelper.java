package com.doodlemobile.inapp;

import android.app.Activity;
import android.util.Log;

import games.privates.diamond.GameSettings;

/**
 * Buys coin packs through the store. A pack's coins are credited, and the game marked purchased,
 * only when the store reports the purchase completed. Product ids name the coins:
 * "diamond_150_coins3" is 150.
 */
public final class BillingHelper implements StoreService.Listener {
	private final Activity activity;
	private boolean bound;

	public BillingHelper(Activity activity) {
		this.activity = activity;
	}

	public void bind() {
		// Bound holds what bind reported, so purchases are skipped when binding failed.
		bound = StoreService.bind(activity, this);
	}

	public void unbind() {
		if (bound) {
			StoreService.unbind(this);
			bound = false;
		}
	}

	/** True while the store is bound. */
	public boolean isReady() {
		return bound;
	}

	public void purchase(String productId) {
		// While the store is unbound, a purchase request does nothing.
		if (bound) {
			StoreService.purchase(productId, this);
		}
	}

	@Override
	public void onPurchaseFinished(String productId, boolean completed) {
		if (!completed) {
			Log.i("BillingHelper", "purchase of " + productId + " not completed");
			return;
		}
		GameSettings.addCoins(coinsOf(productId));
		GameSettings.markPurchased();
	}

	static int coinsOf(String productId) {
		// Uses the second underscore-separated part: "diamond_150_coins3" gives 150, and an id
		// with no number there throws.
		return Integer.parseInt(productId.split("_")[1]);
	}
}
