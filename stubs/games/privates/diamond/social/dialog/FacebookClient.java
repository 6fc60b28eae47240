// Stand-in for the Facebook sign-in client, a sign-in service that can't be had here: a login
// completes at once with a new token valid for 60 days; a "feed" dialog posts its parameters to a
// wall kept in memory, which feed() reads back. Nothing is sent anywhere.
package games.privates.diamond.social.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import games.privates.diamond.dialog.CodedException;
import games.privates.diamond.dialog.DialogCallback;
import games.privates.diamond.dialog.SimpleException;

import java.util.ArrayList;
import java.util.List;

public final class FacebookClient {
	private static final List<Bundle> wall = new ArrayList<Bundle>();
	private static int logins;

	private final String appId;
	private String token;
	private long expiration;

	public FacebookClient(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		return token != null && (expiration == 0 || System.currentTimeMillis() < expiration);
	}

	public void login(Activity activity, String[] permissions, DialogCallback callback) {
		token = appId + "-token-" + (++logins);
		expiration = System.currentTimeMillis() + 60L * 24 * 3600 * 1000;
		Bundle result = new Bundle();
		result.putString("access_token", token);
		result.putLong("expires_in", expiration);
		callback.onResult(result);
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setExpiration(long expiration) {
		this.expiration = expiration;
	}

	public String getToken() {
		return token;
	}

	public long getExpiration() {
		return expiration;
	}

	public void showDialog(Context context, String action, Bundle params, DialogCallback callback) {
		if (!"feed".equals(action)) {
			callback.onFailure(new SimpleException("Unknown dialog " + action));
		} else if (!isSessionValid()) {
			callback.onError(new CodedException("Not logged in", 401, action));
		} else {
			synchronized (wall) {
				wall.add(new Bundle(params));
			}
			Bundle result = new Bundle();
			result.putString("post_id", String.valueOf(wall.size()));
			callback.onResult(result);
		}
	}

	/** The posts made so far. */
	public static List<Bundle> feed() {
		synchronized (wall) {
			return new ArrayList<Bundle>(wall);
		}
	}
}
