/*
 * Checks both ways into the app. The manifest's launcher entry resolves to MainActivity, whose
 * three buttons start the HUD, settings and about screens. An intent carrying the NFC start
 * command starts the HUD with no click.
 */
package sk.selrera.nfchud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import sk.selrera.nfchud.nfc.NfcCfgActivity;

/**
 * Starts the app from the manifest's launcher entry, as a phone's launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartsMainActivityWhoseButtonsOpenTheScreens() throws Exception {
        // The launch intent is resolved through the package manager, which tests the manifest's
        // launcher filter instead of naming MainActivity directly.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("sk.selrera.nfchud");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);

        // The activity is built from the resolved class name and the launch intent, as the system
        // would start it.
        Activity main = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(info.activityInfo.name), launch).setup().get();
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.endsWith("view: MainView"));
        // buttons and screens are parallel arrays: index i pairs a button with the activity its
        // click must start.
        int[] buttons = {R.id.startBtn, R.id.settingsBtn, R.id.aboutBtn};
        Class<?>[] screens = {HUDViewActivity.class, SettingsActivity.class, AboutActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // getNextStartedActivity takes each started intent off the queue, so each assertion
            // sees only the latest click.
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void nfcCommandOpensTheHud() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(NfcCfgActivity.NFC_COMMAND, NfcCfgActivity.NFC_COMMAND_1);
        // setup() runs onCreate, which starts the HUD because of the command extra.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(HUDViewActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
