// Stand-in for the Facebook SDK's session, a sign-in service that can't be had here: an
// authorization completes at once with a new token valid for 60 days.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;

public class Facebook {
    private static int tokens;

    private final String appId;
    private String accessToken;
    private long accessExpires;

    public Facebook(String appId) {
        this.appId = appId;
    }

    /** True while a token is held and unexpired. */
    public boolean isSessionValid() {
        return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    /** The access token. */
    public String getAccessToken() {
        return accessToken;
    }

    public void authorize(Activity activity) {
        accessToken = appId + "-token-" + (++tokens);
        accessExpires = System.currentTimeMillis() + 60L * 24 * 3600 * 1000;
    }

    /** The result of the sign-in activity: a token when it went through. */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("access_token") != null) {
            accessToken = data.getStringExtra("access_token");
            // expires_in is kept as the expiry time itself; the SDK reads it as seconds from now.
            accessExpires = data.getLongExtra("expires_in", 0);
        }
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public void setAccessExpires(long expires) {
        accessExpires = expires;
    }
}
