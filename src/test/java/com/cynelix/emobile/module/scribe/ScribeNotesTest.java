/*
 * Drives the app's screens in Robolectric against the practice server that the JobTest base class
 * provides, through two shared helpers: schedule() opens the day's schedule in the drawer, and
 * scribe() presses the scribe button of one visit and waits until the scribe screen is ready. Each
 * test first sets properties on user 101 or on server rows, then touches or clicks views and
 * checks both the screen and the rows the server holds. The flows covered are locking the progress
 * note, saving once on the last visit, keeping a draft that was left with back, and carrying
 * problem-list notes back into the saved note through a chain of screens whose results are handed
 * back by hand.
 */
package com.cynelix.emobile.module.scribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelix.emobile.AppRun;
import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.EmobileHomeActivity;
import com.cynelix.emobile.JobTest;
import com.cynelix.emobile.R;
import com.cynelix.emobile.SlideMenuLauncherActivity;
import com.cynelix.emobile.module.charges.SelectedICDCPTListActivity;
import com.cynelix.emobile.module.scribe.problemlist.AddNotesPLAndPDxActivity;
import com.cynelix.emobile.module.scribe.problemlist.ProblemListAndPrevDxActivity;
import com.cynelix.emobile.pojo.schedule.Schedule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 21: locking the progress note from the scribe screen; notes added to a problem list code. */
@RunWith(RobolectricTestRunner.class)
public class ScribeNotesTest extends JobTest {

    /** Home, then the day's schedule in the drawer. */
    static SlideMenuLauncherActivity schedule() {
        EmobileHomeActivity home = AppRun.reachHome();
        home.findViewById(R.id.layoutSchedule).performClick();
        SlideMenuLauncherActivity drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        // AppRun.waitFor polls this condition until it holds. Each part guards the next, because
        // the list view, its adapter and its rows may each still be missing while the schedule
        // loads.
        AppRun.waitFor(() -> day(drawer) != null && day(drawer).getAdapter() != null && day(drawer).getAdapter().getCount() > 0);
        return drawer;
    }

    /**
     * Looked up again on every call rather than kept, so it reads whatever the drawer shows at
     * that moment, including during the polling above.
     */
    static ListView day(SlideMenuLauncherActivity drawer) {
        return drawer.findViewById(R.id.scheduleListView);
    }

    /** The scribe button of the visit with the given encounter id. */
    static ScribeMainActivity scribe(SlideMenuLauncherActivity drawer, long encounterId) {
        // Scans every row of the adapter. Rows that are not Schedule are skipped, and the matching
        // visit's button is clicked on a view built by getView, not on the view that is on screen.
        ListView day = day(drawer);
        for (int i = 0; i < day.getAdapter().getCount(); i++) {
            Object row = day.getAdapter().getItem(i);
            if (row instanceof Schedule && ((Schedule) row).getEncounterId() == encounterId) {
                day.getAdapter().getView(i, null, day).findViewById(R.id.scribeBtn).performClick();
            }
        }
        ScribeMainActivity scribe = AppRun.next(drawer, ScribeMainActivity.class);
        // The screen is ready when the editor exists or a progress note is showing, and no dialog
        // is open.
        AppRun.waitFor(() -> (scribe.scribeNoteEditText != null || scribe.showingProgressNote) && AppRun.dialog() == null);
        return scribe;
    }

    static boolean lockOffered(ScribeMainActivity scribe) {
        // Lock counts as offered only when the view exists and isShown is true, so a hidden button
        // reads as not offered.
        return scribe.findViewById(R.id.LockBtn) != null && scribe.findViewById(R.id.LockBtn).isShown();
    }

    static String progressNote(ScribeMainActivity scribe) {
        WebView note = scribe.findViewById(R.id.scribePNWebView);
        // Returns the last HTML handed to the WebView through loadDataWithBaseURL. When the view
        // is missing, hidden or has loaded nothing, it returns an empty string, so contains checks
        // fail instead of throwing.
        return note != null && note.isShown() && shadowOf(note).getLastLoadDataWithBaseURL() != null ? shadowOf(note).getLastLoadDataWithBaseURL().data : "";
    }

    /**
     * jsmith scribes in the MModal flow (2), the one that offers the Lock button. He has no MModal
     * account, so no speech engine is started and the note is typed.
     */
    @Test
    public void aScribedNoteIsLocked() {
        // Value 2 of mmodal_enabled on user 101 selects the flow that shows the Lock button.
        server.data.user(101).addProperty("mmodal_enabled", 2);
        ScribeMainActivity scribe = scribe(schedule(), 9001);

        scribe.scribeNoteEditText.append("Well adult exam.");
        // Touching leftDetailText saves the typed note. Lock is then awaited, and the progress
        // note should show the typed text.
        AppRun.touch(scribe.findViewById(R.id.leftDetailText));
        AppRun.waitFor(() -> lockOffered(scribe));
        assertTrue(progressNote(scribe).contains("Well adult exam."));

        AppRun.touch(scribe.findViewById(R.id.LockBtn));
        AppRun.waitFor(() -> scribe.getString(R.string.progress_note_locked_successfully).equals(ShadowToast.getTextOfLatestToast()));
        // The lock is checked on the server as EncLock set to 1 in the visit's appointments row,
        // not only by the toast.
        assertEquals(1, server.data.row("appointments", "EncounterId", 9001).get("EncLock").getAsInt());
        assertFalse(lockOffered(scribe));

        // Back in the editor, it shows the note locked.
        AppRun.touch(scribe.findViewById(R.id.scribeImgOnly));
        ImageView status = scribe.findViewById(R.id.encStatusIcon2);
        assertTrue(scribe.scribeNoteEditText.isShown() && status.isShown());
        // Compares the resource id the status icon's background was created from, which is how the
        // locked state is told apart on screen.
        assertEquals(R.drawable.lock_icon_pn, shadowOf(status.getBackground()).getCreatedFromResId());
    }

    /**
     * On the day's last visit the save leaves no Next: Scribe It hides with its label, so a second
     * touch can't send the note again.
     */
    @Test
    public void theDaysLastNoteIsScribedOnce() {
        server.data.user(101).addProperty("mmodal_enabled", 2);
        SlideMenuLauncherActivity drawer = schedule();
        Schedule last = null;
        // Keeps the last Schedule row of the list. Rows of other types leave the previous value in
        // place, so last is the final visit even when other rows follow it.
        for (int i = 0; i < day(drawer).getAdapter().getCount(); i++) {
            Object row = day(drawer).getAdapter().getItem(i);
            last = row instanceof Schedule ? (Schedule) row : last;
        }
        ScribeMainActivity scribe = scribe(drawer, last.getEncounterId());
        // With the selected index at scheduleCount minus one there is no next visit, which is the
        // case under test.
        assertEquals(scribe.scheduleCount - 1, scribe.selectedScheduleIndex);

        scribe.scribeNoteEditText.append("Seen by video.");
        assertEquals("Scribe It", scribe.actionText.getText().toString());
        AppRun.touch(scribe.actionText);
        AppRun.waitFor(() -> progressNote(scribe).contains("Seen by video."));
        assertFalse(scribe.actionText.isShown());
        // AppRun.touch fails with AssertionError on this hidden label, which shows that a second
        // Scribe It cannot be pressed.
        assertThrows(AssertionError.class, () -> AppRun.touch(scribe.actionText));
        String saved = server.data.row("appointments", "EncounterId", last.getEncounterId()).get("scribeNotes").getAsString();
        // The first and last positions of the text are equal only when the text occurs once, so a
        // second send would fail here. The saved note serves as the failure message.
        assertEquals(saved, saved.indexOf("Seen by video."), saved.lastIndexOf("Seen by video."));
    }

    /**
     * With an MModal account the app turns the MModal speech bar on and tries to start the speech
     * engine, which is not here (the start fails and is logged): the note is typed in the editor
     * above the bar, and the save puts the progress note in place of both.
     */
    @Test
    public void aNoteIsLockedWithTheMModalSpeechBar() {
        server.data.user(101).addProperty("mmodal_enabled", 2);
        // Setting an account name and password on the user is what makes the app take the
        // speech-bar path instead of the plain editor.
        server.data.user(101).addProperty("m_modal_user_name", "jsmith");
        server.data.user(101).addProperty("m_modal_password", "Spring#2024");
        ScribeMainActivity scribe = scribe(schedule(), 9001);
        // The application reports the speech setting as "yes" once the account is present.
        assertEquals("yes", ((EmobileApplication) scribe.getApplication()).getMModalSetting());
        assertTrue(scribe.mmodalToolbarLayout.isShown() && scribe.scribeNoteEditText.isShown());

        scribe.scribeNoteEditText.append("Well adult exam.");
        AppRun.touch(scribe.findViewById(R.id.leftDetailText));
        AppRun.waitFor(() -> lockOffered(scribe));
        // After the save the progress note takes the place of the speech bar, so the bar is no
        // longer shown.
        assertFalse(scribe.mmodalToolbarLayout.isShown());
        scribe.findViewById(R.id.LockBtn).performClick();
        AppRun.waitFor(() -> !lockOffered(scribe));
        assertEquals(1, server.data.row("appointments", "EncounterId", 9001).get("EncLock").getAsInt());
    }

    /** A locked note offers no Lock; an unsaved draft of the visit must be saved before locking. */
    @Test
    public void theLockFollowsTheServerAndWaitsForTheDraft() {
        server.data.user(101).addProperty("mmodal_enabled", 2);
        // Both visits get a notes id. 9002 also gets a saved note and EncLock 1, so it opens
        // already locked, while 9001 stays unlocked.
        server.data.row("appointments", "EncounterId", 9001).addProperty("scribeNotesId", 9001);
        server.data.row("appointments", "EncounterId", 9002).addProperty("scribeNotesId", 9002);
        server.data.row("appointments", "EncounterId", 9002).addProperty("scribeNotes", "Blood pressure check.");
        server.data.row("appointments", "EncounterId", 9002).addProperty("EncLock", 1);
        SlideMenuLauncherActivity drawer = schedule();

        ScribeMainActivity locked = scribe(drawer, 9002);
        AppRun.waitFor(() -> progressNote(locked).contains("Blood pressure check."));
        assertFalse(lockOffered(locked));
        // Closes the locked visit so that the drawer can open the next one.
        locked.findViewById(R.id.doneBtn).performClick();

        // A draft written over the note and left with back.
        ScribeMainActivity scribe = scribe(drawer, 9001);
        AppRun.waitFor(() -> lockOffered(scribe));
        // scribeImgOnly switches from the progress note back to the editor so a draft can be typed
        // over the saved note.
        scribe.findViewById(R.id.scribeImgOnly).performClick();
        AppRun.waitFor(() -> scribe.scribeNoteEditText != null && scribe.scribeNoteEditText.isShown());
        scribe.scribeNoteEditText.append("Draft.");
        // Back leaves the screen without saving, and the screen finishes.
        scribe.onBackPressed();
        assertTrue(scribe.isFinishing());

        ScribeMainActivity again = scribe(drawer, 9001);
        AppRun.waitFor(() -> lockOffered(again));
        again.findViewById(R.id.LockBtn).performClick();
        // Locking is refused with a dialog while the visit has an unsaved draft, and the row's
        // EncLock stays 0.
        assertEquals(again.getString(R.string.unsaved_notes_lock_message), AppRun.message(AppRun.dialog()));
        assertEquals(0, server.data.row("appointments", "EncounterId", 9001).get("EncLock").getAsInt());
    }

    /** After a save and Back, a new draft left with back is there when the visit opens again. */
    @Test
    public void aDraftWrittenAfterASaveIsKept() {
        // This user has the speech service enabled instead of mmodal_enabled, so the save ends
        // with a confirmation dialog rather than the progress note.
        server.data.user(101).addProperty("speech_anywhere_enabled", 1);
        SlideMenuLauncherActivity drawer = schedule();
        ScribeMainActivity scribe = scribe(drawer, 9002);
        scribe.scribeNoteEditText.append("Seen today.");
        AppRun.touch(scribe.findViewById(R.id.leftDetailText));
        AppRun.waitFor(() -> scribe.getString(R.string.your_changes_saved_successfully).equals(AppRun.message(AppRun.dialog())));
        ((AlertDialog) AppRun.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> AppRun.dialog() == null && scribe.scribeNoteEditText.isShown());

        scribe.scribeNoteEditText.append(" Follow up in a week.");
        scribe.onBackPressed();
        assertTrue(scribe.isFinishing());
        ScribeMainActivity again = scribe(drawer, 9002);
        // A fresh scribe screen for the same visit reloads the draft that was left with back.
        assertTrue(again.scribeNoteEditText.getText().toString().contains("Follow up in a week."));
    }

    /**
     * Notes added to a code of the patient's problem list go into the note's sections with the
     * code, and are saved with the note.
     */
    @Test
    public void notesAddedToAProblemAreScribedWithIt() {
        server.data.user(101).addProperty("speech_anywhere_enabled", 1);
        // Problem item 1 starts with notes on the server, and these become the assessment notes
        // shown later.
        server.data.row("problems", "itemid", 1).addProperty("notes", "Home readings 130/85.");
        ScribeMainActivity scribe = scribe(schedule(), 9002);

        scribe.getWindow().getDecorView().findViewById(R.id.scribeShowProblemList).performClick();
        // The intent is captured here so that the problem list's result can be handed back to the
        // scribe screen with receiveResult at the end of the chain.
        Intent opened = shadowOf(scribe).peekNextStartedActivityForResult().intent;
        ProblemListAndPrevDxActivity problems = AppRun.next(scribe, ProblemListAndPrevDxActivity.class);
        ListView list = problems.findViewById(R.id.lvProblemList);
        AppRun.waitFor(() -> list.isShown() && list.getAdapter().getCount() > 0);
        assertTrue(AppRun.texts(list).contains("I10\nEssential (primary) hypertension\n"));
        // Apply with no code picked: the screen's own message.
        AppRun.touch(problems.getWindow().getDecorView().findViewById(R.id.rightIconText));
        // With nothing picked, applying shows the code-selection message with "ICD" formatted into
        // it.
        assertEquals(String.format(problems.getString(R.string.please_select_at_least_one_code), "ICD"), ShadowToast.getTextOfLatestToast());

        // Picking row 0 selects one code, which the badge counts as "1".
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        TextView badge = problems.getWindow().getDecorView().findViewById(R.id.tvSelectedCodeBadge);
        assertEquals("1", badge.getText().toString());
        AppRun.touch(problems.getWindow().getDecorView().findViewById(R.id.tvSelectedCodeBadge));
        // Captured so that the codes screen's result can be returned to the problem list.
        Intent listed = shadowOf(problems).peekNextStartedActivityForResult().intent;
        SelectedICDCPTListActivity codes = AppRun.next(problems, SelectedICDCPTListActivity.class);
        RecyclerView rows = codes.findViewById(R.id.rvSelectedICDCPT);
        AppRun.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivEditCode).performClick();

        // The add-notes screen: the code, and the problem's notes as the server holds them.
        Intent editing = shadowOf(codes).peekNextStartedActivityForResult().intent;
        AddNotesPLAndPDxActivity notes = AppRun.next(codes, AddNotesPLAndPDxActivity.class);
        String shown = AppRun.texts(notes.getWindow().getDecorView());
        assertTrue(shown, shown.contains("I10\nEssential (primary) hypertension\n"));
        EditText assessment = notes.findViewById(R.id.etAssessmentNotes);
        assertEquals("Home readings 130/85.", assessment.getText().toString());
        // A tab that holds notes is marked with an asterisk.
        TextView treatmentTab = notes.findViewById(R.id.tvTab2);
        // Only the assessment tab carries an asterisk, because only that section holds notes from
        // the server.
        assertEquals("Assessment Notes *\nTreatment Notes\nClinical Notes\n", AppRun.texts(notes.findViewById(R.id.tsAddNotesPLAndPDx)));
        assessment.append(" Well controlled.");
        treatmentTab.performClick();
        EditText treatment = notes.findViewById(R.id.etTreatmentNotes);
        assertTrue(treatment.isShown() && !assessment.isShown());
        treatment.setText("Continue lisinopril.");
        notes.findViewById(R.id.tvTab3).performClick();
        // Leaving the treatment tab after typing into it adds the asterisk to its label.
        assertEquals("Treatment Notes *", treatmentTab.getText().toString());
        AppRun.touch(notes.getWindow().getDecorView().findViewById(R.id.rightIconText));
        assertTrue(notes.isFinishing());
        // Results are not delivered between these screens automatically, so the result code and
        // intent of the finished notes screen are passed through AppRun.delivered to the codes
        // screen.
        shadowOf(codes).receiveResult(editing, shadowOf(notes).getResultCode(), AppRun.delivered(shadowOf(notes).getResultIntent()));

        // leftDetailText finishes the codes screen with its result, which is then passed up to the
        // problem list and from there to the scribe screen.
        AppRun.touch(codes.getWindow().getDecorView().findViewById(R.id.leftDetailText));
        shadowOf(problems).receiveResult(listed, shadowOf(codes).getResultCode(), AppRun.delivered(shadowOf(codes).getResultIntent()));
        assertTrue(problems.isFinishing());
        shadowOf(scribe).receiveResult(opened, shadowOf(problems).getResultCode(), AppRun.delivered(shadowOf(problems).getResultIntent()));

        AppRun.touch(scribe.findViewById(R.id.leftDetailText));
        AppRun.waitFor(() -> scribe.getString(R.string.your_changes_saved_successfully).equals(AppRun.message(AppRun.dialog())));
        String saved = server.data.row("appointments", "EncounterId", 9002).get("scribeNotes").getAsString();
        // Each notes tab becomes its own section, headed by the code and its description followed
        // by a colon, so both the assessment text and the treatment text are saved with the code.
        assertTrue(saved, saved.contains("ICD I10-Essential (primary) hypertension:\nHome readings 130/85. Well controlled.\n")
                && saved.contains("ICD I10-Essential (primary) hypertension:\nContinue lisinopril.\n"));
    }
}
