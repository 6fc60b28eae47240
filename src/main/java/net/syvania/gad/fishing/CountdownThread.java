/*
 * Counts seconds on a background thread for its MainActivity: after the fifth one-second sleep it
 * sets finishSleep and, unless myAdLoaded is true, calls runNextActivity from this thread. An
 * interrupt during a sleep ends the loop before that point.
 */
package net.syvania.gad.fishing;

import android.util.Log;

// Class Countdown Thread
class CountdownThread extends Thread {
    final MainActivity mainActivity;

    CountdownThread(MainActivity activity) {
        super();
        mainActivity = activity;
    }

    @Override
    public void run() {
        boolean sleeping = true;
        int numberOfSec = 0;
        while (sleeping) {

            try {
                sleep(1000);
                numberOfSec += 1;
                Log.e("ey yo", "Count " + numberOfSec + "myAdLoaded = "
                        + mainActivity.myAdLoaded);
                if (numberOfSec == 5) {
                    sleeping = false;
                    mainActivity.finishSleep = true;
                    if( !mainActivity.myAdLoaded){
                        mainActivity.runNextActivity();
                    }
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }

        }

    }
}
