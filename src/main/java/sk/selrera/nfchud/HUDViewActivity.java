/*
 * Shows a speed head-up display in the configured HUD color at forced full brightness, with
 * current, average and maximum speed and a ticking clock. onCreate binds the views and installs a
 * static GPSService callback that rewrites the speed fields on each location change. onResume
 * starts a tracking session into a file named by SDCard. onPause and back stop tracking and
 * restore brightness. A background thread calls doWork once a second, and doWork posts the clock
 * update to the UI thread. Brightness state lives in static fields, so setupBrightness and
 * revertBrightness are meant to alternate.
 */
package sk.selrera.nfchud;

import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import java.util.Date;

import sk.selrera.nfchud.cfg.AppSettings;
import sk.selrera.nfchud.gps.GPSService;
import sk.selrera.nfchud.gps.GPSUtils;
import sk.selrera.nfchud.utils.Color;
import sk.selrera.nfchud.utils.MirroredTextView;
import sk.selrera.nfchud.utils.SDCard;

public class HUDViewActivity extends TrackedActivity {
    private MirroredTextView speedTextView;
    private MirroredTextView avgSpeedTextView;
    private MirroredTextView maxSpeedTextView;
    private MirroredTextView currentTimeTextView;

    private MirroredTextView speedUnitTextView;
    private MirroredTextView avgSpeedUnit;
    private MirroredTextView maxSpeedUnit;

    /**
     * Read once in onCreate, so the unit labels keep the unit that was stored when the screen was
     * created.
     */
    private boolean isSpeedUnitInKm;

    /**
     * Window brightness as it was before this screen forced full brightness. revertBrightness
     * writes it back.
     */
    private static float oldBrightness;
    /**
     * True only while setupBrightness has switched the system mode from automatic (or unreadable)
     * to manual and no revert has run since.
     */
    private static Boolean brightnessModeChanged = false;

    private Color actual;

    /**
     * Holds the rounded maximum speed for this activity instance only. It starts at 0 and is never
     * reset.
     */
    private Integer maxSpeed = 0;

    private Thread currentTimeThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hud_view);
        actual = AppSettings.getHUDColor(this);
        isSpeedUnitInKm = AppSettings.isSpeedUnitInKM(this);

        setupBrightness();

        speedTextView = findViewById(R.id.speed_text);
        speedTextView.setText("0");
        speedTextView.setTextColor(getResources().
                getColor(actual.getMainColor()));

        speedUnitTextView = findViewById(R.id.speed_unit);
        speedUnitTextView.setText(isSpeedUnitInKm ? " km/h" : " mp/h");
        speedUnitTextView.setTextColor(getResources().
                getColor(actual.getDescColor()));

        avgSpeedTextView = findViewById(R.id.avg_speed_value);
        avgSpeedTextView.setText("0");
        avgSpeedTextView.setTextColor(getResources().
                getColor(actual.getMainColor()));

        maxSpeedTextView = findViewById(R.id.max_speed_value);
        maxSpeedTextView.setText("0");
        maxSpeedTextView.setTextColor(getResources().
                getColor(actual.getMainColor()));

        avgSpeedUnit = findViewById(R.id.speed_unit_avg);
        avgSpeedUnit.setText(isSpeedUnitInKm ? " km/h" : " mp/h");

        maxSpeedUnit = findViewById(R.id.speed_unit_max);
        maxSpeedUnit.setText(isSpeedUnitInKm ? " km/h" : " mp/h");

        // The callback is a static field, so this assignment replaces any earlier callback. The
        // callback keeps references to this activity's views.
        GPSService.changeLocation = new GPSService.ChangeLocation() {

            @Override
            public void onMyLocationChange(Double speed) {
                Integer speedRounded = GPSUtils.speedRounding(speed).intValue();

                speedTextView.setText(speedRounded.toString());

                Integer avgSpeedRounded = GPSUtils.speedRounding(GPSService.getAvgSpeed()).intValue();

                avgSpeedTextView.setText(avgSpeedRounded.toString());
                // The raw speed is compared with the stored rounded maximum. For example, a raw
                // 50.3 against a stored 50 passes, and the maximum is rewritten with the rounded
                // form of 50.3.
                if (speed > maxSpeed) {
                    maxSpeed = GPSUtils.speedRounding(speed).intValue();
                    maxSpeedTextView.setText(maxSpeed.toString());
                }
            }
        };

        // The clock thread only sleeps and schedules. doWork posts the view update onto the UI
        // thread. onDestroy interrupts it.
        currentTimeThread = new Thread(new CountDownRunner());
        currentTimeThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        actual = AppSettings.getHUDColor(this);
        setupBrightness();
        // Each resume starts a new tracking session under the file name SDCard supplies at that
        // moment.
        GPSService.startTracking(SDCard.getFileName(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting ends the clock loop in CountDownRunner, so no more updates are posted after
        // destruction.
        currentTimeThread.interrupt();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back is followed by onPause, so stopping and reverting run twice. On the second revert
        // the flag is already false, so the system mode is not written again.
        GPSService.stopLocationService();
        revertBrightness();
        displayInterstitial();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving through pause stops location updates and restores brightness. onResume applies
        // the brightness settings again and starts a new tracking session.
        GPSService.stopLocationService();
        revertBrightness();
        displayInterstitial();
    }

    private void setupBrightness() {
        // -1 marks a failed read. It is treated like automatic mode, so the mode is forced to
        // manual.
        int brightnessMode = -1;
        try {
            brightnessMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            Log.w("LOG.sk.selrera.nfchud", "Failed to get brightness mode", e);
        }

        if (brightnessMode == -1  ||
                (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)) {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

            brightnessModeChanged = true;
        }

        // The window's layout params are changed here and applied together with setAttributes
        // below.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The brightness is saved in a static field, so it is shared by every instance of this
        // activity. A window already forced to full brightness keeps the value saved before.
        if (layoutParams.screenBrightness != 1.0f) {
            oldBrightness = layoutParams.screenBrightness;
        }
        // 1.0f is the largest window brightness override, independent of the system brightness
        // setting.
        layoutParams.screenBrightness = 1.0f;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setAttributes(layoutParams);
    }

    /**
     * Called from the clock thread. All view work is posted to the UI thread, because views may
     * only be touched there.
     */
    public void doWork() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    currentTimeTextView = findViewById(R.id.time);
                    Date dt = new Date();
                    int hours = dt.getHours();
                    int minutes = dt.getMinutes();
                    int seconds = dt.getSeconds();
                    String curTime;
                    // The separators alternate between colons on even seconds and spaces on odd
                    // seconds, which makes them blink. Fields are not zero-padded, so 9:05:07
                    // shows as "9 5 7".
                    if (seconds % 2 == 0) {
                        curTime = hours+":"+minutes+":"+seconds;
                    } else {
                        curTime = hours+" "+minutes+" "+seconds;
                    }

                    currentTimeTextView.setText(curTime);
                } catch (Exception ignored) {}
            }
        });
    }


    /**
     * Automatic mode is restored only if setupBrightness turned it off since the last revert. The
     * window brightness goes back to the saved value.
     */
    private void revertBrightness() {

        if (brightnessModeChanged) {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            brightnessModeChanged = false;
        }

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window gets back the brightness saved by the last setupBrightness that found it
        // below full.
        layoutParams.screenBrightness = oldBrightness;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected String getViewName() {
        return "HUDView";
    }

    /**
     * Runs on the clock thread and loops until that thread is interrupted.
     */
    class CountDownRunner implements Runnable{
        @Override
        public void run() {
            while(!Thread.currentThread().isInterrupted()){
                try {
                    doWork();
                    Thread.sleep(1000); // Pause of 1 Second
                }catch (InterruptedException e) {
                    // Thread.sleep clears the interrupt flag when it throws, so the flag is set
                    // again here; the while condition then sees it and the loop ends.
                    Thread.currentThread().interrupt();
                }catch(Exception e){
                }
            }
        }
    }
}
