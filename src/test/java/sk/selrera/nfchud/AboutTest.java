/*
 * Checks that the about screen loads the asset page matching the default locale's country, falls
 * back to English for other countries, and that both pages exist among the assets.
 */
package sk.selrera.nfchud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * The default locale is captured when the test object is created, so restoreLocale can put it
     * back and later tests see an unchanged JVM locale.
     */
    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    @Test
    public void pageFollowsTheCountry() throws Exception {
        assertEquals("file:///android_asset/about_sk.html", pageIn(new Locale("sk", "SK")));
        assertEquals("file:///android_asset/about_en.html", pageIn(Locale.GERMANY));
        assertTrue(Arrays.asList(RuntimeEnvironment.getApplication().getAssets().list(""))
                .containsAll(Arrays.asList("about_en.html", "about_sk.html")));
    }

    private String pageIn(Locale locale) {
        Locale.setDefault(locale);
        // The activity is built after setDefault, and setup() runs its whole start-up, so the page
        // it loads follows the locale just set.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The shadow reports the last URL given to the WebView, which is the page the screen
        // chose.
        return shadowOf((WebView) about.findViewById(R.id.aboutView)).getLastLoadedUrl();
    }
}
