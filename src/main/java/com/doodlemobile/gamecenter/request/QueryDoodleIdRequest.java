/*
 * Asks the queryid API for this device's account and refreshes the locally stored profile from the
 * answer. buildRequest sends the app id, device identifier, device and SDK info and, when one is
 * stored, the facebook id. It encrypts these with the api name into a UTF-8 form body on the
 * inherited httpPost; both timeouts are 60000. On a success code, handleResponse stores the user
 * id, nickname, head-icon, feature and overall timestamps, feature filename, facebook id and level
 * and XP figures.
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

public final class QueryDoodleIdRequest extends ApiRequest {
	

	JSONArray result = null;
	Context context;

	public QueryDoodleIdRequest(Context ctx) {
		context = ctx;
		this.apiName = "QueryDoodleID";
	}

	@Override
	public final HttpPost buildRequest() {
		JSONObject param = new JSONObject();
		
		try {
			// No user-id goes out; the payload offers the device identifier and the optional
			// facebook id for the server to match.
			param.put("app-id", DoodleMobile.getAppId(context));
			param.put("mac-address",DoodleMobileSettings.getInstance(context).getDeviceIdentifier());
			DoodleMobileSettings.getInstance(context);
			param.put("device", DoodleMobileSettings.getDeviceInfo());
			DoodleMobileSettings.getInstance(context);
			param.put("version", DoodleMobileSettings.getSdkInfo());
			if (UserPrefs.getFacebookId() != null) {
				param.put("facebook-id", UserPrefs.getFacebookId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
		nameValuePairs.add(new BasicNameValuePair("api", DesCipher
				.encrypt("queryid")));
		nameValuePairs.add(new BasicNameValuePair("param", DesCipher
				.encrypt(param.toString())));
		nameValuePairs.add(new BasicNameValuePair("cipher", "ciphered"));

		Logger.warn("QueryDoodleID param: " + param.toString());
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return httpPost;
	}

	@Override
	public final int getReadTimeout() {
		return 60000;
	}

	@Override
	public final int getConnectTimeout() {
		return 60000;
	}

	@Override
	public final boolean handleResponse(ServerResponse response) {
		boolean res = true;
		try {
			if (response.getCode() == ResultCode.success) {
				JSONObject data = response.getData();
				try {
					// A missing user-id yields null and keeps the stored id; a present one is set
					// and then saved at once.
					String userId =  (String) data.get("user-id");

					if (userId != null) {
						UserPrefs.setUserId(userId);
						UserPrefs.save();
					}
					
					String nickname = (String) data.get("user-nickname");

					if (nickname != null) {
						UserPrefs.setNickname(nickname);
					}

					if (data.containsKey("user-headicon-timestamp")) {
						
						TimestampStore
								.setUserHeadIconTimestamp((Long) data
										.get("user-headicon-timestamp"));
					}
					
					// This is read without containsKey. If the cast throws, the user id and
					// nickname are already stored, but the facebook id, overall timestamp and
					// level data below are not.
					TimestampStore
							.setFeatureTimestamp((Long) data
									.get("feature-timestamp"));

					if (data.containsKey("feature-filename")) {
						String feature = (String) data.get("feature-filename");
						if (feature != null) {
							UserPrefs.setFeatureFilename(feature);
						}
					}

					// An absent facebook-id sets the stored facebook id to null, so the local
					// value matches the reply.
					if (data.containsKey("facebook-id"))
						UserPrefs.setFacebookId((String) data
								.get("facebook-id"));
					else {
						UserPrefs.setFacebookId(null);
					}
					TimestampStore
							.setAllTimestamp((Long) data.get("all-timestamp"));

					// The level and XP figures are each optional and cast to Long, the type
					// json-simple uses for integral numbers.
					if (data.containsKey("query-user-level")) {
						UserPrefs.setUserLevel((Long) data
								.get("query-user-level"));
					}
					if (data.containsKey("query-user-xp")) {
						UserPrefs.setUserXp((Long) data.get("query-user-xp"));
					}
					if (data.containsKey("query-user-nextxp")) {
						UserPrefs.setUserNextXp((Long) data
								.get("query-user-nextxp"));
					}
					if (data.containsKey("query-user-totalxp")) {
						UserPrefs.setUserTotalXp((Long) data
								.get("query-user-totalxp"));
					}

				} catch (Exception e) {
					res = false;
					e.printStackTrace();
				}

			} else {
				// Only this branch sets resultCode; the exception paths return false without
				// touching it.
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
