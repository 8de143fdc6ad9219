package app.ui.widgets;

import android.content.Context;
import android.text.style.ImageSpan;

/**
 * Shows a drawable resource in place of the spanned text, aligned with the text's baseline.
 */
public class DrawableIconSpan extends ImageSpan {

    public DrawableIconSpan(Context context, int drawableId) {
        super(context, drawableId, ImageSpan.ALIGN_BASELINE);
    }
}
