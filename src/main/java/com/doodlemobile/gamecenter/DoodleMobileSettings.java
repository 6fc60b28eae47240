/*
 * Holds process-wide settings for the game center in one lazily created instance. getInstance
 * builds it once from a Context, storing a device key, SDK info, user prefs, a timestamp store and
 * the host package name. The other static methods read or write that instance directly, so
 * getInstance must run before any of them. The stored package name is what the views pass to
 * ResourceFileManager to look up layouts, ids and strings.
 */
package com.doodlemobile.gamecenter;

import org.json.simple.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.doodlemobile.gamecenter.data.TimestampStore;
import com.doodlemobile.gamecenter.data.UserPrefs;

public class DoodleMobileSettings {
	private static DoodleMobileSettings instance = null;

	String deviceKey = null;

	JSONObject deviceInfo = null;

	JSONObject sdkInfo = null;

	UserPrefs userSession = null;

	TimestampStore requestHelper = null;

	Context context;

	boolean enabled = false;
	public String packageName = null;

	/**
	 * Only the first call's context is kept; the context passed on later calls is ignored.
	 */
	public static DoodleMobileSettings getInstance(Context context) {
		if (instance == null) {
			instance = new DoodleMobileSettings(context);

			// This runs after instance is assigned because getDeviceIdentifier reads
			// instance.context.
			instance.deviceKey = instance.getDeviceIdentifier();
			getSdkInfo();

			instance.userSession = new UserPrefs(context);

			instance.requestHelper = new TimestampStore(context);

			instance.packageName = context.getPackageName();
			instance.enabled = false;
		}
		return instance;
	}

	/**
	 * If getInstance has not run, the final assignment throws, since it sits outside the try. Any
	 * failure while filling fields leaves deviceInfo as an empty object rather than a partial one.
	 */
	public static void collectDeviceInfo(Activity activity) {
		JSONObject info = new JSONObject();
		try {
			info.put("device", Build.DEVICE);

			DisplayMetrics displayMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);

			info.put("width", displayMetrics.widthPixels);
			info.put("height", displayMetrics.heightPixels);
			info.put("density", displayMetrics.density);
			info.put("display", Build.DISPLAY);
			info.put("product", Build.PRODUCT);
			info.put("id", Build.ID);
			info.put("brand", Build.BRAND);

		} catch (Exception e) {
			info = new JSONObject();
			e.printStackTrace();
		}
		instance.deviceInfo = info;
	}

	/**
	 * Checks the host package against a fixed list. A missing instance or package name throws a
	 * NullPointerException that is caught, so the result is then false.
	 */
	public static boolean isSupportedGame() {
		try {
			return instance.packageName.equals("com.wordsmobile.slot")
					|| instance.packageName
							.equals("com.kiwifruitmobile.sudoku")
					|| instance.packageName
							.equals("com.candydroid.breakblock")
					|| instance.packageName.equals("com.forthblue.pool")
					|| instance.packageName
							.equals("com.wordsmobile.hunterville")
					|| instance.packageName
							.equals("com.shootbubble.bubbledexlue")
					|| instance.packageName.equals("com.sniper.activity")
					|| instance.packageName.equals("com.wordsmobile.rugby")
					|| instance.packageName.equals("com.sword.game.bubble")
					|| instance.packageName.equals("com.baileyz.bluppypro")
					|| instance.packageName.equals("com.threed.bowling")
					|| instance.packageName.equals("com.doodle.restaurant")
					|| instance.packageName.equals("com.tapglider")
					|| instance.packageName.equals("com.leagem.chesslive")
					|| instance.packageName
							.equals("com.doodlemobile.gamecenter");
		} catch (Exception e) {
			return false;
		}
	}

	public static JSONObject getDeviceInfo() {
		return instance.deviceInfo;
	}

	/**
	 * Builds the object on the first call and caches it on the instance; later calls return the
	 * same object.
	 */
	public static JSONObject getSdkInfo() {
		if (instance.sdkInfo == null) {
			JSONObject sdk = new JSONObject();
			try {
				sdk.put("sdk", Build.VERSION.SDK);
			} catch (Exception e) {
				sdk = new JSONObject();
				e.printStackTrace();
			}
			instance.sdkInfo = sdk;
		}
		return instance.sdkInfo;
	}

	private DoodleMobileSettings(Context context) {
		this.context = context;
	}

	/**
	 * Joins the Wi-Fi MAC address and the telephony device id with "--dm--". Any missing or empty
	 * part becomes the literal text "null", so a device with neither yields "null--dm--null".
	 */
	public final String getDeviceIdentifier() {
		String macAddress, deviceId;
		WifiInfo connectionInfo = ((WifiManager) instance.context.getSystemService("wifi"))
				.getConnectionInfo();
		if (connectionInfo == null)
			macAddress = null;
		else
			macAddress = connectionInfo.getMacAddress();
		if ((macAddress == null)
				|| (macAddress.length() == 0))
			macAddress = "null";

		deviceId = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
		if ((deviceId == null)
				|| (deviceId.length() == 0))
			deviceId = "null";

		return macAddress + "--dm--" + deviceId;
	}
}
