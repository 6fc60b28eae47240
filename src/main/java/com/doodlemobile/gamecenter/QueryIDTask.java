/*
 * Runs an on-start-session request on a background thread and reduces the executor's result to
 * success, network error or failure. The first Context passed to execute builds the request.
 * onPreExecute and onPostExecute are empty, so the returned code is not acted on inside this
 * class. lastTimestamp records when the request began so that timing can be logged.
 */
package com.doodlemobile.gamecenter;

import android.content.Context;
import android.os.AsyncTask;

import com.doodlemobile.gamecenter.net.RequestExecutor;
import com.doodlemobile.gamecenter.util.Logger;
import com.doodlemobile.gamecenter.request.OnStartSessionRequest;
import com.doodlemobile.gamecenter.request.ResultCode;

public class QueryIDTask extends AsyncTask<Context, Object, Object>{

	/**
	 * Start time of the latest request in milliseconds; null until doInBackground sets it.
	 */
	Long lastTimestamp = null;
	
	
	public QueryIDTask() {
	}	

	@Override
	public void onPreExecute() {

	}
	
	@Override
	protected Object doInBackground(Context... contexts) {	
		Context context = contexts[0];
		OnStartSessionRequest request = new OnStartSessionRequest(context);
		if (lastTimestamp != null) {
			Logger.warn("on startSession network begin time: " + lastTimestamp + "  duration: " + (System.currentTimeMillis() - lastTimestamp));
		}
		lastTimestamp = System.currentTimeMillis();
		final int result = RequestExecutor.execute(request);
		
		// Any code other than success or networkError collapses to failure; for example, a raw
		// result of 5 returns ResultCode.failure, which is 1.
		Integer toReturn = ResultCode.success;
		if (result != ResultCode.success) {			
			if (ResultCode.networkError == result) {				
				toReturn = ResultCode.networkError;
			} else {
				toReturn = ResultCode.failure;
			}
		} else {	
			// On success, this logs the time elapsed since the request started and then resets
			// lastTimestamp to the current time.
			if (lastTimestamp != null) {
				Logger.warn("on startSession network done time: " + lastTimestamp + "  duration: " + (System.currentTimeMillis() - lastTimestamp));
			}
			lastTimestamp = System.currentTimeMillis();			
		}	
		return toReturn;
	}
	@Override
	protected void onPostExecute(Object result) {
		
	}
}
