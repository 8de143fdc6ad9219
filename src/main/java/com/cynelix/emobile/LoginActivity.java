package com.cynelix.emobile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import app.clinical.format.ScheduleViewHelper;
import app.core.AppLogger;
import app.core.AppState;
import app.core.CreatePinDialog;
import app.core.DeviceTokenHelper;
import app.core.OtpDialog;
import app.core.PinDialog;
import app.database.DatabaseManager;
import app.database.TempRecordsHelper;
import app.h2h.H2HHelper;
import app.tempdetails.TempDetailsDao;
import app.util.AppUtils;
import app.util.DeviceSecurity;
import app.util.DialogUtils;
import app.util.RequestExecutor;
import app.util.PreferenceUtilities;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.SecurityMonitor;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.h2h.H2HProEnrollIntroductionActivity;
import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.authentication.AuthenticationResponse;
import com.cynelix.emobile.pojo.authentication.ConsentFormResponse;
import com.cynelix.emobile.pojo.authentication.EndpointResponse;
import com.cynelix.emobile.pojo.authentication.HomeIconResponse;
import com.cynelix.emobile.pojo.authentication.PracticeSettings;
import com.cynelix.emobile.pojo.authentication.SettingsResponse;
import com.cynelix.emobile.pojo.datavalidation.ScreenValidationResponse;
import com.cynelix.emobile.pojo.settings.ProviderSettings;
import com.cynelix.emobile.pojo.settings.ProviderSettingsResponse;
import com.cynelix.emobile.utilities.CustomException;
import com.cynelix.emobile.utilities.GlobalConstants;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.SessionTimeoutException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Activity class for Login screen.
 *
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, TaskCallback,
        DialogInterface.OnDismissListener, TextView.OnEditorActionListener {

    public static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * The input views are set to null in releaseReferences when the activity is destroyed, which
     * is why delayed runnables and task callbacks check them for null before use.
     */
    public EditText usernameField;
    public EditText passwordField;
    public EditText accountCodeField;
    public Button loginButton;

    /**
     * Cached app and authentication endpoints. When this is null, LoginTask looks them up by
     * account code. It is reset to null whenever the account code changes or is cleared, and it is
     * filled from preferences in performUserLogin or from the portal URL dialog.
     */
    public EndpointResponse endpointResponse;
    /**
     * Kept in a field so releaseReferences can close it. Its dismissal is handled in onDismiss.
     */
    public OtpDialog supportEmailDialog;
    public TwoStepVerificationDialog twoStepDialog;
    public Dialog securityQuestionDialog;
    public Dialog loginProgressDialog;
    public Dialog settingsProgressDialog;

    public RelativeLayout accountCodeLayout;
    public AppUser user;
    /**
     * Trimmed server message from the last additional authentication response. processLoginStatus
     * shows it for FORCE_UPGRADE_REQUIRED and EMR_SYNC_ISSUE.
     */
    public String message;
    /**
     * The password field that was disabled when the IME done action submitted the login.
     * attemptLogin enables it again.
     */
    public TextView pendingEditor;
    /**
     * Consecutive invalid-credential answers. handleFailedAttempt resets it to 0 when it reaches
     * 5.
     */
    public int loginAttempts = 0;
    /**
     * Set to true by the settings fetches when they catch SessionTimeoutException.
     * ResumeSettingsTask reads it to tell an expired session apart from a plain failure.
     */
    public boolean sessionExpired = false;
    public String accountCode;
    /**
     * Tells onResult how to treat a String result: ConsentFormResponse.class means a consent save
     * reply. It is set by lockUserAccount and saveConsentFormStatus and cleared by onError2 and
     * handleSetConsentFormResponse.
     */
    public Class<?> pendingResponseClass;
    /**
     * Starts at 1, not 0: the first wrong answer raises it to 2, and a second wrong answer closes
     * the dialog and resets it to 1. Two wrong answers are allowed per dialog.
     */
    public int securityAttempts = 1;
    /**
     * True while a logout request is outstanding, so that onResult sends its string reply to
     * completeLogout.
     */
    public boolean logoutPending = false;
    /**
     * Taken from the launching intent and passed on unchanged to whichever screen launchHomeScreen
     * or launchHomeScreenFromLoggedInPro opens.
     */
    public String messageType;
    /**
     * The resume PIN prompt. It is passed to the application in onResume and marked
     * logout-complete in releaseReferences before it is dismissed.
     */
    public PinDialog pinDialog = null;
    public GestureDetectorCompat gestureDetector;
    public TextView emobileTitleView;
    /**
     * Set only inside the root-check callbacks. When it is true, onStart and onResume skip the
     * security monitor and biometric checks.
     */
    public boolean rootDetected = false;

    public static String getTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLogger.log(TAG, "onCreate method call start.");

        AppUtils.disableScreenshotCapture(getWindow());

        // The callback sets rootDetected and shows a dialog whose button closes every activity in
        // the task through finishAffinity.
        DeviceSecurity.checkRootAccess(rooted -> {
            if (rooted) {
                rootDetected = rooted;
                DialogUtils.showDialog(DialogUtils.createConfirmDialog(LoginActivity.this,
                        getString(R.string.root_device_not_supported_msg), (dialog, which) -> {
                            DialogUtils.dismissDialog(dialog);
                            finishAffinity();
                        }));
            }
        });

        // rootDetected is true here only if the root-check callback has already run. In that case
        // only the splash layout is shown and none of the login views are set up.
        if (rootDetected) {
            setContentView(R.layout.layout_splash_screen);
            return;
        }
        
        setContentView(R.layout.emobile_login_view);

        // Requests a device token only when none is stored. LoginTask and
        // authenticateSecurityAnswer send the stored value later.
        ensureDeviceIdentity();

        GlobalConstants.checkForPtrace();

        // The detector is fed only touches that fall inside the title view (see onTouchEvent). Its
        // double-tap handler opens the portal URL dialog.
        gestureDetector = new GestureDetectorCompat(this, new GestureListener());
        emobileTitleView = findViewById(R.id.loginEclinicalmobile);

        // Each of these views is dispatched by id in onClick.
        findViewById(R.id.loginChangeAccountCode).setOnClickListener(this);
        findViewById(R.id.loginOpenHelp).setOnClickListener(this);
        accountCodeField = findViewById(R.id.loginAccountCode);

        loginButton = findViewById(R.id.loginButton);
        loginButton.setOnClickListener(this);

        usernameField = findViewById(R.id.loginUsername);
        passwordField = findViewById(R.id.loginPassword);
        // Pressing done on the password field submits the login through onEditorAction.
        passwordField.setOnEditorActionListener(this);

        findViewById(R.id.helpIcon).setOnClickListener(this);
        accountCodeLayout = findViewById(R.id.accountCodeLayout);

        findViewById(R.id.tvPrivacyPolicy).setOnClickListener(this);
        try {
            // The device id is restored from the saved api_key first, because the secure reads
            // below (is_user_login, is_pin_enable, is_six_digit_pin_present) pass it in.
            // saveUserObjectDetailsIntoPreference is what stores api_key.
            GlobalConstants.setDeviceId(PreferenceUtilities.getGeneralString(this, "api_key", "", true));

            // The database manager is set up before the first-launch clear below, which deletes
            // rows through TempDetailsDao.
            DatabaseManager.initializeInstance(new TempRecordsHelper(getApplicationContext()));
            String clearApplicationDataFlag = PreferenceUtilities.getGeneralString(this,
                    "clear_application_data", "", false);
            // An empty flag means the clear has not run yet. clearApplicationData writes "yes", so
            // the clear happens once unless that preference is wiped again.
            if (TextUtils.isEmpty(clearApplicationDataFlag)) {
                clearApplicationData();
            }
            Intent intent = getIntent();
            messageType = intent.getStringExtra("messageType");
            // A fresh user object. The resume branch fills it from preferences, and a credential
            // login replaces it with the server's user in doLogin.
            user = new AppUser();
            ((EmobileApplication) getApplication()).setPinDialogShowing(false);
            ((EmobileApplication) getApplication()).setBiometricAuthRequired(false);

            // Both flags must be "yes" (case ignored) to resume a session. Any other value,
            // including the default "no", leads to the credential form.
            String isUserLogin = PreferenceUtilities.getGeneralSecureString(this,
                    "is_user_login", "no", GlobalConstants.getDeviceId());
            String isPinEnable = PreferenceUtilities.getGeneralSecureString(this,
                    "is_pin_enable", "no", GlobalConstants.getDeviceId());
            // Session-timeout flag from the launching intent. It decides whether launchHomeScreen
            // adds FLAG_ACTIVITY_CLEAR_TOP.
            boolean timeOut = intent.getBooleanExtra("timeout", false);

            if ("yes".equalsIgnoreCase(isUserLogin) && "yes".equalsIgnoreCase(isPinEnable)) {
                AppLogger.log(TAG, "onCreate :: User is logged-in. Need to enter PIN.");

                // The splash layout stays visible while the PIN prompt or resume flow runs.
                // performUserLogin and ResumeSettingsTask hide it again.
                findViewById(R.id.splashScreenLayout).setVisibility(View.VISIBLE);
                // ServerConfig is loaded from the restored user because the PIN dialog and the
                // later settings requests build their parameters from it.
                restoreUserFromPreferences();
                ServerConfig.setUserName(String.valueOf(user.getUid()));
                ServerConfig.setDeviceToken(user.getAccess_token());
                ServerConfig.setSessionKey(user.getAppendpoint());

                String isPinPresent = PreferenceUtilities.getGeneralSecureString(this,
                        "is_six_digit_pin_present", "no", GlobalConstants.getDeviceId());

                // A saved PIN lets showCreatePinDialog run in resume mode. Without one the user
                // has to sign in again with credentials.
                if ("yes".equalsIgnoreCase(isPinPresent)) {
                    AppLogger.log(TAG, "onCreate :: isPinPresent condition satisfy, call showCreatePinDialog method.");
                    showCreatePinDialog(timeOut, true);
                } else {
                    AppLogger.log(TAG, "onCreate :: isPinPresent condition not satisfy, so user need to enter credentials.");
                    performUserLogin();
                }
            } else {
                AppLogger.log(TAG, "onCreate :: User is not logged-in. Need to enter credentials.");
                performUserLogin();
            }

            // A null or empty value means the one-time notification prompt has not been
            // acknowledged yet. Pressing OK stores "done".
            String prompt = PreferenceUtilities.getGeneralString(this,
                    "OnetimePrompt", null, false);
            if (null == prompt || prompt.isEmpty()) {
                showOnetimePrompt();
            }
        } catch (Exception e) {
            // Any failure during setup is only logged, so the activity stays on whatever layout
            // was already set.
            Log.e(TAG, "Error occurred in onCreate.", e);
            AppLogger.logError(e, TAG, "Error in onCreate.");
        }

        AppLogger.log(TAG, "onCreate method call end.");
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogger.log(TAG, "onStart method called.");

        // Security monitoring starts only on devices where no root was detected.
        if (!rootDetected) {
            SecurityMonitor.register(this);
            SecurityMonitor.startChecks(this);
        }
    }

    @Override
    public void onDestroy() {
        AppLogger.log(TAG, "onDestroy method called.");
        releaseReferences();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Credentials are wiped whenever the screen leaves the foreground, so they are never left
        // typed in the fields when the user comes back.
        if (passwordField != null && passwordField.getText() != null) {
            passwordField.setText("");
        }

        if (usernameField != null) {
            usernameField.setText("");
            usernameField.requestFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.log(TAG, "onResume method called.");

        // The current pinDialog, possibly null, is handed to the application for its biometric
        // check.
        if (!rootDetected) {
            ((EmobileApplication) getApplication()).checkBiometricAuthDialog(pinDialog);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches inside the title view reach the gesture detector. The detector's result is
        // ignored and the super result is returned.
        if (isPointInsideView(event.getRawX(), event.getRawY(), emobileTitleView)) {
            this.gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Click listener for login, change account code, help and privacy policy views.
     */
    @Override
    public void onClick(View v) {

        // Root access is checked again on every login tap, with the same finishing dialog as in
        // onCreate.
        if (v.getId() == R.id.loginButton) {

            DeviceSecurity.checkRootAccess(rooted -> {
                if (rooted) {
                    rootDetected = rooted;
                    DialogUtils.showDialog(DialogUtils.createConfirmDialog(LoginActivity.this,
                            getString(R.string.root_device_not_supported_msg), (dialog, which) -> {
                                DialogUtils.dismissDialog(dialog);
                                finishAffinity();
                            }));
                }
            });

            // The login is skipped only if the callback has already flagged the device by this
            // point.
            if (rootDetected) {
                return;
            }

            attemptLogin();
        } else if (v.getId() == R.id.loginChangeAccountCode) {
            changeAccountCode();
        } else if (v.getId() == R.id.helpIcon || v.getId() == R.id.loginOpenHelp) {
            // Both help views open the same help screen with the extra AccountDetailHelp set to 1.
            Intent intent = new Intent(this, HelpActivity.class);
            intent.putExtra("AccountDetailHelp", 1);
            this.startActivity(intent);
        } else if (v.getId() == R.id.tvPrivacyPolicy) {
            // openHelpDetail passes 6 as the comingFrom extra.
            openHelpDetail(6);
        }
    }

    /**
     * For show popup when user dismiss dialog
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        AppLogger.log(TAG, "onDismiss method called.");
        // Any RuntimeException from a handler is logged and swallowed, so dismissing a dialog
        // never ends the activity.
        try {
            // A PinDialog closed without logout continues the resume flow. releaseReferences marks
            // it logout-complete before dismissing, so tearing down the activity does not start a
            // settings fetch.
            if (dialog instanceof PinDialog) {
                PinDialog pd = (PinDialog) dialog;

                if (!pd.isLogoutComplete()) {
                    AppUser appUser = PreferenceUtilities.getLoggedInUser(this);
                    // The on-call flag comes from the saved user, or 0 when none is saved.
                    // fetchProviderSettings uses it to decide whether to make its request.
                    user.setOncall(null != appUser ? appUser.getOncall() : 0);
                    user.setAccess_token(ServerConfig.getDeviceToken());
                    new ResumeSettingsTask().execute();
                }
            } else if (dialog instanceof OtpDialog) {
                // A support email dialog that reports isDismissed() false is treated as verified
                // and continues the login.
                OtpDialog sed = (OtpDialog) dialog;
                if (!sed.isDismissed()) {
                    handleSuccessfulEmailVerification();
                }
            } else if (dialog instanceof CreatePinDialog) {
                // Closing the create-PIN dialog always goes to handleCreatePin, which checks
                // whether a PIN was saved.
                CreatePinDialog pcd = (CreatePinDialog) dialog;
                handleCreatePin(pcd);
            } else if (dialog instanceof TwoStepVerificationDialog) {
                TwoStepVerificationDialog tsvd = (TwoStepVerificationDialog) dialog;
                handleTwoStepVerification(tsvd);
            }
        } catch (RuntimeException e) {
            AppLogger.logError(e, TAG, "Error occur in onDismiss method.");
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true for every IME done action, even from views matched by neither branch, and
        // false for all other actions.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // The isEnabled check plus disabling the field stops repeated done presses from
            // starting several logins. attemptLogin enables the field again through pendingEditor.
            if (v.getId() == passwordField.getId() && v.isEnabled()) {
                v.setEnabled(false);
                pendingEditor = v;
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getWindowToken(), 0);
                loginButton.performClick();
            } else if (v.getId() == R.id.secuirityAnswer) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The security answer field submits through the dialog's continue button, so an
                // empty answer gets the same check as a tap.
                securityQuestionDialog.findViewById(R.id.continueBtn).performClick();
            }
            return true;
        }
        return false;
    }

    /**
     * Compares raw screen coordinates with the view's on-screen bounds, with edges excluded. For a
     * view at (100, 200) that is 50 wide and 20 high, (120, 210) is inside, while (100, 210) and
     * (150, 210) are outside.
     */
    public final boolean isPointInsideView(float x, float y, View view) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        return x > viewX && x < viewX + view.getWidth() &&
                y > viewY && y < viewY + view.getHeight();
    }

    /**
     * Only when no device token is stored is a new one requested.
     */
    public final void ensureDeviceIdentity() {
        if (TextUtils.isEmpty(DeviceTokenHelper.getDeviceToken(this))) {
            DeviceTokenHelper.requestDeviceToken(this);
        }
    }

    /**
     * Clear preferences, cached files and stored records on first launch.
     */
    public final void clearApplicationData() {
        AppLogger.log(TAG, "clearApplicationData call.");
        try {
            // Preferences are cleared before the flag is written at the end, so the flag survives
            // the clear.
            PreferenceUtilities.clearGeneralPreferences(this);
            PreferenceUtilities.clearSecurePreferences(this);
            AppUtils.clearApplicationCache(this);
            // Marks the first-launch clear as done. onCreate checks this flag.
            PreferenceUtilities.putGeneralString(this, "clear_application_data", "yes", false);
            TempDetailsDao.getInstance().deleteAllRows();
        } catch (RuntimeException e) {
            AppLogger.logError(e, TAG, "Error while clear application data.");
        }
    }

    /**
     * Prepare login screen: restore account code, saved endpoints and inactivity timer.
     */
    public final void performUserLogin() {
        AppLogger.log(TAG, "performUserLogin method called.");
        try {
            // The account code restore, splash hiding and version label are deferred 300 ms and
            // run on the UI thread. A failure there is only logged at info level.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        restoreAccountCode();
                        findViewById(R.id.splashScreenLayout).setVisibility(View.GONE);
                        String versionName = getPackageManager()
                                .getPackageInfo(getPackageName(), 0).versionName;
                        ((TextView) findViewById(R.id.versionName))
                                .setText(getString(R.string.login_screen_version, versionName));
                    } catch (Exception e) {
                        Log.i(TAG, "Error occurred.", e);
                    }
                }
            }, 300);

            // Both saved endpoints must be non-empty for them to be reused. With either one
            // missing, endpointResponse keeps its current value and LoginTask may look them up
            // again.
            String appEndPoint = PreferenceUtilities.getGeneralString(this, "ecw_app_end_point", "", true);
            String authEndPoint = PreferenceUtilities.getGeneralString(this, "ecw_authentication_end_point", "",
                    true);
            if (!TextUtils.isEmpty(appEndPoint) && !TextUtils.isEmpty(authEndPoint)) {
                endpointResponse = new EndpointResponse();
                endpointResponse.setAppendpoint(appEndPoint);
                endpointResponse.setAuthenticationendpoint(authEndPoint);
            }
            ((EmobileApplication) getApplication()).stopInactivityTimer();
            // The stored inactivity timeout is reset to "0" between stopping and restarting the
            // application's inactivity timer.
            PreferenceUtilities.putGeneralString(this, "inactivity_timeout", "0", false);
            ((EmobileApplication) getApplication()).startInactivityTimer();
        } catch (Exception e) {
            Log.e(TAG, "Error occur in performUserLogin method.", e);
            AppLogger.logError(e, TAG, "Error occur in performUserLogin method.");
        }
    }

    /**
     * Restore user details saved in preferences into the user object.
     */
    public final void restoreUserFromPreferences() {
        AppLogger.log(TAG, "setPreferenceDetailsIntoUserObject method called.");
        try {
            if (user == null) {
                user = new AppUser();
            }
            // The uid is stored as a string. parseIntOrZero turns a missing or non-numeric value
            // into 0.
            user.setUid(AppUtils.parseIntOrZero(PreferenceUtilities.getGeneralSecureString(this, "uid", "",
                    GlobalConstants.getDeviceId()), TAG));
            user.setAccess_token(PreferenceUtilities.getGeneralSecureString(this, "token", "",
                    GlobalConstants.getDeviceId()));
            user.setAppendpoint(PreferenceUtilities.getGeneralSecureString(this, "appendpoint", "",
                    GlobalConstants.getDeviceId()));
            user.setAuthenticationendpoint(PreferenceUtilities.getGeneralSecureString(this, "authendpoint", "",
                    GlobalConstants.getDeviceId()));
            // The stored flag becomes true only for "yes" (case ignored). Any other value, or a
            // missing one, gives false.
            user.setIsSixDigitPinPresent("yes".equalsIgnoreCase(PreferenceUtilities.getGeneralSecureString(this,
                    "is_six_digit_pin_present", "no", GlobalConstants.getDeviceId())));
            user.setRequest_Token(PreferenceUtilities.getGeneralSecureString(this, "req_token", "",
                    GlobalConstants.getDeviceId()));
        } catch (RuntimeException e) {
            AppLogger.logError(e, TAG, "Error occurred while setPreferenceDetailsIntoUserObject.");
        }
    }

    /**
     * Closes any dialog still showing and drops view and dialog references when the activity is
     * destroyed. Callbacks that may still arrive check these fields for null.
     */
    public final void releaseReferences() {
        AppLogger.log(TAG, "setAllReferencesToNull method called.");

        if (null != loginProgressDialog && loginProgressDialog.isShowing()) {
            loginProgressDialog.dismiss();
        }

        if (null != settingsProgressDialog && settingsProgressDialog.isShowing()) {
            settingsProgressDialog.dismiss();
        }

        if (null != securityQuestionDialog && securityQuestionDialog.isShowing()) {
            securityQuestionDialog.dismiss();
        }

        // Marking logout complete before dismissing keeps onDismiss from starting
        // ResumeSettingsTask while the activity is being destroyed.
        if (null != pinDialog && pinDialog.isShowing()) {
            pinDialog.setLogoutComplete(true);
            pinDialog.dismiss();
        }

        if (null != supportEmailDialog && supportEmailDialog.isShowing()) {
            supportEmailDialog.dismissDialog(true);
        }

        if (null != twoStepDialog && twoStepDialog.isShowing()) {
            twoStepDialog.dismissDialog(true);
        }

        // References are dropped only after the dialogs above have been dismissed through them.
        loginButton = null;
        usernameField = null;
        passwordField = null;
        accountCodeField = null;
        // user, endpointResponse and accountCode are kept: a LoginTask still running reads them.
        securityQuestionDialog = null;
        pendingResponseClass = null;
        gestureDetector = null;
        emobileTitleView = null;
        accountCodeLayout = null;
        loginProgressDialog = null;
        settingsProgressDialog = null;
        pendingEditor = null;
        pinDialog = null;
        supportEmailDialog = null;
        message = null;
        twoStepDialog = null;
    }

    /**
     * Handle successful email verification.
     */
    public final void handleSuccessfulEmailVerification() {

        // A RuntimeException, for example from a null endpointResponse or a missing user, shows a
        // try-again toast instead of continuing.
        try {
            AppLogger.log(TAG, "successfulEmailVerification method called.");

            // Takes the user held in AppState and clears that slot. Everything below uses this
            // user object.
            AppState globalState = AppState.getInstance();
            this.user = globalState.getUser();
            globalState.setUser(null);
            // The saved portal URL is the app endpoint with every "AppServlet" occurrence removed,
            // the same value LoginTask stores after a credential login.
            PreferenceUtilities.putGeneralString(this, "ecw_url_entered_by_user",
                    endpointResponse.getAppendpoint().replace("AppServlet", ""), true);

            user.setAppendpoint(endpointResponse.getAppendpoint());
            user.setAuthenticationendpoint(endpointResponse.getAuthenticationendpoint());
            ServerConfig.setDeviceToken(user.getAccess_token());
            /*Clear current pin*/
            PreferenceUtilities.putSecureString(LoginActivity.this, "ecw_account_pin", "");
            // After storing the token and clearing the saved PIN, the next step depends on the
            // user's consent flag.
            H2HHelper.setApiKey(user.getH2hApikey());

            // A consent value of 1 goes straight to the settings fetch. Any other value shows the
            // consent form first, and onAuthenticationDone runs only after it is saved.
            if (1 == user.getCosentsign()) {
                onAuthenticationDone();
            } else {
                fetchConsentForm();
            }
        } catch (RuntimeException e) {
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            AppLogger.logError(e, TAG, "Error occur in successfulEmailVerification method.");
        }
    }

    public final void restoreAccountCode() {
        accountCode = PreferenceUtilities.getGeneralString(LoginActivity.this,
                "ecw_account_code", "", true);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // With no saved account code, the code field is shown and focused and any cached endpoints
        // are dropped, so the next login looks them up by the typed code.
        if (accountCode == null || accountCode.isEmpty()) {
            accountCodeLayout.setVisibility(View.VISIBLE);
            imm.showSoftInput(accountCodeField, 0);
            accountCodeField.requestFocus();
            if (this.endpointResponse != null) {
                this.endpointResponse = null;
            }

        } else {
            accountCodeLayout.setVisibility(View.GONE);
            accountCodeField.setText(accountCode);
            imm.showSoftInput(usernameField, 0);
            usernameField.requestFocus();
        }
    }

    /**
     * Clear account code preference and reset UI.
     */
    public final void changeAccountCode() {
        // Clears the cached endpoints in memory and in all three stored preferences, so the next
        // login must look them up again.
        endpointResponse = null;
        if (accountCodeLayout != null) {
            accountCodeLayout.setVisibility(View.VISIBLE);
        }

        PreferenceUtilities.putGeneralString(this, "ecw_account_code",
                "", true);
        PreferenceUtilities.putGeneralString(this, "ecw_app_end_point",
                "", true);
        PreferenceUtilities.putGeneralString(this, "ecw_authentication_end_point",
                "", true);

        // The field is reset 300 ms later. The null check covers the case where releaseReferences
        // ran first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (accountCodeField != null) {
                    accountCodeField.setText("");
                    accountCodeField.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(accountCodeField, 0);
                    }
                }
            }
        }, 300);
    }

    /**
     * Returns false and shows a toast for a blank visible account code or a blank username or
     * password. Along the way it updates accountCode and the stored account code.
     */
    public final boolean validateInput() {
        AppLogger.log(TAG, "validateInput method called.");
        accountCode = accountCodeField.getText().toString();
        String prefAccountCode = PreferenceUtilities.getGeneralString(this, "ecw_account_code", "",
                true);

        // A blank code is rejected only when the code field is visible. When the field is hidden,
        // for example after a portal URL was entered, an empty code passes.
        if (accountCodeLayout.getVisibility() == View.VISIBLE && accountCode.trim().isEmpty()) {
            Toast.makeText(this, R.string.please_enter_practice_id, Toast.LENGTH_SHORT).show();
            return false;
        }

        // A code that differs from the saved one (case ignored) drops the cached endpoints, so
        // LoginTask looks them up for the new code.
        if (accountCode != null && !accountCode.equalsIgnoreCase(prefAccountCode)) {
            endpointResponse = null;
        }
        // The code is saved before the credential check below, so it is kept even when that check
        // fails.
        PreferenceUtilities.putGeneralString(this, "ecw_account_code",
                accountCode, true);


        // Username and password are trimmed before the check, so values made only of spaces count
        // as empty.
        String username = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();

        if (username.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.please_enter_username_password, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Start background task to authenticate user with server.
     */
    public final void attemptLogin() {
        // Starts a LoginTask when the input is valid and the network is available. The login
        // button stays disabled until the task's onPostExecute.
        AppLogger.log(TAG, "clickOnLoginButton method called.");
        // Any pending login stored in AppState is cleared at the start of every attempt.
        AppState.getInstance().setPendingLogin(null);

        // Enables the password field again after it was disabled by the IME done path in
        // onEditorAction.
        if (null != pendingEditor) {
            pendingEditor.setEnabled(true);
        }

        if (validateInput()) {
            loginButton.setEnabled(false);
            // Without a network the button is enabled again right away and no task starts.
            if (AppUtils.isNetworkAvailable(this)) {
                new LoginTask().execute(usernameField.getText().toString().trim(),
                        passwordField.getText().toString().trim());
            } else {
                loginButton.setEnabled(true);
                Toast.makeText(this, R.string.no_network_connected,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Thread class for background work of fetch data from server.
     */
    public class LoginTask extends AsyncTask<String, Void, LoginStatus> {
        @Override
        public void onPreExecute() {
            // The loading dialog is created and shown before the background work starts.
            // onPostExecute dismisses it.
            loginProgressDialog = DialogUtils.createLoadingDialog(LoginActivity.this, null);
            loginProgressDialog.show();
            super.onPreExecute();
        }

        /**
         * Runs on a background thread. It resolves endpoints, authenticates, and on success stores
         * the endpoints and asks getLoginStatus for the next step, so a SUCCESS result can become
         * SECURITY_QUESTION, TWO_FA_VERIFY and so on.
         */
        @Override
        public LoginStatus doInBackground(String... credentials) {
            AppLogger.log(TAG, "LoginAsyncTask$doInBackground method called.");
            LoginStatus status = LoginStatus.FAIL;

            String username = credentials[0];
            String password = credentials[1];

            // Endpoints are looked up only when none are cached. A null result from the lookup
            // ends the attempt as FAIL_ENDPOINT.
            if (endpointResponse == null) {
                endpointResponse = fetchEndpointResponse(accountCode);
            }

            if (endpointResponse != null) {
                // The session key must hold the app endpoint before doLogin and getLoginStatus,
                // because the settings requests made by the on-call path read it from
                // ServerConfig.
                ServerConfig.setSessionKey(endpointResponse.getAppendpoint());

                String deviceToken = DeviceTokenHelper.getDeviceToken(LoginActivity.this);
                String deviceId = AppUtils.getDeviceIdWithPrefix(LoginActivity.this);

                // doLogin replaces user with the server's user on success, so the uid and token
                // read below come from the response.
                status = doLogin(endpointResponse.getAuthenticationendpoint(), username, password,
                        deviceId, getUserAgent(), deviceToken);

                if (status == LoginStatus.SUCCESS) {
                    ServerConfig.setUserName(String.valueOf(user.getUid()));
                    ServerConfig.setDeviceToken(user.getAccess_token());
                    // The portal URL saved for the URL dialog is the app endpoint with
                    // "AppServlet" removed.
                    String portalUrl = endpointResponse.getAppendpoint().replace("AppServlet", "");
                    PreferenceUtilities.putGeneralString(LoginActivity.this,
                            "ecw_url_entered_by_user", portalUrl, true);
                    user.setAppendpoint(endpointResponse.getAppendpoint());
                    user.setAuthenticationendpoint(endpointResponse.getAuthenticationendpoint());
                    // Endpoints are written both to the secure store, which the resume flow reads,
                    // and to plain preferences, which performUserLogin reads to skip the lookup
                    // next time.
                    PreferenceUtilities.putGeneralSecureString(LoginActivity.this,
                            "appendpoint", endpointResponse.getAppendpoint(),
                            GlobalConstants.getDeviceId());
                    PreferenceUtilities.putGeneralSecureString(LoginActivity.this,
                            "authendpoint",
                            endpointResponse.getAuthenticationendpoint(), GlobalConstants.getDeviceId());
                    PreferenceUtilities.putGeneralString(LoginActivity.this,
                            "ecw_app_end_point", endpointResponse.getAppendpoint(), true);
                    PreferenceUtilities.putGeneralString(LoginActivity.this,
                            "ecw_authentication_end_point",
                            endpointResponse.getAuthenticationendpoint(), true);
                    // Only a successful authentication reaches getLoginStatus. Every other doLogin
                    // result is returned unchanged.
                    status = getLoginStatus();
                }
            } else {
                status = LoginStatus.FAIL_ENDPOINT;
            }

            return status;
        }

        /**
         * Runs on the UI thread. A RuntimeException while handling the status, for example when
         * the views were already released, shows a try-again toast.
         */
        @Override
        public void onPostExecute(LoginStatus status) {
            AppLogger.log(TAG, "LoginAsyncTask$onPostExecute method called.");
            try {
                loginProgressDialog.dismiss();
                loginButton.setEnabled(true);
                processLoginStatus(status);
            } catch (RuntimeException e) {
                Toast.makeText(getApplicationContext(), R.string.try_again_message,
                        Toast.LENGTH_SHORT).show();
                AppLogger.logError(e, TAG, "Exception found in onPostExecute method.");
            } finally {
                // Credential fields are cleared after every attempt, but only after
                // processLoginStatus has run, so lockUserAccount can still read the username.
                if (usernameField != null && passwordField != null) {
                    usernameField.setText("");
                    passwordField.setText("");
                    usernameField.requestFocus();
                }
            }
            super.onPostExecute(status);
        }

        /**
         * Maps each LoginStatus to its screen action. Statuses that need a follow-up dialog rely
         * on the user and message fields set during doInBackground.
         */
        public final void processLoginStatus(LoginStatus status) {
            AppLogger.log(TAG, "processLoginStatus method called.");

            switch (status) {
                // SUCCESS here comes only from the on-call path in getOnCallLoginStatus, which has
                // already fetched the settings, so the flow goes straight to the PIN step.
                case SUCCESS:
                    boolean timeOut = getIntent().getBooleanExtra("timeout", false);
                    showCreatePinDialog(timeOut, false);
                    break;
                case ACCOUNT_LOCKED:
                    showErrorDialog(getString(R.string.user_account_locked_message));
                    break;
                case INVALID_CREDENTIAL:
                    // Counts the failure and may lock the account once the count reaches 5.
                    handleFailedAttempt();
                    break;
                case ACCESS_KEY_MISSING:
                    Toast.makeText(LoginActivity.this, R.string.server_not_upgraded_message,
                            Toast.LENGTH_SHORT).show();
                    break;
                // Non-on-call users end up here unless they are support users or two-step users,
                // and they must answer the security question.
                case SECURITY_QUESTION:
                    adjustLoginWindow();
                    break;
                // The on-call path returns this when the user's consent flag is 0. The form is
                // fetched with the token already stored in ServerConfig.
                case ACCEPT_CONSENT_FORM:
                    fetchConsentForm();
                    break;
                case FAIL_ENDPOINT:
                    Toast.makeText(LoginActivity.this, R.string.no_practice_found,
                            Toast.LENGTH_SHORT).show();
                    break;
                case FAIL_SETTINGS:
                    Toast.makeText(LoginActivity.this, R.string.fail_to_fetch_application_settings,
                            Toast.LENGTH_SHORT).show();
                    break;
                case FAIL:
                    Toast.makeText(LoginActivity.this, R.string.fail_to_authenticate_with_server,
                            Toast.LENGTH_SHORT).show();
                    break;
                case INACTIVE_USER_ONCALL:
                    showErrorDialog(getString(R.string.user_is_not_enabled_for_on_call));
                    break;
                case INACTIVE_USER:
                    showErrorDialog(getString(R.string.inactive_user_message));
                    break;
                // The verified outcome is handled in onDismiss through
                // handleSuccessfulEmailVerification.
                case SUPPORT_EMAIL_VERIFY:
                    showSupportEmailDialog(user);
                    break;
                // message holds the text stored by handleAuthenticateAdditionalResponse during
                // doLogin.
                case FORCE_UPGRADE_REQUIRED:
                    AppUtils.showForceUpgradeDialog(LoginActivity.this, message);
                    break;
                case EMR_SYNC_ISSUE:
                    DialogUtils.showDialogOnActivity(LoginActivity.this, DialogUtils.createTitledConfirmDialog(
                            LoginActivity.this, message, getString(R.string.communication_error), null));
                    break;
                case TWO_FA_VERIFY:
                    showTwoStepVerification(user);
                    break;
                default:
                    Toast.makeText(LoginActivity.this, R.string.try_again_message,
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        /**
         * Shows the security question dialog and clears its not-focusable window flags, so the
         * answer field can take focus and the keyboard stays visible.
         */
        public final void adjustLoginWindow() {
            showSecurityQuestionDialog();
            Window securityQuestionDialogWindow = (null != securityQuestionDialog) ?
                    securityQuestionDialog.getWindow() : null;
            if (null != securityQuestionDialogWindow) {
                securityQuestionDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                securityQuestionDialogWindow.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        }

        /**
         * Locks the account on the fifth consecutive failure and otherwise shows how many tries
         * remain. For example, after the first failure the message gets 5 - 1 = 4, and after the
         * fourth it gets 1.
         */
        public final void handleFailedAttempt() {
            loginAttempts += 1;
            // The counter resets to 0 before the lock request, so counting starts over afterwards.
            if (loginAttempts == 5) {
                loginAttempts = 0;
                lockUserAccount();
            } else {
                showErrorDialog(getString(R.string.invalid_user_credentials, 5 - loginAttempts));
            }
        }
    }

    /**
     * Lets the user type a portal URL directly instead of an account code. It is opened by
     * double-tapping the title view.
     */
    public final void showPortalUrlDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                R.style.AppCompatAlertDialogStyle));
        builder.setMessage(R.string.enter_portal_url);

        final EditText portalUrlEdit = new EditText(this);
        int colorAccent = ContextCompat.getColor(this, R.color.app_color_blue);
        // A visible-password variation is used for the URL field.
        portalUrlEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        AppUtils.applyColorFilter(portalUrlEdit.getBackground(), colorAccent);
        portalUrlEdit.setHighlightColor(colorAccent);
        try {
            // Before Android Q the cursor drawable is replaced through reflection on TextView's
            // private field. On Q and later the cursor and selection handle drawables are tinted
            // with a color filter.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(portalUrlEdit, R.drawable.cursor_color);
            } else {
                BlendModeColorFilter colorFilter = new BlendModeColorFilter(colorAccent,
                        BlendMode.SRC_ATOP);
                // requireNonNull throws when a drawable is missing. The catch below logs that and
                // the dialog still opens.
                Objects.requireNonNull(portalUrlEdit.getTextCursorDrawable())
                        .mutate().setColorFilter(colorFilter);
                Objects.requireNonNull(portalUrlEdit.getTextSelectHandle())
                        .mutate().setColorFilter(colorFilter);
                Objects.requireNonNull(portalUrlEdit.getTextSelectHandleLeft())
                        .mutate().setColorFilter(colorFilter);
                Objects.requireNonNull(portalUrlEdit.getTextSelectHandleRight())
                        .mutate().setColorFilter(colorFilter);
            }
        } catch (Exception e) {
            Log.e(TAG, "Fail to get declared field.", e);
            AppLogger.logError(e, TAG, "Fail to get declared field.");
        }
        portalUrlEdit.invalidate();

        // Prefilled with the last URL saved by a login, an email or security-answer success, or
        // this dialog.
        portalUrlEdit.setText(PreferenceUtilities.getGeneralString(this,
                "ecw_url_entered_by_user", "", true));

        builder.setView(portalUrlEdit);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK builds both endpoints by appending fixed servlet paths to the typed text. For
                // example, "X" becomes "X/AppServlet" and "X/AuthenticationServlet".
                String url = portalUrlEdit.getText().toString();
                endpointResponse = new EndpointResponse();
                endpointResponse.setAppendpoint(url + "/AppServlet");
                endpointResponse.setAuthenticationendpoint(url + "/AuthenticationServlet");
                // Hiding the code field makes validateInput skip the blank-code check. The
                // endpoints set here are used unless a different account code is typed.
                accountCodeLayout.setVisibility(View.GONE);
                PreferenceUtilities.putGeneralString(LoginActivity.this,
                        "ecw_app_end_point", endpointResponse.getAppendpoint(), true);
                PreferenceUtilities.putGeneralString(LoginActivity.this,
                        "ecw_authentication_end_point",
                        endpointResponse.getAuthenticationendpoint(), true);
                PreferenceUtilities.putGeneralString(LoginActivity.this,
                        "ecw_url_entered_by_user", url, true);
            }
        });
        // Cancel only closes the dialog and leaves the endpoints as they were.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sent as the uagent parameter in the login and security-answer requests.
     */
    public final String getUserAgent() {
        return System.getProperty("http.agent");
    }

    /**
     * Display security question dialog which ask for security answer for the User.
     */
    public final void showSecurityQuestionDialog() {
        // Builds the dialog from scratch on every call and keeps it in securityQuestionDialog,
        // which the response handlers later dismiss or read the answer field from.
        AppLogger.log(TAG, "showSecurityQuestionDialog method called.");

        securityQuestionDialog = new Dialog(this, R.style.hidetitle);
        securityQuestionDialog.setContentView(R.layout.emobile_security_question_view);

        TextView secqueText = securityQuestionDialog.findViewById(R.id.secuirityQuestion);
        // The question text comes from the user object that doLogin filled from the authentication
        // response.
        secqueText.setText(user.getSecurity_question());
        // The dialog cannot be cancelled with back, so it closes only through its buttons or the
        // response handlers.
        securityQuestionDialog.setCancelable(false);

        final EditText secAns = (EditText) securityQuestionDialog.findViewById(R.id.secuirityAnswer);
        // The done action on the answer field is handled in onEditorAction, which presses the
        // continue button below.
        secAns.setOnEditorActionListener(this);

        securityQuestionDialog.findViewById(R.id.continueBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer = secAns.getText().toString().trim();

                // A trimmed empty answer only shows a toast and no request is sent.
                if (answer.length() == 0) {
                    Toast.makeText(LoginActivity.this, R.string.empty_security_answer_message,
                            Toast.LENGTH_SHORT).show();
                } else {
                    authenticateSecurityAnswer(answer);
                }
            }
        });

        TextView btnCancel = (TextView) securityQuestionDialog.findViewById(R.id.btnCancel);
        btnCancel.setVisibility(View.VISIBLE);
        // The cancel label is wrapped in underline tags and converted to styled text.
        String underLineCancel = "<u>" + btnCancel.getText() + "</u>";
        btnCancel.setText(ScheduleViewHelper.getInstance().toSpanned(underLineCancel));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                securityQuestionDialog.dismiss();
            }
        });
        securityQuestionDialog.show();
    }

    /**
     * Method to launch home activity which display menus associated with the User.
     * @param timeOut Specify session timeout value.
     */
    public final void launchHomeScreen(boolean timeOut) {
        // Persists the signed-in user, marks the session as logged in for the next onCreate, opens
        // the next screen and finishes this activity.
        AppLogger.log(TAG, "launchHomeScreen method called.");

        // The user is published to AppState and saved before the intent starts, because the next
        // screen may read it from either place.
        AppState.getInstance().setUser(user);
        PreferenceUtilities.saveAppUser(this, user);
        PreferenceUtilities.putSecureString(getApplicationContext(), "uid", "" + user.getUid());
        PreferenceUtilities.putGeneralSecureString(getApplicationContext(), "is_user_login", "yes", GlobalConstants.getDeviceId());
        PreferenceUtilities.putGeneralSecureString(getApplicationContext(), "token", user.getAccess_token(), GlobalConstants.getDeviceId());

        Intent intent = new Intent(this, EmobileHomeActivity.class);
        // A user whose H2H process flag is 1 goes to the enrollment introduction instead of the
        // home screen, with enroll_screen_open_from set to 1.
        if (1 == user.getH2HProcessStatusFlag()) {
            intent = new Intent(this, H2HProEnrollIntroductionActivity.class);

            intent.putExtra("enroll_screen_open_from", 1);
        }
        intent.putExtra("messageType", messageType);

        // Only a session timeout clears the activities above the target in the task.
        if (timeOut) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        if (null != loginButton) {
            loginButton.setEnabled(true);
        }
        finish();
    }

    /**
     * Same screen choice as launchHomeScreen, but for the resume path. It reads the flag from
     * AppState's user, so that user must be set, and it always adds FLAG_ACTIVITY_CLEAR_TOP.
     */
    public final void launchHomeScreenFromLoggedInPro(boolean timeOut) {
        AppLogger.log(TAG, "launchHomeScreenFromLoggedInPro method called.");

        Intent intent = new Intent(this, EmobileHomeActivity.class);
        if (1 == AppState.getInstance().getUser().getH2HProcessStatusFlag()) {
            intent = new Intent(this, H2HProEnrollIntroductionActivity.class);
            intent.putExtra("enroll_screen_open_from", 1);
        }
        intent.putExtra("messageType", messageType);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (null != loginButton) {
            loginButton.setEnabled(true);
        }
        finish();
    }

    /**
     * Opens the help detail screen with comingFrom set to the given value, for example 6 for the
     * privacy policy link.
     */
    public final void openHelpDetail(int value) {
        Intent intent = new Intent(this, HelpDetailActivity.class);
        intent.putExtra("comingFrom", value);
        startActivity(intent);

    }

    /**
     * Method to authenticate user by calling authentication web service.
     * @param authenticationEndPoint authentication endpoint of server.
     * @param username               Name of User.
     * @param password               Password of the User.
     * @param deviceId               unique device id.
     * @param userAgent              user agent.
     * @param deviceToken            device token.
     * @return return LoginStatus object after successful and un-successful authentication.
     */
    public final LoginStatus doLogin(String authenticationEndPoint, String username, String password,
                                String deviceId, String userAgent, String deviceToken) {
        // Runs on LoginTask's background thread. The result defaults to FAIL and stays FAIL for an
        // unknown error code or any exception other than CustomException.
        AppLogger.log(TAG, "doLogin method called.");

        LoginStatus status = LoginStatus.FAIL;
        try {
            // The request also carries the local IP address, host name and time zone id together
            // with the credentials and device data.
            Map<String, String> requestData = new HashMap<>();
            requestData.put("request_url", authenticationEndPoint);
            requestData.put("username", username);
            requestData.put("password", password);
            requestData.put("udeviceid", deviceId);
            requestData.put("uagent", userAgent);
            requestData.put("udeviceToken", deviceToken);
            requestData.put("ipAddress", AppUtils.getLocalIpAddress());
            requestData.put("hostName", AppUtils.getHostName());
            requestData.put("timezone", AppUtils.getTimeZoneId());
            HTTPRequestWrapper wrapper = RequestBuilder.buildAuthenticateRequest(requestData,
                    HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);

            AuthenticationResponse authResponse = RequestExecutor.getInstance().
                    getResponse(AuthenticationResponse.class, wrapper, this);

            // The checks run in order: success first, then an additional response, then the error
            // codes. A response that has both an error code and an additional response is judged
            // by its additional response.
            if ("success".equalsIgnoreCase(authResponse.getStatus())) {
                AppLogger.log(TAG, "doLogin :: Status SUCCESS found.");

                // The field user is replaced with the server's user, which is what LoginTask and
                // getLoginStatus read afterwards.
                user = authResponse.getResponse();
                ServerConfig.setDeviceToken(user.getAccess_token());

                // An empty access key raises CustomException, which is turned into
                // ACCESS_KEY_MISSING below. The token was already put into ServerConfig before
                // this check.
                if (TextUtils.isEmpty(user.getAccess_key())) {
                    throw new CustomException("Server not upgraded.");
                }

                // Must run after the access-key check, because the preference key is derived from
                // that access key.
                saveUserObjectDetailsIntoPreference();
                H2HHelper.setApiKey(user.getH2hApikey());

                status = LoginStatus.SUCCESS;
            } else if (authResponse.getAdditionalResponse() != null) {
                AppLogger.log(TAG, "doLogin :: Additional response found.");
                status = handleAuthenticateAdditionalResponse(authResponse);
            } else if ("account_locked".equalsIgnoreCase(authResponse.getAuth_error())) {
                status = LoginStatus.ACCOUNT_LOCKED;
            } else if ("login_failed".equalsIgnoreCase(authResponse.getAuth_error())) {
                status = LoginStatus.INVALID_CREDENTIAL;
            } else if ("inactive_user_oncall".equalsIgnoreCase(authResponse.getAuth_error())) {
                status = LoginStatus.INACTIVE_USER_ONCALL;
            } else if ("inactive_user".equalsIgnoreCase(authResponse.getAuth_error())) {
                status = LoginStatus.INACTIVE_USER;
            } else {
                // No recognized error code; the status stays FAIL.
                AppLogger.log(TAG, "Fail to authenticate user with server");
                Log.e(TAG, "Fail to authenticate user with server");
            }
        } catch (CustomException e) {
            AppLogger.logError(e, TAG, "Access_key not found in response.");
            Log.e(TAG, "Access_key not found in response.", e);
            // Only the missing access key ends up here.
            status = LoginStatus.ACCESS_KEY_MISSING;
        } catch (Exception e) {
            // Network, parsing and null-response failures all leave the status at FAIL.
            AppLogger.log(TAG, "exception occured while authenticate user with server.");
            Log.e(TAG, "Fail to authenticate user with server", e);
        }

        return status;
    }

    /**
     * Map the "flag" of the additional authentication response to a login status and keep the
     * server message for display.
     * @param authenticateResponse response of authentication web service.
     * @return FORCE_UPGRADE_REQUIRED, EMR_SYNC_ISSUE or FAIL.
     */
    public final LoginStatus handleAuthenticateAdditionalResponse(AuthenticationResponse authenticateResponse) {
        // Always stores the trimmed message in the field, even when the flag is not recognized and
        // FAIL is returned.
        AppLogger.log(TAG, "handleAuthenticateAdditionalResponse method called.");

        LoginStatus status = LoginStatus.FAIL;
        message = AppUtils.trimSafe(authenticateResponse.getMessage());
        String flag = authenticateResponse.getAdditionalResponse().getFlag();

        // Flags are compared with case ignored. Any flag other than these two gives FAIL.
        if ("forceUpgrade".equalsIgnoreCase(flag)) {
            AppLogger.log(TAG, "handleAuthenticateAdditionalResponse :: forceUpgrade flag found in Additional response.");
            status = LoginStatus.FORCE_UPGRADE_REQUIRED;
        } else if ("EMRSyncIssue".equalsIgnoreCase(flag)) {
            AppLogger.log(TAG, "handleAuthenticateAdditionalResponse :: EMRSyncIssue flag found in Additional response.");
            status = LoginStatus.EMR_SYNC_ISSUE;
        }
        return status;
    }

    /**
     * Save values of user into preferences for future use.
     */
    public final void saveUserObjectDetailsIntoPreference() {
        // Derives the key used for secure preferences from the user's access key, then writes the
        // user's session details under it. A RuntimeException on the way is logged and stops the
        // remaining writes.
        AppLogger.log(TAG, "saveUserObjectDetailsIntoPreference method called.");

        try {
            String accessKeyFromUser = user.getAccess_key();

            // Only the first 32 characters of the hex digest are kept. A shorter result would make
            // substring throw, which the catch below logs.
            String appVersionKey = AppUtils.md5Hex(accessKeyFromUser);
            appVersionKey = appVersionKey.substring(0, 32);
            GlobalConstants.setAppVersion(appVersionKey);

            // The device id is set before the writes below, because each of them passes
            // GlobalConstants.getDeviceId().
            appVersionKey = AppUtils.getLocalEncKey(this, GlobalConstants.getAppVersion());
            GlobalConstants.setDeviceId(appVersionKey);

            // The derived id is also saved as api_key, which onCreate reads back on the next
            // launch before it reads any secure preference.
            PreferenceUtilities.putGeneralString(LoginActivity.this, "api_key", GlobalConstants.getDeviceId(), true);
            PreferenceUtilities.putGeneralSecureString(LoginActivity.this, "uid", String.valueOf(user.getUid()), GlobalConstants.getDeviceId());
            PreferenceUtilities.putGeneralSecureString(LoginActivity.this, "token", user.getAccess_token(), GlobalConstants.getDeviceId());
            PreferenceUtilities.putGeneralSecureString(LoginActivity.this, "appendpoint", user.getAppendpoint(), GlobalConstants.getDeviceId());
            PreferenceUtilities.putGeneralSecureString(LoginActivity.this, "authendpoint", user.getAuthenticationendpoint(), GlobalConstants.getDeviceId());
            PreferenceUtilities.putGeneralSecureString(LoginActivity.this, "is_six_digit_pin_present", user.getIsSixDigitPinPresent() ? "yes" : "no", GlobalConstants.getDeviceId());

            PreferenceUtilities.putGeneralSecureString(LoginActivity.this, "req_token", user.getRequest_Token(), GlobalConstants.getDeviceId());

        } catch (RuntimeException e) {
            AppLogger.logError(e, TAG, "Error occurred while saveUserObjectDetailsIntoPreference.");
        }
    }

    /**
     * Handles the response of security answer authentication.
     * @param authenticateResponse response of authentication web service.
     */
    public final void handleAuthenticateSecurityAnsResponse(AuthenticationResponse authenticateResponse) {
        // Called from onResult with the reply to authenticateSecurityAnswer. Depending on the
        // answer it proceeds, shows an additional-response dialog, counts a wrong answer, or
        // reports an invalid session.
        AppLogger.log(TAG, "handleAuthenticateSecurityAnsResponse method called.");

        if ("success".equalsIgnoreCase(authenticateResponse.getStatus())) {
            AppLogger.log(TAG, "handleAuthenticateSecurityAnsResponse :: Response Status SUCCESS.");

            // On success the dialog is closed and the server's user replaces the current one. The
            // steps after that match handleSuccessfulEmailVerification.
            securityQuestionDialog.dismiss();
            user = authenticateResponse.getResponse();
            PreferenceUtilities.putGeneralString(this, "ecw_url_entered_by_user",
                    endpointResponse.getAppendpoint().replace("AppServlet", ""), true);
            user.setAppendpoint(endpointResponse.getAppendpoint());
            user.setAuthenticationendpoint(endpointResponse.getAuthenticationendpoint());
            ServerConfig.setDeviceToken(user.getAccess_token());
            /*Clear current pin*/
            PreferenceUtilities.putSecureString(LoginActivity.this, "ecw_account_pin", "");
            H2HHelper.setApiKey(user.getH2hApikey());

            // Consent value 1 goes straight to the settings fetch. Any other value shows the
            // consent form first.
            if (1 == user.getCosentsign()) {
                onAuthenticationDone();
            } else {
                fetchConsentForm();
            }
        } else if (authenticateResponse.getAdditionalResponse() != null) {
            AppLogger.log(TAG, "handleAuthenticateSecurityAnsResponse :: Additional response found.");
            handleAuthenticateSecurityAnsAdditionalResponse(authenticateResponse);
        } else if ("wrong_security_ans".equalsIgnoreCase(authenticateResponse.getAuth_error())) {
            AppLogger.log(TAG, "handleAuthenticateSecurityAnsResponse :: Wrong security ans found.");

            // securityAttempts starts at 1, so the first wrong answer shakes the field and raises
            // it to 2, and the second wrong answer closes the dialog.
            if (securityAttempts == 2) {
                Toast.makeText(LoginActivity.this, R.string.two_time_wrong_security_answer_message,
                        Toast.LENGTH_LONG).show();
                securityQuestionDialog.dismiss();
                // The count goes back to 1 so the next dialog again allows two answers.
                securityAttempts = 1;
            } else {
                securityAttempts++;
                Toast.makeText(LoginActivity.this, R.string.wrong_security_answer_message,
                        Toast.LENGTH_LONG).show();
                Animation shake = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.shake);
                EditText answerField = (EditText) securityQuestionDialog.findViewById(R.id.secuirityAnswer);
                answerField.startAnimation(shake);
                answerField.getText().clear();
                answerField.requestFocus();
            }
        } else if ("invalid_login".equalsIgnoreCase(authenticateResponse.getAuth_error())) {
            // invalid_login closes the dialog and shows a message that the session is no longer
            // valid, returning the user to the login form.
            Toast.makeText(LoginActivity.this, R.string.session_no_longer_valid, Toast.LENGTH_LONG).show();

            AppLogger.log(TAG, "Your session is no longer valid. For security purposes you are requested to re-login.");

            securityQuestionDialog.dismiss();
        } else {
            Toast.makeText(LoginActivity.this, R.string.fail_to_validate_security_answer, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the "additional_response" field from the security answer authentication response.
     *
     * This method checks the "flag" value inside the additional response object and performs the
     * appropriate action:
     *  - flag = "forceUpgrade":
     *      Show a force upgrade dialog when the user needs to upgrade the app.
     *  - flag = "EMRSyncIssue":
     *      Show an error alert dialog indicating that there is a communication or sync issue.
     *
     * @param authenticateResponse response.
     */
    public final void handleAuthenticateSecurityAnsAdditionalResponse(AuthenticationResponse authenticateResponse) {
        // Unlike the login path, a force upgrade keeps the security dialog open with a cleared and
        // focused answer field. An EMR sync issue closes the dialog before showing the error.
        // Other flags do nothing.
        AppLogger.log(TAG, "handleAuthenticateSecurityAnsAdditionalResponse method called.");

        String actualMessage = AppUtils.trimSafe(authenticateResponse.getMessage());
        String flag = authenticateResponse.getAdditionalResponse().getFlag();

        if ("forceUpgrade".equalsIgnoreCase(flag)) {
            AppLogger.log(TAG, "handleAuthenticateSecurityAnsAdditionalResponse :: forceUpgrade flag found in Additional response.");

            EditText secAns = (EditText) securityQuestionDialog.findViewById(R.id.secuirityAnswer);
            secAns.getText().clear();
            AppUtils.focusInput(secAns);

            AppUtils.showForceUpgradeDialog(LoginActivity.this, actualMessage);
        } else if ("EMRSyncIssue".equalsIgnoreCase(flag)) {
            DialogUtils.dismissDialog(securityQuestionDialog);
            DialogUtils.showDialogOnActivity(this, DialogUtils.createTitledConfirmDialog(
                    LoginActivity.this, actualMessage, getString(R.string.communication_error),
                    (dialog, which) -> DialogUtils.dismissDialog(dialog)));
        }
    }

    /**
     * Method to authenticate user answer of security question from server.
     * @param answer User's answer of provided security question.
     */
    public final void authenticateSecurityAnswer(String answer) {
        // Sends the user's uid and answer with the request token that came back from the login
        // response. The reply reaches onResult as an AuthenticationResponse.
        Map<String, String> requestData = new HashMap<>();
        requestData.put("request_url", user.getAuthenticationendpoint());
        requestData.put("uid", user.getUid() + "");
        requestData.put("securityAns", answer);
        requestData.put("udeviceid", AppUtils.getDeviceIdWithPrefix(this));
        requestData.put("udeviceToken", DeviceTokenHelper.getDeviceToken(this));
        requestData.put("uagent", getUserAgent());
        requestData.put("request_token", this.user.getRequest_Token());
        requestData.put("timezone", AppUtils.getTimeZoneId());
        HTTPRequestWrapper wrapper = RequestBuilder.buildAuthenticateSecurityAnsRequest(requestData,
                HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);

        // This activity is passed as the task's callback, so results go to onResult and failures
        // to onError2.
        new RequestTask(this, this, DialogUtils.createLoadingDialog(this, null),
                wrapper).execute(AuthenticationResponse.class);
    }

    /**
     * Return endpoint response of server after matching account code with given account code by
     * user.
     * @param accountCode User entered account code.
     * @return EndpointResponse, or null when no valid endpoint is found.
     */
    public EndpointResponse fetchEndpointResponse(String accountCode) {
        // Runs on LoginTask's background thread. It returns an endpoint only when the lookup gives
        // exactly one entry whose message is "success" (case ignored) and whose two endpoints are
        // non-null. Zero entries, several entries, or any exception give null.
        try {

            Map<String, String> requestData = new HashMap<>();
            // The lookup goes to the app central URL from ServerConfig, not to a practice
            // endpoint.
            requestData.put("request_url", ServerConfig.getAppCentralUrl());
            requestData.put("Source", "ecwMobileNativeApp");
            requestData.put("accountcode", accountCode);
            HTTPRequestWrapper wrapper = RequestBuilder.buildMobileEndPointRequest(requestData,
                    HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);


            // The reply is read as a plain string and parsed with Gson into a list of
            // EndpointResponse.
            String response = RequestExecutor.getInstance().getResponse(String.class, wrapper, this);
            Type listType = new TypeToken<List<EndpointResponse>>() {
            }.getType();
            Gson gson = new Gson();
            List<EndpointResponse> appEndPointResponseList = gson.fromJson(response, listType);


            // A list of two or more entries is treated the same as an empty list and returns null.
            if (appEndPointResponseList != null && appEndPointResponseList.size() == 1) {
                EndpointResponse appEndPointResponse = appEndPointResponseList.get(0);

                if ("success".equalsIgnoreCase(appEndPointResponse.getMessage())
                        && null != appEndPointResponse.getAppendpoint()
                        && null != appEndPointResponse.getAuthenticationendpoint()) {
                    return appEndPointResponse;
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            AppLogger.logError(e, TAG, "Error occurred in getApplicationEndpoints method.");
        }
        return null;
    }

    /**
     * Send account locked request to server.
     */
    public final void lockUserAccount() {
        // Asks the authentication endpoint to lock the account for the username still in the
        // field. The action and username are sent as headers.
        try {
            HTTPRequestWrapper wrapperNew = new HTTPRequestWrapper(endpointResponse.getAuthenticationendpoint(),
                    HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);
            wrapperNew.setHeader("action", "lockAccount");
            wrapperNew.setHeader("username", usernameField.getText().toString().trim());
            // String.class is not ConsentFormResponse.class, and logoutPending is false here, so
            // onResult handles the reply in its final "locked" branch.
            pendingResponseClass = String.class;
            new RequestTask(this, this, DialogUtils.createLoadingDialog(
                    this, null), wrapperNew).execute(String.class);
        } catch (RuntimeException e) {
            AppLogger.logError(e, TAG, "Error occurred in lockUserAccount method.");
        }
    }

    /**
     * Send logout request to server and mark logout as pending.
     */
    public final void logout() {
        // Resets the stored IMO selection, starts the logout request and then marks logout as
        // pending, so onResult hands the reply to completeLogout.
        try {
            AppLogger.log(TAG, "logout call.");
            PreferenceUtilities.putPrivateString(this, "ecw_is_imo_selected", "false");
            sendLogoutRequest();
            logoutPending = true;
        } catch (RuntimeException e) {
            AppLogger.logError(e, TAG, "Error while logout from app.");
        }
    }

    /**
     * Uses the session key, uid and token currently in ServerConfig, so it must run after a login
     * or resume has set them.
     */
    public final void sendLogoutRequest() {
        Map<String, String> requestData = new HashMap<>();
        requestData.put("request_url", ServerConfig.getSessionKey());
        requestData.put("uid", ServerConfig.getUserName());
        requestData.put("access_token", ServerConfig.getDeviceToken());
        HTTPRequestWrapper wrapper = RequestBuilder.buildLogoutRequest(requestData,
                HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);

        new RequestTask(this, this, DialogUtils.createLoadingDialog(this, null), wrapper, true)
                .execute(String.class);
    }

    /**
     * Removes the shared preferences once the server has answered the logout.
     */
    public final void completeLogout() {
        AppLogger.log(TAG, "doneLogout call.");
        PreferenceUtilities.removeSharedPreferences(this);
    }

    /**
     * RequestTask failure callback. A null message is replaced with the generic
     * authentication-failure text before it is logged and shown.
     */
    @Override
    public void onError2(String message) {
        AppLogger.log(TAG, "onFailure method called.");
        if (null == message) {
            message = getString(R.string.fail_to_authenticate_with_server);
        }

        // Clearing the pending class means a later string reply is not taken for a consent save.
        pendingResponseClass = null;

        AppLogger.log(TAG, message);
        Log.e(TAG, message);
        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Callback after success response from server. It can be come from one of these methods
     * lockUserAccount(response string), saveConsentFormStatus(string response),
     * fetchConsentForm(json response), authenticateSecurityAnswer(json response) and
     * sendLogoutRequest(response string).
     */
    @Override
    public void onResult(Object result) {
        // The order of the checks matters. Typed results are matched by class first, then String
        // replies are routed by pendingResponseClass, then by logoutPending, and anything left is
        // taken as the lock-account reply.
        AppLogger.log(TAG, "onSuccess method called.");
        try {
            if (result instanceof AuthenticationResponse) {
                handleAuthenticateSecurityAnsResponse((AuthenticationResponse) result);
            } else if (result instanceof ConsentFormResponse) {
                handleGetConsentFormResponse((ConsentFormResponse) result);
            } else if (pendingResponseClass == ConsentFormResponse.class) {
                handleSetConsentFormResponse((String) result);
            } else if (logoutPending) {
                completeLogout();
                logoutPending = false;
            } else {
                // A non-String result here fails the cast and ends in the catch below with an
                // authentication-failure toast.
                String response = AppUtils.trimSafe((String) result);

                // Only the trimmed reply "locked" (case ignored) counts as a confirmed lock.
                if ("locked".equalsIgnoreCase(response)) {
                    new AlertDialog.Builder(new ContextThemeWrapper(LoginActivity.this,
                            R.style.AppCompatAlertDialogStyle)).setMessage(R.string.user_account_locked_message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    Toast.makeText(LoginActivity.this, "Fail to lock user account", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "Fail to lock user account");
                    AppLogger.log(TAG, "Fail to lock user account");
                }
            }
        } catch (Exception e) {
            Toast.makeText(LoginActivity.this, R.string.fail_to_authenticate_with_server, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Error occur in onSuccess method.", e);
            AppLogger.logError(e, TAG, "Error occur in onSuccess method.");
        }
    }

    /**
     * @param consentFormResponse response of consent form from server.
     */
    public final void handleGetConsentFormResponse(ConsentFormResponse consentFormResponse) {
        // A non-success status only shows a toast. The user stays on the login screen with no
        // further step.
        AppLogger.log(TAG, "handleGetConsentFormResponse method called.");

        if ("success".equalsIgnoreCase(consentFormResponse.getStatus())) {
            showConsentForm(consentFormResponse.getResponse().getEcwConsentForm(),
                    consentFormResponse.getResponse().getPracticeConsentForm());
        } else {
            Toast.makeText(LoginActivity.this, R.string.fail_to_fetch_consent_form, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Display dialog with consent form information.
     * @param ecwtext ECW consent form.
     * @param practicetext Practice consent form.
     */
    public final void showConsentForm(String ecwtext, String practicetext) {

        // The practice text is added on a new line only when it is non-null and non-empty.
        if (practicetext != null && !practicetext.isEmpty()) {
            ecwtext = ecwtext + "\n" + practicetext;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                LoginActivity.this, R.style.AppCompatAlertDialogStyle));
        // Accepting saves the consent. Cancel only closes the form, and the login stops there.
        builder.setMessage(ecwtext).setCancelable(false).setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                saveConsentFormStatus();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // Once the dialog is shown, its decor view is made focusable and takes focus.
        dialog.setOnShowListener(dialogInterface -> {
            View view = dialog.getWindow() != null ? dialog.getWindow().getDecorView() : null;
            if (view != null) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
            }
        });
        dialog.show();
    }

    /**
     * Send request to server for saving consent form status.
     */
    public final void saveConsentFormStatus() {
        // Sends the consent save with the session data in ServerConfig. The log records only
        // whether a token is present, not the token itself.
        try {
            AppLogger.log(TAG, "saveConsentFormStatus method called. Access_token found: " +
                    ((!TextUtils.isEmpty(ServerConfig.getDeviceToken())) ? "yes" : "no"));

            Map<String, String> requestData = new HashMap<>();
            requestData.put("request_url", ServerConfig.getSessionKey());
            requestData.put("uid", ServerConfig.getUserName());
            requestData.put("access_token", ServerConfig.getDeviceToken());
            HTTPRequestWrapper wrapper = RequestBuilder.buildSetConsentFormRequest(requestData, HTTPRequestWrapper.RequestType.POST,
                    HTTPRequestWrapper.ResponseType.STRING);

            // Set before the request starts, so the String reply is recognized in onResult.
            pendingResponseClass = ConsentFormResponse.class;
           new RequestTask(this,this, DialogUtils.createLoadingDialog(
                   this, null), wrapper).execute(String.class);

        } catch (RuntimeException e) {
            AppLogger.logError(e, TAG, "Error occurred in saveConsentFormStatus method.");
        }
    }

    /**
     * Send request to server for get consent form details. In success response of this request
     * showConsentForm method will call.
     */
    public final void fetchConsentForm() {
        // The reply is parsed as JSON into ConsentFormResponse and reaches onResult as that type.
        try {
            AppLogger.log(TAG, "fetchConsentForm method called. Access_token found: " +
                    ((!TextUtils.isEmpty(ServerConfig.getDeviceToken())) ? "yes" : "no"));
            Map<String, String> requestData = new HashMap<>();
            requestData.put("request_url", ServerConfig.getSessionKey());
            requestData.put("uid", ServerConfig.getUserName());
            requestData.put("access_token", ServerConfig.getDeviceToken());
            HTTPRequestWrapper wrapper = RequestBuilder.buildConsentFormRequest(requestData,
                    HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);

            new RequestTask(this, this, DialogUtils.createLoadingDialog(
                    this, null), wrapper).execute(ConsentFormResponse.class);
        } catch (RuntimeException e) {
            AppLogger.logError(e, TAG, "Error occurred in fetchConsentForm method.");
        }
    }

    /**
     * handle set consent form response. if field "status" in response is successful,
     * further step will be performed.
     * @param consentFormResponse response of set consent form.
     */
    public final void handleSetConsentFormResponse(String consentFormResponse) {
        try {
            AppLogger.log(TAG, "handleSetConsentFormResponse method called.");
            JSONObject jsonRoot = new JSONObject(consentFormResponse);
            // A reply without a status field counts as a failure, the same as a non-success
            // status.
            String status = (jsonRoot.has("status")) ? jsonRoot.getString("status") : "";

            if ("success".equalsIgnoreCase(status)) {
                onAuthenticationDone();
            } else {
                Toast.makeText(LoginActivity.this, R.string.fail_to_save_consent_form, Toast.LENGTH_LONG).show();
            }
            // Cleared after either status. If the JSON parsing throws, control jumps to the catch
            // and this line is skipped.
            pendingResponseClass = null;
        } catch (Exception e) {
            Toast.makeText(LoginActivity.this, R.string.fail_to_save_consent_form, Toast.LENGTH_LONG).show();
            AppLogger.logError(e, TAG, "Error occur in handleSetConsentFormResponse method.");
            Log.e(TAG, "Error occur in handleSetConsentFormResponse method.", e);
        }
    }

    /**
     * The verified two-step outcome continues the same way as a verified support email.
     */
    public final void handleTwoStepVerification(TwoStepVerificationDialog tsvd) {
        AppLogger.log(TAG, "handleTwoStepVerification method called.");
        if (!tsvd.isDismissed()) {
            handleSuccessfulEmailVerification();
        }
    }

    /**
     * Method to fetch application and provider settings from server.
     */
    public final void onAuthenticationDone() {
        // Moves to the settings fetch. Its success leads to showCreatePinDialog in non-resume
        // mode.
        AppLogger.log(TAG, "onAuthenticationDone method called.");

        new ApplicationSettingsTask().execute();
    }

    /**
     * Method to show dialog with specified message.
     * @param message dialog message.
     */
    public final void showErrorDialog(String message) {
        // A non-cancelable message dialog with OK and Help buttons. It is used for account-locked,
        // invalid-credential and inactive-user messages.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                this, R.style.AppCompatAlertDialogStyle));
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.help, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Help closes the dialog before opening the help screen.
                dialog.dismiss();
                Intent intent = new Intent(LoginActivity.this, HelpActivity.class);
                startActivity(intent);
            }
        });

        AlertDialog dialog = builder.create();
        // Once the dialog is shown, its decor view is made focusable and takes focus.
        dialog.setOnShowListener(dialogInterface -> {
            View view = dialog.getWindow() != null ? dialog.getWindow().getDecorView() : null;
            if (view != null) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
            }
        });

        dialog.show();
    }

    /**
     * Displays the push notification message dialog. Pressing OK stores a flag in preferences
     * so the dialog is shown only once.
     */
    public final void showOnetimePrompt() {
        // The flag is stored only when OK is pressed. The dialog cannot be cancelled, so OK is the
        // only way to close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
                this, R.style.AppCompatAlertDialogStyle));
        builder.setMessage(R.string.emobile_send_push_notification_message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The "done" value stops onCreate from showing the prompt again.
                PreferenceUtilities.putGeneralString(getApplicationContext(),
                        "OnetimePrompt", "done", false);
            }
        });
        builder.show();
    }

    /**
     * Method to fetch practice settings, provider settings and home icons from server.
     */
    public class ApplicationSettingsTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        public void onPreExecute() {
            // The progress dialog is kept in a field so onPostExecute and releaseReferences can
            // dismiss it.
            settingsProgressDialog = DialogUtils.createLoadingDialog(LoginActivity.this, null);
            settingsProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            AppLogger.log(TAG, "EmobileApplicationSettings$doInBackground method called.");
            boolean status = false;

            // The fetches short-circuit: if practice settings or home icons come back null, the
            // later requests are never sent.
            if (fetchPracticeSettings() != null && fetchHomeIcons() != null && fetchProviderSettings() != null) {
                status = true;
                // Screen validation data is fetched only after all three succeed, and its own
                // failure does not change the result.
                checkDataTruncation();
            }
            return status;
        }

        @Override
        public void onPostExecute(Boolean success) {
            AppLogger.log(TAG, "EmobileApplicationSettings$onPostExecute method called.");
            settingsProgressDialog.dismiss();

            if (success) {
                // In non-resume mode, the PIN step either opens the create-PIN dialog, goes
                // straight home, or, with PIN disabled, launches home.
                showCreatePinDialog(getIntent().getBooleanExtra("timeout", false), false);
            } else {
                Toast.makeText(LoginActivity.this, R.string.fail_to_fetch_application_settings,
                        Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(success);
        }
    }

    /**
     * Refreshes settings for a resumed session after the PIN check, with no progress dialog. It
     * opens the home screen on success or returns to the login form on failure.
     */
    public class ResumeSettingsTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            AppLogger.log(TAG, "EmobileResumeApplicationSettings$doInBackground method called.");
            boolean status = false;
            // The order here is practice, provider, then home icons, and the fetches short-circuit
            // on the first null.
            if (fetchPracticeSettings() != null && fetchProviderSettings() != null &&
                    fetchHomeIcons() != null) {
                status = true;
                checkDataTruncation();
            }
            return status;
        }

        @Override
        public void onPostExecute(Boolean success) {
            AppLogger.log(TAG, "EmobileResumeApplicationSettings$onPostExecute method called.");
            if (success) {
                // launchHomeScreenFromLoggedInPro adds FLAG_ACTIVITY_CLEAR_TOP itself, whatever
                // the timeout flag is.
                launchHomeScreenFromLoggedInPro(getIntent().getBooleanExtra("timeout", false));
            } else {
                // sessionExpired is set only by a SessionTimeoutException in a fetch. In that case
                // stored preferences are wiped so the next launch asks for credentials.
                if (sessionExpired) {
                    findViewById(R.id.splashScreenLayout).setVisibility(View.GONE);
                    findViewById(R.id.loginButton).setEnabled(true);
                    PreferenceUtilities.removeSharedPreferences(LoginActivity.this);
                    PreferenceUtilities.putPrivateString(getApplicationContext(),
                            "ecw_is_imo_selected", "false");
                    Toast.makeText(getApplicationContext(), R.string.session_no_longer_valid,
                            Toast.LENGTH_LONG).show();
                } else {
                    findViewById(R.id.splashScreenLayout).setVisibility(View.GONE);
                    findViewById(R.id.loginButton).setEnabled(true);
                    Toast.makeText(LoginActivity.this, R.string.fail_to_fetch_application_settings,
                            Toast.LENGTH_SHORT).show();
                    AppLogger.log(TAG, "Failed to fetch application settings!.");
                }
            }
            super.onPostExecute(success);
        }
    }

    /**
     * Shows the PIN dialog or the create PIN dialog when PIN is enabled for the practice,
     * otherwise continues to the home screen.
     * @param exceptionStatus session timeout flag passed on to the home screen launch.
     * @param resumeLogin true when an already logged-in user resumes the app.
     */
    public final void showCreatePinDialog(boolean exceptionStatus, boolean resumeLogin) {
        // Chooses between the PIN prompt, PIN creation and going straight on. The login button
        // stays disabled unless an exception occurs here, and handleCreatePin enables it again.
        AppLogger.log(TAG, "showCreatePinDialog method call start.");

        setLoginButtonEnabled(false);
        try {
            String pincodeEnabled = getPincodeEnabledSetting();
            // A PIN counts as existing only when the user object reports a saved six-digit PIN.
            boolean isPinExist = user != null && user.getIsSixDigitPinPresent();
            AppLogger.log(TAG, "showCreatePinDialog :: pincodeEnabled value: " + pincodeEnabled);

            // PIN is treated as disabled only for a non-empty value other than "yes". For example,
            // "no" disables it, while "" or "YES" keep it enabled.
            if (!pincodeEnabled.isEmpty() && !"yes".equalsIgnoreCase(pincodeEnabled)) {
                AppState.getInstance().setPinEnabled(false);
                PreferenceUtilities.putGeneralSecureString(getApplicationContext(),
                        "is_pin_enable", "no", GlobalConstants.getDeviceId());

                // With PIN disabled, a resume goes through the settings refresh and a fresh login
                // goes home directly.
                if (resumeLogin) {
                    new ResumeSettingsTask().execute();
                } else {
                    launchHomeScreen(exceptionStatus);
                }
            } else {
                AppState.getInstance().setPinEnabled(true);
                PreferenceUtilities.putGeneralSecureString(LoginActivity.this,
                        "is_pin_enable", "yes", GlobalConstants.getDeviceId());

                // A resumed session with a saved PIN asks for it. Its dismissal continues in
                // onDismiss.
                if (isPinExist && resumeLogin) {
                    pinDialog = new PinDialog(LoginActivity.this,
                            user.getAuthenticationendpoint(), user.getRequest_Token());
                    pinDialog.setCancelable(false);
                    pinDialog.setOnDismissListener(LoginActivity.this);
                    pinDialog.show();
                } else if (!isPinExist) {
                    CreatePinDialog cpd = new CreatePinDialog(LoginActivity.this);
                    cpd.setCancelable(false);
                    cpd.show();
                    // The listener is set after show, but before the user can dismiss the dialog.
                    cpd.setOnDismissListener(LoginActivity.this);
                } else {
                    // This branch is a fresh login by a user who already has a PIN, so no PIN
                    // prompt is shown.
                    launchHomeScreen(exceptionStatus);
                }
            }
        } catch (RuntimeException e) {
            // The button is enabled again only when the dialog setup throws.
            setLoginButtonEnabled(true);
            AppLogger.logError(e, TAG, "Error in showCreatePinDialog.");
        }
        AppLogger.log(TAG, "showCreatePinDialog method call end.");
    }

    /**
     * Pincode setting from the practice settings, or the saved preference when it is empty.
     */
    public final String getPincodeEnabledSetting() {
        // Reads the setting from the practice settings held in AppState.
        PracticeSettings practiceSettings = AppState.getInstance().getPracticeSettings();
        String pincodeEnabled;
        if (practiceSettings != null) {
            pincodeEnabled = practiceSettings.getPincodeEnabled();
        } else {
            pincodeEnabled = "";
        }
        // Falls back to the stored secure value, default "", when the in-memory value is null or
        // empty. fetchPracticeSettings writes that stored value.
        return AppUtils.isNullOrEmpty(pincodeEnabled)
                ? PreferenceUtilities.getGeneralSecureString(this, "pincodeEnabled", "", GlobalConstants.getDeviceId())
                : pincodeEnabled;
    }

    /**
     * Handles create PIN dialog dismissal: launches the home screen when a PIN was saved,
     * otherwise logs out.
     * @param pinCreationDialog Instance of createPinDialog
     */
    public final void handleCreatePin(CreatePinDialog pinCreationDialog) {
        // Records whether a PIN was saved. A saved PIN opens the home screen, and closing without
        // a PIN logs the user out.
        AppLogger.log(TAG, "handleCreatePin method called.");
        setLoginButtonEnabled(true);
        // The flag is stored so the next onCreate knows whether it can offer the PIN prompt.
        user.setIsSixDigitPinPresent(pinCreationDialog.isPinSaved());
        PreferenceUtilities.putGeneralSecureString(getApplicationContext(), "is_six_digit_pin_present",
                user.getIsSixDigitPinPresent() ? "yes" : "no", GlobalConstants.getDeviceId());
        if (pinCreationDialog.isPinSaved()) {
            launchHomeScreen(false);
        } else {
            logout();
        }
    }

    /**
     * Method to fetch practice settings from server.
     */
    public final PracticeSettings fetchPracticeSettings() {
        // Runs off the UI thread. It returns null for a non-success status or any failure, and
        // sets sessionExpired on a session timeout.
        PracticeSettings practiceSettings = null;
        try {
            Map<String, String> requestData = new HashMap<>();
            requestData.put("request_url", ServerConfig.getSessionKey());
            requestData.put("uid", ServerConfig.getUserName());
            requestData.put("access_token", ServerConfig.getDeviceToken());
            HTTPRequestWrapper wrapper = RequestBuilder.buildPracticeSettingsRequest(requestData,
                    HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
            SettingsResponse response = RequestExecutor.getInstance().getResponse(SettingsResponse.class, wrapper, this);

            if ("success".equalsIgnoreCase(response.getStatus())) {
                practiceSettings = response.getResponse();
                // The login timestamp is taken from the device clock at the moment the settings
                // arrive.
                practiceSettings.setLoginTimestamp(System.currentTimeMillis());
                AppState.getInstance().setPracticeSettings(practiceSettings);
                PreferenceUtilities.savePracticeSettings(this, practiceSettings);
                // The pincode setting is stored separately so getPincodeEnabledSetting can use it
                // when AppState has no practice settings.
                PreferenceUtilities.putGeneralSecureString(this, "pincodeEnabled",
                        practiceSettings.getPincodeEnabled(), GlobalConstants.getDeviceId());
                AppLogger.log(TAG, "fetchPracticeSettings call completed.");
            }
        } catch (SessionTimeoutException e) {
            // Only the session-timeout case sets the flag. ResumeSettingsTask reads it to choose
            // its failure message.
            sessionExpired = true;
            Log.e(TAG, "Session Time Out Exception!");
            AppLogger.log(TAG, "Session timeout !");
        } catch (Exception e) {
            AppLogger.logError(e, TAG, "Fail to fetch practice settings.");
            Log.e(TAG, "Fail to fetch practice settings.", e);
        }
        return practiceSettings;
    }

    /**
     * Method to fetch home icons from server.
     */
    public final HomeIconResponse fetchHomeIcons() {
        // Stores the full response in AppState only when its status is "success" (case ignored).
        // Otherwise it returns null.
        HomeIconResponse homeIconResponse = null;
        try {
            Map<String, String> requestData = new HashMap<>();
            requestData.put("request_url", ServerConfig.getSessionKey());
            requestData.put("uid", ServerConfig.getUserName());
            requestData.put("access_token", ServerConfig.getDeviceToken());
            HTTPRequestWrapper wrapper = RequestBuilder.buildHomeIconsRequest(requestData,
                    HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
            HomeIconResponse response = RequestExecutor.getInstance().getResponse(HomeIconResponse.class, wrapper, this);

            if ("success".equalsIgnoreCase(response.getStatus())) {
                homeIconResponse = response;
                AppState.getInstance().setHomeIcons(response);
                AppLogger.log(TAG, "fetchHomeIcons call completed.");
            }
        } catch (SessionTimeoutException e) {
            sessionExpired = true;
            Log.e(TAG, "Session Time Out Exception!");
            AppLogger.log(TAG, "Session timeout !");
        } catch (Exception e) {
            AppLogger.logError(e, TAG, "Fail to fetch home icons with number");
            Log.e(TAG, "Fail to fetch home icons with number", e);
        }
        return homeIconResponse;
    }

    /**
     * Method to fetch provider settings from server.
     */
    public final ProviderSettings fetchProviderSettings() {
        // Returns null on a non-success status or any exception. Unlike the other fetches it does
        // not set sessionExpired.
        ProviderSettings providerSettings = null;
        try {
            // Only users with an on-call value of 0 fetch provider settings.
            if (user.getOncall() == 0) {
                HTTPRequestWrapper wrapper = RequestBuilder.buildProviderSettingsRequest(ServerConfig.getSessionKey(), ServerConfig.getUserName(), ServerConfig.getDeviceToken(),
                        HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
                ProviderSettingsResponse response = RequestExecutor.getInstance().getResponse(ProviderSettingsResponse.class, wrapper, this);

                if ("success".equalsIgnoreCase(response.getStatus())) {
                    providerSettings = response.getResponse();
                    AppState.getInstance().setProviderSettings(providerSettings);
                    AppLogger.log(TAG, "fetchProviderSettings call completed.");
                }
            } else {
                // Other users get an empty settings object, so the null checks in the settings
                // tasks pass without a request.
                providerSettings = new ProviderSettings();
            }
        } catch (Exception e) {
            Log.e(TAG, "Fail to fetch provider settings.", e);
            AppLogger.logError(e, TAG, "Fail to fetch provider settings.");
        }
        return providerSettings;
    }

    /**
     * Fetch screen validation data when data truncation is enabled in practice settings.
     */
    public final void checkDataTruncation() {
        // Runs the screen validation fetch only when practice settings are loaded and data
        // truncation is enabled.
        if (AppState.getInstance().getPracticeSettings() != null
                && AppState.getInstance().getPracticeSettings().isDataTruncationEnable()) {
            fetchScreenValidationData();
        }
    }

    /**
     * Method to fetch validation data of all screens from server.
     */
    public void fetchScreenValidationData() {
        // Results go only to AppState. A non-success status is logged with the server message, and
        // failures do not stop the login.
        try {
            AppLogger.log(TAG, "fetchScreenValidationData method called.");
            Map<String, String> requestData = new HashMap<>();
            requestData.put("request_url", ServerConfig.getSessionKey());
            requestData.put("uid", ServerConfig.getUserName());
            requestData.put("access_token", ServerConfig.getDeviceToken());
            // ALL asks for the validation data of every screen in one request.
            requestData.put("screenName", "ALL");
            HTTPRequestWrapper wrapper = RequestBuilder.buildScreenValidationRequest(requestData,
                    HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
            ScreenValidationResponse response = RequestExecutor.getInstance()
                    .getResponse(ScreenValidationResponse.class, wrapper, this);

            if ("success".equalsIgnoreCase(response.getStatus())) {
                AppState.getInstance().setScreenValidationData(response.getResponse());
            } else {
                AppLogger.log(TAG, "fetchScreenValidationData :: Status is other then Success :: Message : "
                        + response.getMessage());
            }
        } catch (SessionTimeoutException e) {
            // A session timeout here also sets sessionExpired, which ResumeSettingsTask checks if
            // this fetch ran as part of it.
            sessionExpired = true;
            Log.e(TAG, "SessionTimeoutException occur in fetchScreenValidationData method.");
            AppLogger.log(TAG, "SessionTimeoutException occur in fetchScreenValidationData method.");
        } catch (Exception e) {
            AppLogger.logError(e, TAG, "Error occur in fetchScreenValidationData method.");
            Log.e(TAG, "Error occur in fetchScreenValidationData method.", e);
        }
    }

    /**
     * Decides the outcome for on-call users inside LoginTask's background work. A consent value of
     * 0 returns ACCEPT_CONSENT_FORM without any fetch. Otherwise practice settings and home icons
     * are both fetched, and FAIL_SETTINGS is returned if either is null.
     */
    public final LoginStatus getOnCallLoginStatus() {
        AppLogger.log(TAG, "getOnCallLoginStatus method called.");

        LoginStatus status = LoginStatus.ACCEPT_CONSENT_FORM;
        if (user.getCosentsign() != 0) {
            status = LoginStatus.SUCCESS;

            // Both fetches always run, since these are separate checks rather than a short-circuit
            // chain. A failure in the first still lets home icons load.
            if (fetchPracticeSettings() == null) {
                status = LoginStatus.FAIL_SETTINGS;
            }

            if (fetchHomeIcons() == null) {
                status = LoginStatus.FAIL_SETTINGS;
            }

            // Screen validation data is fetched only when both fetches succeeded.
            if (LoginStatus.SUCCESS == status) {
                checkDataTruncation();
            }
        }

        return status;
    }

    /**
     * Return login status object after authenticating user.
     * @return LoginStatus object.
     */
    public final LoginStatus getLoginStatus() {
        // Picks the step after a successful authentication. Support users come first, then users
        // whose two-step status is not the disabled ordinal, then on-call users. Everyone else
        // gets the security question.
        AppLogger.log(TAG, "getLoginStatus method called.");

        if (1 == user.isSupportUser()) {
            return LoginStatus.SUPPORT_EMAIL_VERIFY;
        } else if (TwoStepVerificationDialog.EMOBILE_2FA_STATUS.EMOBILE_2FA_DISABLED.ordinal()
                != user.getTwoFactorActivationStatus()) {
            // Any two-step status value other than the ordinal of EMOBILE_2FA_DISABLED starts
            // two-step verification.
            return LoginStatus.TWO_FA_VERIFY;
        } else if (1 == user.getOncall()) {
            // On-call users skip the security question and may come back with SUCCESS,
            // ACCEPT_CONSENT_FORM or FAIL_SETTINGS.
            return getOnCallLoginStatus();
        } else {
            return LoginStatus.SECURITY_QUESTION;
        }
    }

    /**
     * The null check covers calls that happen after releaseReferences.
     */
    public final void setLoginButtonEnabled(boolean enabled) {
        if (null != loginButton) {
            loginButton.setEnabled(enabled);
        }
    }

    /**
     * Outcomes of a login attempt. LoginTask returns them and processLoginStatus maps each one to
     * a screen action.
     */
    public enum LoginStatus {
        SUCCESS, SECURITY_QUESTION, ACCEPT_CONSENT_FORM, FAIL, FAIL_ENDPOINT, ACCOUNT_LOCKED,
        INVALID_CREDENTIAL, FAIL_SETTINGS, INACTIVE_USER_ONCALL, INACTIVE_USER, ACCESS_KEY_MISSING, SUPPORT_EMAIL_VERIFY,
        FORCE_UPGRADE_REQUIRED, EMR_SYNC_ISSUE, TWO_FA_VERIFY
    }

    /**
     * Listener for touches inside the title view. onTouchEvent ignores its return values, since it
     * returns the super result.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap on the title opens the portal URL dialog.
            showPortalUrlDialog();
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returns true so the detector keeps tracking the gesture.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            return true;
        }
    }

    /**
     * The support email dialog gets the user returned by login. When it closes, onDismiss checks
     * whether verification finished.
     */
    public final void showSupportEmailDialog(AppUser appUser) {
        supportEmailDialog = new OtpDialog(this, appUser);
        supportEmailDialog.setOnDismissListener(this);
        supportEmailDialog.show();
    }

    /**
     * The two-step dialog gets the user returned by login. When it closes, onDismiss sends it to
     * handleTwoStepVerification.
     */
    public final void showTwoStepVerification(AppUser appUser) {
        twoStepDialog = new TwoStepVerificationDialog(this, appUser);
        twoStepDialog.setOnDismissListener(this);
        twoStepDialog.show();
    }
}
