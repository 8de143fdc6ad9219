/*
 * Runs a two-step verification dialog: it picks up the request endpoint and token, decides from
 * the user's 2FA activation status which contact channel to offer, requests a one-time code over
 * that channel, then submits the six-digit code the user types. Requests go through RequestTask
 * with this dialog as the TaskCallback. onResult routes each reply by its type to a handler that
 * switches panels or closes the dialog, and onError2 uses expectedResponseClass to choose a
 * fallback message. The dismissed flag, set through dismissDialog, tells the caller whether the
 * dialog closed without a successful verification. onCreate must run setRequestParams, initViews
 * and showHideViews in that order, because each later step reads fields or views the earlier ones
 * set.
 */
package com.cynelix.emobile;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppLogger;
import app.core.AppState;
import app.core.DeviceTokenHelper;
import app.core.StyledDialog;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PreferenceUtilities;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.authentication.SendOTPFor2FAResponse;
import com.cynelix.emobile.pojo.authentication.VerifyOTPFor2FAResponse;
import com.cynelix.emobile.utilities.GlobalConstants;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;

import java.util.HashMap;
import java.util.Map;

public class TwoStepVerificationDialog extends StyledDialog implements View.OnClickListener, TaskCallback {
    public static final String logTag = TwoStepVerificationDialog.class.getSimpleName();
    /**
     * Set after each request starts to the response type awaited, so onError2 knows whether a send
     * or a verify failed; the most recent request wins.
     */
    public Class<?> expectedResponseClass;
    public Button nextButton;
    public RadioButton phoneRadio;
    public RadioButton emailRadio;
    public Context context;
    public String requestUrl;
    public AppUser user;
    public EditText verifyCodeInput;
    public String requestToken;
    /**
     * Holds "phone" or "email", set by a radio button or by automatic selection. It is sent as
     * otp_type and also decides which contact the code prompt names.
     */
    public String otpType;
    public String mobileNumber;
    public String emailAddress;
    /**
     * Holds an ordinal of EMOBILE_2FA_STATUS read from the user, or the DISABLED ordinal when
     * there is no user.
     */
    public int twoFactorStatus;

    // true when the dialog was closed without a successful verification
    public boolean dismissed;

    /**
     * The dialog is made non-cancelable, so it closes only through dismissDialog. The user may be
     * null, in which case setRequestParams falls back to stored preferences.
     */
    public TwoStepVerificationDialog(Context context, AppUser user) {
        super(context, R.style.AppCompatAlertDialogNoActionBar);
        setCancelable(false);
        this.user = user;
        this.context = context;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    /**
     * Records whether this close counts as leaving without verification, then closes. Callers pass
     * true for back buttons and failures, and false only after a verified code.
     */
    public void dismissDialog(boolean dismiss) {
        AppLogger.log(logTag, "dismissDialog method called.");
        dismissed = dismiss;
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception from the setup steps is logged and swallowed, which can leave the dialog
        // showing with panels hidden or listeners missing.
        try {
            super.onCreate(savedInstanceState);
            AppLogger.log(logTag, "onCreate method called.");
            setContentView(R.layout.dialog_two_step_verification);
            setRequestParams();
            initViews();
            showHideViews();
        } catch (Exception e) {
            AppLogger.logError(e, logTag, "Error occur in onCreate method.");
            Log.e(logTag, "Error occur in onCreate method.", e);
        }
    }

    @Override
    public void onStop() {
        // Clears every reference field once the dialog stops. The dismissed flag and
        // twoFactorStatus are kept, so isDismissed still answers correctly afterwards.
        requestUrl = null;
        requestToken = null;
        otpType = null;
        mobileNumber = null;
        emailAddress = null;
        expectedResponseClass = null;
        nextButton = null;
        verifyCodeInput = null;
        user = null;
        emailRadio = null;
        phoneRadio = null;
        context = null;
        super.onStop();
    }

    /**
     * With a user, the URL and token come from that object. Without one, they are read from secure
     * preferences under "authendpoint" and "req_token", keyed by the device id, and default to "".
     */
    public final void setRequestParams() {
        AppLogger.log(logTag, "setRequestParam method called.");
        if (user != null) {
            requestUrl = user.getAuthenticationendpoint();
            requestToken = user.getRequest_Token();
        } else {
            requestUrl = PreferenceUtilities.getGeneralSecureString(context, "authendpoint", "", GlobalConstants.getDeviceId());
            requestToken = PreferenceUtilities.getGeneralSecureString(context, "req_token", "", GlobalConstants.getDeviceId());
        }
    }

    /**
     * Wires the input, both radio buttons and every button to the listeners in this class. All
     * three panels start hidden, so showHideViews alone decides which one appears.
     */
    public final void initViews() {
        try {
            AppLogger.log(logTag, "initializeViews method called.");
            verifyCodeInput = (EditText) findViewById(R.id.etVerifyCode);
            verifyCodeInput.addTextChangedListener(verifyCodeWatcher);
            verifyCodeInput.setOnEditorActionListener(editorActionListener);

            phoneRadio = (RadioButton) findViewById(R.id.rdoPhoneNo);
            emailRadio = (RadioButton) findViewById(R.id.rdoEmail);
            phoneRadio.setOnCheckedChangeListener(checkedChangeListener);
            emailRadio.setOnCheckedChangeListener(checkedChangeListener);

            nextButton = (Button) findViewById(R.id.btnNext);
            nextButton.setOnClickListener(this);

            findViewById(R.id.llMobileNoOption).setOnClickListener(this);
            findViewById(R.id.llEmailOption).setOnClickListener(this);
            findViewById(R.id.btnContinue).setOnClickListener(this);
            findViewById(R.id.tvResendCode).setOnClickListener(this);
            findViewById(R.id.btnBack).setOnClickListener(this);
            findViewById(R.id.btnBack2).setOnClickListener(this);
            findViewById(R.id.btnBackToRecoveryOptions).setOnClickListener(this);

            findViewById(R.id.llTwoStepVerification).setVisibility(View.GONE);
            findViewById(R.id.llTwoStepVerifyCode).setVisibility(View.GONE);
            findViewById(R.id.llTwoStepVerificationDetailsMissing).setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(logTag, "Error occur in initializeViews method.", e);
            AppLogger.logError(e, logTag, "Error occur in initializeViews method.");
        }
    }

    /**
     * Continue is enabled only while the field holds exactly six characters. For example, five
     * characters disable it, six enable it, and a seventh disables it again.
     */
    public TextWatcher verifyCodeWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            if (6 == s.length())
                setContinueEnabled(true);
            else
                setContinueEnabled(false);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Pressing Done in the code field hides the keyboard and clicks Continue, so it follows the
     * same verifyOtp path as a tap. Any Done action is reported as consumed, even from another
     * view.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                switch (v.getId()) {
                    case R.id.etVerifyCode:
                        // context is used here instead of the view's own context; it is null once
                        // onStop has run.
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null)
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        findViewById(R.id.btnContinue).performClick();
                        break;
                    default:
                        break;
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Keeps the two radio buttons mutually exclusive by unchecking the other one. Unchecking fires
     * this listener again with isChecked false, which leaves otpType as it is and only recomputes
     * Next. For example, tapping Email while Phone is checked sets "email", unchecks Phone, and
     * Next stays enabled.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int buttonID = buttonView.getId();
            if (isChecked) {
                if (buttonID == R.id.rdoPhoneNo) {
                    otpType = "phone";
                    if (emailRadio.isChecked())
                        emailRadio.setChecked(false);
                } else if (buttonID == R.id.rdoEmail) {
                    otpType = "email";
                    if (phoneRadio.isChecked())
                        phoneRadio.setChecked(false);
                } else
                    otpType = "";
            }
            // Next is enabled only once a channel has been chosen.
            setNextEnabled(!otpType.isEmpty());
        }
    };

    /**
     * Maps the activation status to a panel: both channels, email only, text only, or the
     * details-missing panel for any other value. A null user is treated as disabled.
     */
    public final void showHideViews() {
        try {
            AppLogger.log(logTag, "showHideViews method called.");
            if (user != null) {
                twoFactorStatus = user.getTwoFactorActivationStatus();
                mobileNumber = user.getMobileNumberToDisplay();
                emailAddress = user.getEmailAddressToDisplay();
            } else
                twoFactorStatus = EMOBILE_2FA_STATUS.EMOBILE_2FA_DISABLED.ordinal();
            if (EMOBILE_2FA_STATUS.EMOBILE_2FA_EMAIL_TEXT_ENABLE.ordinal() == twoFactorStatus)
                showViewsForAllMode();
            else if (EMOBILE_2FA_STATUS.EMOBILE_2FA_EMAIL_ENABLE.ordinal() == twoFactorStatus)
                showViewsForEmailMode();
            else if (EMOBILE_2FA_STATUS.EMOBILE_2FA_TEXT_ENABLE.ordinal() == twoFactorStatus)
                showViewsForTextMode();
            else
                findViewById(R.id.llTwoStepVerificationDetailsMissing).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e(logTag, "Error occur in showHideViews method.", e);
            AppLogger.logError(e, logTag, "Error occur in showHideViews method.");
        }
    }

    /**
     * When both contacts exist, the user chooses, and Next stays disabled until a radio button is
     * checked. When only one exists, that channel is picked and the Next click handler runs at
     * once, sending the code without showing the chooser. When neither exists, the details-missing
     * panel is shown.
     */
    public final void showViewsForAllMode() {
        AppLogger.log(logTag, "showHideViewsForAllMode method called.");
        if (!mobileNumber.isEmpty() && !emailAddress.isEmpty()) {
            ((TextView) findViewById(R.id.tvMobileNo)).setText(context.getString(R.string.text_me_at, mobileNumber));
            ((TextView) findViewById(R.id.tvEmail)).setText(context.getString(R.string.email_me_at, emailAddress));
            setNextEnabled(false);
            findViewById(R.id.llTwoStepVerification).setVisibility(View.VISIBLE);
        } else if (!mobileNumber.isEmpty()) {
            otpType = "phone";
            nextButton.performClick();
        } else if (!emailAddress.isEmpty()) {
            otpType = "email";
            nextButton.performClick();
        } else {
            findViewById(R.id.llTwoStepVerificationDetailsMissing).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Email-only mode has no chooser: a known address triggers the send immediately, and otherwise
     * the details-missing panel is shown.
     */
    public final void showViewsForEmailMode() {
        AppLogger.log(logTag, "showHideViewsForEmailMode method called.");
        if (!emailAddress.isEmpty()) {
            otpType = "email";
            nextButton.performClick();
        } else {
            findViewById(R.id.llTwoStepVerificationDetailsMissing).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Text-only mode mirrors the email-only mode, using the mobile number instead.
     */
    public final void showViewsForTextMode() {
        AppLogger.log(logTag, "showHideViewsForTextMode method called.");
        if (!mobileNumber.isEmpty()) {
            otpType = "phone";
            nextButton.performClick();
        } else {
            findViewById(R.id.llTwoStepVerificationDetailsMissing).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A disabled Next button is drawn at half opacity so the state is visible.
     */
    public final void setNextEnabled(boolean enable) {
        findViewById(R.id.btnNext).setEnabled(enable);
        findViewById(R.id.btnNext).setAlpha(enable ? 1.0f : 0.5f);
    }

    /**
     * Applies the same half-opacity rule to Continue; the code watcher and handleSendOtpResponse
     * rely on it.
     */
    public final void setContinueEnabled(boolean enable) {
        findViewById(R.id.btnContinue).setEnabled(enable);
        findViewById(R.id.btnContinue).setAlpha(enable ? 1.0f : 0.5f);
    }

    /**
     * Clearing the text fires verifyCodeWatcher, which disables Continue again. Focus then returns
     * to the field for the next entry.
     */
    public final void clearCode() {
        AppLogger.log(logTag, "clearCode method called.");
        verifyCodeInput.getText().clear();
        verifyCodeInput.requestFocus();
    }

    /**
     * Sends nothing when no channel has been chosen.
     */
    public final void sendOtp() {
        AppLogger.log(logTag, "sendOTP method called.");
        if (!otpType.isEmpty())
            callSendOtpApi(otpType);
    }

    /**
     * Builds a POST request with the endpoint, user name, request token, device id and model, and
     * channel. RequestTask shows a loading dialog and reports back through onResult or onError2.
     * expectedResponseClass is set only after execute returns, so a RuntimeException here leaves
     * the previous value in place.
     */
    public final void callSendOtpApi(String otpType) {
        try {
            AppLogger.log(logTag, "callSendOTPWebAPI method called.");
            Map<String, String> params = new HashMap<>();
            params.put("request_url", requestUrl);
            params.put("uid", ServerConfig.getUserName());
            params.put("request_token", requestToken);
            params.put("device_id", AppUtils.getDeviceId(context));
            params.put("device_name", AppUtils.getDeviceModelName());
            params.put("otp_type", otpType);
            HTTPRequestWrapper wrapper = RequestBuilder.buildSend2FAOtpRequest(params, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
            new RequestTask(context, this, DialogUtils.createLoadingDialog(context, null), wrapper).execute(SendOTPFor2FAResponse.class);
            expectedResponseClass = SendOTPFor2FAResponse.class;
        } catch (RuntimeException e) {
            Log.e(logTag, "Error occur in callSendOTPWebAPI method.", e);
            AppLogger.logError(e, logTag, "Error occur in callSendOTPWebAPI method.");
        }
    }

    /**
     * Resends over the channel already in use, skipping the empty check in sendOtp. It is reached
     * only from the code panel, which is shown after a successful send.
     */
    public final void resendOtp() {
        AppLogger.log(logTag, "resendOTP method called.");
        callSendOtpApi(otpType);
    }

    /**
     * Submits only a six-character code, matching the rule that enables Continue. Shorter input is
     * silently ignored.
     */
    public final void verifyOtp() {
        AppLogger.log(logTag, "verifyOTP method called.");
        String verificationCode = AppUtils.defaultIfEmpty(verifyCodeInput.getText().toString(), "");
        if (!"".equals(verificationCode) && 6 == verificationCode.length())
            callVerifyOtpApi(verificationCode);
    }

    /**
     * Unlike the send request, this one carries the push device token and the entered otp instead
     * of the device model and channel.
     */
    public final void callVerifyOtpApi(String code) {
        try {
            AppLogger.log(logTag, "callVerifyOTPWebAPI method called.");
            Map<String, String> params = new HashMap<>();
            params.put("request_url", requestUrl);
            params.put("uid", ServerConfig.getUserName());
            params.put("request_token", requestToken);
            params.put("device_id", AppUtils.getDeviceId(context));
            params.put("device_token", DeviceTokenHelper.getDeviceToken(context));
            params.put("otp", code);
            HTTPRequestWrapper wrapper = RequestBuilder.buildVerify2FAOtpRequest(params, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
            new RequestTask(context, this, DialogUtils.createLoadingDialog(context, null), wrapper).execute(VerifyOTPFor2FAResponse.class);
            expectedResponseClass = VerifyOTPFor2FAResponse.class;
        } catch (RuntimeException e) {
            Log.e(logTag, "Error occur in callVerifyOTPWebAPI method.", e);
            AppLogger.logError(e, logTag, "Error occur in callVerifyOTPWebAPI method.");
        }
    }

    /**
     * A chooser panel exists to return to only in both-channel mode with both contacts present, so
     * only then does this switch panels back. In every other case, for example email-only mode,
     * the dialog closes as dismissed.
     */
    public final void backToRecoveryOptions() {
        AppLogger.log(logTag, "backToRecoveryOptions method called.");
        if (EMOBILE_2FA_STATUS.EMOBILE_2FA_EMAIL_TEXT_ENABLE.ordinal() == twoFactorStatus) {
            if (!mobileNumber.isEmpty() && !emailAddress.isEmpty()) {
                findViewById(R.id.llTwoStepVerification).setVisibility(View.VISIBLE);
                findViewById(R.id.llTwoStepVerifyCode).setVisibility(View.GONE);
                findViewById(R.id.llTwoStepVerificationDetailsMissing).setVisibility(View.GONE);
            } else
                dismissDialog(true);
        } else
            dismissDialog(true);
    }

    /**
     * Tapping an option row checks its radio button, which in turn fires checkedChangeListener.
     * Both back buttons close the dialog as dismissed.
     */
    @Override
    public void onClick(View v) {
        AppLogger.log(logTag, "onClick method called.");
        switch (v.getId()) {
            case R.id.llMobileNoOption:
                phoneRadio.setChecked(true);
                break;
            case R.id.llEmailOption:
                emailRadio.setChecked(true);
                break;
            case R.id.btnNext:
                sendOtp();
                break;
            case R.id.btnContinue:
                verifyOtp();
                break;
            case R.id.tvResendCode:
                resendOtp();
                break;
            case R.id.btnBack:
            case R.id.btnBack2:
                dismissDialog(true);
                break;
            case R.id.btnBackToRecoveryOptions:
                backToRecoveryOptions();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(Object response) {
        try {
            AppLogger.log(logTag, "onSuccess method called.");
            if (response instanceof SendOTPFor2FAResponse)
                handleSendOtpResponse((SendOTPFor2FAResponse) response);
            else if (response instanceof VerifyOTPFor2FAResponse)
                handleVerifyOtpResponse((VerifyOTPFor2FAResponse) response);
        } catch (RuntimeException e) {
            Log.e(logTag, "Error occur in onSuccess method.", e);
            AppLogger.logError(e, logTag, "Error occur in onSuccess method.");
        }
    }

    @Override
    public void onError2(String errorResponse) {
        AppLogger.log(logTag, "onFailure method called.");
        String responseMsg = errorResponse;
        if (responseMsg == null) {
            if (SendOTPFor2FAResponse.class == expectedResponseClass)
                responseMsg = context.getString(R.string.failed_to_send_code);
            else if (VerifyOTPFor2FAResponse.class == expectedResponseClass)
                responseMsg = context.getString(R.string.failed_to_verify_code);
        }
        Toast.makeText(context, responseMsg, Toast.LENGTH_LONG).show();
        AppLogger.log(logTag, responseMsg);
        Log.e(logTag, responseMsg);
    }

    /**
     * On success, the code field is reset and the prompt names the destination: the mobile number
     * for "phone", otherwise the email. The code panel then replaces the chooser with Continue
     * disabled. On failure, the dialog closes only when there is an auth_error or no
     * additional_response; otherwise it stays open for another try.
     */
    public final void handleSendOtpResponse(SendOTPFor2FAResponse response) {
        try {
            AppLogger.log(logTag, "handleSend2FAOTPForAllUserResponse method called.");
            boolean dismiss = false;
            if ("success".equalsIgnoreCase(response.getStatus())) {
                AppLogger.log(logTag, "handleSend2FAOTPForAllUserResponse :: Status SUCCESS found.");
                clearCode();
                ((TextView) findViewById(R.id.tvVerifyCodeDialogText))
                        .setText(context.getString(R.string.code_ver_dialog_text, "phone".equalsIgnoreCase(otpType) ? mobileNumber : emailAddress));
                setContinueEnabled(false);
                findViewById(R.id.llTwoStepVerifyCode).setVisibility(View.VISIBLE);
                findViewById(R.id.llTwoStepVerification).setVisibility(View.GONE);
                findViewById(R.id.llTwoStepVerificationDetailsMissing).setVisibility(View.GONE);
            } else {
                AppLogger.log(logTag, "handleSend2FAOTPForAllUserResponse :: Status is other then SUCCESS found.");
                SendOTPFor2FAResponse.SendOTPFor2FA additionalResponse = response.getAdditionalResponse();
                if (additionalResponse != null) {
                    AppLogger.log(logTag, "handleSend2FAOTPForAllUserResponse :: additional_response not-null found.");
                    if (!AppUtils.isNullOrEmpty(additionalResponse.getAuthError())) {
                        AppLogger.log(logTag, "handleSend2FAOTPForAllUserResponse :: auth_error found in additional_response.");
                        dismiss = true;
                    }
                } else {
                    AppLogger.log(logTag, "handleSend2FAOTPForAllUserResponse :: additional_response null found.");
                    dismiss = true;
                }
            }
            // The server message is shown for success and failure alike, and before any dismissal
            // so the toast is raised while context is still set.
            String message = AppUtils.defaultIfEmpty(response.getMessage(), "");
            if (!AppUtils.isNullOrEmpty(message))
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            if (dismiss)
                dismissDialog(true);
        } catch (Exception e) {
            Log.e(logTag, "Error occur in handleSend2FAOTPForAllUserResponse method.", e);
            AppLogger.logError(e, logTag, "Error occur in handleSend2FAOTPForAllUserResponse method.");
        }
    }

    /**
     * On success, the auth response is stored in AppState and the dialog closes with dismissed
     * false. On failure, the code is cleared, and the dialog closes as dismissed on an auth_error
     * or when no attempts remain. For example, two remaining attempts keep it open, zero close it.
     * Unlike the send handler, a null additional_response keeps the dialog open.
     */
    public final void handleVerifyOtpResponse(VerifyOTPFor2FAResponse response) {
        try {
            AppLogger.log(logTag, "handleVerify2FAOTPForAllUserResponse method called.");
            boolean dismiss = false;
            boolean success = false;
            if ("success".equalsIgnoreCase(response.getStatus())) {
                AppLogger.log(logTag, "handleVerify2FAOTPForAllUserResponse :: Status SUCCESS found.");
                AppState.getInstance().setAuthResponse(response.getResponse());
                dismiss = true;
                success = true;
            } else {
                AppLogger.log(logTag, "handleVerify2FAOTPForAllUserResponse :: Status is other then SUCCESS found.");
                clearCode();
                VerifyOTPFor2FAResponse.VerifyOTPFor2FAAdditionalResponse additionalResponse = response.getAdditionalResponse();
                if (additionalResponse != null) {
                    AppLogger.log(logTag, "handleVerify2FAOTPForAllUserResponse :: additional_response not-null found.");
                    if (!AppUtils.isNullOrEmpty(AppUtils.defaultIfEmpty(additionalResponse.getAuthError(), ""))) {
                        AppLogger.log(logTag, "handleVerify2FAOTPForAllUserResponse :: auth_error found in additional_response.");
                        dismiss = true;
                    } else if (additionalResponse.getRemainingVeriAttempts() == 0) {
                        AppLogger.log(logTag, "handleVerify2FAOTPForAllUserResponse :: remainingVerificationAttempts zero found in additional_response.");
                        dismiss = true;
                    }
                } else {
                    AppLogger.log(logTag, "handleVerify2FAOTPForAllUserResponse :: additional_response null found.");
                }
            }
            String message = AppUtils.defaultIfEmpty(response.getMessage(), "");
            if (!AppUtils.isNullOrEmpty(message))
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            if (dismiss)
                dismissDialog(!success);
        } catch (RuntimeException e) {
            Log.e(logTag, "Error occur in handleVerify2FAOTPForAllUserResponse method.", e);
            AppLogger.logError(e, logTag, "Error occur in handleVerify2FAOTPForAllUserResponse method.");
        }
    }

    /**
     * Only the ordinals are compared with the server's activation status: DISABLED is 0,
     * EMAIL_TEXT is 1, EMAIL is 2 and TEXT is 3. Reordering these constants changes which panel
     * showHideViews picks.
     */
    public enum EMOBILE_2FA_STATUS {
        EMOBILE_2FA_DISABLED,
        EMOBILE_2FA_EMAIL_TEXT_ENABLE,
        EMOBILE_2FA_EMAIL_ENABLE,
        EMOBILE_2FA_TEXT_ENABLE;

        EMOBILE_2FA_STATUS() {
        }
    }
}
