/*
 * Runs the provider side of one OpenTok video call for a scheduled encounter. start stores the
 * schedule and callback and connects a Session. Connection callbacks tell the matching patient
 * connection (by encounter id) apart from connections that carry no data, and record the result in
 * static flags. startVideoCall signals the patient; an incoming stream then builds the publisher
 * and subscriber, and the publisher is published only once the subscriber connects. sessionData
 * collects analytics fields along the way, and winddownVideoCall sends them before unpublishing,
 * unsubscribing and disconnecting.
 */
package app.soltevan;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.widget.Toast;

import app.util.ServerConfig;
import app.util.AppUtils;
import app.core.AppLogger;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.schedule.Schedule;
import com.cynelix.emobile.pojo.soltevan.VideoSessionDetails;
import com.opentok.android.AudioDeviceManager;
import com.opentok.android.BaseAudioDevice;
import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One object takes session, connection, publisher, subscriber and video events, because
 * createVideoSession, initializePublisher and initializeSubscriber each register it as their
 * listener.
 */
public class VideoCallManager implements Session.ConnectionListener, Session.SessionListener, PublisherKit.PublisherListener,
        SubscriberKit.SubscriberListener, SubscriberKit.VideoListener {

    public static final String TAG = "f";

    /**
     * Supplies the doctor, patient and encounter ids and the patient name; while it is null the
     * getters below return "0" or "".
     */
    public Schedule schedule = null;
    public Session session;
    public Publisher publisher;
    public Subscriber subscriber;

    public SolteVanCallView viewListener;
    public CallStatusListener sessionCallback;
    public Context context;
    /**
     * Set only by destroySession and read in onConnectionDestroyed, so a session that was torn
     * down explicitly is not wound down a second time.
     */
    public boolean destroyed = false;

    /**
     * Analytics fields sent as JSON by sendAnalyticsData. It is cleared for each new session and
     * again when the matching patient connection appears, then filled by onConnectionCreated,
     * onStreamReceived, onStreamCreated, endCall and winddownVideoCall.
     */
    public Map<String, String> sessionData = new HashMap<>();
    /**
     * True from startVideoCall until winddownVideoCall; stream callbacks read it before they
     * create the publisher and subscriber or publish.
     */
    public boolean callInProgress = false;

    /**
     * Mirrors the style last applied to the subscriber renderer, so toggleVideoStyle can flip it.
     */
    public String videoStyle = "STYLE_VIDEO_FIT";
    /**
     * These static flags are shared through the singleton and are reset together only in
     * destroySession.
     */
    public static boolean providerConnected = false;
    //To track connection status of another doctor for the same patient encounter
    public static boolean otherProviderOnCall = false;
    /**
     * Becomes true when the publisher's stream is created; winddownVideoCall sends analytics only
     * while it is true.
     */
    public static boolean streamPublished = false;
    /**
     * Set when a connection with no data was created before this client's own connection; while it
     * is true onStreamReceived creates no subscriber.
     */
    public static boolean patientBusy = false;

    /**
     * Created lazily by getInstance; setInstance can replace it with any object, including null.
     */
    public static VideoCallManager instance;

    public static void setInstance(VideoCallManager instance) {
        VideoCallManager.instance = instance;
    }

    public static void setPatientBusy(boolean patientBusy) {
        VideoCallManager.patientBusy = patientBusy;
    }

    public static void setOtherProviderOnCall(boolean otherProviderOnCall) {
        VideoCallManager.otherProviderOnCall = otherProviderOnCall;
    }

    public static void setStreamPublished(boolean streamPublished) {
        VideoCallManager.streamPublished = streamPublished;
    }

    /**
     * Builds an instance on the first call and returns the same one until setInstance replaces it.
     */
    public static VideoCallManager getInstance() {
        if (instance == null) {
            instance = new VideoCallManager();
        }
        return instance;
    }

    public static boolean isPatientBusy() {
        return patientBusy;
    }

    public static boolean isOtherProviderOnCall() {
        return otherProviderOnCall;
    }

    public static boolean isProviderConnected() {
        return providerConnected;
    }

    public static boolean isStreamPublished() {
        return streamPublished;
    }

    public static void setProviderConnected(boolean connected) {
        providerConnected = connected;
    }

    public void setViewListener(SolteVanCallView listener) {
        viewListener = listener;
    }

    public final void setSessionCallback(CallStatusListener sessionCallback) {
        this.sessionCallback = sessionCallback;
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    /**
     * toggle between fill and fit style.
     */
    public void toggleVideoStyle() {
        // Nothing changes while no subscriber renderer exists, so videoStyle stays in step with
        // what is on screen. With the default FIT, the first call applies FILL and the second
        // applies FIT again.
        if (subscriber != null && subscriber.getRenderer() != null) {
            if ("STYLE_VIDEO_FIT".equalsIgnoreCase(videoStyle)) {
                videoStyle = "STYLE_VIDEO_FILL";
            } else {
                videoStyle = "STYLE_VIDEO_FIT";
            }
            subscriber.getRenderer().setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, videoStyle);
        }
    }

    /**
     * Has no effect before initializePublisher has built a publisher, or after winddownVideoCall
     * has cleared it.
     */
    public void setPublishAudio(boolean publishAudio) {
        if (publisher != null) {
            publisher.setPublishAudio(publishAudio);
        }
    }

    public void setPublishVideo(boolean publishVideo) {
        if (publisher != null) {
            publisher.setPublishVideo(publishVideo);
        }
    }

    /**
     * Stores the call details and creates the video session.
     */
    public void start(Context context, VideoSessionDetails videoSessionDetails, Schedule schedule, CallStatusListener callback) {
        // The stored context is used later by initializePublisher, initializeSubscriber and
        // sendAnalyticsData, so start has to run before any of them.
        this.context = context;
        this.schedule = schedule;
        setSessionCallback(callback);
        createVideoSession(context, videoSessionDetails);
    }

    public final void createVideoSession(Context context, VideoSessionDetails videoSessionDetails) {
        try {
            AppLogger.log(TAG, "createVideoSessionWithTVProviderDetails method called.");
            // Both the session id and the token must be non-empty. Otherwise a toast is shown, no
            // session is built, and the session field keeps whatever it held before.
            if (videoSessionDetails != null && !"".equals(AppUtils.defaultIfEmpty(videoSessionDetails.getVideoSession(), "")) &&
                    !"".equals(AppUtils.defaultIfEmpty(videoSessionDetails.getVideoToken(), ""))) {
                session = new Session.Builder(context, videoSessionDetails.getApiKey(), videoSessionDetails.getVideoSession()).build();
                // Listeners are registered before connect so that every callback the connection
                // raises reaches this object.
                session.setSessionListener(this);
                session.setConnectionListener(this);
                session.connect(videoSessionDetails.getVideoToken());
                if (sessionData == null) {
                    sessionData = new HashMap<>();
                }
                // Drops the fields of any earlier call, including streamID, so the next
                // startVideoCall sends "connect" rather than "reconnect".
                sessionData.clear();
            } else {
                Toast.makeText(context, R.string.patient_is_offline_please_wait_till_patient_is_online, Toast.LENGTH_LONG).show();
                AppLogger.log(TAG, "createVideoSessionWithTVProviderDetails :: Problem while connecting to video session.");
            }
        } catch (Exception ex) {
            AppLogger.logException(ex, TAG, "Error occur in createVideoSessionWithTVProviderDetails method.");
            Log.e(TAG, "Error occur in createVideoSessionWithTVProviderDetails method.", ex);
        }
    }

    public final void initializePublisher() {
        try {
            AppLogger.log(TAG, "Initialize publisher.");
            // Captures at high resolution and 30 fps and names the stream after the signed-in
            // user's full name.
            publisher = new Publisher.Builder(context).resolution(Publisher.CameraCaptureResolution.HIGH)
                    .frameRate(Publisher.CameraCaptureFrameRate.FPS_30).name(AppUtils.getUserFullName()).build();
            publisher.setPublisherListener(this);
            ((GLSurfaceView) publisher.getView()).setZOrderOnTop(true);
            publisher.setPublishAudio(true);
            publisher.setPublishVideo(true);
            // The local preview fills its view, while the remote video starts in fit style (see
            // initializeSubscriber and toggleVideoStyle).
            publisher.getRenderer().setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
            // Call audio goes to the speakerphone instead of the earpiece.
            AudioDeviceManager.getAudioDevice().setOutputMode(BaseAudioDevice.OutputMode.SpeakerPhone);
        } catch (Exception ex) {
            AppLogger.logException(ex, TAG, "Error occur in initializePublisher method.");
            Log.e(TAG, "Error occur in initializePublisher method.", ex);
        }
    }

    public final void initializeSubscriber(Stream stream) {
        AppLogger.log(TAG, "Initialize subscriber & subscribe to session.");
        try {
            // Listeners are set before session.subscribe so that onConnected(SubscriberKit), which
            // triggers publish, is delivered here.
            subscriber = new Subscriber.Builder(context, stream).build();
            subscriber.setSubscribeToAudio(true);
            subscriber.setSubscribeToVideo(true);
            subscriber.setSubscriberListener(this);
            subscriber.setVideoListener(this);
            subscriber.getRenderer().setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FIT);
            session.subscribe(subscriber);
        } catch (Exception ex) {
            AppLogger.logException(ex, TAG, "Error occur in initializeSubscriber method.");
            Log.e(TAG, "Error occur in initializeSubscriber method.", ex);
        }
    }

    public void startVideoCall() {
        AppLogger.log(TAG, "startVideoCall method called.");
        // Clears the flag so that analytics are sent only if this attempt publishes again.
        setStreamPublished(false);
        callInProgress = true;

        // Removes the end reason of an earlier attempt, so winddown records a new one or falls
        // back to "1".
        sessionData.remove("callReason");

        Map<String, Object> dict = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        // streamID is stored by onStreamReceived. If a remote stream has been seen since
        // sessionData was last cleared, the signal says "reconnect"; otherwise it says "connect".
        String action = sessionData.containsKey("streamID") ? "reconnect" : "connect";
        data.put("action", action);
        data.put("from", getDoctorIdString());
        data.put("status", "online");
        data.put("to", getPatientIdString());

        // The same fields go both inside "data" and at the top level of the JSON object.
        dict.put("data", data);
        dict.put("action", action);
        dict.put("from", getDoctorIdString());
        dict.put("status", "online");
        dict.put("to", getPatientIdString());

        com.google.gson.Gson gson = new com.google.gson.Gson();
        String signal = gson.toJson(dict);
        // Sent with signal type "doctor". This needs the session that createVideoSession built.
        session.sendSignal("doctor", signal);
    }

    public void endCall(String callReason) {
        AppLogger.log(TAG, "endTheCall method called.");
        // The reason is recorded first so that winddownVideoCall and onConnectionDestroyed keep it
        // instead of using their defaults "1" and "4".
        sessionData.put("callReason", callReason);
        //Send hangup signal for the patient
        if ("3".equalsIgnoreCase(callReason)) {
            Map<String, Object> dict = new HashMap<>();
            Map<String, Object> data = new HashMap<>();
            data.put("action", "hangup");
            data.put("to", getPatientIdString());
            data.put("from", getDoctorIdString());

            dict.put("data", data);
            dict.put("action", "hangup");
            dict.put("to", getPatientIdString());
            dict.put("from", getDoctorIdString());

            com.google.gson.Gson gson = new com.google.gson.Gson();
            String signal = gson.toJson(dict);
            session.sendSignal("doctor", signal);
        } else {
            disconnectSession();
        }
    }

    public final void publish() {
        AppLogger.log(TAG, "doPublish method called.");
        // Called from the subscriber's onConnected, so publishing waits until both the session and
        // the publisher exist.
        if (session != null && publisher != null) {
            session.publish(publisher);
        }
    }

    public void cycleCamera() {
        if (publisher != null) {
            publisher.cycleCamera();
        }
    }

    /**
     * Disconnect session.
     */
    public final void disconnectSession() {
        AppLogger.log(TAG, "destroySessionForEndCall method called.");
        if (session != null) {
            // Disconnects but leaves the listeners registered, so onDisconnected and the
            // connection callbacks still reach this object, unlike destroySession.
            session.disconnect();
        }
    }

    /**
     * Analytics are sent before teardown, because teardown resets the objects the analytics
     * describe.
     */
    public final void winddownVideoCall() {
        AppLogger.log(TAG, "winddownVideoCall method called.");
        callInProgress = false;
        // For example, a call that ended with no recorded reason is sent with callReason "1" and
        // endTime set to the current milliseconds.
        if (isStreamPublished()) {
            if (!sessionData.containsKey("callReason")) {
                sessionData.put("callReason", "1");
            }
            sessionData.put("endTime", getCurrentTimeString());
            sendAnalyticsData(sessionData);
        }

        if (publisher != null && session != null) {
            // Listeners are detached before unpublish and unsubscribe, so their stream-destroyed
            // and error events no longer reach this object.
            publisher.setPublisherListener(null);
            session.unpublish(publisher);
            publisher = null;
        }
        if (subscriber != null && session != null) {
            subscriber.setSubscriberListener(null);
            subscriber.setVideoListener(null);
            session.unsubscribe(subscriber);
            subscriber = null;
        }
        // The session's own listeners stay attached, so onDisconnected still runs and hides the
        // video view.
        if (session != null) {
            session.disconnect();
        }
    }

    public void destroySession() {
        // Does nothing while no session exists. The session is disconnected first and its
        // listeners detached afterwards, then the four static flags are reset and destroyed is
        // marked.
        if (session != null) {
            AppLogger.log(TAG, "destroySession method called.");
            session.disconnect();
            session.setSessionListener(null);
            session.setConnectionListener(null);
            setProviderConnected(false);
            setOtherProviderOnCall(false);
            setPatientBusy(false);
            setStreamPublished(false);
            destroyed = true;
        }
    }

    public final void sendAnalyticsData(Map<String, String> sessionData) {
        AppLogger.log(TAG, "sendAnalyticsDataToJTN method called.");
        // The map is serialized with Gson; JSON that is empty after AppUtils.defaultIfEmpty is
        // logged and not sent.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String jsonData = gson.toJson(sessionData);
        if (!"".equals(AppUtils.defaultIfEmpty(jsonData, ""))) {
            SolteVanSessionUtils.sendDetailsToJtn(jsonData, context);
        } else {
            AppLogger.log(TAG, "sendAnalyticsDataToJTN :: Empty Analytics data.");
        }
    }

    public final String getDoctorIdString() {
        // With a schedule, the doctor id is written as decimal text, for example 42 becomes "42";
        // without one the result is "0".
        return (schedule != null) ? Integer.toString(schedule.getDoctorId()) : "0";
    }

    public final String getEncounterIdString() {
        // This string is compared case-insensitively with the encId in connection data to
        // recognise the matching patient connection.
        return (schedule != null) ? Long.toString(schedule.getEncounterId()) : "0";
    }

    public final String getPatientIdString() {
        return (schedule != null) ? Integer.toString(schedule.getPatientId()) : "0";
    }

    public final String getPatientName() {
        return schedule != null ? schedule.getPatientName() : "";
    }

    public final String getCurrentTimeString() {
        // Milliseconds since the epoch written as decimal text; used for startTime and endTime.
        return Long.toString(System.currentTimeMillis());
    }

    public Publisher getPublisher() {
        return publisher;
    }

    /* ********************************************************************************************************************
                                Session Connection Listener Methods
    ***********************************************************************************************************************/

    @Override
    public void onConnected(Session session) {
        AppLogger.log(TAG, String.format(Locale.getDefault(), "Session$onConnected -- OpenTok session connected with SessionId: %s :: ConnectionId: %s",
                session.getSessionId(), session.getConnection().getConnectionId()));
        // Once this client's connection is up, the view is asked to switch the camera.
        if (viewListener != null) {
            viewListener.switchCamera();
        }
    }

    @Override
    public void onDisconnected(Session session) {
        AppLogger.log(TAG, String.format(Locale.getDefault(), "Session$onDisconnected -- OpenTok session disconnected with SessionId: %s", session.getSessionId()));
        if (viewListener != null) {
            viewListener.hideVideoView();
        }
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        AppLogger.log(TAG, String.format(Locale.getDefault(), "Session$onStreamReceived -- OpenTok session stream received with StreamId: %s :: Stream ConnectionId: %s :: Stream Creation Time: %s :: Call Start Time: %s :: SessionId: %s",
                stream.getStreamId(), stream.getConnection().getConnectionId(),
                stream.getCreationTime(), new Date(), session.getSessionId()));

        // streamID is stored even when no call is in progress, so a later startVideoCall sends
        // "reconnect".
        sessionData.put("streamID", stream.getStreamId());
        // The publisher is created here but only published later, once the subscriber connects. A
        // busy patient gets no subscriber.
        if (callInProgress) {
            if (publisher == null) {
                initializePublisher();
            }
            if (subscriber == null && !isPatientBusy()) {
                initializeSubscriber(stream);
            }
        }
        // The callbacks run whether or not a call is in progress.
        if (sessionCallback != null) {
            sessionCallback.onStatusActive();
        }
        if (viewListener != null) {
            viewListener.showCallControls();
        }
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        AppLogger.log(TAG, String.format(Locale.getDefault(), "Session$onStreamDropped -- OpenTok session stream dropped with StreamId: %s :: Stream ConnectionId: %s :: SessionId: %s",
                stream.getStreamId(), stream.getConnection().getConnectionId(), session.getSessionId()));
        if (viewListener != null) {
            viewListener.onReconnecting();
        }
    }

    @Override
    public void onConnectionCreated(Session session, Connection connection) {
        AppLogger.log(TAG, String.format(Locale.getDefault(), "Session$onConnectionCreated -- OpenTok call connection created with ConnectionId: %s :: SessionId: %s" +
                        " :: My Connection Start Time: %s :: Connection Start Time: %s :: Data: %s", connection.getConnectionId(),
                session.getSessionId(), session.getConnection().getCreationTime(), connection.getCreationTime(), connection.getData()));

        // An empty parse result takes the first branch. Connections whose data holds an encId take
        // the second.
        Map<String, String> connData = SolteVanSessionUtils.parseConnectionData(connection.getData());
        if (AppUtils.isMapEmpty(connData)) {
            AppLogger.log(TAG, "onConnectionCreated :: Ignoring doctors connection created");
            // Creation times are compared. For example, a connection created at 100 ms against
            // this client's at 200 ms marks the patient busy and another provider on call.
            if (connection.getCreationTime().getTime() < this.session.getConnection().getCreationTime().getTime()) {
                //The other client connected before this session's connection
                setPatientBusy(true);
                setOtherProviderOnCall(true);
                AppLogger.log(TAG, "onConnectionCreated :: Patient is already on call with other provider");
            } else {
                setOtherProviderOnCall(false);
            }
        } else {
            // Only a connection whose encId matches this schedule's encounter id, ignoring case,
            // resets and seeds the analytics map.
            if (AppUtils.defaultIfEmpty(connData.get("encId"), "").equalsIgnoreCase(getEncounterIdString())) {
                setProviderConnected(true);//Provider is connected
                VideoCallManager.setStreamPublished(false);
                if (sessionCallback != null) {
                    sessionCallback.onStatusWaiting();
                }

                if (sessionData == null) {
                    sessionData = new HashMap<>();
                }
                // Clearing here also drops streamID, so the next startVideoCall sends "connect".
                sessionData.clear();
                sessionData.put("encID", getEncounterIdString());
                sessionData.put("trUserId", ServerConfig.getUserName());
                sessionData.put("patientID", getPatientIdString());
                sessionData.put("patientName", getPatientName());
                sessionData.put("masterSessionID", SolteVanSessionUtils.getMasterSessionId());
                sessionData.put("providerSourceCall", "ExampleCareApp");
                sessionData.put("patientConnectionID", connection.getConnectionId());
                sessionData.put("patientSourceCall", AppUtils.defaultIfEmpty(connData.get("device"), ""));
            }
        }
        // onCallStarted is called for every created connection, whichever branch ran.
        if (viewListener != null) {
            viewListener.onCallStarted();
        }
    }

    @Override
    public void onConnectionDestroyed(Session session, Connection connection) {
        AppLogger.log(TAG, String.format(Locale.getDefault(), "Session$onConnectionDestroyed -- OpenTok call connection destroyed with ConnectionId: %s :: SessionId: %s :: Data: %s",
                connection.getConnectionId(), session.getSessionId(), connection.getData()));

        Map<String, String> connData = SolteVanSessionUtils.parseConnectionData(connection.getData());
        if (AppUtils.isMapEmpty(connData)) {
            AppLogger.log(TAG, "onConnectionDestroyed :: Ignoring doctors connection created");
            // A connection that predates this client's own clears both flags. A later one clears
            // only patientBusy.
            if (connection.getCreationTime().getTime() < this.session.getConnection().getCreationTime().getTime()) {
                //The other client connected before this session's connection
                setPatientBusy(false);
                setOtherProviderOnCall(false);
                AppLogger.log(TAG, "onConnectionDestroyed :: Patient disconnect call with other provider");
            } else {
                setPatientBusy(false);
            }
        } else {
            if (AppUtils.defaultIfEmpty(connData.get("encId"), "").equalsIgnoreCase(getEncounterIdString())) {
                setProviderConnected(false);
                setOtherProviderOnCall(false);
                setPatientBusy(false);
                // A reason set earlier by endCall wins; otherwise the reason "4" is recorded.
                if (!sessionData.containsKey("callReason")) {
                    sessionData.put("callReason", "4");
                }

                notifyEndOfCall();

                // Skipped after destroySession, which has already disconnected the session and
                // reset the flags.
                if (!destroyed) {
                    winddownVideoCall();
                }
            }
        }
    }

    /**
     * Tells the view that the call ended and moves the status callback to pending.
     */
    public final void notifyEndOfCall() {
        if (viewListener != null) {
            viewListener.onCallEnded();
        }
        if (sessionCallback != null) {
            sessionCallback.onStatusPending();
        }
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        // A session error is logged and the view is asked to show the video view; no teardown
        // happens.
        AppLogger.log(TAG, String.format(Locale.getDefault(), "Session$onError -- OpenTok session failure with Error code: %d :: Error message: %s :: SessionId: %s",
                opentokError.getErrorCode().getErrorCode(), opentokError.getMessage(), session.getSessionId()));
        if (viewListener != null) {
            viewListener.showVideoView();
        }
    }

    /* ********************************************************************************************************************
                                Publisher Listener Methods
    ***********************************************************************************************************************/
    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        AppLogger.log(TAG, String.format(Locale.getDefault(), "Publisher$onStreamCreated -- Publisher stream created with StreamId: %s :: Stream ConnectionId: %s",
                stream.getStreamId(), stream.getConnection().getConnectionId()));
        if (viewListener != null) {
            if (publisher != null) {
                viewListener.addPublisherView(publisher);
            }
        }
        // From here on winddownVideoCall will send analytics for this call.
        setStreamPublished(true);
        // The ids come from the session the publisher belongs to, together with the stream id and
        // a start time in milliseconds.
        sessionData.put("providerConnectionID", publisherKit.getSession().getConnection().getConnectionId());
        sessionData.put("videoSessionID", publisherKit.getSession().getSessionId());
        sessionData.put("providerStreamID", stream.getStreamId());
        sessionData.put("startTime", getCurrentTimeString());
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        AppLogger.log(TAG, String.format(Locale.getDefault(), "Publisher$onStreamDestroyed -- Publisher stream destroyed with StreamId: %s :: Stream ConnectionId: %s",
                stream.getStreamId(), stream.getConnection().getConnectionId()));
        if (viewListener != null) {
            viewListener.endCall();
        }
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        AppLogger.log(TAG, String.format(Locale.getDefault(), "Publisher$onError -- Publisher connection failure with error. Error code: %d :: Error message: %s",
                opentokError.getErrorCode().getErrorCode(), opentokError.getMessage()));
        // winddownVideoCall runs before the flag is cleared, so analytics are still sent if the
        // stream had been published.
        winddownVideoCall();
        setStreamPublished(false);
        if (viewListener != null) {
            viewListener.hideCallControls();
        }
    }

    /* ********************************************************************************************************************
                                Subscriber Listener Methods
    ***********************************************************************************************************************/
    @Override
    public void onConnected(SubscriberKit subscriberKit) {
        AppLogger.log(TAG, String.format(Locale.getDefault(), "Subscriber$onConnected -- Subscriber connected to stream with StreamId: %s :: Stream ConnectionId: %s",
                subscriberKit.getStream().getStreamId(), subscriberKit.getStream().getConnection().getConnectionId()));
        // The view is added only if the subscriber field has a view.
        if (viewListener != null && subscriber.getView() != null) {
            viewListener.addSubscriberView(subscriber);
        }
        // Skipping publish when no call is in progress stops publishing after a hangup.
        if (callInProgress) {//To prevent the publishing when subscriber connected after hangup.
            publish();
        }
    }

    @Override
    public void onDisconnected(SubscriberKit subscriberKit) {
        AppLogger.log(TAG, String.format(Locale.getDefault(), "Subscriber$onDisconnected -- Subscriber disconnected from stream with StreamId: %s :: Stream ConnectionId: %s",
                subscriberKit.getStream().getStreamId(), subscriberKit.getStream().getConnection().getConnectionId()));

        if (viewListener != null) {
            // Losing the remote stream mutes the local publisher through the view.
            viewListener.mutePublisher();
        }
    }

    @Override
    public void onError(SubscriberKit subscriberKit, OpentokError opentokError) {
        AppLogger.log(TAG, String.format(Locale.getDefault(), "Subscriber$onError -- Subscriber connection failure with error. Error code: %d :: Error message: %s",
                opentokError.getErrorCode().getErrorCode(), opentokError.getMessage()));
        // A subscriber failure ends the whole call. The view then toggles the microphone.
        winddownVideoCall();
        if (viewListener != null) {
            viewListener.toggleMicrophone();
        }
    }

    /* ********************************************************************************************************************
                                Video Listener Methods
    ***********************************************************************************************************************/
    @Override
    public void onVideoDataReceived(SubscriberKit subscriberKit) {
        // Each frame of received video is reported to the view as a reconnect.
        AppLogger.log(TAG, "Subscriber$onVideoDataReceived  -- Subscriber video data received.");
        if (viewListener != null) {
            viewListener.onReconnected();
        }
    }

    @Override
    public void onVideoDisabled(SubscriberKit subscriberKit, String reason) {
        AppLogger.log(TAG, String.format(Locale.getDefault(), "Subscriber$onVideoDisabled -- Subscriber video disabled. Reason: %s", reason));

        if (viewListener != null) {
            // The reason text from OpenTok is shown as a status message.
            viewListener.showStatusMessage(reason);
        }
    }

    @Override
    public void onVideoEnabled(SubscriberKit subscriberKit, String reason) {
        AppLogger.log(TAG, String.format(Locale.getDefault(), "Subscriber$onVideoEnabled -- Subscriber video enabled. Reason: %s", reason));
        if (viewListener != null) {
            // When video is enabled again, the reason is passed to showErrorMessage.
            viewListener.showErrorMessage(reason);
        }
    }

    @Override
    public void onVideoDisableWarning(SubscriberKit subscriberKit) {
        AppLogger.log(TAG, "Subscriber$onVideoDisableWarning -- Subscriber video disable warning received.");
        if (viewListener != null) {
            // A warning that video may be disabled is reported to the view as a timeout.
            viewListener.onTimeout();
        }
    }

    @Override
    public void onVideoDisableWarningLifted(SubscriberKit subscriberKit) {
        AppLogger.log(TAG, "Subscriber$onVideoDisableWarningLifted -- Subscriber video disable warning lifted.");
        if (viewListener != null) {
            // Tells the view that the earlier warning no longer applies.
            viewListener.onVideoDisableWarningLifted();
        }
    }

}
