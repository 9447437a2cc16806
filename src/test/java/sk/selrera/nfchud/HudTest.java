/*
 * Drives HUDViewActivity under Robolectric with simulated GPS locations. The first test checks the
 * shown speeds, unit, color and mirroring, then the window brightness, the clock text and the
 * recorded KML ride. It goes on to resume, the brightness mode on leaving, and that the clock
 * thread ends when the activity is destroyed. The second test checks the prompt shown when no
 * location provider is enabled.
 */
package sk.selrera.nfchud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.Arrays;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import sk.selrera.nfchud.cfg.AppSettings;
import sk.selrera.nfchud.utils.Color;

@RunWith(RobolectricTestRunner.class)
public class HudTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LocationManager locations =
            (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    @Test
    public void fixesShowSpeedsInSavedUnitAndColourAndRecordTheRide() throws Exception {
        AppSettings.setHUDColor(context, Color.GREEN);
        AppSettings.setSpeedUnitInKm(context, false);
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Live threads are recorded before the HUD starts, so its clock thread can later be told
        // apart from threads that already existed.
        Set<Thread> threadsBefore = Thread.getAllStackTraces().keySet();

        ActivityController<HUDViewActivity> controller =
                Robolectric.buildActivity(HUDViewActivity.class).setup();
        HUDViewActivity hud = controller.get();
        // Each location moves 0.001 degrees north and comes 10 s after the one before. The
        // reported speeds are 0, 10 and 20 m/s, and the altitudes are 0, 10 and 20.
        shadowOf(locations).simulateLocation(fix(48.100, 0, 0));
        shadowOf(locations).simulateLocation(fix(48.101, 10000, 10));
        shadowOf(locations).simulateLocation(fix(48.102, 20000, 20));
        // idle() runs the location callbacks queued on the main looper before any view is read.
        shadowOf(Looper.getMainLooper()).idle();

        // 20 m/s is 44.7 mph, the average of 22.4 and 44.7 mph is 33.6: shown as whole numbers.
        TextView speed = hud.findViewById(R.id.speed_text);
        assertEquals("44", speed.getText().toString());
        assertEquals("33", text(hud, R.id.avg_speed_value));
        assertEquals("44", text(hud, R.id.max_speed_value));
        assertEquals(" mp/h", text(hud, R.id.speed_unit));
        // This is the color resource of Color.GREEN, saved at the start of the test.
        assertEquals(context.getResources().getColor(R.color.green), speed.getCurrentTextColor());
        boolean[] flipped = {false};
        // The Canvas subclass records scale calls. A (-1, 1) scale shows the speed view drew
        // mirrored, as MirroredTextView does.
        speed.draw(new Canvas() {
            @Override
            public void scale(float sx, float sy) {
                flipped[0] |= sx == -1 && sy == 1;
            }
        });
        assertTrue(flipped[0]);

        WindowManager.LayoutParams window = hud.getWindow().getAttributes();
        // While the HUD shows, the window brightness is full and the screen stays on. The system
        // brightness mode is switched from automatic to manual.
        assertEquals(1.0f, window.screenBrightness, 0);
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, brightnessMode());

        // doWork is called directly so the time view updates once, without waiting for the clock
        // thread.
        hud.doWork();
        shadowOf(Looper.getMainLooper()).idle();
        String time = text(hud, R.id.time);
        // The separator alternates with the seconds: even seconds show ':' and odd seconds a
        // space. Splitting on either character reads the seconds field, so "12 34 57" expects
        // spaces.
        char separator = Integer.parseInt(time.split("[: ]")[2]) % 2 == 0 ? ':' : ' ';
        assertTrue(time, time.matches("\\d+" + separator + "\\d+" + separator + "\\d+"));

        controller.pause();
        // Pausing puts back the automatic mode that was set before the HUD started.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, brightnessMode());

        // Three locations give one ride file in NfcHud holding two placemarks.
        File[] rides = new File(Environment.getExternalStorageDirectory(), "NfcHud").listFiles();
        assertEquals(1, rides.length);
        Document kml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(rides[0]);
        NodeList placemarks = kml.getElementsByTagName("Placemark");
        assertEquals(2, placemarks.getLength());
        // The coordinates are longitude, latitude and altitude, in the order
        // SDCard.appendWriterPlaceMark writes them, taken from the third location.
        assertEquals("17.0,48.102,20.0",
                kml.getElementsByTagName("coordinates").item(1).getTextContent());
        // The placemark name shows the speed with one decimal, 44.7, while the HUD shows whole
        // numbers.
        assertEquals("RideRecorder 44.7 mp/h",
                ((org.w3c.dom.Element) placemarks.item(1)).getElementsByTagName("name").item(0)
                        .getTextContent());

        // Back to the HUD: the speeds follow the fixes again.
        controller.resume();
        // 30 m/s is 67.1 mph, shown as 67.
        shadowOf(locations).simulateLocation(fix(48.103, 30000, 30));
        shadowOf(locations).simulateLocation(fix(48.104, 40000, 30));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("67", speed.getText().toString());

        // The user turns automatic brightness off: leaving the HUD again keeps it off.
        controller.pause();
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        controller.resume().pause();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, brightnessMode());

        // Closing the HUD ends its clock.
        Thread clock = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !threadsBefore.contains(t)
                        && Arrays.toString(t.getStackTrace()).contains("CountDownRunner"))
                .findFirst().get();
        controller.stop().destroy();
        // join waits at most 2 seconds, so a thread that never ends fails the assertion below
        // instead of hanging the test.
        clock.join(2000);
        assertFalse(clock.isAlive());
    }

    @Test
    public void noLocationProviderPromptsForLocationSettings() {
        // With every provider disabled, the HUD shows its location settings dialog during setup.
        for (String provider : locations.getAllProviders()) {
            shadowOf(locations).setProviderEnabled(provider, false);
        }
        ActivityController<HUDViewActivity> controller =
                Robolectric.buildActivity(HUDViewActivity.class).setup();

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        // The positive button must open the system location source settings.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        controller.pause();
    }

    /**
     * Builds a GPS location at longitude 17.0 whose other values all follow time in milliseconds.
     * The altitude is time / 1000 in long division, so it is whole seconds, and the
     * elapsed-realtime nanos are time times one million.
     */
    private Location fix(double latitude, long time, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(17.0);
        location.setAltitude(time / 1000);
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1000000);
        location.setSpeed(speed);
        return location;
    }

    private String text(HUDViewActivity hud, int id) {
        return ((TextView) hud.findViewById(id)).getText().toString();
    }

    /**
     * getInt throws SettingNotFoundException when the setting was never written.
     */
    private int brightnessMode() throws Settings.SettingNotFoundException {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
    }
}
