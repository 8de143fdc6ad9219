package com.cynelix.emobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.h2h.CallLogFragment;
import app.h2h.H2HHelper;

import com.cynelix.emobile.h2h.H2HAudioVideoCallActivity;
import com.cynelix.emobile.h2h.H2HCallDetailsActivity;
import com.cynelix.emobile.h2h.H2HCallSummaryActivity;
import com.cynelix.emobile.module.cylato.CylaToSearchResult;
import com.cynelix.emobile.module.cylato.PatientHubHome;
import com.google.gson.JsonObject;
import com.opentok.android.Publisher;
import com.opentok.android.Session;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import practiceserver.PracticeServer;

/**
 * Job 22: an H2H video call from the patient hub to the patient's app (played here on the OpenTok
 * stand-in, which joins sessions of one id), the call summary when the patient hangs up, and the
 * call in the call log with its details; an audio call to a child whose parents both manage her app, to the
 * parent picked from the list of whom to call.
 */
@RunWith(RobolectricTestRunner.class)
public class H2HCallTest {

    private final Application app = RuntimeEnvironment.getApplication();
    PracticeServer server;
    Session patient;
    SlideMenuLauncherActivity drawer;

    @Before
    public void startServer() {
        server = AppRun.startServer();
        // The provider has enrolled this phone for H2H.
        server.data.userByName(AppRun.USER).addProperty("h2h_process_status_flag", 2);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stopServer() {
        if (patient != null) {
            patient.disconnect();
        }
        server.stop();
    }

    /** The hub of the female patient of this last name, reached by a search from home, with its call icons shown. */
    private PatientHubHome openHub(String lastName) {
        EmobileHomeActivity home = AppRun.reachHome();
        home.findViewById(R.id.ETSearchPatient).performClick();
        drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        AppRun.waitFor(() -> drawer.findViewById(R.id.searchCylaTo) != null);
        drawer.findViewById(R.id.femaleButton).performClick();
        ((EditText) drawer.findViewById(R.id.etLastNamePL)).setText(lastName);
        drawer.findViewById(R.id.searchCylaTo).performClick();
        AppRun.waitFor(() -> shadowOf(drawer).peekNextStartedActivity() != null);
        CylaToSearchResult results = AppRun.next(drawer, CylaToSearchResult.class);
        ListView found = results.findViewById(R.id.search_resultLV);
        AppRun.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        PatientHubHome hub = AppRun.next(results, PatientHubHome.class);
        AppRun.waitFor(() -> hub.findViewById(R.id.llH2HCallIconsView).isShown());
        return hub;
    }

    @Test
    public void videoCallToThePatientEndsInTheSummaryAndTheCallLog() throws Exception {
        PatientHubHome hub = openHub("Johnson");
        hub.findViewById(R.id.ibVideoCall).performClick();
        AppRun.waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        H2HAudioVideoCallActivity call = AppRun.next(hub, H2HAudioVideoCallActivity.class);
        // The patient has been paged: the screen says it is calling.
        String calling = call.getString(R.string.call_status_h2h_video_calling);
        AppRun.waitFor(() -> call.callingStatusView != null && calling.equals(call.callingStatusView.getText().toString()));
        // The audio stage's status went with its view.
        assertFalse(call.findViewById(R.id.tvCallingStatusAudioCall).isShown());
        JsonObject log = server.data.table("call_logs").get(0).getAsJsonObject();

        // The patient's app, called on the enrollment's session, answers with its camera.
        patient = new Session.Builder(app, "h2h-demo-key", "h2h-5001").build();
        patient.connect(new JSONObject().put("ut", 3).put("cts", H2HHelper.getCallParam().getCTS()).toString());
        patient.publish(new Publisher.Builder(app).name("patient").build());
        AppRun.waitFor(() -> call.subscriberContainer.getChildCount() == 1);
        // The call runs until its clock shows 2 s (its first tick shows 1 s after 100 ms), so that it logs a duration.
        AppRun.waitFor(() -> call.elapsedSeconds >= 2);
        // The call's controls and End Call show, each with room on the screen.
        for (int control : new int[] {R.id.iBtnMic, R.id.iBtnSwitchCamera, R.id.iBtnVideoEnable, R.id.iBtnEndCall}) {
            Rect area = new Rect();
            View button = call.findViewById(control);
            assertTrue(call.getResources().getResourceEntryName(control), button.isShown() && button.getGlobalVisibleRect(area) && !area.isEmpty());
        }
        patient.disconnect();

        AppRun.waitFor(call::isFinishing);
        H2HCallSummaryActivity summary = AppRun.next(hub, H2HCallSummaryActivity.class);
        String shown = AppRun.texts(summary.getWindow().getDecorView());
        assertTrue(shown, shown.contains("02/17/1984") && shown.contains(H2HHelper.formatDurationText(log.get("call_duration").getAsInt())));
        assertEquals("Completed", log.get("call_status_text").getAsString());

        // The call log lists the call and opens its details.
        ListView calls = openCallLog();
        assertTrue(AppRun.texts(calls.getAdapter().getView(0, null, calls)).contains("Johnson"));
        calls.performItemClick(calls.getAdapter().getView(0, null, calls), 0, 0);
        H2HCallDetailsActivity details = AppRun.next(drawer, H2HCallDetailsActivity.class);
        assertEquals("Completed", ((TextView) details.findViewById(R.id.tvCallStatus)).getText().toString());
        assertEquals("Call initiated from Patient Hub", ((TextView) details.findViewById(R.id.tvCallInitiatedFrom)).getText().toString());
        assertEquals("Alice Johnson", ((TextView) details.findViewById(R.id.tvCalleeName)).getText().toString());
        assertEquals(H2HHelper.formatDurationText(log.get("call_duration").getAsInt()), ((TextView) details.findViewById(R.id.tvCallDuration)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.tvCallTimestampDetails)).getText().toString().endsWith(log.get("call_ts_time").getAsString()));
    }

    @Test
    public void withNoNetworkTheCallScreenSaysSoAndCloses() {
        PatientHubHome hub = openHub("Johnson");
        shadowOf(hub.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        hub.findViewById(R.id.ibVideoCall).performClick();
        AppRun.waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        H2HAudioVideoCallActivity call = AppRun.next(hub, H2HAudioVideoCallActivity.class);
        String noNetwork = call.getString(R.string.no_network_connected);
        AppRun.waitFor(() -> noNetwork.equals(ShadowToast.getTextOfLatestToast()));
        // Back is locked on the call screen and End Call is not yet shown, so the screen leaves by itself.
        assertTrue(call.isFinishing());
    }

    @Test
    public void aDateSearchWhileTheNextPageLoadsShowsOnlyItsOwnFirstPage() {
        // Twenty calls made today: a first page of 15, then 5 more.
        String today = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
        for (int i = 0; i < 20; i++) {
            JsonObject log = new JsonObject();
            log.addProperty("id", 900 + i);
            log.addProperty("uid", server.data.userByName(AppRun.USER).get("uid").getAsInt());
            log.addProperty("patient_name", "Patient " + i);
            server.data.table("call_logs").add(log);
        }
        EmobileHomeActivity home = AppRun.reachHome();
        home.findViewById(R.id.ETSearchPatient).performClick();
        drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        AppRun.waitFor(() -> drawer.findViewById(R.id.searchCylaTo) != null);
        ListView calls = openCallLog();
        AppRun.waitFor(() -> calls.getAdapter().getCount() == 15);

        // The list reaches its end and asks for the next page; before it comes, today is searched.
        ((CallLogFragment) DrawerTest.shown(drawer)).onLoadMore();
        drawer.findViewById(R.id.rightBtn).performClick();
        ((TextView) drawer.findViewById(R.id.calendarDateStart)).setText(today);
        drawer.findViewById(R.id.searchBtn).performClick();
        AppRun.waitFor(() -> !AppRun.loading());

        assertEquals(15, calls.getAdapter().getCount());
        assertTrue(AppRun.texts(calls.getAdapter().getView(0, null, calls)).contains("Patient 0"));
    }

    /** Opens the call log from the drawer's menu and waits for its first calls. */
    private ListView openCallLog() {
        AppRun.touch(drawer.findViewById(R.id.layoutHomeButton));
        ListView menu = drawer.slideMenuList;
        int callLog = 0;
        while (!AppRun.texts(menu.getAdapter().getView(callLog, null, menu)).contains(drawer.getString(R.string.call_logs))) {
            callLog++;
        }
        menu.performItemClick(menu.getAdapter().getView(callLog, null, menu), callLog, callLog);
        AppRun.waitFor(() -> DrawerTest.shown(drawer) instanceof CallLogFragment && drawer.findViewById(R.id.lvCallLogs) != null
                && ((ListView) drawer.findViewById(R.id.lvCallLogs)).getAdapter().getCount() > 0);
        return drawer.findViewById(R.id.lvCallLogs);
    }

    @Test
    public void audioCallToAChildCallsTheParentPickedFromTheList() {
        PatientHubHome hub = openHub("Chen");
        hub.findViewById(R.id.ibAudioCall).performClick();
        // Both parents manage the child's app: the list asks whom to call, each row tapped as a whole.
        Dialog who = AppRun.dialog();
        AppRun.waitFor(() -> who.findViewById(R.id.tvCalleeName).isLaidOut());
        ViewGroup rows = (ViewGroup) who.findViewById(R.id.llMainView).getParent();
        assertEquals("Grace Chen\n(Mother)\nDaniel Chen\n(Father)\nCancel\n", AppRun.texts(rows));
        View father = rows.getChildAt(1);
        assertEquals("Daniel Chen\n(Father)\n", AppRun.texts(father));
        father.performClick();

        H2HAudioVideoCallActivity call = AppRun.next(hub, H2HAudioVideoCallActivity.class);
        // The screen names the callee once the server has answered the call's start, which it logged.
        AppRun.waitFor(() -> AppRun.texts(call.getWindow().getDecorView()).contains("Chen, Emily\n(Patient)\nCalling Daniel Chen\n(Father)\n"));
        assertEquals("Daniel Chen", server.data.table("call_logs").get(0).getAsJsonObject().get("managed_by_name").getAsString());
    }
}
