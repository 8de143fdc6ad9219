/*
 * Robolectric test of patient search, reached from home's search field. It opens the drawer with
 * the search fragment and checks that an empty search is refused. It checks that the date-of-birth
 * field opens a picker and takes no typed keys. It then searches for female patients by last name,
 * reads the result list and heading, and opens a patient. The last check is that the app's shared
 * state now holds that patient as the selected one.
 */
package app.cylato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.core.AppState;

import com.cynelix.emobile.AppRun;
import com.cynelix.emobile.EmobileHomeActivity;
import com.cynelix.emobile.JobTest;
import com.cynelix.emobile.R;
import com.cynelix.emobile.SlideMenuLauncherActivity;
import com.cynelix.emobile.module.cylato.CylaToSearchResult;
import com.cynelix.emobile.module.cylato.PatientHubHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 18: patient search from home's search field: the form's checks, the results, a patient opened. */
@RunWith(RobolectricTestRunner.class)
public class PatientSearchTest extends JobTest {

    @Test
    public void searchListsTheMatchingPatientsAndOpensOne() {
        EmobileHomeActivity home = AppRun.reachHome();
        home.findViewById(R.id.ETSearchPatient).performClick();
        SlideMenuLauncherActivity drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        // The form's views are only touched once the drawer holds the search fragment under the
        // tag cylaTo.
        AppRun.waitFor(() -> drawer.getSupportFragmentManager().findFragmentByTag("cylaTo") instanceof CylaToFragment);

        // Nothing chosen yet: the form's own message.
        drawer.findViewById(R.id.searchCylaTo).performClick();
        // With no field filled in, gender is the check that answers first.
        assertEquals(drawer.getString(R.string.please_select_gender_first), ShadowToast.getTextOfLatestToast());

        // One touch on Date of Birth opens its picker, and a key typed then does not go into it.
        EditText dob = drawer.findViewById(R.id.etDOBPL);
        // A single touch has to be enough to open the picker, without a focus tap first.
        AppRun.touch(dob);
        assertTrue(AppRun.dialog() instanceof DatePickerDialog);
        AppRun.dialog().cancel();
        // The key is sent after the picker is cancelled; the empty field shows that typing cannot
        // fill the date.
        drawer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        assertEquals("", dob.getText().toString());

        // The gender is chosen by touch, like a user would do it, so the button's own touch
        // handling runs.
        AppRun.touch(drawer.findViewById(R.id.femaleButton));
        ((EditText) drawer.findViewById(R.id.etLastNamePL)).setText("Johnson");
        AppRun.touch(drawer.findViewById(R.id.searchCylaTo));
        // The search answers from the server in the background, so the test waits until the drawer
        // has started the results screen.
        AppRun.waitFor(() -> org.robolectric.Shadows.shadowOf(drawer).peekNextStartedActivity() != null);
        CylaToSearchResult results = AppRun.next(drawer, CylaToSearchResult.class);

        // Alice Johnson (seed 5001); David Johnson is male.
        ListView list = results.findViewById(R.id.search_resultLV);
        String shown = AppRun.texts(list);
        // The trailing newline makes the match cover the whole name line of the row.
        assertTrue(shown, shown.contains("Johnson Alice\n"));
        assertFalse(shown.contains("David"));
        // The heading echoes the search terms: the last name typed and the gender chosen.
        assertEquals("Johnson | Female", ((TextView) results.findViewById(R.id.searchResultRange)).getText().toString());

        // Row 0 is clicked; with the male patient of that name filtered out, it is seed patient
        // 5001.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppRun.next(results, PatientHubHome.class);
        assertEquals(5001, AppState.getInstance().getSelectedPatient().getPatientid());
    }
}
