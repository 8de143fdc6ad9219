/*
 * Runs the screen for a one-to-one video call with a patient on top of the shared VideoCallManager
 * singleton, which reports call events back through the SolteVanCallView methods. onCreate reads
 * the schedule and patient identifier from the intent and builds the views. On Marshmallow or
 * later it asks for camera and then microphone permission before startCall shows a pulsing calling
 * view and starts the call. When the manager adds the publisher view, the screen switches to the
 * video layout, marks the call connected and starts a one-second duration timer; the mic, video,
 * camera and end-call buttons then drive the manager. The callConnected, inForeground, micEnabled
 * and videoEnabled fields are shared by the lifecycle methods, the pin dialog callbacks and the
 * buttons to pause and restore publishing, and ending a call with checkout also posts a status
 * request whose outcome returns through onResult or onError2.
 */
package com.cynelix.emobile.soltevan;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.core.AppLogger;
import app.h2h.H2HHelper;
import app.patientidentifier.PatientIdentifierBinder;
import app.soltevan.SolteVanCallView;
import app.soltevan.VideoCallManager;
import app.ui.widgets.ActionCallback;
import app.util.AppUtils;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.schedule.Schedule;
import com.cynelix.emobile.pojo.soltevan.StatusCheckOutResponse;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.opentok.android.Publisher;
import com.opentok.android.Subscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the call view callbacks, button clicks, request results and pin dialog callbacks in
 * one object, so the same instance is registered with the call manager, the buttons, RequestTask
 * and the application.
 */
public class SolteVanVideoCallActivity
        extends ParentActivity
        implements SolteVanCallView, View.OnClickListener, TaskCallback, ActionCallback {

    public static final String TAG = SolteVanVideoCallActivity.class.getSimpleName();

    /**
     * View references found in initializeViews; onDestroy sets them back to null, and several
     * methods check for null before using them.
     */
    public RelativeLayout endCallLayout = null, callControlsLayout = null;
    public RelativeLayout publisherContainer = null, subscriberContainer = null;
    public LinearLayout upperBackShadow = null, lowerBackShadow = null;
    public ImageButton endCallButton = null, micButton = null, switchCameraButton = null, videoEnableButton = null;
    /**
     * Encounter read from the intent extra. It may be null when the extra is missing, and in that
     * case the checkout option is not offered in endVideoCall.
     */
    public Schedule schedule;
    /**
     * Set to StatusCheckOutResponse.class once a checkout request has been started; onError2 reads
     * it to decide whether a failure shows a toast.
     */
    public Class expectedResponseType;
    public String patientName;
    /**
     * True between onResume and onPause, and again after onReset until onConfirm; it gates whether
     * publishing is restored or turned off.
     */
    public boolean inForeground;
    /**
     * Process-wide manager from getInstance. It can hold a listener other than this screen, which
     * is why onDestroy checks before unregistering.
     */
    public VideoCallManager callManager;
    public PatientIdentifierDetail patientIdentifier;
    public Map<String, String> patientDetails;
    /**
     * Created with the activity on the UI thread, so timer ticks run there; onDestroy sets it to
     * null and both timer helpers check for that.
     */
    public Handler handler = new Handler();
    public View profilePicBackground = null;
    public AnimatorSet callingAnimator = null;
    /**
     * Desired local publishing states. Both start false, addSubscriberView sets them true, the
     * toggles flip them, and startBroadcasting replays them after a pause.
     */
    public boolean micEnabled = false;
    public boolean videoEnabled = false;
    /**
     * Whether the overlay controls are shown; flipped by tapping the video area through
     * videoClickListener.
     */
    public boolean controlsVisible = true;
    /**
     * Set true only in addPublisherView and cleared by startCall, endCall, hideCallControls and
     * onCallEnded; it decides whether end call asks for confirmation and whether pausing or
     * resuming touches publishing.
     */
    public boolean callConnected = false;

    /**
     * Incremented before formatting, so the first tick shows 1.
     */
    public int elapsedSeconds = 0;
    public TextView callTimerView;
    /**
     * Self-rescheduling tick: startCallDurationTimer posts it after 100 ms, then each run reposts
     * it one second later, so it shows 1 at about 0.1 s, 2 at about 1.1 s and so on. It stops once
     * callTimerView is null, which onDestroy sets before it nulls the handler.
     */
    public Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (callTimerView != null) {
                    callTimerView.setText(H2HHelper.formatClock(++elapsedSeconds));
                    // drop any pending tick before scheduling the next one
                    stopCallDurationTimer();
                    // postAtTime measures against the uptime clock, so adding 1000 to
                    // SystemClock.uptimeMillis schedules the next tick one second from now.
                    handler.postAtTime(timerTask, SystemClock.uptimeMillis() + 1000);
                }
            } catch (Exception e) {
                AppLogger.logError(e, TAG, "Error occur in Runnable$run method.");
                Log.e(TAG, "Error occur in Runnable$run method.", e);
            }
        }
    };

    /**
     * Attached to the video call view in showVideoCallView; a tap toggles the overlay controls,
     * but only once the manager has a publisher.
     */
    public View.OnClickListener videoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (callManager.getPublisher() != null) {
                    controlsVisible = !controlsVisible;
                    updateCallControlsVisibility();
                }
            } catch (RuntimeException re) {
                AppLogger.logError(re, TAG, "Error occur in onViewClick$onClick method.");
                Log.e(TAG, "Error occur in onViewClick$onClick method.", re);
                controlsVisible = true;
                updateCallControlsVisibility();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            AppLogger.logDebug(TAG, "onCreate method called.");
            setContentView(R.layout.activity_tele_visit_video_call);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            ((EmobileApplication) getApplication()).setPinDialogListener(this);

            // loadIntentExtras returns false only for a null intent; missing extras still load as
            // nulls and defaults.
            boolean load = loadIntentExtras(getIntent());
            if (!load) {
                Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
                closeScreen();
            }

            // Must be set before checkPermissions or startCall, both of which reach the manager.
            callManager = VideoCallManager.getInstance();

            initializeViews();

            // Below Marshmallow, permissions are granted at install time, so the call starts at
            // once; otherwise startCall waits for the permission chain.
            if (AppUtils.isMarshmallowOrAbove()) {
                checkPermissions();
            } else {
                startCall();
            }
        } catch (Exception e) {
            AppLogger.logError(e, TAG, "Error occur in onCreate method.");
            Log.e(TAG, "Error occur in onCreate method.", e);
            closeScreen();
        }
    }

    @Override
    public void onDestroy() {
        // The manager is shared, so this screen unregisters only when it is still the listener;
        // clearing the listener unconditionally would also detach any other listener.
        if (callManager != null && callManager.viewListener == this) {
            callManager.setViewListener(null);
        }
        endCallLayout = null;
        callControlsLayout = null;
        publisherContainer = null;
        subscriberContainer = null;
        upperBackShadow = null;
        lowerBackShadow = null;
        endCallButton = null;
        micButton = null;
        switchCameraButton = null;
        videoEnableButton = null;
        callTimerView = null;
        // Once the handler is null, the timer helpers skip it; a tick still pending does nothing
        // because callTimerView is already null.
        handler = null;
        schedule = null;
        expectedResponseType = null;
        patientName = null;
        profilePicBackground = null;
        // The pulse repeats forever, so it has to be cancelled here if the call never connected.
        if (callingAnimator != null) {
            callingAnimator.cancel();
        }
        callingAnimator = null;
        patientIdentifier = null;
        patientDetails = null;
        super.onDestroy();
    }

    /**
     * The back key does not leave the call; the screen is left through closeScreen instead.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.logDebug(TAG, "onPause method called.");
        // inForeground is cleared before stopBroadcasting, because that method only stops
        // publishing when the screen is not in the foreground.
        inForeground = false;
        stopBroadcasting();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        AppLogger.logDebug(TAG, "onRequestPermissionsResult method called.");
        handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.logDebug(TAG, "onResume method called.");
        // Set before startBroadcasting, which only republishes when inForeground is true.
        inForeground = true;
        startBroadcasting();
    }

    /**
     * Only logs; the connected state is set in addPublisherView instead.
     */
    @Override
    public void onCallStarted() {
        AppLogger.logDebug(TAG, "onConnectionCreated method called.");
    }

    @Override
    public void onCallEnded() {
        AppLogger.logDebug(TAG, "onConnectionDestroyed method called.");
        // The disconnect toast appears only if the publisher view had been added; a call that
        // never connected closes without a message.
        if (callConnected) {
            showToast(getString(R.string.you_have_been_disconnected_with_the_patient));
        }
        callConnected = false;

        stopCallDurationTimer();
        closeScreen();
        // finish only schedules destruction, so this still runs; onDestroy then finds no listener
        // of its own to remove.
        VideoCallManager.getInstance().setViewListener(null);
    }

    @Override
    public void onReset() {
        AppLogger.logDebug(TAG, "onPinDialogDismiss method called.");
        inForeground = true;
        startBroadcasting();
    }

    /**
     * Mirrors onPause: it stops publishing audio and video but keeps micEnabled and videoEnabled
     * for later.
     */
    @Override
    public void onConfirm() {
        AppLogger.logDebug(TAG, "onPinDialogShow method called.");
        inForeground = false;
        stopBroadcasting();
    }

    @Override
    public void onReconnected() {
        AppLogger.logDebug(TAG, "onVideoDataReceived method called.");

    }

    @Override
    public void onReconnecting() {
        AppLogger.logDebug(TAG, "onSessionStreamDropped method called.");
    }

    /**
     * Only warns with a toast; the call continues.
     */
    @Override
    public void onTimeout() {
        AppLogger.logDebug(TAG, "onVideoDisableWarning method called.");
        showToast(getString(R.string.subscriber_video_poor_connection_msg));
    }

    @Override
    public void onVideoDisableWarningLifted() {
        AppLogger.logDebug(TAG, "onVideoDisableWarningLifted method called.");
    }

    /**
     * Turns both local flags on, so the first mic or video press turns that publishing off. A
     * subscriber whose stream has no video gets the placeholder instead of its view.
     */
    @Override
    public void addSubscriberView(Subscriber subscriber) {
        AppLogger.logDebug(TAG, "onSubscriberConnected method called.");
        videoEnabled = true;
        micEnabled = true;
        // Nothing is attached after onDestroy has cleared the container.
        if (subscriberContainer != null) {
            if (subscriber.getStream().hasVideo()) {
                subscriberContainer.addView(subscriber.getView(),
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT));
                subscriberContainer.setVisibility(View.VISIBLE);
            } else {
                // The placeholder replaces the subscriber container, which is removed from the
                // layout.
                findViewById(R.id.viewSubscriberVideoDisable).setVisibility(View.VISIBLE);
                subscriberContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This is where the call counts as connected: the video layout replaces the calling view and
     * the duration timer starts.
     */
    @Override
    public void addPublisherView(Publisher publisher) {
        AppLogger.logDebug(TAG, "onPublisherStreamCreated method called.");
        if (publisherContainer != null) {
            publisherContainer.addView(publisher.getView(),
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        callConnected = true;
        showVideoCallView();
        startCallDurationTimer();
    }

    @Override
    public void showCallControls() {
        AppLogger.logDebug(TAG, "onSessionStreamReceived method called.");
    }

    @Override
    public void switchCamera() {
        AppLogger.logDebug(TAG, "onSessionConnected method called.");
    }

    /**
     * Only clears callConnected, so a later end-call press ends the call without confirmation and
     * pausing no longer changes publishing.
     */
    @Override
    public void endCall() {
        AppLogger.logDebug(TAG, "onPublisherStreamDestroyed method called.");
        callConnected = false;
    }

    @Override
    public void showVideoView() {
        AppLogger.logDebug(TAG, "onSessionError method called.");
    }

    /**
     * Shows the video-disabled placeholder and hides the subscriber view; showErrorMessage
     * reverses both.
     */
    @Override
    public void showStatusMessage(String message) {
        AppLogger.logDebug(TAG, "onVideoDisabled method called.");
        findViewById(R.id.viewVideoDisable).setVisibility(View.VISIBLE);
        if (subscriberContainer != null) {
            subscriberContainer.setVisibility(View.GONE);
        }
        showToast(getString(R.string.subscriber_video_disable_msg));
    }

    @Override
    public void hideVideoView() {
        AppLogger.logDebug(TAG, "onSessionDisconnected method called.");
    }

    /**
     * Hides the video-disabled placeholder and shows the subscriber view again.
     */
    @Override
    public void showErrorMessage(String message) {
        AppLogger.logDebug(TAG, "onVideoEnabled method called.");
        findViewById(R.id.viewVideoDisable).setVisibility(View.GONE);
        if (subscriberContainer != null) {
            subscriberContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A toast appears only for a null message after a checkout request; other errors are ignored
     * here. onResult and handleStatusCheckOutResponse pass null when they catch an exception.
     */
    @Override
    public void onError2(String message) {
        try {
            if (message == null && expectedResponseType == StatusCheckOutResponse.class) {
                Toast.makeText(this, "Error while set status checkout.", Toast.LENGTH_SHORT).show();
                AppLogger.logDebug(TAG, "Error while set status checkout.");
                Log.e(TAG, "Error while set status checkout.");
            }
        } catch (RuntimeException re) {
            AppLogger.logError(re, TAG, "Error occur in onFailure method.");
            Log.e(TAG, "Error occur in onFailure method.", re);
        }
    }

    @Override
    public void mutePublisher() {
        AppLogger.logDebug(TAG, "onSubscriberDisconnected method called.");
    }

    @Override
    public void toggleMicrophone() {
        AppLogger.logDebug(TAG, "onSubscriberError method called.");
    }

    /**
     * Only clears callConnected, with the same effect as endCall.
     */
    @Override
    public void hideCallControls() {
        AppLogger.logDebug(TAG, "onPublisherError method called.");
        callConnected = false;
    }

    /**
     * Shared click handler. The end-call button gets it in showCallingView and the other three
     * buttons in showVideoCallView, so those three respond only after connection.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtnEndCall:
                onEndCallClicked();
                break;
            case R.id.iBtnMic:
                toggleMic();
                break;
            case R.id.iBtnSwitchCamera:
                flipCamera();
                break;
            case R.id.iBtnVideoEnable:
                toggleVideo();
                break;
            default:
                break;
        }
    }

    /**
     * Only StatusCheckOutResponse results are handled; results of any other type are dropped.
     */
    @Override
    public void onResult(Object result) {
        try {
            if (result instanceof StatusCheckOutResponse) {
                StatusCheckOutResponse response = (StatusCheckOutResponse) result;
                handleStatusCheckOutResponse(response);
            }
        } catch (RuntimeException re) {
            AppLogger.logError(re, TAG, "Error occur in onSuccess method.");
            Log.e(TAG, "Error occur in onSuccess method.", re);
            // Once a checkout request has been started, this null report shows the checkout error
            // toast.
            onError2(null);
        }
    }

    /**
     * Asks for the camera first with code 101, and for the microphone with code 106 only once the
     * camera is held; the call starts here only when both are already granted. Results continue in
     * handlePermissionResult.
     */
    public final void checkPermissions() {
        AppLogger.logDebug(TAG, "checkForPermissions method called.");
        ((EmobileApplication) getApplication()).resetShowPinDialog();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, 101);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO}, 106);
        } else {
            startCall();
        }
    }

    /**
     * Every exit reports RESULT_OK to the caller, including failures and a denied permission.
     */
    public final void closeScreen() {
        AppLogger.logDebug(TAG, "closeScreen method called.");
        setResult(RESULT_OK);
        ((EmobileApplication) getApplication()).resetShowPinDialog();
        finish();
    }

    public final void handlePermissionResult(int requestCode, @NonNull String[] permissions,
                                             @NonNull int[] grantResults) {
        try {
            AppLogger.logDebug(TAG, "handlePermissionResult method called.");
            ((EmobileApplication) getApplication()).resetShowPinDialog();
            // The codes match those used in checkPermissions and handleCameraPermissionResult;
            // other codes are ignored.
            switch (requestCode) {
                case 101:
                    handleCameraPermissionResult(permissions, grantResults);
                    break;
                case 106:
                    handleRecordAudioPermissionResult(permissions, grantResults);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            AppLogger.logError(e, TAG, "Error occur in handlePermissionResult method.");
            Log.e(TAG, "Error occur in handlePermissionResult method.", e);
        }
    }

    /**
     * A granted camera permission always chains into the microphone request, even when the
     * microphone is already granted, in which case the system answers without showing a prompt.
     */
    public final void handleCameraPermissionResult(@NonNull String[] permissions,
                                                   @NonNull int[] grantResults) {
        AppLogger.logDebug(TAG, "checkIfCameraPermissionGranted method called.");
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // permission was granted

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO}, 106);
        } else {
            // permission denied
            int stringId = ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA) ? R.string.h2h_camera_permission_required :
                                      R.string.h2h_camera_permission_rationale;
            // shouldShowRequestPermissionRationale is true after a plain denial and false, for
            // example, after the user chose not to be asked again, so the two cases get different
            // messages.
            showPermissionDeniedDialog(stringId);
        }
    }

    /**
     * Only a single granted result starts the call; an empty array from a cancelled request takes
     * the denied branch.
     */
    public final void handleRecordAudioPermissionResult(@NonNull String[] permissions,
                                                        @NonNull int[] grantResults) {
        AppLogger.logDebug(TAG, "checkIfRecordAudioPermissionGranted method called.");
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // permission was granted
            startCall();
        } else {
            // permission denied
            int stringId = ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.RECORD_AUDIO) ? R.string.h2h_record_audio_permission_required :
                                      R.string.h2h_record_audio_permission_rationale;
            showPermissionDeniedDialog(stringId);
        }
    }

    /**
     * Pressing OK closes the screen; the dialog offers no retry.
     */
    public final void showPermissionDeniedDialog(int stringId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.AppCompatAlertDialogStyle));
        builder.setTitle(R.string.permission_required);
        builder.setMessage(stringId);
        // The dialog is dismissed before closeScreen finishes the activity.
        builder.setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
            dialog.dismiss();
            closeScreen();
        });
        builder.create().show();
    }

    /**
     * Before connection the call ends at once with "2"; once connected, the user confirms in
     * endVideoCall.
     */
    public final void onEndCallClicked() {
        AppLogger.logDebug(TAG, "clickOnEndCall method called.");
        if (callConnected) {
            endVideoCall();
        } else {
            callManager.endCall("2");
        }
    }

    /**
     * Only logs the outcome; a non-success status does not change the screen.
     */
    public final void handleStatusCheckOutResponse(StatusCheckOutResponse response) {
        try {
            if ("success".equalsIgnoreCase(response.getStatus())) {
                AppLogger.logDebug(TAG, "handleStatusCheckOutAPIResponse :: Status success found.");
            } else {
                AppLogger.logDebug(TAG,
                        "handleStatusCheckOutAPIResponse :: Status other then success found" +
                        " :: Error Message : " + AppUtils.defaultIfEmpty(response.getMessage(), ""));
            }
        } catch (RuntimeException re) {
            AppLogger.logError(re, TAG, "Error occur in handleStatusCheckOutAPIResponse method.");
            Log.e(TAG, "Error occur in handleStatusCheckOutAPIResponse method", re);
            onError2(null);
        }
    }

    /**
     * The button background is transparent while micEnabled is true. The manager is always updated,
     * even when micButton is null.
     */
    public final void toggleMic() {
        AppLogger.logDebug(TAG, "enableDisableMic method called.");
        // The flag flips only when the button exists, so with no button the manager is sent the
        // unchanged state.
        if (micButton != null) {
            micEnabled = !micEnabled;
            micButton.setBackgroundResource(
                    micEnabled ? android.R.color.transparent :
                            R.drawable.ic_call_control_icon_bg);
            micButton.setImageResource(micEnabled ? R.drawable.ic_mic : R.drawable.ic_mic_off);
        }
        callManager.setPublishAudio(micEnabled);
    }

    /**
     * Follows the same pattern as toggleMic. Example: after addSubscriberView sets videoEnabled
     * true, one press sets it false, shows the videocam-off icon on the tinted background and
     * stops publishing video.
     */
    public final void toggleVideo() {
        AppLogger.logDebug(TAG, "enableDisableVideo method called.");
        if (videoEnableButton != null) {
            videoEnabled = !videoEnabled;
            videoEnableButton.setBackgroundResource(
                    videoEnabled ? android.R.color.transparent :
                            R.drawable.ic_call_control_icon_bg);
            videoEnableButton.setImageResource(videoEnabled ? R.drawable.ic_videocam : R.drawable.ic_videocam_off);
        }
        callManager.setPublishVideo(videoEnabled);
    }

    /**
     * Posts the checkout with the session values from ServerConfig, the encounter and patient ids
     * and the current time; the result returns through onResult or onError2. Failures while the
     * request is being built are only logged.
     */
    public final void callStatusCheckOut() {
        try {
            AppLogger.logDebug(TAG, "callStatusCheckOutWebAPI method called.");
            Map<String, String> params = new HashMap<>();
            params.put("request_url", ServerConfig.getSessionKey());
            params.put("uid", ServerConfig.getUserName());
            params.put("access_token", ServerConfig.getDeviceToken());
            // Needs a non-null schedule; endVideoCall only offers checkout when it has one, and a
            // null here would be caught below.
            params.put("encId", Long.toString(schedule.getEncounterId()));
            params.put("patientId", Integer.toString(schedule.getPatientId()));
            params.put("time",
                    DateHelper.getInstance()
                            .formatDate(new Date(), DateHelper.ECWDATEFORMATS.FORMAT_6));
            HTTPRequestWrapper requestWrapper = RequestBuilder.buildStatusCheckOutRequest(params,
                    HTTPRequestWrapper.RequestType.POST,
                    HTTPRequestWrapper.ResponseType.JSON);
            RequestTask requestTask = new RequestTask(this,
                    this,
                    null,
                    requestWrapper);
            requestTask.execute(StatusCheckOutResponse.class);
            // Recorded so that onError2 can tell a failed checkout from other errors.
            expectedResponseType = StatusCheckOutResponse.class;
        } catch (Exception e) {
            Log.e(TAG, "Error occur in callStatusCheckOutWebAPI method.", e);
            AppLogger.logError(e, TAG, "Error occur in callStatusCheckOutWebAPI method.");
        }
    }

    /**
     * Offers end call and cancel, plus end-with-checkout when the encounter status is not CHK.
     */
    public final void endVideoCall() {
        AppLogger.logDebug(TAG, "endVideoCall method called.");
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.end_call_dialog_title);
        builder.setMessage(R.string.end_call_dialog_message);
        builder.setPositiveButton(R.string.end_call, (dialog, id) -> {
            callManager.endCall("2");
            dialog.dismiss();
        });

        // The status is compared with CHK ignoring case.
        if (schedule != null && !"CHK"
                .equalsIgnoreCase(AppUtils.defaultIfEmpty(schedule.getStatus(), ""))) {
            builder.setNegativeButton(R.string.end_call_with_checkout, (dialog, which) -> {
                // The call is ended with "3" before the checkout request is sent.
                callManager.endCall("3");
                callStatusCheckOut();
                dialog.dismiss();
            });
        }

        // Cancel only closes the dialog and leaves the call running.
        builder.setNeutralButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Waits 50 ms on a new Handler created on the UI thread, then cycles the camera and spins the
     * button.
     */
    public final void flipCamera() {
        AppLogger.logDebug(TAG, "flipCamera method called.");
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            callManager.cycleCamera();
            flipAnimation(switchCameraButton);
        }, 50);
    }

    /**
     * Both top-level views start hidden; showCallingView later reveals the calling view, and
     * showVideoCallView reveals the video view.
     */
    public final void initializeViews() {
        AppLogger.logDebug(TAG, "initializeViews method called.");
        publisherContainer = findViewById(R.id.publisher_container);
        subscriberContainer = findViewById(R.id.subscriber_container);
        upperBackShadow = findViewById(R.id.llCallControlsUpperBackShadow);
        lowerBackShadow = findViewById(R.id.llCallControlsLowerBackShadow);
        profilePicBackground = findViewById(R.id.viewProfilePicBG);
        endCallLayout = findViewById(R.id.rlEndCall);
        callControlsLayout = findViewById(R.id.rlCallControls);
        endCallButton = findViewById(R.id.iBtnEndCall);
        micButton = findViewById(R.id.iBtnMic);
        switchCameraButton = findViewById(R.id.iBtnSwitchCamera);
        videoEnableButton = findViewById(R.id.iBtnVideoEnable);
        callTimerView = findViewById(R.id.tvCallTimerVideoCall);
        findViewById(R.id.rlCallingView).setVisibility(View.GONE);
        findViewById(R.id.rlVideoCallView).setVisibility(View.GONE);
    }

    /**
     * Replays the saved mic and video states only when the screen is in the foreground, the call
     * is connected and no pin dialog is showing; resuming before connection therefore does
     * nothing.
     */
    public final void startBroadcasting() {
        AppLogger.logDebug(TAG, "startAudioVideoBroadcasting method called.");
        if (inForeground && callConnected &&
            !((EmobileApplication)getApplication()).isPinDialogShowing()) {
            AppLogger.logDebug(TAG, "startAudioVideoBroadcasting :: Need to start broadcasting.");
            callManager.setPublishAudio(micEnabled);
            callManager.setPublishVideo(videoEnabled);
        }
    }

    /**
     * The first tick runs after 100 ms; timerTask then reschedules itself every second.
     */
    public final void startCallDurationTimer() {
        AppLogger.logDebug(TAG, "startCallDurationTimer method called.");
        if (handler != null && timerTask != null) {
            handler.postDelayed(timerTask, 100);
        }
    }

    /**
     * Missing extras are tolerated: schedule stays null, patientName becomes empty and
     * patientIdentifier stays null, which is still passed to buildDetailMap.
     */
    public final boolean loadIntentExtras(Intent intent) {
        if (intent == null) {
            return false;
        }
        Bundle bundle = intent.getExtras();
        schedule = bundle != null && bundle
                .containsKey("encounter_details") ?
                (Schedule)bundle.getSerializable("encounter_details") : null;
        patientName = schedule != null && schedule.getPatientName() != null ?
                      schedule.getPatientName() : "";
        patientIdentifier = bundle != null &&
                            bundle.containsKey("tag_patient_identifier") ?
                            (PatientIdentifierDetail)bundle
                                    .getParcelable("tag_patient_identifier") :
                            null;
        patientDetails = PatientIdentifierBinder.getInstance()
                .buildDetailMap(patientIdentifier);
        return true;
    }

    /**
     * callConnected is reset and the calling view shown first; the schedule is handed over before
     * startVideoCall, and this screen is registered as listener last.
     */
    public final void startCall() {
        callConnected = false;
        showCallingView();
        callManager.setSchedule(schedule);
        callManager.startVideoCall();
        callManager.setViewListener(this);
    }

    /**
     * Turns publishing off without touching micEnabled or videoEnabled, so startBroadcasting can
     * restore them; it does nothing before connection or while in the foreground.
     */
    public final void stopBroadcasting() {
        AppLogger.logDebug(TAG, "stopAudioVideoBroadcasting method called.");
        if (!inForeground && callConnected) {
            AppLogger.logDebug(TAG, "stopAudioVideoBroadcasting :: Need to stop broadcasting.");
            callManager.setPublishAudio(false);
            callManager.setPublishVideo(false);
        }
    }

    public final void stopCallDurationTimer() {
        if (handler != null && timerTask != null) {
            handler.removeCallbacks(timerTask);
        }
    }

    /**
     * Before connection only the end-call button is wired up, pinned to the bottom of the screen.
     */
    public final void showCallingView() {
        ((TextView) findViewById(R.id.tvPatientNameCallingView))
                .setText(AppUtils.defaultIfEmpty(patientName, ""));

        // Demographics appear only when the detail map has a pt_demographics entry; otherwise the
        // line is removed from the layout.
        if (!AppUtils.isNullOrEmpty(patientDetails) &&
            patientDetails.containsKey("pt_demographics")) {
            ((TextView) findViewById(R.id.tvPatientDemographicsCallingView))
                    .setText(patientDetails.get("pt_demographics"));
            findViewById(R.id.tvPatientDemographicsCallingView).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tvPatientDemographicsCallingView).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.tvCallingStatusCallingView))
                .setText(R.string.call_status_connecting);
        // The pulse starts here and keeps running until showVideoCallView or onDestroy ends it.
        callingAnimator = createCallingAnimation(profilePicBackground);

        findViewById(R.id.rlCallingView).setVisibility(View.VISIBLE);
        findViewById(R.id.rlVideoCallView).setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                endCallLayout.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        endCallLayout.setLayoutParams(params);

        endCallButton.setOnClickListener(this);
        endCallButton.setVisibility(View.VISIBLE);
        endCallLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Moves the controls to the bottom with a 10 pixel margin and stacks the end-call layout above
     * them; passing 0 to addRule removes the bottom alignment set in showCallingView.
     */
    public final void showVideoCallView() {
        try {
            RelativeLayout.LayoutParams callControlParams =
                    (RelativeLayout.LayoutParams) callControlsLayout.getLayoutParams();
            callControlParams.bottomMargin = 10;
            callControlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            RelativeLayout.LayoutParams endCallParams =
                    (RelativeLayout.LayoutParams) endCallLayout.getLayoutParams();
            endCallParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            endCallParams.addRule(RelativeLayout.ABOVE, callControlsLayout.getId());
            endCallLayout.setLayoutParams(endCallParams);
            callControlsLayout.setLayoutParams(callControlParams);
            publisherContainer.setVisibility(View.VISIBLE);
            subscriberContainer.setVisibility(View.VISIBLE);
            callControlsLayout.setVisibility(View.VISIBLE);
            switchCameraButton.setVisibility(View.VISIBLE);
            videoEnableButton.setVisibility(View.VISIBLE);
            micButton.setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tvPatientNameVideoCall))
                    .setText(AppUtils.defaultIfEmpty(patientName, ""));
            findViewById(R.id.tvPatientNameVideoCall).setVisibility(View.VISIBLE);
            if (!AppUtils.isNullOrEmpty(patientDetails) &&
                patientDetails.containsKey("pt_demographics")) {
                ((TextView) findViewById(R.id.tvPatientDemographicsVideoCall))
                        .setText(patientDetails.get("pt_demographics"));
                findViewById(R.id.tvPatientDemographicsVideoCall).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tvPatientDemographicsVideoCall).setVisibility(View.GONE);
            }

            switchCameraButton.setOnClickListener(this);
            videoEnableButton.setOnClickListener(this);
            micButton.setOnClickListener(this);
            upperBackShadow.setVisibility(View.VISIBLE);
            lowerBackShadow.setVisibility(View.VISIBLE);
            callTimerView.setVisibility(View.VISIBLE);

            profilePicBackground.setVisibility(View.GONE);
            // Stops the repeating pulse started in showCallingView.
            if (callingAnimator != null) {
                callingAnimator.end();
            }

            // Only now does tapping the video area toggle the controls.
            findViewById(R.id.rlVideoCallView).setOnClickListener(videoClickListener);
            findViewById(R.id.rlVideoCallView).setVisibility(View.VISIBLE);
            findViewById(R.id.rlCallingView).setVisibility(View.GONE);
        } catch (Exception e) {
            AppLogger.logError(e, TAG,
                    "Error occur in updateViewVisibilityWhenSubscriberConnected method.");
            Log.e(TAG, "Error occur in updateViewVisibilityWhenSubscriberConnected method.", e);
        }
    }

    /**
     * Animates rotationY from 0 to 180 degrees over 500 ms; every press starts again from 0.
     */
    public final void flipAnimation(View view) {
        AppLogger.logDebug(TAG, "flipAnimation method called.");
        if (view == null) {
            AppLogger.logDebug(TAG, "Null view found in flipAnimation method.");
            return;
        }
        ObjectAnimator flipAnimation = ObjectAnimator.ofFloat(view, "rotationY", 0f, 180f);
        flipAnimation.setDuration(500);
        flipAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        flipAnimation.start();
    }

    /**
     * Applies controlsVisible to the shadows, the end-call layout and the control layout together,
     * and asks the manager to toggle its video style on every change.
     */
    private void updateCallControlsVisibility() {
        boolean show = controlsVisible;
        lowerBackShadow.setVisibility((show) ? View.VISIBLE : View.GONE);
        upperBackShadow.setVisibility((show) ? View.VISIBLE : View.GONE);
        endCallLayout.setVisibility((show) ? View.VISIBLE : View.GONE);
        callControlsLayout.setVisibility((show) ? View.VISIBLE : View.GONE);
        callManager.toggleVideoStyle();
    }

    /**
     * Null messages are skipped; toasts use the long duration.
     */
    public final void showToast(String message) {
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds and starts a pulse: scale from 0.65 to 1.0 and alpha from 1 to 0 together over 2000
     * ms, restarting forever. The set's interpolator applies to each child, so at 1 s the view is
     * at scale 0.825 and alpha 0.5.
     */
    public AnimatorSet createCallingAnimation(View view) {
        AnimatorSet set = null;
        try {
            AppLogger.logDebug(TAG, "callRunningAnimation method called.");
            set = new AnimatorSet();
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            List<Animator> animatorList = new ArrayList<>();
            float fromScale = 0.65f, toScale = 1.0f;
            // The capitalised property names still resolve to the view's setScaleX, setScaleY and
            // setAlpha setters.
            ObjectAnimator growX = ObjectAnimator.ofFloat(view, "ScaleX", fromScale, toScale);
            growX.setRepeatCount(ObjectAnimator.INFINITE);
            growX.setRepeatMode(ObjectAnimator.RESTART);
            growX.setDuration(2000);
            animatorList.add(growX);
            ObjectAnimator growY = ObjectAnimator.ofFloat(view, "ScaleY", fromScale, toScale);
            growY.setRepeatCount(ObjectAnimator.INFINITE);
            growY.setRepeatMode(ObjectAnimator.RESTART);
            growY.setDuration(2000);
            animatorList.add(growY);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "Alpha", 1f, 0f);
            alpha.setRepeatCount(ObjectAnimator.INFINITE);
            alpha.setRepeatMode(ObjectAnimator.RESTART);
            alpha.setDuration(2000);
            animatorList.add(alpha);
            set.playTogether(animatorList);
            // A newly built set is not running yet, so this starts it.
            if (!set.isRunning()) {
                set.start();
            }
        } catch (Exception e) {
            AppLogger.logError(e, TAG, "Error occur in callRunningAnimation method.");
            Log.e(TAG, "Error occur in callRunningAnimation method.", e);
            // Returns null on failure; both onDestroy and showVideoCallView check callingAnimator
            // for null before using it.
            return null;
        }
        return set;
    }
}
