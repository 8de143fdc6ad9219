/*
 * Tests tele-visits end to end, with tele-visits switched on in the practice settings and camera
 * and microphone granted before each test. The patient's side is played by OpenTok sessions built
 * in the test: one joins the provider's master session so the app sees the patient online, and one
 * joins the visit's own session so a call can start. Both are kept in fields so that @After can
 * disconnect them, after the app's own sessions are destroyed through the MasterSessionManager and
 * VideoCallManager singletons. Those singletons keep their state across tests, which is why
 * teardown clears them. The schedule's start button is found by startButton, which matches the row
 * whose Schedule tag has encounter id VISIT.
 */
package com.cynelix.emobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.soltevan.MasterSessionManager;
import app.soltevan.VideoCallManager;

import com.cynelix.emobile.module.schedule.ScheduleFragment;
import com.cynelix.emobile.module.scribe.ScribeMainActivity;
import com.cynelix.emobile.module.scribe.ScribeTest;
import com.cynelix.emobile.pojo.patienthub.Facility;
import com.cynelix.emobile.pojo.patienthub.HubProviderVisit;
import com.cynelix.emobile.pojo.schedule.Schedule;
import com.cynelix.emobile.soltevan.SolteVanQuesAndVitalsActivity;
import com.cynelix.emobile.soltevan.SolteVanSettingsActivity;
import com.cynelix.emobile.soltevan.SolteVanStartCallActivity;
import com.cynelix.emobile.soltevan.SolteVanVideoCallActivity;
import com.google.gson.JsonObject;
import com.opentok.android.Session;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import practiceserver.PracticeData;
import practiceserver.PracticeServer;

/**
 * Job 24: tele-visits. With tele-visits on for the practice, home opens the master session, where
 * the patient's app shows the patient online; the schedule's tele-visit starts the call screen:
 * questionnaire and vitals from the server, a billing note saved, and the video call started with
 * the patient waiting on the visit's session (both played here on the OpenTok stand-in). The
 * tele-visit settings keep the provider's facility and visit type.
 */
@RunWith(RobolectricTestRunner.class)
public class TeleVisitTest {

    /**
     * The encounter id of the day's tele-visit: the patient's connection data carries it as encId,
     * and the appointments row with this EncounterId stores the billing note.
     */
    static final long VISIT = 9006;

    private final Application app = RuntimeEnvironment.getApplication();
    PracticeServer server;
    Session patientOnline;
    Session patientInVisit;

    /**
     * Before each test the server is started with tele-visits on and camera and audio granted, so
     * the call screens open without permission prompts.
     */
    @Before
    public void startServer() {
        server = AppRun.startServer();
        server.data.object("practice_settings").addProperty("isSolteVanActivated", "yes");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * The managers are singletons reached through getInstance, so their sessions would outlive the
     * test unless destroyed here.
     */
    @After
    public void stopServer() {
        VideoCallManager.getInstance().destroySession();
        MasterSessionManager.getInstance().destroyMasterSession();
        // Either patient session is null in tests that never create it, as the scribe and settings
        // tests do.
        for (Session session : new Session[] {patientOnline, patientInVisit}) {
            if (session != null) {
                session.disconnect();
            }
        }
        // The disconnects run on the main looper: they leave the stand-in's rooms before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        // The server stops last, after the disconnects have run.
        server.stop();
    }

    /**
     * This is the provider's path from home to a started video call, with the patient's side
     * played in the test.
     */
    @Test
    public void teleVisitFromTheSchedule() throws Exception {
        EmobileHomeActivity home = AppRun.reachHome();
        // The patient can only join after the master session exists, since it joins by that
        // session's id.
        AppRun.waitFor(() -> MasterSessionManager.getInstance().session != null);

        // The patient's app comes online on the provider's master session.
        String patient = new JSONObject().put("data", new JSONObject().put("encId", String.valueOf(VISIT)).put("device", "iOS").put("ptid", "5004")).toString();
        // The patient's session uses the master session's id, and its connection data names the
        // visit as encId "9006".
        patientOnline = new Session.Builder(app, "opentok-demo", MasterSessionManager.getInstance().session.getSessionId()).build();
        patientOnline.connect(patient);
        // The manager records connected patients by the visit id from their connection data, which
        // is what marks the patient online.
        AppRun.waitFor(() -> MasterSessionManager.getInstance().getConnectedPatientIds().contains(String.valueOf(VISIT)));
        assertEquals(app.getString(R.string.patient_is_online), ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.layoutSchedule).performClick();
        SlideMenuLauncherActivity drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        // The schedule loads after the fragment is shown, so the condition also waits for the
        // visit's start button to exist.
        AppRun.waitFor(() -> DrawerTest.shown(drawer) instanceof ScheduleFragment && startButton(drawer) != null);
        startButton(drawer).performClick();
        SolteVanStartCallActivity start = AppRun.next(drawer, SolteVanStartCallActivity.class);
        // The visit's call session must exist before the patient can join it below.
        AppRun.waitFor(() -> VideoCallManager.getInstance().session != null);

        AppRun.touch(start.findViewById(R.id.ibQuestionnaireStartTV));
        SolteVanQuesAndVitalsActivity questionnaire = AppRun.next(start, SolteVanQuesAndVitalsActivity.class);
        AppRun.waitFor(() -> questionnaire.findViewById(R.id.wvShowQuestionnaire) != null);
        // The questionnaire reaches the WebView as HTML through loadDataWithBaseURL, so the page
        // text is read from the shadow.
        String page = shadowOf((WebView) questionnaire.findViewById(R.id.wvShowQuestionnaire)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Pain today (0-10): 4"));
        // The vitals screen is opened from the call screen too, and its readings come from the
        // server.
        AppRun.touch(start.findViewById(R.id.ibVitalsStartTV));
        SolteVanQuesAndVitalsActivity vitals = AppRun.next(start, SolteVanQuesAndVitalsActivity.class);
        AppRun.waitFor(() -> "128/82 mmHg".equals(((TextView) vitals.findViewById(R.id.tvBPData)).getText().toString()));
        assertEquals("72 /min", ((TextView) vitals.findViewById(R.id.tvPulseRateData)).getText().toString());

        // Starting before the patient waits on the visit is refused with the code's message.
        start.findViewById(R.id.btnStartSolteVan).performClick();
        // The patient is online only on the master session, not on the visit's session, so
        // starting is refused with a toast.
        assertEquals(start.getString(R.string.patient_is_offline_please_wait_till_patient_is_online), ShadowToast.getTextOfLatestToast());

        ((EditText) start.findViewById(R.id.etBillingNotesSolteVan)).setText("Video visit, 15 minutes.");
        AppRun.touch(start.findViewById(R.id.btnSaveBillingNotesTV));
        AppRun.waitFor(() -> "The billing note was saved.".equals(ShadowToast.getTextOfLatestToast()));
        // A saved note clears the field, and the server holds the note on the visit's appointment
        // row.
        assertEquals("", ((EditText) start.findViewById(R.id.etBillingNotesSolteVan)).getText().toString());
        assertEquals("Video visit, 15 minutes.", server.data.row("appointments", "EncounterId", VISIT).get("billingNote").getAsString());

        // The patient joins the visit's own session, which is what the start button needs.
        patientInVisit = new Session.Builder(app, "opentok-demo", VideoCallManager.getInstance().session.getSessionId()).build();
        patientInVisit.connect(patient);
        AppRun.waitFor(VideoCallManager::isProviderConnected);
        AppRun.touch(start.findViewById(R.id.btnStartSolteVan));
        AppRun.next(start, SolteVanVideoCallActivity.class);
    }

    /**
     * The scribe bar offers tele-visit vitals even with the patient offline; uid 101 gets speech
     * enabled so that the scribe screen opens.
     */
    @Test
    public void teleVisitVitalsFromTheScribeBar() {
        // jsmith dictates with the speech service, which the schedule's scribe button needs.
        server.data.user(101).addProperty("speech_anywhere_enabled", 1);
        ScribeMainActivity scribe = ScribeTest.openScribe(VISIT);

        // The patient is offline: Vitals beside "Patient is offline" is touched and opens its screen.
        AppRun.touch(scribe.findViewById(R.id.ibVitalsTVScribe));
        SolteVanQuesAndVitalsActivity vitals = AppRun.next(scribe, SolteVanQuesAndVitalsActivity.class);
        AppRun.waitFor(() -> "128/82 mmHg".equals(((TextView) vitals.findViewById(R.id.tvBPData)).getText().toString()));
    }

    /**
     * The tele-visit settings screen, reached from the drawer's settings entry, shows the
     * provider's facility and visit type and saves a new facility to the server.
     */
    @Test
    public void teleVisitSettingsAreSaved() {
        EmobileHomeActivity home = AppRun.reachHome();
        AppRun.waitFor(() -> MasterSessionManager.getInstance().session != null);
        home.findViewById(R.id.layoutMessages).performClick();
        SlideMenuLauncherActivity drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        // The inbox loads behind its loading dialog before the drawer can be used.
        AppRun.waitFor(() -> drawer.findViewById(R.id.messagesLV) != null && ((ListView) drawer.findViewById(R.id.messagesLV)).getAdapter().getCount() > 0);
        // The slide menu's items are built from its adapter and searched by their text.
        ListView menu = drawer.slideMenuList;
        // The settings entry is found by its displayed text, so the order of the menu does not
        // matter.
        int settings = 0;
        while (!AppRun.texts(menu.getAdapter().getView(settings, null, menu)).contains(drawer.getString(R.string.settings))) {
            settings++;
        }
        // performItemClick runs the list's item listener as a tap would, with the item's position
        // also given as its id.
        menu.performItemClick(menu.getAdapter().getView(settings, null, menu), settings, settings);
        AppRun.waitFor(() -> drawer.findViewById(R.id.tvSolteVanSettings) != null && drawer.findViewById(R.id.tvSolteVanSettings).isShown());
        drawer.findViewById(R.id.tvSolteVanSettings).performClick();
        SolteVanSettingsActivity screen = AppRun.next(drawer, SolteVanSettingsActivity.class);
        // Both spinners fill from server requests, so the check of their selection waits for their
        // adapters.
        AppRun.waitFor(() -> screen.facilitySpinner.getAdapter() != null && screen.visitTypeSpinner.getAdapter() != null);

        // The provider's tele-visit facility and visit type, as the server holds them, are chosen.
        assertEquals("1", ((Facility) screen.facilitySpinner.getSelectedItem()).getFacid());
        assertEquals("TEL", ((HubProviderVisit) screen.visitTypeSpinner.getSelectedItem()).getCodeId());

        // The facility list is searched by name, so its order does not matter.
        int lakeside = 0;
        while (!"Lakeside Clinic".equals(((Facility) screen.facilitySpinner.getAdapter().getItem(lakeside)).getName())) {
            lakeside++;
        }
        screen.facilitySpinner.setSelection(lakeside);
        // The save action sits in the action bar's custom view, not in the screen's layout.
        AppRun.touch(screen.getSupportActionBar().getCustomView().findViewById(R.id.rightIconText));
        AppRun.waitFor(() -> screen.getString(R.string.soltevan_settings_saved_successfully).equals(ShadowToast.getTextOfLatestToast()));
        // The saved settings live in the user's auth record, under GeneralSettings.
        JsonObject general = PracticeData.auth(server.data.userByName(AppRun.USER)).getAsJsonObject("settings").getAsJsonObject("GeneralSettings");
        // Lakeside Clinic's facility id is "2", and both the id and the name are stored.
        assertEquals("2", general.get("telemedFacilityId").getAsString());
        assertEquals("Lakeside Clinic", general.get("telemedFacilityName").getAsString());
    }

    /** The start button of the day's tele-visit row in the schedule's list, or null. */
    static View startButton(SlideMenuLauncherActivity drawer) {
        // The list or its adapter can be missing before the schedule loads, so those cases return
        // null and the caller keeps waiting.
        ListView list = drawer.findViewById(R.id.scheduleListView);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View start = list.getAdapter().getView(i, null, list).findViewById(R.id.ibStartSolteVan);
            // Only a visible start button tagged with the Schedule of encounter VISIT counts; the
            // other rows are skipped.
            if (start != null && start.getVisibility() == View.VISIBLE && start.getTag() instanceof Schedule
                    && ((Schedule) start.getTag()).getEncounterId() == VISIT) {
                return start;
            }
        }
        return null;
    }
}
