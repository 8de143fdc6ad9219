/*
 * Drives the Review PN screens in Robolectric against JobTest's server: open the list, pick the
 * first note, lock it, review it, and add notes through ReviewPNAddNotes. openFirstNote reaches
 * the drawer from the home tile only once and later reopens the list through the drawer item. It
 * then waits for rows to load and returns the first fragment of the detail pager. Results are
 * confirmed both by toasts and by the server's appointments row for encounter 9001, which is the
 * note listed first.
 */
package app.vellalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelix.emobile.AppRun;
import com.cynelix.emobile.EmobileHomeActivity;
import com.cynelix.emobile.JobTest;
import com.cynelix.emobile.R;
import com.cynelix.emobile.SlideMenuLauncherActivity;
import com.cynelix.emobile.module.reviewpn.ReviewPNAddNotes;
import com.cynelix.emobile.module.reviewpn.ReviewPNDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job 17: progress notes to review: the list, a note locked and reviewed, notes added to it. */
@RunWith(RobolectricTestRunner.class)
public class ReviewPNTest extends JobTest {

    /**
     * Null until the first open. After that it holds the drawer activity, so later opens reuse it
     * instead of going home again.
     */
    SlideMenuLauncherActivity drawer;

    /** Opens Review PN (from the home tile the first time, then from the drawer) and its first note. */
    ReviewPNDetailFragment openFirstNote() {
        if (drawer == null) {
            EmobileHomeActivity home = AppRun.reachHome();
            home.findViewById(R.id.layoutReviewPN).performClick();
            drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        } else {
            // Clicking drawer item 6 reloads the list, as the first open did from the home tile.
            drawer.slideMenuList.performItemClick(null, 6, 0);
        }
        // Waits until the adapter exists, has rows and reports id 0 for its first row, so the row
        // clicked below is loaded.
        AppRun.waitFor(() -> list().getAdapter() != null && list().getAdapter().getCount() > 0 && list().getAdapter().getItemId(0) == 0);
        assertTrue(AppRun.texts(list()).contains("Johnson, Alice"));
        assertTrue(AppRun.texts(list()).contains("Annual physical"));
        // performItemClick takes a view, so the adapter builds row 0's view for it.
        list().performItemClick(list().getAdapter().getView(0, null, list()), 0, 0);
        ReviewPNDetail detail = AppRun.next(drawer, ReviewPNDetail.class);
        // Index 0 of the detail activity's fragment array is the note that was clicked.
        ReviewPNDetailFragment note = detail.adapter.fragments[0];
        // Waits for the fragment's note to arrive before its web view and buttons are read.
        AppRun.waitFor(() -> note.getProgressNote() != null);
        return note;
    }

    ListView list() {
        return drawer.findViewById(R.id.reviewPNListView);
    }

    @Test
    public void lockThenReviewTakesTheNoteOffTheList() {
        ReviewPNDetailFragment note = openFirstNote();
        // seed 9001's note, not yet locked: only Lock is offered.
        assertTrue(shadowOf(note.webView).getLastLoadDataWithBaseURL().data.contains("Well adult exam."));
        assertEquals(View.VISIBLE, note.rootView.findViewById(R.id.pnLock).getVisibility());
        assertEquals(View.GONE, note.rootView.findViewById(R.id.pnReview).getVisibility());
        // Locking is confirmed only through the success toast, which the wait compares with the
        // fragment's string resource.
        note.rootView.findViewById(R.id.pnLock).performClick();
        AppRun.waitFor(() -> note.getString(R.string.locked_successfully).equals(ShadowToast.getTextOfLatestToast()));

        // Reopening fetches the now-locked note, and the Review button becomes visible.
        ReviewPNDetailFragment locked = openFirstNote();
        assertEquals(View.VISIBLE, locked.rootView.findViewById(R.id.pnReview).getVisibility());
        locked.rootView.findViewById(R.id.pnReview).performClick();
        AppRun.waitFor(() -> locked.getString(R.string.reviewed_successfully).equals(ShadowToast.getTextOfLatestToast()));

        // After the review, the reloaded list no longer shows the note's reason, and the server
        // row no longer has a pending review.
        drawer.slideMenuList.performItemClick(null, 6, 0);
        AppRun.waitFor(() -> list().getAdapter() != null && !AppRun.texts(list()).contains("Annual physical"));
        assertFalse(server.data.row("appointments", "EncounterId", 9001).get("reviewPending").getAsBoolean());
    }

    @Test
    public void addedNotesShowWhenTheNoteIsOpenedAgain() {
        ReviewPNDetailFragment note = openFirstNote();
        note.rootView.findViewById(R.id.addNoteIcon).performClick();
        ShadowActivity detail = shadowOf(note.getActivity());
        // The start intent is captured before the child screen is taken, because receiveResult has
        // to be given that same intent.
        Intent started = detail.peekNextStartedActivityForResult().intent;
        ReviewPNAddNotes addNotes = AppRun.next(note.getActivity(), ReviewPNAddNotes.class);
        EditText notes = addNotes.findViewById(R.id.pnAssignedToAddNotes);
        assertEquals(addNotes.getString(R.string.add_notes), notes.getHint().toString());
        notes.setText("Please add the lipid results.");
        // Send sits in the action bar, so it is found through the window's decor view.
        addNotes.getWindow().getDecorView().findViewById(R.id.actionBarSend).performClick();
        assertTrue(addNotes.isFinishing());
        // The child's result code and intent are passed back to the detail activity by hand with
        // receiveResult.
        detail.receiveResult(started, shadowOf(addNotes).getResultCode(), shadowOf(addNotes).getResultIntent());
        AppRun.waitFor(() -> note.getString(R.string.assigned_successfully).equals(ShadowToast.getTextOfLatestToast()));

        ReviewPNDetailFragment again = openFirstNote();
        again.rootView.findViewById(R.id.addNoteIcon).performClick();
        ReviewPNAddNotes shown = AppRun.next(again.getActivity(), ReviewPNAddNotes.class);
        // The earlier note shows in the existing-notes text of the next add screen.
        assertTrue(((TextView) shown.findViewById(R.id.reviewPNExistingNotes)).getText().toString().contains("Please add the lipid results."));

        // A second note is added to the first.
        Intent second = shadowOf(again.getActivity()).peekNextStartedActivityForResult().intent;
        ((EditText) shown.findViewById(R.id.pnAssignedToAddNotes)).setText("Recheck in 3 months.");
        shown.getWindow().getDecorView().findViewById(R.id.actionBarSend).performClick();
        shadowOf(again.getActivity()).receiveResult(second, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
        // Both notes end up in the server's reviewNotes text: the new one is waited for, and the
        // earlier one is still there.
        AppRun.waitFor(() -> server.data.row("appointments", "EncounterId", 9001).get("reviewNotes").getAsString().contains("Recheck in 3 months."));
        assertTrue(server.data.row("appointments", "EncounterId", 9001).get("reviewNotes").getAsString().contains("Please add the lipid results."));
    }
}
