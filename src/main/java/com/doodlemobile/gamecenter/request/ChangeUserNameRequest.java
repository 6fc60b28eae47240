/*
 * Builds and handles the API request that changes the user's name. buildRequest puts the app,
 * device, SDK and user identifiers, the new name and any stored Facebook ID into a JSON object. It
 * encrypts both the API name and that JSON with DesCipher and form-encodes them into the inherited
 * httpPost. handleResponse, on a success code, saves the returned Facebook ID and nickname when
 * present, plus the feature and all timestamps, and returns true; otherwise it returns false.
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

public final class ChangeUserNameRequest extends ApiRequest{
	Context context;
	JSONArray response = null;
	/**
	 * Defaults to empty, but the constructor always replaces it with the caller's value, even
	 * null.
	 */
	private String userName = "";
	
	public ChangeUserNameRequest(Context context, String userName) {   
		this.context = context;
		this.userName = userName;
		this.apiName = "ChangeUserName";
	}

	@Override
	public final HttpPost buildRequest() {
		JSONObject p = new JSONObject();
		// An exception while filling p is only printed, so the request still goes out with
		// whatever keys were added before it.
		try {	
			p.put("app-id", DoodleMobile.getAppId(context));
			p.put("mac-address", DoodleMobileSettings.getInstance(context).getDeviceIdentifier());
			p.put("device", DoodleMobileSettings.getInstance(context).getDeviceInfo());
			p.put("version", DoodleMobileSettings.getInstance(context).getSdkInfo());
			
			p.put("user-id", UserPrefs.getUserId());

			p.put("user-name", this.userName);
			
			if (UserPrefs.getFacebookId() != null) {
				p.put("facebook-id", UserPrefs.getFacebookId());
			}			
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
				
		List<NameValuePair> l = new ArrayList<NameValuePair> (4);
		// Only the api and param values are encrypted; the plain cipher=ciphered pair marks them
		// as such.
		l.add(new BasicNameValuePair("api",DesCipher.encrypt("changeusername")));
		l.add(new BasicNameValuePair("param",DesCipher.encrypt(p.toString())));
		l.add(new BasicNameValuePair("cipher","ciphered"));
		Logger.warn("ChangeUserName param: " + p.toString());
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(l,"utf-8"));					
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return httpPost;	
	}

	@Override
	public final boolean handleResponse(ServerResponse response) {
		boolean toReturn = false;
		try{
			if (response.getCode() == ResultCode.success) {
				JSONObject r = response.getData();
				try {						
						if (r.containsKey("facebook-id")) {
							UserPrefs.setFacebookId((String)r.get("facebook-id"));
						}						
						
						// The nickname the server returns is what gets saved locally, not the name
						// that was sent, and only when the key is present.
						String nickName = (String) r.get("user-nickname");
						if (nickName != null) {
							UserPrefs.setNickname(nickName);
						}				
						
						// The casts to Long rely on json-simple numbers; a missing key passes null
						// to the setter, and a wrong type is caught below, leaving toReturn false.
						TimestampStore.setFeatureTimestamp((Long) r.get("feature-timestamp"));
						TimestampStore.setAllTimestamp((Long) r.get("all-timestamp"));

					toReturn = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				toReturn = false;
				// Only a non-success server code sets resultCode here; exceptions on the success
				// path leave it unchanged.
				resultCode = ResultCode.failure;
			}			
		}catch(Exception e){
			e.printStackTrace();
			toReturn = false;
		}
		return toReturn;
	}  
}
