package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.doodlemobile.gamecenter.util.Logger;

/**
 * The game center's entry: the host activity starts and stops the session with it.
 */
public final class DoodleMobile {
	private static QueryIDTask startTask;

	/** Starts the session: settings and device info, then the start-session request off the UI thread. */
	public static void onStart(Activity activity) {
		DoodleMobileSettings.getInstance(activity);
		DoodleMobileSettings.collectDeviceInfo(activity);
		startTask = new QueryIDTask();
		// The application context, so the task holds no reference to the activity.
		startTask.execute(activity.getApplicationContext());
	}

	public static void onStop() {
		if (startTask != null) {
			// True interrupts a request already running, and the null makes a second onStop do
			// nothing.
			startTask.cancel(true);
			startTask = null;
		}
	}

	/** The game's id, from the application meta-data "app_id". */
	public static String getAppId(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// A missing meta-data bundle or a missing app_id key gives null.
			return metaData == null ? null : metaData.getString("app_id");
		} catch (PackageManager.NameNotFoundException e) {
			Logger.warn("no app id: " + e);
			return null;
		}
	}
}
