package com.doodlemobile.gamecenter.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * The player's game-center profile, kept in SharedPreferences. Built once by DoodleMobileSettings;
 * the static accessors assume it was.
 */
public final class UserPrefs {
	private static SharedPreferences prefs;

	public UserPrefs(Context context) {
		prefs = context.getSharedPreferences("dm_user", Context.MODE_PRIVATE);
	}

	private static void put(String key, String value) {
		// Apply writes in the background, and reads see the change at once.
		prefs.edit().putString(key, value).apply();
	}

	private static void put(String key, Long value) {
		putLong(prefs, key, value);
	}

	/** Keeps a number the server sent; null, when it sent none, drops the old one. */
	static void putLong(SharedPreferences prefs, String key, Long value) {
		if (value == null) {
			// The key is removed rather than zero stored, so a read with a default finds no value.
			prefs.edit().remove(key).apply();
		} else {
			prefs.edit().putLong(key, value).apply();
		}
	}

	public static void save() {
		// Stores nothing new, and commit runs synchronously.
		prefs.edit().commit();
	}

	public static String getUserId() {
		return prefs.getString("user-id", null);
	}

	public static void setUserId(String userId) {
		put("user-id", userId);
	}

	public static String getFacebookId() {
		return prefs.getString("facebook-id", null);
	}

	public static void setFacebookId(String facebookId) {
		put("facebook-id", facebookId);
	}

	/** The player's own name, as the server last gave it. */
	public static String getPlayerName() {
		return prefs.getString("user-nickname", null);
	}

	/** The profile first while the server has given the player no name yet. */
	public static boolean shouldShowProfile() {
		// Only null counts as no name, so an empty string counts as a name.
		return getPlayerName() == null;
	}

	public static void setNickname(String nickname) {
		put("user-nickname", nickname);
	}

	public static void setFeatureFilename(String filename) {
		put("feature-filename", filename);
	}

	public static String getFeatureFilename() {
		return prefs.getString("feature-filename", null);
	}

	public static String getGameName() {
		return prefs.getString("game-name", null);
	}

	public static void setGameName(String name) {
		put("game-name", name);
	}

	public static void setCompanyName(String name) {
		put("company-name", name);
	}

	public static String getImageUri() {
		return prefs.getString("imageuri", null);
	}

	public static void setImageUri(String uri) {
		put("imageuri", uri);
	}

	public static String getMarketUri() {
		return prefs.getString("marketuri", null);
	}

	public static void setMarketUri(String uri) {
		put("marketuri", uri);
	}

	public static void setUserLevel(Long level) {
		put("query-user-level", level);
	}

	public static void setUserXp(Long xp) {
		put("query-user-xp", xp);
	}

	public static void setUserNextXp(Long xp) {
		put("query-user-nextxp", xp);
	}

	public static void setUserTotalXp(Long xp) {
		put("query-user-totalxp", xp);
	}

	public static void setSubmittedScore(long score) {
		// The long is boxed, so it is never null and always stored.
		put("submitted-score", score);
	}

	/**
	 * True while the promote dialog may still show today; a true answer records the showing, so
	 * the next call on the same day is false.
	 */
	public static boolean isShownToday(long nowMillis) {
		// The local time zone decides when the day turns.
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(nowMillis);
		// Year times 1000 plus day of year: day 45 of year Y gives Y*1000 + 45. Days stay below
		// 1000, so no two days share a value.
		int today = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
		// -1 matches no day, so the first call ever returns true.
		if (prefs.getInt("promote-day", -1) == today) {
			return false;
		}
		// Apply makes the record visible at once, so a second call on the same day returns false.
		prefs.edit().putInt("promote-day", today).apply();
		return true;
	}
}
