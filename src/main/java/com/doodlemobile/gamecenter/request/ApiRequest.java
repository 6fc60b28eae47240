package com.doodlemobile.gamecenter.request;

import org.apache.http.client.methods.HttpPost;

/**
 * One call of the game-center API: all calls post to one address, and the form's "api" field
 * names the operation. RequestExecutor sends what buildRequest returns and hands the reply to
 * handleResponse.
 */
public abstract class ApiRequest {
	/** The API address: a setting, pointing at the server on this machine by default. */
	public static String apiUrl = "http://127.0.0.1:8643/api";

	protected String apiName;
	protected int resultCode = ResultCode.success;
	protected String responseText;
	/**
	 * Read from apiUrl when the request is constructed, so a later change affects only new
	 * requests.
	 */
	protected final HttpPost httpPost = new HttpPost(apiUrl);

	public abstract HttpPost buildRequest();

	/** The reply's data as JSON text, for the requests that keep it. */
	public String getResponseText() {
		return responseText;
	}

	public int getConnectTimeout() {
		// In milliseconds, and a subclass may override it, as it may the read timeout.
		return 30000;
	}

	public int getReadTimeout() {
		return 30000;
	}

	/** True when the reply was a success and what it carries was kept. */
	public abstract boolean handleResponse(ServerResponse response);
}
