// Stand-in for the game center's analytics service: it keeps the session's events and logs them.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class DoodleMobileAnaylise {
	private static final List<String> events = new ArrayList<String>();

	public static synchronized void init(Activity activity) {
		events.clear();
		Log.i("DoodleMobileAnaylise", "session started for " + activity.getPackageName());
	}

	public static synchronized void logEvent(String category, String action, String label) {
		String event = category + "/" + action + "/" + label;
		events.add(event);
		Log.i("DoodleMobileAnaylise", "event " + event);
	}

	public static synchronized void endSession() {
		Log.i("DoodleMobileAnaylise", "session ended with " + events.size() + " events");
	}

	public static synchronized List<String> events() {
		return new ArrayList<String>(events);
	}
}
