/*
 * Records a ride from location fixes. startTracking resets the per-ride state and subscribes the
 * shared locationListener to location updates. Each fix after the first is turned into a speed in
 * the user's unit, passed to the changeLocation callback, added to the running average and
 * appended as a placemark to the KML file at fileName. All state is static and shared across
 * calls, so startTracking must run before any fix arrives, since saving needs fileName and
 * context. stopLocationService unsubscribes the listener and drops the LocationManager.
 */
package sk.selrera.nfchud.gps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import sk.selrera.nfchud.cfg.AppSettings;
import sk.selrera.nfchud.utils.SDCard;

public class GPSService {

    private static final int GEOCODER_MAX_RESULTS = 5;
    private static Context context;
    private static String fileName;
    /**
     * Minimum time in milliseconds and minimum distance in meters between updates requested from
     * each provider.
     */
    private static final int gpsMinTime = 1000;
    private static final float gpsMinDistance = 1;

    private static LocationManager manager = null;
    private static double latitude = 0, longitude = 0, altitude = 0;
    private static Timer timer = null;
    /**
     * Timestamp format for placemarks, with a numeric zone offset at the end.
     */
    private static SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    private static Boolean speedUnitIsKmPerHr = true;

    /**
     * Count and sum of converted speeds that were not NaN; getAvgSpeed divides them, and each
     * start resets both.
     */
    private static Integer speedCounter = 0;
    private static Double speedSum = 0d;
    /**
     * Raw speeds in m/s, one per fix after the first; startTracking replaces the list with a new
     * one.
     */
    public static List<Double> speed = new ArrayList<Double>();

    /**
     * The first fix only sets this, so speeds are recorded from the second fix on.
     */
    private static Location lastLocation = null;

    /**
     * A no-op default lets the listener call this without a null check before a screen sets its
     * own.
     */
    public static ChangeLocation changeLocation = new ChangeLocation() {
        @Override
        public void onMyLocationChange(Double speed) {
        }
    };

    public interface ChangeLocation {
        public void onMyLocationChange(Double speed);
    }

    /**
     * The unit is read once here, so a changed setting applies from the next start.
     */
    public static void startTracking(String fileName, Context c) {
        lastLocation = null;
        speed = new ArrayList<Double>();
        context = c;
        speedUnitIsKmPerHr = AppSettings.isSpeedUnitInKM(context);
        GPSService.fileName = fileName;
        startLoggingService(context);
    }

    private static void startLoggingService(Context context) {
        speedCounter = 0;
        speedSum = 0d;
        // The manager is reused across starts until stopLocationService clears it.
        if (manager == null) {
            manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setSpeedRequired(true);
        criteria.setSpeedAccuracy(Criteria.ACCURACY_HIGH);
        // With enabledOnly true, only an enabled provider that matches the criteria is returned;
        // otherwise every enabled provider is subscribed, and the settings prompt appears when
        // none is enabled.
        String bestProvider = manager.getBestProvider(criteria, true);
        if (bestProvider != null && bestProvider.length() > 0) {
            manager.requestLocationUpdates(bestProvider, gpsMinTime, gpsMinDistance, locationListener);
        } else {
            final List<String> providers = manager.getProviders(true);
            for (final String provider : providers) {
                manager.requestLocationUpdates(provider, gpsMinTime, gpsMinDistance, locationListener);
            }
            if (providers == null || providers.isEmpty()) {
                showSettingsAlert();
            }
        }
    }

    public static LocationListener locationListener = new LocationListener() {

        int notHasSpeedCounter = 0;

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.i("LOG.sk.selrera.nfchud", "update provider - " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.i("LOG.sk.selrera.nfchud", "onProviderEnabled - " + provider);
        }

        @Override
        public void onProviderDisabled(final String provider) {
            Log.i("LOG.sk.selrera.nfchud", "update provider - " + provider);
        }

        @Override
        public void onLocationChanged(final Location location) {
            // The position is stored for every fix, the first included.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            altitude = location.getAltitude();
            if (lastLocation == null) {
                lastLocation = location;
            } else {
                double calcSpeed = 0;
                // A fix without speed records 0.
                if (location.hasSpeed()) {
                    calcSpeed = location.getSpeed();
                } else {
                    notHasSpeedCounter++;
                    if (notHasSpeedCounter == 4) {
                        calcSpeed = 0;
                        notHasSpeedCounter = 0;
                    }
                }
                speed.add(calcSpeed);
                // Converts from m/s, for example 10 m/s gives 10 × 3.6f, about 36 km/h, or 10 ×
                // 2.237f, about 22.37 mph.
                Double speedInCorrectUnit = GPSUtils.speedConverter(calcSpeed, speedUnitIsKmPerHr);

                // NaN speeds are still reported and saved but kept out of the average; zero speeds
                // are counted and lower it.
                if (!speedInCorrectUnit.isNaN()) {
                    speedCounter++;
                    speedSum = speedSum + speedInCorrectUnit;
                }
                changeLocation.onMyLocationChange(speedInCorrectUnit);
                // The description is always empty because getLocationName returns "".
                saveCoordinates(latitude, longitude, altitude, getLocationName(latitude, longitude), speedInCorrectUnit);
                lastLocation = location;
            }
        }
    };


    /**
     * Creates the file and writes the KML header on the first write, then appends one placemark
     * with the time, position and speed. An I/O error is logged, and that fix is missing from the
     * file.
     */
    private static void saveCoordinates(double latitude, double longitude, double altitude, String description, Double speed) {
        try {

            File kmlFile = new File(fileName);

            boolean isNew = false;
            if (!kmlFile.exists()) {
                kmlFile.createNewFile();
                isNew = true;
            }

            if (isNew) {
                SDCard.writeKMLHeader(kmlFile);
            }

            String date = SDF.format(new Date());

            String nameOfPlacemark = "RideRecorder";

            // A speed of zero or below keeps the plain name; for example, 36.04 km/h rounds to
            // 36.0 and gives "RideRecorder 36.0 km/h".
            if (speed != null && speed > 0) {
                Double d = GPSUtils.speedRounding(speed);
                String r = "";
                if (speedUnitIsKmPerHr) {
                    r = d + " km/h";
                } else {
                    r = d + " mp/h";
                }
                nameOfPlacemark = "RideRecorder " + r;
            }

            // Coordinates are passed in longitude, latitude, altitude order.
            SDCard.appendWriterPlaceMark(kmlFile,
                    nameOfPlacemark,
                    description,
                    date,
                    String.valueOf(longitude),
                    String.valueOf(latitude),
                    String.valueOf(altitude));

        } catch (IOException e) {
            Log.e("LOG.sk.selrera.nfchud", "saveCoordinates mehode issue", e);
        }
    }

    private static String getLocationName(double lat, double lon) {
        return "";
    }

    /**
     * Each part is skipped once it is cleared, so a repeated call does nothing more.
     */
    public static void stopLocationService() {
        if (manager != null) {
            manager.removeUpdates(locationListener);
            manager = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Mean of the counted speeds rounded to two decimals, for example a sum of 100 over 3 fixes
     * gives 33.33; returns 0 when nothing was counted or the sum is not positive.
     */
    public static Double getAvgSpeed() {
        return (speedCounter != 0 && speedSum > 0) ? (Math.round((speedSum / speedCounter) * 100.0) / 100.0) : 0;
    }

    /**
     * Built on the Context given to startTracking; the Settings button opens the system location
     * settings.
     */
    private static void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("GPS is settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
