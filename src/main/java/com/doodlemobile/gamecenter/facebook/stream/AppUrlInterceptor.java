package com.doodlemobile.gamecenter.facebook.stream;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * An app:// URL names a page registered with the host; the host switches
 * to that page's PageHandler.
 */
final class AppUrlInterceptor extends WebViewClient
{
    final WebPageHost host;

    AppUrlInterceptor( WebPageHost pageHost )
    {
        host = pageHost;
    }

    @Override
    public final boolean shouldOverrideUrlLoading( WebView webView, String url )
    {
        boolean handled = false;
        if ( url.startsWith( "app://" ) )
        {
            String pageName = url.substring( 6 );
            host.openPage( pageName );
            handled = true;
        }
        return handled;
    }
}
