/*
 * Posts one ApiRequest to the server and turns the outcome into a result code. Each call builds
 * its own HTTP client with the request's timeouts, decrypts a 200 reply with DesCipher, wraps it
 * in a ServerResponse and lets the request judge it; the client is closed on every path.
 */
package com.doodlemobile.gamecenter.net;

import com.doodlemobile.gamecenter.request.ApiRequest;
import com.doodlemobile.gamecenter.request.DesCipher;
import com.doodlemobile.gamecenter.request.ResultCode;
import com.doodlemobile.gamecenter.request.ServerResponse;
import com.doodlemobile.gamecenter.util.Logger;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Sends an API request over plain HTTP (the API address is a setting) and hands the decrypted reply to it; runs off the UI thread.
 */
public final class RequestExecutor {

	/** Returns ResultCode.success, failure, or networkError when the server cannot be reached. */
	public static int execute(ApiRequest request) {
		HttpPost post = request.buildRequest();
		// Both timeouts are in milliseconds; ApiRequest gives 30000 unless a request overrides
		// them.
		post.setConfig(RequestConfig.custom().setConnectTimeout(request.getConnectTimeout())
				.setSocketTimeout(request.getReadTimeout()).build());
		// Only the http scheme is registered, so an https address cannot be sent.
		CloseableHttpClient client = HttpClients.custom().setConnectionManager(
				new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
		try {
			HttpResponse response = client.execute(post);
			// Any status but 200 is a failure, and the body is not read.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				Logger.warn("server answered " + response.getStatusLine());
				return ResultCode.failure;
			}
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			ServerResponse reply = new ServerResponse(DesCipher.decrypt(body).getBytes("UTF-8"));
			return request.handleResponse(reply) ? ResultCode.success : ResultCode.failure;
		} catch (IOException e) {
			Logger.warn("network error: " + e);
			// IOException covers connect and read failures, including timeouts.
			return ResultCode.networkError;
		} finally {
			// A failure to close is ignored so the code already chosen is returned.
			try {
				client.close();
			} catch (IOException ignored) {
			}
		}
	}
}
