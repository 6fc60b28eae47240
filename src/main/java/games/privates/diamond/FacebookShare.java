/*
 * Wraps a FacebookClient session for posting the player's score through a feed dialog. The session
 * is rebuilt from the token and expiry saved in GameSettings. shareScore posts at once when that
 * session is valid; otherwise it stores the score, sets loginPending and starts login, and
 * FacebookLoginCallback later calls postFeed. Login and dialog calls are skipped while the
 * activity is finishing, and their exceptions are swallowed.
 */
package games.privates.diamond;

import lib.json.model.JsonMap;

import android.app.Activity;
import android.os.Bundle;

import games.privates.diamond.social.dialog.FacebookClient;

public final class FacebookShare {
	private int score;

	Activity activity;
	FacebookClient session;
	JsonMap attachment;

	/**
	 * Permission list passed to login.
	 */
	private static String readPermissions[] = { "publish_actions" };
	/**
	 * True while a score waits for login to finish; FacebookLoginCallback posts it and clears the
	 * flag.
	 */
	boolean loginPending;

	public final void requestLogin() {
		// Starts login only when the session is not valid, so with a valid session this does
		// nothing.
		if (session != null && !session.isSessionValid() && activity != null && !activity.isFinishing()) {
			try {
				session.login(activity, readPermissions, new FacebookLoginCallback(this));
			} catch (Exception e) {

			}
		}
	}

	public FacebookShare(Activity activity) {
		this.activity = activity;
		loginPending = false;

		// Create the session object
		session = new FacebookClient("YOUR_FACEBOOK_APP_ID");
		// A zero expiry or a null token means nothing was saved, and that value is not applied to
		// the session.
		if (GameSettings.getFacebookExpiration() != 0)
			session.setExpiration(GameSettings.getFacebookExpiration());
		if (GameSettings.getFacebookToken() != null)
			session.setToken(GameSettings.getFacebookToken());

		attachment = new JsonMap();

		attachment.put("name", "Play Candy Fruit Ninja");
		attachment.put("link", "https://farm1.staticflickr.com/477/20073627472_32dbb1f8cf_m.jpg");
	}

	final void postFeed() {
		Bundle user = new Bundle();
		user.putString("caption", "Candy Fruit Ninja");
		user.putString("description", "I have got a high score: " + score + " In #Candy Fruit Ninja# on my Android cell");
		user.putString("picture", "https://farm1.staticflickr.com/477/20073627472_32dbb1f8cf_m.jpg");
		user.putString("link", "https://play.google.com/store/apps/details?id=games.privates.diamond");
		user.putString("actions", attachment.toJsonString());

		if (activity != null && !activity.isFinishing()) {
			try {
				session.showDialog(activity, "feed", user, new FeedCallbackAdapter());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Always returns null. The score is stored in both branches, so postFeed reports this value
	 * whether it runs now or after login.
	 */
	public final String shareScore(int s) {
		String result = null;
		if (session != null && session.isSessionValid()) {
			score = s;
			loginPending = false;
			postFeed();
		} else {
			score = s;
			loginPending = true;
			requestLogin();
		}
		return result;
	}
}
