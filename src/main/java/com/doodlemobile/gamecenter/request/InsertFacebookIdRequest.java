/*
 * Posts a caller-supplied data string to the insertfacebookid API and stores the facebook id and
 * timestamps the server sends back. The constructor keeps the string. buildRequest adds it next to
 * the user id, app id, device identifier, device and SDK info, then encrypts the api name and the
 * JSON and sets them as a UTF-8 form body on the inherited httpPost. handleResponse applies the
 * reply only when the code is success.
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

public final class InsertFacebookIdRequest extends ApiRequest {

	JSONArray result = null;
	Context context;
	private String requestData;

	public InsertFacebookIdRequest(Context ctx, String data) {
		context = ctx;
		requestData = data;
		this.apiName = "InsertFaceBookId";
	}

	@Override
	public final HttpPost buildRequest() {
		JSONObject param = new JSONObject();

		try {

			param.put("user-id", UserPrefs.getUserId());
			param.put("data", requestData);

			param.put("app-id", DoodleMobile.getAppId(context));
			param.put("mac-address",
					DoodleMobileSettings.getInstance(context)
							.getDeviceIdentifier());
			DoodleMobileSettings.getInstance(context);
			param.put("device", DoodleMobileSettings.getDeviceInfo());
			DoodleMobileSettings.getInstance(context);
			param.put("version", DoodleMobileSettings.getSdkInfo());

		} catch (Exception e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
		nameValuePairs.add(new BasicNameValuePair("api",
				DesCipher.encrypt("insertfacebookid")));
		nameValuePairs.add(new BasicNameValuePair("param", DesCipher
				.encrypt(param.toString())));
		nameValuePairs.add(new BasicNameValuePair("cipher", "ciphered"));

		Logger.warn("InsertFacebookId param: " + param.toString());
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
					// The facebook id changes only when the key is present; an absent key keeps
					// the stored id.
					if (data.containsKey("facebook-id")) {
						UserPrefs.setFacebookId((String) data
								.get("facebook-id"));
					}
					// Both timestamps are read without containsKey, so a missing key hands null to
					// the setter. A value that is not a Long throws into the catch below after the
					// facebook id has already been stored.
					TimestampStore
							.setFeatureTimestamp((Long) data
									.get("feature-timestamp"));
					
					TimestampStore.setAllTimestamp((Long) data
							.get("all-timestamp"));

				} catch (Exception e) {
					res = false;
					e.printStackTrace();
				}

			} else {
				// Only this branch sets resultCode; the exception paths just return false.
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
