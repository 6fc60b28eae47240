/*
 * Handles a finished Facebook login: it stores the session token and, on the first connection
 * only, marks the account connected and grants 1000 coins. On that first connection with no score
 * waiting, it opens a promotional feed dialog. Whenever shareScore left loginPending set, it posts
 * the score feed instead. The flag is cleared at the end so a later login does not post again.
 */
package games.privates.diamond;

import android.os.Bundle;

final class FacebookLoginCallback extends FeedCallbackAdapter {
	final FacebookShare share;

	FacebookLoginCallback(FacebookShare s) {
		share = s;
	}

	@Override
	public final void onResult(Bundle res) {
		// Saved before the first-time check, so every successful login refreshes the stored token
		// and expiry.
		GameSettings.saveFacebookToken(share.session.getToken(), share.session.getExpiration());
		if (!GameSettings.isFacebookConnected()) {
			GameSettings.markFacebookConnected();
			GameSettings.addCoins(1000);
			
			if (!share.loginPending) {
				Bundle user = new Bundle();
				user.putString("caption", "Candy Fruit Ninja");
				user.putString("description", "Playing #Candy Fruit Ninja# on my Android cell is one relax thing.");
				user.putString("picture", "https://farm1.staticflickr.com/477/20073627472_32dbb1f8cf_m.jpg");
				user.putString("link", "https://play.google.com/store/apps/details?id=games.privates.diamond");
				user.putString("actions", share.attachment.toJsonString());

				if (share.activity != null && !share.activity.isFinishing()) {
					try {
						share.session.showDialog(share.activity, "feed", user, new FeedCallbackAdapter());
					} catch (Exception e) {
						
					}
				}
			}
		}
		if (share.loginPending)
			share.postFeed();

		share.loginPending = false;
	}
}
