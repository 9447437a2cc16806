/*
 * Base activity for the app's screens. On creation it sends the subclass's view name to Google
 * Analytics and starts loading an interstitial ad. Subclasses call displayInterstitial at exit
 * points to show the ad once it has loaded. onStart and onStop report the activity's lifetime to
 * EasyTracker.
 */
package sk.selrera.nfchud;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public abstract class TrackedActivity extends Activity {
    private GoogleAnalytics instanceGA;
    protected Tracker trackerGA;

    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceGA = GoogleAnalytics.getInstance(this);
        trackerGA = instanceGA.getTracker("UA-XXXXXXXX-X");

        // getViewName runs inside the subclass's super.onCreate, before the subclass has set up
        // its own fields. Every subclass shown returns a constant.
        trackerGA.sendView(getViewName());


        // Create an ad.
        interstitial = new InterstitialAd(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Create ad request.
        AdRequest adRequest = new AdRequest();

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance().setContext(this);
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    /**
     * Shows the ad only if it has finished loading; otherwise nothing is shown, and no new load is
     * started.
     */
    protected void displayInterstitial() {
        // If ready, display the interstitial.
        if (interstitial.isReady()) {
            interstitial.show();
        }
    }

    /**
     * Name sent as the screen view to analytics.
     */
    protected abstract String getViewName();
}
