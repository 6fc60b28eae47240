/*
 * Shows one friend's nickname and score, fetched each time the scene refreshes. refresh clears the
 * text and starts a background task with the id set by setFriendId; the task runs
 * QueryUserInfoRequest and, on the UI thread, parses its JSON reply into the text view.
 */
package com.doodlemobile.gamecenter;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import android.os.AsyncTask;
import android.widget.TextView;

import com.doodlemobile.gamecenter.net.RequestExecutor;
import com.doodlemobile.gamecenter.request.QueryUserInfoRequest;
import com.doodlemobile.gamecenter.request.ResultCode;

/**
 * A friend's info, asked of the server with QueryUserInfoRequest.
 */
public class FriendInfoView extends Scene {
	private final TextView infoText;
	private String friendId;

	public FriendInfoView(GameCenterActivity activity) {
		super(activity);
		this.activity = activity;
		infoText = new TextView(activity);
		addView(infoText);
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	@Override
	public void refresh() {
		infoText.setText("");
		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... ids) {
				QueryUserInfoRequest request = new QueryUserInfoRequest(activity, ids[0]);
				// Null stands for any result but success, including a network error.
				return RequestExecutor.execute(request) == ResultCode.success ? request.getResponseText() : null;
			}

			@Override
			protected void onPostExecute(String info) {
				if (info == null) {
					infoText.setText("No information");
					return;
				}
				JSONObject data = (JSONObject) JSONValue.parse(info);
				// The nickname also goes to the activity through sendToActivity.
				sendToActivity((String) data.get("query-user-nickname"));
				Object score = data.get("query-user-score");
				// The score line is added only when the reply carries a score.
				infoText.setText(data.get("query-user-nickname") + (score == null ? "" : "\nScore: " + score));
			}
		}.execute(friendId);
	}
}
