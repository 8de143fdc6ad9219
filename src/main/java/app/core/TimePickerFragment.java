/*
 * DialogFragment that keeps the picker's hour, minute and 24-hour flag in its arguments Bundle and
 * builds a TimePickerDialog from them in onCreateDialog. newInstance and updateTime write that
 * Bundle. Each new dialog reads it and reports the chosen time to the listener set with
 * setOnTimeSetListener.
 */
package app.core;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A time picker dialog that opens at the time it was last given.
 */
public class TimePickerFragment extends DialogFragment {

    private static final String HOUR = "hour";
    private static final String MINUTE = "minute";
    private static final String IS_24_HOUR = "is24Hour";

    /**
     * Kept only in this field, not in the arguments; it is handed to the dialog when the dialog is
     * built, so it must be set before that.
     */
    private TimePickerDialog.OnTimeSetListener onTimeSetListener;

    public static TimePickerFragment newInstance(int hourOfDay, int minute, boolean is24Hour) {
        TimePickerFragment fragment = new TimePickerFragment();
        fragment.updateTime(hourOfDay, minute, is24Hour);
        return fragment;
    }

    public void setOnTimeSetListener(TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        this.onTimeSetListener = onTimeSetListener;
    }

    /** The time the picker opens at next. */
    public void updateTime(int hourOfDay, int minute, boolean is24Hour) {
        Bundle args = new Bundle();
        args.putInt(HOUR, hourOfDay);
        args.putInt(MINUTE, minute);
        args.putBoolean(IS_24_HOUR, is24Hour);
        // Fragment.setArguments throws IllegalStateException once the state is saved, so in that
        // case the call returns and the earlier arguments stay.
        if (isStateSaved()) {
            return;
        }
        setArguments(args);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments, getInt returns 0 and getBoolean false, so the picker opens at hour 0,
        // minute 0, in 12-hour mode (12:00 AM).
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        return new TimePickerDialog(getActivity(), onTimeSetListener, args.getInt(HOUR),
                args.getInt(MINUTE), args.getBoolean(IS_24_HOUR));
    }
}
