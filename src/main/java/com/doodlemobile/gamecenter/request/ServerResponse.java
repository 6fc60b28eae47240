package com.doodlemobile.gamecenter.request;

import a.a.a.c;
import a.a.a.d;

public final class ServerResponse extends c {
	public ServerResponse(byte[] bytes) {
		super();
		
		try {
			String jstr = new String(bytes);
			
			c jsonResponse = (c) d.a(jstr);
			this.put("msg", (String) jsonResponse.get("msg"));
			this.put("code", (Long) jsonResponse.get("code"));
			this.put("data", (Object)jsonResponse.get("data"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public long getCode() {
		long ret = ResultCode.failure;
		try {
			final long code = (Long)this.get("code");
			ret = code;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	public c getData() {
		
		c ret = null;
		try {
			ret = (c) this.get("data");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

}
