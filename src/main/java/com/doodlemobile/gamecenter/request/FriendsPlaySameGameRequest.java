/*
 * Requests the server's friends-play-the-same-game value through an encrypted form POST and keeps
 * it in the public friendsPlaySameGame field for the caller to read after handleResponse.
 * buildRequest puts the device identifier, device and SDK info, app id, user id and, when one is
 * stored, the facebook id into a JSON object. It encrypts that JSON together with the api name and
 * sets them as a UTF-8 form body on the inherited httpPost. On a success code, handleResponse also
 * refreshes the feature and overall timestamps, the feature filename and the facebook id.
 */
package com.doodlemobile.gamecenter.request;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import android.content.Context;
import android.util.Log;

import com.doodlemobile.gamecenter.DoodleMobile;
import com.doodlemobile.gamecenter.DoodleMobileSettings;
import com.doodlemobile.gamecenter.data.TimestampStore;
import com.doodlemobile.gamecenter.data.UserPrefs;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public final class FriendsPlaySameGameRequest extends ApiRequest {
	JSONArray result = null;
	Context context;
	/**
	 * Stays null until a success reply is handled, and is set back to null if that reply lacks the
	 * key.
	 */
	public String friendsPlaySameGame = null;

	public FriendsPlaySameGameRequest(Context ctx) {
		context = ctx;
		this.apiName = "QueryScore";
	}

	@Override
	public final HttpPost buildRequest() {

		Log.w("GetFriendsPlayedTheSameGame",
				"appid: " + DoodleMobile.getAppId(context));
		JSONObject param = new JSONObject();
		try {
			param.put("mac-address",
					DoodleMobileSettings.getInstance(context)
							.getDeviceIdentifier());
			DoodleMobileSettings.getInstance(context);
			param.put("device", DoodleMobileSettings.getDeviceInfo());
			DoodleMobileSettings.getInstance(context);
			param.put("version", DoodleMobileSettings.getSdkInfo());
			param.put("app-id", DoodleMobile.getAppId(context));
			param.put("user-id", UserPrefs.getUserId());
			// facebook-id is sent only when a value is stored; otherwise the key is left out of
			// the JSON entirely.
			if (UserPrefs.getFacebookId() != null) {
				param.put("facebook-id", UserPrefs.getFacebookId());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
		nameValuePairs.add(new BasicNameValuePair("api", DesCipher
				.encrypt("friendsplaythesamegame")));
		nameValuePairs.add(new BasicNameValuePair("param", DesCipher
				.encrypt(param.toString())));
		nameValuePairs.add(new BasicNameValuePair("cipher", "ciphered"));

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return httpPost;
	}

	@Override
	public final boolean handleResponse(ServerResponse response) {
		boolean res = true;
		try {
			if (response.getCode() == ResultCode.success) {
				JSONObject data = response.getData();
				try {
					// This is assigned first, so it keeps the server value even if a later
					// timestamp cast throws and res ends false.
					friendsPlaySameGame = (String) data.get("friends-play-the-same-game");
					
					TimestampStore
							.setFeatureTimestamp((Long) data
									.get("feature-timestamp"));
					if (data.containsKey("feature-filename")) {
						String feature = (String) data.get("feature-filename");
						if (feature != null) {
							UserPrefs.setFeatureFilename(feature);
						}
					}
					if (data.containsKey("facebook-id")) {
						UserPrefs.setFacebookId((String) data.get("facebook-id"));
					}
					TimestampStore.setAllTimestamp((Long) data
							.get("all-timestamp"));

				} catch (Exception e) {
					res = false;
					e.printStackTrace();
				}

			} else {
				// Non-success codes mark resultCode and leave friendsPlaySameGame unchanged.
				resultCode = ResultCode.failure;
				res = false;
			}
		} catch (Exception e) {
			res = false;
			e.printStackTrace();
		}
		return res;
	}

}
