// Stand-in for the old AdMob SDK's InterstitialAd, which no registry serves: no ad ever loads, so
// it is never ready and show() does nothing.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd {

    /**
     * The ad unit ID is ignored.
     */
    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
