/*
 * Edits the HUD color and speed unit, and writes them through AppSettings only when Save is
 * pressed. onResume rebuilds the spinner and radio state from the stored settings each time. It
 * also clears the static NfcCfgActivity.startConfiguration flag; startNfcConfig sets that flag
 * before launching the NFC tag setup. The NFC button is shown only on devices that report NFC.
 */
package sk.selrera.nfchud;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import sk.selrera.nfchud.cfg.AppSettings;
import sk.selrera.nfchud.nfc.NfcCfgActivity;
import sk.selrera.nfchud.utils.Color;
import sk.selrera.nfchud.utils.ColorsSpinnerAdapter;

public class SettingsActivity extends TrackedActivity {
    private Spinner hudColorSpinner;
    private RadioGroup speedUnitGroup;
    private RadioButton kmhButton;
    private RadioButton mphButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hudColorSpinner = findViewById(R.id.settings_color_spinner);
        // The spinner lists every Color value, and Color.getPosition maps the stored color to its
        // index.
        hudColorSpinner.setAdapter(new ColorsSpinnerAdapter(this, Color.values()));
        Color actual = AppSettings.getHUDColor(this);

        hudColorSpinner.setSelection(Color.getPosition(actual));

        speedUnitGroup = findViewById(R.id.speed_unit_group);
        kmhButton = findViewById(R.id.kmh);
        mphButton = findViewById(R.id.mph);

        // Exactly one unit button is checked, matching the stored setting.
        if (AppSettings.isSpeedUnitInKM(this)) {
            kmhButton.setChecked(true);
        } else {
            mphButton.setChecked(true);
        }

        // Cleared on every resume, so the flag is true only between startNfcConfig and the next
        // return to this screen.
        NfcCfgActivity.startConfiguration = false;
        // NFC configuration needs API level 10 or later and the NFC hardware feature. Otherwise
        // the button keeps the visibility the layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 &&
                this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
            Button nfcCfg = findViewById(R.id.nfc_cfg_button);
            nfcCfg.setVisibility(View.VISIBLE);
        }

        displayInterstitial();
    }

    public void clickSave(View v) {
        if (hudColorSpinner.getSelectedItem() != null) {
            Color actualColor = (Color) hudColorSpinner.getSelectedItem();

            if (actualColor != null) {
                AppSettings.setHUDColor(getApplicationContext(), actualColor);
            }
        }

        // If neither button is checked, the stored unit is left unchanged.
        switch (speedUnitGroup.getCheckedRadioButtonId()) {
            case R.id.kmh:
                AppSettings.setSpeedUnitInKm(this, true);
                break;
            case R.id.mph:
                AppSettings.setSpeedUnitInKm(this, false);
                break;
            default:

        }

        // The screen closes without a result. Other screens read the new values from AppSettings
        // when they are next created or resumed.
        finish();
    }

    /**
     * Cancel leaves through back handling, so nothing is saved.
     */
    public void clickCancel(View v) {
        onBackPressed();
    }

    @Override
    protected String getViewName() {
        return "SettingsView";
    }

    public void startNfcConfig(View v) {
        NfcCfgActivity.startConfiguration = true;
        Intent i = new Intent(getApplicationContext(), NfcCfgActivity.class);
        // Passes the CONFIGURATION extra as true to the NFC screen, alongside the static flag set
        // above.
        i.putExtra(NfcCfgActivity.CONFIGURATION, true);
        startActivity(i);
    }
}
