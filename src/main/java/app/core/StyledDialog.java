/*
 * Dialog that, once created, passes its window to AppUtils.disableScreenshotCapture and logs the
 * creation through AppLogger.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import androidx.annotation.NonNull;

import app.util.AppUtils;

/**
 * Dialog that applies AppUtils.setupWindow to its window on creation. A RuntimeException there is
 * logged, and the dialog still exists.
 */
public class StyledDialog extends Dialog {
    private static final String TAG = StyledDialog.class.getSimpleName();

    public StyledDialog(@NonNull Context context, int theme) {
        super(context,theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate is inside the try as well, so a RuntimeException from any step is logged
        // to AppLogger and Logcat instead of being thrown, and the steps after it are skipped.
        try {
            super.onCreate(savedInstanceState);
            AppLogger.log(TAG, "onCreate method called.");
            Window window = getWindow();
            AppUtils.disableScreenshotCapture(window);
        }catch (RuntimeException e){
            AppLogger.logError(e, TAG,"Error occur in onCreate method.");
            Log.e(TAG,"Error occur in onCreate method.",e);
        }
    }


}
