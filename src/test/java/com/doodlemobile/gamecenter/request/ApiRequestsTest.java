/*
 * Robolectric tests of ApiRequest subclasses run through RequestExecutor against a local
 * GameCenterServer. Each test checks the returned ResultCode and the state left on the server or
 * in UserPrefs. setUp points ApiRequest.apiUrl at the server, prepares settings, UserPrefs and
 * TimestampStore, and starts a session, so every test begins with a user id. The last two tests
 * cover a closed port giving networkError and an unknown user giving failure.
 */
package com.doodlemobile.gamecenter.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import android.app.Application;

import com.doodlemobile.gamecenter.DoodleMobileSettings;
import com.doodlemobile.gamecenter.data.TimestampStore;
import com.doodlemobile.gamecenter.data.UserPrefs;
import com.doodlemobile.gamecenter.net.RequestExecutor;
import com.doodlemobile.gamecenter.server.GameCenterServer;
import java.io.IOException;
import java.net.ServerSocket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private GameCenterServer server;

	@Before
	public void setUp() throws IOException {
		server = new GameCenterServer(0);
		ApiRequest.apiUrl = server.apiUrl();
		DoodleMobileSettings.getInstance(app);
		new UserPrefs(app);
		new TimestampStore(app);
		// The session request must succeed here, because later tests read UserPrefs.getUserId()
		// and use it to look the user up on the server.
		assertEquals(ResultCode.success, RequestExecutor.execute(new OnStartSessionRequest(app)));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private GameCenterServer.User me() {
		// Returns the server-side record for the id the app currently holds, so a test can compare
		// the server's state with what was sent.
		return server.user(UserPrefs.getUserId());
	}

	@Test
	public void sessionRequestsFindTheDevicesUser() {
		String id = UserPrefs.getUserId();
		assertEquals("Player" + id, UserPrefs.getPlayerName());

		UserPrefs.setUserId(null);
		// With the stored id cleared, QueryDoodleIdRequest must bring back the same id, which
		// shows the server finds the device's user without it.
		assertEquals(ResultCode.success, RequestExecutor.execute(new QueryDoodleIdRequest(app)));
		assertEquals(id, UserPrefs.getUserId());
	}

	@Test
	public void scoreIsSubmittedAndQueried() {
		assertEquals(ResultCode.success, RequestExecutor.execute(new SubmitScoreRequest(app, 1200)));
		assertEquals(ResultCode.success, RequestExecutor.execute(new SubmitScoreRequest(app, 900)));

		// Submitting 900 after 1200 leaves 1200 on the server, so the stored score keeps the
		// higher value.
		assertEquals(Long.valueOf(1200), me().scores.get("diamond"));
		me().scores.put("diamond", 5000L); // an earlier day's best
		QueryScoreRequest daily = new QueryScoreRequest(app);
		assertEquals(ResultCode.success, RequestExecutor.execute(daily));
		// Raising the server's stored best to 5000 does not change the daily query, which still
		// returns "1200" as text.
		assertEquals("1200", daily.score);
	}

	@Test
	public void profileChangesReachTheServer() {
		assertEquals(ResultCode.success, RequestExecutor.execute(new ChangeUserNameRequest(app, "Ruby")));
		assertEquals("Ruby", me().nickname);
		assertEquals("Ruby", UserPrefs.getPlayerName());

		byte[] icon = {1, 2, 3};
		assertEquals(ResultCode.success, RequestExecutor.execute(new ChangeUserHeadIconRequest(app, icon)));
		assertArrayEquals(icon, me().headIcon);
	}

	@Test
	public void friendsAreSplitQueriedAndRemoved() {
		GameCenterServer.User playing = server.addUser("Ann");
		playing.scores.put("diamond", 50L);
		GameCenterServer.User notPlaying = server.addUser("Bob");
		server.makeFriends(me().id, playing.id);
		server.makeFriends(me().id, notPlaying.id);

		FriendsPlaySameGameRequest friends = new FriendsPlaySameGameRequest(app);
		assertEquals(ResultCode.success, RequestExecutor.execute(friends));
		// friendsPlaySameGame is JSON text whose two string fields list playing and non-playing
		// friends. Ann has a diamond score and Bob has none.
		JSONObject split = (JSONObject) JSONValue.parse(friends.friendsPlaySameGame);
		assertTrue(((String) split.get("friends-play-the-game")).contains("Ann"));
		assertTrue(((String) split.get("friends-not-play-the-game")).contains("Bob"));

		QueryUserInfoRequest info = new QueryUserInfoRequest(app, playing.id);
		assertEquals(ResultCode.success, RequestExecutor.execute(info));
		assertEquals("Ann", ((JSONObject) JSONValue.parse(info.getResponseText())).get("query-user-nickname"));

		assertEquals(ResultCode.success, RequestExecutor.execute(new RemoveFriendRequest(app, notPlaying.id)));
		// Removing Bob leaves one of the two friends.
		assertEquals(1, me().friends.size());
	}

	@Test
	public void facebookIdIsLinkedUsedForFriendsAndUnlinked() {
		GameCenterServer.User friend = server.addUser("Cid");
		friend.facebookId = "fb-cid";

		assertEquals(ResultCode.success, RequestExecutor.execute(new InsertFacebookIdRequest(app, "fb-me")));
		assertEquals("fb-me", UserPrefs.getFacebookId());
		assertEquals(ResultCode.success, RequestExecutor.execute(new ImportFacebookFriendsRequest(app, "fb-cid")));
		assertTrue(me().friends.contains(friend.id));

		assertEquals(ResultCode.success, RequestExecutor.execute(new FacebookLogoutRequest(app)));
		assertNull(me().facebookId);
	}

	@Test
	public void unreachableServerIsANetworkError() throws IOException {
		// Binding port 0 gets a port from the OS. Closing it before the request leaves nothing
		// listening there, so the request cannot connect and RequestExecutor reports networkError.
		ServerSocket free = new ServerSocket(0);
		ApiRequest.apiUrl = "http://127.0.0.1:" + free.getLocalPort() + "/api";
		free.close();

		assertEquals(ResultCode.networkError, RequestExecutor.execute(new QueryScoreRequest(app)));
	}

	@Test
	public void nonZeroReplyCodeIsAFailure() {
		// Per the test name, an id the server does not know gets a non-zero reply code, which
		// RequestExecutor maps to failure.
		UserPrefs.setUserId("no-such-user");

		assertEquals(ResultCode.failure, RequestExecutor.execute(new QueryScoreRequest(app)));
	}
}
