/*
 * Logout page: start takes the Facebook object from the restored session and clears the stored
 * session, then asks the SDK to log out asynchronously.
 */
package com.doodlemobile.gamecenter.facebook.stream;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

public class LogoutPage extends PageHandler {
    @Override
    public final void start() {
        Facebook facebook = FacebookManager.restore(getActivity()).getFacebook();
        FacebookManager.clearSession(getActivity());
        new AsyncFacebookRunner(facebook).logout(getActivity(), new LogoutRequestListener(this));
    }
}
