/*
 * Checks the Facebook link against the client's recorded feed. Connecting from the menu grants
 * coins, posts once and saves the session token, which a new activity must reload. Sharing at game
 * over posts the top score. The session is read by reflection from the helper's facebookShare
 * object.
 */
package games.privates.diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import games.privates.diamond.social.dialog.FacebookClient;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookConnectTest {
	private GameRun run;

	@Before
	public void start() {
		run = new GameRun();
		run.load();
	}

	@After
	public void finish() {
		run.finish();
	}

	private FacebookClient session() {
		return (FacebookClient) GameRun.field(GameRun.field(DoodleHelper.getInstance(), "facebookShare"), "session");
	}

	@Test
	public void connectFromTheMenuGivesItsCoinsOnceAndKeepsTheTokenAcrossANewActivity() {
		// Post counts are taken before each action, so the checks stay relative to whatever the
		// feed already holds.
		int posts = FacebookClient.feed().size();
		run.tap(240, 525);
		run.frames.runUntil(() -> false, 5);

		assertEquals(1500, GameSettings.getCoins());
		assertTrue(GameSettings.isFacebookConnected());
		assertEquals(posts + 1, FacebookClient.feed().size());
		String token = session().getToken();
		assertEquals(token, GameSettings.getFacebookToken());

		// A fresh GameRun must restore the saved token. Showing the feed again must not grant the
		// coins a second time.
		run.finish();
		run = new GameRun();
		run.load();
		assertEquals(token, session().getToken());
		assertTrue(session().isSessionValid());
		DoodleHelper.getInstance().showFacebookFeed();
		run.frames.runUntil(() -> false, 5);
		assertEquals(1500, GameSettings.getCoins());
	}

	@Test
	public void shareAtGameOverPostsTheBestScoreLoggingInFirst() {
		run.play(0);
		int[] group = run.findGroup(3);
		run.tapCell(group[0], group[1]);
		run.frames.runUntil(() -> false, 60);
		run.board().timeLeft = 300;
		// Cutting timeLeft to 300 ends the time game; state 5 is game over.
		run.frames.runUntil(() -> run.state() == 5, 400);
		run.frames.runUntil(() -> false, 60);
		int posts = FacebookClient.feed().size();

		run.tapButton("shareButton");
		run.frames.runUntil(() -> false, 5);

		List<Bundle> feed = FacebookClient.feed();
		assertEquals(posts + 1, feed.size());
		assertTrue(feed.get(feed.size() - 1).getString("description")
				.contains("high score: " + GameSettings.getTopScore() + " "));
		assertTrue(session().isSessionValid());
	}
}
