/*
 * Keeps a static in-memory copy of the player's saved state, backed by one SharedPreferences file.
 * loadSettings fills every field from that file, with defaults for missing keys. Each mutator
 * updates its field and then commits the matching keys. Writes go through AppGlobals.activity, so
 * an activity must be set. All writers except addCoins catch and drop storage failures, which
 * leaves memory and storage out of step.
 */
package games.privates.diamond;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvovel.mobile.AppGlobals;

public final class GameSettings {
	private static int version = 1;
	/**
	 * Twenty scores kept in descending order by addHighScore; 0 marks an empty slot for
	 * getScoreText.
	 */
	private static int[] highScores = new int[20];
	private static int coins = 0;
	/**
	 * Five purchased-item slots, where -1 means empty.
	 */
	private static int[] shopItems = new int[5];
	private static int level;
	private static int energy;
	private static int superPower;
	private static boolean firstTime;
	private static boolean purchasedInGame;
	private static boolean facebookConnected;
	private static String facebookToken;
	private static long facebookExpiration;
	private static boolean showTutorial;

	public static int getCoins() {
		return coins;
	}

	/**
	 * Clamps the balance at zero: with 300 coins, addCoins(-500) leaves 0, not -200. Unlike the
	 * other writers, this one lets storage errors propagate.
	 */
	public static void addCoins(int c) {
		coins += c;
		if (coins < 0)
			coins = 0;
		AppGlobals.activity.getSharedPreferences("DIAMOND_DASH_SETTINGS", 0).edit().putInt("SAVED_COIN", coins).commit();
	}

	public static void saveProgress(int _level, int _energy, int _superPower) {
		level = _level;
		energy = _energy;
		superPower = _superPower;

		try {
			SharedPreferences settings = AppGlobals.activity.getSharedPreferences("DIAMOND_DASH_SETTINGS", 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("SAVED_LEVEL", level);
			editor.putInt("SAVED_ENERGY", energy);
			editor.putInt("SAVED_SUPER_POWER", superPower);
			editor.commit();
		} catch (Exception e) {
		}
	}

	public static void loadSettings(Context context) {
		SharedPreferences settings = context.getSharedPreferences("DIAMOND_DASH_SETTINGS", 0);

		int lastVersion = settings.getInt("VERSION", 1);
		version = lastVersion;
		
		for (int i = 0; i < 20; i++)
			highScores[i] = settings.getInt("SCORE_" + i, 0);

		showTutorial = settings.getBoolean("SHOW_TUTORIAL", true);
		level = settings.getInt("SAVED_LEVEL", 1);
		energy = settings.getInt("SAVED_ENERGY", 0);
		superPower = settings.getInt("SAVED_SUPER_POWER", 0);
		// A new player starts with 500 coins.
		coins = settings.getInt("SAVED_COIN", 500);

		for (int i = 0; i < shopItems.length; i++)
			shopItems[i] = settings.getInt("shop_item_" + i, -1);

		firstTime = settings.getBoolean("first_time_in_game", true);
		purchasedInGame = settings.getBoolean("purchased_in_game", false);
		facebookConnected = settings.getBoolean("facebook_connection", false);
		facebookToken = settings.getString("facebook_token", null);
		facebookExpiration = settings.getLong("facebook_expiration", 0);
	}
	
	public static void saveFacebookToken(String token, long expiration) {
		facebookToken = token;
		facebookExpiration = expiration;
		try {
			SharedPreferences settings = AppGlobals.activity.getSharedPreferences("DIAMOND_DASH_SETTINGS", 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("facebook_token", token);
			editor.putLong("facebook_expiration", expiration);
			editor.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Changes memory only; the stored values stay until saveProgress runs.
	 */
	public static void resetProgress() {
		level = 1;
		energy = 0;
		superPower = 0;
	}

	/**
	 * Finds the first slot whose score is not greater, shifts the rest down one place (dropping
	 * the last), inserts the new score and rewrites only the slots from that index on. Example:
	 * for 900, 500, 300 and a new 500, i stops at 1, giving 900, 500, 500, 300. A score below all
	 * twenty leaves i at 20, and nothing changes.
	 */
	public static void addHighScore(int score) {
		int i = 0;
		while (i < 20 && highScores[i] > score)
			i++;

		if (i < 20) {
			for (int j = 19; j > i; j--)
				highScores[j] = highScores[j - 1];
			highScores[i] = score;

			try {
				SharedPreferences settings = AppGlobals.activity.getSharedPreferences("DIAMOND_DASH_SETTINGS", 0);
				SharedPreferences.Editor editor = settings.edit();
				for (int j = i; j < 20; j++)
					editor.putInt("SCORE_" + j, highScores[j]);
				editor.commit();
			} catch (Exception e) {
			}
		}
	}

	public static int getLevel() {
		return level;
	}

	/**
	 * Returns empty text for an index outside 0 to 19, for an empty slot, or for a negative score,
	 * because the digit loop never runs. Otherwise the digits are collected lowest first, with a
	 * comma before every fourth, seventh and later group, and then reversed. Example: 1234567
	 * becomes "765,432,1" and then "1,234,567".
	 */
	public static String getScoreText(int index) {
		if (index > 19 || index < 0) return "";
		
		if (highScores[index] == 0)
			return "";
		
		int k = 0;
		String s = "";
		int score = highScores[index];
		while (score > 0) {
			if (k != 0 && (k % 3) == 0)
				s += ",";

			s += (score % 10);
			score /= 10;
			k++;
		}

		String ret = "";
		for (int i = s.length() - 1; i >= 0; i--)
			ret += s.charAt(i);
		return ret;
	}

	public static int getEnergy() {
		return energy;
	}

	/**
	 * Stores the item in the first empty (-1) slot and writes only that slot's key.
	 */
	public static void addShopItem(int item) {
		int i = 0;

		for (i = 0; i < shopItems.length; i++)
			if (shopItems[i] == -1) {
				shopItems[i] = item;
				break;
			}

		try {
			SharedPreferences settings = AppGlobals.activity.getSharedPreferences("DIAMOND_DASH_SETTINGS", 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("shop_item_" + i, shopItems[i]);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int getSuperPower() {
		return superPower;
	}

	/**
	 * True once the level passes 1 or energy or superPower is positive; resetProgress restores 1,
	 * 0 and 0.
	 */
	public static boolean hasProgress() {
		return level > 1 || energy > 0 || superPower > 0;
	}

	/**
	 * A negative top score is clamped to 0 in memory before it is returned.
	 */
	public static int getTopScore() {
		if (highScores[0] < 0)
			highScores[0] = 0;

		return highScores[0];
	}

	public static boolean isFirstTime() {
		return firstTime;
	}

	public static void markNotFirstTime() {
		firstTime = false;

		try {
			SharedPreferences settings = AppGlobals.activity.getSharedPreferences("DIAMOND_DASH_SETTINGS", 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("first_time_in_game", false);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live array, so a caller's changes alter in-memory state without being saved.
	 */
	public static int[] getShopItems() {
		return shopItems;
	}

	public static void resetShopItems() {
		for (int i = 0; i < shopItems.length; i++)
			shopItems[i] = -1;

		try {
			SharedPreferences settings = AppGlobals.activity.getSharedPreferences("DIAMOND_DASH_SETTINGS", 0);
			SharedPreferences.Editor editor = settings.edit();
			for (int i = 0; i < shopItems.length; i++)
				editor.putInt("shop_item_" + i, shopItems[i]);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isPurchased() {
		return purchasedInGame;
	}

	public static void markPurchased() {
		purchasedInGame = true;

		try {
			SharedPreferences settings = AppGlobals.activity.getSharedPreferences("DIAMOND_DASH_SETTINGS", 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("purchased_in_game", true);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isFacebookConnected() {
		return facebookConnected;
	}

	/**
	 * Writes only on the first call; later calls do nothing.
	 */
	public static void markFacebookConnected() {
		if (!facebookConnected) {
			facebookConnected = true;
			
			try {
				SharedPreferences settings = AppGlobals.activity.getSharedPreferences("DIAMOND_DASH_SETTINGS", 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("facebook_connection", true);
				editor.commit();
			} catch (Exception e) {
			}
		}
	}

	public static String getFacebookToken() {
		return facebookToken;
	}

	public static long getFacebookExpiration() {
		return facebookExpiration;
	}
}
