/*
 * Drives the provider's video-call screen against a patient played by a second OpenTok session on
 * the same session id. Before each test, the patient session connects with connection data naming
 * the encounter. VideoCallManager then starts the provider side, and the main looper is idled
 * until the manager reports the provider connected. Camera and microphone permissions are granted
 * last, so each call screen can publish. Each test opens SolteVanVideoCallActivity with the visit
 * and idles the looper after each step, since callbacks run there. The patient's reactions are
 * logged in patientSaw, which the tests read by position or by content.
 */
package com.cynelix.emobile.soltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.soltevan.CallStatusListener;
import app.soltevan.VideoCallManager;

import androidx.appcompat.app.AlertDialog;

import com.cynelix.emobile.AppRun;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.schedule.Schedule;
import com.cynelix.emobile.pojo.soltevan.VideoSessionDetails;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A tele-visit: the provider's video call meets the patient, who is played here by the patient's
 * app on the same OpenTok session (the stand-in joins sessions of one id).
 */
@RunWith(RobolectricTestRunner.class)
public class TeleVisitCallTest {
    /**
     * The encounter id ties both sides together: it names the session (visit-4711), goes into the
     * patient's connection data as encId, and is searched for in the subscribed stream's data.
     */
    private static final long ENCOUNTER = 4711;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Log of what the patient's app observed: "type:action" for signals and fixed phrases for
     * stream, connection and error events. Entries are only appended, so index 0 is the first
     * event seen.
     */
    private final List<String> patientSaw = new ArrayList<>();
    private Session patient;
    private Schedule visit;
    /** Set, the patient's app leaves the provider's "connect" ringing: the test answers on the session kept in ringing. */
    private boolean answerLater;
    /**
     * Holds the session that got the unanswered connect signal; it stays null unless answerLater
     * was set before the signal arrived.
     */
    private Session ringing;

    /** The patient's app: it joins the visit, and answers the provider's "connect" signal with its camera. */
    private class PatientApp implements Session.SessionListener, Session.ConnectionListener, Session.SignalListener {
        /**
         * Signal data is parsed as JSON with an action field. A connect is answered by publishing
         * a camera named patient, unless answerLater holds, in which case the session is kept for
         * the test to answer. A hangup disconnects. Any parse or call failure is rethrown as an
         * AssertionError so it fails the test.
         */
        @Override
        public void onSignalReceived(Session session, String type, String data, Connection from) {
            try {
                String action = new JSONObject(data).getString("action");
                // Logged before acting, so a connect is recorded even when its answer is deferred.
                // For example, a signal of type doctor with action connect is logged as
                // "doctor:connect".
                patientSaw.add(type + ":" + action);
                if ("connect".equals(action) && answerLater) {
                    ringing = session;
                } else if ("connect".equals(action)) {
                    session.publish(new Publisher.Builder(app).name("patient").build());
                } else if ("hangup".equals(action)) {
                    session.disconnect();
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void onStreamReceived(Session session, Stream stream) {
            patientSaw.add("provider's video");
        }

        @Override
        public void onConnectionDestroyed(Session session, Connection connection) {
            patientSaw.add("provider left");
        }

        @Override
        public void onConnected(Session session) {
        }

        @Override
        public void onDisconnected(Session session) {
        }

        @Override
        public void onStreamDropped(Session session, Stream stream) {
        }

        @Override
        public void onError(Session session, OpentokError error) {
            // Errors on the patient side are recorded in the log rather than thrown from the
            // listener.
            patientSaw.add("error " + error.getMessage());
        }

        @Override
        public void onConnectionCreated(Session session, Connection connection) {
        }
    }

    @Before
    public void patientIsOnline() throws Exception {
        visit = new Schedule();
        visit.setEncounterId(ENCOUNTER);
        visit.setPatientId(12);
        visit.setDoctorId(3);
        visit.setPatientName("Jane Doe");
        visit.setStatus("ARR");

        PatientApp patientApp = new PatientApp();
        // The patient joins session id visit-4711, the same id the provider's VideoSessionDetails
        // names, so both sides meet in one session.
        patient = new Session.Builder(app, "opentok-demo", "visit-" + ENCOUNTER).build();
        patient.setSessionListener(patientApp);
        patient.setConnectionListener(patientApp);
        patient.setSignalListener(patientApp);
        // The connection data nests encId as a string, device and ptid under a data key. This is
        // the text the first test later searches in the subscribed stream's connection data.
        patient.connect(new JSONObject().put("data", new JSONObject().put("encId", String.valueOf(ENCOUNTER)).put("device", "iOS").put("ptid", "12")).toString());

        // What the start-call screen does with the server's video session answer.
        VideoCallManager.setInstance(null);
        // The three status callbacks are left empty; the tests observe the call screen and the
        // patient's log instead.
        VideoCallManager.getInstance().start(app, new VideoSessionDetails("opentok-demo", "provider-token", "visit-" + ENCOUNTER), visit, new CallStatusListener() {
            @Override
            public void onStatusPending() {
            }

            @Override
            public void onStatusActive() {
            }

            @Override
            public void onStatusWaiting() {
            }
        });
        // Idling runs the work queued on the main looper by start before the connection check
        // below.
        idle();
        assertTrue("the patient is online", VideoCallManager.isProviderConnected());
        // Granted here so the call screen that each test opens finds camera and audio already
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // Ends the provider's session, then the patient's, and idles so their callbacks run before
        // the next test. In the hang-up test, the patient is already disconnected by then.
        VideoCallManager.getInstance().destroySession();
        patient.disconnect();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SolteVanVideoCallActivity startCall() {
        Intent intent = new Intent(app, SolteVanVideoCallActivity.class).putExtra("encounter_details", visit);
        // setup() takes the activity through create, start and resume, and the idle after it lets
        // its signals reach the patient's listener.
        SolteVanVideoCallActivity screen = Robolectric.buildActivity(SolteVanVideoCallActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    /** Whether each of these controls shows, with room on the screen to be seen and touched. */
    private static void assertOnScreen(boolean expected, SolteVanVideoCallActivity screen, int... controls) {
        for (int control : controls) {
            View view = screen.findViewById(control);
            Rect area = new Rect();
            // A control counts as shown only if it and its parents are visible and its visible
            // rectangle is not empty. A visible view of zero size, or one clipped off screen,
            // therefore counts as not shown.
            boolean shown = view.isShown() && view.getGlobalVisibleRect(area) && !area.isEmpty();
            // The failure message uses the resource entry name, e.g. "iBtnMic on screen".
            assertEquals(screen.getResources().getResourceEntryName(control) + " on screen", expected, shown);
        }
    }

    @Test
    public void callConnectsShowsThePatientAndHangsUp() {
        // The connect is left unanswered so the connecting state can be checked before the patient
        // publishes.
        answerLater = true;
        SolteVanVideoCallActivity screen = startCall();
        // While connecting, End Call shows and the call controls don't.
        assertEquals(app.getString(R.string.call_status_connecting), ((TextView) screen.findViewById(R.id.tvCallingStatusCallingView)).getText().toString());
        assertOnScreen(true, screen, R.id.iBtnEndCall);
        assertOnScreen(false, screen, R.id.iBtnMic, R.id.iBtnSwitchCamera, R.id.iBtnVideoEnable);
        // The test answers the deferred connect by publishing on the session that received it,
        // which gives the provider the patient's stream.
        ringing.publish(new Publisher.Builder(app).name("patient").build());
        idle();

        // The first entry is the provider's connect signal, of type doctor.
        assertEquals("doctor:connect", patientSaw.get(0));
        assertOnScreen(true, screen, R.id.iBtnMic, R.id.iBtnSwitchCamera, R.id.iBtnVideoEnable, R.id.iBtnEndCall);
        // A tap on the video hides the controls and End Call with them; another shows them again.
        View video = screen.findViewById(R.id.rlVideoCallView);
        // Each touch on the video area toggles all four controls together, End Call included.
        AppRun.touch(video);
        assertOnScreen(false, screen, R.id.iBtnMic, R.id.iBtnSwitchCamera, R.id.iBtnVideoEnable, R.id.iBtnEndCall);
        AppRun.touch(video);
        assertOnScreen(true, screen, R.id.iBtnMic, R.id.iBtnSwitchCamera, R.id.iBtnVideoEnable, R.id.iBtnEndCall);
        // The subscriber container holds exactly one child, and it must be the manager's
        // subscriber view.
        assertEquals(1, screen.subscriberContainer.getChildCount());
        assertSame(VideoCallManager.getInstance().subscriber.getView(), screen.subscriberContainer.getChildAt(0));
        // Confirms the subscribed stream is the patient's: its connection data must contain
        // "encId":"4711", as set when the patient connected.
        assertTrue("the video shown is the patient's", VideoCallManager.getInstance().subscriber.getStream().getConnection().getData().contains("\"encId\":\"" + ENCOUNTER + "\""));
        assertSame(VideoCallManager.getInstance().getPublisher().getView(), screen.publisherContainer.getChildAt(0));
        assertTrue("the patient sees the provider", patientSaw.contains("provider's video"));

        // End Call only opens a confirmation dialog; the call ends when its positive button is
        // clicked.
        AppRun.touch(screen.findViewById(R.id.iBtnEndCall));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // "provider left" comes from onConnectionDestroyed, so confirming must have removed the
        // provider's connection from the session.
        assertTrue("the patient's app sees the provider leave", patientSaw.contains("provider left"));
        assertTrue("End Call closes the call screen", screen.isFinishing());
    }

    @Test
    public void patientHangingUpClosesTheCallScreen() {
        // answerLater keeps its default of false here, so the patient answers the connect at once.
        SolteVanVideoCallActivity screen = startCall();
        assertFalse(screen.isFinishing());

        // The patient leaving should close the screen, show the disconnection toast and clear the
        // provider-connected flag.
        patient.disconnect();
        idle();

        assertTrue(screen.isFinishing());
        assertEquals(app.getString(R.string.you_have_been_disconnected_with_the_patient), ShadowToast.getTextOfLatestToast());
        assertFalse(VideoCallManager.isProviderConnected());
    }
}
