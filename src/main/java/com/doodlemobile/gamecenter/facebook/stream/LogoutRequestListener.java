/*
 * Finishes a logout started by LogoutPage. Success and each of the four failures all end with the
 * host reopening the login page; failures are first logged under the tag "app". LogoutPage clears
 * the session before this request runs, so the user lands on login whatever the server answers.
 */
package com.doodlemobile.gamecenter.facebook.stream;

import android.util.Log;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class LogoutRequestListener implements RequestListener {
    final LogoutPage page;

    LogoutRequestListener( LogoutPage pLogoutPage ) {
        page = pLogoutPage;
    }

    @Override
    public final void onFacebookError(FacebookError e) {
        Log.e("app", e.toString());
        page.host.openPage( "login" );
    }

    @Override
    public final void onFileNotFoundException(FileNotFoundException e) {
        Log.e("app", e.toString());
        page.host.openPage( "login" );
    }

    @Override
    public final void onIOException(IOException e) {
        Log.e("app", e.toString());
        page.host.openPage( "login" );
    }

    /**
     * The response body is ignored; completion alone is enough to leave the stream.
     */
    @Override
    public final void onComplete(String response) {
        page.host.openPage( "login" );
    }

    @Override
    public final void onMalformedURLException(MalformedURLException e) {
        Log.e("app", e.toString());
        page.host.openPage( "login" );
    }
}
