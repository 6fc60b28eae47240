/*
 * Builds and handles the API request that uploads a new user head icon. buildRequest puts the app,
 * device, SDK and user identifiers and the text-encoded icon into a JSON object. It encrypts both
 * the API name and that JSON with DesCipher and form-encodes them into the inherited httpPost.
 * handleResponse, on a success code, stores the head-icon timestamp and Facebook ID when present,
 * plus the feature and all timestamps, and returns true; otherwise it returns false.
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
import com.doodlemobile.gamecenter.util.Logger;
import com.doodlemobile.gamecenter.util.TextCodec;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public final class ChangeUserHeadIconRequest extends ApiRequest{
	Context context;
	JSONArray response = null;
	/**
	 * Raw image bytes from the caller, turned into text by TextCodec in buildRequest before they
	 * go into the JSON.
	 */
	private byte[] headIcon = null;
	
	public ChangeUserHeadIconRequest(Context context, byte[] icon) {   
		this.context = context;
		this.headIcon = icon;
		this.apiName = "ChangeUserHeadIcon";
	}

	@Override
	public final HttpPost buildRequest() {
		JSONObject p = new JSONObject();
		// An exception while filling p is only printed, so the request is still sent with whatever
		// keys were added before it.
		try {	
			p.put("app-id", DoodleMobile.getAppId(context));
			p.put("mac-address", DoodleMobileSettings.getInstance(context).getDeviceIdentifier());
			p.put("device", DoodleMobileSettings.getInstance(context).getDeviceInfo());
			p.put("version", DoodleMobileSettings.getInstance(context).getSdkInfo());
			
			p.put("user-id", UserPrefs.getUserId());
			Log.w("devuser", "user-id = " + UserPrefs.getUserId());
			
			if (UserPrefs.getFacebookId() != null) {
				p.put("facebook-id", UserPrefs.getFacebookId());
			}				
			
				
			byte[] iconcode = TextCodec.encode(this.headIcon);
			// new String here uses the platform default charset to turn the encoded bytes into the
			// JSON value.
			p.put("user-headicon", new String(iconcode));
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
				
				
		// Only the api and param values are encrypted; the plain cipher=ciphered pair marks them
		// as such.
		List<NameValuePair> l = new ArrayList<NameValuePair> (4);
		l.add(new BasicNameValuePair("api",DesCipher.encrypt("changeuserheadicon")));
		l.add(new BasicNameValuePair("param",DesCipher.encrypt(p.toString())));
		l.add(new BasicNameValuePair("cipher","ciphered"));
		
		// This logs the JSON before encryption, including the full encoded icon.
		Logger.warn("ChangeUserHeadicon param: " + p.toString());
		
		try {
			// If the encoding is rejected, the entity is left unset and httpPost is still
			// returned.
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
					if (r.containsKey("user-headicon-timestamp")) {
						// The cast to Long relies on json-simple parsing whole numbers as Long;
						// any other type throws ClassCastException, which the inner catch handles,
						// leaving toReturn false.
						TimestampStore.setUserHeadIconTimestamp((Long) r.get("user-headicon-timestamp"));
					}
					
					if (r.containsKey("facebook-id")) {
						UserPrefs.setFacebookId((String)r.get("facebook-id"));
					}
									
					// These two keys are read without containsKey, so a missing key passes null
					// straight to the setter.
					TimestampStore.setFeatureTimestamp((Long) r.get("feature-timestamp"));
					TimestampStore.setAllTimestamp((Long) r.get("all-timestamp"));				
					
								
					// This is reached only if every store above succeeded; a failure part way
					// keeps the earlier values saved but returns false.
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
