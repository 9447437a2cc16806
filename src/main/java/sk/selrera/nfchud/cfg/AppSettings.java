/*
 * Keeps two user settings, the HUD color and whether speed is shown in km/h, in one private
 * SharedPreferences file, with a static getter and setter for each; every call opens that file by
 * name from the given Context.
 */
package sk.selrera.nfchud.cfg;

import android.content.Context;
import android.content.SharedPreferences;

import sk.selrera.nfchud.utils.Color;

public class AppSettings {

    public static final String SETTINGS_NAME = "H34dUpD1spl4yS3tt1ngs";
    public static final String HUD_COLOR = "hudColor";
    public static final String SPEED_UNIT_IN_KM = "speedUnitIsKmPerHr";


    public static Color getHUDColor(Context context) {
        SharedPreferences pref = getPreferences(context);
        // Reads back the name stored by setHUDColor and falls back to the name of WHITE when
        // nothing has been stored yet.
        return Color.valueOf(pref.getString(HUD_COLOR, Color.WHITE.name()));
    }

    public static void setHUDColor(Context context, Color color) {
        SharedPreferences.Editor editor = getPreferencesEditor(context);
        editor.putString(HUD_COLOR, color.name());
        // commit writes synchronously before it returns, so a getter called right after sees the
        // new value.
        editor.commit();
    }

    public static Boolean isSpeedUnitInKM(Context context) {
        // An unset value means km/h.
        return getPreferences(context).getBoolean(SPEED_UNIT_IN_KM, true);
    }

    public static void setSpeedUnitInKm(Context context, Boolean speedUnitInKm) {
        SharedPreferences.Editor editor = getPreferencesEditor(context);
        editor.putBoolean(SPEED_UNIT_IN_KM, speedUnitInKm);
        editor.commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getPreferencesEditor(Context context) {
        return context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE).edit();
    }
}
