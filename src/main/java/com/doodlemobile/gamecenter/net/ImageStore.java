/*
 * Downloads the body at a URL as bytes with Apache HttpClient, returning null on a non-200 status.
 * downloadBytes rebuilds the URI and issues a GET; if anything throws, it logs and tries once more
 * through downloadBytesFallback, which repeats the same request with a new client. Each attempt
 * shuts down its own client's connection manager in finally.
 */
package com.doodlemobile.gamecenter.net;

import android.util.Log;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public final class ImageStore {
	public static byte[] downloadBytes(String imageUrl) {
		byte[] darray = null;
		HttpClient httpClient = null;
		try {
			HttpParams params = new BasicHttpParams();
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();

			httpClient = new DefaultHttpClient();

			URI url = new URI(imageUrl);
			// Only scheme, host, port and path are carried over; the query is built from the nvps
			// list, which stays empty, instead of imageUrl's own query, and the fragment is
			// dropped.
			URI uri = URIUtils.createURI(url.getScheme(), url.getHost(),
					url.getPort(), url.getPath(),
					URLEncodedUtils.format(nvps, HTTP.UTF_8), null);
			HttpGet httpPut = new HttpGet(uri);
			HttpResponse resp = httpClient.execute(httpPut);
			// On a non-200 status the request is aborted and null is returned; no retry happens,
			// because the retry runs only when an exception is thrown.
			if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				httpPut.abort();
				darray = null;
			} else {
				darray = EntityUtils.toByteArray(resp.getEntity());
			}
		} catch (Exception e) {
			try {
				Log.w("ssc", "getImageFromNet error" + e.getMessage());
				// try again
				darray = downloadBytesFallback(imageUrl);
				// A null or empty retry result is turned into an exception that the empty catch
				// swallows, so darray keeps whatever the fallback returned.
				if (darray == null || darray.length == 0) {
					throw new Exception();
				}
			} catch (Throwable e2) {
			}

		} catch (Throwable e) {
		} finally {
			// httpClient is still null if anything before its construction threw.
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		return darray;
	}
	
	private static byte[] downloadBytesFallback(String imageUrl) {
		byte[] darray = null;
		HttpClient httpClient = new DefaultHttpClient();
		String newUrl = imageUrl;
		try {
			HttpParams params = new BasicHttpParams();
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();

			URI url = new URI(newUrl);
			URI uri = URIUtils.createURI(url.getScheme(), url.getHost(),
					url.getPort(), url.getPath(),
					URLEncodedUtils.format(nvps, HTTP.UTF_8), null);
			HttpGet httpPut = new HttpGet(uri);
			HttpResponse resp = httpClient.execute(httpPut);
			if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				httpPut.abort();
				darray = null;
			} else {
				darray = EntityUtils.toByteArray(resp.getEntity());
			}
		} catch (Exception e) {
			Log.w("ssc", "getImageFromNet error" + e.getMessage());
		} finally {
			try {
				httpClient.getConnectionManager().shutdown();
			} catch (Exception e2) {

			}
		}
		return darray;
	}
}
