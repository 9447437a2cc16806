/*
 * Tests SettingsActivity. Saving stores the chosen color and speed unit, and a newly created HUD
 * applies them. Cancel leaves the defaults in place. The NFC set-up button shows only on devices
 * that report NFC, and it opens NfcCfgActivity.
 */
package sk.selrera.nfchud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sk.selrera.nfchud.cfg.AppSettings;
import sk.selrera.nfchud.nfc.NfcCfgActivity;
import sk.selrera.nfchud.utils.Color;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void saveKeepsColourAndUnitForTheHud() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Spinner colors = settings.findViewById(R.id.settings_color_spinner);
        // This asks for the drop-down row at ORANGE's ordinal with no view to reuse, so a fresh
        // row is inflated. It must show the localized name in its own color.
        TextView row = (TextView) colors.getAdapter().getDropDownView(Color.getPosition(Color.ORANGE), null, colors);
        assertEquals(context.getString(R.string.orange), row.getText().toString());
        assertEquals(context.getResources().getColor(R.color.orange), row.getCurrentTextColor());

        // The spinner position is the enum ordinal, so getPosition gives the row for a Color.
        colors.setSelection(Color.getPosition(Color.ORANGE));
        settings.findViewById(R.id.mph).performClick();
        // Save stores both choices and finishes the activity, which the next assertions check.
        settings.findViewById(R.id.saveBtn).performClick();

        assertTrue(settings.isFinishing());
        assertEquals(Color.ORANGE, AppSettings.getHUDColor(context));
        assertFalse(AppSettings.isSpeedUnitInKM(context));
        // Only create() runs, so the color and unit checked here are the ones the HUD applies in
        // onCreate.
        HUDViewActivity hud = Robolectric.buildActivity(HUDViewActivity.class).create().get();
        TextView speed = hud.findViewById(R.id.speed_text);
        assertEquals(context.getResources().getColor(R.color.orange), speed.getCurrentTextColor());
        assertEquals(" mp/h", ((TextView) hud.findViewById(R.id.speed_unit)).getText().toString());
        hud.onBackPressed();
    }

    @Test
    public void cancelStoresNothing() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((Spinner) settings.findViewById(R.id.settings_color_spinner)).setSelection(Color.getPosition(Color.GREEN));
        settings.findViewById(R.id.mph).performClick();
        settings.findViewById(R.id.cancelBtn).performClick();

        assertTrue(settings.isFinishing());
        // WHITE and km/h are the values read back when nothing was saved. Robolectric gives each
        // test fresh preferences, so these come from cancel storing nothing.
        assertEquals(Color.WHITE, AppSettings.getHUDColor(context));
        assertTrue(AppSettings.isSpeedUnitInKM(context));
    }

    @Test
    public void nfcButtonShownOnlyWithNfcAndOpensTheSetUp() {
        // Robolectric reports no NFC feature unless one is set, so the button is gone.
        SettingsActivity withoutNfc = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, withoutNfc.findViewById(R.id.nfc_cfg_button).getVisibility());

        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // A new activity is built after the feature is set, since the button's visibility is
        // decided while the screen sets itself up.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View nfc = settings.findViewById(R.id.nfc_cfg_button);
        assertEquals(View.VISIBLE, nfc.getVisibility());
        nfc.performClick();
        assertEquals(NfcCfgActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The click also sets NfcCfgActivity's static startConfiguration flag.
        assertTrue(NfcCfgActivity.startConfiguration);
    }
}
