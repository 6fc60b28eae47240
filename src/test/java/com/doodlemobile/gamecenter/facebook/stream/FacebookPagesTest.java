package com.doodlemobile.gamecenter.facebook.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.doodlemobile.gamecenter.DoodleMobile;
import com.doodlemobile.gamecenter.DoodleMobileSettings;
import com.doodlemobile.gamecenter.PostMessageOnWall;
import com.doodlemobile.gamecenter.ScoreSubmit;
import com.doodlemobile.gamecenter.data.UserPrefs;
import com.doodlemobile.gamecenter.facebook.FacebookSession;
import com.doodlemobile.gamecenter.request.ApiRequest;
import com.doodlemobile.gamecenter.server.GameCenterServer;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FacebookPagesTest {
	private GameCenterServer server;
	private Activity host;

	@Before
	public void setUp() throws Exception {
		server = new GameCenterServer(0);
		ApiRequest.apiUrl = server.apiUrl();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// Settings, UserPrefs and TimestampStore are prepared against the host before each test;
		// the instances themselves are not kept.
		DoodleMobileSettings.getInstance(host);
		new UserPrefs(host);
		new com.doodlemobile.gamecenter.data.TimestampStore(host);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	private static WebView webView(Activity app) {
		ViewGroup content = app.findViewById(android.R.id.content);
		// The last child of the content frame is taken as the container whose first child is the
		// WebView, so this depends on App's layout.
		ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		return (WebView) container.getChildAt(0);
	}

	private static String page(WebView view) {
		ShadowWebView shadow = shadowOf(view);
		ShadowWebView.LoadDataWithBaseURL html = shadow.getLastLoadDataWithBaseURL();
		// Data loaded with a base URL takes precedence over the last loaded URL, even when a URL
		// was loaded afterwards. For that reason the logout test reads getLastLoadedUrl directly.
		return html != null ? html.data : shadow.getLastLoadedUrl();
	}

	@Test
	public void submittedScoreIsPostedToTheWallAndTheStreamPageShowsIt() throws Exception {
		Facebook facebook = new Facebook(FacebookManager.APP_ID);
		facebook.authorize(host);
		FacebookSession.save(facebook, host);
		// The wall size is taken before the session starts, so the await below waits for one more
		// post and reads it at index posts.
		int posts = AsyncFacebookRunner.wall().size();
		UserPrefs.setUserId(null);
		DoodleMobile.onStart(host);
		await(() -> UserPrefs.getUserId() != null);

		new ScoreSubmit().submitScore(host, 1234);
		await(() -> AsyncFacebookRunner.wall().size() > posts);
		JSONObject post = AsyncFacebookRunner.wall().get(posts);
		assertEquals("Diamond (Free Download From Android Market)", post.getString("name"));
		assertEquals("https://market.android.com/details?id=net.syvania.gad.fishing", post.getString("link"));
		// The expected picture is the server's API URL with "/api" replaced by the image path.
		assertEquals(server.apiUrl().replace("/api", "/image/diamond.png"), post.getString("picture"));

		App app = Robolectric.buildActivity(App.class).setup().get();
		WebView view = webView(app);
		await(() -> page(view).contains("I set a new score record: 1234"));
	}

	@Test
	public void loginPageLogsInToTheStreamAndLogoutClearsTheSession() throws Exception {
		App app = Robolectric.buildActivity(App.class).setup().get();
		WebView view = webView(app);
		assertEquals("file:///android_asset/login.html", page(view));

		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "app://stream");
		assertNotNull(FacebookManager.restore(app));
		await(() -> page(view).contains("News feed"));

		// Loading about:blank first changes the last loaded URL, so the wait below can only pass
		// on a fresh load of the login page.
		view.loadUrl("about:blank");
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "app://logout");
		assertNull(FacebookManager.restore(app));
		await(() -> "file:///android_asset/login.html".equals(shadowOf(view).getLastLoadedUrl()));
	}

	@Test
	public void aFacebookErrorReachesTheErrorListenerWithoutACrash() throws Exception {
		Facebook signedOut = new Facebook(FacebookManager.APP_ID);
		// A Facebook object that never authorized stands for a signed-out user. The test needs
		// only that no exception escapes and that the error is logged under the Facebook tag.
		new PostMessageOnWall(new AsyncFacebookRunner(signedOut), "no-token", null, "name", "caption", null).postToWall();

		await(() -> ShadowLog.getLogsForTag("Facebook").stream()
				.anyMatch(log -> log.msg.contains("Not signed in")));
	}
}
