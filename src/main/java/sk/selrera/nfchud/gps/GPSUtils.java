package sk.selrera.nfchud.gps;

import android.location.Location;

public class GPSUtils {

    /**
     * Input is m/s; true gives km/h and false gives mph.
     */
    public static Double speedConverter(Double originalSpeed, Boolean isKmPerHour) {
        return isKmPerHour ? convertMsToKmh(originalSpeed) : convertMsToMih(originalSpeed);
    }

    public static Double speedRounding(Double speed) {
        // Rounds to one decimal: 12.34 gives 12.3.
        return (Math.round((speed) * 10.0) / 10.0);
    }

    private static Double convertMsToKmh(Double original) {
        // 1 m/s = 3.6 km/h, so 10 m/s is about 36 km/h.
        return original * 3.6f;
    }

    private static Double convertMsToMih(Double original) {
        // 1 m/s ≈ 2.237 mph, so 10 m/s is about 22.37 mph.
        return original * 2.237f;
    }


    public static double calcSpeed(Location l1, Location l2) {
        double x = l1.getLongitude();
        double y = l1.getLatitude();
        double z = l1.getAltitude();
        double x2 = l2.getLongitude();
        double y2 = l2.getLatitude();
        double z2 = l2.getAltitude();
        // A degree of longitude is shorter by the cosine of the latitude.
        double k = Math.cos(Math.toRadians((y + y2) / 2));
        x = x * k;
        x2 = x2 * k;
        double r = Math.toRadians(6372797);      // earth radius, in meters per degree
        double s = Math.sqrt((x * r - x2 * r)
                * (x * r - x2 * r) + (y * r - y2 * r)
                * (y * r - y2 * r) + (z - z2)
                * (z - z2));       // in meters
        // l1 must be the later fix. Fixes with the same time divide by zero and give Infinity or
        // NaN.
        return s / ((l1.getTime() - l2.getTime()) / 1000.0);
    }

    /**
     * Degrees in, great-circle distance in miles out, from the spherical law of cosines.
     */
    public static double getDistance(double latitude1, double longitude1, double latitude2, double longitude2) {
        double distance = 0;
        double earthMiles = 3963;

        double degtoradLat1 = (Math.PI * latitude1 / 180);
        double degtoradLon1 = (Math.PI * longitude1 / 180);
        double degtoradLat2 = (Math.PI * latitude2 / 180);
        double degtoradLon2 = (Math.PI * longitude2 / 180);

        // Identical points return 0 early; otherwise the cosine is 1 and the arctan form divides
        // by sqrt(0).
        if (degtoradLat1 == degtoradLat2 && degtoradLon1 == degtoradLon2) {
            return distance;
        } else {
            // distance = 3963 * arccos[(sin(lat1) * sin(lat2)) + cos(lat1) * cos(lat2) * cos(lon2 - lon1)]

            distance = (Math.sin(degtoradLat1) * Math.sin(degtoradLat2)) + (Math.cos(degtoradLat1))
                    * (Math.cos(degtoradLat2)) * (Math.cos(degtoradLon2 - degtoradLon1));

            // arccos expressed through arctan
            distance = earthMiles * (-1 * Math.atan(distance / Math.sqrt(1 - distance * distance)) + Math.PI / 2);

            return distance;

        }
    }

}
