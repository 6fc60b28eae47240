/*
 * Activity that hosts the Facebook stream screens in a WebView. On creation it registers the
 * login, stream and logout pages, then opens stream if FacebookManager.restore returns non-null
 * and login otherwise. Activity results go to the pending login's authorizeCallback so the
 * Facebook authorization flow can finish.
 */
package com.doodlemobile.gamecenter.facebook.stream;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class App extends Activity {
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        FacebookManager.getPendingLogin().authorizeCallback(requestCode, resultCode, data);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebPageHost pageHost = new WebPageHost(this);
        pageHost.registerPage("login", LoginPage.class);
        pageHost.registerPage("stream", StreamPage.class);
        pageHost.registerPage("logout", LogoutPage.class);

        // check for current session and open appropriate page.
        if (FacebookManager.restore(this) != null) {
            pageHost.openPage("stream");
        } else {
            pageHost.openPage("login");
        }
    }
}
