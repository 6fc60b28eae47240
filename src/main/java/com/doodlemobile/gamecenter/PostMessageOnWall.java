/*
 * Builds a Facebook wall post from values captured at construction and sends it without blocking.
 * The constructor stores the runner, access token and link-post attributes, and postToWall packs
 * them into a Bundle and issues a POST to the current user's feed. The nested listener logs the
 * response text, and other callbacks are left to ErrorLoggingListener.
 */
package com.doodlemobile.gamecenter;

import android.os.Bundle;
import android.util.Log;

import com.doodlemobile.gamecenter.facebook.ErrorLoggingListener;
import com.facebook.android.AsyncFacebookRunner;

public class PostMessageOnWall {

    String accessToken = null;
    String message = null;
    String picture = null;
    String name = null;
    String link = null;
    String caption = null;
    AsyncFacebookRunner facebookRunner = null;

    public PostMessageOnWall(AsyncFacebookRunner facebookRunner, String accessToken, String picture, String name,
            String caption, String link) {

        this.facebookRunner = facebookRunner;
        this.accessToken = accessToken;

        this.picture = picture;
        this.caption = caption;
        // message stays null unless set elsewhere.
        this.name = name;
        this.link = link;
    }

    /*
     * Create bundle for attributes to be posted on wall and execute a request to facebook to make the post.
     */
    public final void postToWall() {

        Bundle parameters = new Bundle();
        // The token goes in as bytes in the platform default charset, and a null token throws
        // NullPointerException here before any request is made.
        parameters.putByteArray("access_token", this.accessToken.getBytes());

        // When a message is present it is sent alone and picture, name, caption and link are
        // skipped; otherwise each non-null attribute is added on its own.
        if (this.message != null) {

            parameters.putByteArray("message", this.message.getBytes());
        }

        else {

            if (this.picture != null) {
                parameters.putString("picture", this.picture);

            }

            if (this.name != null) {
                parameters.putString("name", this.name);

            }

            if (this.caption != null) {
                parameters.putString("caption", this.caption);

            }

            if (this.link != null) {
                String linkUrl = this.link;
                linkUrl = linkUrl.replace("market://", "https://market.android.com/");
                Log.d("Facebook-Example", "link: " + linkUrl);
                parameters.putString("link", linkUrl);

            }

        }

        // The call returns at once, and the outcome arrives later through the listener.
        facebookRunner.request("/me/feed", parameters, "POST", new PostMessageRequestListener());
    }

    /*
     * Request listener class to handle callbacks when request is executed
     */
    class PostMessageRequestListener extends ErrorLoggingListener {
        
        /**
         * A null response makes toString throw, which the catch turns into an error log line.
         */
        @Override
    	public final void onComplete(String response)
        {
            try {
                Log.d("Facebook-Example", "Response: " + response.toString());

            } catch (Exception e) {
                Log.d("Facebook-Example", "Response has error");
                e.printStackTrace();
            }
        }


    }
}
