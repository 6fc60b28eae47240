// Stand-in for the game center's ads controller, an ad service that can't be had here: it keeps
// whether the ad would show, and shows none.
package com.doodlemobile.gamecenter.ads;

import android.app.Activity;
import android.util.Log;

public final class AdController {
	private static boolean started;
	private static boolean shown;

	public static void init(Activity activity, boolean enabled) {
		started = enabled;
		shown = false;
	}

	public static void show() {
		shown = started;
		Log.i("AdController", "show (" + (shown ? "shown" : "not started") + ")");
	}

	public static void hide() {
		shown = false;
		Log.i("AdController", "hide");
	}

	public static boolean isShown() {
		return shown;
	}
}
