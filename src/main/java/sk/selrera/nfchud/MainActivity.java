/*
 * Shows the launcher menu, whose three buttons each start one activity through the layout's click
 * handlers. When the intent carries the NFC start command, onCreate starts the HUD at once on top
 * of this menu.
 */
package sk.selrera.nfchud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import sk.selrera.nfchud.nfc.NfcCfgActivity;

/**
 * The launcher screen: Start, Settings and About. Opened by NfcCfgActivity with the start
 * command, it opens the HUD at once.
 */
public class MainActivity extends TrackedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only the exact start command counts: a plain launch has no such extra, getStringExtra
        // gives null, equals() rejects it, and the menu stays.
        if (NfcCfgActivity.NFC_COMMAND_1.equals(getIntent().getStringExtra(NfcCfgActivity.NFC_COMMAND))) {
            startHUD(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        displayInterstitial();
    }

    /**
     * The View parameter lets the layout's onClick attribute call this; it is never read, so
     * onCreate can pass null.
     */
    public void startHUD(View v) {
        startActivity(new Intent(this, HUDViewActivity.class));
    }

    public void startSettings(View v) {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    public void startAbout(View v) {
        startActivity(new Intent(this, AboutActivity.class));
    }

    @Override
    protected String getViewName() {
        // LaunchTest expects the first Tracker log line to end with "view: MainView", this name.
        return "MainView";
    }
}
