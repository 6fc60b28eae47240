/*
 * Handles the response to a stream request made for a StreamPage. On success it parses the JSON,
 * saves the raw text to the private file cache.txt, turns the JSON into HTML with FeedFormatter
 * and posts a StreamUiUpdater to the UI thread to display it. Each failure callback, and any parse
 * or Facebook error found in the response, only logs under the tag "stream", so the WebView keeps
 * what it showed before.
 */
package com.doodlemobile.gamecenter.facebook.stream;

import android.content.Context;
import android.util.Log;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public final class StreamRequestListener implements RequestListener {
    final StreamPage owner;

    public StreamRequestListener( StreamPage pStreamPage ) {
        this.owner = pStreamPage;
    }

    // Request listener for stream
    @Override
    public final void onComplete(String response) {

        JSONObject json;
        // A JSONException or FacebookError here skips both the cache write and the rendering,
        // because both follow inside this same try.
        try {
            // process the response here
            json = Util.parseJson(response);
            try {
                // Overwrites cache.txt with the raw response. A failed write is logged and
                // rendering still goes ahead; the file is closed either way.
                try (FileOutputStream local = owner.getActivity().openFileOutput(
                        "cache.txt", Context.MODE_PRIVATE);
                        BufferedWriter writer = new BufferedWriter(
                        new FileWriter(local.getFD()))) {
                    // The raw response text is stored, not the parsed object.
                    writer.write(response);
                    writer.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // render the json object as html
            final String html = FeedFormatter.toHtml(json);
            // WebView calls must run on the UI thread, while AsyncFacebookRunner delivers
            // onComplete on a background thread, so the HTML is handed over through runOnUiThread.
            owner.getActivity().runOnUiThread(
                    new StreamUiUpdater(StreamRequestListener.this, html));
        } catch (JSONException e) {
            Log.e("stream", "JSON Error:" + e.getMessage());
        } catch (FacebookError e) {
            Log.e("stream", "Facebook Error:" + e.getMessage());
        }
    }

    @Override
    public final void onFacebookError(FacebookError e) {
        Log.e("stream", "Facebook Error:" + e.getMessage());
    }

    @Override
    public final void onFileNotFoundException(FileNotFoundException e) {
        Log.e("stream", "Resource not found:" + e.getMessage());
    }

    @Override
    public final void onIOException(IOException e) {
        Log.e("stream", "Network Error:" + e.getMessage());
    }

    @Override
    public final void onMalformedURLException(MalformedURLException e) {
        Log.e("stream", "Invalid URL:" + e.getMessage());
    }
}
