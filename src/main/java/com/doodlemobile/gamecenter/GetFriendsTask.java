/*
 * Runs FriendsView.fetchFriends on an AsyncTask background thread and turns its result code into a
 * Boolean. Back on the UI thread, success posts a message to the view's handler, which binds the
 * adapter; failure leaves the list as it was.
 */
package com.doodlemobile.gamecenter;

import android.os.AsyncTask;
import android.os.Message;

import com.doodlemobile.gamecenter.request.ResultCode;
import com.doodlemobile.gamecenter.util.Logger;

class GetFriendsTask extends AsyncTask {

	final FriendsView view;

	GetFriendsTask(FriendsView view) {
		super();
		this.view = view;
	}

	protected Object doInBackground(Object[] params) {

		Integer result = view.fetchFriends();

		Logger.warn("Friends Activity query friends: " + view.friends.size());
		if (ResultCode.success == result) {
			return Boolean.valueOf(true);
		}
		
		return Boolean.valueOf(false);
	}

	protected void onPostExecute(Object result) {

		if (((Boolean) result).booleanValue() == true) {
			Message msg = new Message();
			// The handler ignores what; any message triggers showAdapter.
			msg.what = 30001;
			view.handler.sendMessage(msg);
		}
	}

	public void onPreExecute() {

	}
}
