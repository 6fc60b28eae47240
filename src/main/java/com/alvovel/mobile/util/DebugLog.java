/*
 * Writes a message at debug level to the Android log under a tag.
 */
package com.alvovel.mobile.util;

import android.util.Log;

/**
 * Debug log.
 */
public final class DebugLog {
	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}
