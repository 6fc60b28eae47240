// Stand-in for the Facebook SDK's Graph runner and the Graph itself, which can't be had here. It
// answers on a thread of its own, as the SDK does, from what it holds in memory: "me", "me/home"
// (the posts made, newest first), "me/friends"; a POST to "me/feed" adds a post. A request without
// a valid session, or to another path, is answered with a FacebookError.
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncFacebookRunner {
    public interface RequestListener {
        void onComplete(String response);

        void onFacebookError(FacebookError error);

        void onFileNotFoundException(FileNotFoundException error);

        void onIOException(IOException error);

        void onMalformedURLException(MalformedURLException error);
    }

    private static final List<JSONObject> wall = new ArrayList<JSONObject>();

    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook) {
        this.facebook = facebook;
    }

    public void request(final String graphPath, final Bundle parameters, final String method,
            final RequestListener listener) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    listener.onComplete(graph(graphPath.startsWith("/") ? graphPath.substring(1) : graphPath,
                            parameters, method));
                } catch (FacebookError e) {
                    // Graph errors reach onFacebookError here; the SDK's runner hands the error
                    // answer to onComplete, and Util.parseJson throws it there.
                    listener.onFacebookError(e);
                } catch (JSONException e) {
                    listener.onFacebookError(new FacebookError(e.getMessage()));
                }
            }
        }).start();
    }

    /** Logs out: the session's token is dropped. */
    public void logout(Context context, final RequestListener listener) {
        // The token is dropped at once, on the caller's thread; the SDK's runner drops it on its
        // own thread.
        facebook.setAccessToken(null);
        new Thread(new Runnable() {
            public void run() {
                listener.onComplete("true");
            }
        }).start();
    }

    private String graph(String path, Bundle parameters, String method) throws JSONException {
        if (!facebook.isSessionValid()) {
            throw new FacebookError("Not signed in");
        }
        if (path.equals("me")) {
            return new JSONObject().put("id", "1").put("name", "Player").toString();
        }
        if (path.equals("me/friends")) {
            return new JSONObject().put("data", new JSONArray()).toString();
        }
        if (path.equals("me/home") && !"POST".equals(method)) {
            JSONArray posts = new JSONArray();
            synchronized (wall) {
                for (int i = wall.size() - 1; i >= 0; i--) {
                    posts.put(wall.get(i));
                }
            }
            return new JSONObject().put("data", posts).toString();
        }
        if (path.equals("me/feed") && "POST".equals(method)) {
            JSONObject post = new JSONObject().put("from", new JSONObject().put("name", "Player"));
            for (String key : new String[] {"message", "name", "caption", "link", "picture"}) {
                Object value = parameters.get(key);
                if (value != null) {
                    post.put(key, value instanceof byte[] ? new String((byte[]) value) : value);
                }
            }
            synchronized (wall) {
                post.put("id", "1_" + (wall.size() + 1));
                wall.add(post);
            }
            return new JSONObject().put("id", post.getString("id")).toString();
        }
        throw new FacebookError("Unknown path " + path);
    }

    /** The posts made so far, oldest first. */
    public static List<JSONObject> wall() {
        synchronized (wall) {
            return new ArrayList<JSONObject>(wall);
        }
    }
}
