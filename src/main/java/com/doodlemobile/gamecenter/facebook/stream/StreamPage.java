package com.doodlemobile.gamecenter.facebook.stream;

import android.os.Bundle;

import com.doodlemobile.gamecenter.facebook.FacebookSession;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

/**
 * The news feed: logs in when there is no session, then asks for me/home and shows it.
 */
public class StreamPage extends PageHandler {
    @Override
    public final void start() {
        FacebookSession session = FacebookManager.restore(getActivity());
        // A valid kept session is reused, and only without one does a login start.
        Facebook facebook = session != null ? session.getFacebook() : FacebookManager.login(getActivity());
        // AsyncFacebookRunner makes the request off the UI thread and passes the answer to the
        // listener.
        new AsyncFacebookRunner(facebook).request("me/home", new Bundle(), "GET", new StreamRequestListener(this));
    }
}
