/*
 * Runs a two-step email check inside a non-cancelable dialog: the user types the local part of an
 * address, the shown domain is appended, and a send request asks the server to email a six-digit
 * code. A second panel collects that code across six single-character boxes whose text watchers
 * move focus forward on entry and back on deletion, then posts a verify request. Both requests go
 * through RequestTask with this dialog as callback, so replies come back to onResult or onError2,
 * and lastResponseType records which request was started last. The stored email, endpoint and
 * request token are shared by the send, resend and verify paths, and dismissDialog closes the
 * dialog with a flag telling callers whether the user should be logged out.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.FieldValidationHelper;
import app.util.PreferenceUtilities;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.authentication.SendOTPFor2FAResponse;
import com.cynelix.emobile.pojo.authentication.VerifyOTPFor2FAResponse;
import com.cynelix.emobile.utilities.GlobalConstants;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;

/**
 * Dialog for entering an email and verifying the code sent to it.
 */
public class OtpDialog extends Dialog implements android.view.View.OnClickListener, TaskCallback,
        View.OnFocusChangeListener, TextView.OnEditorActionListener {

    /**
     * Log tag taken from the simple class name; getTag exposes it to anonymous listeners.
     */
    public static final String TAG = OtpDialog.class.getSimpleName();

    /**
     * Full address with the domain already appended, set by sendCode only after validation;
     * resendCode, verifyOtp and the masked header on the code panel all reuse it.
     */
    public String email;

    public android.widget.EditText emailField;
    public android.widget.EditText codeBox1;
    public android.widget.EditText codeBox2;
    public android.widget.EditText codeBox3;
    public android.widget.EditText codeBox4;
    public android.widget.EditText codeBox5;
    public android.widget.EditText codeBox6;
    public android.widget.TextView emailDomainView;
    /**
     * Set by dismissDialog just before closing; true means the user should be logged out, false
     * means the code was verified.
     */
    public boolean dismissed;
    public AppUser user;
    /**
     * Server URL that both build methods post to, filled by initializeUserData from the user or
     * from secure preferences.
     */
    public String authEndpoint;
    public String requestToken;
    public String firstName;
    /**
     * Response class of the request started last, so onError2 can pick a matching message when the
     * failure text is null.
     */
    public Class<?> lastResponseType;

    public OtpDialog(@NonNull Context context, AppUser appUser) {
        // Not cancelable, so back presses and outside touches do not close it; in this class only
        // dismissDialog calls dismiss.
        super(context, R.style.AppCompatAlertDialogNoActionBar);
        setCancelable(false);
        user = appUser;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The layout must be set before initializeViews, since every findViewById there looks
            // it up; user data is loaded afterwards because sendOtp and verifyOtp read it.
            super.onCreate(savedInstanceState);
            AppLogger.log(TAG, "onCreate method called.");

            AppUtils.disableScreenshotCapture(getWindow());
            setContentView(R.layout.dialog_email_verification);
            initializeViews();
            initializeUserData();
        } catch (Exception exp) {
            AppLogger.logError(exp, TAG, "Error occur in onCreate method.");
            Log.e(TAG, "Error occur in onCreate method.", exp);
        }
    }

    /**
     * Initialize all views in this dialog.
     */
    public final void initializeViews() {
        try {
            emailField = findViewById(R.id.etEmailId);
            codeBox1 = findViewById(R.id.etEVCodeBox1);
            codeBox2 = findViewById(R.id.etEVCodeBox2);
            codeBox3 = findViewById(R.id.etEVCodeBox3);
            codeBox4 = findViewById(R.id.etEVCodeBox4);
            codeBox5 = findViewById(R.id.etEVCodeBox5);
            codeBox6 = findViewById(R.id.etEVCodeBox6);
            emailDomainView = findViewById(R.id.tvEmailDomain);
            android.widget.TextView changeEmailView = findViewById(R.id.tvChangeEmail);

            codeBox1.addTextChangedListener(new CodeBoxWatcher(codeBox1));
            codeBox2.addTextChangedListener(new CodeBoxWatcher(codeBox2));
            codeBox3.addTextChangedListener(new CodeBoxWatcher(codeBox3));
            codeBox4.addTextChangedListener(new CodeBoxWatcher(codeBox4));
            codeBox5.addTextChangedListener(new CodeBoxWatcher(codeBox5));
            codeBox6.addTextChangedListener(new CodeBoxWatcher(codeBox6));

            // When the email field loses focus, focus is handed to the send button rather than
            // left to the system's default choice.
            emailField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        findViewById(R.id.btnSendCode).requestFocus();
                    }
                }
            });

            codeBox1.setOnFocusChangeListener(this);
            codeBox2.setOnFocusChangeListener(this);
            codeBox3.setOnFocusChangeListener(this);
            codeBox4.setOnFocusChangeListener(this);
            codeBox5.setOnFocusChangeListener(this);
            codeBox6.setOnFocusChangeListener(this);

            // Limit the email length, leaving room for the domain.
            addMaxLengthWatcher(emailField, AppUtils.trimSafe(emailDomainView.getText().toString()).length());
            emailField.setOnEditorActionListener(this);

            changeEmailView.setCompoundDrawablesWithIntrinsicBounds(null, null, createEditIcon(), null);

            findViewById(R.id.btnSendCode).setOnClickListener(this);
            findViewById(R.id.btnVerifyCode).setOnClickListener(this);
            findViewById(R.id.tvResendCode).setOnClickListener(this);
            findViewById(R.id.btnBackEmail).setOnClickListener(this);
            changeEmailView.setOnClickListener(this);

            // Set default view.
            findViewById(R.id.llEnterEmail).setVisibility(View.VISIBLE);
            findViewById(R.id.llVerifyCode).setVisibility(View.GONE);

            emailField.requestFocus();

            Window window = this.getWindow();
            if (null != window) {
                // Keeps the keyboard shown when the dialog opens, since typing the email is the
                // first step.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        } catch (Exception exp) {
            Log.e(TAG, "Error occur in initializeViews method.", exp);
            AppLogger.logError(exp, TAG, "Error occur in initializeViews method.");
        }
    }

    /**
     * Initialize all EHR user necessary data.
     */
    public final void initializeUserData() {
        // With a user object the values come from it; without one they are read from secure
        // preferences keyed by the device id, and the first name is left empty.
        if (null != user) {
            authEndpoint = user.getAuthenticationendpoint();
            requestToken = user.getRequest_Token();
            firstName = user.getFirst_name();
        } else {
            authEndpoint = PreferenceUtilities.getGeneralSecureString(getContext(),
                    "authendpoint", "", GlobalConstants.getDeviceId());
            requestToken = PreferenceUtilities.getGeneralSecureString(getContext(),
                    "req_token", "", GlobalConstants.getDeviceId());
            firstName = "";
        }
    }

    /**
     * @return Returns <code>true</code> if dialog close for logout user otherwise <code>false</code>.
     */
    public boolean isDismissed() {
        return dismissed;
    }

    /**
     * @param dismissed The dismissed to set.
     *                  <p>
     *                  <code>true</code> logout user otherwise validated user.
     */
    public void dismissDialog(boolean dismissed) {
        AppLogger.log(TAG, "dismissDialog method called.");
        // Set before dismiss so that any dismiss listener reading isDismissed already sees the new
        // value.
        this.dismissed = dismissed;
        dismiss();
    }

    /**
     * Handle click event of send code button.
     */
    public final void sendCode() {
        AppLogger.log(TAG, "sendCode method called.");

        // Only the local part is typed here; validateEmail adds the domain, and an empty return
        // means a toast was already shown and nothing is sent.
        String email = AppUtils.trimSafe(emailField.getText().toString());
        String validEmail = validateEmail(email);

        if (!"".equals(validEmail)) {
            this.email = validEmail;
            sendOtp(validEmail);
        }
    }

    /**
     * Handle click event of verify code button.
     */
    public final void verifyCode() {
        AppLogger.log(TAG, "verifyCode method called.");

        // Each box is trimmed and then concatenated, so empty boxes shorten the result; for
        // example, five filled boxes give a five-character code that validateCode rejects.
        String code = AppUtils.trimSafe(codeBox1.getText().toString()) + AppUtils.trimSafe(codeBox2.getText().toString())
                + AppUtils.trimSafe(codeBox3.getText().toString()) + AppUtils.trimSafe(codeBox4.getText().toString())
                + AppUtils.trimSafe(codeBox5.getText().toString()) + AppUtils.trimSafe(codeBox6.getText().toString());
        String validCode = validateCode(code);

        if (!"".equals(validCode)) {
            verifyOtp(email, validCode);
        }
    }

    /**
     * Handle click event of resend code button.
     */
    public final void resendCode() {
        AppLogger.log(TAG, "resendCode method called.");

        // Reuses the address from the last successful sendCode, so the user does not have to type
        // it again.
        sendOtp(email);
    }

    /**
     * Display email view to enter new email.
     */
    public final void showEmailEntry() {
        AppLogger.log(TAG, "changeEmail method called.");

        findViewById(R.id.llEnterEmail).setVisibility(View.VISIBLE);
        findViewById(R.id.llVerifyCode).setVisibility(View.GONE);

        // Clears the old entry so a new address is typed from scratch; the code panel stays hidden
        // until a send succeeds.
        emailField.getText().clear();
        emailField.requestFocus();
    }

    /**
     * @param email User provided email.
     * @return Returns email which user has entered otherwise empty string.
     */
    public final String validateEmail(String email) {

        if ("".equals(email)) {
            Toast.makeText(getContext(), R.string.please_enter_valid_email_id, Toast.LENGTH_LONG).show();
            return "";
        }

        // The domain text is appended before the format check, so the check applies to the full
        // address that the server will receive.
        String validEmail = email + AppUtils.trimSafe(emailDomainView.getText().toString());
        if (!AppUtils.isValidEmail(validEmail)) {
            Toast.makeText(getContext(), R.string.please_enter_valid_email_id, Toast.LENGTH_LONG).show();
            return "";
        }

        return validEmail;
    }

    /**
     * @param code User provided full code.
     * @return Returns code which user has entered otherwise empty string.
     */
    public final String validateCode(String code) {
        // The code must be exactly six characters, one for each box; shorter input shows a toast
        // and returns an empty string.
        if ("".equals(code) || 6 != code.length()) {
            Toast.makeText(getContext(), R.string.please_enter_valid_code, Toast.LENGTH_LONG).show();
            return "";
        }

        return code;
    }

    /**
     * Clear all code editText.
     */
    public final void clearCodeFields() {
        try {
            AppLogger.log(TAG, "clearCode method called.");

            codeBox1.getText().clear();
            codeBox2.getText().clear();
            codeBox3.getText().clear();
            codeBox4.getText().clear();
            codeBox5.getText().clear();
            codeBox6.getText().clear();
            // Focus returns to the first box so that new input fills the boxes from the start.
            codeBox1.requestFocus();
        } catch (Exception e) {
            Log.e(TAG, "Error occur in clearCode method.", e);
            AppLogger.logError(e, TAG, "Error occur in clearCode method.");
        }
    }

    /**
     * @return Returns Edit icon drawable.
     */
    public final Drawable createEditIcon() {
        Drawable editIcon =
                DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.edit_icon));
        DrawableCompat.setTint(editIcon, Color.parseColor("#C6EEFF"));
        DrawableCompat.setTintMode(editIcon, PorterDuff.Mode.SRC_ATOP);

        return editIcon;
    }

    /**
     * Move cursor to end if the box already holds one character.
     *
     * @param editText EditText to set cursor to end.
     */
    public final void moveCursorToEnd(final EditText editText) {
        // Runs only when the box already holds one character; the selection change is posted so it
        // runs after the focus change finishes, leaving the cursor at the end and the next typed
        // character appended.
        if (editText.getText().length() == 1) {
            editText.post(new Runnable() {
                @Override
                public void run() {
                    // Reset cursor to end.
                    editText.setSelection(editText.getText().length());
                }
            });
        }
    }

    /**
     * This class has responsibility to handle text change events of code box.
     */
    public class CodeBoxWatcher implements android.text.TextWatcher {

        /**
         * The box this watcher belongs to; its id selects the case in both callbacks.
         */
        public View view;

        public CodeBoxWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Backward step: when a box from two to six becomes empty, as after a backspace, focus
            // moves to the box before it; the first box has no earlier box, so it falls to the
            // default case.
            switch (view.getId()) {
                case R.id.etEVCodeBox2:
                    if (getCodeBox2(OtpDialog.this).getText().length() == 0) {
                        getCodeBox1(OtpDialog.this).requestFocus();
                    }
                    break;
                case R.id.etEVCodeBox3:
                    if (getCodeBox3(OtpDialog.this).getText().length() == 0) {
                        getCodeBox2(OtpDialog.this).requestFocus();
                    }
                    break;
                case R.id.etEVCodeBox4:
                    if (getCodeBox4(OtpDialog.this).getText().length() == 0) {
                        getCodeBox3(OtpDialog.this).requestFocus();
                    }
                    break;
                case R.id.etEVCodeBox5:
                    if (getCodeBox5(OtpDialog.this).getText().length() == 0) {
                        getCodeBox4(OtpDialog.this).requestFocus();
                    }
                    break;
                case R.id.etEVCodeBox6:
                    if (getCodeBox6(OtpDialog.this).getText().length() == 0) {
                        getCodeBox5(OtpDialog.this).requestFocus();
                    }
                    break;
                default:
                    // If there are no matching cases, then nothing to do.
                    break;
            }

        }

        @Override
        public void afterTextChanged(Editable editText) {
            // Forward step: each box from one to five hands focus to the next once it holds one
            // character, and the sixth closes the keyboard and focuses the verify button instead.
            switch (view.getId()) {
                case R.id.etEVCodeBox1:
                    moveFocus(editText, getCodeBox1(OtpDialog.this), getCodeBox2(OtpDialog.this));
                    break;
                case R.id.etEVCodeBox2:
                    moveFocus(editText, getCodeBox2(OtpDialog.this), getCodeBox3(OtpDialog.this));
                    break;
                case R.id.etEVCodeBox3:
                    moveFocus(editText, getCodeBox3(OtpDialog.this), getCodeBox4(OtpDialog.this));
                    break;
                case R.id.etEVCodeBox4:
                    moveFocus(editText, getCodeBox4(OtpDialog.this), getCodeBox5(OtpDialog.this));
                    break;
                case R.id.etEVCodeBox5:
                    moveFocus(editText, getCodeBox5(OtpDialog.this), getCodeBox6(OtpDialog.this));
                    break;
                case R.id.etEVCodeBox6:
                    if (getCodeBox6(OtpDialog.this).getText().length() == 1) {
                        AppUtils.hideSoftKeyboard(getCurrentFocus());
                        findViewById(R.id.btnVerifyCode).requestFocus();
                    } else if (getCodeBox6(OtpDialog.this).getText().length() > 1) {
                        // A second character in the last box drops the older first one, so the box
                        // keeps only the latest digit.
                        editText.delete(0, 1);
                        Selection.setSelection(editText, editText.length());
                    }
                    break;
                default:
                    // If there are no matching cases, then nothing to do.
                    break;
            }

        }

        /**
         * Move focus from one text box to another.
         *
         * @param editable Editable instance.
         * @param source   From which we need to move focus.
         * @param target   To which we need to move focus.
         */
        public final void moveFocus(Editable editable, EditText source, EditText target) {
            // With the cursor at the end, as moveCursorToEnd arranges, a new key makes the text
            // two characters long; for example, "3" plus "7" gives "37", index 0 is deleted to
            // leave "7", and the watcher runs again on that delete, sees length 1 and moves focus
            // to the target.
            if (source.getText().length() == 1) {
                target.requestFocus();
            } else if (source.getText().length() > 1) {
                editable.delete(0, 1);
                Selection.setSelection(editable, editable.length());
            }
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btnSendCode:
                sendCode();
                break;
            case R.id.btnVerifyCode:
                verifyCode();
                break;
            case R.id.tvChangeEmail:
                showEmailEntry();
                break;
            case R.id.tvResendCode:
                resendCode();
                break;
            case R.id.btnBackEmail:
                // The back button leaves without verifying and passes true, the logout flag.
                dismissDialog(true);
                break;
            default:
                break;
        }
    }

    /**
     * @param dialog Dialog holding the code boxes.
     * @return Reference of code box 1.
     */
    public static EditText getCodeBox1(OtpDialog dialog) {
        // Static accessors used by CodeBoxWatcher to reach the boxes of the dialog that owns it.
        return dialog.codeBox1;
    }

    /**
     * @param dialog Dialog holding the code boxes.
     * @return Reference of code box 2.
     */
    public static EditText getCodeBox2(OtpDialog dialog) {
        return dialog.codeBox2;
    }

    /**
     * @param dialog Dialog holding the code boxes.
     * @return Reference of code box 3.
     */
    public static EditText getCodeBox3(OtpDialog dialog) {
        return dialog.codeBox3;
    }

    /**
     * @param dialog Dialog holding the code boxes.
     * @return Reference of code box 4.
     */
    public static EditText getCodeBox4(OtpDialog dialog) {
        return dialog.codeBox4;
    }

    /**
     * @param dialog Dialog holding the code boxes.
     * @return Reference of code box 5.
     */
    public static EditText getCodeBox5(OtpDialog dialog) {
        return dialog.codeBox5;
    }

    /**
     * @param dialog Dialog holding the code boxes.
     * @return Reference of code box 6.
     */
    public static EditText getCodeBox6(OtpDialog dialog) {
        return dialog.codeBox6;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the email field registers this listener; Done there hides the keyboard and clicks
        // send. Any Done action returns true, so the IME does not run its default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            if (v.getId() == R.id.etEmailId) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != imm) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                findViewById(R.id.btnSendCode).performClick();
            }

            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(final View view, boolean hasFocus) {

        if (hasFocus) {
            try {
                // Each code box moves its cursor to the end on focus, so typing into a filled box
                // replaces the digit through the watcher's trim step.
                switch (view.getId()) {
                    case R.id.etEVCodeBox1:
                        moveCursorToEnd(codeBox1);
                        break;
                    case R.id.etEVCodeBox2:
                        moveCursorToEnd(codeBox2);

                        break;
                    case R.id.etEVCodeBox3:
                        moveCursorToEnd(codeBox3);
                        break;
                    case R.id.etEVCodeBox4:
                        moveCursorToEnd(codeBox4);
                        break;
                    case R.id.etEVCodeBox5:
                        moveCursorToEnd(codeBox5);
                        break;
                    case R.id.etEVCodeBox6:
                        moveCursorToEnd(codeBox6);
                        break;
                    default:
                        // If there are no matching cases, then nothing to do.
                        break;
                }
            } catch (Exception exp) {
                Log.e(TAG, "Error occur in onFocusChange method.", exp);
                AppLogger.logError(exp, TAG, "Error occur in onFocusChange method.");
            }
        }
    }

    @Override
    public void onStop() {
        // Drops the stored address, token and view references when the dialog stops; later calls
        // that use these fields land in their own catch blocks.
        email = null;
        authEndpoint = null;
        requestToken = null;
        firstName = null;
        emailField = null;
        codeBox1 = null;
        codeBox2 = null;
        codeBox3 = null;
        codeBox4 = null;
        codeBox5 = null;
        codeBox6 = null;
        emailDomainView = null;
        lastResponseType = null;
        user = null;

        super.onStop();
    }

    /**
     * @return This method returns reference to TAG.
     */
    public static String getTag() {
        return TAG;
    }

    @Override
    public void onResult(Object t) {
        try {
            AppLogger.log(TAG, "onSuccess method called.");
            // Replies are routed by their runtime type; any other type is ignored.
            if (t instanceof SendOTPFor2FAResponse) {
                handleSendOtpResponse((SendOTPFor2FAResponse) t);
            } else if (t instanceof VerifyOTPFor2FAResponse) {
                handleVerifyOtpResponse((VerifyOTPFor2FAResponse) t);
            }
        } catch (RuntimeException exp) {
            Log.e(TAG, "Error occur in onSuccess method.", exp);
            AppLogger.logError(exp, TAG, "Error occur in onSuccess method.");
        }
    }

    @Override
    public void onError2(String errorMsg) {
        try {
            AppLogger.log(TAG, "onFailure method called.");

            // A non-null message is shown as given. For a null one, lastResponseType picks
            // the generic text for the request last started.
            if (null == errorMsg) {

                // If lastResponseType matches neither class, errorMsg stays null when the toast is
                // built.
                if (SendOTPFor2FAResponse.class == lastResponseType) {
                    errorMsg = getContext().getString(R.string.failed_to_send_code);
                    AppLogger.log(TAG, "onFailure :: Error occur while send code.");
                    Log.e(TAG, "onFailure :: Error occur while send code.");
                } else if (VerifyOTPFor2FAResponse.class == lastResponseType) {
                    errorMsg = getContext().getString(R.string.failed_to_verify_code);
                    AppLogger.log(TAG, "onFailure :: Error occur while verify code.");
                    Log.e(TAG, "onFailure :: Error occur while verify code.");
                }
            }

            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
        } catch (Exception exp) {
            Log.e(TAG, "Error occur in onFailure method.", exp);
            AppLogger.logError(exp, TAG, "Error occur in onFailure method.");
        }
    }

    /**
     * Handle send otp response.
     *
     * @param sendOtp SendOTPFor2FAResponse instance.
     */
    public final void handleSendOtpResponse(SendOTPFor2FAResponse sendOtp) {
        try {
            AppLogger.log(TAG, "handleSendSMSOTPFor2FAResponse method called.");

            // A status of success, matched in any case, shows the code panel with a masked copy of
            // the address; any other status clears the email field for a new entry.
            if ("success".equalsIgnoreCase(sendOtp.getStatus())) {
                AppLogger.log(TAG, "handleSendSMSOTPFor2FAResponse :: Status SUCCESS found.");

                // Clear code box and enter code box.
                clearCodeFields();
                AppUtils.hideSoftKeyboard(getCurrentFocus());

                TextView header = findViewById(R.id.tvConfirmCode);
                header.setText(getContext().getString(R.string.enter_code_received_in_email, AppUtils.maskEmail(email)));

                findViewById(R.id.llVerifyCode).setVisibility(View.VISIBLE);
                findViewById(R.id.llEnterEmail).setVisibility(View.GONE);
            } else {
                AppLogger.log(TAG, "handleSendSMSOTPFor2FAResponse :: Status is other then SUCCESS found.");
                emailField.getText().clear();
                emailField.requestFocus();

                SendOTPFor2FAResponse.SendOTPFor2FA additionalResponse = sendOtp.getAdditionalResponse();

                // Check additional response.
                if (null != additionalResponse) {
                    AppLogger.log(TAG, "handleSendSMSOTPFor2FAResponse :: additional_response found.");
                    String authError = additionalResponse.getAuthError();

                    // The invalid_login and account_locked flags both close the dialog with the
                    // logout flag; other flags leave it open so the user can retry.
                    if ("invalid_login".equalsIgnoreCase(authError)) {
                        AppLogger.log(TAG, "handleSendSMSOTPFor2FAResponse :: invalid_login flag found in additional_response.");
                        // Logout user.
                        dismissDialog(true);
                    } else if ("account_locked".equalsIgnoreCase(authError)) {
                        // Dismiss the dialog.
                        AppLogger.log(TAG, "handleSendSMSOTPFor2FAResponse :: account_locked flag found in additional_response.");
                        dismissDialog(true);
                    }
                }
            }

            // The server message is shown whenever it is non-empty, whether the send succeeded or
            // failed.
            if (!TextUtils.isEmpty(sendOtp.getMessage())) {
                Toast.makeText(getContext(), sendOtp.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error occur in handleSendSMSOTPFor2FAResponse method.", e);
            AppLogger.logError(e, TAG, "Error occur in handleSendSMSOTPFor2FAResponse method.");
        }
    }

    /**
     * Handle verify otp response.
     *
     * @param verifyOtp VerifyOTPFor2FAResponse instance.
     */
    public final void handleVerifyOtpResponse(VerifyOTPFor2FAResponse verifyOtp) {
        try {
            AppLogger.log(TAG, "handleVerifyOTPFor2FAResponse method called.");

            if ("success".equalsIgnoreCase(verifyOtp.getStatus())) {
                AppLogger.log(TAG, "handleVerifyOTPFor2FAResponse :: Status SUCCESS found.");
                // The response is saved as the session before closing, so that callers see a
                // stored session once the dismissal flag is false.
                AppState.getInstance().saveSession(verifyOtp.getResponse());
                dismissDialog(false);
            } else {
                AppLogger.log(TAG, "handleVerifyOTPFor2FAResponse :: Status is other then SUCCESS found.");
                clearCodeFields();

                VerifyOTPFor2FAResponse.VerifyOTPFor2FAAdditionalResponse additionalResponse = verifyOtp.getAdditionalResponse();

                // Check additional response.
                if (null != additionalResponse) {
                    AppLogger.log(TAG, "handleVerifyOTPFor2FAResponse :: additional_response found.");
                    // The flag is trimmed first, so surrounding whitespace still matches the
                    // comparisons below.
                    String authError = AppUtils.trimSafe(additionalResponse.getAuthError());

                    if ("invalid_login".equalsIgnoreCase(authError)) {
                        AppLogger.log(TAG, "handleVerifyOTPFor2FAResponse :: invalid_login flag found in additional_response.");
                        // Logout user.
                        dismissDialog(true);
                    } else if ("account_locked".equalsIgnoreCase(authError)) {
                        // Dismiss the dialog.
                        AppLogger.log(TAG, "handleVerifyOTPFor2FAResponse :: account_locked flag found in additional_response.");
                        dismissDialog(true);
                    } else if (0 == additionalResponse.getRemainingVeriAttempts()) {
                        AppLogger.log(TAG, "handleVerifyOTPFor2FAResponse :: remainingVerificationAttempts zero found in additional_response.");
                        dismissDialog(true);
                    }
                }
            }

            if (!TextUtils.isEmpty(verifyOtp.getMessage())) {
                Toast.makeText(getContext(), verifyOtp.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error occur in handleVerifyOTPFor2FAResponse method.", e);
            AppLogger.logError(e, TAG, "Error occur in handleVerifyOTPFor2FAResponse method.");
        }
    }

    /**
     * Build otp validation request.
     *
     * @param targetUrl       Full target url.
     * @param userName        User id.
     * @param requestToken    Auth request token.
     * @param deviceId        Device id.
     * @param deviceToken     FCM device token.
     * @param email           User email.
     * @param otp             Received otp.
     *
     * @return HTTPRequestWrapper instance.
     */
    public final HTTPRequestWrapper buildVerifyRequest(String targetUrl, String userName, String requestToken
            , String deviceId, String deviceToken, String email, String otp) {
        // All values travel as headers on a POST that expects JSON; the action header tells the
        // server to verify, and the device token comes from DeviceTokenHelper, which returns an
        // empty string if none is stored.
        HTTPRequestWrapper wrapper = new HTTPRequestWrapper(targetUrl, HTTPRequestWrapper.RequestType.POST,
                HTTPRequestWrapper.ResponseType.JSON);
        wrapper.setHeader("uid", userName);
        wrapper.setHeader("action", "verifyOTPFor2FA");
        wrapper.setHeader("request_token", requestToken);
        wrapper.setHeader("udeviceid", deviceId);
        wrapper.setHeader("udeviceToken", deviceToken);
        wrapper.setHeader("email", email);
        wrapper.setHeader("otp", otp);
        return wrapper;
    }

    /**
     * Build otp request.
     *
     * @param targetUrl       Full target url.
     * @param userName        User id.
     * @param requestToken    Auth request token.
     * @param deviceName      Device name.
     * @param deviceId        Device id.
     * @param email           User email.
     * @param firstName       User first name.
     *
     * @return HTTPRequestWrapper instance.
     */
    public final HTTPRequestWrapper buildSendRequest(String targetUrl, String userName, String requestToken
            , String deviceName, String deviceId, String email, String firstName) {
        // Like buildVerifyRequest, but the action asks the server to send a code, the device type
        // is fixed to Android, and the device name and first name are included instead of the
        // device token.
        HTTPRequestWrapper wrapper = new HTTPRequestWrapper(targetUrl, HTTPRequestWrapper.RequestType.POST,
                HTTPRequestWrapper.ResponseType.JSON);
        wrapper.setHeader("uid", userName);
        wrapper.setHeader("action", "sendOTPFor2FA");
        wrapper.setHeader("request_token", requestToken);
        wrapper.setHeader("devicetype", "Android");
        wrapper.setHeader("devicename", deviceName);
        wrapper.setHeader("udeviceid", deviceId);
        wrapper.setHeader("email", email);
        wrapper.setHeader("userFirstName", firstName);
        return wrapper;
    }

    /**
     * Perform OTP validation request.
     *
     * @param email User email.
     * @param otp   Received otp.
     */
    public final void verifyOtp(String email, String otp) {
        try {
            AppLogger.log(TAG, "callVerifyOTPFor2FAWebService method called.");
            // The loading dialog is handed to RequestTask; the reply arrives through onResult or
            // onError2 because this dialog is the callback.
            Dialog dialog = DialogUtils.createLoadingDialog(getContext(), (String) null);

            final String udeviceid = AppUtils.getDeviceIdWithPrefix(getContext());
            final String udeviceToken = DeviceTokenHelper.getDeviceToken(getContext());
            HTTPRequestWrapper wrapper = buildVerifyRequest(authEndpoint, ServerConfig.getUserName(), requestToken,
                    udeviceid, udeviceToken, email, otp);
            RequestTask requestTask = new RequestTask(getContext(), this, dialog, wrapper);
            requestTask.execute(VerifyOTPFor2FAResponse.class);
            lastResponseType = VerifyOTPFor2FAResponse.class;
        } catch (Exception exp) {
            Log.e(TAG, "Error occur in callVerifyOTPFor2FAWebService method.", exp);
            AppLogger.logError(exp, TAG, "Error occur in callVerifyOTPFor2FAWebService method.");
        }
    }

    /**
     * Perform OTP request.
     *
     * @param email User email.
     */
    public final void sendOtp(String email) {
        try {
            AppLogger.log(TAG, "callSendOTPFor2FAWebService method called.");
            Dialog dialog = DialogUtils.createLoadingDialog(getContext(), (String) null);

            final String deviceName = AppUtils.getDeviceModelName();
            final String udeviceid = AppUtils.getDeviceIdWithPrefix(getContext());
            HTTPRequestWrapper wrapper = buildSendRequest(authEndpoint, ServerConfig.getUserName(), requestToken,
                    deviceName, udeviceid, email, firstName);
            RequestTask requestTask = new RequestTask(getContext(), this, dialog, wrapper);
            requestTask.execute(SendOTPFor2FAResponse.class);
            // Recorded so that onError2 can choose the send-failure text when the error message is
            // null.
            lastResponseType = SendOTPFor2FAResponse.class;
        } catch (Exception exp) {
            Log.e(TAG, "Error occur in callSendOTPFor2FAWebService method.", exp);
            AppLogger.logError(exp, TAG, "Error occur in callSendOTPFor2FAWebService method.");
        }
    }

    /**
     * Adds text watcher to ensure that max allowed length is followed else shows a
     * toast message.
     *
     * @param editText   EditText on which watcher is to be added.
     * @param emailDomainLength length of email domain.
     */
    public final void addMaxLengthWatcher(final EditText editText, final int emailDomainLength) {
        editText.addTextChangedListener(new android.text.TextWatcher() {
            // Insert length and start position from beforeTextChanged, which afterTextChanged uses
            // to remove only newly inserted characters.
            public int pendingEdits;
            // Position where the current change inserts its characters.
            public int pendingStart;

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                pendingEdits = after;
                pendingStart = start;
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int beforeLength,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                try {
                    // Deletions report zero inserted characters, so they return early; this also
                    // stops the delete below from trimming again when the watcher re-runs on its
                    // own change.
                    if (0 == pendingEdits) {
                        return;
                    }

                    String value = AppUtils.trimSafe(text.toString());

                    // The full address is capped at 100 characters including the domain. For
                    // example, a 12-character domain leaves 88 for the typed part. The excess is
                    // removed from the newly inserted text when over the limit.
                    if (value.length() > 100 - emailDomainLength) {
                        int excess = value.length() - (100 - emailDomainLength);
                        int insertEnd = pendingStart + pendingEdits;
                        // Trims only from the end of the new insert and never before its start;
                        // for example, with a limit of 88, a 90-character value and 5 characters
                        // inserted at 85, excess is 2, insertEnd is 90, and characters 88 to 90
                        // are removed.
                        text.delete(Math.max(pendingStart, insertEnd - excess), insertEnd);

                        EditText field = editText;

                        FieldValidationHelper.showErrorToast(getContext().getString(R.string.max_length_message
                                , 100), field);
                    }
                } catch (Exception exp) {
                    Log.e(getTag(), "Error occur in setTextChangeListener$afterTextChanged method.", exp);
                    AppLogger.logError(exp, getTag(), "Error occur in setTextChangeListener$afterTextChanged method.");
                }
            }
        });
    }

}
