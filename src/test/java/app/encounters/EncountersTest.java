/*
 * Robolectric tests of the telephone-encounters screens against the practice server that JobTest
 * provides through its server field. One test edits an encounter, saves it, and reads the saved
 * action back in both the detail screen and its progress note. One saves with no network. One
 * makes loading the list's second page fail, then succeed. The helpers work together: open finds a
 * row by encounter id through position, clicks it, and waits until the detail screen has loaded
 * the encounter.
 */
package app.encounters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelix.emobile.AppRun;
import com.cynelix.emobile.EmobileHomeActivity;
import com.cynelix.emobile.JobTest;
import com.cynelix.emobile.R;
import com.cynelix.emobile.SlideMenuLauncherActivity;
import com.cynelix.emobile.module.encounters.EncountersDetailActivity;
import com.cynelix.emobile.module.encounters.EncountersShowPNActivity;
import com.cynelix.emobile.pojo.encounters.Encounter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 12: telephone encounters: the list, an encounter opened, its action saved, its progress note. */
@RunWith(RobolectricTestRunner.class)
public class EncountersTest extends JobTest {

    @Test
    public void openEditSaveAndShowTheProgressNote() {
        SlideMenuLauncherActivity drawer = openList();
        ListView list = drawer.findViewById(R.id.encountersLV);

        // Today's telephone encounter of jsmith (seed 7001).
        assertTrue(AppRun.texts(list).contains("Johnson, Alice\nMedication question"));
        // open returns only once encounterDetail is set, so the text views read next are already
        // filled.
        EncountersDetailActivity detail = open(drawer, list, 7001);
        assertEquals("Patient asks whether she can take ibuprofen with her current medication.", text(detail, R.id.encDMessage));
        // Alice Johnson has an H2H enrollment: the answer shows the call icons.
        assertTrue(detail.findViewById(R.id.ibVideoCall).isShown());

        detail.newActionField.setText("Advised to avoid ibuprofen; use acetaminophen.");
        detail.findViewById(R.id.btnEncDetailSave).performClick();
        // A successful save finishes the detail screen with RESULT_OK, and waiting on isFinishing
        // lets the server answer first.
        AppRun.waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Opened again, the encounter shows the action the server kept, and so does its note.
        AppRun.waitFor(() -> position(list, 7001) >= 0);
        EncountersDetailActivity again = open(drawer, list, 7001);
        assertTrue(text(again, R.id.encDPreActionTaken).contains("Advised to avoid ibuprofen; use acetaminophen."));
        // The header's right-hand text lies outside the activity's content, so it is looked up
        // from the window's root view.
        AppRun.touch(again.getWindow().getDecorView().getRootView().findViewById(R.id.tvRightDetailText));
        EncountersShowPNActivity note = AppRun.next(again, EncountersShowPNActivity.class);
        // The note's web view loads its HTML with a base URL; the shadow records that call, and
        // the test reads its data once it is there.
        AppRun.waitFor(() -> shadowOf(note.documentWebView).getLastLoadDataWithBaseURL() != null);
        assertEquals("Medication question", text(note, R.id.reasonTV));
        assertTrue(shadowOf(note.documentWebView).getLastLoadDataWithBaseURL().data.contains("use acetaminophen"));
    }

    /** Without a network the encounter cannot be saved: the screen says so. */
    @Test
    public void withNoNetworkSavingAnEncounterSaysSo() {
        SlideMenuLauncherActivity drawer = openList();
        ListView list = drawer.findViewById(R.id.encountersLV);
        EncountersDetailActivity detail = open(drawer, list, 7001);
        // Clearing the active network in the ConnectivityManager shadow makes the app see no
        // connection when it checks before saving.
        shadowOf(detail.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        detail.newActionField.setText("Advised to avoid ibuprofen.");
        detail.findViewById(R.id.btnEncDetailSave).performClick();
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(detail.getString(R.string.no_network_connected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedPageDropsItsFooterAndLoadsOnTheNextScroll() {
        // Twenty copies of encounter 7001 with ids 7100 to 7119 make the list long enough that
        // scrolling to its end asks for a second page.
        for (int i = 0; i < 20; i++) {
            JsonObject copy = server.data.row("encounters", "EncounterId", 7001).deepCopy();
            copy.addProperty("EncounterId", 7100 + i);
            server.data.table("encounters").add(copy);
        }
        SlideMenuLauncherActivity drawer = openList();
        ListView list = drawer.findViewById(R.id.encountersLV);

        // The second page fails: its footer goes, with one message, and the list stays as it was.
        int port = Integer.parseInt(server.appEndpoint().replaceAll(".*:(\\d+)/.*", "$1"));
        server.stop();
        // The toast count and row count are taken before scrolling, so the checks can show exactly
        // one new message and no new rows.
        int toasts = ShadowToast.shownToastCount();
        int count = list.getCount();
        // Selecting the last row scrolls to the end, which asks for the next page while the server
        // is down.
        list.setSelection(count - 1);
        AppRun.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // The pause gives a second toast time to appear, so the exact count below would catch it.
        AppRun.pause(500);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(count, list.getCount());

        // Scrolled up and back down once the server answers again, the list gets the second page.
        server.listen(port);
        // Scrolling to the top and back down again gives a fresh scroll to the end, which asks for
        // the failed page again.
        list.setSelection(0);
        AppRun.pause(100);
        list.setSelection(count - 1);
        // 7119 is the last copy added; the footer being gone as well means the page load has
        // finished.
        AppRun.waitFor(() -> position(list, 7119) >= 0 && list.getFooterViewsCount() == 0);
        for (int i = 0; i < 20; i++) {
            assertTrue(position(list, 7100 + i) >= 0);
        }
    }

    /** The encounters list, opened from home, once it shows encounter 7001. */
    static SlideMenuLauncherActivity openList() {
        EmobileHomeActivity home = AppRun.reachHome();
        home.findViewById(R.id.layoutTelEnc).performClick();
        SlideMenuLauncherActivity drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        ListView list = drawer.findViewById(R.id.encountersLV);
        // The list view and its adapter can be missing until the encounters fragment has loaded,
        // so both are checked before position is called.
        AppRun.waitFor(() -> list != null && list.getAdapter() != null && position(list, 7001) >= 0);
        return drawer;
    }

    static EncountersDetailActivity open(SlideMenuLauncherActivity drawer, ListView list, long encounterId) {
        int row = position(list, encounterId);
        // performItemClick takes the row view, the position and the row id; the row index is
        // passed as the id too.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        EncountersDetailActivity detail = AppRun.next(drawer, EncountersDetailActivity.class);
        AppRun.waitFor(() -> detail.encounterDetail != null);
        return detail;
    }

    static int position(ListView list, long encounterId) {
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof Encounter && ((Encounter) row).getEncounterId() == encounterId) {
                return i;
            }
        }
        // Returns -1 when no Encounter row has the id; rows of any other type are skipped.
        return -1;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
