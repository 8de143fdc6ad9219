/*
 * Tests the scribe screen for a user whose scribe button needs the speech service. Before each
 * test, a fresh practice server is started and seeded with that setting and with a note on an
 * earlier visit. openScribe walks from home through the drawer's schedule to one visit's scribe
 * screen. The single test writes a note by section, saves it twice, reads the save back through
 * the history and previous-diagnosis screens, and finally meets the server's refusal once the note
 * is locked.
 */
package com.cynelix.emobile.module.scribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;


import com.cynelix.emobile.AppRun;
import com.cynelix.emobile.EmobileHomeActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.SlideMenuLauncherActivity;
import com.cynelix.emobile.module.patienthub.PatientHubTest;
import com.cynelix.emobile.module.scribe.altadex.AltaDexActivity;
import com.cynelix.emobile.module.scribe.altadex.AltaDexDetailActivity;
import com.cynelix.emobile.module.scribe.problemlist.ProblemListAndPrevDxActivity;
import com.cynelix.emobile.pojo.schedule.Schedule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import practiceserver.PracticeServer;

/** Job 21: the scribe screen a provider with speech opens from a visit of the day's schedule. */
@RunWith(RobolectricTestRunner.class)
public class ScribeTest {

    /**
     * Replaced for each test in startServer and stopped in stopServer, so no test sees another
     * test's rows.
     */
    PracticeServer server;

    @Before
    public void startServer() {
        server = AppRun.startServer();
        // jsmith dictates with the speech service, which the scribe button needs.
        server.data.user(101).addProperty("speech_anywhere_enabled", 1);
        // Alice Johnson's visit last week (9005) has a scribed note.
        server.data.row("appointments", "EncounterId", 9005).addProperty("scribeNotes", "HPI: Dry cough for 5 days.");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Home, the schedule, the visit with the given encounter id, its scribe button. */
    public static ScribeMainActivity openScribe(long encounterId) {
        EmobileHomeActivity home = AppRun.reachHome();
        home.findViewById(R.id.layoutSchedule).performClick();
        SlideMenuLauncherActivity drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        // A one-element array lets the waitFor lambda store the list view it finds, since a plain
        // local it assigns to could not be captured.
        ListView[] day = new ListView[1];
        AppRun.waitFor(() -> (day[0] = drawer.findViewById(R.id.scheduleListView)) != null && day[0].getAdapter() != null && day[0].getAdapter().getCount() > 0);
        for (int i = 0; i < day[0].getAdapter().getCount(); i++) {
            Object row = day[0].getAdapter().getItem(i);
            if (row instanceof Schedule && ((Schedule) row).getEncounterId() == encounterId) {
                day[0].getAdapter().getView(i, null, day[0]).findViewById(R.id.scribeBtn).performClick();
            }
        }
        ScribeMainActivity scribe = AppRun.next(drawer, ScribeMainActivity.class);
        // Unlike the helper in ScribeNotesTest, this waits only for the editor, because this
        // user's screen opens in the editor.
        AppRun.waitFor(() -> scribe.scribeNoteEditText != null && AppRun.dialog() == null);
        return scribe;
    }

    @Test
    public void aNoteIsWrittenBySectionSavedAndKeptInTheHistory() {
        ScribeMainActivity scribe = openScribe(9001);
        View screen = scribe.getWindow().getDecorView();

        // Nothing written yet: the screen's own message.
        AppRun.touch(scribe.findViewById(R.id.leftDetailText));
        // Saving with nothing written shows the screen's own message instead of contacting the
        // server.
        assertEquals(scribe.getString(R.string.please_enter_note), ShadowToast.getTextOfLatestToast());

        // The last note of the patient's earlier visit, then a section of today's.
        scribe.findViewById(R.id.btnLastText).performClick();
        AppRun.waitFor(() -> scribe.scribeNoteEditText.getText().toString().contains("Dry cough for 5 days."));
        // Section buttons are found by tag. Clicking one adds that section's heading to the note
        // before the typed text.
        screen.findViewWithTag("ASSESSMENTS").performClick();
        scribe.scribeNoteEditText.append("Cough resolved.");
        AppRun.touch(scribe.findViewById(R.id.leftDetailText));
        AppRun.waitFor(() -> scribe.getString(R.string.your_changes_saved_successfully).equals(AppRun.message(AppRun.dialog())));
        String saved = server.data.row("appointments", "EncounterId", 9001).get("scribeNotes").getAsString();
        // The saved note keeps the earlier visit's text and the section heading, and it ends with
        // the new text.
        assertTrue(saved, saved.contains("Dry cough for 5 days.") && saved.contains("ASSESSMENTS") && saved.endsWith("Cough resolved."));
        // button1 is the dialog's positive button, which closes the confirmation.
        AppRun.dialog().findViewById(android.R.id.button1).performClick();

        // The scribe history reads the save back.
        screen.findViewById(R.id.tvAltaDex).performClick();
        AltaDexActivity history = AppRun.next(scribe, AltaDexActivity.class);
        ListView saves = history.findViewById(R.id.lvAltaDex);
        // More than one history entry is awaited before reading, so that the save just made is
        // listed.
        AppRun.waitFor(() -> saves.getAdapter() != null && saves.getAdapter().getCount() > 1);
        assertTrue(PatientHubTest.rows(saves).contains("Modified by Smith John\n"));
        int last = saves.getAdapter().getCount() - 1;
        // Opens the last entry of the history, whose detail shows the section as heading, colon,
        // newline and then the text.
        saves.performItemClick(saves.getAdapter().getView(last, null, saves), last, last);
        AltaDexDetailActivity entry = AppRun.next(history, AltaDexDetailActivity.class);
        assertTrue(AppRun.texts(entry.getWindow().getDecorView()).contains("ASSESSMENTS: \nCough resolved.\n"));

        // The patient's previous diagnoses (her charge's J06.9).
        screen.findViewById(R.id.scribeShowPreviousDiagnosis).performClick();
        ProblemListAndPrevDxActivity problems = AppRun.next(scribe, ProblemListAndPrevDxActivity.class);
        AppRun.waitFor(() -> AppRun.texts(problems.getWindow().getDecorView()).contains("J06.9\nAcute upper respiratory infection, unspecified\n"));

        // Back on the note the editor is empty; a second save adds to the note.
        assertEquals("", scribe.scribeNoteEditText.getText().toString());
        scribe.scribeNoteEditText.append("Follow up in 2 weeks.");
        AppRun.touch(scribe.findViewById(R.id.leftDetailText));
        AppRun.waitFor(() -> scribe.getString(R.string.your_changes_saved_successfully).equals(AppRun.message(AppRun.dialog())));
        saved = server.data.row("appointments", "EncounterId", 9001).get("scribeNotes").getAsString();
        assertTrue(saved, saved.contains("Cough resolved.") && saved.endsWith("Follow up in 2 weeks."));
        AppRun.dialog().findViewById(android.R.id.button1).performClick();

        // A save once the note is locked: the server's message.
        server.data.row("appointments", "EncounterId", 9001).addProperty("EncLock", 1);
        AppRun.waitFor(() -> AppRun.dialog() == null);
        scribe.scribeNoteEditText.append("Late entry.");
        AppRun.touch(scribe.findViewById(R.id.leftDetailText));
        AppRun.waitFor(() -> "The progress note is locked. Unlock it to save notes.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
