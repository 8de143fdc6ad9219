/*
 * A spinner that reports every setSelection call to a separately registered listener, including
 * calls that pick the position already selected, which the stock item-selected callback does not
 * report.
 */
package com.cynelix.emobile.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

public class MySpinner extends AppCompatSpinner {

    public AdapterView.OnItemSelectedListener itemSelectedListener;
    public AdapterView<?> parentView;
    public MySpinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the listener and the adapter view it will receive; this listener is kept apart from
     * the one set through setOnItemSelectedListener.
     */
    public void setOnItemSelectedEvenIfUnchangedListener(final AdapterView.OnItemSelectedListener listener, AdapterView<?> adapterView) {
        itemSelectedListener = listener;
        parentView = adapterView;
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        // Fires after the base selection is applied, passing a null row view and an id of 0.
        if (itemSelectedListener != null)
            itemSelectedListener.onItemSelected(parentView, null, position, 0);
    }
}
