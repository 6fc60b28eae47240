/*
 * Builds the stream page's HTML from a feed JSON object: one line per post with the poster's name,
 * text and caption, then a logout link.
 */
package com.doodlemobile.gamecenter.facebook.stream;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders a me/home answer as the stream page's HTML, with a link to log out.
 */
public final class FeedFormatter {
    public static String toHtml(JSONObject feed) throws JSONException {
        StringBuilder html = new StringBuilder("<html><body><h2>News feed</h2>");
        // Throws JSONException when the feed has no data array.
        JSONArray posts = feed.getJSONArray("data");
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            JSONObject from = post.optJSONObject("from");
            // Every value is HTML-escaped; a missing sender gives an empty name, and a missing
            // message falls back to the post's name.
            html.append("<div><b>").append(TextUtils.htmlEncode(from == null ? "" : from.optString("name")))
                    .append("</b> ").append(TextUtils.htmlEncode(post.optString("message", post.optString("name"))))
                    .append(" <i>").append(TextUtils.htmlEncode(post.optString("caption"))).append("</i></div>");
        }
        return html.append("<p><a href=\"app://logout\">Log out</a></p></body></html>").toString();
    }
}
