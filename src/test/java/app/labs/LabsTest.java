/*
 * Robolectric tests of the labs and imaging screens against a practice server that this class
 * starts itself. Before each test, startServer starts the server, reaches home, opens the labs
 * list and waits until lab 3005 shows; stopServer shuts the server down after each test. One test
 * opens a result, follows its image link, saves a note with Publish to Portal ticked and reads it
 * back. One rebuilds the image screen. One goes through all of a patient's labs, saves one note
 * and applies a note to all of them. The helpers find rows by lab id, open them, and read the
 * server's stored rows.
 */
package app.labs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelix.emobile.AppRun;
import com.cynelix.emobile.EmobileHomeActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.SlideMenuLauncherActivity;
import com.cynelix.emobile.module.cylato.PatientHubHome;
import com.cynelix.emobile.module.labs.LabApplyToAllActivity;
import com.cynelix.emobile.module.labs.LabsDetailActivity;
import com.cynelix.emobile.module.labs.LabsDetailAllSlidingActivity;
import com.cynelix.emobile.module.labs.WebViewForImageLink;
import com.cynelix.emobile.pojo.labs.Labs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import practiceserver.PracticeServer;

/** Job 13: labs and imaging: the list, a result opened and saved, its image link, all the patient's labs and apply to all. */
@RunWith(RobolectricTestRunner.class)
public class LabsTest {

    /**
     * The server is held here because this class starts and stops its own instead of inheriting
     * one.
     */
    PracticeServer server;
    /**
     * The drawer activity that shows the labs list; startServer sets it, and list and open read
     * it.
     */
    SlideMenuLauncherActivity drawer;

    @Before
    public void startServer() {
        server = AppRun.startServer();
        EmobileHomeActivity home = AppRun.reachHome();
        home.findViewById(R.id.layoutLabImaging).performClick();
        drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        // Lab 3005 showing is taken as the sign that the list has loaded.
        AppRun.waitFor(() -> position(3005) >= 0);
    }

    @After
    public void stopServer() {
        // Running in After stops the server even when an assertion in the test has failed.
        server.stop();
    }

    @Test
    public void openSaveAndFollowTheImageLink() {
        // jsmith's open results (seed 3001 to 3003 and the X-ray 3005).
        assertTrue(position(3001) >= 0 && position(3002) >= 0 && position(3003) >= 0);
        assertEquals("Chest X-ray", ((Labs) list().getItemAtPosition(position(3005))).getLabName());

        LabsDetailActivity detail = open(3005);
        assertTrue(AppRun.texts(detail.findViewById(R.id.labDetailIncludeLayout)).contains("Impression\nNo acute findings"));
        // Robert Garcia has no H2H enrollment: no call icons.
        assertFalse(detail.findViewById(R.id.ibVideoCall).isShown());
        // findText throws an AssertionError when no view shows the text, so a missing link fails
        // the test here.
        TextView link = findText(detail, "View images");
        link.performClick();
        WebViewForImageLink images = AppRun.next(detail, WebViewForImageLink.class);
        WebView web = images.findViewById(R.id.imageWebView);
        // The shadow records the last URL the web view loaded, which is the study link of the
        // lab's image.
        assertEquals("https://pacs.springfield.example/studies/3105", shadowOf(web).getLastLoadedUrl());

        ((EditText) detail.findViewById(R.id.labDetailAddNotes)).setText("Discussed with the patient.");
        // Publish to Portal is ticked here, and published later checks the server row to see
        // whether it was kept.
        AppRun.touch(detail.findViewById(R.id.labDetailCheckBox));
        detail.findViewById(R.id.btnLabDetailSave).performClick();
        AppRun.waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Opening the lab again loads it anew, so the notes and checkbox read below come from what
        // the server kept.
        LabsDetailActivity again = open(3005);
        assertTrue(text(again, R.id.labDetailNotesData).contains("Discussed with the patient."));
        // Publish to Portal, ticked and saved, reads back ticked and published.
        assertTrue(((CheckBox) again.findViewById(R.id.labDetailCheckBox)).isChecked() && published(3005));
        // The patient banner (what "open patient hub" clicks) opens the patient's hub.
        again.findViewById(R.id.llPtIdentifierView).performClick();
        // getNextStartedActivity gives null when nothing was started, so the assertion checks for
        // null before it reads the class name.
        Intent hub = shadowOf(again).getNextStartedActivity();
        assertTrue("the banner opens nothing", hub != null && PatientHubHome.class.getName().equals(hub.getComponent().getClassName()));
    }

    /** The image screen, recreated (the device turned), shows its image and its title again. */
    @Test
    public void theImageLinkShowsAgainAfterTheScreenIsRecreated() {
        LabsDetailActivity detail = open(3005);
        findText(detail, "View images").performClick();
        // setup brings the image screen to resumed, and recreate destroys and rebuilds it the way
        // a rotation does; the URL and title must show again afterwards.
        ActivityController<WebViewForImageLink> images = Robolectric.buildActivity(WebViewForImageLink.class,
                shadowOf(detail).getNextStartedActivity()).setup().recreate();
        WebView web = images.get().findViewById(R.id.imageWebView);
        assertEquals("https://pacs.springfield.example/studies/3105", shadowOf(web).getLastLoadedUrl());
        assertTrue(AppRun.texts(images.get().getWindow().getDecorView()).contains("Image Link"));
    }

    @Test
    public void viewAllThenApplyToAll() {
        LabsDetailActivity detail = open(3001);
        detail.findViewById(R.id.labDetailsViewLabs).performClick();
        LabsDetailAllSlidingActivity all = AppRun.next(detail, LabsDetailAllSlidingActivity.class);
        // labs stays null until the server's answer has arrived.
        AppRun.waitFor(() -> all.labs != null);
        // Robert Garcia's labs: the lipid panel and the X-ray.
        assertEquals(2, all.pager.getAdapter().getCount());
        assertFalse(all.findViewById(R.id.ibVideoCall).isShown());
        // The page shown saves its lab's note by a touch on its Save.
        AppRun.waitFor(() -> !AppRun.loading());
        // Each pager page is tagged with its lab id, so findViewWithTag picks the page of the
        // current item.
        android.view.View page = all.pager.findViewWithTag(all.labs.get(all.pager.getCurrentItem()).getLabId());
        ((EditText) page.findViewById(R.id.labAddNote)).setText("Fasting repeat ordered.");
        AppRun.touch(page.findViewById(R.id.btnAllLabSave));
        // The note field is cleared after a successful save, so its length reaching zero marks the
        // save as done.
        AppRun.waitFor(() -> ((EditText) page.findViewById(R.id.labAddNote)).length() == 0);
        assertTrue(server.data.row("labs", "LabId", 3001).get("Notes").getAsString().contains("Fasting repeat ordered."));
        assertFalse("a save that left Publish to Portal alone published the lab", published(3001));

        AppRun.touch(all.getWindow().getDecorView().findViewById(R.id.tvRightDetailText));
        // peek leaves the recorded request in the shadow, and its intent is needed to hand the
        // result back below.
        Intent started = shadowOf(all).peekNextStartedActivityForResult().intent;
        LabApplyToAllActivity apply = AppRun.next(all, LabApplyToAllActivity.class);
        ((EditText) apply.findViewById(R.id.noteET)).setText("Repeat in 3 months.");
        apply.findViewById(R.id.applyBtn).performClick();
        AppRun.waitFor(apply::isFinishing);
        // The test passes apply's result code and intent to the list screen through receiveResult,
        // paired with the intent that started apply, so the result-handling code runs.
        shadowOf(all).receiveResult(started, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());

        assertTrue(server.data.row("labs", "LabId", 3001).get("Notes").getAsString().contains("Repeat in 3 months."));
        assertTrue(server.data.row("labs", "LabId", 3005).get("Notes").getAsString().contains("Repeat in 3 months."));
        // Publish to Portal was left unticked: no lab is published.
        assertFalse(published(3001) || published(3005));
    }

    LabsDetailActivity open(long labId) {
        // The row is waited for first, because the list may still be reloading after an earlier
        // save.
        AppRun.waitFor(() -> position(labId) >= 0);
        int row = position(labId);
        list().performItemClick(list().getAdapter().getView(row, null, list()), row, row);
        LabsDetailActivity detail = AppRun.next(drawer, LabsDetailActivity.class);
        // Once the lab shows, its notes' keyword lists load one after the other behind their loading dialogs.
        AppRun.waitFor(() -> text(detail, R.id.labDetailLabName).length() > 0 && !AppRun.loading());
        return detail;
    }

    boolean published(long labId) {
        // Only a stored value of 1 counts as published; any other value counts as not published.
        return server.data.row("labs", "LabId", labId).get("PublishToPortal").getAsInt() == 1;
    }

    ListView list() {
        return drawer.findViewById(R.id.labsLV);
    }

    int position(long labId) {
        ListView list = list();
        // The loop ends at once with -1 while the list or its adapter does not exist yet.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof Labs && ((Labs) row).getLabId() == labId) {
                return i;
            }
        }
        return -1;
    }

    static TextView findText(Activity screen, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case.
        screen.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            throw new AssertionError(text + " does not show");
        }
        // When several views match, the first one found is used.
        return (TextView) found.get(0);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
