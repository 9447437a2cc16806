/*
 * Supplies the rows of the HUD color spinner. ArrayAdapter inflates or reuses each row and fills
 * R.id.hudColor with the item's toString(). paint then overwrites that text with the localized
 * name and sets the text color. The closed view and the drop-down rows both go through the same
 * paint step.
 */
package sk.selrera.nfchud.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import sk.selrera.nfchud.R;

/**
 * Each row shows the color's name drawn in that color, both closed and dropped down. The selected
 * item is the Color itself.
 */
public class ColorsSpinnerAdapter extends ArrayAdapter<Color> {

    public ColorsSpinnerAdapter(Context context, Color[] colors) {
        super(context, R.layout.text_hudcolor_layout, R.id.hudColor, colors);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return paint(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return paint(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * Rows can be recycled, so both the text and the color are set on every call. Otherwise a
     * reused row would keep another item's color.
     */
    private View paint(View row, int position) {
        Color color = getItem(position);
        TextView text = row.findViewById(R.id.hudColor);
        text.setText(color.getNameId());
        // getItem(position) uses the spinner's row index, which matches Color.getPosition for the
        // array passed in.
        text.setTextColor(getContext().getResources().getColor(color.getMainColor()));
        return row;
    }
}
