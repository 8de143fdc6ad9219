/*
 * Keeps app-wide session state for the app's activities: the current activity, PIN and login
 * flags, an inactivity timer and the speech-bar settings for two dictation SDKs. onCreate stores
 * the context, updates the security provider on pre-Lollipop devices, and loads and starts the
 * timer. Activities report creation, resume and touches, and each touch re-posts a Handler
 * runnable. Once inactivityTimeoutMs passes, that runnable re-enters onActivityResumed, which may
 * show the PIN dialog or send the user to login. Dismissing the PIN dialog re-checks the MModal
 * and SolteVan sessions and restarts the timer. Speech-bar state is persisted in general
 * preferences as "yes" or "no" strings.
 */
package com.cynelix.emobile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.core.AppState;
import app.core.AppLogger;
import app.core.PinDialog;
import app.ui.widgets.SearchListener;
import app.ui.widgets.ActionCallback;
import app.mmodal.MModalServerLoginTask;
import app.soltevan.MasterSessionAsyncTask;
import app.soltevan.SolteVanSessionUtils;
import app.soltevan.MasterSessionManager;
import app.util.AppUtils;
import app.util.SpinnerOptions;
import app.util.PreferenceUtilities;

import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.authentication.PracticeSettings;
import com.cynelix.emobile.pojo.mmodal.MMConfig;
import com.google.android.gms.security.ProviderInstaller;
import com.talmezo.mobile.MMException;
import com.talmezo.mobile.MMMobile;
import com.talmezo.mobile.MMServerConnection;
import com.ixnotec.speechanywhere.Session;
import com.ixnotec.speechanywhere.VuiController;

import java.lang.ref.WeakReference;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class EmobileApplication extends Application implements DialogInterface.OnDismissListener  {

  /**
   * Set from onCreate through setAppContext. getInstance casts it to this class, so it must hold
   * the application object, and reads made before onCreate see null.
   */
  public static Context appContext;

  public static final String tag = EmobileApplication.class.getSimpleName();

  /**
   * Pin dialog.
   */
  public PinDialog pinDialog;

  /**
   * Emobile application instance.
   */
  public static EmobileApplication instance = null;

  /**
   * Current Activity
   */
  public Activity currentActivity;

  /**
   * Is Activity just created.
   */
  public boolean activityJustCreated = false;

  /**
   * To show pin dialog.
   */
  public boolean showPinDialog = false;

  /**
   * Use when something happen that need to sync.
   */
  public ActionCallback pinDialogListener;

  /**
   * Pin dialog showing or not.
   */
  public boolean pinDialogShowing = false;

  /**
   * Pin setup is pending or not.
   */
  public boolean pinSetupPending = true;

  /**
   * Cached speech-bar flag. getSpeechBarValue loads it from the "showSpeechBar" preference only
   * while it is null, and checkScribeEnabled overwrites it after updating that preference.
   */
  public String  speechBarValue         = null;
  /**
   * Guard for openSpeechAnywhere and checkScribeEnabled: once it is true the shared session is not
   * opened again, and only the setter resets it.
   */
  public boolean speechAnywhereOpened    = false;
  public VuiController vuiController            = null;
  public boolean vuiEnabled                    = false;
  /**
   * Cleared here only by checkMModalEnabled when MModal is off, and read through isTimeoutPending.
   */
  public boolean timeoutPending                     = false;

  /**
   * Login Required
   */
  public boolean loginRequired                 = false;

  /**
   * Check for setting.
   */
  public String mmodalSetting                  = null;
  /**
   * The {@link Handler} that posts the inactivity {@link Runnable}.
   */
  public Handler handler;

  /**
   * The {@link Runnable} run after the inactivity timeout.
   */
  public Runnable inactivityRunnable;
  /**
   * Timeout in milliseconds, set by loadInactivityTimeout. With 0 no timer is posted, and
   * checkShowPinDialog treats every armed resume as timed out.
   */
  public long inactivityTimeoutMs                   = 0;
  /**
   * Epoch milliseconds of the last touch. It stays 0 until the first interaction, so an early
   * check measures a very long idle time and shows the PIN dialog.
   */
  public long lastInteractionTime                   = 0;
  /**
   * Set just before the login screen is opened from showPinDialog when PIN is disabled.
   */
  public boolean biometricAuthRequired              = false;
  /**
   * Set while a dictation records (between the speech session's recording started and stopped).
   */
  public boolean recording                          = false;

  public static Activity getCurrentActivity(EmobileApplication application){
    return application.currentActivity;
  }

  public static String getTag() {
    return tag;
  }

  /**
   * Lazily takes the instance from appContext. If called before onCreate, both are null and it
   * returns null; a later call picks up the stored context because a null instance is re-read each
   * time.
   */
  public static EmobileApplication getInstance() {
    if (instance == null) {
      instance = (EmobileApplication) appContext;
    }
    return instance;
  }

  public void setSpeechBarValue(String speechBarValue) {
    this.speechBarValue = speechBarValue;
  }

  /**
   * Be called when application resume.
   *
   * @param applicationActivity
   *            - Current activity.
   */
  public void onActivityResumed(Activity applicationActivity) {
    AppLogger.log(tag, "onResumeActivity method call start :: " + applicationActivity.getClass().getSimpleName());
    currentActivity = applicationActivity;
    // A resume right after an activity's creation only arms the flag. A later resume of an
    // existing activity, or the timer runnable, runs the PIN check. Example: markActivityCreated
    // then a resume sets showPinDialog true and activityJustCreated false, so the next resume
    // checks.
    if (showPinDialog && !activityJustCreated) {
      checkShowPinDialog(applicationActivity);
    } else {
      showPinDialog = true;
      activityJustCreated = false;
    }
    // Runs on each resume, so the speech session opens as soon as a user and an organization id
    // are available.
    checkScribeEnabled();

    AppLogger.log(tag, "onResumeActivity method call end.");
  }

  /**
   * Be called when an activity's onUserInteraction is called.
   */
  public void recordUserInteraction(Activity applicationActivity) {
    try {
      // The touched activity becomes current, so the timer runnable and the login redirect target
      // it.
      currentActivity = applicationActivity;
      // reset inactivity time out.
      resetInactivityTimer();
      // Stamped after the timer is restarted; checkShowPinDialog measures idle time from this
      // value.
      lastInteractionTime = System.currentTimeMillis();
    } catch (RuntimeException e) {
      AppLogger.logException(e, tag, "Error while call onUserInteraction method.");
      Log.e(tag, "Error while call onUserInteraction method.", e);
    }
  }

  @Override
  public void onCreate(){
    super.onCreate();
    // Stored first so getInstance and the following steps can reach the application.
    setAppContext(this);
    upgradeSecurityProvider(getApplicationContext());
    // Set up inactivity timer and handler.
    setUpInactivity();
    AppLogger.log(tag,"onCreate method called.");
  }

  public void showPinDialog(Activity applicationActivity){
    AppLogger.log(tag, "showPINDialog method call start.");
    // With PIN enabled it shows a new dialog unless one is already visible. With PIN disabled, a
    // user whose getOncall() is 0 is sent to the login screen instead.
    if (AppState.getInstance().isPinEnabled()) {
      AppLogger.log(tag, "showPINDialog :: Pin enable, show PinDialog call start.");
      // A dialog that is already visible is left alone, so repeated resumes do not stack dialogs.
      if (pinDialog != null) {
        if (pinDialog.isShowing()) {
          return;
        }
      }
      // Open Pin Dialog
      pinDialog = new PinDialog(applicationActivity);
      pinDialog.setTouchIdEnabled(true);
      pinDialog.setOwnerActivity(applicationActivity);
      // This application receives the dismissal, where the sessions are re-checked and the timer
      // restarted.
      pinDialog.setOnDismissListener(this);
      pinDialog.show();
      setPinDialogShowing(true);
      // Check flag and execute if not null.
      if (pinDialogListener != null) {
        // The listener is told after show(), when pinDialogShowing is already true.
        pinDialogListener.onConfirm();
      }
      AppLogger.log(tag, "showPINDialog :: show PinDialog call end.");
    } else {
      AppLogger.log(tag, "showPINDialog :: Pin disable.");
      AppUser appUser = AppState.getInstance().getAppUser();
      // A null user or a nonzero getOncall() skips the redirect, so nothing is shown.
      if (appUser != null && appUser.getOncall() == 0) {
        AppLogger.log(tag, "showPINDialog :: open login screen.");
        setBiometricAuthRequired(true);
        // The intent uses currentActivity, not the parameter, as its context.
        Intent loginIntent = new Intent(currentActivity, LoginActivity.class);
        AppUtils.startActivityClearTask(currentActivity, loginIntent);
      }
     AppLogger.log(tag, "showPINDialog :: else block END");
    }
    AppLogger.log(tag, "showPINDialog method call end.");
  }

  public void resetShowPinDialog() {
    showPinDialog = false;
  }
  /**
   * Set Show pin dialog flag.
   *
   * @param show
   *            - flag to show pin dialog or not.
   */
  public void setShowPinDialog(boolean show) {
    AppLogger.log(tag, "setShowPinDialog method called.");
    // Check for, pin setup pending or not.
    if (pinSetupPending) {
      pinSetupPending = false;
      showPinDialog = show;
    } else {
      resetShowPinDialog();
    }
  }

  public PinDialog getPinDialog() {
    return pinDialog;
  }

  /**
   * Get mmModal setting.
   **/
  public String getMModalSetting() {
    // Re-read on every call with a default of "no", so the field follows the stored value.
    mmodalSetting = PreferenceUtilities.getGeneralString(this, "showMModalSpeechBar", "no", false);
    return mmodalSetting;
  }


  public String getSpeechBarValue() {
    // Loaded once while null, with an empty-string default. Later preference changes are seen only
    // after the field is reassigned.
    if (null==speechBarValue) {
      speechBarValue = PreferenceUtilities.getGeneralString(this, "showSpeechBar", "", false);
    }
    return speechBarValue;
  }

  public VuiController getVuiController() {
    return vuiController;
  }

  /**
   * Initialize inactivity handler runnable.
   */
  public final void initInactivityHandler() {
    // Handler() binds to the calling thread's looper. Called from onCreate, that is the main
    // thread, so the runnable runs on the UI thread.
    handler = new Handler();
    inactivityRunnable = new Runnable() {
      @Override
      public void run() {
        // The check is skipped when no activity is tracked or the activity is finishing. Otherwise
        // it takes the same path as a resume, which runs checkShowPinDialog when showPinDialog is
        // armed.
        if (currentActivity != null && !currentActivity.isFinishing()) {
          onActivityResumed(currentActivity);
        }
      }
    };
  }

  public boolean isRecording() {
    return recording;
  }

  public void setRecording(boolean recording) {
    this.recording = recording;
  }

  public boolean isLoginRequired() {
    return loginRequired;
  }

  public boolean isTimeoutPending() {
    return timeoutPending;
  }

  public boolean isBiometricAuthRequired() {
    return biometricAuthRequired;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Only PIN dialogs touch the sessions and the listener; every dismissal restarts the timer at
    // the end.
    if (dialog instanceof PinDialog) {
      setPinDialogShowing(false);
      PinDialog pinDialog = (PinDialog) dialog;
      // After a logout, or with touch ID off, the MModal and SolteVan sessions are not
      // re-established.
      if (!pinDialog.isLogoutComplete()) {
        if (pinDialog.isTouchIdEnabled()) {
          checkMModalEnabled();
          checkSolteVanEnabled();
        }
      }
      if (pinDialogListener != null) {
        pinDialogListener.onReset();
      }
      AppLogger.log(tag, "onDismiss :: PinDialog Dismiss");
    }

    // Restarts the idle countdown from the moment of dismissal.
    resetInactivityTimer();
  }

  public boolean isPinDialogShowing() {
    return pinDialogShowing;
  }

  public boolean isVuiEnabled() {
    return vuiEnabled;
  }

  public boolean isSpeechAnywhereOpened() {
    return speechAnywhereOpened;
  }

  /**
   * set-up inactivity timer and handler.
   **/
  public final void setUpInactivity() {
    // Order matters: the handler must exist and the timeout must be loaded before
    // resetInactivityTimer, which posts nothing while the timeout is 0.
    try {
      // initialize inactivity time out handler.
      initInactivityHandler();
      // Load timeout value and convert seconds into milliseconds.
      loadInactivityTimeout();
      // start inactivity time out.
      resetInactivityTimer();
    } catch (RuntimeException e) {
      AppLogger.logException(e, tag, "Error occur in manageInactivityTimeoutHandler method.");
      Log.e(tag, "Error occur in manageInactivityTimeoutHandler method.", e);
    }
  }

  public void clearShowPinDialog() {
    showPinDialog = false;
  }

  /**
   * Indicate that an activity was just created.
   */
  public void markActivityCreated() {
    AppLogger.log(tag, "onCreateActivity method called.");
    // Consumed by the next onActivityResumed, which then skips the PIN check once.
    activityJustCreated = true;
  }

  /**
   * Start inactivity timer.
   */
  public void startInactivityTimer() {
    // post handler message in thread.
    if (handler != null && inactivityRunnable != null) {
      // Fires once after inactivityTimeoutMs; callers stop the timer first, so at most one post is
      // pending.
      handler.postDelayed(inactivityRunnable, inactivityTimeoutMs);
    } else {
      // When the handler or runnable is missing they are only created, and nothing is posted on
      // this call.
      initInactivityHandler();
    }
  }

  /**
   * Stop inactivity timer.
   */
  public void stopInactivityTimer() {
    // Stop posted handler message in thread.
    if (handler != null && inactivityRunnable != null) {
      // Removes every pending post of this runnable, so a later start begins a fresh countdown.
      handler.removeCallbacks(inactivityRunnable);
    } else {
      initInactivityHandler();
    }
  }

  /**
   * Restart inactivity timer.
   */
  public void restartInactivityTimer() {
    // The preference is reloaded first so a changed timeout applies; a value of 0 leaves the timer
    // stopped.
    loadInactivityTimeout();
    // Restart the timer only when a timeout is set.
    if (inactivityTimeoutMs > 0) {
      stopInactivityTimer();
      startInactivityTimer();
    } else {
      stopInactivityTimer();
    }
  }

  public void setPinSetupPending(boolean pinSetupPending) {
    this.pinSetupPending = pinSetupPending;
  }

  public void setLoginRequired(boolean loginRequired) {
    this.loginRequired = loginRequired;
  }

  public void setVuiEnabled(boolean vuiEnabled) {
    this.vuiEnabled = vuiEnabled;
  }

  public void setSpeechAnywhereOpened(boolean speechAnywhereOpened) {
    this.speechAnywhereOpened = speechAnywhereOpened;
  }

  /**
   * Open Speech Anywhere setup.
   *
   * @param organizationID
   *            - organization id of speech anywhere
   * @param userName
   *            - username of the user.
   */
  public final void openSpeechAnywhere(String organizationID, String userName) {
    AppLogger.log(tag, "speechAnywhereSetup() method call start.");
    String clientSecret = "YOUR_PARTNER_GUID";

    String applicationID = "YOUR_APPLICATION_NAME";

    // Opens the shared session only once; later calls only log.
    if (!isSpeechAnywhereOpened()) {
      Session.getSharedSession().open(userName, organizationID, clientSecret, applicationID);
      setSpeechAnywhereOpened(true);
    }

    AppLogger.log(tag, "speechAnywhereSetup() method call end.");
  }
  /**
   * to check Show Pin Dialog.
   **/
  public final void checkShowPinDialog(Activity applicationActivity) {
    AppLogger.log(tag, "needToShowDialog method call start.");
    try {
      // Idle time since the last touch. Example: with a timeout of 300000 ms and a last touch
      // 120000 ms ago, 120000 < 300000, so the timer restarts for a full period and no dialog
      // appears. At 300000 or more, or with a timeout of 0, showPinDialog runs.
      long inactivityTime = System.currentTimeMillis() - lastInteractionTime;
      if (inactivityTimeoutMs == 0 || inactivityTime >= inactivityTimeoutMs) {
        showPinDialog(applicationActivity);
      } else {
        resetInactivityTimer();
      }
      // Runs in both branches; it acts only when the dialog is visible and no biometric prompt is
      // pending.
      checkBiometricAuthDialog(pinDialog);
    } catch (RuntimeException e) {
      AppLogger.logException(e, tag, "Error occur in needToShowDialog method.");
      Log.e(tag, "Error occur in needToShowDialog method.", e);
    }
    AppLogger.log(tag, "needToShowDialog method call end.");
  }

  public void setBiometricAuthRequired(boolean biometricAuthRequired) {
    this.biometricAuthRequired = biometricAuthRequired;
  }

  /**
   * Load inactivity timeout in milliseconds.
   **/
  public void loadInactivityTimeout() {
    // The preference holds a position in SpinnerOptions.INACTIVITY_TIMEOUT_SECONDS, not a count of
    // seconds; an unparsable value gives 0, the first entry.
    String inactivityTimeout = PreferenceUtilities.getGeneralString(this, "inactivity_timeout", "0", false);
    int index = AppUtils.parseIntOrZero(inactivityTimeout, tag);
    // The long literal makes the multiplication use long, so a large seconds value does not
    // overflow int.
    inactivityTimeoutMs = SpinnerOptions.INACTIVITY_TIMEOUT_SECONDS[index] * 1000L;
  }

  public final void checkSolteVanEnabled() {
    AppLogger.log(tag, "checkForSolteVanEnabled() method called.");
    // The existing master session is cleared and destroyed before a new one may start, so a
    // re-check never reuses the old session.
    SolteVanSessionUtils.setMasterSessionDetails(null);
    MasterSessionManager.getInstance().destroyMasterSession();
    MasterSessionManager.setInstance(null);
    if (SolteVanSessionUtils.isSolteVanActivated()) {
      // Started on the thread pool with a weak reference to the application context.
      new MasterSessionAsyncTask(new WeakReference<Context>(appContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
  }

  /**
   * Stores the controller and sets its language to US English when it is not null; passing null
   * just clears the field.
   */
  public void setVuiController(VuiController vuiController) {
    this.vuiController = vuiController;

    // Initialize Vui Controller
    if (vuiController != null) {
      // Set the language to US
      vuiController.setLanguage("en-US");
    }
  }

  @TargetApi(Build.VERSION_CODES.M)
  public final void checkScribeEnabled() {
    AppLogger.log(tag, "checkForScribe method call start.");
    try {
      AppUser user = AppState.getInstance().getAppUser();
      // Runs only with a logged-in user and before the session opens; otherwise the stored
      // speech-bar value is left as it is.
      if (user != null && !isSpeechAnywhereOpened()) {
        PracticeSettings practiceSettings = AppState.getInstance().getPracticeSettings();
        // A null practice settings throws here; the catch logs any RuntimeException and the method
        // ends.
        String organizationid = practiceSettings.getSpeechAnywhereOrganizationid();
        if (AppUtils.isSpeechAnywhereEnabled() && !TextUtils.isEmpty(organizationid)) {
          // Example: apu id 7, uid 42, last name X and first name Y give "7_42_X_Y".
          String userName = user.getApu_id() + "_" + user.getUid() + "_"
              + user.getLast_name() + "_" + user.getFirst_name();
          // All three preferences are written before the session is opened.
          PreferenceUtilities.putGeneralString(this, "showSpeechBar", "yes", false);
          PreferenceUtilities.putGeneralString(this, "speechbar_userName", userName, false);
          PreferenceUtilities.putGeneralString(this, "speechbar_organizationid", organizationid, false);
          if (!TextUtils.isEmpty(userName)) {
            openSpeechAnywhere(organizationid, userName);
          }
        } else {
          PreferenceUtilities.putGeneralString(this, "showSpeechBar", "no", false);
        }
        // Re-syncs the field with the preference just written.
        speechBarValue = PreferenceUtilities.getGeneralString(this, "showSpeechBar", "no", false);
      }
    } catch (RuntimeException e) {
      AppLogger.logException(e, tag, "Error in checkForScribe Method");
      Log.e(tag, "Error in checkForScribe method.", e);
    }
    AppLogger.log(tag, "checkForScribe method call end.");
  }

  public void connectMModal(Activity activity) {
    try {
      AppLogger.log(tag, "connectWithMModalSDK() method call start.");
      // loginRequired acts as a guard: while it is true no second login is started.
      if (!EmobileApplication.getInstance().isLoginRequired()) {
        String fdUserName = MMConfig.getMMFdUsername();
        String password = MMConfig.getMMPassword();
        if (!TextUtils.isEmpty(fdUserName) && !TextUtils.isEmpty(password)) {
          // Set before the asynchronous login; the listener's error callback clears it again.
          EmobileApplication.getInstance().setLoginRequired(true);
          PreferenceUtilities.putGeneralString(this.getApplicationContext(), "showMModalSpeechBar", "yes", false);
          // The SDK is initialised once per process, and later connections reuse it.
          if (!MMMobile.isInitialized()) {
            MMMobile.initializeMMMobile(activity, activity.getApplicationContext(), true);
            MMMobile.setLoggingEnabled(false);
            MMMobile.setLoggingEnabledByEncryptedFile();
            AppLogger.log(tag, String.format("connectWithMModalSDK :: mmMobile SDK: %s :: AMCC SDK: %s :: xcalibur SDK: %s"
                , MMMobile.getVersion(), MMMobile.getAmccVersion(), MMMobile.getXCaliburVersion()));
          }

          // Built from the static MMConfig values that checkMModalEnabled copied in.
          MMServerConnection mmServerConnection = new MMServerConnection(MMConfig.getMMBaseEndpoint(),
                  MMConfig.getMMLoginName(), MMConfig.getMMPassword(), MMConfig.getMMLocationName());
          MModalServerLoginTask serverLoginTask = new MModalServerLoginTask(mmServerConnection,
              new WeakReference<Context>(this.getApplicationContext()));
          serverLoginTask.setCallback(mmodalLoginListener);
          // Runs on the thread pool; the outcome arrives at mmodalLoginListener.
          serverLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
        } else {
          PreferenceUtilities.putGeneralString(this.getApplicationContext(), "showMModalSpeechBar", "no", false);
        }
        // Reads back the value just written, so the field matches the preference.
        mmodalSetting = PreferenceUtilities.getGeneralString(this.getApplicationContext(), "showMModalSpeechBar", "no", false);
      }
      AppLogger.log(tag, "connectWithMModalSDK() method call end.");
    } catch (RuntimeException | MMException e) {
      AppLogger.logException(e, tag, "Error in connectWithMModalSDK Method");
      Log.e(tag, "Error in connectWithMModalSDK method.", e);
    }
  }

  public static void setAppContext(Context context) {
    appContext = context;
  }

  /**
   * Configure and connect m-modal when it is enabled.
   **/
  public void checkMModalEnabled() {
    try {
      AppLogger.log(tag, "checkForMModalEnabled() method call start.");

      // When enabled, it copies the practice and user MModal settings into MMConfig, then
      // connects. When disabled, it clears the login and timeout flags and hides the MModal bar.
      if (AppUtils.isMModalEnabled()) {
        PracticeSettings practiceSettings = AppState.getInstance().getPracticeSettings();
        MMConfig.setMMLocationName(practiceSettings.getMMLocationName());
        MMConfig.setMMCDSHome(practiceSettings.getMMCdsHome());
        MMConfig.setMMRecognizerDomain(practiceSettings.getMMRecognizerDomain());
        MMConfig.setMMBaseEndpoint(practiceSettings.getMMBaseEndpoint());
        AppUser appUser = AppState.getInstance().getAppUser();
        // The same user name feeds both the login name and the FD user name.
        MMConfig.setMMLoginName(appUser.getMModalUserName());
        MMConfig.setMMFdUsername(appUser.getMModalUserName());
        MMConfig.setMMPassword(appUser.getMModalPassword());
        // currentActivity is passed to the SDK initialisation; connectMModal skips everything
        // while a login is already marked required.
        connectMModal(currentActivity);
      } else {
        EmobileApplication.getInstance().setLoginRequired(false);
        EmobileApplication.getInstance().setTimeoutPending(false);
        PreferenceUtilities.putGeneralString(appContext, "showMModalSpeechBar", "no", false);
      }
      AppLogger.log(tag, "checkForMModalEnabled() method call end.");
    } catch (RuntimeException e) {
      AppLogger.logException(e, tag, "Error in checkForMModalEnabled Method");
      Log.e(tag, "Error in checkForMModalEnabled method.", e);
    }
  }

  public void setPinDialogShowing(boolean pinDialogShowing) {
    this.pinDialogShowing = pinDialogShowing;
  }

  public void closeVuiController() {
    if (vuiController != null) {
      ((com.ixnotec.speechanywhere.internal.r) vuiController).close();
    }
  }

  public void setTimeoutPending(boolean timeoutPending) {
    this.timeoutPending = timeoutPending;
  }

  public void setMModalSetting(String mmodalSetting) {
    this.mmodalSetting = mmodalSetting;
  }

  /**
   * Reset inactivity timer.
   */
  public final void resetInactivityTimer() {
    // With no timeout nothing is posted; stopping before starting keeps a single pending runnable.
    if (inactivityTimeoutMs > 0) {
      // Off the posted handler message in thread.
      stopInactivityTimer();
      // Posts the inactivity runnable in thread.
      startInactivityTimer();
    }
  }

  /**
   * Ask the pin dialog to check for biometric authentication when it is showing.
   *
   * @param dialog
   *            - Pin Dialog.
   */
  public void checkBiometricAuthDialog(PinDialog dialog) {
    // Skips when there is no dialog, when it is hidden, or when a biometric prompt is already
    // pending, so the prompt is not requested twice.
    if (dialog != null && dialog.isShowing() && !dialog.isBiometricPending()) {
      AppLogger.log(tag, "needToShowBiometricAuthDialog method called.");
      dialog.checkBiometricAuthNeeded();
    }
  }

  /**
   * upgrade Security Provider
   */
  public final void upgradeSecurityProvider(final Context context) {
    // Runs only below API 21; newer devices skip the provider update.
    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      try {
        AppLogger.log(tag, "upgradeSecurityProvider method called.");
        // Installation is asynchronous, and the result arrives at this listener.
        ProviderInstaller.installIfNeededAsync(context, new ProviderInstaller.ProviderInstallListener() {

          @Override
          public void onProviderInstalled() {
            AppLogger.log(getTag(), "onProviderInstalled method called.");
            // do ssl engine to finish updating security provider;
            // try to finalize the ProviderInstaller with
            // sslContext.init()
            try {
              SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
              sslContext.init(null, null, null);
              sslContext.createSSLEngine();
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
              AppLogger.logException(e, getTag(), "Error occur in upgradeSecurityProvider method while initialize ssl engine.");
              Log.e(getTag(), "Error occur in upgradeSecurityProvider method while initialize ssl engine.", e);
            }
          }

          @Override
          public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
            // The error code is formatted into the string resource and shown as a long toast.
            Toast.makeText(context, context.getString(R.string.failed_to_update_device_security_provider, errorCode),
                Toast.LENGTH_LONG).show();
            AppLogger.log(getTag(), "onProviderInstallFailed method called. Error code: " + errorCode);
          }
        });
      } catch (Exception e) {
        // Any exception from starting the install is logged, and startup continues.
        AppLogger.logException(e, tag, "Error occur in upgradeSecurityProvider method.");
        Log.e(tag, "Error occur in upgradeSecurityProvider method.", e);
      }
    }
  }

  public void setPinDialogListener(ActionCallback pinDialogListener) {
    this.pinDialogListener = pinDialogListener;
  }
  
  /**
   * Login callback object: onTextSelected receives an error message and onTextDeselected signals
   * success, as their log texts show.
   */
  public SearchListener mmodalLoginListener = new SearchListener(){

    @Override
    public void onTextSelected(String errorMessage) {
      AppLogger.log(getTag(), "OnMModalServerLoginListener$onErrorOccurred()");
      // On error it clears the login flag so connectMModal may try again, hides the MModal bar and
      // shows the message.
      EmobileApplication.getInstance().setLoginRequired(false);
      PreferenceUtilities.putGeneralString(getApplicationContext(), "showMModalSpeechBar", "no", false);
      setMModalSetting(PreferenceUtilities.getGeneralString(getApplicationContext(), "showMModalSpeechBar", "no", false));
      Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTextDeselected(String customData) {
      AppLogger.log(getTag(), "OnMModalServerLoginListener$onServerConnectionConfigured()");
      // Marks the login as done, so a later connectMModal call skips.
      EmobileApplication.getInstance().setLoginRequired(true);
    }
  };
}
