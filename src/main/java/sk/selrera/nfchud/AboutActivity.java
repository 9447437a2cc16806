/*
 * Shows a bundled HTML about page in a full-screen web view, choosing the page by the device's
 * country code.
 */
package sk.selrera.nfchud;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import java.util.Locale;

import sk.selrera.nfchud.utils.Constants;

public class AboutActivity extends TrackedActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar is removed before any content view is set, because window features cannot
        // be requested after setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        WebView wv = findViewById(R.id.aboutView);

        String helpUrl = null;
        // The country code is lowercased to match the asset names. For example, "DE" becomes "de",
        // which loads about_de.html if "de" is in the supported list; any other code falls back to
        // English.
        String defaultLocale = Locale.getDefault().getCountry().toLowerCase();
        if (Constants.getSupportedLocales().contains(defaultLocale)) {
            helpUrl = "file:///android_asset/about_" +
                    defaultLocale + ".html";
        } else {
            helpUrl = "file:///android_asset/about_en.html";
        }

        wv.loadUrl(helpUrl);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The ad is requested after the default back handling has started finishing this screen.
        displayInterstitial();
    }

    @Override
    protected String getViewName() {
        return "AboutActivty";
    }
}
