package com.cynelix.emobile.h2h;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.core.AppLogger;
import app.core.AppState;
import app.core.DeviceTokenHelper;
import app.h2h.H2HHelper;
import app.h2h.SkipEnrollmentListener;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PreferenceUtilities;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.EmobileHomeActivity;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.h2h.H2HEnrollProcessStatusResponse;
import com.cynelix.emobile.pojo.h2h.H2HSendOTPSMSResponse;
import com.cynelix.emobile.pojo.h2h.H2HVerifySMSOTPResponse;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;

/**
 * This activity provide provider H2H direct enrollment screen from that screen
 * provider can enter the 6 digit code and verify it. On successful code
 * verification the enrollment success screen is opened. If the code is not
 * valid then system show error to user on alert dialog. And if provider want
 * to skip H2H direct enrollment then by pressing Skip button app shows the
 * enrollment skip dialog.
 */

public class H2HProEnrollEnterCodeActivity extends ParentActivity implements View.OnClickListener,
        View.OnFocusChangeListener, TaskCallback, SkipEnrollmentListener {

    /**
     * Tag used for every Log and AppLogger call in this class, including the inner watcher.
     */
    public static final String TAG = H2HProEnrollEnterCodeActivity.class.getSimpleName();
    public String providerPhoneNo;
    // Edit text to hold access code
    public EditText codeBox1, codeBox2, codeBox3, codeBox4, codeBox5, codeBox6;
    /**
     * Set right after each request is started and read by onFailure to choose its fallback
     * message. Only the last request started is remembered, so a failure that arrives after a
     * newer request was started is reported as that newer request.
     */
    public Class<?> expectedResponseClass;

    /**
     * Variable to know from where user come to provider H2H direct enrollment
     * screen. <b>enrollScreenOpenFrom = 1</b> opens home screen after skip,
     * <b>enrollScreenOpenFrom = 2</b> just finishes this screen after skip.
     */
    public int enrollScreenOpenFrom = -1;

    /*
     * (non-Javadoc)
     *
     * @see com.cynelix.emobile.ParentActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The whole setup below is in one try block. If it fails, the error is only logged and the
        // activity stays open with whatever views were set up before the failure.
        super.onCreate(savedInstanceState);

        try {

            AppLogger.log(TAG, "onCreate method called.");

            // Set content view
            setContentView(R.layout.activity_h2h_pro_enroll_enter_code);

            // Initialize and setup action bar
            setupCustomActionBar();

            // A missing phone extra leaves providerPhoneNo as "", and that empty value is then
            // shown in the prompt and sent with any resend. A missing open-from extra leaves
            // enrollScreenOpenFrom at -1.
            Intent receivedIntent = getIntent();

            /**
             * Initialize providerPhoneNo variable with received provider phone
             * no
             */
            providerPhoneNo = (receivedIntent != null && receivedIntent.hasExtra("provider_phone_no")) ? AppUtils
                    .trimSafe(receivedIntent.getStringExtra("provider_phone_no"))
                    : "";

            // Initialize enroll screen open from
            enrollScreenOpenFrom = getIntent().getIntExtra("enroll_screen_open_from", -1);

            // Initialize views
            initializeViews();

        } catch (Exception e) {
            Log.e(TAG, "Error occur in onCreate method.", e);
            AppLogger.logException(e, TAG, "Error occur in onCreate method.");
        }
    }

    @Override
    public void onDestroy() {

        // Reset variable
        providerPhoneNo = null;
        codeBox1 = null;
        codeBox2 = null;
        codeBox3 = null;
        codeBox4 = null;
        codeBox5 = null;
        codeBox6 = null;
        expectedResponseClass = null;

        // The fields are cleared before super.onDestroy. Any watcher or focus callback that still
        // runs after this point would find them null.
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never closes this screen directly. It only offers the skip dialog, and the screen
        // finishes only after the skip request succeeds.
        openEnrollmentSkipDialog();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.View.OnFocusChangeListener#onFocusChange(android.view.View,
     * boolean)
     */
    public void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {

            try {

                // All six boxes use this listener and the same rule: on gaining focus, a box that
                // holds a digit gets its caret moved after that digit.
                switch (view.getId()) {
                    case R.id.etCodeBox1:
                        // Nothing needs to be done for an empty box. A box holding more than one
                        // character does not reach this point, because the watcher trims it.
                        if (codeBox1.getText().length() == 1) {
                            // Posted so the caret is placed after the focus change has been fully
                            // handled. The caret then ends after the existing digit, and the next
                            // keystroke appends, which lets afterTextChanged keep only the newest
                            // digit.
                            codeBox1.post(new Runnable() {
                                public void run() {
                                    codeBox1.setSelection(codeBox1.getText().length());
                                }
                            });
                        }
                        break;

                    case R.id.etCodeBox2:
                        if (codeBox2.getText().length() == 1) {
                            codeBox2.post(new Runnable() {
                                public void run() {
                                    codeBox2.setSelection(codeBox2.getText().length());
                                }
                            });
                        }
                        break;

                    case R.id.etCodeBox3:
                        if (codeBox3.getText().length() == 1) {
                            codeBox3.post(new Runnable() {
                                public void run() {
                                    codeBox3.setSelection(codeBox3.getText().length());
                                }
                            });
                        }
                        break;

                    case R.id.etCodeBox4:
                        if (codeBox4.getText().length() == 1) {
                            codeBox4.post(new Runnable() {
                                public void run() {
                                    codeBox4.setSelection(codeBox4.getText().length());
                                }
                            });
                        }
                        break;

                    case R.id.etCodeBox5:
                        if (codeBox5.getText().length() == 1) {
                            codeBox5.post(new Runnable() {
                                public void run() {
                                    codeBox5.setSelection(codeBox5.getText().length());
                                }
                            });
                        }
                        break;

                    case R.id.etCodeBox6:
                        if (codeBox6.getText().length() == 1) {
                            codeBox6.post(new Runnable() {
                                public void run() {
                                    codeBox6.setSelection(codeBox6.getText().length());
                                }
                            });
                        }
                        break;
                }
            } catch (Exception e) {
                Log.e(TAG, "Error occur in onFocusChange method.", e);
                AppLogger.logException(e, TAG, "Error occur in onFocusChange method.");
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(final View v) {

        try {

            // The ids come from the custom action bar and from the resend text view. Any other
            // view that uses this listener does nothing.
            switch (v.getId()) {
                case R.id.llLeftDetails:
                    // Skip button handle here
                    openEnrollmentSkipDialog();
                    break;

                case R.id.llRightDetails:
                    /**
                     * Right button handle here. On clicking of verify button
                     * app verify code enter by provider.
                     */
                    // Hide keyboard
                    AppUtils.hideSoftKeyboard(getCurrentFocus());
                    verifyOTPCode();
                    break;

                case R.id.tvResend:
                    /**
                     * Here resend otp code. On clicking of text view, app first
                     * clear old code from code box view and after that again
                     * call Send SMS OTP web service to get new OTP
                     * confirmation code to provider mobile number.
                     */
                    resendOTPCode();
                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            Log.e(TAG, "Error occur in onClick method.", e);
            AppLogger.logException(e, TAG, "Error occur in onClick method.");
        }
    }

    /**
     * Method to initialize views on associated activity.
     */
    public final void initializeViews() {

        try {

            // Initialize code box edit texts
            codeBox1 = (EditText) findViewById(R.id.etCodeBox1);
            codeBox2 = (EditText) findViewById(R.id.etCodeBox2);
            codeBox3 = (EditText) findViewById(R.id.etCodeBox3);
            codeBox4 = (EditText) findViewById(R.id.etCodeBox4);
            codeBox5 = (EditText) findViewById(R.id.etCodeBox5);
            codeBox6 = (EditText) findViewById(R.id.etCodeBox6);

            // EditTextBox each number watcher for input
            codeBox1.addTextChangedListener(new CodeBoxWatcher(codeBox1));
            codeBox2.addTextChangedListener(new CodeBoxWatcher(codeBox2));
            codeBox3.addTextChangedListener(new CodeBoxWatcher(codeBox3));
            codeBox4.addTextChangedListener(new CodeBoxWatcher(codeBox4));
            codeBox5.addTextChangedListener(new CodeBoxWatcher(codeBox5));
            codeBox6.addTextChangedListener(new CodeBoxWatcher(codeBox6));

            // EditTexBox on focus change listener
            codeBox1.setOnFocusChangeListener(this);
            codeBox2.setOnFocusChangeListener(this);
            codeBox3.setOnFocusChangeListener(this);
            codeBox4.setOnFocusChangeListener(this);
            codeBox5.setOnFocusChangeListener(this);
            codeBox6.setOnFocusChangeListener(this);

            // Listen to clicks on the code resend view
            View tvResend = findViewById(R.id.tvResend);
            tvResend.setOnClickListener(this);

            // Set text on text view
            TextView tvConfirmCode = (TextView) findViewById(R.id.tvConfirmCode);
            // The phone number is inserted into the prompt string, so an empty number gives a
            // prompt with nothing in that place.
            tvConfirmCode.setText(getString(R.string.enter_six_digit_code, providerPhoneNo));
        } catch (Exception e) {
            Log.e(TAG, "Error occur in initializeViews method.", e);
            AppLogger.logException(e, TAG, "Error occur in initializeViews method.");
        }
    }

    /**
     * This method is used to clear code that provider enter in the code box
     * view
     */
    public final void clearCode() {

        try {

            AppLogger.log(TAG, "clearCode method called.");

            // Clearing boxes 2 to 6 fires their watchers, which may move focus leftwards one box
            // at a time. The final request on box 1 is what decides where focus ends up.
            codeBox1.getText().clear();
            codeBox2.getText().clear();
            codeBox3.getText().clear();
            codeBox4.getText().clear();
            codeBox5.getText().clear();
            codeBox6.getText().clear();

            // Set focus on first code box
            codeBox1.requestFocus();

        } catch (Exception e) {
            Log.e(TAG, "Error occur in clearCode method.", e);
            AppLogger.logException(e, TAG, "Error occur in clearCode method.");
        }
    }

    // Custom class to watch number input on code box edit text
    public class CodeBoxWatcher implements TextWatcher {

        /**
         * The box this watcher belongs to. Its id selects which branch of the watcher runs.
         */
        public View codeBoxView;

        /**
         * Created with one watcher per box. The watchers still read and move focus between the
         * activity's codeBox fields, not only this view.
         */
        public CodeBoxWatcher(View view) {
            codeBoxView = view;
        }

        /*
         * (non-Javadoc)
         *
         * @see
         * android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
         * int, int, int)
         */
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /*
         * (non-Javadoc)
         *
         * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence,
         * int, int, int)
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Move focus back to previous code box when current one becomes empty
            switch (codeBoxView.getId()) {
                // Box 1 has no case, so emptying it leaves focus where it is. For boxes 2 to 6, an
                // empty box sends focus one box to the left, which makes backspace walk backwards
                // through the code.
                case R.id.etCodeBox2:
                    if (codeBox2.getText().length() == 0) {
                        codeBox1.requestFocus();
                    }
                    break;
                case R.id.etCodeBox3:
                    if (codeBox3.getText().length() == 0) {
                        codeBox2.requestFocus();
                    }
                    break;
                case R.id.etCodeBox4:
                    if (codeBox4.getText().length() == 0) {
                        codeBox3.requestFocus();
                    }
                    break;
                case R.id.etCodeBox5:
                    if (codeBox5.getText().length() == 0) {
                        codeBox4.requestFocus();
                    }
                    break;
                case R.id.etCodeBox6:
                    if (codeBox6.getText().length() == 0) {
                        codeBox5.requestFocus();
                    }
                    break;
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
         */
        public void afterTextChanged(Editable s) {

            switch (codeBoxView.getId()) {

                case R.id.etCodeBox1:

                    if (codeBox1.getText().length() == 1) {
                        codeBox2.requestFocus();
                    } else if (codeBox1.getText().length() > 1) {
                        // The box already held one digit and the caret sat after it, so the new
                        // digit was appended. Dropping the first character keeps the newest one.
                        // For example, "4" followed by a typed "7" gives "47", which becomes "7".
                        s.delete(0, 1);
                        // Deleting the character changes the Editable, which fires the watcher
                        // again with length 1. That pass moves focus to the next box, so one
                        // keystroke both replaces the digit and advances.
                        Selection.setSelection(s, s.length());
                    }
                    break;

                case R.id.etCodeBox2:

                    if (codeBox2.getText().length() == 1) {
                        codeBox3.requestFocus();
                    } else if (codeBox2.getText().length() > 1) {
                        s.delete(0, 1);
                        Selection.setSelection(s, s.length());
                    }
                    break;

                case R.id.etCodeBox3:

                    if (codeBox3.getText().length() == 1) {
                        codeBox4.requestFocus();
                    } else if (codeBox3.getText().length() > 1) {
                        s.delete(0, 1);
                        Selection.setSelection(s, s.length());
                    }
                    break;

                case R.id.etCodeBox4:

                    if (codeBox4.getText().length() == 1) {
                        codeBox5.requestFocus();
                    } else if (codeBox4.getText().length() > 1) {
                        s.delete(0, 1);
                        Selection.setSelection(s, s.length());
                    }
                    break;

                case R.id.etCodeBox5:

                    if (codeBox5.getText().length() == 1) {
                        codeBox6.requestFocus();
                    } else if (codeBox5.getText().length() > 1) {
                        s.delete(0, 1);
                        Selection.setSelection(s, s.length());
                    }
                    break;

                case R.id.etCodeBox6:

                    // The last box has no next box. Filling it closes the keyboard instead, and
                    // verification still waits for the Verify button.
                    if (codeBox6.getText().length() == 1) {
                        // Hide soft keyboard from screen
                        AppUtils.hideSoftKeyboard(codeBox6);
                    } else if (codeBox6.getText().length() > 1) {
                        s.delete(0, 1);
                        Selection.setSelection(s, s.length());
                    }
                    break;
            }
        }
    }

    /**
     * This method is for setting up of the custom action bar
     */
    public final void setupCustomActionBar() {

        // Custom actionbar layout
        View customView = getLayoutInflater().inflate(R.layout.custom_actionbar_provider_enrollment, null);

        // Add listener for skip layout
        LinearLayout llLeftDetails = (LinearLayout) customView.findViewById(R.id.llLeftDetails);
        // Left is Skip and right is Verify. Both views are routed to this activity's onClick
        // through their ids.
        llLeftDetails.setVisibility(View.VISIBLE);
        llLeftDetails.setOnClickListener(this);

        // Set skip text on skip text view
        TextView tvLeftText = (TextView) customView.findViewById(R.id.tvLeftText);
        tvLeftText.setText(R.string.skip);

        // Add listener for verify detail layout
        LinearLayout llRightDetails = (LinearLayout) customView.findViewById(R.id.llRightDetails);
        llRightDetails.setVisibility(View.VISIBLE);
        llRightDetails.setOnClickListener(this);

        // Set verify text on verify text view
        TextView tvRightText = (TextView) customView.findViewById(R.id.tvRightText);
        tvRightText.setText(R.string.verify);

        // Set custom view
        AppUtils.setCustomDetailActionBar(customView, this);
    }

    public final void verifyOTPCode() {

        // The boxes are cleared as soon as the verify request is started, so both a rejected code
        // and a failed call leave the provider with empty boxes.
        try {

            AppLogger.log(TAG, "verifyOTPCode method called.");

            // Get code that provider enter in code box view
            String codeBoxText = codeBox1.getText().toString() + codeBox2.getText().toString()
                    + codeBox3.getText().toString() + codeBox4.getText().toString() + codeBox5.getText().toString()
                    + codeBox6.getText().toString();

            // Check code box text is a complete six character code
            if (TextUtils.isEmpty(codeBoxText) || codeBoxText.length() != 6) {
                // Shown for any total other than six characters. For example, five filled boxes
                // give a length of 5, and no request is sent.
                Toast.makeText(H2HProEnrollEnterCodeActivity.this, R.string.code_validation_message, Toast.LENGTH_LONG)
                        .show();
            } else {

                // Call verify code web service
                callVerifySMSOTPForH2HWebService(codeBoxText);

                // Clear code from code box views
                clearCode();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error occur in verifyOTPCode method.", e);
            AppLogger.logException(e, TAG, "Error occur in verifyOTPCode method.");
        }
    }

    public final void resendOTPCode() {

        try {

            AppLogger.log(TAG, "resendOTPCode method called.");

            // Clear old code from code box views
            clearCode();

            // Call Send SMS OTP web service to send code again
            new H2HProEnrollEnterPhoneNoActivity().sendSmsOtp(this, this, providerPhoneNo);
            // Set after the send call so that a failure with a null error is reported as a send
            // failure rather than as whatever request ran before.
            expectedResponseClass = H2HSendOTPSMSResponse.class;
        } catch (Exception e) {
            Log.e(TAG, "Error occur in resendOTPCode method.", e);
            AppLogger.logException(e, TAG, "Error occur in resendOTPCode method.");
        }
    }

    /**
     * Verify OTP confirmation code web service call to verify mobile number and
     * OTP code on server side.
     *
     * @param confirmCode6DigitOTP {@link String} six digit OTP confirmation code that user received on
     *                             his/her provider mobile and entered on enrollment screen.
     */
    public final void callVerifySMSOTPForH2HWebService(String confirmCode6DigitOTP) {

        try {

            AppLogger.log(TAG, "callVerifySMSOTPForH2HWebService method called.");

            // Create loading progress dialog
            Dialog progressDialog = DialogUtils.createLoadingDialog(this, null);

            // Get initialize values for web service call
            String phoneNo = AppUtils.digitsOnly(providerPhoneNo);
            // The access_token header comes from ServerConfig, while the devicetoken header comes
            // from DeviceTokenHelper. These are two separate values passed in separate parameters.
            String deviceName = AppUtils.getDeviceModelName();
            String deviceId = AppUtils.getDeviceIdWithPrefix(this);
            String deviceToken = DeviceTokenHelper.getDeviceToken(this);

            // Create request wrapper
            HTTPRequestWrapper verifyOTPRequest = buildVerifyOTPRequest(ServerConfig.getSessionKey(),
                    ServerConfig.getUserName(), ServerConfig.getDeviceToken(), confirmCode6DigitOTP, phoneNo,
                    deviceName, deviceId, deviceToken, this.getPackageName());

            // Call RequestTask to execute verify code web service
            new RequestTask(H2HProEnrollEnterCodeActivity.this, this, progressDialog, verifyOTPRequest)
                    .execute(H2HVerifySMSOTPResponse.class);

            // Recorded after the task is started. RequestTask reports back through onSuccess or
            // onFailure, and onFailure relies on this value to word its message.
            expectedResponseClass = H2HVerifySMSOTPResponse.class;
        } catch (Exception e) {
            Log.e(TAG, "Error occur in callVerifySMSOTPForH2HWebService method.", e);
            AppLogger.logException(e, TAG, "Error occur in callVerifySMSOTPForH2HWebService method.");
        }
    }

    /**
     * This method is used to build a request for <i>verifySMSOTPForH2H</i>
     * request to send data to server.
     *
     * @param sessionKey         User session key.
     * @param userName           User name.
     * @param accessToken        User access token.
     * @param confirmCode6DigitOTP Six digit OTP confirmation code entered by user on mobile
     *                           screen.
     * @param phoneNo            User mobile no.
     * @param deviceName         User device name.
     * @param deviceId           Unique id for user device.
     * @param deviceToken        Device token.
     * @param applicationId      Application package name.
     */
    public HTTPRequestWrapper buildVerifyOTPRequest(String sessionKey, String userName, String accessToken,
                                                    String confirmCode6DigitOTP, String phoneNo, String deviceName, String deviceId,
                                                    String deviceToken, String applicationId) {

        // Create HTTP wrapper object
        HTTPRequestWrapper verifySMSOTPforH2H = new HTTPRequestWrapper(sessionKey,
                HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);

        // Set all required header
        verifySMSOTPforH2H.setHeader("uid", userName);
        // Every value, including the OTP and the phone number, goes in a header. No request body
        // is built here.
        verifySMSOTPforH2H.setHeader("action", "verifySMSOTPForH2H");
        verifySMSOTPforH2H.setHeader("access_token", accessToken);
        verifySMSOTPforH2H.setHeader("devicetype", "Android");
        verifySMSOTPforH2H.setHeader("otpcode", confirmCode6DigitOTP);
        verifySMSOTPforH2H.setHeader("phonenumber", phoneNo);
        verifySMSOTPforH2H.setHeader("devicename", deviceName);
        verifySMSOTPforH2H.setHeader("deviceid", deviceId);
        verifySMSOTPforH2H.setHeader("devicetoken", deviceToken);
        verifySMSOTPforH2H.setHeader("devicebundleid", applicationId);

        return verifySMSOTPforH2H;
    }

    /*
     * (non-Javadoc)
     *
     * @see app.util.TaskCallback#onFailure(java.lang.String)
     */
    @Override
    public void onError2(String error) {

        try {

            AppLogger.log(TAG, "onFailure method called.");

            // A non-null error is shown as it is. A null error is replaced by the text chosen
            // from expectedResponseClass.
            if (error == null) {
                if (H2HVerifySMSOTPResponse.class == expectedResponseClass) {
                    error = getString(R.string.failed_to_verify_code);

                    AppLogger.log(TAG, "onFailure :: Error occur while verify otp code.");
                    Log.e(TAG, "onFailure :: Error occur while verify otp code.");
                } else if (H2HSendOTPSMSResponse.class == expectedResponseClass) {
                    error = getString(R.string.failed_to_send_code);

                    AppLogger.log(TAG, "onFailure :: Error occur while send otp code.");
                    Log.e(TAG, "onFailure :: Error occur while send otp code.");
                } else if (H2HEnrollProcessStatusResponse.class == expectedResponseClass) {
                    error = getString(R.string.failed_to_skip_h2h_enrollment);

                    AppLogger.log(TAG, "onFailure :: Error occur while skip H2H enrollment process.");
                    Log.e(TAG, "onFailure :: Error occur while skip H2H enrollment process.");
                }
            }

            // Show toast to user
            Toast.makeText(H2HProEnrollEnterCodeActivity.this, error, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e(TAG, "Error occur in onFailure method.", e);
            AppLogger.logException(e, TAG, "Error occur in onFailure method.");
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see app.util.TaskCallback#onResult(java.lang.Object)
     */
    @Override
    public void onResult(Object result) {

        try {

            AppLogger.log(TAG, "onSuccess method called.");

            // Responses are routed by their runtime type, not by expectedResponseClass. Any other
            // result type is ignored.
            if (result instanceof H2HVerifySMSOTPResponse) {
                handleVerifySMSOTPForH2HResponse((H2HVerifySMSOTPResponse) result);
            } else if (result instanceof H2HSendOTPSMSResponse) {

                // A successful resend is silent. A failed resend shows a toast only when the
                // server sent a non-empty message.
                H2HSendOTPSMSResponse sendOTPSMSResponse = (H2HSendOTPSMSResponse) result;

                // If resend not processed successfully
                if (!"success".equalsIgnoreCase(sendOTPSMSResponse.getStatus())) {

                    /**
                     * If resend not processed successfully but there is some
                     * message from server then show it to user
                     */
                    if (!TextUtils.isEmpty(sendOTPSMSResponse.getMessage())) {
                        Toast.makeText(this, sendOTPSMSResponse.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            } else if (result instanceof H2HEnrollProcessStatusResponse) {
                // A skip response with any status other than "success" is silent, and the screen
                // stays as it is.
                H2HEnrollProcessStatusResponse processStatusResponse = (H2HEnrollProcessStatusResponse) result;

                // If skip completed successfully
                if ("success".equalsIgnoreCase(processStatusResponse.getStatus())) {
                    // Open desire screen after H2H enrollment skip
                    openDesireScreenAfterSkip();
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "Error occur in onSuccess method.", e);
            AppLogger.logException(e, TAG, "Error occur in onSuccess method.");
        }
    }

    public final void handleVerifySMSOTPForH2HResponse(H2HVerifySMSOTPResponse verifyOTPCodeResponse) {

        try {

            AppLogger.log(TAG, "handleVerifySMSOTPForH2HResponse method called.");

            // If code verification completed successfully
            if ("success".equalsIgnoreCase(verifyOTPCodeResponse.getStatus())) {
                // The flag is changed on the shared AppUser and then stored in both AppState and
                // preferences. This happens before the next screen opens, so that screen and later
                // launches see the new status.
                AppState appState = AppState.getInstance();
                AppUser appUser = appState.getAppUser();

                // Change H2H process status flag to complete
                appUser.setH2HProcessStatusFlag(2);

                // Save current app user into shared preference and app state
                appState.setAppUser(appUser);
                PreferenceUtilities.saveAppUser(this, appUser);

                // Open desire screen
                openEnrollmentSuccessScreen();
            } else {
                // Show invalid code dialog
                showEnrollmentDialog(getString(R.string.invalid_code), verifyOTPCodeResponse.getMessage());
            }
        } catch (Exception e) {
            Log.e(TAG, "Error occur in handleVerifySMSOTPForH2HResponse method.", e);
            AppLogger.logException(e, TAG, "Error occur in handleVerifySMSOTPForH2HResponse method.");
        }
    }

    /**
     * This method is use to show enrollment dialog on H2H direct enrollment
     * screen.
     *
     * @param title {@link String} title for alert dialog.
     * @param desc  {@link String} description of the alert dialog.
     */
    public final void showEnrollmentDialog(String title, String desc) {

        try {

            AppLogger.log(TAG, "showEnrollmentDialog method called.");

            // Inflate view for alert dialog
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_h2h_enrollment, null);

            // Set title and description for alert dialog
            TextView tvDialogTitle = (TextView) view.findViewById(R.id.tvDialogTitle);
            tvDialogTitle.setText(title);

            TextView tvDialogDesc = (TextView) view.findViewById(R.id.tvDialogDesc);
            tvDialogDesc.setText(desc);

            // Set graphics for alert dialog
            ImageView ivDialogIcon = (ImageView) view.findViewById(R.id.ivDialogIcon);
            ivDialogIcon.setImageResource(R.drawable.ic_invalid_code_graphics);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                    R.style.AppCompatAlertDialogStyle));

            alertDialogBuilder.setView(view);
            // The dialog cannot be dismissed by back or by an outside touch. Only the OK button
            // closes it, and that button also clears the code.
            alertDialogBuilder.setCancelable(false);

            // Create alert dialog
            final AlertDialog alertDialog = alertDialogBuilder.create();

            // On button clicked
            View btnOkEnroll = view.findViewById(R.id.btnOkEnroll);
            // The OK handler clears the boxes again and puts focus back on box 1 for a fresh
            // attempt.
            btnOkEnroll.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {

                    // Dismiss current alert dialog
                    alertDialog.dismiss();

                    // Clear code
                    clearCode();
                }
            });

            // Show alert dialog
            alertDialog.show();
        } catch (Exception e) {
            Log.e(TAG, "Error occur in showEnrollmentDialog method.", e);
            AppLogger.logException(e, TAG, "Error occur in showEnrollmentDialog method.");
        }
    }

    /**
     * This method is used to open desire screen when user complete provider
     * enrollment process.
     */
    public final void openEnrollmentSuccessScreen() {

        try {

            // The success screen receives messageType and enrollScreenOpenFrom, so it can make the
            // same 1 or 2 routing choice after enrollment.
            AppLogger.log(TAG, "openEnrollmentSuccessScreen method called.");

            // Create new intent to start next activity
            Intent enrollSuccessIntent = new Intent(new Intent(this, H2HProEnrollSuccessActivity.class));

            // Set message type on next screen
            enrollSuccessIntent.putExtra("messageType",
                    getIntent().getStringExtra("messageType"));

            // Set enroll screen open from flag on next call
            enrollSuccessIntent.putExtra("enroll_screen_open_from", enrollScreenOpenFrom);

            // Start next activity
            startActivity(enrollSuccessIntent);

            // Add fade in and fade out animation
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            // Finish current activity
            finish();
        } catch (Exception e) {
            Log.e(TAG, "Error occur in openEnrollmentSuccessScreen method.", e);
            AppLogger.logException(e, TAG, "Error occur in openEnrollmentSuccessScreen method.");
        }
    }

    /**
     * This method is used to open enrollment skip dialog when user want to exit
     * from enrollment process.
     */
    public final void openEnrollmentSkipDialog() {

        try {

            AppLogger.log(TAG, "openEnrollmentSkipDialog method called.");

            // resetShowPinDialog
            ((EmobileApplication) getApplication()).resetShowPinDialog();

            // Create dialog and show on screen
            Dialog alertDialog = H2HHelper.createEnrollSkipDialog(this, this);

            // createEnrollSkipDialog can return null here, and in that case nothing is shown and
            // back does nothing visible.
            if (alertDialog != null) {
                alertDialog.show();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error occur in openEnrollmentSkipDialog method.", e);
            AppLogger.logException(e, TAG, "Error occur in openEnrollmentSkipDialog method.");
        }
    }

    /**
     * This method is use to open desire screen on skip button click.
     */
    public final void openDesireScreenAfterSkip() {

        try {

            // Only 1 and 2 are acted on. Any other value, including the default -1, leaves this
            // screen open after a successful skip.
            AppLogger.log(TAG, "openDesireScreenAfterSkip method called.");

            /**
             * Depending on where this screen was opened from, either open the
             * home screen or just finish this screen.
             */

            if (1 == enrollScreenOpenFrom) {
                // messageType and the open-from flag are passed on so the home screen gets the
                // same values this screen received.
                Intent homeActivityIntent = new Intent(this, EmobileHomeActivity.class);

                // Set message type on next screen
                homeActivityIntent.putExtra("messageType",
                        getIntent().getStringExtra("messageType"));

                // Set enroll screen open from flag on next call
                homeActivityIntent.putExtra("enroll_screen_open_from", enrollScreenOpenFrom);

                startActivity(homeActivityIntent);

                // Finish current screen
                finish();
            } else if (2 == enrollScreenOpenFrom) {
                // Finish this screen
                finish();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error occur in openDesireScreenAfterSkip method.", e);
            AppLogger.logException(e, TAG, "Error occur in openDesireScreenAfterSkip method.");
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see app.h2h.SkipEnrollmentListener#onConfirm()
     */
    @Override
    public void onConfirm() {

        AppLogger.log(TAG, "onEnrollmentSkip method called.");

        // Request to skip the H2H enrollment process
        H2HHelper.skipEnrollment(this, this);
        // Marks the skip request as the pending one, so a null-error failure shows the
        // skip-failure text.
        expectedResponseClass = H2HEnrollProcessStatusResponse.class;
    }

    /*
     * (non-Javadoc)
     *
     * @see app.h2h.SkipEnrollmentListener#onCancel()
     */
    @Override
    public void onCancel() {
    }
}
