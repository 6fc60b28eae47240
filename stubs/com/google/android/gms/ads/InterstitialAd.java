// Stand-in for the ads service's interstitial: it counts load requests, and no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private int loadRequests;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loadRequests++;
        Log.i("InterstitialAd", "load requested for " + adUnitId + " (" + loadRequests + "), no ad served");
    }

    public int getLoadRequests() {
        return loadRequests;
    }

    /**
     * Always false here; in the ads SDK it turns true once a requested ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
