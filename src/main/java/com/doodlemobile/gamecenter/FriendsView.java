/*
 * Shows the player's friends as a list scene. The constructor inflates the layout, wires the
 * scroll listener and starts a GetFriendsTask. The task calls fetchFriends off the UI thread,
 * which runs the request and parses its JSON into friends; on success it messages handler, and
 * handler binds a new FriendsAdapter through showAdapter. The scroll listener records scrollState
 * for the adapter, pauses avatar loading while flinging and resumes pending loads otherwise.
 */
package com.doodlemobile.gamecenter;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.doodlemobile.gamecenter.data.UserPrefs;
import com.doodlemobile.gamecenter.request.FriendsPlaySameGameRequest;
import com.doodlemobile.gamecenter.request.ResultCode;
import com.doodlemobile.gamecenter.net.RequestExecutor;
import com.doodlemobile.gamecenter.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

/**
 * 好友列表
 * 
 */
public class FriendsView extends Scene {
	ListView listView = null;

	GetFriendsTask fetchTask = null;

	RelativeLayout layout = null;

	TextView titleView = null;

	ArrayList friends = new ArrayList();

	boolean firstLoad = true;

	/**
	 * Pool for avatar downloads, shared by every FriendsAdapter. FriendsAdapter creates and tears
	 * it down under the activity's lock, and it is null while stopped.
	 */
	static ExecutorService executor;

	/**
	 * Last state reported by the scroll listener; 2 is AbsListView's fling state.
	 */
	int scrollState;

	/**
	 * Any message rebuilds the adapter; GetFriendsTask posts one only after a successful fetch.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message message) {
			showAdapter();
		}
	};

	FriendsAdapter adapter = null;

	public FriendsView(GameCenterActivity activity) {
		super(activity);

		this.activity = activity;

		LayoutInflater inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.layout = ((RelativeLayout) inflater.inflate(
				ResourceFileManager.getIdentifier(DoodleMobileSettings.getInstance(
						getContext()).packageName, "layout",
						"dm_friends_view"), this));

		titleView = ((TextView) layout
				.findViewById(ResourceFileManager.getIdentifier(
						DoodleMobileSettings
								.getInstance(this.activity).packageName,
						"id", "friends_title")));

		listView = ((ListView) layout
				.findViewById(ResourceFileManager.getIdentifier(
						DoodleMobileSettings
								.getInstance(this.activity).packageName,
						"id", "moregame_list")));

		listView.setOnScrollListener(scrollListener);

		startFetch();

		sendToActivity(activity
				.getString(ResourceFileManager.getIdentifier(
						DoodleMobileSettings.getInstance(this.activity).packageName,
						"string", "dm_friendsIconLabel")));
	}

	/**
	 * The two arrays arrive as JSON strings nested in the root object, so each is parsed a second
	 * time. Playing friends come first, or a placeholder entry when there are none; a divider
	 * entry precedes non-playing friends only if there are some. For example, 0 playing and 3 not
	 * playing give 5 entries: the placeholder, the divider and three friends. Any exception stops
	 * parsing and keeps the entries already added.
	 */
	private void parseFriends(String json) {
		friends.clear();

		Logger.warn("parseFriends query friends: start: " + json);
		try {
			JSONObject root = (JSONObject) JSONValue
					.parse(new String(json));

			Logger.warn("parseFriends query friends: friends-play-the-same-game");

			JSONArray friendsPlaying = (JSONArray) JSONValue
					.parse((String) root.get("friends-play-the-game"));

			JSONArray friendsNotPlaying = (JSONArray) JSONValue
					.parse((String) root.get("friends-not-play-the-game"));

			Logger.warn("parseFriends query friends: friends_play_the_game "
					+ friendsPlaying.size());

			if (friendsPlaying.size() > 0) {
				for (int index = 0; index < friendsPlaying.size(); index++) {
					Friends friend = new Friends();

					JSONObject entry = (JSONObject) friendsPlaying
							.get(index);

					friend.setId((String) entry.get("friend-id"));

					friend.setName((String) entry.get("friend-name"));

					// A missing or non-Boolean hasavatar value throws here and ends parsing.
					friend.setHasAvatar((Boolean) entry
							.get("hasavatar"));

					friends.add(friend);
				}
			} else {
				Friends nofriendsplaythesamegame = new Friends();
				nofriendsplaythesamegame.setId("---------------nofriendsplaythesamegame---------------");

				friends.add(nofriendsplaythesamegame);
			}

			if (friendsNotPlaying.size() > 0) {

				Friends nofriendsplaythesamegame = new Friends();
				nofriendsplaythesamegame.setId("---------------fengexian---------------");

				friends.add(nofriendsplaythesamegame);

				Logger.warn("parseFriends query friends: friends_not_play_the_game "
						+ friendsNotPlaying.size());

				for (int index = 0; index < friendsNotPlaying.size(); index++) {
					Friends friend = new Friends();

					JSONObject entry = (JSONObject) friendsNotPlaying
							.get(index);

					friend.setId((String) entry.get("friend-id"));

					friend.setName((String) entry.get("friend-name"));

					friend.setHasAvatar((Boolean) entry
							.get("hasavatar"));

					friends.add(friend);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void refreshWithTitle() {
		sendToActivity(activity.getString(ResourceFileManager.getIdentifier(
				DoodleMobileSettings.getInstance(activity).packageName,
				"string", "dm_friendsIconLabel")));
		refresh();
	}

	@Override
	public final void refresh() {
		if (UserPrefs.getPlayerName() != null) {
			titleView.setText("Friends  With " + UserPrefs.getPlayerName());
		} else {
			titleView.setText("Friends");
		}

		// The constructor's startFetch already cleared firstLoad, so refresh only updates the
		// title unless firstLoad is set true again.
		if (firstLoad) {
			startFetch();
		}
	}

	public final void startFetch() {
		this.fetchTask = new GetFriendsTask(this);
		this.fetchTask.execute(new Integer[0]);
		firstLoad = false;
	}

	/**
	 * Runs on the task's background thread. A network error code is passed through and any other
	 * non-success code becomes failure; only success parses the response.
	 */
	public final Integer fetchFriends() {
		FriendsPlaySameGameRequest friendsRequest = new FriendsPlaySameGameRequest(
				activity);

		Long timestamp = 0L;

		if (timestamp != null) {
			Logger.warn("Friends Activity network begin time: "
					+ timestamp
					+ "  duration: "
					+ (System.currentTimeMillis() - (Long) timestamp));
		}

		timestamp = System.currentTimeMillis();

		int ret = RequestExecutor.execute(friendsRequest);

		if (ret != ResultCode.success) {
			if (ResultCode.networkError == ret) {
				return Integer.valueOf(ResultCode.networkError);
			} else {
				return Integer.valueOf(ResultCode.failure);
			}
		}

		parseFriends(friendsRequest.friendsPlaySameGame);

		if (timestamp != null) {
			Logger.warn("Friends Activity network done time: "
					+ timestamp
					+ "  duration: "
					+ (System.currentTimeMillis() - (Long) timestamp));
		}
		timestamp = System.currentTimeMillis();
		return Integer.valueOf(ResultCode.success);
	}

	/**
	 * Builds a new adapter over the same friends list each time, then sets the title from the
	 * stored player name.
	 */
	public final void showAdapter() {
		adapter = new FriendsAdapter(
				this,
				activity,
				ResourceFileManager.getIdentifier(DoodleMobileSettings.getInstance(activity).packageName, "layout", "dm_moregame_listitem"),
				friends);
		
		listView.setAdapter(adapter);
		
		if (UserPrefs.getPlayerName() != null) {
			titleView.setText("Friends  With " + UserPrefs.getPlayerName());
		} else {
			titleView.setText("Friends");
		}
	}

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		public void onScroll(AbsListView listview, int firstVisible,
				int visibleCount, int totalCount) {
		}

		// Flinging (state 2) stops the executor and cancels queued deliveries; any other state
		// requests every pending avatar view again.
		public void onScrollStateChanged(AbsListView listview, int newState) {
			scrollState = newState;
			if (newState == 2) {
				if (adapter != null) {
					adapter.shutdown();
				}
			} else {
				if ((adapter == null) || (adapter.pendingViews.isEmpty()))
					return;
				Iterator iterator = (adapter.pendingViews).iterator();
				while (iterator.hasNext())
					adapter.loadImage((ImageView) iterator.next());
			}
		}
	};
}
