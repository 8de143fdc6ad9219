/*
 * Runs a three-page passcode change flow on a ViewFlipper: the current passcode at child 0, a new
 * one at child 1 and its confirmation at child 2. Old and new passcodes are then sent to the
 * server. Digit and delete taps share enteredPasscode and pinCircles, and pinCircles is re-pointed
 * at the six circles of each page as it comes on screen. inputLocked drops taps from each page
 * switch until the delayed task queued by resetPinEntry clears it. onResult and onError2 take the
 * server reply and either dismiss the dialog, return to the old-passcode page for a wrong old
 * passcode, or return to the new-passcode page for other failures.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
 * Dialog for changing passcode
 * Allow user to change passcode.
 */
public class PinChangeDialog extends Dialog implements View.OnClickListener
        ,TaskCallback {

    public static final String TAG = PinChangeDialog.class.getSimpleName();

    /**
     * Child 0 takes the current passcode, child 1 the new one and child 2 its confirmation;
     * getDisplayedChild picks the branch in onClick.
     */
    public ViewFlipper pinFlipper;
    /**
     * Six circle views of the page in use, filled left to right; only the slots are replaced on a
     * page change, not the array.
     */
    public ImageView[] pinCircles;

    /**
     * Digits typed on the page now shown, from zero to six characters; onClick and the delete
     * handler call length() on it, so it must be set before any tap.
     */
    public String enteredPasscode;
    public Context context;
    public TextView statusText;
    /**
     * Shown once the user reaches the new-passcode page; hidden again only by showInvalidOldPin.
     */
    public TextView hintLabel;
    /**
     * Looked up again on each call that uses it; showErrorAndRetry stores child 1 here.
     */
    public View oldPinPage;
    /**
     * Child 1, cached the first time the old-passcode step completes.
     */
    public View newPinPage;
    /**
     * Child 2, cached the first time showConfirmStep runs.
     */
    public View confirmPage;

    public String newPasscode;
    public String confirmPasscode;
    /**
     * Kept through retries of the new and confirmation steps; cleared only when the server rejects
     * it.
     */
    public String oldPasscode;

    /**
     * True from a page switch until the delayed reset runs, so digit and delete taps in that gap
     * are ignored.
     */
    public boolean inputLocked = false;

    /**
     * Create a dialog with the specified context.
     *
     * @param context Context from which this dialog is created
     */
    public PinChangeDialog(Context context) {
        super(context, R.style.AppCompatAlertDialogNoActionBar);
        this.context = context;
    }

    /**
     * This method is called when the dialog is first created.
     * Initialize and draw the views.
     *
     * @param savedInstanceState Bundle instance for saving the state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logDebug(TAG, "onCreate method called.");

        // Called before the layout is set, so the window flag is in place before any passcode
        // circle is drawn.
        AppUtils.disableScreenshotCapture(getWindow());

        setContentView(R.layout.change_pin_dialog);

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
        // Found once from the dialog root; only its visibility changes later.
        hintLabel = findViewById(R.id.lable2);
        // Delete removes the last digit and blanks the circle at the new length. For example,
        // "7310" becomes "731" and pinCircles[3] turns blank. An empty entry is left alone.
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

        // These first lookups search the whole dialog; page changes later replace the slots with
        // views found inside one page.
        pinCircles = new ImageView[6];
        pinCircles[0] = findViewById(R.id.ivPinCircle1);
        pinCircles[1] = findViewById(R.id.ivPinCircle2);
        pinCircles[2] = findViewById(R.id.ivPinCircle3);
        pinCircles[3] = findViewById(R.id.ivPinCircle4);
        pinCircles[4] = findViewById(R.id.ivPinCircle5);
        pinCircles[5] = findViewById(R.id.ivPinCircle6);

    }

    /**
     * Event listener which will fire its event on the user interaction with the view
     *
     * @param v View view element
     */
    @Override
    public void onClick(View v) {
        if (inputLocked) {
            return;
        }

        TextView tv = (TextView) v;
        // Appends one digit while fewer than six are held; the circle index is the new length
        // minus one, so the sixth digit fills pinCircles[5].
        if ((enteredPasscode.length()) < 6) {
            enteredPasscode += tv.getText();
            pinCircles[enteredPasscode.length() - 1].setImageResource(R.drawable.pin_solid_circle);

            if (pinFlipper.getDisplayedChild() == 0 && enteredPasscode.length() == 6) {
                // The old passcode is not checked here; the server checks it in submitPinChange
                // and replies "wrongoldpin" on a mismatch.
                oldPasscode = enteredPasscode;

                // Locks input before the slide, so taps during the animation and the 600 ms reset
                // are dropped.
                inputLocked = true;
                pinFlipper.setInAnimation(context, R.anim.slide_in_right_to_left);
                pinFlipper.setOutAnimation(context, R.anim.slide_out_right_to_left);
                pinFlipper.showNext();
                resetPinEntry();

                statusText.setTextColor(Color.parseColor("#ffffff"));
                statusText.setText(R.string.enter_new_passcode);
                hintLabel.setVisibility(View.VISIBLE);

                if (newPinPage == null) {
                    newPinPage = pinFlipper.getChildAt(1);
                }

                // The slots are re-pointed after resetPinEntry is queued, so the delayed task
                // blanks the new-passcode page circles.
                pinCircles[0] = newPinPage.findViewById(R.id.ivPinCircle1);
                pinCircles[1] = newPinPage.findViewById(R.id.ivPinCircle2);
                pinCircles[2] = newPinPage.findViewById(R.id.ivPinCircle3);
                pinCircles[3] = newPinPage.findViewById(R.id.ivPinCircle4);
                pinCircles[4] = newPinPage.findViewById(R.id.ivPinCircle5);
                pinCircles[5] = newPinPage.findViewById(R.id.ivPinCircle6);
            } else if (pinFlipper.getDisplayedChild() == 1 && enteredPasscode.length() == 6) {
                // The new passcode is tested against the shared pattern. A match moves on at once;
                // otherwise a yes/no dialog lets the user keep it (Yes) or type it again (No).
                if (SpinnerOptions.PASSCODE_PATTERN.matcher(enteredPasscode).matches()) {
                    showConfirmStep();
                } else {
                    AlertDialog.Builder builder = DialogUtils.createPasscodeDialogBuilder(getContext());
                    builder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            showConfirmStep();
                        }
                    }).setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Queues the clearing of the entry while staying on the new-passcode
                            // page, and restores the prompt text.
                            resetPinEntry();

                            statusText.setText(R.string.enter_new_passcode);
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            } else if (pinFlipper.getDisplayedChild() == 2 && enteredPasscode.length() == 6) {
                confirmPasscode = enteredPasscode;

                if (newPasscode.equals(confirmPasscode)) {
                    statusText.setText("");
                    submitPinChange();
                } else {
                    showErrorAndRetry(getContext().getString(R.string.passcode_mismatch_please_enter_again));
                }
            }
        } else {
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
    public final void showConfirmStep() {
        // Copied here because the delayed task queued by resetPinEntry will clear enteredPasscode.
        newPasscode = enteredPasscode;

        inputLocked = true;
        pinFlipper.setInAnimation(context, R.anim.slide_in_right_to_left);
        pinFlipper.setOutAnimation(context, R.anim.slide_out_right_to_left);
        pinFlipper.showNext();
        resetPinEntry();

        statusText.setTextColor(Color.parseColor("#ffffff"));
        statusText.setText(R.string.please_confirm_passcode);

        // The slots are re-pointed after resetPinEntry is queued; the task reads the array when it
        // fires, so it blanks the confirmation circles.
        if (confirmPage == null) {
            confirmPage = pinFlipper.getChildAt(2);
        }

        pinCircles[0] = confirmPage.findViewById(R.id.ivPinCircle1);
        pinCircles[1] = confirmPage.findViewById(R.id.ivPinCircle2);
        pinCircles[2] = confirmPage.findViewById(R.id.ivPinCircle3);
        pinCircles[3] = confirmPage.findViewById(R.id.ivPinCircle4);
        pinCircles[4] = confirmPage.findViewById(R.id.ivPinCircle5);
        pinCircles[5] = confirmPage.findViewById(R.id.ivPinCircle6);
    }

    /**
     * Show Invalid Old Pin
     */
    public final void showInvalidOldPin() {
        // Called while child 2 is shown, so two showPrevious calls return to child 0. All three
        // stored passcodes are cleared, so the user starts over from the old passcode.
        inputLocked = true;
        pinFlipper.setInAnimation(context, R.anim.slide_in_right_to_left);
        pinFlipper.setOutAnimation(context, R.anim.slide_out_right_to_left);
        pinFlipper.showPrevious();
        pinFlipper.showPrevious();
        resetPinEntry();

        newPasscode = "";
        confirmPasscode = "";
        oldPasscode = "";

        statusText.setTextColor(Color.parseColor("#143b54"));
        statusText.setText(R.string.invalid_old_passcode_please_enter_again);
        // Hides the hint that appears from the new-passcode step onward.
        hintLabel.setVisibility(View.INVISIBLE);

        oldPinPage = pinFlipper.getChildAt(0);

        pinCircles[0] = oldPinPage.findViewById(R.id.ivPinCircle1);
        pinCircles[1] = oldPinPage.findViewById(R.id.ivPinCircle2);
        pinCircles[2] = oldPinPage.findViewById(R.id.ivPinCircle3);
        pinCircles[3] = oldPinPage.findViewById(R.id.ivPinCircle4);
        pinCircles[4] = oldPinPage.findViewById(R.id.ivPinCircle5);
        pinCircles[5] = oldPinPage.findViewById(R.id.ivPinCircle6);
    }

    /**
     * Reset pin entry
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
     * Show error and retry
     *
     * @param message String error message
     */
    public final void showErrorAndRetry(String message) {
        // Called while child 2 is shown, so one showPrevious returns to child 1. oldPasscode is
        // kept, so the user only re-enters the new passcode.
        inputLocked = true;
        pinFlipper.setInAnimation(context, R.anim.slide_in_right_to_left);
        pinFlipper.setOutAnimation(context, R.anim.slide_out_right_to_left);
        pinFlipper.showPrevious();
        resetPinEntry();

        newPasscode = "";
        confirmPasscode = "";

        statusText.setTextColor(Color.parseColor("#143b54"));
        statusText.setText(message);

        // Child 1, the new-passcode page, is stored in oldPinPage, and the circles are re-pointed
        // at its views.
        oldPinPage = pinFlipper.getChildAt(1);

        pinCircles[0] = oldPinPage.findViewById(R.id.ivPinCircle1);
        pinCircles[1] = oldPinPage.findViewById(R.id.ivPinCircle2);
        pinCircles[2] = oldPinPage.findViewById(R.id.ivPinCircle3);
        pinCircles[3] = oldPinPage.findViewById(R.id.ivPinCircle4);
        pinCircles[4] = oldPinPage.findViewById(R.id.ivPinCircle5);
        pinCircles[5] = oldPinPage.findViewById(R.id.ivPinCircle6);
    }

    /**
     * Make PIN change REST API request
     */
    public final void submitPinChange() {
        AppLogger.logDebug(TAG, "changePinCode method called.");

        try {
            // Builds a POST with the session key that expects a string response. pincode carries
            // the MD5 hex of enteredPasscode, which holds the confirmed new digits at this point,
            // and oldPincode carries the MD5 hex of oldPasscode.
            HTTPRequestWrapper httpRequestWrapper = new HTTPRequestWrapper
                    (ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST
                            , HTTPRequestWrapper.ResponseType.STRING);
            httpRequestWrapper.setHeader("uid", ServerConfig.getUserName());
            httpRequestWrapper.setHeader("action", "changePinCode");
            httpRequestWrapper.setHeader("pincode", AppUtils.md5Hex(enteredPasscode));
            httpRequestWrapper.setHeader("access_token", ServerConfig.getDeviceToken());
            httpRequestWrapper.setHeader("oldPincode", AppUtils.md5Hex(oldPasscode));

            // The loading dialog is handed to RequestTask, and this dialog is passed as the
            // callback, so the reply comes back to onResult or onError2.
            Dialog dialog = DialogUtils.createLoadingDialog(getContext(), null);
            RequestTask requestTask = new RequestTask(getContext(), this, dialog, httpRequestWrapper);
            requestTask.execute(String.class);
        } catch (Exception ex) {
            // A failure while building or starting the request is handled like a failed reply,
            // returning the user to the new-passcode page.
            AppLogger.logException(ex, TAG, "Error occur in changePinCode method.");

            Log.e(TAG, "Error occur in changePinCode method.", ex);

            onError2(null);
        }
    }

    /**
     * This method is called when REST API request is completed
     *
     * @param result Object result of the http request
     */
    @Override
    public void onResult(Object result) {
        AppLogger.logDebug(TAG, "onSuccess method called.");
            // A result that is not a String would throw here; a null result fails both comparisons
            // and reaches onError2.
            String response = (String) result;

        // Compared without regard to case. "success" closes the dialog, "wrongoldpin" goes back to
        // the old-passcode page, and any other reply returns the user to the new-passcode page.
        if ("success".equalsIgnoreCase(response)) {
            AppLogger.logDebug(TAG, "onSuccess :: Status SUCCESS found.");
            Toast.makeText(getContext().getApplicationContext(), R.string.passcode_changed_successfully, Toast.LENGTH_LONG).show();

            dismiss();
        } else if ("wrongoldpin".equalsIgnoreCase(response)) {
            AppLogger.logDebug(TAG, "onSuccess :: Status wrongoldpin found.");
            showInvalidOldPin();
        } else {
            onError2(null);
        }
    }

    /**
     * This method is called when REST API request is failed
     *
     * @param errorMessage error message
     */
    @Override
    public void onError2(String errorMessage) {
        // Used for transport failures, unknown replies and setup exceptions; the message argument
        // is not read.
        Toast.makeText(getContext(), R.string.failed_to_change_passcode, Toast.LENGTH_SHORT).show();

        Log.e(TAG, "Error in change PIN.");
        AppLogger.logDebug(TAG, "onFailure :: Error in change PIN.");

        showErrorAndRetry(getContext().getString(R.string.try_again_message));
    }
}
