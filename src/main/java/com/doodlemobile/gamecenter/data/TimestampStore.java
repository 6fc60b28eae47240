package com.doodlemobile.gamecenter.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The server's timestamps (featured games, all data, head icon), kept in SharedPreferences.
 * Built once by DoodleMobileSettings; the static setters assume it was.
 */
public final class TimestampStore {
	private static SharedPreferences prefs;

	public TimestampStore(Context context) {
		// The constructor sets a static field: a second construction replaces it, and a setter
		// called before any construction throws NullPointerException.
		prefs = context.getSharedPreferences("dm_timestamps", Context.MODE_PRIVATE);
	}

	private static void put(String key, Long value) {
		// A null timestamp removes the key.
		UserPrefs.putLong(prefs, key, value);
	}

	public static void setFeatureTimestamp(Long timestamp) {
		put("feature-timestamp", timestamp);
	}

	public static void setAllTimestamp(Long timestamp) {
		put("all-timestamp", timestamp);
	}

	public static void setUserHeadIconTimestamp(Long timestamp) {
		put("user-headicon-timestamp", timestamp);
	}
}
