/*
 * A text view that ignores the typeface handed to setTypeface and, outside the layout editor,
 * loads Roboto-Bold.ttf from the app's assets when the requested style is BOLD, or
 * Roboto-Medium.ttf for any other style.
 */
package com.cynelix.emobile.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Class used to provide font to {@link AppCompatTextView}
 */
public class RobotoMedium extends AppCompatTextView {

    public RobotoMedium(Context context) {
        super(context);
    }

    public RobotoMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RobotoMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // In edit mode the call does nothing, so the layout preview keeps its default face.
        if (!this.isInEditMode()) {
            if (style == Typeface.BOLD) {
                // The style passed on is NORMAL because the loaded file already has the weight;
                // each call reads the font from assets afresh.
                super.setTypeface(Typeface.createFromAsset(getContext().getApplicationContext().getAssets(),
                        "Roboto-Bold.ttf"), Typeface.NORMAL);
            } else {
                super.setTypeface(Typeface.createFromAsset(getContext().getApplicationContext().getAssets(),
                        "Roboto-Medium.ttf"), Typeface.NORMAL);
            }
        }
    }
}
