/*
 * Login page: start exposes a JsBridge to the page's JavaScript under the name "app", then loads
 * login.html from the app's assets.
 */
package com.doodlemobile.gamecenter.facebook.stream;

public class LoginPage extends PageHandler {
    private static String[] LOGIN_PERMISSIONS = new String[] {
            "offline_access", "read_stream", "publish_stream",
            "user_photos", "friends_education_history", "friends_photos"
    };

    @Override
    public final void start() {
        host.getWebView().addJavascriptInterface(
                new JsBridge( this ),
                "app");
        host.loadAssetPage("login.html");
    }
}
