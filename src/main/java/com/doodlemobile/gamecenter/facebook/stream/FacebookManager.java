package com.doodlemobile.gamecenter.facebook.stream;

import android.app.Activity;
import android.content.Context;

import com.doodlemobile.gamecenter.facebook.FacebookSession;
import com.doodlemobile.gamecenter.facebook.LoginListeners;
import com.facebook.android.Facebook;

/**
 * The stream app's Facebook login: the login in progress and the kept session.
 */
public final class FacebookManager {
    static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

    /**
     * Each login replaces this with a new instance, and the sign-in result goes to the latest one.
     */
    private static Facebook pendingLogin = new Facebook(APP_ID);

    /** The login in progress, which takes the sign-in activity's result. */
    public static Facebook getPendingLogin() {
        return pendingLogin;
    }

    /** The kept session, or null when there is no valid one. */
    public static FacebookSession restore(Context context) {
        Facebook facebook = new Facebook(APP_ID);
        // A new instance is filled from the kept session, and an invalid session gives null.
        return FacebookSession.initSession(facebook, context) ? new FacebookSession(facebook) : null;
    }

    /** Logs in, keeps the session and tells the login listeners. */
    static Facebook login(Activity activity) {
        pendingLogin = new Facebook(APP_ID);
        pendingLogin.authorize(activity);
        FacebookSession.save(pendingLogin, activity);
        LoginListeners.notifyLogin();
        return pendingLogin;
    }

    public static void clearSession(Context context) {
        // The session is cleared before the notice, so listeners find no kept session.
        FacebookSession.clear(context);
        LoginListeners.notifyLogout();
    }
}
