/*
 * Parses a raw response body as JSON and stores its msg, code and data entries on itself. Its
 * getters fall back to ResultCode.failure or null instead of throwing.
 */
package com.doodlemobile.gamecenter.request;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public final class ServerResponse extends JSONObject {
	public ServerResponse(byte[] bytes) {
		super();
		
		try {
			// Decodes with the platform default charset.
			String jstr = new String(bytes);
			
			// Unparseable or non-object input throws; the catch leaves this map empty.
			JSONObject jsonResponse = (JSONObject) JSONValue.parse(jstr);
			this.put("msg", (String) jsonResponse.get("msg"));
			this.put("code", (Long) jsonResponse.get("code"));
			this.put("data", jsonResponse.get("data"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public long getCode() {
		long ret = ResultCode.failure;
		try {
			// A missing code unboxes null and throws, so failure is returned.
			final long code = (Long)this.get("code");
			ret = code;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	public JSONObject getData() {
		
		JSONObject ret = null;
		try {
			ret = (JSONObject) this.get("data");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

}
