/*
 * Runs a two-page, six-digit passcode creation flow on a ViewFlipper. The user types digits on the
 * first page, which are checked against the shared passcode pattern, then types them again on the
 * second page, and a match is sent to the server. The digit keys and the delete key share
 * enteredPasscode and pinCircles, and pinCircles is re-pointed at the six circle views of each
 * page as it comes on screen. inputLocked drops taps from a page switch until the delayed task
 * queued by resetPinEntry clears it. The request reports back through onResult and onError2, which
 * either dismiss the dialog or return the user to the first page.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.SpinnerOptions;
import app.util.TaskCallback;

import com.cynelix.emobile.R;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;

/**
 * Dialog for creating passcode This dialog class allow user to create a passcode.
 */
public class CreatePinDialog extends Dialog implements View.OnClickListener
        ,TaskCallback {

    /**
     * Log tag shared by the debug and error logs below.
     */
    public static final String TAG = CreatePinDialog.class.getSimpleName();

    /**
     * Holds the entry page at child 0 and the confirmation page at child 1; getDisplayedChild
     * tells onClick which step a six-digit entry finishes.
     */
    public ViewFlipper pinFlipper;
    /**
     * Six circle views of the page in use, filled left to right so index n shows digit n+1; the
     * array object stays the same and only its slots are replaced.
     */
    public ImageView[] pinCircles;

    /**
     * Kept for loading the slide animations onto the flipper.
     */
    public Context context;
    public TextView statusText;
    /**
     * Child 0, cached the first time showErrorAndRetry runs.
     */
    public View firstPage;
    /**
     * Child 1, cached the first time showConfirmStep runs.
     */
    public View confirmPage;

    /**
     * Six digits accepted on the first page; set to an empty string when the user is sent back.
     */
    public String newPasscode;
    public String confirmPasscode;

    /**
     * Digits typed on the page now shown, from zero to six characters.
     */
    public String enteredPasscode;

    /**
     * Set to true only on a "success" reply, so a caller can read isPinSaved after the dialog is
     * dismissed.
     */
    public boolean pinSaved = false;

    /**
     * True from a page switch until the delayed reset runs, so digit and delete taps in that gap
     * are ignored.
     */
    public boolean inputLocked = false;

    /**
     * Create a dialog with the specified context.
     * @param context Context from which this dialog is created
     */
    public CreatePinDialog(Context context) {
        super(context, R.style.AppCompatAlertDialogNoActionBar);
        this.context = context;
    }

    /**
     * This method is called when the dialog is first created.
     * Initialize and draw the views.
     * @param savedInstanceState Bundle instance for saving the state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logDebug(TAG, "onCreate method called.");

        // Called before the layout is set, so the window flag is in place before any passcode
        // circle is drawn.
        AppUtils.disableScreenshotCapture(getWindow());

        setContentView(R.layout.create_pin_dialog);

        // Must be non-null before any tap, since onClick and the delete handler call length() on
        // it.
        enteredPasscode = "";

        findViewById(R.id.tvOne).setOnClickListener(this);
        findViewById(R.id.tvTwo).setOnClickListener(this);
        findViewById(R.id.tvThree).setOnClickListener(this);
        findViewById(R.id.tvFour).setOnClickListener(this);
        findViewById(R.id.tvFive).setOnClickListener(this);
        findViewById(R.id.tvSix).setOnClickListener(this);
        findViewById(R.id.tvSeven).setOnClickListener(this);
        findViewById(R.id.tvEight).setOnClickListener(this);
        findViewById(R.id.tvNine).setOnClickListener(this);
        findViewById(R.id.tvZero).setOnClickListener(this);
        pinFlipper = findViewById(R.id.pinViewFlipper);
        statusText = findViewById(R.id.pinStatusText);
        statusText.setText(R.string.enter_new_passcode);
        // Delete removes the last digit and blanks the circle at the new length. For example,
        // "482" becomes "48" and pinCircles[2] turns blank. An empty entry is left alone.
        View deleteButton = findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputLocked) {
                    return;
                }

                if (enteredPasscode.length() > 0) {
                    enteredPasscode = enteredPasscode.substring(0,enteredPasscode.length() - 1);
                    pinCircles[enteredPasscode.length()].setImageResource(R.drawable.pin_blank_circle);
                }
            }
        });

        // These first lookups search the whole dialog; showConfirmStep and showErrorAndRetry later
        // replace the slots with views found inside one page.
        pinCircles = new ImageView[6];
        pinCircles[0] = findViewById(R.id.ivPinCircle1);
        pinCircles[1] = findViewById(R.id.ivPinCircle2);
        pinCircles[2] = findViewById(R.id.ivPinCircle3);
        pinCircles[3] = findViewById(R.id.ivPinCircle4);
        pinCircles[4] = findViewById(R.id.ivPinCircle5);
        pinCircles[5] = findViewById(R.id.ivPinCircle6);

    }

    /**
     * Event listener which will fire its event on the user interaction with the button
     * @param v View button
     */
    @Override
    public void onClick(View v) {
        if (inputLocked) {
            return;
        }


        TextView tv = (TextView) v;
        // Appends one digit while fewer than six are held; the circle index is the new length
        // minus one, so the fifth digit fills pinCircles[4].
        if((enteredPasscode.length()) < 6) {
            enteredPasscode += tv.getText();
            pinCircles[enteredPasscode.length() - 1].setImageResource(R.drawable.pin_solid_circle);

            // On the first page a full entry is tested against the passcode pattern. A match moves
            // on at once; otherwise a yes/no dialog lets the user keep the entry (Yes) or type it
            // again (No).
            if (pinFlipper.getDisplayedChild() == 0 && enteredPasscode.length() == 6) {
                if (SpinnerOptions.PASSCODE_PATTERN.matcher(enteredPasscode).matches()) {
                    showConfirmStep();
                } else {
                    AlertDialog.Builder builder = DialogUtils.createPasscodeDialogBuilder(getContext());
                    builder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    showConfirmStep();
                                }
                            })
                            .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Queues the clearing of the six digits while staying on the
                                    // first page, and restores the prompt text.
                                    resetPinEntry();

                                    statusText.setText(R.string.enter_new_passcode);
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            } else if (pinFlipper.getDisplayedChild() == 1 && enteredPasscode.length() == 6) {
                confirmPasscode = enteredPasscode;


                    if (newPasscode.equals(confirmPasscode)) {
                        statusText.setText("");
                        savePinCode();
                    } else {
                        showErrorAndRetry(getContext().getString(R.string.passcode_mismatch_please_enter_again));
                    }


            }
        }
        else {
            // Reached when six digits are held and input is not locked. The held entry is dropped,
            // all six circles are blanked at once and the pressed digit fills the first circle.
            for (ImageView circle : pinCircles) {
                circle.setImageResource(R.drawable.pin_blank_circle);
            }

            enteredPasscode = "";
            statusText.setText("");

            enteredPasscode += tv.getText();
            pinCircles[enteredPasscode.length() - 1].setImageResource(R.drawable.pin_solid_circle);
        }

    }

    /**
     * Move to the confirmation page
     */
    public final void showConfirmStep( ) {
        // Copied here because the delayed task queued by resetPinEntry will clear enteredPasscode.
        newPasscode = enteredPasscode;

        // Locks input before the slide, so taps during the animation and the 600 ms reset are
        // dropped.
        inputLocked = true;
        pinFlipper.setInAnimation(context, R.anim.slide_in_right_to_left);
        pinFlipper.setOutAnimation(context, R.anim.slide_out_right_to_left);
        pinFlipper.showNext();
        resetPinEntry();

        statusText.setTextColor(Color.parseColor("#ffffff"));
        statusText.setText(R.string.please_confirm_passcode);

        // The slots are re-pointed after resetPinEntry is queued. The queued task reads the array
        // when it fires, so it blanks the confirmation page circles.
        if (confirmPage == null) {
            confirmPage = pinFlipper.getChildAt(1);
        }

        pinCircles[0] = confirmPage.findViewById(R.id.ivPinCircle1);
        pinCircles[1] = confirmPage.findViewById(R.id.ivPinCircle2);
        pinCircles[2] = confirmPage.findViewById(R.id.ivPinCircle3);
        pinCircles[3] = confirmPage.findViewById(R.id.ivPinCircle4);
        pinCircles[4] = confirmPage.findViewById(R.id.ivPinCircle5);
        pinCircles[5] = confirmPage.findViewById(R.id.ivPinCircle6);
    }

    /**
     * Reset PIN entry
     */
    public final void resetPinEntry() {
        // The Handler is bound to the calling thread's looper, here the UI thread, so the task
        // runs there 600 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the pinCircles slots as they are when the task fires, not as they were
                // when it was posted.
                pinCircles[0].setImageResource(R.drawable.pin_blank_circle);
                pinCircles[1].setImageResource(R.drawable.pin_blank_circle);
                pinCircles[2].setImageResource(R.drawable.pin_blank_circle);
                pinCircles[3].setImageResource(R.drawable.pin_blank_circle);
                pinCircles[4].setImageResource(R.drawable.pin_blank_circle);
                pinCircles[5].setImageResource(R.drawable.pin_blank_circle);

                enteredPasscode = "";

                // Only this task unlocks input, so each path that sets inputLocked also calls
                // resetPinEntry.
                inputLocked = false;
            }
        }, 600);
    }

    /**
     * Make REST API request to save PIN code
     */
    public final void savePinCode() {
        // Logs only whether a device token exists, not its value.
        AppLogger.logDebug(TAG, "savePinCode method called. Access_token found: " + (!TextUtils.isEmpty(ServerConfig.getDeviceToken())  ? "yes" : "no"));

        try {
                // Builds a POST with the session key that expects a string response. The passcode
                // goes in a header as the MD5 hex of enteredPasscode, which at this point holds
                // the confirmed six digits.
                HTTPRequestWrapper httpRequestWrapper = new HTTPRequestWrapper
                        (ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST
                                , HTTPRequestWrapper.ResponseType.STRING);
                httpRequestWrapper.setHeader("uid", ServerConfig.getUserName());
                httpRequestWrapper.setHeader("action", "savePinCode");
                httpRequestWrapper.setHeader("pincode", AppUtils.md5Hex(enteredPasscode));
                httpRequestWrapper.setHeader("access_token", ServerConfig.getDeviceToken());
                httpRequestWrapper.setHeader("appversion", "4");

                // The loading dialog is handed to RequestTask, and this dialog is passed as the
                // callback, so the reply comes back to onResult or onError2.
                Dialog dialog = DialogUtils.createLoadingDialog(getContext(), null);
                RequestTask requestTask = new RequestTask(getContext(), this, dialog, httpRequestWrapper);
                requestTask.execute(String.class);
        } catch (Exception ex) {
            // A failure while building or starting the request is handled like a failed reply, and
            // the user is sent back to the first page.
            AppLogger.logException(ex, TAG, "Error occur in savePinCode method.");

            Log.e(TAG, "Error occur in savePinCode method.", ex);

            onError2(null);
        }
    }

    /**
     * This method is called when REST API request is failed
     * @param errorMessage error message
     */
    @Override
    public void onError2(String errorMessage) {
        // Used for transport failures, unknown replies and setup exceptions; the message argument
        // is not read.
        Toast.makeText(getContext(), R.string.failed_to_save_passcode, Toast.LENGTH_SHORT).show();

        Log.e(TAG, "Error in save PIN.");
        AppLogger.logDebug(TAG, "onFailure :: Error in save PIN.");

        showErrorAndRetry(getContext().getString(R.string.try_again_message));
    }

    /**
     * Show error and retry
     * @param message String error message
     */
    public final void showErrorAndRetry(String message) {
        // Called from the confirmation page, so one showPrevious returns to child 0. Both stored
        // passcodes are cleared, so the whole flow starts again.
        inputLocked = true;
        pinFlipper.setInAnimation(context, R.anim.slide_in_right_to_left);
        pinFlipper.setOutAnimation(context, R.anim.slide_out_right_to_left);
        pinFlipper.showPrevious();
        resetPinEntry();

        newPasscode = "";
        confirmPasscode = "";

        // Switches the status colour back from the white used on the confirmation page.
        statusText.setTextColor(Color.parseColor("#143b54"));
        statusText.setText(message);

        if (firstPage == null) {
            firstPage = pinFlipper.getChildAt(0);
        }

        pinCircles[0] = firstPage.findViewById(R.id.ivPinCircle1);
        pinCircles[1] = firstPage.findViewById(R.id.ivPinCircle2);
        pinCircles[2] = firstPage.findViewById(R.id.ivPinCircle3);
        pinCircles[3] = firstPage.findViewById(R.id.ivPinCircle4);
        pinCircles[4] = firstPage.findViewById(R.id.ivPinCircle5);
        pinCircles[5] = firstPage.findViewById(R.id.ivPinCircle6);
    }

    /**
     * This method is called when REST API request is completed
     * @param result Object result of the http request
     */
    @Override
    public void onResult(Object result) {
        AppLogger.logDebug(TAG, "onSuccess method called.");
        // A result that is not a String would throw here; a null result fails both comparisons and
        // reaches onError2.
        String response = (String) result;

        // Compared without regard to case. "success" records the save and closes the dialog;
        // "failed" closes it with a failure toast but leaves pinSaved false; any other reply
        // returns the user to the first page.
        if ("success".equalsIgnoreCase(response)) {
            AppLogger.logDebug(TAG, "onSuccess :: Status SUCCESS found.");
            setPinSaved(true);
            Toast.makeText(getContext().getApplicationContext(), R.string.passcode_saved_successfully, Toast.LENGTH_LONG).show();

            dismiss();
        } else if ("failed".equalsIgnoreCase(response)) {
            AppLogger.logDebug(TAG, "onSuccess :: Status FAILED found.");
            Toast.makeText(getContext().getApplicationContext(), R.string.failed_to_save_passcode, Toast.LENGTH_LONG).show();

            dismiss();
        } else {
            onError2(null);
        }
    }

    /**
     * hold whether saved or not
     * @return boolean true if passcode saved, false otherwise
     */
    public boolean isPinSaved () {
        return pinSaved;
    }

    /**
     * Set whether the passcode was saved
     * @param isSaved - true|false
     */
    public void setPinSaved (boolean isSaved) {
        this.pinSaved = isSaved;
    }
}
