package com.doodlemobile.gamecenter.facebook;

import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.android.Facebook;

/**
 * A Facebook login view: the session it keeps is saved on login and cleared on logout.
 */
public class LoginLayout extends LinearLayout {
    public Facebook facebook;

    public LoginLayout(Context context, Facebook facebook) {
        super(context);
        this.facebook = facebook;
        // The same callbacks object is registered for both login and logout.
        LoginLayoutCallbacks callbacks = new LoginLayoutCallbacks(this);
        LoginListeners.addLoginListener(callbacks);
        LoginListeners.addLogoutListener(callbacks);
    }
}
