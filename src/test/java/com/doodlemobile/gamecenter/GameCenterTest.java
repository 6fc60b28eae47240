/*
 * Robolectric tests of the game center against a local GameCenterServer started with port 0. They
 * cover session start, the friends screen and the once-per-day promote dialog. setUp points
 * ApiRequest and AvatarUrlBuilder at that server and creates UserPrefs for a host activity, and
 * tearDown stops the server. Background work is waited on with await, which keeps idling the main
 * looper.
 */
package com.doodlemobile.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.doodlemobile.gamecenter.data.UserPrefs;
import com.doodlemobile.gamecenter.request.ApiRequest;
import com.doodlemobile.gamecenter.server.GameCenterServer;
import com.doodlemobile.gamecenter.task.GameSuitability;
import com.doodlemobile.gamecenter.util.AvatarUrlBuilder;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
	private GameCenterServer server;
	private Activity host;

	@Before
	public void setUp() throws IOException {
		server = new GameCenterServer(0);
		ApiRequest.apiUrl = server.apiUrl();
		AvatarUrlBuilder.baseUrl = server.avatarBaseUrl();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// The instance is only constructed here; afterwards the tests use UserPrefs through its
		// static methods.
		new UserPrefs(host);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls up to 250 times, idling the main looper and sleeping 20 ms each round, so a condition
	 * gets at least about 5 seconds. The final assert fails the test if the condition is still
	 * false.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	private void startSession() throws InterruptedException {
		// Clearing the stored id first makes the await below wait for the id that onStart obtains,
		// instead of passing on a leftover one.
		UserPrefs.setUserId(null);
		DoodleMobile.onStart(host);
		await(() -> UserPrefs.getUserId() != null);
	}

	@Test
	public void onStartKeepsTheServersUserId() throws InterruptedException {
		startSession();

		// The expected nickname is "Player" followed by the stored id, which ties the local id to
		// the server's user record.
		assertEquals("Player" + UserPrefs.getUserId(), server.user(UserPrefs.getUserId()).nickname);
	}

	@Test
	public void friendsScreenListsTwoGroupsAndOpensAFriend() throws Exception {
		startSession();
		GameCenterServer.User ann = server.addUser("Ann");
		ann.scores.put("diamond", 10L);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 3 by 2 PNG is stored as Ann's head icon, so the avatar later found in the image cache
		// can be checked by its size.
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		ann.headIcon = png.toByteArray();
		server.makeFriends(UserPrefs.getUserId(), ann.id);
		server.makeFriends(UserPrefs.getUserId(), server.addUser("Bob").id);

		GameCenterActivity activity = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
		assertEquals("Friends", activity.getTitle().toString());
		await(() -> activity.friendsView.listView.getAdapter() != null);
		ListAdapter rows = activity.friendsView.listView.getAdapter();
		// There are three rows for two friends, with Ann at row 0 and Bob at row 2.
		assertEquals(3, rows.getCount());
		assertEquals("Ann", ((Friends) rows.getItem(0)).getName());
		assertEquals("Bob", ((Friends) rows.getItem(2)).getName());

		rows.getView(0, null, activity.friendsView.listView).performClick();
		await(() -> ((TextView) activity.friendInfo.getChildAt(0)).getText().toString().contains("Score: 10"));
		assertEquals("Ann", activity.getTitle().toString());
		await(() -> !activity.friendsView.adapter.imageCache.isEmpty());
		// Cache values are SoftReference objects; the bitmap is taken right after await and must
		// keep the 3 by 2 size.
		Bitmap avatar = (Bitmap) ((SoftReference) activity.friendsView.adapter.imageCache.values().iterator().next()).get();
		assertEquals(3, avatar.getWidth());
		assertEquals(2, avatar.getHeight());

		activity.onBackPressed();
		assertEquals("Friends", activity.getTitle().toString());
		rows.getView(2, null, activity.friendsView.listView).performClick();
		await(() -> "Bob".equals(activity.getTitle().toString()));
		assertEquals("Bob", ((TextView) activity.friendInfo.getChildAt(0)).getText().toString());
	}

	@Test
	public void promoteDialogShowsTheFeaturedGameOncePerDay() throws InterruptedException {
		startSession();
		await(() -> GameSuitability.isAvailable(host));

		PromoteDialog dialog = new PromoteDialog(host);
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isShowing());
		assertEquals("Pebble Drop", dialog.featureView.getText().toString());

		dialog.findViewById(host.getResources().getIdentifier("dm_dialog_ok", "id", host.getPackageName())).performClick();
		Intent market = shadowOf(host).getNextStartedActivity();
		assertEquals("market://details?id=net.syvania.gad.pebbles", market.getDataString());
		assertFalse(dialog.isShowing());

		// A second dialog shown right after the first stays hidden, per the once-per-day rule in
		// the test name.
		PromoteDialog again = new PromoteDialog(host);
		again.show();
		assertFalse(again.isShowing());
	}
}
