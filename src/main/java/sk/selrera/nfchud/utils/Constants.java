/*
 * Holds lookups shared by the app, here the country codes that have a localized about page.
 */
package sk.selrera.nfchud.utils;

import java.util.Arrays;
import java.util.List;

public class Constants {

    /**
     * Lowercase country codes that have their own about page besides the English one.
     */
    public static List<String> getSupportedLocales() {
        // Arrays.asList gives a fixed-size list, so adding to it throws.
        return Arrays.asList("sk");
    }
}
