/*
 * Launcher activity that sends an interstitial ad request, registers itself as the game's
 * RequestHandler through Zoombie2, and then opens the activity named by the manifest meta-data key
 * "theNextActivity". myAdLoaded and finishSleep are public so CountdownThread can read and set
 * them. showPopup is the entry point for showing the interstitial later, from any thread.
 */
package net.syvania.gad.fishing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity implements RequestHandler {


    public boolean myAdLoaded;
    public boolean finishSleep;

    InterstitialAd interstitial;
    Zoombie2 game;

    public static boolean hienQuangCao = true;
    public static String CODE_POPUP = "ca-app-pub-0000000000000000/0000000000";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myAdLoaded = false;
        finishSleep = false;
        khoitaoAds();
        // Runs right after the ad request is sent, so the next activity opens without waiting for
        // the ad to load.
        runNextActivity();
    }

    public void khoitaoAds() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(CODE_POPUP);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {

            }

        });
        // Zoombie2 stores this activity in its static request field, so code holding
        // Zoombie2.request can call showPopup.
        if (game == null) {
            game = new Zoombie2(this);
        }
    }

    public void runNextActivity() {
        // getMetaData returns null when the manifest has no meta-data bundle or no such key, or
        // when the package lookup fails; a Class.forName failure also leaves theNextActivity null.
        String StringClassname = getMetaData("theNextActivity");
        Log.e("Ey yo", "StringClassname = " + StringClassname);
        Class theNextActivity = null;

        if(StringClassname != null)
            try {
                theNextActivity = Class.forName(StringClassname);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();

            }

        Intent run = new Intent(this, theNextActivity);
        startActivity(run);

    }
    private String getMetaData(String name) {
        String val = null;
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                val = bundle.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return val;
    }

    @Override
    public void showPopup() {
        // InterstitialAd must be used on the main thread, so the call is posted there.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                displayInterstitial();

            }
        });

    }

    public void displayInterstitial() {
        // Show the interstitial if it is loaded, otherwise request a new one.
        if (interstitial.isLoaded()) {

            interstitial.show();
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        }
    }
}
