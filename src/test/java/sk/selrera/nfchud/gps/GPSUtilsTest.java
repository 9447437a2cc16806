/*
 * Checks GPSUtils arithmetic: converting m/s to km/h or mph, rounding to one decimal, distance in
 * miles, and speed between two positions.
 */
package sk.selrera.nfchud.gps;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GPSUtilsTest {

    @Test
    public void convertsMetersPerSecondAndRoundsToOneDecimal() {
        // 10 m/s times 3.6 is 36 km/h. Times about 2.237 it is 22.37 mph.
        assertEquals(36.0, GPSUtils.speedConverter(10d, true), 0.001);
        assertEquals(22.37, GPSUtils.speedConverter(10d, false), 0.001);
        assertEquals(12.3, GPSUtils.speedRounding(12.34), 0);
    }

    @Test
    public void distanceInMiles() {
        // One degree of latitude is about 69.17 miles. The same point twice gives exactly 0.
        assertEquals(69.17, GPSUtils.getDistance(48, 17, 49, 17), 0.01);
        assertEquals(0, GPSUtils.getDistance(48, 17, 48, 17), 0);
    }

    @Test
    public void speedBetweenTwoFixes() {
        // 0.001 degrees of latitude is about 111 m.
        assertEquals(11.12, GPSUtils.calcSpeed(fix(48.001, 10000), fix(48.000, 0)), 0.01);
        // Half a second apart counts as half a second.
        assertEquals(22.24, GPSUtils.calcSpeed(fix(48.0001, 500), fix(48.000, 0)), 0.01);
        // 0.001 degrees of longitude at 48 degrees north is about 74 m.
        Location east = fix(48.000, 10000);
        east.setLongitude(17.001);
        // About 74.4 m over 10 s gives 7.44 m/s. As in the cases above, the later location is
        // passed first.
        assertEquals(7.44, GPSUtils.calcSpeed(east, fix(48.000, 0)), 0.01);
    }

    /**
     * Only position and time are set, with no reported speed, so calcSpeed's result comes from
     * distance and time alone.
     */
    private Location fix(double latitude, long time) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(17.0);
        location.setTime(time);
        return location;
    }
}
