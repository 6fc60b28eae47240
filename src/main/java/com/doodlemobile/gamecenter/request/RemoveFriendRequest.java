/*
 * Asks the server to remove the user identified by queryUserId from the current user's friends,
 * and applies the reply to local state. buildRequest assembles app, device and SDK identifiers,
 * the optional Facebook id, the target id and the current user id into JSON. It encrypts that JSON
 * and the API name "removefriend" with DesCipher and attaches them as a UTF-8 form body to the
 * inherited httpPost. handleResponse copies user and timestamp fields from a successful reply into
 * UserPrefs and TimestampStore, returning true only when every step completes. Both timeouts are
 * 60 * 1000.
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

public final class RemoveFriendRequest extends ApiRequest {
	Context context;

	public RemoveFriendRequest(Context context, String queryUserId) {

		this.context = context;
		this.queryUserId = queryUserId;
		this.apiName = "RemoveFriend";
	}

	@Override
	public boolean handleResponse(ServerResponse response) {
		boolean result = false;

		try {
			long code = response.getCode();
			// A non-success code sets resultCode to failure and returns false without touching
			// local state.
			if (code == ResultCode.success) {
				JSONObject jsonData = response.getData();
				// A null "data" object makes this throw; the outer catch returns false.
				this.responseText = jsonData.toJSONString();

				try {
					String str = (String) jsonData.get("user-id");
					if (str != null) {
						// The user id is written and saved immediately, so it persists even if a
						// later step in this block throws.
						UserPrefs.setUserId(str);
						UserPrefs.save();
					}

					str = (String) jsonData
							.get("user-nickname");
					if (str != null) {
						UserPrefs.setNickname(str);
					}

					if (jsonData.containsKey("user-headicon-timestamp")) {
						TimestampStore
								.setUserHeadIconTimestamp((Long) jsonData
										.get("user-headicon-timestamp"));
					}

					if (jsonData.containsKey("facebook-id")) {
						UserPrefs.setFacebookId((String) jsonData
								.get("facebook-id"));
					}

					// No containsKey guard here: a missing "feature-timestamp" unboxes null,
					// throws, and leaves result false after earlier fields were already stored.
					long timestamp = (Long) jsonData
							.get("feature-timestamp");
					TimestampStore.setFeatureTimestamp(timestamp);

					if (jsonData.containsKey("feature-filename")) {
						str = (String) jsonData
								.get("feature-filename");
						if (str != null) {
							UserPrefs.setFeatureFilename(str);
						}
					}

					// A missing "all-timestamp" also throws here, before result becomes true.
					timestamp = (Long) jsonData.get("all-timestamp");
					TimestampStore.setAllTimestamp(timestamp);

					result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				this.resultCode = ResultCode.failure;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public int getReadTimeout() {

		return 60 * 1000;
	}

	@Override
	public int getConnectTimeout() {

		return 60 * 1000;
	}

	@Override
	public HttpPost buildRequest() {
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("app-id", DoodleMobile.getAppId(context));
			jsonParam.put("mac-address",
					DoodleMobileSettings.getInstance(context)
							.getDeviceIdentifier());
			DoodleMobileSettings.getInstance(context);
			jsonParam.put("device",
					DoodleMobileSettings.getDeviceInfo());
			DoodleMobileSettings.getInstance(context);
			jsonParam.put("version",
					DoodleMobileSettings.getSdkInfo());

			// The "facebook-id" key is sent only when a stored id exists, so the server sees no
			// key rather than JSON null.
			if (UserPrefs.getFacebookId() != null) {
				jsonParam.put("facebook-id", UserPrefs.getFacebookId());
			}

			// The friend to remove is identified by queryUserId, the value passed to the
			// constructor.
			jsonParam.put("query-user-id", queryUserId);
			jsonParam.put("user-id", UserPrefs.getUserId());

		} catch (Exception e) {
			e.printStackTrace();
		}

		List<NameValuePair> pairs = new ArrayList<NameValuePair>(4);
		pairs.add(new BasicNameValuePair("api", DesCipher
				.encrypt("removefriend")));
		// The whole JSON payload travels as one encrypted "param" value.
		pairs.add(new BasicNameValuePair("param", DesCipher.encrypt(jsonParam
				.toString())));
		pairs.add(new BasicNameValuePair("cipher",
				"ciphered"));

		Logger.warn("AddFriend param: " + jsonParam.toString());
		try {
			// On an encoding error the entity stays unset and httpPost is still returned.
			httpPost.setEntity(new UrlEncodedFormEntity(pairs, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return httpPost;
	}

	String queryUserId = null;

	JSONArray lastStatus = null;
}
