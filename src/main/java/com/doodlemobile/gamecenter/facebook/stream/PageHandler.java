/*
 * Base for pages: WebPageHost creates a subclass with its no-arg constructor, then calls attach
 * and then start; host stays null until attach.
 */
package com.doodlemobile.gamecenter.facebook.stream;

import android.app.Activity;

public abstract class PageHandler {
    protected WebPageHost host;

    public abstract void start();

    public final void attach(WebPageHost pageHost) {
        this.host = pageHost;
    }

    public final Activity getActivity() {
        return host.getActivity();
    }
}
