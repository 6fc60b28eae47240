/*
 * Runnable posted to the UI thread that loads the rendered stream HTML into the owning page's
 * WebView through its host.
 */
package com.doodlemobile.gamecenter.facebook.stream;

final class StreamUiUpdater implements Runnable {
    final StreamRequestListener outer;
    final String text;

    StreamUiUpdater(StreamRequestListener pOuter, String pString1) {
        super();
        outer = pOuter;
        text = pString1;
    }

    @Override
    public final void run() {
        outer.owner.host.loadHtml(text);
    }
}
