/*
 * Sends a caller-supplied friend data string to the importfacebookfriends API and folds the reply
 * into local preferences. The constructor keeps the string. buildRequest places it under data
 * beside the user id, app id, device identifier, device and SDK info and the stored facebook id.
 * It then encrypts the api name and the JSON into a UTF-8 form body on the inherited httpPost. On
 * a success code, handleResponse updates the facebook id, the nickname and the feature and overall
 * timestamps.
 */
package com.doodlemobile.gamecenter.request;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import android.content.Context;

import com.doodlemobile.gamecenter.DoodleMobile;
import com.doodlemobile.gamecenter.DoodleMobileSettings;
import com.doodlemobile.gamecenter.data.TimestampStore;
import com.doodlemobile.gamecenter.data.UserPrefs;
import com.doodlemobile.gamecenter.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public final class ImportFacebookFriendsRequest extends ApiRequest {
	private int stage;

	JSONArray result = null;
	Context context;
	private String requestData;

	/**
	 * The data string is put into the JSON as given; a null string still adds the data key,
	 * serialized as JSON null.
	 */
	public ImportFacebookFriendsRequest(Context ctx, String data) {
		context = ctx;
		requestData = data;
		stage = 1;
		this.apiName = "ImportFacebookFriends";
	}

	@Override
	public final HttpPost buildRequest() {
		JSONObject param = new JSONObject();

		try {

			param.put("user-id", UserPrefs.getUserId());
			param.put("app-id", DoodleMobile.getAppId(context));
			param.put("mac-address",
					DoodleMobileSettings.getInstance(context)
							.getDeviceIdentifier());
			DoodleMobileSettings.getInstance(context);
			param.put("device", DoodleMobileSettings.getDeviceInfo());
			DoodleMobileSettings.getInstance(context);
			param.put("version", DoodleMobileSettings.getSdkInfo());
			if (UserPrefs.getFacebookId() != null) {
				param.put("facebook-id", UserPrefs.getFacebookId());
			}
			param.put("data", requestData);

		} catch (Exception e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
		nameValuePairs.add(new BasicNameValuePair("api",
				DesCipher.encrypt("importfacebookfriends")));
		nameValuePairs.add(new BasicNameValuePair("param", DesCipher
				.encrypt(param.toString())));
		nameValuePairs.add(new BasicNameValuePair("cipher", "ciphered"));

		Logger.warn("ImportFriends param: " + param.toString());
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
					
					// Every update here is guarded by containsKey, unlike the other requests in
					// this package, so a success reply without a timestamp key leaves that stored
					// timestamp alone and still returns true.
					if (data.containsKey("facebook-id")) {
						UserPrefs.setFacebookId((String) data
								.get("facebook-id"));
					}
					if (data.containsKey("user-nickname")) {
						// A key present with a null value is skipped, keeping the current
						// nickname.
						String nickname =(String) data.get("user-nickname");

						if (nickname != null) {
							UserPrefs.setNickname(nickname);
						}
					}
					
					if (data.containsKey("feature-timestamp")) {
						TimestampStore.setFeatureTimestamp((Long) data
								.get("feature-timestamp"));
					}
					if (data.containsKey("all-timestamp")) {
						TimestampStore.setAllTimestamp((Long) data
								.get("all-timestamp"));
					}
					
				} catch (Exception e) {
					res = false;
					e.printStackTrace();
				}

			} else {
				// A non-success code marks resultCode as failure and applies none of the reply.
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
