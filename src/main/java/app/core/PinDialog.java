/*
 * Shows a non-cancelable six-digit PIN pad and, when a biometric token is stored, a fingerprint
 * prompt, then checks the user against the authentication endpoint and either restores the session
 * or logs out. Digit taps build the pin string and fill circles. The sixth digit locks input and
 * sends a hashed-PIN POST, while a successful biometric callback sends a touch ID POST instead.
 * Both requests report back through onResult or onError2, which branch on the result's type or on
 * pendingRequestType, the kind of request last sent. Success stores the returned user and keys,
 * may refresh practice settings on a background task, and then dismisses; failures reset the pad
 * after a short delay, and repeated failures or server flags trigger logout.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.biometric.BiometricAuthCallback;
import app.biometric.BiometricUtils;
import app.h2h.H2HHelper;
import app.util.AppUtils;
import app.util.DeviceSecurity;
import app.util.DialogUtils;
import app.util.RequestExecutor;
import app.util.PreferenceUtilities;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileHomeActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.authentication.AuthenticationResponse;
import com.cynelix.emobile.pojo.authentication.PracticeSettings;
import com.cynelix.emobile.pojo.authentication.SettingsResponse;
import com.cynelix.emobile.pojo.authentication.TouchIdAuthenticationResponse;
import com.cynelix.emobile.pojo.datavalidation.ScreenValidationResponse;
import com.cynelix.emobile.utilities.CustomException;
import com.cynelix.emobile.utilities.GlobalConstants;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;

import java.util.HashMap;
import java.util.Map;

public class PinDialog extends Dialog implements View.OnClickListener, TaskCallback, BiometricAuthCallback {
    private static final String TAG = PinDialog.class.getSimpleName();
    /**
     * Digits entered so far, from empty up to six characters; each character is a tapped key's
     * text, and its index matches a circle in pinCircles.
     */
    private String pin;
    private ImageView[] pinCircles;
    /**
     * While true, every keypad tap, delete and the sign out link are ignored; it is set when the
     * PIN is sent or a failure is shown, and only clearPinDisplay sets it back to false.
     */
    private boolean inputLocked = false;
    private LinearLayout pinHolder;
    private TextView pinStatusText;
    /**
     * Endpoint and token for the next validation request; when empty they are refilled from the
     * current app user or secure preferences, and they are nulled after success or a PIN or touch
     * ID failure so the next call resolves them again.
     */
    private String authEndpoint;
    private String requestToken;
    private Context context;
    /**
     * Set once logout has run to completion, both after a normal logout and after the
     * rooted-device confirmation.
     */
    private boolean logoutComplete;
    /**
     * Starts at 1 so that the second wrong PIN, seen when this already equals 2, logs out instead
     * of incrementing.
     */
    private int wrongPinAttempts = 1;
    /**
     * Kind of request last sent, which onError2 uses to pick a recovery path:
     * AuthenticationResponse for PIN, TouchIdAuthenticationResponse for touch ID, String for
     * logout, and null before any request.
     */
    private Class<?> pendingRequestType = null;
    /**
     * Same two-strike rule as wrongPinAttempts, but counted separately, so one wrong PIN plus one
     * invalid_login does not log out.
     */
    private int invalidLoginAttempts = 1;
    /**
     * Read once in onCreate and sent as headers on both PIN and touch ID requests, together with
     * deviceToken.
     */
    private String deviceId = "";
    private String deviceToken = "";
    /**
     * True while a biometric prompt opened by checkBiometricAuthNeeded awaits an outcome; onError
     * and onCancel reset it.
     */
    private boolean biometricPending = false;
    /**
     * Set by the root-check callback and never cleared in this class, so once it is set every
     * later validatePin call returns before sending anything.
     */
    private boolean rootDetected = false;

    /**
     * When true, a successful validation refreshes practice settings on a background task before
     * dismissing; otherwise the dialog dismisses at once.
     */
    private boolean touchIdEnabled = false;

    public boolean isTouchIdEnabled() {
        return touchIdEnabled;
    }

    public void setTouchIdEnabled(boolean touchIdEnabled) {
        this.touchIdEnabled = touchIdEnabled;
    }

    // Waits briefly, then clears the entered PIN and unlocks input.
    private class DismissDelayTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Two sleeps of 400 ms give 800 ms of delay; clearPinDisplay then adds 100 ms, so a
            // shown failure stays on screen about 900 ms before the pad resets.
            int numberOfWorkUnits = 2;
            for (int count = 0; count < numberOfWorkUnits; count++) {
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {

                    AppLogger.logException(e, TAG, "Interrupted exception occurred.");
                    Log.e(TAG, "Interrupted exception occurred.", e);
                    // Restores the interrupt flag; the next sleep in the loop then throws at once,
                    // so an interrupted task ends quickly instead of waiting out the full delay.
                    Thread.currentThread().interrupt();
                }
            }
            return "Executed";
        }
        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, so clearPinDisplay's Handler is bound to the
            // main looper here.
            clearPinDisplay();
        }
    }

    /**
     * Refreshes practice settings off the main thread behind a loading dialog, then dismisses this
     * PIN dialog whether or not the refresh worked.
     */
    private class RefreshPracticeSettingsTask extends AsyncTask<Void, Void, Boolean> {
        private Dialog progressDialog;

        public RefreshPracticeSettingsTask() {
            super();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            AppLogger.log(TAG, "RefreshPracticeSettingsAsyncTask$doInBackground method called.");
            // The settings request blocks on this background thread; screen validation data is
            // fetched only after settings are stored, because fetchScreenValidationDataIfNeeded
            // reads them back from AppState.
            PracticeSettings practiceSettings = getPracticeSettings();
            if (practiceSettings != null) {
                fetchScreenValidationDataIfNeeded();
                return true;
            }
            return false;
        }

        @Override
        protected void onPreExecute() {
            AppLogger.log(TAG, "RefreshPracticeSettingsAsyncTask$onPreExecute method called.");
            // Runs on the main thread before doInBackground, so the loading dialog can be created
            // and shown here.
            progressDialog = DialogUtils.createLoadingDialog(getContext(), null);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            AppLogger.log(TAG, "RefreshPracticeSettingsAsyncTask$onPostExecute method called.");
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // A failed refresh only shows a toast; the PIN dialog is still dismissed below either
            // way.
            if (!result) {
                Toast.makeText(getContext(), R.string.fail_to_fetch_application_settings, Toast.LENGTH_LONG).show();
            }
            dismissIfShowing();
            super.onPostExecute(result);
        }
    }

    /**
     * Used when the caller already has the endpoint and token; otherwise they are resolved at
     * validation time. Not cancelable, so the back key cannot close the pad without validating or
     * signing out.
     */
    public PinDialog(Context context, String autenticationendpoint, String requestToken) {
        super(context, R.style.AppCompatAlertDialogNoActionBar);
        setCancelable(false);
        this.authEndpoint = autenticationendpoint;
        this.requestToken = requestToken;
        this.context = context;
    }

    /**
     * Leaves authEndpoint and requestToken null, so validatePin and validateTouchId fill them from
     * the app user or secure preferences.
     */
    public PinDialog(Context context) {
        super(context, R.style.AppCompatAlertDialogNoActionBar);
        setCancelable(false);
        this.context = context;
    }

    public boolean isLogoutComplete() {
        return logoutComplete;
    }

    public void setLogoutComplete(boolean logoutComplete) {
        this.logoutComplete = logoutComplete;
    }

    public boolean isBiometricPending() {
        return this.biometricPending;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.log(TAG, "onCreate method called.");
        AppUtils.disableScreenshotCapture(getWindow());

        setContentView(R.layout.pin_dialog);

        // Each creation starts with an empty PIN, matching the six blank circles.
        pin = "";

        // Every digit key shares onClick, which appends the key's visible text, so each key's
        // label must be exactly its digit.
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

        pinHolder = (LinearLayout) findViewById(R.id.pinHolder);
        pinStatusText = (TextView) findViewById(R.id.pinStatusText);
        pinStatusText.setVisibility(View.INVISIBLE);

        // The sign out link also goes through onClick, which checks for it before the digit-key
        // cast.
        findViewById(R.id.pinSignOut).setVisibility(View.VISIBLE);
        findViewById(R.id.pinSignOut).setOnClickListener(this);
        ImageButton btnDelete = (ImageButton) findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Delete obeys the same lock as the digit keys, so it cannot change a PIN that is
                // being sent.
                if (inputLocked) {
                    return;
                }

                // After removing the last digit, pin.length() is the index of the circle that
                // digit filled: "123" becomes "12" and circle 2 is blanked. Delete on an empty PIN
                // does nothing.
                if (pin.length() > 0) {
                    pin = pin.substring(0, pin.length() - 1);
                    pinCircles[pin.length()].setImageResource(R.drawable.pin_blank_circle);
                }
            }
        });

        // Six circles match the six-digit limit in onClick; indexes 0 to 5 follow the PIN
        // positions.
        pinCircles = new ImageView[6];
        pinCircles[0] = (ImageView) findViewById(R.id.ivPinCircle1);
        pinCircles[1] = (ImageView) findViewById(R.id.ivPinCircle2);
        pinCircles[2] = (ImageView) findViewById(R.id.ivPinCircle3);
        pinCircles[3] = (ImageView) findViewById(R.id.ivPinCircle4);
        pinCircles[4] = (ImageView) findViewById(R.id.ivPinCircle5);
        pinCircles[5] = (ImageView) findViewById(R.id.ivPinCircle6);

        // Read once per creation and reused by both request builders.
        deviceId = AppUtils.getDeviceId(getContext());
        deviceToken = DeviceTokenHelper.getDeviceToken(getContext());
        // Runs last, after the views exist, and may open the biometric prompt over the pad.
        checkBiometricAuthNeeded();
    }

    @Override
    public void onClick(View v) {

        // The lock is checked before the sign out test, so signing out is also blocked while a PIN
        // is pending or a failure is shown.
        if (inputLocked) {
            return;
        }

        if (v.getId() == R.id.pinSignOut) {
            AppLogger.log(TAG, "clicked on signout link");
            logout();
            AppLogger.log(TAG, "logout call.");
            return;
        }

        // Any click that is not sign out comes from a digit key, so the cast holds.
        TextView tvClick = (TextView) v;
        // With five digits entered, a sixth tap appends, fills circle 5 and, at length 6, locks
        // input and sends the PIN; further taps are ignored until clearPinDisplay unlocks.
        if (pin.length() < 6) {
            pin = pin + tvClick.getText();
            pinCircles[pin.length() - 1].setImageResource(R.drawable.pin_solid_circle);

            if (pin.length() == 6) {
                inputLocked = true;
                validatePin();
            }
        } else {
            clearPinDisplay();
            pin = "";
            pin = pin + tvClick.getText();
            pinCircles[pin.length() - 1].setImageResource(R.drawable.pin_blank_circle);
        }
    }

    /**
     * Resolves endpoint and token, builds a hashed-PIN request and sends it through RequestTask
     * with a loading dialog, with this dialog as callback. Any exception while preparing is logged
     * and routed to onError2(null).
     */
    private void validatePin() {
        try {
            // Check for rooted device for pin validation
            DeviceSecurity.checkRootAccess((isRooted) -> {
                if (isRooted) {
                    rootDetected = isRooted;
                    String rootDeviceMessage = context.getString(R.string.root_device_not_supported_msg);
                    DialogUtils.showDialog(DialogUtils.createConfirmDialog(context, rootDeviceMessage, (dialog, which) -> {
                        PinDialog.this.setLogoutComplete(true);
                        PreferenceUtilities.removeSharedPreferences(context);
                        DialogUtils.dismissDialog(dialog);
                        ((AppCompatActivity)context).finishAffinity();
                    }));
                }
            });
            // Stops before the PIN is sent whenever rootDetected is set.
            if (rootDetected) {
                return;
            }
            AppLogger.log(TAG, "validatePin method called.");
            // Set before the request is built, so a failure, including an exception below, takes
            // the PIN branch of onError2.
            pendingRequestType = AuthenticationResponse.class;
            // An empty endpoint falls back first to the in-memory app user and then to secure
            // preferences read with the device-id key; if no preference exists, the empty default
            // is used.
            if (TextUtils.isEmpty(authEndpoint)) {
                AppUser appUser = AppState.getInstance().getAppUser();
                if (appUser != null) {
                    authEndpoint = appUser.getAuthenticationendpoint();
                } else {
                    authEndpoint = PreferenceUtilities.getGeneralSecureString(getContext(), "authendpoint", "", GlobalConstants.getDeviceId());
                }
            }

            // Same fallback order for the request token.
            if (TextUtils.isEmpty(requestToken)) {
                AppUser appUser = AppState.getInstance().getAppUser();
                if (appUser != null) {
                    requestToken = appUser.getRequest_Token();
                } else {
                    requestToken = PreferenceUtilities.getGeneralSecureString(getContext(), "req_token", "", GlobalConstants.getDeviceId());
                }
            }

            // Client details travel as headers; the builder sends any missing value as an empty
            // string.
            Map<String, String> detailMap = new HashMap<>();
            detailMap.put("ipAddress", AppUtils.getLocalIpAddress());
            detailMap.put("hostName", AppUtils.getHostName());
            detailMap.put("timezone", AppUtils.getTimeZoneId());
            HTTPRequestWrapper requestWrapper = buildPinValidationRequest(authEndpoint,
                    ServerConfig.getUserName(), pin,
                    deviceId, deviceToken,
                    requestToken, detailMap);
            // RequestTask receives the loading dialog and this dialog as callback, so the result
            // arrives in onResult or onError2.
            Dialog progressDialog = DialogUtils.createLoadingDialog(getContext(), null);
            new RequestTask(getContext(), this, progressDialog, requestWrapper).execute(AuthenticationResponse.class);
        } catch (Exception e) {
            Log.e(TAG, "Error in validatePin method", e);
            AppLogger.logException(e, TAG, "Error in validatePin method. authenticationendpoint is : " + authEndpoint);
            onError2(null);
        }
    }

    /**
     * Builds a POST that carries every field in headers, with action validatePin; the PIN goes out
     * as its MD5 hex digest, never as typed. Missing or empty extraInfo entries become empty
     * header values.
     */
    public HTTPRequestWrapper buildPinValidationRequest(String url, String uid, String pincode, String udeviceid,
                                                        String udeviceToken, String requestToken, Map<String, String> extraInfo) {
        HTTPRequestWrapper httpRequestWrapper = new HTTPRequestWrapper(url,
                HTTPRequestWrapper.RequestType.POST,
                HTTPRequestWrapper.ResponseType.JSON);
        httpRequestWrapper.setHeader("uid", uid);
        httpRequestWrapper.setHeader("action", "validatePin");
        httpRequestWrapper.setHeader("pincode", AppUtils.md5Hex(pincode));
        httpRequestWrapper.setHeader("udeviceid", udeviceid);
        httpRequestWrapper.setHeader("udeviceToken", udeviceToken);
        httpRequestWrapper.setHeader("request_token", requestToken);
        httpRequestWrapper.setLongHeader("versionNumber", 56L);
        httpRequestWrapper.setHeader("devicetype", "android");
        httpRequestWrapper.setHeader("ipAddress", AppUtils.defaultIfEmpty(extraInfo.get("ipAddress"), ""));
        httpRequestWrapper.setHeader("hostName", AppUtils.defaultIfEmpty(extraInfo.get("hostName"), ""));
        httpRequestWrapper.setHeader("timezone", AppUtils.defaultIfEmpty(extraInfo.get("timezone"), ""));
        return httpRequestWrapper;
    }

    /**
     * Same header set as the PIN request, except that action is validateTouchId and a
     * touchid_token header takes the place of pincode.
     */
    public HTTPRequestWrapper buildTouchIdValidationRequest(String url, String uid, String udeviceid,
                                                            String udeviceToken, String requestToken, String touchIdToken, Map<String, String> extraInfo) {
        HTTPRequestWrapper httpRequestWrapper = new HTTPRequestWrapper(url,
                HTTPRequestWrapper.RequestType.POST,
                HTTPRequestWrapper.ResponseType.JSON);
        httpRequestWrapper.setHeader("uid", uid);
        httpRequestWrapper.setHeader("action", "validateTouchId");
        httpRequestWrapper.setHeader("udeviceid", udeviceid);
        httpRequestWrapper.setHeader("udeviceToken", udeviceToken);
        httpRequestWrapper.setHeader("request_token", requestToken);
        httpRequestWrapper.setHeader("touchid_token", touchIdToken);
        httpRequestWrapper.setLongHeader("versionNumber", 56L);
        httpRequestWrapper.setHeader("devicetype", "android");
        httpRequestWrapper.setHeader("ipAddress", AppUtils.defaultIfEmpty(extraInfo.get("ipAddress"), ""));
        httpRequestWrapper.setHeader("hostName", AppUtils.defaultIfEmpty(extraInfo.get("hostName"), ""));
        httpRequestWrapper.setHeader("timezone", AppUtils.defaultIfEmpty(extraInfo.get("timezone"), ""));
        return httpRequestWrapper;
    }

    /**
     * Persists the session as secure strings keyed with GlobalConstants.getDeviceId(), so it must
     * run after the success path sets that id. api_key is written as a general string holding the
     * device id itself. If no app user is set, the first getter throws after api_key is written;
     * the exception is caught and logged and the remaining keys are skipped.
     */
    private void saveUserDetailsToPreference() {
        AppLogger.log(TAG, "saveUserObjectDetailsIntoPreference method called.");
        try {
            AppUser appUser = AppState.getInstance().getAppUser();
            PreferenceUtilities.putGeneralString(getContext(), "api_key", GlobalConstants.getDeviceId(), true);
            PreferenceUtilities.putGeneralSecureString(getContext(), "uid", String.valueOf(appUser.getUid()), GlobalConstants.getDeviceId());
            PreferenceUtilities.putGeneralSecureString(getContext(), "token", appUser.getAccess_token(), GlobalConstants.getDeviceId());
            PreferenceUtilities.putGeneralSecureString(getContext(), "appendpoint", appUser.getAppendpoint(), GlobalConstants.getDeviceId());
            PreferenceUtilities.putGeneralSecureString(getContext(), "authendpoint", appUser.getAuthenticationendpoint(), GlobalConstants.getDeviceId());
            PreferenceUtilities.putGeneralSecureString(getContext(), "is_six_digit_pin_present", appUser.getIsSixDigitPinPresent() ? "yes" : "no", GlobalConstants.getDeviceId());
            PreferenceUtilities.putGeneralSecureString(getContext(), "req_token", appUser.getRequest_Token(), GlobalConstants.getDeviceId());
            PreferenceUtilities.putGeneralSecureString(getContext(), "is_user_login", "yes", GlobalConstants.getDeviceId());
        } catch (RuntimeException e) {
            Log.e(TAG, "Error occurred while saveUserObjectDetailsIntoPreference.", e);
            AppLogger.logException(e, TAG, "Error occurred while saveUserObjectDetailsIntoPreference.");
        }
    }

    /**
     * Acts on the flag in a failed touch ID response: logout signs out, disable deletes the stored
     * biometric token for this user name, forceUpgrade shows the upgrade dialog, and EMRSyncIssue
     * shows a forced confirm that logs out when accepted. Any other flag, or none, does nothing.
     */
    private void handleValidateTouchIdAdditionalResponse(TouchIdAuthenticationResponse touchIdAuthenticationResponse) {
        AppLogger.log(TAG, "handleValidateTouchIdAdditionalResponse method called.");
        String message = AppUtils.defaultIfEmpty(touchIdAuthenticationResponse.getMessage(), "");
        // Unchecked cast; the caller passes only responses whose additional response is a Map, and
        // entries are read as strings.
        Map<String, String> additionalResponse = (Map<String, String>) touchIdAuthenticationResponse.getAdditionalResponse();
        String flag = additionalResponse.get("flag");
        if ("logout".equalsIgnoreCase(flag)) {
            AppLogger.log(TAG, "handleValidateTouchIdAdditionalResponse :: logout flag found in Additional response.");
            logout();
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        } else if ("disable".equalsIgnoreCase(flag)) {
            AppLogger.log(TAG, "handleValidateTouchIdAdditionalResponse :: disable flag found in Additional response.");
            String biometricTokenKey = BiometricUtils.getBiometricTokenKey(ServerConfig.getUserName());
            PreferenceUtilities.removeGeneralSecureValue(getContext(), biometricTokenKey, GlobalConstants.getDeviceId());
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        } else if ("forceUpgrade".equalsIgnoreCase(flag)) {
            AppLogger.log(TAG, "handleValidateTouchIdAdditionalResponse :: forceUpgrade flag found in Additional response.");
            AppUtils.showForceUpgradeDialog(context, message);
        } else if ("EMRSyncIssue".equalsIgnoreCase(flag)) {
            AppLogger.log(TAG, "handleValidateTouchIdAdditionalResponse :: EMRSyncIssue flag found in Additional response.");
            DialogUtils.showDialogForcefully(context,
                    DialogUtils.createTitledConfirmDialog(context, message, context.getString(R.string.communication_error), (dialog, which) -> {
                        DialogUtils.dismissDialog(dialog);
                        logout();
                    }));
        }
    }

    /**
     * Both handled flags lock the pad and schedule its reset, so no digits can be typed while the
     * dialog is up. Any other flag goes to onError2(null), which shows the generic PIN error when
     * a PIN request is the pending type.
     */
    private void handleValidatePinAdditionalResponse(AuthenticationResponse authenticationResponse) {
        AppLogger.log(TAG, "handleValidatePinAdditionalResponse method called.");
        String message = AppUtils.defaultIfEmpty(authenticationResponse.getMessage(), "");
        String flag = authenticationResponse.getAdditionalResponse().getFlag();
        if ("forceUpgrade".equalsIgnoreCase(flag)) {
            AppLogger.log(TAG, "handleValidatePinAdditionalResponse :: forceUpgrade flag found in Additional response.");
            inputLocked = true;
            new DismissDelayTask().execute("");
            AppUtils.showForceUpgradeDialog(context, message);
        } else if ("EMRSyncIssue".equalsIgnoreCase(flag)) {
            AppLogger.log(TAG, "handleValidatePinAdditionalResponse :: EMRSyncIssue flag found in Additional response.");
            inputLocked = true;
            new DismissDelayTask().execute("");
            DialogUtils.showDialogForcefully(context,
                    DialogUtils.createTitledConfirmDialog(context, message, context.getString(R.string.communication_error), (dialog, which) -> {
                        DialogUtils.dismissDialog(dialog);
                        logout();
                    }));
        } else {
            onError2(null);
        }
    }

    /**
     * Checks in a fixed order: success first, then any additional response, then the auth_error
     * code. The first match wins, so a response with both an additional response and wrong_pincode
     * is handled as an additional response.
     */
    private void handleValidatePinAPIResponse(AuthenticationResponse authenticationResponse) {
        AppLogger.log(TAG, "handleValidatePinAPIResponse method called.");
        if ("success".equalsIgnoreCase(authenticationResponse.getStatus())) {
            AppLogger.log(TAG, "handleValidatePinAPIResponse$AuthenticationResponse :: Status SUCCESS found, validation done successfully.");
            // The session is stored first; if that throws, onResult's catch takes over and
            // settings are not refreshed.
            handlePasscodeAndTouchIdAuthResponse(authenticationResponse.getResponse());
            checkForRefreshPracticeSettings();
        } else if (authenticationResponse.getAdditionalResponse() != null) {
            AppLogger.log(TAG, "handleValidatePinAPIResponse$AuthenticationResponse :: Additional response found.");
            handleValidatePinAdditionalResponse(authenticationResponse);
        } else if ("wrong_pincode".equalsIgnoreCase(authenticationResponse.getAuth_error())) {
            AppLogger.log(TAG, "handleValidatePinAPIResponse$AuthenticationResponse :: Wrong pincode found.");
            // With the counter starting at 1, the first wrong PIN raises it to 2, shakes the pad
            // and shows the status text; the second wrong PIN finds 2, shows the toast and logs
            // out.
            if (wrongPinAttempts == 2) {
                Toast.makeText(getContext(), R.string.two_time_wrong_passcode_message, Toast.LENGTH_SHORT).show();
                logout();
            } else {
                wrongPinAttempts++;
                Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
                pinHolder.startAnimation(shake);
                pinStatusText.setVisibility(View.VISIBLE);
                inputLocked = true;
                new DismissDelayTask().execute("");
            }
        } else if ("invalid_login".equalsIgnoreCase(authenticationResponse.getAuth_error())) {
            // Same two-strike rule with its own counter; here the status text is hidden and a
            // toast explains the failure instead.
            if (invalidLoginAttempts == 2) {
                Toast.makeText(getContext(), R.string.session_no_longer_valid, Toast.LENGTH_SHORT).show();
                logout();
            } else {
                invalidLoginAttempts++;
                Toast.makeText(getContext(), R.string.error_while_validate_passcode, Toast.LENGTH_SHORT).show();
                Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
                pinHolder.startAnimation(shake);
                pinStatusText.setVisibility(View.INVISIBLE);
                inputLocked = true;
                new DismissDelayTask().execute("");
            }
        } else {
            onError2(null);
        }
    }

    /**
     * Touch ID outcomes never lock or reset the pad and keep no failure count: success takes the
     * shared path, a Map additional response goes to its flag handler, and anything else only
     * shows the server message or a generic one.
     */
    private void handleValidateTouchIdAPIResponse(TouchIdAuthenticationResponse touchIdAuthenticationResponse) {
        AppLogger.log(TAG, "handleValidateTouchIdAPIResponse method called.");
        if ("success".equalsIgnoreCase(touchIdAuthenticationResponse.getStatus())) {
            AppLogger.log(TAG, "handleValidateTouchIdAPIResponse$TouchIdAuthenticationResponse :: Status SUCCESS found, fingerprint validation done successfully.");
            handlePasscodeAndTouchIdAuthResponse(touchIdAuthenticationResponse.getResponse());
            checkForRefreshPracticeSettings();
        } else if (touchIdAuthenticationResponse.getAdditionalResponse() != null
                && touchIdAuthenticationResponse.getAdditionalResponse() instanceof Map) {
            AppLogger.log(TAG, "handleValidateTouchIdAPIResponse$TouchIdAuthenticationResponse :: Additional response found.");
            handleValidateTouchIdAdditionalResponse(touchIdAuthenticationResponse);
        } else {
            AppLogger.log(TAG, "handleValidateTouchIdAPIResponse$TouchIdAuthenticationResponse :: Status is other then SUCCESS found.");
            String message = touchIdAuthenticationResponse.getMessage();
            if (TextUtils.isEmpty(message)) {
                message = getContext().getString(R.string.something_went_wrong_please_try_again);
            }
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResult(Object result) {
        AppLogger.log(TAG, "onSuccess method called.");
        try {
            if (result instanceof AuthenticationResponse) {
                handleValidatePinAPIResponse((AuthenticationResponse) result);
            } else if (result instanceof String) {
                finishLogout();
            } else if (result instanceof TouchIdAuthenticationResponse) {
                handleValidateTouchIdAPIResponse((TouchIdAuthenticationResponse) result);
            }
        } catch (CustomException e) {
            Toast.makeText(getContext(), R.string.server_not_upgraded_message, Toast.LENGTH_SHORT).show();
            AppLogger.logException(e, TAG, "Access_key not found in response.");
            Log.e(TAG, "Access_key not found in response.", e);
            logout();
        } catch (RuntimeException e) {
            Log.e(TAG, "Error occur in onSuccess method.", e);
            AppLogger.logException(e, TAG, "Error occur in onSuccess method.");
            onError2((String) null);
        }
    }

    /**
     * Waits for the response inline, so callers run it off the main thread, as the refresh task
     * does. It asks for data for all screens and stores it in AppState only on success; any
     * failure, including a null response, is logged and leaves the earlier data in place.
     */
    public void fetchScreenValidationData() {
        try {
            AppLogger.log(TAG, "fetchScreenValidationData method called.");
            Map<String, String> detailMap = new HashMap<>();
            detailMap.put("request_url", ServerConfig.getSessionKey());
            detailMap.put("uid", ServerConfig.getUserName());
            detailMap.put("access_token", ServerConfig.getDeviceToken());
            detailMap.put("screenName", "ALL");
            HTTPRequestWrapper httpRequestWrapper = RequestBuilder.buildScreenValidationRequest(detailMap, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
            ScreenValidationResponse screenValidationResponse = RequestExecutor.getInstance().getResponse(ScreenValidationResponse.class, httpRequestWrapper, getContext());
            if ("success".equalsIgnoreCase(screenValidationResponse.getStatus())) {
                AppState.getInstance().setScreenValidationData(screenValidationResponse.getResponse());
            } else {
                AppLogger.log(TAG, "fetchScreenValidationData :: Status is other then Success :: Message : " + screenValidationResponse.getMessage());
            }
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error occur in fetchScreenValidationData method.");
        }
    }

    /**
     * Returns the settings only when the server reports success; on another status or any
     * exception it returns null, which the refresh task treats as failure. On success it stamps
     * the login time, then stores the settings in AppState, in preferences and as the
     * pincodeEnabled secure string.
     */
    private PracticeSettings getPracticeSettings() {
        PracticeSettings practiceSettings = null;
        try {
            AppLogger.log(TAG, "getPracticeSettings method called.");
            Map<String, String> detailMap = new HashMap<>();
            detailMap.put("request_url", ServerConfig.getSessionKey());
            detailMap.put("uid", ServerConfig.getUserName());
            detailMap.put("access_token", ServerConfig.getDeviceToken());
            HTTPRequestWrapper httpRequestWrapper = RequestBuilder.buildPracticeSettingsRequest(detailMap, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
            SettingsResponse settingsResponse = RequestExecutor.getInstance().getResponse(SettingsResponse.class, httpRequestWrapper, getContext());
            if ("success".equalsIgnoreCase(settingsResponse.getStatus())) {
                practiceSettings = settingsResponse.getResponse();
                // The timestamp is set before saving, so AppState and preferences both hold it.
                practiceSettings.setLoginTimestamp(System.currentTimeMillis());
                AppState.getInstance().setPracticeSettings(practiceSettings);
                PreferenceUtilities.savePracticeSettings(getContext(), practiceSettings);
                PreferenceUtilities.putGeneralSecureString(getContext(), "pincodeEnabled", practiceSettings.getPincodeEnabled(), GlobalConstants.getDeviceId());
            } else {
                AppLogger.log(TAG, "getPracticeSettings :: Status is other then Success.");
            }
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error occur in callGetPracticeSettingsAPI method.");
        }
        return practiceSettings;
    }

    // Fetches screen validation data only when the stored practice settings enable data truncation.
    private void fetchScreenValidationDataIfNeeded() {
        if (AppState.getInstance().getPracticeSettings() != null && AppState.getInstance().getPracticeSettings().isDataTruncationEnable()) {
            fetchScreenValidationData();
        }
    }

    /**
     * Chooses between a refresh-then-dismiss on a pooled background thread and an immediate
     * dismiss, based on touchIdEnabled.
     */
    private void checkForRefreshPracticeSettings() {
        AppLogger.log(TAG, "checkForRefreshPracticeSettings method called.");
        if (isTouchIdEnabled()) {
            new RefreshPracticeSettingsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            dismissIfShowing();
        }
    }

    /**
     * Guarded so that both the refresh task and the direct path can call it without dismissing a
     * dialog that is already closed.
     */
    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Blanks all six circles, empties the PIN and unlocks input after 100 ms.
     */
    private void clearPinDisplay() {

        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                pinCircles[0].setImageResource(R.drawable.pin_blank_circle);
                pinCircles[1].setImageResource(R.drawable.pin_blank_circle);
                pinCircles[2].setImageResource(R.drawable.pin_blank_circle);
                pinCircles[3].setImageResource(R.drawable.pin_blank_circle);
                pinCircles[4].setImageResource(R.drawable.pin_blank_circle);
                pinCircles[5].setImageResource(R.drawable.pin_blank_circle);

                pin = "";
                inputLocked = false;
            }
        }, 100);
    }

    /**
     * A biometric error only clears the pending flag; the PIN pad stays usable.
     */
    @Override
    public void onError(int errorMsgId, CharSequence errMsg) {
        AppLogger.log(TAG, "onAuthenticationError method called. ErrorMsgId: " + errorMsgId + " :: ErrorMessage: " + errMsg);
        biometricPending = false;
    }

    @Override
    public void onError2(String errorMessage) {
        AppLogger.log(TAG, "onFailure method called.");
        if (pendingRequestType == AuthenticationResponse.class) {
            pendingRequestType = null;
            // Clearing endpoint and token makes the next attempt resolve them again from the app
            // user or preferences.
            authEndpoint = null;
            requestToken = null;
            if (errorMessage != null) {
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), R.string.error_while_validate_passcode, Toast.LENGTH_SHORT).show();
            }
            // Locks the pad so the failed digits cannot be edited, then resets it after about 900
            // ms.
            inputLocked = true;
            new DismissDelayTask().execute("");
            Log.e(TAG, "onFailure :: Error while validate PIN");
            AppLogger.log(TAG, "onFailure :: Error while validate PIN");
        } else if (pendingRequestType == String.class) {
            finishLogout();
        } else if (pendingRequestType == TouchIdAuthenticationResponse.class) {
            pendingRequestType = null;
            authEndpoint = null;
            requestToken = null;
            if (errorMessage == null) {
                errorMessage = getContext().getString(R.string.something_went_wrong_please_try_again);
            }
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
            Log.e(TAG, "onFailure :: Error while authenticate Fingerprint");
            AppLogger.log(TAG, "onFailure :: Error while authenticate Fingerprint");
        }
    }

    @Override
    public void onHelp(int helpMsgId, CharSequence helpMessage) {
        AppLogger.log(TAG, "onAuthenticationHelp method called. HelpMsgId: " + helpMsgId + " :: HelpMessage: " + helpMessage);
    }

    @Override
    public void onCancel() {
        AppLogger.log(TAG, "onAuthenticationCancelled method called.");
        biometricPending = false;
    }

    @Override
    public void onSuccess() {
        AppLogger.log(TAG, "onAuthenticationSuccessful method called.");
        validateTouchId();
    }

    @Override
    public void onFailure() {
        AppLogger.log(TAG, "onAuthenticationFailed method called.");
    }

    /**
     * Offers the biometric prompt only when biometrics can be used and a token is stored for the
     * current user name; otherwise the user just types the PIN.
     */
    public void checkBiometricAuthNeeded() {
        AppLogger.log(TAG, "needToShowBiometricAuthDialog method call start.");
        boolean isBiometricAuthNeeded = BiometricUtils.canUseBiometric(getContext(), false);
        if (isBiometricAuthNeeded) {
            if (BiometricUtils.hasBiometricToken(getContext(), ServerConfig.getUserName())) {
                AppLogger.log(TAG, "needToShowBiometricAuthDialog :: Need to show biometric authentication dialog.");
                BiometricUtils.showFingerprintAuth(context, this, false);
                this.biometricPending = true;
            }
        }
        AppLogger.log(TAG, "needToShowBiometricAuthDialog method call end.");
    }

    /**
     * Same endpoint and token fallback as validatePin, plus the biometric token stored for this
     * user, with an empty default when none is saved. No loading dialog is passed. A
     * RuntimeException while preparing is only logged, so no message is shown and
     * pendingRequestType keeps its earlier value if the exception comes before it is set.
     */
    private void validateTouchId() {
        try {
            AppLogger.log(TAG, "callGetTouchIdValidationWebService method call start.");
            if (TextUtils.isEmpty(authEndpoint)) {
                AppUser appUser = AppState.getInstance().getAppUser();
                if (appUser != null) {
                    authEndpoint = appUser.getAuthenticationendpoint();
                } else {
                    authEndpoint = PreferenceUtilities.getGeneralSecureString(getContext(), "authendpoint", "", GlobalConstants.getDeviceId());
                }
            }

            if (TextUtils.isEmpty(requestToken)) {
                AppUser appUser = AppState.getInstance().getAppUser();
                if (appUser != null) {
                    requestToken = appUser.getRequest_Token();
                } else {
                    requestToken = PreferenceUtilities.getGeneralSecureString(getContext(), "req_token", "", GlobalConstants.getDeviceId());
                }
            }
            String biometricTokenKey = BiometricUtils.getBiometricTokenKey(ServerConfig.getUserName());
            String touchIdToken = PreferenceUtilities.getGeneralSecureString(getContext(), biometricTokenKey, "", GlobalConstants.getDeviceId());


            Map<String, String> detailMap = new HashMap<>();
            detailMap.put("ipAddress", AppUtils.getLocalIpAddress());
            detailMap.put("hostName", AppUtils.getHostName());
            detailMap.put("timezone", AppUtils.getTimeZoneId());
            HTTPRequestWrapper requestWrapper = buildTouchIdValidationRequest(authEndpoint,
                    ServerConfig.getUserName(),
                    deviceId, deviceToken,
                    requestToken, touchIdToken, detailMap);

            // Recorded just before sending, so a failure takes the touch ID branch of onError2.
            pendingRequestType = TouchIdAuthenticationResponse.class;
            new RequestTask(getContext(), this, null, requestWrapper).execute(TouchIdAuthenticationResponse.class);
            AppLogger.log(TAG, "needToShowBiometricAuthDialog method call end.");
        } catch (RuntimeException e) {
            Log.e(TAG, "Error occur in callGetTouchIdValidationWebService method.", e);
            AppLogger.logException(e, TAG, "Error occur in callGetTouchIdValidationWebService method.");
        }
    }



    /**
     * Starts a server logout with this dialog as callback and records String as the pending type;
     * success reaches finishLogout through onResult and failure through onError2, so the local
     * sign-out happens either way.
     */
    private void logout() {
        try {

            AppLogger.log(TAG, "logout call.");
            PreferenceUtilities.putPrivateString(getContext(), "ecw_is_imo_selected", "false");
            AppUtils.logout(getContext(), this);
            pendingRequestType = String.class;
        } catch (RuntimeException e) {
            AppLogger.logException(e, TAG, "Error while logout from app.");
            Log.e(TAG, "Error while logout from app.", e);
        }
    }

    /**
     * Marks logout complete, wipes shared preferences, closes the dialog and starts the home
     * activity with a finish extra through startActivityClearTask.
     */
    private void finishLogout() {
        AppLogger.log(TAG, "doneLogout call.");
        setLogoutComplete(true);
        PreferenceUtilities.removeSharedPreferences(getContext());
        dismiss();
        Intent intent = new Intent(getContext(), EmobileHomeActivity.class);
        intent.putExtra("finish", true);
        AppUtils.startActivityClearTask(getContext(), intent);
    }

    /**
     * Shared success path for PIN and touch ID. It throws CustomException when the access key is
     * empty. Any RuntimeException raised here is logged and rethrown to onResult.
     */
    private void handlePasscodeAndTouchIdAuthResponse(AppUser appUser) {
        try {
            AppLogger.log(TAG, "handlePasscodeAndTouchIdAuthResponse method call start.");
            if (TextUtils.isEmpty(appUser.getAccess_key())) {
                throw new CustomException("Server not upgraded.");
            }
            // Keeps the first 32 characters of the hash. A hash shorter than 32 characters throws
            // StringIndexOutOfBoundsException, a RuntimeException, which the catch below rethrows
            // to onResult.
            GlobalConstants.setAppVersion(AppUtils.md5Hex(appUser.getAccess_key()).substring(0, 32));
            // Must follow setAppVersion: the local key is derived from the app version just set,
            // and that device id then keys every secure preference written below.
            GlobalConstants.setDeviceId(AppUtils.getLocalEncKey(getContext(), GlobalConstants.getAppVersion()));
            ServerConfig.setDeviceToken(appUser.getAccess_token());
            AppState appState = AppState.getInstance();
            // Read before setAppUser so that, when a previous session exists, its endpoints
            // replace those in the new user before it is saved.
            AppUser appUserPreviousSession = PreferenceUtilities.getLoggedInUser(getContext());
            appState.setAppUser(appUser);
            AppUser appUserCurrentSession = appState.getAppUser();
            if (appUserPreviousSession != null) {
                appUserCurrentSession.setAuthenticationendpoint(appUserPreviousSession.getAuthenticationendpoint());
                appUserCurrentSession.setAppendpoint(appUserPreviousSession.getAppendpoint());
            }
            PreferenceUtilities.saveAppUser(getContext(), appUserCurrentSession);
            saveUserDetailsToPreference();
            H2HHelper.setApiKey(appUser.getH2hApikey());
            // Cleared so the next validation resolves them again from the newly stored user.
            authEndpoint = null;
            requestToken = null;
            AppLogger.log(TAG, "handlePasscodeAndTouchIdAuthResponse method call end.");
        } catch (RuntimeException e) {
            Log.e(TAG, "Error occur in handlePasscodeAndTouchIdAuthResponse method.", e);
            AppLogger.logException(e, TAG, "Error occur in handlePasscodeAndTouchIdAuthResponse method.");
            throw e;
        }
    }
}
