/*
 * Keeps a Facebook access token and its expiry in a private preferences file, restores them into a
 * Facebook object, and wipes them. save and clear commit synchronously; initSession uses a null
 * token and expiry 0 when nothing was saved.
 */
package com.doodlemobile.gamecenter.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.android.Facebook;

/**
 * The Facebook session (token and expiry) kept in SharedPreferences.
 */
public final class FacebookSession {
    private static final String PREFS = "dm_facebook_session";

    private final Facebook facebook;

    public FacebookSession(Facebook facebook) {
        this.facebook = facebook;
    }

    public Facebook getFacebook() {
        return facebook;
    }

    /** Gives facebook the kept session; true when it is valid. */
    public static boolean initSession(Facebook facebook, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        facebook.setAccessToken(prefs.getString("access_token", null));
        // The stored value is what getAccessExpires returned, whatever the key's name says.
        facebook.setAccessExpires(prefs.getLong("expires_in", 0));
        return facebook.isSessionValid();
    }

    public static boolean save(Facebook facebook, Context context) {
        // Returns commit's result: false when the preferences could not be written.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("access_token", facebook.getAccessToken())
                .putLong("expires_in", facebook.getAccessExpires())
                .commit();
    }

    public static void clear(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
