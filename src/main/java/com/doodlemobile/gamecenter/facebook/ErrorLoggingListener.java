/*
 * Gives Facebook request listeners one shared way to handle failures: each of the four error
 * callbacks logs the exception message under the "Facebook" tag and prints its stack trace. These
 * callbacks are final, so subclasses cannot replace the logging.
 */
package com.doodlemobile.gamecenter.facebook;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Abstract, so each concrete listener still supplies its own success handling.
 */
public abstract class ErrorLoggingListener implements RequestListener {
    @Override
    public final void onFacebookError(FacebookError e) {
        Log.e("Facebook", e.getMessage());
        e.printStackTrace();
    }
    
    @Override
    public final void onFileNotFoundException(FileNotFoundException e) {
        Log.e("Facebook", e.getMessage());
        e.printStackTrace();
    }
    
    @Override
    public final void onIOException(IOException e) {
        Log.e("Facebook", e.getMessage());
        e.printStackTrace();
    }
    
    @Override
    public final void onMalformedURLException(MalformedURLException e) {
        Log.e("Facebook", e.getMessage());
        e.printStackTrace();
    }
}
