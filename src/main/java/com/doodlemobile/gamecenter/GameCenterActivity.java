package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game center's screen: it hosts the scenes, opening on the friends list.
 */
public class GameCenterActivity extends Activity {
	/** Scene number of a friend's info, opened from the friends list. */
	static final int SCENE_FRIEND_INFO = 4;

	FriendInfoView friendInfo;
	FriendsView friendsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The settings are built before any scene is created.
		DoodleMobileSettings.getInstance(this);
		friendInfo = new FriendInfoView(this);
		friendsView = new FriendsView(this);
		showScene(0);
	}

	/** A scene's message: its title. */
	public void handleMessage(String message) {
		setTitle(message);
	}

	public void showScene(int scene) {
		// Any scene number other than SCENE_FRIEND_INFO shows the friends list.
		Scene shown = scene == SCENE_FRIEND_INFO ? friendInfo : friendsView;
		setContentView(shown);
		if (shown == friendsView) {
			friendsView.refreshWithTitle();
		} else {
			shown.refresh();
		}
	}

	@Override
	public void onBackPressed() {
		// A parent means the info scene is showing, so back returns to the list instead of
		// leaving.
		if (friendInfo.getParent() != null) {
			showScene(0);
		} else {
			super.onBackPressed();
		}
	}
}
