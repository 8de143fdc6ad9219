/*
 * A spinner that reports its dropdown opening and closing to one optional listener, using the
 * opened flag as the only state the paths share. A click marks it opened and notifies the
 * listener, then runs the normal click handling. When the window regains focus while it is marked
 * opened, it is marked closed and the listener is told.
 */
package com.cynelix.emobile.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;

public class CustomSpinner extends AppCompatSpinner {
    public SpinnerEventsListener spinnerEventsListener;
    public boolean opened = false;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, mode, popupTheme);
    }

    public CustomSpinner(Context context, int mode) {
        super(context, mode);
    }

    public interface SpinnerEventsListener {
        void onSpinnerOpened(Spinner spin);
        void onSpinnerClosed(Spinner spin);
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Clears the flag before notifying, so a listener calling isOpened() from onSpinnerClosed sees
     * false. With no listener set, only the flag changes.
     */
    public void closeDropdown() {
        opened = false;
        if (spinnerEventsListener != null) {
            spinnerEventsListener.onSpinnerClosed(this);
        }
    }

    /**
     * Focus returning to the window while opened is treated as the popup having closed.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (isOpened() && hasWindowFocus) {
            closeDropdown();
        }
    }

    @Override
    public boolean performClick() {
        // The flag is set and the listener called before super.performClick(), so the listener
        // sees the spinner as opened before the default click handling runs.
        opened = true;
        if (spinnerEventsListener != null) {
            spinnerEventsListener.onSpinnerOpened(this);
        }
        return super.performClick();
    }

    /**
     * Replaces any earlier listener. Passing null turns notifications off, since both call sites
     * check for null.
     */
    public void setSpinnerEventsListener(SpinnerEventsListener onSpinnerEventsListener) {
        this.spinnerEventsListener = onSpinnerEventsListener;
    }
}
