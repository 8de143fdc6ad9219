/*
 * Places an outgoing audio or video call to a patient over an OpenTok session and reports how the
 * call ended to a server. Setup runs as a chain: onCreate checks runtime permissions, startH2HCall
 * asks the server for init details, and the success handler stores the call log id, CTS and token
 * and connects the session. Two seconds after the session connects, the patient is paged and a
 * publisher is built. The first patient stream received is subscribed, and once that subscriber
 * connects our stream is published and the timer starts. Every ending path funnels into
 * endCallWithErrorCode, guarded by isCallEnded, which sends one call log update carrying the JSON
 * event log that recordEvent accumulates throughout; that update's response closes the screen.
 */
package com.cynelix.emobile.h2h;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ToneGenerator;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.core.AppLogger;
import app.core.AppState;
import app.h2h.CallParamListener;
import app.h2h.H2HHelper;
import app.camera.CameraPreview;
import app.patientidentifier.PatientIdentifierBinder;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;
import com.google.gson.GsonBuilder;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.module.schedule.camera.PreviewSurfaceView;
import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.h2h.H2HCallInit;
import com.cynelix.emobile.pojo.h2h.H2HCallInitResponse;
import com.cynelix.emobile.pojo.h2h.H2HCallParam;
import com.cynelix.emobile.pojo.h2h.H2HConnectionData;
import com.cynelix.emobile.pojo.h2h.H2HSendCallReqToPtResponse;
import com.cynelix.emobile.pojo.h2h.H2HUpdateCallLogResponse;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.opentok.android.AudioDeviceManager;
import com.opentok.android.BaseAudioDevice;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Handles both H2H audio and video call type.
 */
public class H2HAudioVideoCallActivity extends ParentActivity implements View.OnClickListener, TaskCallback, Session.SessionListener, PublisherKit.PublisherListener, SubscriberKit.SubscriberListener, SubscriberKit.VideoListener, Session.ConnectionListener {

    public static final String logTag = H2HAudioVideoCallActivity.class.getSimpleName();

    /**
     * Computed once when the class loads, and read by getCurrentMethodName to pick the frame of
     * its caller.
     */
    public static final int stackDepth = computeStackDepth();

    /**
     * Display-only seconds counter advanced by durationRunnable; the duration sent to the server
     * is measured from callStartTime instead.
     */
    public int elapsedSeconds = 0;

    /**
     * Copied from callParam in onCreate. The value 2 selects every video path and is logged as
     * "Video"; 1 additionally registers the proximity sensor; any other value follows the audio
     * layout.
     */
    public int callType;

    /**
     * Set true when the publisher is built and flipped by toggleMic, which passes it to the
     * publisher.
     */
    public boolean micEnabled = false;

    /**
     * Starts false and only toggleSpeakerOutput flips it; the audio branch of initializePublisher
     * resets it to false to match the handset output it selects.
     */
    public boolean speakerOn = false;

    /**
     * Becomes true for video calls when the publisher is built, then flipped by toggleVideo.
     */
    public boolean videoEnabled = false;

    /**
     * Set in onConnected and cleared in onDisconnected and the session onError.
     * destroyMasterSession reads it to decide whether it must call onDisconnected itself, because
     * a session that never connected gets no disconnect callback.
     */
    public boolean isSessionConnected = false;

    /**
     * Chooses the call status in onConnectionDestroyed: a patient who never produced a stream
     * counts as having declined.
     */
    public boolean isStreamReceived = false;

    /**
     * Set when the patient's stream drops, so onConnectionDestroyed shows the "ended call" message
     * rather than none.
     */
    public boolean isStreamDropped = false;

    /**
     * Set just before session.publish and cleared on unpublish, so destroyMasterSession never
     * unpublishes a publisher that was never published.
     */
    public boolean isPublishing = false;

    /**
     * Makes destroyMasterSession tear the session down at most once. It also stops
     * onStreamReceived from building a subscriber afterwards; initializeSession resets it.
     */
    public boolean isSessionDestroyed = false;

    /**
     * One-shot guard: the first endCallWithErrorCode sets it and every later call skips the log
     * update. The delayed page in onConnected and onDisconnected also check it.
     */
    public boolean isCallEnded = false;

    /**
     * Set only by the end button; endCallWithErrorCode then suppresses its error toast.
     */
    public boolean userEndedCall = false;

    /**
     * Flipped by each tap on the video view and read by showHideVideoCallPublisherWidget.
     */
    public boolean controlsVisible = true;

    /**
     * While true, the next closeScreen call does nothing except reset this flag, so exactly one
     * close is skipped.
     */
    public boolean closeSuppressed = false;

    /**
     * Renderer scale style, switched between fit and fill on every tap of the video view.
     */
    public String videoStyle = "STYLE_VIDEO_FIT";

    /**
     * Set on the first stream received and never overwritten by later streams. If it is still null
     * when the call ends, the reported duration is 0.
     */
    public Date callStartTime;

    public RelativeLayout audioCallView = null;

    public RelativeLayout videoCallInitView = null;

    public RelativeLayout videoCallView = null;

    public RelativeLayout endCallView = null;

    public RelativeLayout callControlsView = null;

    /**
     * Holds the local camera view; it is bound and filled only for video calls.
     */
    public RelativeLayout publisherContainer = null;

    /**
     * Bound only in updateViewsAfterPushReceived for video calls, where the patient's video view
     * is added.
     */
    public RelativeLayout subscriberContainer = null;

    /**
     * Local front camera preview shown behind the video ringing screen; it is torn down when the
     * subscriber connects or the activity is destroyed.
     */
    public CameraPreview cameraPreview;

    public LinearLayout upperShadowView = null;

    public LinearLayout lowerShadowView = null;

    public TextView patientNameView = null;

    public TextView patientNameVideoView = null;

    /**
     * Points at the audio timer first; for video calls updateViewsAfterPushReceived rebinds it to
     * the video timer, which the duration ticks then update.
     */
    public TextView callTimerView = null;

    /**
     * Rebound in the same way as callTimerView, so showCallStatus writes to whichever layout is
     * current.
     */
    public TextView callingStatusView = null;

    public ImageButton endCallButton = null;

    public ImageButton speakerButton = null;

    public ImageButton micButton = null;

    public ImageButton switchCameraButton = null;

    public ImageButton videoEnableButton = null;

    /**
     * Target of the pulsing animation; the video ringing screen rebinds it to its own background
     * view.
     */
    public View profilePicView = null;

    /**
     * The pulsing animation repeats forever, so whoever replaces or drops this reference ends it
     * first.
     */
    public AnimatorSet runningAnimatorSet = null;

    /**
     * The response class of the most recently started request, used to pick failure log lines
     * and whether a failure closes the screen.
     */
    public Class<?> lastRequestType = null;

    /**
     * Built by initializeSession; the activity is both its session listener and its connection
     * listener.
     */
    public Session session;

    /**
     * Built two seconds after the session connects. It is published only when the subscriber
     * connects, and cleanupPublisher nulls it.
     */
    public Publisher publisher;

    /**
     * Holds at most one subscriber, for the first patient stream received while the session is
     * alive.
     */
    public Subscriber subscriber;

    /**
     * Shared call parameters from H2HHelper. The init response fills in call log id, CTS and
     * token, endCallWithErrorCode adds duration and status, and onDestroy clears the shared copy.
     */
    public H2HCallParam callParam = null;

    /**
     * Connections accepted in onConnectionCreated; each one other than the patient's gets the
     * hangup signal from forceDisconnectOtherConnections.
     */
    public List<Connection> connectionList;

    public AppUser appUser = null;

    /**
     * Timestamped entries added by recordEvent, serialized to JSON and sent as errorText in the
     * call log update.
     */
    public List<Map<String, Object>> eventLog = null;

    /**
     * Created with the constructing thread's looper; durationRunnable reposts itself on it once a
     * second.
     */
    public Handler durationHandler = new Handler();

    /**
     * Runs autoEndRunnable 60 seconds after the init response unless the subscriber connects
     * first.
     */
    public Handler autoEndHandler = new Handler();

    /**
     * Non-null only while the ringing tone plays; stopCallBackTone releases it and sets it back to
     * null.
     */
    public ToneGenerator toneGenerator = null;

    public PatientIdentifierDetail patientIdentifier = null;

    /**
     * Built from the intent's patient identifier; only its "pt_demographics" entry is shown.
     */
    public Map<String, String> patientDemographics = null;

    /**
     * Ticks the on-screen call timer. For example, started 100 ms after the subscriber connects,
     * it shows 00:01-style clock value 1 at 0.1 s, 2 at about 1.1 s, and so on.
     */
    public Runnable durationRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (callTimerView != null) {
                    // Pre-increment, so the first tick already shows one second rather than zero.
                    callTimerView.setText(H2HHelper.formatClock(++elapsedSeconds));
                    // Removes any other queued tick first, so repeated starts cannot leave two
                    // chains counting twice as fast.
                    stopCallDurationTimer();
                    // Schedules the next tick one second of uptime later; the chain stops only
                    // when stopCallDurationTimer removes it or the timer view is gone.
                    durationHandler.postAtTime(durationRunnable, SystemClock.uptimeMillis() + 1000);
                }

            } catch (Exception e) {
                AppLogger.logException(e, logTag, "Error occur in Runnable$run method.");
                Log.e(logTag, "Error occur in Runnable$run method.", e);
            }
        }
    };

    /**
     * Ends the call as not user-initiated, so an unanswered call gets its error toast and call log
     * update through the normal teardown.
     */
    public Runnable autoEndRunnable = new Runnable() {
        @Override
        public void run() {
            endCall(false);
        }
    };

    /**
     * Attached to the video call view only after the subscriber connects; each tap toggles the
     * overlay controls.
     */
    public View.OnClickListener containerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                AppLogger.logDebug(logTag, "onViewClick$onClick method called.");

                // Taps are ignored once the publisher reference is gone, for example after a
                // publisher error.
                if(publisher != null) {
                    controlsVisible = !controlsVisible;

                    showHideVideoCallPublisherWidget();
                }

            } catch (Exception e) {
                AppLogger.logException(e, logTag, "Error occur in onViewClick$onClick method.");
                Log.e(logTag, "Error occur in onViewClick$onClick method.", e);

                // On failure the controls are forced visible, so the end button cannot stay
                // hidden.
                controlsVisible = true;
                showHideVideoCallPublisherWidget();
            }
        }

        // Applies controlsVisible to both shadows, the end button row and the controls row. It
        // also swaps the patient's video between fit and fill on every call, so a tap that hides
        // the controls changes the scaling too.
        public final void showHideVideoCallPublisherWidget() {
            AppLogger.logDebug(logTag, "showHideVideoCallPublisherWidget method called.");

            int visibility = controlsVisible ? View.VISIBLE : View.GONE;

            lowerShadowView.setVisibility(visibility);
            upperShadowView.setVisibility(visibility);
            endCallView.setVisibility(visibility);
            callControlsView.setVisibility(visibility);

            // Without a subscriber renderer only the visibility changes; videoStyle is left as it
            // was.
            if(subscriber != null && subscriber.getRenderer() != null) {
                if("STYLE_VIDEO_FIT".equalsIgnoreCase(videoStyle)) {
                    videoStyle = "STYLE_VIDEO_FILL";
                } else {
                    videoStyle = "STYLE_VIDEO_FIT";
                }

                subscriber.getRenderer().setStyle("STYLE_VIDEO_SCALE", videoStyle);
            }
        }
    };

    // Index in the stack trace of the method that calls getCurrentMethodName.
    private static int computeStackDepth() {
        // The count includes the matching frame, so the result is the index just past this class's
        // first frame. For example, if the trace is [Thread.getStackTrace, computeStackDepth, …],
        // the loop stops at count 2. getCurrentMethodName has the same runtime frames ahead of its
        // own frame, so index 2 there is its caller.
        int stackDepth = 0;
        for (StackTraceElement callClass : Thread.currentThread().getStackTrace()) {
            ++stackDepth;

            if (callClass.getClassName().equals(H2HAudioVideoCallActivity.class.getName())) {
                break;
            }
        }

        return stackDepth;
    }

    /**
     * Static, so it outlives activity instances. handleUpdateCallLogResponse hands it callParam
     * only for a completed call with positive duration.
     */
    public static CallParamListener callLogListener = null;

    public static void setCallLogListener(CallParamListener callLogListener) {
        H2HAudioVideoCallActivity.callLogListener = callLogListener;
    }

    /**
     * Lets outside code make the next closeScreen call a no-op.
     */
    public void setCloseSuppressed(boolean suppressed) { closeSuppressed = suppressed; }

    /**
     * Initial activity life cycle method. Called first when activity is
     * created.
     * @param savedInstanceState -- (Bundle) Saved activity state parameters
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            AppLogger.logDebug(logTag, "onCreate method called.");

            // The layout has to be set before initializeViews looks up its views.
            setContentView(R.layout.activity_h2h_audio_video_call);

            // readIntentExtras returns false only when there is no intent.
            if (!readIntentExtras(getIntent())) {
                closeScreen();
                showToast(getString(R.string.h2h_common_error_msg));
            }

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }

            // Registered with the app state before the call parameters are read.
            AppState.getInstance().registerActivity(this);

            // If no call parameters were stored in H2HHelper, getCallType throws and the catch
            // below closes the screen with the generic error.
            callParam = H2HHelper.getCallParam();
            callType = callParam.getCallType();
            appUser = AppState.getInstance().getCurrentUser();
            // A fresh log per activity, so events from an earlier call never reach this call's log
            // update.
            eventLog = new ArrayList<>();

            // Every call panel starts hidden; later phases reveal the views they need.
            initializeViews();

            // On newer platforms the call waits for runtime permission results; otherwise it
            // starts at once.
            if(AppUtils.isMarshmallowOrAbove()) {
                checkPermissions();
            } else {
                startH2HCall();
            }

        } catch (Exception e) {
            AppLogger.logException(e, logTag, "Error occur in onCreate method.");
            Log.e(logTag, "Error occur in onCreate method.", e);
            closeScreen();
            showToast(getString(R.string.h2h_common_error_msg));
        }
    }

    /**
     * Reads the patient identifier parcel if present, and builds the demographics map from it even
     * when it is null.
     */
    public final boolean readIntentExtras(Intent intent) {
        if (intent == null) return false;
        Bundle extras = intent.getExtras();
        patientIdentifier = (extras != null && extras.containsKey("tag_patient_identifier"))
                ? (PatientIdentifierDetail) extras.getParcelable("tag_patient_identifier")
                : null;
        // Built even for a null identifier; the view code tests the result with isMapEmpty before
        // reading "pt_demographics".
        patientDemographics = PatientIdentifierBinder.getInstance().buildDetailMap(patientIdentifier);
        return true;
    }

    /**
     * Called when activity is destroyed.
     */
    @Override
    public void onDestroy() {
        // Drops views, SDK objects and timers so nothing keeps this activity reachable after it is
        // destroyed.
        super.onDestroy();

        // Clear member variables to ensure nothing is held.
        videoStyle = null;
        callStartTime = null;
        audioCallView = null;
        videoCallInitView = null;
        videoCallView = null;
        endCallView = null;
        callControlsView = null;
        publisherContainer = null;
        subscriberContainer = null;
        upperShadowView = null;
        lowerShadowView = null;
        patientNameView = null;
        patientNameVideoView = null;
        callingStatusView = null;
        callTimerView = null;
        endCallButton = null;
        speakerButton = null;
        micButton = null;
        switchCameraButton = null;
        videoEnableButton = null;
        lastRequestType = null;
        session = null;
        publisher = null;
        subscriber = null;
        callParam = null;
        connectionList = null;
        eventLog = null;

        // Timers are stopped before their handlers and runnables are nulled, because both stop
        // methods do nothing once either is null.
        stopCallDurationTimer();

        stopAutoEndCallTimer();

        durationHandler = null;

        autoEndHandler = null;

        durationRunnable = null;

        autoEndRunnable = null;

        // Passing null follows the SurfaceHolder callback shape; the preview only needs the signal
        // to release the camera.
        if (cameraPreview != null) {
            cameraPreview.surfaceDestroyed(null);
            cameraPreview = null;
        }

        stopCallBackTone();

        // The pulse repeats infinitely, so it has to be ended explicitly.
        if (runningAnimatorSet != null) {
            runningAnimatorSet.end();
            runningAnimatorSet = null;
        }

        // Unregistering is attempted for every call type even though only audio calls of type 1
        // registered the listener.
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null && proximityListener != null) {
            sensorManager.unregisterListener(proximityListener);
        }

        proximityListener = null;

        // Clears the shared parameters so a later call screen cannot reuse this call's values.
        H2HHelper.clearCallParam();

        patientIdentifier = null;
        patientDemographics = null;

    }

    /**
     * Getter of IsSessionConnected.
     *
     * @return boolean -- (boolean) Flag denoting whether the OpenTok session is connected.
     */
    public boolean isSessionConnected() {
        return isSessionConnected;
    }

    /**
     * Back does nothing, so the call leaves this screen only through the end button, timers,
     * session events or the server responses.
     */
    @Override
    public void onBackPressed() { /* Locked on call screen */ }

    /**
     * Click event listener method for View.
     *
     * @param view -- (View) Control which is clicked
     */
    @Override
    public void onClick(View view) {
        // Each button gets this listener only when its phase begins: end call once the init
        // response arrives, the rest once the subscriber connects.
        switch (view.getId()) {
            case R.id.iBtnMic:
                toggleMic();
                break;

            case R.id.iBtnSpeaker:
                toggleSpeakerOutput();
                break;

            case R.id.iBtnEndCall:
                // Passing true marks the ending as user-initiated, which suppresses the error
                // toast in endCallWithErrorCode.
                endCall(true);
                break;

            case R.id.iBtnSwitchCamera:
                flipCamera();
                break;

            case R.id.iBtnVideoEnable:
                toggleVideo();
                break;
        }
    }

    /**
     * Callback method to grant permissions request result.
     *
     * @param requestCode
     *            -- (int) Range of permission request codes made by this app
     * @param permissions
     *            -- (String[]) Array of permissions
     * @param grantResults
     *            -- (int[]) Array of permissions granted
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        AppLogger.logDebug(logTag, "onRequestPermissionsResult method called.");
        handlePermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * TaskCallback handler for successful API response.
     *
     * @param result -- (Object) API response object.
     */
    @Override
    public void onResult(Object result) {
        // Dispatches by the runtime type of the response; any other type is silently ignored.
        try {
            AppLogger.logDebug(logTag, "onSuccess method called.");

            if (result instanceof H2HCallInitResponse) {
                handleCallInitResponse((H2HCallInitResponse) result);

            } else if (result instanceof H2HSendCallReqToPtResponse) {
                handleSendCallRequestResponse((H2HSendCallReqToPtResponse) result);

            } else if (result instanceof H2HUpdateCallLogResponse) {
                handleUpdateCallLogResponse((H2HUpdateCallLogResponse) result);
            }
        } catch (Exception e) {
            Log.e(logTag, "Error occur in onSuccess method.", e);
            AppLogger.logException(e, logTag, "Error occur in onSuccess method.");
            // The exception text goes into the event log before the failure path runs.
            recordEvent(getCurrentMethodName(), String.format(Locale.getDefault(), "API response error found in onSuccess. %nException : %s", e.getLocalizedMessage()), "");
            // A null message makes onError2 use the generic error and decide from lastRequestType
            // whether to close.
            onError2(null);
        }
    }

    @Override
    public void onError2(String message) {
        AppLogger.logDebug(logTag, "onFailure method called.");

        // A null message is replaced by the generic error. lastRequestType picks the log line and
        // whether the screen closes, and it holds whichever request was started last.
        if (message == null) {
            // For example, if the page request was the last one started, a null-message failure
            // logs the paging line, shows the generic text and leaves the call running.
            message = getString(R.string.h2h_common_error_msg);
            if (H2HCallInitResponse.class == lastRequestType) {
                AppLogger.logDebug(logTag, "Fail to fetch H2H call init details");
                Log.e(logTag, "Fail to fetch H2H call init details");

            } else if (H2HSendCallReqToPtResponse.class == lastRequestType) {
                AppLogger.logDebug(logTag, "Fail to send H2H call request to pt");
                Log.e(logTag, "Fail to send H2H call request to pt");

            } else if (H2HUpdateCallLogResponse.class == lastRequestType) {
                AppLogger.logDebug(logTag, "Fail to update H2H call log details");
                Log.e(logTag, "Fail to update H2H call log details");
            }
        }

        // Failures are recorded and shown. A failed init or call log update leaves no call to end,
        // so the screen closes as on their other failures; a failed page keeps the call open.
        recordEvent(getCurrentMethodName(), "API response found in onFailure.", message);
        showToast(message);
        if (H2HCallInitResponse.class == lastRequestType || H2HUpdateCallLogResponse.class == lastRequestType) {
            closeScreen();
        }
    }

    @Override
    public void onConnected(Session session) {
        AppLogger.logDebug(logTag, String.format(Locale.getDefault(), "Session$onConnected -- OpenTok session connected with SessionId: %s :: ConnectionId: %s",session.getSessionId(),session.getConnection().getConnectionId()));
        recordEvent(getCurrentMethodName(), "Session connected with ConnectionId.", session.getConnection().getConnectionId());

        // destroyMasterSession relies on this flag to know that the SDK will deliver
        // onDisconnected itself.
        isSessionConnected = true;

        final Handler handler = new Handler();
        // The page and the publisher wait two seconds; if the call ended in that window (end
        // button or auto-end), neither is started.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isCallEnded) {
                    sendCallRequestToPatient(callParam);
                    showCallStatus(R.string.trying_to_reach_the_patient);
                    initializePublisher();
                }
            }
        }, 2000);
    }

    @Override
    public void onDisconnected(Session session) {
        AppLogger.logDebug(logTag, String.format(Locale.getDefault(), "Session$onDisconnected -- OpenTok session disconnected with SessionId: %s",session.getSessionId()));
        recordEvent(getCurrentMethodName(), "Session disconnected with ConnectionId.", session.getConnection() != null ? session.getConnection().getConnectionId() : "");

        isSessionConnected = false;

        if(!isCallEnded) {
            // Error code 0 and status 6 with no message, so a plain disconnect logs the call
            // without a toast.
            endCallWithErrorCode(0, 6,"", "");
        }
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        AppLogger.logDebug(logTag, String.format(Locale.getDefault(), "Session$onStreamReceived -- OpenTok session stream received with StreamId: %s :: Stream ConnectionId: %s :: Stream Creation Time: %s :: Call Start Time: %s :: SessionId: %s",stream.getStreamId(),stream.getConnection().getConnectionId(),stream.getCreationTime(),new Date(),session.getSessionId()));
        recordEvent(getCurrentMethodName(), String.format(Locale.getDefault(), "Session stream received with Stream ConnectionId: %s :: Stream Creation Time: %s",stream.getConnection().getConnectionId(),stream.getCreationTime()), stream.getStreamId());

        // Only the first stream sets the start time, so a reconnecting stream does not shorten the
        // reported duration.
        if (callStartTime == null) {
            callStartTime = new Date();
        }

        isStreamReceived = true;

        // If didn't get connection id in connection created
        if (callParam != null && TextUtils.isEmpty(callParam.getPatientCallConnectionId())) {
            callParam.setPatientCallConnectionId(stream.getConnection().getConnectionId());
        }

        // Runs again now that the patient connection id may have just been learned, so connections
        // listed earlier get the hangup signal.
        forceDisconnectOtherConnections();

        // Only one subscriber is ever made, and none after the session has been torn down.
        if (subscriber == null && !isSessionDestroyed) {
            initializeSubscriber(stream);
        }
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        AppLogger.logDebug(logTag, String.format(Locale.getDefault(), "Session$onStreamDropped -- OpenTok session stream dropped with StreamId: %s :: Stream ConnectionId: %s :: SessionId: %s",stream.getStreamId(),stream.getConnection().getConnectionId(),session.getSessionId()));
        recordEvent(getCurrentMethodName(), "Session stream dropped.", stream.getStreamId());

        // Connections whose data cannot be parsed are ignored.
        H2HConnectionData h2HConnectionData = H2HHelper.parseConnectionData(stream.getConnection().getData());

        if (h2HConnectionData != null) {
            // Matches a user type 3 connection that is the recorded patient connection, or any
            // such connection while none is recorded yet.
            if (3 == h2HConnectionData.getUserType()
                    && callParam != null
                    && (stream.getConnection().getConnectionId().equalsIgnoreCase(callParam.getPatientCallConnectionId())
                        || TextUtils.isEmpty(callParam.getPatientCallConnectionId()))) {

                // Subscriber disconnect
                isStreamDropped = true;

                // Only the reference is dropped; ending the call is left to onConnectionDestroyed.
                cleanupSubscriber();
            }
        }
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        AppLogger.logDebug(logTag, String.format(Locale.getDefault(), "Session$onError -- OpenTok session failure with Error code: %d :: Error message: %s :: SessionId: %s",opentokError.getErrorCode().getErrorCode(),opentokError.getMessage(),session.getSessionId()));
        recordEvent(getCurrentMethodName(), String.format(Locale.getDefault(), "Session failure with Error code : %d || Error message : %s", opentokError.getErrorCode().getErrorCode(), opentokError.getMessage()), session.getConnection() != null ? session.getConnection().getConnectionId() : "");

        // Cleared before teardown so destroyMasterSession calls onDisconnected itself;
        // endCallWithErrorCode has already run by then, so that second call sends no second log.
        isSessionConnected = false;

        // Error code 7013, status 6 and the generic message.
        destroyMasterSessionWithErrorCode(7013, 6,"", getString(R.string.h2h_common_error_msg));
    }

    @Override
    public void onConnectionCreated(Session session, Connection connection) {
        AppLogger.logDebug(logTag, String.format(Locale.getDefault(), "Session$onConnectionCreated -- OpenTok call connection created with ConnectionId: %s :: SessionId: %s :: My Connection Start Time: %s :: Connection Start Time: %s :: Data: %s",connection.getConnectionId(),session.getSessionId(),session.getConnection().getCreationTime(), connection.getCreationTime(), connection.getData()));
        recordEvent(getCurrentMethodName(), String.format(Locale.getDefault(), "Call connection created with My Connection Start Time: %s :: Connection Start Time: %s", session.getConnection().getCreationTime(), connection.getCreationTime()), connection.getConnectionId());

        // Each branch below needs parsed connection data; connections without it are neither
        // checked nor listed.
        H2HConnectionData h2HConnectionData = H2HHelper.parseConnectionData(connection.getData());

        if (h2HConnectionData != null) {
            // For example, with our CTS 500, a type 3 connection carrying CTS 480 before any
            // patient connection is recorded ends the call with 7012. The same connection with CTS
            // 0 or 500 falls through and is listed.
            if (3 == h2HConnectionData.getUserType()
                    && h2HConnectionData.getCTS() > 0
                    && callParam != null
                    && h2HConnectionData.getCTS() != callParam.getCTS()
                    && TextUtils.isEmpty(callParam.getPatientCallConnectionId())) {
                // Error CTS is different
                recordEvent(getCurrentMethodName(), String.format(Locale.getDefault(),"Error : %s :: Connection Data : %s",getString(R.string.different_timestamp),connection.getData()), connection.getConnectionId());
                destroyMasterSessionWithErrorCode(7012, 6,"", getString(R.string.h2h_common_error_msg));

            } else if (3 != h2HConnectionData.getUserType()
                    && (connection.getCreationTime().getTime() < this.session.getConnection().getCreationTime().getTime())) {
                // Another connection created before ours: the patient is busy.
                recordEvent(getCurrentMethodName(), String.format(Locale.getDefault(), "Error : %s :: Connection Data : %s",getString(R.string.patient_busy_error_msg),connection.getData()), connection.getConnectionId());
                destroyMasterSessionWithErrorCode(7016, 6,"", getString(R.string.h2h_common_error_msg));

            } else {
                // The patient's own connection is listed as well; forceDisconnectOtherConnections
                // skips it by id.
                connectionList.add(connection);

                forceDisconnectOtherConnections();
            }
        }
    }

    @Override
    public void onConnectionDestroyed(Session session, Connection connection) {
        AppLogger.logDebug(logTag, String.format(Locale.getDefault(), "Session$onConnectionDestroyed -- OpenTok call connection destroyed with ConnectionId: %s :: SessionId: %s :: Data: %s",connection.getConnectionId(),session.getSessionId(),connection.getData()));
        recordEvent(getCurrentMethodName(), "Call connection destroyed.", connection.getConnectionId());

        H2HConnectionData h2HConnectionData = H2HHelper.parseConnectionData(connection.getData());

        if (h2HConnectionData != null) {
            // Uses the same patient-connection match as onStreamDropped; departures of other
            // connections only get logged.
            if (3 == h2HConnectionData.getUserType()
                    && callParam != null && (connection.getConnectionId().equalsIgnoreCase(callParam.getPatientCallConnectionId())
                        || TextUtils.isEmpty(callParam.getPatientCallConnectionId()))) {
                // Stopped first so the on-screen timer freezes at the moment the patient left.
                stopCallDurationTimer();

                // Subscriber destroy
                cleanupSubscriber();

                int callStatus;
                String message = null;
                // For example, a video call (type 2) that received a stream ends with status 4, an
                // audio call (type 1) with 3, and an unanswered call with 6 plus the declined
                // message. If the stream was received but never dropped, message stays null and no
                // toast appears.
                if (isStreamReceived) {
                    // Subscribed successfully to stream: status 4 for video, 3 for audio, 6 otherwise
                    if (2 == callType) {
                        callStatus = 4;
                    } else if (1 == callType) {
                        callStatus = 3;
                    } else {
                        callStatus = 6;
                    }

                    if (isStreamDropped) {
                        message = getString(R.string.subscriber_ended_call,callParam.getManagedByName());
                    }
                } else {
                    callStatus = 6;
                    message = getString(R.string.subscriber_declined_call, callParam.getManagedByName());
                }

                // The departing connection's raw data is sent to the server, or an empty string
                // when it has none.
                destroyMasterSessionWithErrorCode(0, callStatus, !TextUtils.isEmpty(connection.getData()) ? connection.getData() : "", message);
            }
        }
    }

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        AppLogger.logDebug(logTag, String.format(Locale.getDefault(), "Publisher$onStreamCreated -- Publisher stream created with StreamId: %s :: Stream ConnectionId: %s",stream.getStreamId(),stream.getConnection().getConnectionId()));
        recordEvent(getCurrentMethodName(), "Publisher stream created.", stream.getStreamId());
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        AppLogger.logDebug(logTag, String.format(Locale.getDefault(), "Publisher$onStreamDestroyed -- Publisher stream destroyed with StreamId: %s :: Stream ConnectionId: %s",stream.getStreamId(),stream.getConnection().getConnectionId()));
        recordEvent(getCurrentMethodName(), "Publisher stream destroyed.", stream.getStreamId());

        // If the destroyed stream is the one we subscribed to, the subscriber goes too; the
        // publisher reference is always dropped.
        if (subscriber != null && subscriber.getStream() != null
                && subscriber.getStream().getStreamId().equalsIgnoreCase(stream.getStreamId())) {
            cleanupSubscriber();
        }

        cleanupPublisher();
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        AppLogger.logDebug(logTag, String.format(Locale.getDefault(), "Publisher$onError -- Publisher connection failure with error. Error code: %d :: Error message: %s :: StreamId: %s",opentokError.getErrorCode().getErrorCode(),opentokError.getMessage(),publisherKit.getStream() != null ? publisherKit.getStream().getStreamId() : ""));
        recordEvent(getCurrentMethodName(), String.format(Locale.getDefault(), "Publisher connection failure with error. Error code: %d :: Error message: %s",opentokError.getErrorCode().getErrorCode(),opentokError.getMessage()),publisherKit.getStream() != null ? publisherKit.getStream().getStreamId() : "");

        // Only the reference is dropped, so the call continues without outgoing media and the
        // toggles stop reaching a publisher.
        cleanupPublisher();
    }

    @Override
    public void onConnected(SubscriberKit subscriberKit) {
        AppLogger.logDebug(logTag, String.format(Locale.getDefault(), "Subscriber$onConnected -- Subscriber connected to stream with StreamId: %s :: Stream ConnectionId: %s",subscriberKit.getStream().getStreamId(),subscriberKit.getStream().getConnection().getConnectionId()));
        recordEvent(getCurrentMethodName(), "Subscriber connected to stream.", subscriberKit.getStream().getStreamId());

        // Stream is connected so publish my stream
        publishStream();

        // Stop the automatic end call timer, so the call does not end automatically.
        stopAutoEndCallTimer();

        // The visible timer starts here, while the reported duration runs from callStartTime, set
        // when the stream was received.
        startCallDurationTimer();

        final Handler handler = new Handler();
        // The in-call layout switch is posted 100 ms later instead of running inside this
        // callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateViewsWhenSubscriberConnected();
            }
        }, 100);
    }

    @Override
    public void onDisconnected(SubscriberKit subscriberKit) {
        // Logging only; the call ends through the connection and session callbacks.
        AppLogger.logDebug(logTag, String.format(Locale.getDefault(), "Subscriber$onDisconnected -- Subscriber disconnected from stream with StreamId: %s :: Stream ConnectionId: %s",subscriberKit.getStream().getStreamId(),subscriberKit.getStream().getConnection().getConnectionId()));
        recordEvent(getCurrentMethodName(), "Subscriber disconnected from stream.", subscriberKit.getStream().getStreamId());
    }

    @Override
    public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
        // Logged only; no cleanup or call ending follows a subscriber error.
        AppLogger.logDebug(logTag, String.format(Locale.getDefault(), "Subscriber$onError -- Subscriber connection failure with error. Error code: %d :: Error message: %s :: StreamId: %s",opentokError.getErrorCode().getErrorCode(),opentokError.getMessage(),subscriberKit.getStream().getStreamId()));
        recordEvent(getCurrentMethodName(), String.format(Locale.getDefault(), "Subscriber connection failure with error. Error code: %d :: Error message: %s",opentokError.getErrorCode().getErrorCode(),opentokError.getMessage()),subscriberKit.getStream().getStreamId());
    }

    @Override
    public void onVideoDisabled(SubscriberKit subscriberKit, String reason) {
        AppLogger.logDebug(logTag, String.format(Locale.getDefault(), "Subscriber$onVideoDisabled -- Subscriber video disabled. Reason: %s",reason));
        recordEvent(getCurrentMethodName(), String.format(Locale.getDefault(), "Subscriber video disabled. Reason: %s",reason),subscriberKit.getStream().getStreamId());

        // A placeholder replaces the patient's video until onVideoEnabled restores it.
        findViewById(R.id.viewVideoDisable).setVisibility(View.VISIBLE);

        if (subscriberContainer != null) {
            subscriberContainer.setVisibility(View.GONE);
        }

        showToast(getString(R.string.subscriber_video_disable_msg));
    }

    @Override
    public void onVideoEnabled(SubscriberKit subscriberKit, String reason) {
        AppLogger.logDebug(logTag, String.format(Locale.getDefault(), "Subscriber$onVideoEnabled -- Subscriber video enabled. Reason: %s",reason));
        recordEvent(getCurrentMethodName(), String.format(Locale.getDefault(), "Subscriber video enabled. Reason: %s",reason),subscriberKit.getStream().getStreamId());

        // Reverses onVideoDisabled: placeholder hidden, patient video shown.
        findViewById(R.id.viewVideoDisable).setVisibility(View.GONE);

        if (subscriberContainer != null) {
            subscriberContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVideoDisableWarning(SubscriberKit subscriberKit) {
        AppLogger.logDebug(logTag, "Subscriber$onVideoDisableWarning -- Subscriber video disable warning received.");
        recordEvent(getCurrentMethodName(), "Subscriber video disable warning received.",subscriberKit.getStream().getStreamId());

        // A warning alone changes no views, only a toast; onVideoDisabled does the hiding if video
        // actually stops.
        showToast(getString(R.string.subscriber_video_poor_connection_msg));
    }

    @Override
    public void onVideoDisableWarningLifted(SubscriberKit subscriberKit) {
        AppLogger.logDebug(logTag, "Subscriber$onVideoDisableWarningLifted -- Subscriber video disable warning lifted.");
        recordEvent(getCurrentMethodName(), "Subscriber video disable warning lifted.",subscriberKit.getStream().getStreamId());
    }

    @Override
    public void onVideoDataReceived(SubscriberKit subscriberKit) {
        AppLogger.logDebug(logTag, "Subscriber$onVideoDataReceived  -- Subscriber video data received.");
        recordEvent(getCurrentMethodName(), "Subscriber video data received.",subscriberKit.getStream().getStreamId());
    }

    /**
     * Handle permission result when requested.
     *
     * @param requestCode -- (int) Range of permission request codes made by this app.
     * @param permissions -- (String[]) Array of permissions.
     * @param grantResults -- (int[]) Array of permissions granted.
     */
    public final void handlePermissionResult(final int requestCode,@NonNull final String[] permissions,@NonNull final int[] grantResults) {
        try {
            AppLogger.logDebug(logTag, "handlePermissionResult method called.");

            ((EmobileApplication) getApplication()).resetShowPinDialog();

            // The codes match those used by checkPermissions and handleCameraPermissionResult: 101
            // for camera, 106 for audio; anything else is ignored.
            switch (requestCode) {
                case 101:
                    // Camera permission result
                    handleCameraPermissionResult(permissions, grantResults);
                    break;

                case 106:
                    // Record audio permission result
                    checkRecordAudioPermissionResult(permissions, grantResults);
                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            AppLogger.logException(e, logTag,
                    "Error occur in handlePermissionResult method.");
            Log.e(logTag, "Error occur in handlePermissionResult method.", e);
        }
    }

    public final void handleCallInitResponse(@NonNull H2HCallInitResponse getH2HCallInitResponse) {
        try {
            AppLogger.logDebug(logTag, "handleGetH2HCallInitResponse method called.");

            // Status is compared case-insensitively; any other status shows the generic error and
            // closes.
            if ("success".equalsIgnoreCase(getH2HCallInitResponse.getStatus())) {
                AppLogger.logDebug(logTag, "onSuccess$getH2HCallInitDetails API status success found.");
                recordEvent(getCurrentMethodName(), "getH2HCallInitDetails API status success found.", "");

                H2HCallInit h2HCallInit = getH2HCallInitResponse.getResponse();

                // If the server reports a call already running, its message is shown and the
                // screen closes without connecting.
                if (h2HCallInit.isCallIsRunning()) {
                    recordEvent(getCurrentMethodName(), "getH2HCallInitDetails API status success found. CallIsRunning: true", "");
                    showToast(h2HCallInit.getRunningCallMsg());
                    closeScreen();
                } else {
                    // Stored before initializeSession, which logs the CTS and call log id, and
                    // connectSession, which needs the token.
                    callParam.setCallLogId(h2HCallInit.getCallLogId());
                    callParam.setCTS(h2HCallInit.getCts());
                    callParam.setToken(h2HCallInit.getToken());

                    updateViewsWhenInitCallFound();

                    initializeSession();

                    // Starts the 60-second unanswered limit only once the session is being set up.
                    startAutoEndCallTimer();
                }

            } else {
                AppLogger.logDebug(logTag,"onSuccess$getH2HCallInitDetails API status is other then success found.");
                recordEvent(getCurrentMethodName(), "getH2HCallInitDetails API status is other then success found.", "");
                showToast(getString(R.string.h2h_common_error_msg));
                closeScreen();
            }

        } catch (Exception e) {
            Log.e(logTag, "Error occur in handleGetH2HCallInitResponse method.", e);
            AppLogger.logException(e, logTag,"Error occur in handleGetH2HCallInitResponse method.");
        }
    }

    public final void handleSendCallRequestResponse(@NonNull H2HSendCallReqToPtResponse sendH2HCallReqToPtResponse) {
        try {
            AppLogger.logDebug(logTag, "handleSendH2HCallReqToPtResponse method called.");

            if ("success".equalsIgnoreCase(sendH2HCallReqToPtResponse.getStatus())) {
                AppLogger.logDebug(logTag,"onSuccess$sendH2HCallRequestToPatient API status success found.");
                recordEvent(getCurrentMethodName(), "sendH2HCallRequestToPatient API status success found.", "");
                // Success starts the ringing tone and, for video, the ringing layout and camera
                // preview.
                updateViewsAfterPushReceived();

            } else {
                AppLogger.logDebug(logTag,"onSuccess$sendH2HCallRequestToPatient API status is other then success found.");
                recordEvent(getCurrentMethodName(), "sendH2HCallRequestToPatient API status is other then success found.", "");
                // Marked ended before endCall, so the teardown's onDisconnected path sends no call
                // log update; the screen closes with the server's message.
                isCallEnded = true;
                endCall(false);
                showToast(sendH2HCallReqToPtResponse.getMessage());
                closeScreen();
            }

        } catch (Exception e) {
            Log.e(logTag, "Error occur in handleSendH2HCallReqToPtResponse method.", e);
            AppLogger.logException(e, logTag,"Error occur in handleSendH2HCallReqToPtResponse method.");
        }
    }

    public final void handleUpdateCallLogResponse(@NonNull H2HUpdateCallLogResponse updateH2HCallLogResponse) {
        try {
            AppLogger.logDebug(logTag, "handleUpdateH2HCallLogResponse method called.");

            // Success and failure are only logged differently; both notify the listener and close.
            if ("success".equalsIgnoreCase(updateH2HCallLogResponse.getStatus())) {
                AppLogger.logDebug(logTag,"onSuccess$updateH2HCallLog API status success found.");

            } else {
                AppLogger.logDebug(logTag,"onSuccess$updateH2HCallLog API status is other then success found.");
            }

            // For example, a video call lasting 42 s has status 4 and duration 42, so the listener
            // gets callParam; a declined call (status 6) or a zero-second call does not.
            if (callLogListener != null &&
                    callParam != null &&
                    (3 == callParam.getCallStatus() || 4 == callParam.getCallStatus())
                    && callParam.getCallDuration() > 0) {
                callLogListener.onCallParamReady(callParam);
            }

            closeScreen();

        } catch (Exception e) {
            Log.e(logTag, "Error occur in handleUpdateH2HCallLogResponse method.", e);
            AppLogger.logException(e, logTag,"Error occur in handleUpdateH2HCallLogResponse method.");
        }
    }

    /**
     * Takes a string resource id and does nothing before the status view is bound.
     */
    public final void showCallStatus(int message) {
        if (callingStatusView != null) {
            callingStatusView.setText(message);
        }
    }

    /**
     * Binds only the views used in every phase and hides them; later phases bind and show the
     * rest.
     */
    public final void initializeViews() {
        AppLogger.logDebug(logTag, "initializeViews method called.");

        audioCallView = findViewById(R.id.rlAudioCallView);
        videoCallInitView = findViewById(R.id.rlVideoCallInitView);
        videoCallView = findViewById(R.id.rlVideoCallView);
        endCallView = findViewById(R.id.rlEndCall);
        callControlsView = findViewById(R.id.rlCallControls);
        endCallButton = findViewById(R.id.iBtnEndCall);
        micButton = findViewById(R.id.iBtnMic);

        audioCallView.setVisibility(View.GONE);
        videoCallInitView.setVisibility(View.GONE);
        videoCallView.setVisibility(View.GONE);
        endCallView.setVisibility(View.GONE);
        callControlsView.setVisibility(View.GONE);
        endCallButton.setVisibility(View.GONE);
        micButton.setVisibility(View.GONE);
    }

    public final void initializeSession() {
        // The token is masked in this log line.
        AppLogger.logDebug(logTag, String.format(Locale.getDefault(), "OpenTok session initializing with call details. SessionId: %s :: API Key: %s :: Token: %s :: Call Type: %s ::  Call Log Id: %s :: CTS: %d :: Portal UID: %d :: Healow UID : %d :: Managed By Healow UID : %d",callParam.getSessionId(),callParam.getApiKey(),"****", (2 == callParam.getCallType()) ? "Video" : "Audio",callParam.getCallLogId(),callParam.getCTS(),callParam.getPatientId(),callParam.getPatientHealowId(),callParam.getManagedHealowId()));

        Map<String, String> data = new HashMap<>(7);
        data.put("apuId", String.valueOf(appUser.getApu_id()));
        data.put("userType", String.valueOf(appUser.getUser_type()));
        data.put("uid", String.valueOf(appUser.getUid()));
        data.put("patientId", String.valueOf(callParam.getPatientId()));
        data.put("cts", String.valueOf(callParam.getCTS()));
        data.put("callLogId", String.valueOf(callParam.getCallLogId()));
        data.put("callType", (2 != callType) ? "Audio" : "Video");
        recordEvent(getCurrentMethodName(), data, callParam.getSessionId());

        // Per-session flags are reset so state from an earlier session cannot affect this one.
        isSessionConnected = false;
        isStreamReceived = false;
        isStreamDropped = false;
        isSessionDestroyed = false;
        callStartTime = null;

        // Reuses the list when it has entries and creates one otherwise; either way it starts
        // empty.
        if(AppUtils.isCollectionEmpty(connectionList)) {
            connectionList = new ArrayList<>();
        }

        connectionList.clear();

        // Initialize Master Session with SessionId
        session = new Session.Builder(this, callParam.getApiKey(), callParam.getSessionId()).build();
        // Listeners are attached before connecting so no early callback is missed.
        session.setSessionListener(this);
        session.setConnectionListener(this);

        connectSession();
    }

    public final void initializePublisher() {
        AppLogger.logDebug(logTag, "Initialize publisher.");
        recordEvent(getCurrentMethodName(), "Publisher initializing.", "");

        try {
            // High resolution at 30 fps is requested; for audio calls video publishing is switched
            // off below.
            publisher = new Publisher.Builder(this).resolution(Publisher.CameraCaptureResolution.HIGH).frameRate(Publisher.CameraCaptureFrameRate.FPS_30).build();
            publisher.setPublisherListener(this);
            ((GLSurfaceView) publisher.getView()).setZOrderOnTop(true);

            // Video calls route audio to the speakerphone and add the local camera view to its
            // container when one is bound.
            if (2 == callType) {
                videoEnabled = true;
                publisher.setPublishAudio(true);
                publisher.setPublishVideo(true);
                publisher.getRenderer().setStyle("STYLE_VIDEO_SCALE", "STYLE_VIDEO_FILL");

                AudioDeviceManager.getAudioDevice().setOutputMode(BaseAudioDevice.OutputMode.SpeakerPhone);

                if (publisherContainer != null) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    publisherContainer.addView(publisher.getView(), layoutParams);
                }
            } else {
                // Audio calls start on the handset earpiece with video off.
                speakerOn = false;
                publisher.setPublishAudio(true);
                publisher.setPublishVideo(false);
                AudioDeviceManager.getAudioDevice().setOutputMode(BaseAudioDevice.OutputMode.Handset);
            }

            micEnabled = true;
        } catch (Exception e) {
            AppLogger.logException(e, logTag, "Error occur in initializePublisher method.");
            Log.e(logTag, "Error occur in initializePublisher method.", e);
            recordEvent(getCurrentMethodName(), String.format(Locale.getDefault(), "Publisher initializing error. %nException : %s", e.getLocalizedMessage()), "");

            // Any failure while building the publisher ends the call with 7014.
            destroyMasterSessionWithErrorCode(7014, 6,"", getString(R.string.h2h_common_error_msg));
        }
    }

    public final void initializeSubscriber(Stream stream) {
        AppLogger.logDebug(logTag, "Initialize subscriber & subscribe to session.");
        recordEvent(getCurrentMethodName(), String.format(Locale.getDefault(),"Subscriber initializing for Stream ID : %s || Stream Connection ID : %s || Stream Start Time : %s", stream.getStreamId(), stream.getConnection().getConnectionId(), stream.getCreationTime()), stream.getStreamId());

        try {
            subscriber = new Subscriber.Builder(this, stream).build();
            subscriber.setSubscriberListener(this);

            subscriber.setSubscribeToAudio(true);
            // Video is subscribed only for video calls; audio is always subscribed.
            subscriber.setSubscribeToVideo(2 == callType);

            if (2 == callType) {
                // The video listener is attached only for video calls, so the video enable/disable
                // callbacks fire only there.
                subscriber.setVideoListener(this);
                subscriber.getRenderer().setStyle("STYLE_VIDEO_SCALE", "STYLE_VIDEO_FIT");

                if (subscriberContainer != null) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    subscriberContainer.addView(subscriber.getView(), layoutParams);
                }
            }

            // Subscribing is what later triggers the subscriber onConnected callback that
            // publishes our stream.
            session.subscribe(subscriber);
        } catch (Exception e) {
            AppLogger.logException(e, logTag, "Error occur in initializeSubscriber method.");
            Log.e(logTag, "Error occur in initializeSubscriber method.", e);
            recordEvent(getCurrentMethodName(), String.format(Locale.getDefault(), "Subscriber initializing error. %nException : %s", e.getLocalizedMessage()), stream.getStreamId());

            // A subscriber failure ends the call with 7015.
            destroyMasterSessionWithErrorCode(7015, 6,"", getString(R.string.h2h_common_error_msg));
        }
    }

    public final void publishStream() {

        recordEvent(getCurrentMethodName(), "Start publisher streaming to session.", "");

        if (session != null && publisher != null) {

            // Set before publishing so a teardown that follows will unpublish.
            isPublishing = true;

            session.publish(publisher);
        }
    }

    /**
     * Registered only for audio calls of type 1, from updateViewsWhenInitCallFound.
     */
    public SensorEventListener proximityListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();

            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // A reading of exactly 0 counts as near; any other reading counts as away.
                if (event.values[0] == 0) {
                    // Near the user: keep the screen on and dim it.
                    lp.flags |= 128;
                    // Brightness 0 is the darkest window override.
                    lp.screenBrightness = 0;
                } else {
                    // Away from the user: keep the screen on with the default brightness.
                    lp.flags |= 128;
                    // -1 removes the brightness override, so the system setting applies again.
                    lp.screenBrightness = -1;
                }

                getWindow().setAttributes(lp);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    public final void startAutoEndCallTimer() {
        AppLogger.logDebug(logTag, "startAutomaticEndCallTimer method called.");

        // Requires both handler and runnable, so it does nothing after onDestroy has nulled them.
        if (autoEndHandler != null && autoEndRunnable != null) {
            // Add a call back duration 1 minute
            autoEndHandler.postDelayed(autoEndRunnable, (60 * 1000));
        }
    }

    public final void stopAutoEndCallTimer() {
        AppLogger.logDebug(logTag, "stopAutomaticEndCallTimer method called.");

        if (autoEndHandler != null && autoEndRunnable != null) {
            // Removes any pending auto-end; harmless when none is queued.
            autoEndHandler.removeCallbacks(autoEndRunnable);
        }
    }

    public final void startCallBackTone() {
        try {
            // Play a ringing tone while the call is placed
            toneGenerator = new ToneGenerator(2 == callType ? 3 : 0, 100);
            toneGenerator.startTone(23);
        } catch (Exception e) {
            AppLogger.logException(e, logTag, "Error occur in startCallBackTone method.");
            Log.e(logTag, "Error occur in startCallBackTone method.", e);

            // On failure anything partly created is released through the normal stop path.
            stopCallBackTone();
        }
    }

    public final void stopCallBackTone() {
        try {
            if (toneGenerator != null) {
                // Released and nulled, so repeated stops are no-ops.
                toneGenerator.stopTone();
                toneGenerator.release();
                toneGenerator = null;
            }

        } catch (Exception e) {
            AppLogger.logException(e, logTag, "Error occur in stopCallBackTone method.");
            Log.e(logTag, "Error occur in stopCallBackTone method.", e);
        }
    }

    public final void startCallDurationTimer() {
        AppLogger.logDebug(logTag, "startCallDurationTimer method called.");

        if (durationHandler != null && durationRunnable != null) {
            // The first tick comes after 100 ms, then once a second.
            durationHandler.postDelayed(durationRunnable, 100);
        }
    }

    public final void stopCallDurationTimer() {

        if (durationHandler != null && durationRunnable != null) {
            durationHandler.removeCallbacks(durationRunnable);
        }
    }

    public final void toggleSpeakerOutput() {
        AppLogger.logDebug(logTag, "changeSpeakerOutput method called.");

        if (speakerButton != null) {
            // The speaker state flips only when the button is bound, but the output mode below is
            // applied on every call from the current state.
            speakerOn = !speakerOn;
            speakerButton.setBackgroundResource(speakerOn ? R.drawable.ic_call_control_icon_bg : android.R.color.transparent);
            speakerButton.setImageResource(speakerOn ? R.drawable.ic_speaker_on : R.drawable.ic_speaker);
        }

        AudioDeviceManager.getAudioDevice().setOutputMode(speakerOn ? BaseAudioDevice.OutputMode.SpeakerPhone : BaseAudioDevice.OutputMode.Handset);
    }

    public final void toggleMic() {
        AppLogger.logDebug(logTag, "enableDisableMic method called.");

        if (micButton != null) {
            // Same pattern: the state flips only with a bound button, and the publisher receives
            // the current value whenever it exists. A highlighted background marks the muted
            // state.
            micEnabled = !micEnabled;
            micButton.setBackgroundResource(micEnabled ? android.R.color.transparent : R.drawable.ic_call_control_icon_bg);
            micButton.setImageResource(micEnabled ? R.drawable.ic_mic : R.drawable.ic_mic_off);
        }

        if (publisher != null) {
            publisher.setPublishAudio(micEnabled);
        }
    }

    public final void toggleVideo() {
        AppLogger.logDebug(logTag, "enableDisableVideo method called.");

        if (videoEnableButton != null) {
            // The button is bound only for video calls, so for other types this only re-applies
            // videoEnabled to the publisher.
            videoEnabled = !videoEnabled;
            videoEnableButton.setBackgroundResource(videoEnabled ? android.R.color.transparent : R.drawable.ic_call_control_icon_bg);
            videoEnableButton.setImageResource(videoEnabled ? R.drawable.ic_videocam : R.drawable.ic_videocam_off);
        }

        if (publisher != null) {
            publisher.setPublishVideo(videoEnabled);
        }
    }

    public final void flipCamera() {
        AppLogger.logDebug(logTag, "flipCamera method called.");

        final Handler handler = new Handler();
        // After a 50 ms delay the camera cycles if a publisher exists; the button animation runs
        // either way.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (publisher != null) {
                    publisher.cycleCamera();
                }
                animateFlip(switchCameraButton);
            }
        }, 50);
    }

    public final void animateFlip(View view) {
        AppLogger.logDebug(logTag, "flipAnimation method called.");

        if (view == null) {
            AppLogger.logDebug(logTag, "Null view found in flipAnimation method.");
            return;
        }

        // Each flip animates from 0 to 180 degrees, so a second flip snaps back to 0 first and
        // rotates again over 500 ms.
        ObjectAnimator flip = ObjectAnimator.ofFloat(view, "rotationY", 0f, 180f);
        flip.setDuration(500);
        flip.setInterpolator(new AccelerateDecelerateInterpolator());
        flip.start();
    }

    public final void closeScreen() {
        AppLogger.logDebug(logTag, "closeScreen method called.");
        // For example, after setCloseSuppressed(true), the first closeScreen only clears the flag
        // and the second one finishes the activity.
        if(!closeSuppressed) {
            ((EmobileApplication) getApplication()).resetShowPinDialog();
            finish();
        } else {
            closeSuppressed = false;
        }
    }

    public final void showToast(String message) {
        // A null message, such as onConnectionDestroyed's when no toast is wanted, shows nothing.
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    public final void showPermissionDialog(int message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppCompatAlertDialogStyle));
        builder.setTitle(R.string.permission_required);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming the dialog closes the call screen, because the call cannot go ahead
                // without the permission.
                dialog.dismiss();
                closeScreen();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public static String getCurrentMethodName() {
        // Returns the name of the method that called this one, for example "onConnected", which
        // recordEvent stores as the event type.
        return Thread.currentThread().getStackTrace()[stackDepth].getMethodName();
    }

    public final String serializeEventLog() {
        String json = "";

        // A null or empty log serializes to an empty string.
        if (!AppUtils.isCollectionEmpty(eventLog)) {
            GsonBuilder gson = new GsonBuilder();
            // Without this, Gson would escape characters such as < > = & as unicode sequences in
            // the logged text.
            gson.disableHtmlEscaping();
            json = gson.create().toJson(eventLog);
        }
        return json;
    }

    public AnimatorSet callRunningAnimation(View target) {
        try {
            AppLogger.logDebug(logTag, "callRunningAnimation method called.");

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

            List<Animator> animatorList = new ArrayList<>();

            // ObjectAnimator resolves these names to setScaleX, setScaleY and setAlpha. Every 2 s
            // the view grows from 65% to full size while fading out, then restarts.
            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(target, "ScaleX", 0.65f, 1.0f);
            animatorScaleX.setRepeatCount(ValueAnimator.INFINITE);
            animatorScaleX.setRepeatMode(ValueAnimator.RESTART);
            animatorScaleX.setDuration(2000);
            animatorList.add(animatorScaleX);


            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(target, "ScaleY", 0.65f, 1.0f);
            animatorScaleY.setRepeatCount(ValueAnimator.INFINITE);
            animatorScaleY.setRepeatMode(ValueAnimator.RESTART);
            animatorScaleY.setDuration(2000);
            animatorList.add(animatorScaleY);

            ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(target, "Alpha", 1.0f, 0.0f);
            animatorAlpha.setRepeatCount(ValueAnimator.INFINITE);
            animatorAlpha.setRepeatMode(ValueAnimator.RESTART);
            animatorAlpha.setDuration(2000);
            animatorList.add(animatorAlpha);

            animatorSet.playTogether(animatorList);

            // A freshly built set is never running, so it always starts here; the caller keeps the
            // returned set in order to end it later.
            if (!animatorSet.isRunning()) {
                animatorSet.start();
            }

            return animatorSet;

        } catch (Exception e) {
            AppLogger.logException(e, logTag,"Error occur in callRunningAnimation method.");
            Log.e(logTag, "Error occur in callRunningAnimation method.", e);
            // Null on failure; callers check before ending it.
            return null;
        }
    }

    public final void startH2HCall() {
        AppLogger.logDebug(logTag, "startH2HCall method called.");

        recordEvent(getCurrentMethodName(), "Start H2H audio or video call.", "");

        requestCallInitDetails();

        // Clears any auto-end left pending; a new one is queued only when the init response
        // succeeds.
        stopAutoEndCallTimer();
    }

    public final void endCall(boolean userEnded) {
        try {
            AppLogger.logDebug(logTag, "endCall method called.");
            recordEvent(getCurrentMethodName(), "End H2H call.", "");

            // Only the end button passes true; auto-end and failed paging pass false.
            if(userEnded)
                userEndedCall = true;

            // The log update follows from the teardown: directly through onDisconnected if the
            // session never connected, otherwise when the SDK reports the disconnect.
            destroyMasterSession();

        } catch (Exception e) {
            Log.e(logTag, "Error occur in endCall method.", e);
            AppLogger.logException(e, logTag, "Error occur in endCall method.");
        }
    }

    public final void endCallWithErrorCode(int errorCode, int callStatus, String connectionData, String errorMessage) {
        AppLogger.logDebug(logTag, "endCallWithErrorCode method called.");
        // Logged even for repeated calls, before the guard below drops them.
        recordEvent(getCurrentMethodName(), String.format(Locale.getDefault(), "Call status : %d || Error code : %d", callStatus, errorCode), "");

        if (!isCallEnded) {
            isCallEnded = true;

            if(!TextUtils.isEmpty(errorMessage) && !userEndedCall)
                showToast(errorMessage);

            long diff = 0;
            if (callStartTime != null) {
                // For example, a stream first received 65,900 ms before this point gives diff
                // 65900, which toSeconds truncates to 65.
                diff = Calendar.getInstance().getTimeInMillis() - callStartTime.getTime();
            }

            // Calculated elapse time
            int elapseTime = (int) TimeUnit.MILLISECONDS.toSeconds(diff);

            // Stored on callParam as well so handleUpdateCallLogResponse can decide whether to
            // notify the listener.
            callParam.setCallDuration(elapseTime);
            callParam.setCallStatus(callStatus);

            recordEvent(getCurrentMethodName(), String.format(Locale.getDefault(), "Calling updateH2HCallLog API with CallLogId : %s || Call status : %d || Call duration(sec) : %d || Error code : %d", callParam.getCallLogId(), callStatus, elapseTime, errorCode), "");

            // Serialized after the final recordEvent, so the event log sent to the server includes
            // this entry.
            updateCallLog(errorCode, serializeEventLog(), callStatus, elapseTime, connectionData);
        }
    }

    public final void destroyMasterSessionWithErrorCode(int errorCode, int callStatus, String connectionData, String errorMessage) {
        AppLogger.logDebug(logTag, "destroyMasterSessionWithErrorCode method called.");
        recordEvent(getCurrentMethodName(), String.format(Locale.getDefault(), "Call status : %d || Error code : %d", callStatus, errorCode), connectionData);

        // The log update runs first, while isCallEnded is still false, so this call's error code
        // and status are the ones reported. The teardown's onDisconnected then finds the call
        // already ended.
        endCallWithErrorCode(errorCode, callStatus, connectionData, errorMessage);

        destroyMasterSession();
    }

    public final void requestCallInitDetails() {
        AppLogger.logDebug(logTag, "callGetH2HCallInitDetailsWebService method called.");

        Map<String, String> data = new HashMap<>(6);
        data.put("apuId", String.valueOf(appUser.getApu_id()));
        data.put("userType", String.valueOf(appUser.getUser_type()));
        data.put("uid", String.valueOf(appUser.getUid()));
        data.put("patientId", String.valueOf(callParam.getPatientId()));
        data.put("callContext", String.valueOf(callParam.getCallContext()));
        data.put("callType", (2 == callType) ? "Video" : "Audio");
        recordEvent(getCurrentMethodName(), data, "");

        // The loading dialog is used only for this request; the page and log-update requests pass
        // none.
        Dialog progressDialog = DialogUtils.createLoadingDialog(this, null);

        HTTPRequestWrapper wrapper = buildCallInitWrapper(ServerConfig.getSessionKey(), ServerConfig.getUserName(), ServerConfig.getDeviceToken(), callParam);
        new RequestTask(this, this, progressDialog, wrapper).execute(H2HCallInitResponse.class);

        // Records which request was started last, for onError2.
        lastRequestType = H2HCallInitResponse.class;
    }

    // Build the call Init  wrapper for service call.
    public HTTPRequestWrapper buildCallInitWrapper(String token, String UserName, String accessToken, H2HCallParam param) {
        // The first argument is the server session key, the user name goes in as "uid", and
        // callDateTime is the device's current time.
        HTTPRequestWrapper wrapper = new HTTPRequestWrapper(token, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
        wrapper.addParam("uid", UserName);
        wrapper.addParam("action", "getH2HCallInitDetails");
        wrapper.addParam("access_token", accessToken);
        wrapper.addParam("patientId", param.getPatientId());
        wrapper.addParam("managedHealowId", param.getManagedHealowId());
        wrapper.addParam("patientHealowId", param.getPatientHealowId());
        wrapper.addParam("callType", param.getCallType());
        wrapper.addParam("callContext", param.getCallContext());
        wrapper.addParam("managedByName", param.getManagedByName());
        wrapper.addParam("managedByRelation", param.getManagedByRelation());
        wrapper.addParam("sessionId", param.getSessionId());
        wrapper.addParam("cellNo", param.getCellNo());
        wrapper.addParam("patientName", param.getPatientName());
        wrapper.addParam("userFirstName", param.getUserFirstName());
        wrapper.addParam("userLastName", param.getUserLastName());
        wrapper.addParam("callDateTime", DateHelper.getInstance().formatDate(new Date(), DateHelper.ECWDATEFORMATS.FORMAT_15));
        return wrapper;
    }

    public final void updateViewsWhenInitCallFound() {
        AppLogger.logDebug(logTag, "updateVisibilityWhenInitCallAPIResponseFound method called.");

        // Only type 1 calls register the proximity listener; devices without the sensor simply
        // skip it.
        if (1 == callType) {
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            Sensor mProximity = null;
            if (sensorManager != null) {
                mProximity = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            }

            if (mProximity == null) {
                AppLogger.logDebug(logTag, "Proximity sensor not found.");
            } else {
                sensorManager.registerListener(proximityListener, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }

        // The audio-layout views are bound for every call type; for video calls
        // updateViewsAfterPushReceived later rebinds these fields to the video ringing views.
        patientNameView = findViewById(R.id.tvPatientNameAudioCall);
        callingStatusView = findViewById(R.id.tvCallingStatusAudioCall);
        callTimerView = findViewById(R.id.tvCallTimerAudioCall);
        speakerButton = findViewById(R.id.iBtnSpeaker);
        profilePicView = findViewById(R.id.viewProfilePicBG);

        if (2 == callType) {
            publisherContainer = findViewById(R.id.publisher_container);
        }

        // While ringing, the end button sits at the bottom of the screen;
        // updateViewsWhenSubscriberConnected moves it above the controls.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) endCallView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        endCallView.setLayoutParams(layoutParams);

        runningAnimatorSet = callRunningAnimation(profilePicView);

        // When the patient and the managing user have different ids, the patient's name is shown
        // with a "calling relative" line. Otherwise the managing user's name and relation are
        // shown alone.
        if (callParam.getPatientHealowId() != callParam.getManagedHealowId()) {
            patientNameView.setText(AppUtils.trimSafe(callParam.getPatientName()));
            ((TextView) findViewById(R.id.tvPatientRelationAudioCall)).setText("(" + getString(R.string.patient) + ")");
            ((TextView) findViewById(R.id.tvRelativeNameAudioCall)).setText(getString(R.string.calling_relative_details, AppUtils.trimSafe(callParam.getManagedByName())));
            ((TextView) findViewById(R.id.tvRelativeRelationAudioCall)).setText("(" + AppUtils.trimSafe(callParam.getManagedByRelation()) + ")");

            findViewById(R.id.tvRelativeNameAudioCall).setVisibility(View.VISIBLE);
            findViewById(R.id.tvRelativeRelationAudioCall).setVisibility(View.VISIBLE);
            findViewById(R.id.llRelativeNameAudioCall).setVisibility(View.VISIBLE);
        } else {
            patientNameView.setText(AppUtils.trimSafe(callParam.getManagedByName()));
            ((TextView) findViewById(R.id.tvPatientRelationAudioCall)).setText("(" + AppUtils.trimSafe(callParam.getManagedByRelation()) + ")");

            findViewById(R.id.tvRelativeNameAudioCall).setVisibility(View.GONE);
            findViewById(R.id.tvRelativeRelationAudioCall).setVisibility(View.GONE);
            findViewById(R.id.llRelativeNameAudioCall).setVisibility(View.GONE);
        }

        // Display patient demographics when available
        if (!AppUtils.isMapEmpty(patientDemographics)
                && patientDemographics.containsKey("pt_demographics")) {
            ((TextView) findViewById(R.id.tvPatientDemographicsAudioCall))
                    .setText(patientDemographics.get("pt_demographics"));
            findViewById(R.id.tvPatientDemographicsAudioCall).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tvPatientDemographicsAudioCall).setVisibility(View.GONE);
        }

        // The end button is live from here, which is the earliest point a call can be ended by
        // hand.
        showCallStatus(R.string.call_status_connecting);
        endCallButton.setOnClickListener(this);

        callTimerView.setVisibility(View.GONE);
        speakerButton.setVisibility(View.GONE);
        endCallView.setVisibility(View.VISIBLE);
        endCallButton.setVisibility(View.VISIBLE);
        patientNameView.setVisibility(View.VISIBLE);
        callingStatusView.setVisibility(View.VISIBLE);

        findViewById(R.id.tvPatientRelationAudioCall).setVisibility(View.VISIBLE);
        audioCallView.setVisibility(View.VISIBLE);

        // Video-only controls stay hidden until the subscriber connects.
        findViewById(R.id.tvCallTimerVideoCall).setVisibility(View.GONE);
        findViewById(R.id.iBtnSwitchCamera).setVisibility(View.GONE);
        findViewById(R.id.iBtnVideoEnable).setVisibility(View.GONE);
    }

    public final void updateViewsAfterPushReceived() {

        try {
            AppLogger.logDebug(logTag, "updateViewVisibilityAfterPushReceivedByHealowDevice method called.");

            recordEvent(getCurrentMethodName(), "Update view visibility after healow device received push notification.", "");

            // The ringing tone starts only after the server confirms the patient was paged.
            startCallBackTone();

            // For video calls the shared view fields are rebound to the video ringing screen, so
            // later status and timer updates land there.
            if (2 == callType) {
                publisherContainer = findViewById(R.id.publisher_container);
                subscriberContainer = findViewById(R.id.subscriber_container);
                upperShadowView = findViewById(R.id.llCallControlsUpperBackShadow);
                lowerShadowView = findViewById(R.id.llCallControlsLowerBackShadow);
                patientNameView = findViewById(R.id.tvPatientNameVideoCallInit);
                patientNameVideoView = findViewById(R.id.tvPatientNameVideoCall);
                callingStatusView = findViewById(R.id.tvCallingStatusVideoCallInit);
                callTimerView = findViewById(R.id.tvCallTimerVideoCall);
                switchCameraButton = findViewById(R.id.iBtnSwitchCamera);
                videoEnableButton = findViewById(R.id.iBtnVideoEnable);
                profilePicView = findViewById(R.id.viewProfilePicBGVideoCallInit);

                if (callParam.getPatientHealowId() != callParam.getManagedHealowId()) {
                    patientNameView.setText(AppUtils.trimSafe(callParam.getPatientName()));
                    ((TextView) findViewById(R.id.tvPatientRelationVideoCallInit)).setText("(" + getString(R.string.patient) + ")");
                    ((TextView) findViewById(R.id.tvRelativeNameVideoCallInit)).setText(getString(R.string.calling_relative_details,AppUtils.trimSafe(callParam.getManagedByName())));
                    ((TextView) findViewById(R.id.tvRelativeRelationVideoCallInit)).setText("(" + AppUtils.trimSafe(callParam.getManagedByRelation()) + ")");

                    findViewById(R.id.tvRelativeNameVideoCallInit).setVisibility(View.VISIBLE);
                    findViewById(R.id.tvRelativeRelationVideoCallInit).setVisibility(View.VISIBLE);
                    findViewById(R.id.llRelativeNameVideoCallInit).setVisibility(View.VISIBLE);
                } else {
                    patientNameView.setText(AppUtils.trimSafe(callParam.getManagedByName()));
                    ((TextView) findViewById(R.id.tvPatientRelationVideoCallInit)).setText("(" + AppUtils.trimSafe(callParam.getManagedByRelation()) + ")");

                    findViewById(R.id.tvRelativeNameVideoCallInit).setVisibility(View.GONE);
                    findViewById(R.id.tvRelativeRelationVideoCallInit).setVisibility(View.GONE);
                    findViewById(R.id.llRelativeNameVideoCallInit).setVisibility(View.GONE);
                }

                // Display patient demographics when available
                if (!AppUtils.isMapEmpty(patientDemographics)
                        && patientDemographics.containsKey("pt_demographics")) {
                    ((TextView) findViewById(R.id.tvPatientDemographicsVideoCallInit))
                            .setText(patientDemographics.get("pt_demographics"));
                    findViewById(R.id.tvPatientDemographicsVideoCallInit).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tvPatientDemographicsVideoCallInit).setVisibility(View.GONE);
                }

                patientNameView.setVisibility(View.VISIBLE);
                callingStatusView.setVisibility(View.VISIBLE);
                videoCallView.setVisibility(View.GONE);

                findViewById(R.id.viewVideoDisable).setVisibility(View.GONE);
                findViewById(R.id.iBtnSpeaker).setVisibility(View.GONE);

                // The audio-layout pulse is ended before a new one starts on the video ringing
                // background.
                if(runningAnimatorSet != null)
                    runningAnimatorSet.end();

                runningAnimatorSet = callRunningAnimation(profilePicView);

                findViewById(R.id.tvPatientRelationVideoCallInit).setVisibility(View.VISIBLE);
                findViewById(R.id.rlPatientNameVideoCallInit).setVisibility(View.VISIBLE);
                audioCallView.setVisibility(View.GONE);
                videoCallInitView.setVisibility(View.VISIBLE);

                // The local camera preview opens only when a network is available.
                if (AppUtils.isNetworkAvailable(this)) {
                    openCameraPreview();
                }
            }

            // Both call types get the calling status; audio calls keep the audio layout shown
            // earlier.
            showCallStatus(2 == callType ? R.string.call_status_h2h_video_calling : R.string.call_status_h2h_audio_calling);

        } catch (Exception e) {
            AppLogger.logException(e, logTag, "Error occur in updateViewVisibilityAfterPushReceivedByHealowDevice method.");
            Log.e(logTag, "Error occur in updateViewVisibilityAfterPushReceivedByHealowDevice method.", e);
            recordEvent(getCurrentMethodName(), String.format(Locale.getDefault(), "Update view visibility error. %nException : %s", e.getLocalizedMessage()), "");
        }
    }

    public final void updateViewsWhenSubscriberConnected() {

        try {
            AppLogger.logDebug(logTag, "updateViewVisibilityWhenSubscriberConnected method called.");

            recordEvent(getCurrentMethodName(), "Update view visibility when subscriber connected.", "");

            // The ringing tone stops as soon as the call is answered.
            stopCallBackTone();

            micButton.setVisibility(View.VISIBLE);
            micButton.setOnClickListener(this);

            if (2 == callType) {
                if (callParam.getPatientHealowId() != callParam.getManagedHealowId()) {
                    patientNameVideoView.setText(AppUtils.trimSafe(callParam.getPatientName()));
                    ((TextView) findViewById(R.id.tvPatientRelationVideoCall)).setText("(" + getString(R.string.patient) + ")");
                    ((TextView) findViewById(R.id.tvRelativeNameVideoCall)).setText(getString(R.string.calling_relative_details, AppUtils.trimSafe(callParam.getManagedByName())));
                    ((TextView) findViewById(R.id.tvRelativeRelationVideoCall)).setText("(" + AppUtils.trimSafe(callParam.getManagedByRelation()) + ")");

                    findViewById(R.id.tvRelativeNameVideoCall).setVisibility(View.VISIBLE);
                    findViewById(R.id.tvRelativeRelationVideoCall).setVisibility(View.VISIBLE);
                    findViewById(R.id.llRelativeNameVideoCall).setVisibility(View.VISIBLE);
                } else {
                    patientNameVideoView.setText(AppUtils.trimSafe(callParam.getManagedByName()));
                    ((TextView) findViewById(R.id.tvPatientRelationVideoCall)).setText("(" + AppUtils.trimSafe(callParam.getManagedByRelation()) + ")");

                    findViewById(R.id.tvRelativeNameVideoCall).setVisibility(View.GONE);
                    findViewById(R.id.tvRelativeRelationVideoCall).setVisibility(View.GONE);
                    findViewById(R.id.llRelativeNameVideoCall).setVisibility(View.GONE);
                }

                // Display patient demographics when available
                if (!AppUtils.isMapEmpty(patientDemographics)
                        && patientDemographics.containsKey("pt_demographics")) {
                    ((TextView) findViewById(R.id.tvPatientDemographicsVideoCall))
                            .setText(patientDemographics.get("pt_demographics"));
                    findViewById(R.id.tvPatientDemographicsVideoCall).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tvPatientDemographicsVideoCall).setVisibility(View.GONE);
                }

                // Both video containers, shadows, timer and camera controls are shown, and the
                // ringing panel is swapped for the in-call panel.
                subscriberContainer.setVisibility(View.VISIBLE);
                publisherContainer.setVisibility(View.VISIBLE);
                upperShadowView.setVisibility(View.VISIBLE);
                lowerShadowView.setVisibility(View.VISIBLE);

                callTimerView.setVisibility(View.VISIBLE);
                patientNameVideoView.setVisibility(View.VISIBLE);
                switchCameraButton.setVisibility(View.VISIBLE);
                videoEnableButton.setVisibility(View.VISIBLE);

                findViewById(R.id.tvPatientRelationVideoCall).setVisibility(View.VISIBLE);
                findViewById(R.id.rlPatientNameVideoCall).setVisibility(View.VISIBLE);
                videoCallInitView.setVisibility(View.GONE);
                videoCallView.setVisibility(View.VISIBLE);

                switchCameraButton.setOnClickListener(this);
                videoEnableButton.setOnClickListener(this);
                // Taps on the video view from now on toggle the overlay controls and the scaling.
                videoCallView.setOnClickListener(containerClickListener);

                if(runningAnimatorSet != null) {
                    runningAnimatorSet.end();
                    runningAnimatorSet = null;
                }

                // The ringing preview releases the camera, since the publisher's camera view now
                // shows the local video.
                if (cameraPreview != null) {
                    cameraPreview.surfaceDestroyed(null);
                    cameraPreview = null;
                }

                callControlsView.setBackgroundResource(0);

                RelativeLayout.LayoutParams controlViewLayoutParams = (RelativeLayout.LayoutParams) callControlsView.getLayoutParams();
                // The margin is in raw pixels, as LayoutParams margins always are.
                controlViewLayoutParams.bottomMargin = 10;
                callControlsView.setLayoutParams(controlViewLayoutParams);

            } else {
                profilePicView.setVisibility(View.GONE);

                // The audio pulse is ended but its reference kept; onDestroy ends it once more.
                if(runningAnimatorSet != null)
                    runningAnimatorSet.end();

                callingStatusView.setVisibility(View.GONE);
                callTimerView.setVisibility(View.VISIBLE);
                speakerButton.setVisibility(View.VISIBLE);
                speakerButton.setOnClickListener(this);
                callControlsView.setBackgroundResource(R.drawable.ic_call_control_bg);
            }

            // Controls go to the bottom and the end button moves above them; passing 0 removes its
            // earlier bottom alignment.
            RelativeLayout.LayoutParams controlViewLayoutParams = (RelativeLayout.LayoutParams) callControlsView.getLayoutParams();
            controlViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            callControlsView.setLayoutParams(controlViewLayoutParams);

            RelativeLayout.LayoutParams endViewLayoutParams = (RelativeLayout.LayoutParams) endCallView.getLayoutParams();
            endViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            endViewLayoutParams.addRule(RelativeLayout.ABOVE, callControlsView.getId());
            endCallView.setLayoutParams(endViewLayoutParams);

            callControlsView.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            AppLogger.logException(e, logTag, "Error occur in updateViewVisibilityWhenSubscriberConnected method.");
            Log.e(logTag, "Error occur in updateViewVisibilityWhenSubscriberConnected method.", e);
            recordEvent(getCurrentMethodName(), String.format(Locale.getDefault(), "Update view visibility error. %nException : %s", e.getLocalizedMessage()), "");
        }
    }

    public final void forceDisconnectOtherConnections() {
        AppLogger.logDebug(logTag, "Force disconnect other connections.");
        try {
            // Nothing is sent until the patient's connection id is known.
            if (callParam != null && !TextUtils.isEmpty(callParam.getPatientCallConnectionId())) {
                JSONObject hangupMessage = new JSONObject();
                // Each listed connection other than the patient's receives a "doctor" signal
                // carrying {"action":"hangup"}. Because this runs on every new connection and on
                // each received stream, earlier connections may get the signal more than once.
                hangupMessage.put("action", "hangup");
                String payload = hangupMessage.toString();

                for (Connection connection : connectionList) {
                    if (!connection.getConnectionId().equalsIgnoreCase(callParam.getPatientCallConnectionId())) {

                        // Force Disconnect the other connection
                        AppLogger.logDebug(logTag, "Force disconnect to ConnectionId: " + connection.getConnectionId());
                        recordEvent(getCurrentMethodName(), "Force disconnect to ConnectionId.", connection.getConnectionId());
                        session.sendSignal("doctor", payload, connection);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e, logTag,
                    "Error occur in forceDisconnectOtherConnections method.");
            Log.e(logTag, "Error occur in forceDisconnectOtherConnections method.", e);
        }
    }

    public final void openCameraPreview() {
        try {
            AppLogger.logDebug(logTag, "openCameraPreview method called.");

            // Uses the front camera and registers as a callback on the preview surface's holder.
            cameraPreview = new CameraPreview(this);
            cameraPreview.setUseFrontCamera(true);

            PreviewSurfaceView surfaceView = findViewById(R.id.preview_surface);
            surfaceView.getHolder().addCallback(cameraPreview);

        } catch (Exception e) {
            AppLogger.logException(e, logTag, "Error occur in openCameraPreview method.");
            Log.e(logTag, "Error occur in openCameraPreview method.", e);
        }
    }

    public final void connectSession() {
        try {
            AppLogger.logDebug(logTag, "OpenTok session connecting.");
            recordEvent(getCurrentMethodName(), "OpenTok session connecting.", callParam.getSessionId());
            // Uses the token from the init response; a failure here ends the call with 7011.
            session.connect(callParam.getToken());

        } catch (Exception e) {
            AppLogger.logException(e, logTag, "Error occur in doConnect method.");
            Log.e(logTag, "Error occur in doConnect method.", e);
            recordEvent(getCurrentMethodName(), String.format(Locale.getDefault(), "Session connecting error. %nException : %s", e.getLocalizedMessage()), "");

            destroyMasterSessionWithErrorCode(7011, 6, "", getString(R.string.h2h_common_error_msg));
        }
    }

    public void destroyMasterSession() {
        AppLogger.logDebug(logTag, "Master session destroyed.");
        recordEvent(getCurrentMethodName(), "Master session destroyed.", "");

        if (!isSessionDestroyed) {
            if (session != null) {
                // Stop and unpublish the publisher
                if (publisher != null && isPublishing) {
                    isPublishing = false;
                    session.unpublish(publisher);
                }

                if (subscriber != null) {
                    session.unsubscribe(subscriber);
                }

                // The disconnect is requested here; when the session was connected, the SDK's
                // onDisconnected later performs the call log update.
                session.disconnect();

                // If session is not connected send the call log api and cleanup is required
                if (!isSessionConnected) {
                    onDisconnected(session);
                }

                // Set only when a session existed, so a teardown without a session leaves the flag
                // false.
                isSessionDestroyed = true;
            }
        }
    }

    public final void cleanupPublisher() {
        AppLogger.logDebug(logTag, "Publisher cleanup and remove all views from container.");
        recordEvent(getCurrentMethodName(), "Publisher cleanup and remove all views from container.", "");

        // Only the reference is dropped; later toggles and taps then skip the publisher.
        if (publisher != null) {
            publisher = null;
        }
    }

    public final void cleanupSubscriber() {
        AppLogger.logDebug(logTag, "Subscriber cleanup and remove all views from container.");
        recordEvent(getCurrentMethodName(), "Subscriber cleanup and remove all views from container.", "");

        // Clearing the reference lets the next received stream build a new subscriber.
        if (subscriber != null) {
            subscriber = null;
        }
    }

    public final void updateCallLog(int errorCode, String clientLog, int callStatus, int callDuration, String connectionData) {
        try {
            AppLogger.logDebug(logTag, "callUpdateH2HCallLogWebService method called.");

            HTTPRequestWrapper wrapper = buildUpdateCallLogWrapper(ServerConfig.getSessionKey(), ServerConfig.getUserName(), ServerConfig.getDeviceToken(), callParam.getCallLogId(), errorCode, clientLog, callStatus, callDuration, connectionData);
            // No loading dialog is shown; setting lastRequestType makes a failure close the
            // screen, and the success handler closes it too.
            new RequestTask(this, this, null, wrapper).execute(H2HUpdateCallLogResponse.class);

            lastRequestType = H2HUpdateCallLogResponse.class;

        } catch (Exception e) {
            Log.e(logTag, "Error occur in callUpdateH2HCallLogWebService method.", e);
            AppLogger.logException(e, logTag, "Error occur in callUpdateH2HCallLogWebService method.");
        }
    }

    // Build the update call log wrapper for service call.
    public HTTPRequestWrapper buildUpdateCallLogWrapper(String token, String UserName, String accessToken, String callLogId, int errorCode, String clientLog, int callStatus, int callDuration, String connectionData) {
        // clientLog, the serialized event log, is sent as errorText alongside the status, duration
        // and connection data.
        HTTPRequestWrapper wrapper = new HTTPRequestWrapper(token, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
        wrapper.addParam("uid", UserName);
        wrapper.addParam("action", "updateH2HCallLog");
        wrapper.addParam("access_token", accessToken);
        wrapper.addParam("callLogId", callLogId);
        wrapper.addParam("errorCode", errorCode);
        wrapper.addParam("errorText", clientLog);
        wrapper.addParam("callStatus", callStatus);
        wrapper.addParam("callDuration", callDuration);
        wrapper.addParam("connectionData", connectionData);
        return wrapper;
    }

    /**
     * The parameter shadows the field; callers pass the field itself.
     */
    public final void sendCallRequestToPatient(H2HCallParam callParam) {
        try {
            AppLogger.logDebug(logTag, "callSendH2HCallRequestToPatientWebService method called.");

            Map<String, String> data = new HashMap<>(3);
            data.put("patientId", String.valueOf(callParam.getPatientId()));
            data.put("callLogId", String.valueOf(callParam.getCallLogId()));
            data.put("cts", String.valueOf(callParam.getCTS()));

            recordEvent(getCurrentMethodName(), data,"");

            HTTPRequestWrapper wrapper = buildSendCallRequestWrapper(ServerConfig.getSessionKey(), ServerConfig.getUserName(), ServerConfig.getDeviceToken(), callParam);

            new RequestTask(this, this, null, wrapper).execute(H2HSendCallReqToPtResponse.class);

            lastRequestType = H2HSendCallReqToPtResponse.class;

        } catch (Exception e) {
            Log.e(logTag, "Error occur in callSendH2HCallRequestToPatientWebService method.", e);
            AppLogger.logException(e, logTag, "Error occur in callSendH2HCallRequestToPatientWebService method.");
        }
    }

    // Build the send call request to patient wrapper for service call.
    public HTTPRequestWrapper buildSendCallRequestWrapper(String token, String UserName, String accessToken, H2HCallParam param) {
        // The same session key and user pattern as the init request, plus the call log id and CTS
        // from the init response; npi is always empty.
        HTTPRequestWrapper wrapper = new HTTPRequestWrapper(token, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
        wrapper.addParam("uid", UserName);
        wrapper.addParam("action", "sendH2HCallRequestToPatient");
        wrapper.addParam("access_token", accessToken);
        wrapper.addParam("patientId", param.getPatientId());
        wrapper.addParam("managedHealowId", param.getManagedHealowId());
        wrapper.addParam("patientHealowId", param.getPatientHealowId());
        wrapper.addParam("callType", param.getCallType());
        wrapper.addParam("userFirstName", param.getUserFirstName());
        wrapper.addParam("userLastName",param.getUserLastName());
        wrapper.addParam("cellNo", param.getCellNo());
        wrapper.addParam("callLogId", param.getCallLogId());
        wrapper.addParam("cts", param.getCTS());
        wrapper.addParam("npi","");
        return wrapper;
    }

    // Requests the runtime permissions the call needs before starting it.
    public final void checkPermissions() {
        AppLogger.logDebug(logTag, "checkForPermissions method called.");
        recordEvent(getCurrentMethodName(), "Check for runtime permissions.", "");

        ((EmobileApplication) getApplication()).resetShowPinDialog();

        // Video calls ask for camera first and audio afterwards, one request at a time: a camera
        // grant leads to the audio request, and an audio grant starts the call. Audio calls ask
        // for audio alone.
        if (2 == callType) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 101);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 106);
            } else {
                startH2HCall();
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 106);
            } else {
                startH2HCall();
            }
        }
    }

    public final void checkRecordAudioPermissionResult(@NonNull final String[] permissions, @NonNull final int[] grantResults) {
        AppLogger.logDebug(logTag, "checkIfRecordAudioPermissionGranted method called.");

        // If request is cancelled, the result arrays are empty.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startH2HCall();
        }
        else {
            // Permission denied now check if user has denied with never ask
            if (permissions.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permissions[0])) {
                // user denied this permission
                showPermissionDialog(R.string.h2h_record_audio_permission_required);
            } else {
                // user denied this permission and selected never ask
                showPermissionDialog(R.string.h2h_record_audio_permission_rationale);
            }
        }
    }

    public final void handleCameraPermissionResult(@NonNull final String[] permissions, @NonNull final int[] grantResults) {
        AppLogger.logDebug(logTag, "checkIfCameraPermissionGranted method called.");

        // If request is cancelled, the result arrays are empty.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Request for permission
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.RECORD_AUDIO},106);
        }
        else {
            // Permission denied now check if user has denied with never ask
            if (permissions.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                // user denied this permission
                showPermissionDialog(R.string.h2h_camera_permission_required);
            } else {
                // user denied this permission and selected never ask
                showPermissionDialog(R.string.h2h_camera_permission_rationale);
            }
        }
    }

    public final void recordEvent(String type, Object data, String identifier) {
        // Each entry holds a formatted timestamp, the event type, the raw data (a String or a Map)
        // and an identifier; null or empty type and identifier become empty strings.
        Map<String, Object> log = new HashMap<>();
        log.put("ts", DateHelper.getInstance().formatDate(new Date(), DateHelper.ECWDATEFORMATS.FORMAT_9));
        log.put("type", TextUtils.isEmpty(type) ? "" : type);
        log.put("data", data);
        log.put("identifier", TextUtils.isEmpty(identifier) ? "" : identifier);

        // Created lazily so events recorded after onDestroy has nulled the list still have
        // somewhere to go.
        if(eventLog == null) {
            eventLog = new ArrayList<>();
        }

        eventLog.add(log);
    }

}
