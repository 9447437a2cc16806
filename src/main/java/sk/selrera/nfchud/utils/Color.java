/*
 * Lists the HUD colors the user can pick. Each constant holds resource ids, not color values,
 * which views and adapters resolve through the app's resources.
 */
package sk.selrera.nfchud.utils;

import sk.selrera.nfchud.R;

/**
 * The HUD colors, each with its main color, its dimmer description color and its name.
 */
public enum Color {
    WHITE(R.color.white, R.color.white_desc, R.string.white),
    LIGHT_BLUE(R.color.light_blue, R.color.ligt_blue_desc, R.string.light_blue),
    ORANGE(R.color.orange, R.color.orange_desc, R.string.orange),
    YELLOW(R.color.yellow, R.color.yellow_desc, R.string.yellow),
    GREEN(R.color.green, R.color.green_desc, R.string.green);

    /**
     * These are color resource ids. Callers such as ColorsSpinnerAdapter turn them into colors
     * with getResources().getColor().
     */
    private final int mainColor;
    private final int descColor;
    private final int nameId;

    Color(int mainColor, int descColor, int nameId) {
        this.mainColor = mainColor;
        this.descColor = descColor;
        this.nameId = nameId;
    }

    public int getMainColor() {
        return mainColor;
    }

    public int getDescColor() {
        return descColor;
    }

    public int getNameId() {
        return nameId;
    }

    /**
     * The index of the color in values(), which is also its row in the colors spinner.
     */
    public static int getPosition(Color color) {
        // Reordering or inserting constants shifts these positions, which changes the spinner row
        // that each Color maps to.
        return color.ordinal();
    }
}
