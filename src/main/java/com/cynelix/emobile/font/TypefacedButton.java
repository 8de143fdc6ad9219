/*
 * A button that turns off all-caps and, outside the layout editor, applies the font file named by
 * the fontAsset attribute, loaded from assets.
 */
package com.cynelix.emobile.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.cynelix.emobile.R;

public class TypefacedButton extends AppCompatButton {

    public TypefacedButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // This runs before the edit-mode return, so the preview also shows uncapitalised text.
        this.setAllCaps(false);
        if (isInEditMode()) {
            return;
        }
        final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TypefacedTextView);

        final String fontName = arr.getString(R.styleable.TypefacedTextView_fontAsset);

        // The string is read before the array is recycled; the array must not be used after this.
        arr.recycle();

        // Without a fontAsset attribute the default typeface stays.
        if (fontName != null) {
            final Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            setTypeface(typeface);
        }
    }
}
