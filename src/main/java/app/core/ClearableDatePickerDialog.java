package app.core;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.DatePicker;

import com.cynelix.emobile.R;

import java.util.Calendar;

/**
 * Clearable DatePickerDialog for displaying a datePicker dialog
 */
public class ClearableDatePickerDialog extends DatePickerDialog {

    /**
     * Create a dialog with the specified context.
     * @param calendar Calendar instance holding the current selected date
     * @param context Context from which this dialog is created
     * @param dateSetListener listen for date change
     * @param clearListener listener for the clear button click
     */
    public ClearableDatePickerDialog(Calendar calendar, Context context,
                                     OnDateSetListener dateSetListener, final OnClearListener clearListener) {
        // The superclass gets a null date listener, and the positive button set in
        // initializePicker delivers the date instead. Calendar.MONTH is zero-based, so March is
        // passed as 2.
        super(context, R.style.AppCompatAlertDialogStyle, null, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        initializePicker(dateSetListener, clearListener);
    }

    /**
     * Initialize date picker dialog
     * @param dateSetListener listen for date change
     * @param clearListener listener for the clear button click
     */
    public final void initializePicker(final OnDateSetListener dateSetListener, final OnClearListener clearListener) {
        try {
            final DatePicker datePicker = this.getDatePicker();
            if (datePicker != null) {
                setCancelable(true);

                // The Clear button is added only when a clearListener is given.
                if (clearListener != null) {
                    setButton(BUTTON_NEUTRAL, getContext().getString(R.string.clear)
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    clearListener.onClear();
                                }
                            });
                }
                // A null listener means the button only closes the dialog, with no callback.
                setButton(BUTTON_NEGATIVE, getContext().getString(R.string.cancel)
                        , (OnClickListener) null);
                setButton(BUTTON_POSITIVE, getContext().getString(R.string.set)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clearing focus first commits a value still being typed into the
                                // picker before it is read.
                                datePicker.clearFocus();
                                // dateSetListener is called without a null check, and its month is
                                // zero-based like Calendar.MONTH.
                                dateSetListener.onDateSet(datePicker, datePicker.getYear()
                                        , datePicker.getMonth(), datePicker.getDayOfMonth());
                            }
                        });
            }
        } catch (Exception ex) {
            // A failure is only logged, and construction of the dialog still completes.
            Log.e(ClearableDatePickerDialog.class.getSimpleName(), "Error occur in initializePicker method.", ex);
            AppLogger.logException(ex, ClearableDatePickerDialog.class.getSimpleName(), "Error occur in initializePicker method.");
        }
    }
}
