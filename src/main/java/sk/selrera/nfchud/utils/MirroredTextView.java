/*
 * A text view that can draw itself mirrored. The choice is read once from its XML attributes when
 * the view is inflated.
 */
package sk.selrera.nfchud.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import sk.selrera.nfchud.R;

/**
 * A TextView that draws itself flipped left to right when its mirrored attribute is true, so it
 * reads right in the windshield's reflection.
 */
public class MirroredTextView extends TextView {
    private final boolean mirrored;

    public MirroredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A missing attribute means false. The TypedArray is recycled right after it is read, as
        // the framework requires.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MirroredTextView);
        mirrored = a.getBoolean(R.styleable.MirroredTextView_mirrored, false);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mirrored) {
            // The canvas is translated first and then scaled. Scaling alone would mirror the
            // drawing onto negative x, off the view. Shifting by the width first maps each x to
            // width - x, so the text stays inside the view.
            canvas.translate(getWidth(), 0);
            canvas.scale(-1, 1);
        }
        super.onDraw(canvas);
    }
}
