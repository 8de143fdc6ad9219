/*
 * Exercises the new-patient form in the drawer activity. The test waits for the fragment tagged
 * "newPatient" to receive its server-defined fields, fills them by field name, checks the
 * mandatory-field and invalid-character messages, confirms the duplicate-patient dialog, and reads
 * the created record back from the server. field() links each server field definition to the view
 * the fragment built for it through the field's id. A second test removes the active network
 * before opening the form and expects it to close with the no-network toast.
 */
package app.newpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.core.AppState;

import com.cynelix.emobile.AppRun;
import com.cynelix.emobile.EmobileHomeActivity;
import com.cynelix.emobile.JobTest;
import com.cynelix.emobile.R;
import com.cynelix.emobile.SlideMenuLauncherActivity;
import com.cynelix.emobile.module.cylato.PatientHubHome;
import com.cynelix.emobile.pojo.newpatient.NewPatientField;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 19: new patient: the server's fields, the mandatory check, the duplicate-patient dialog, the patient created. */
@RunWith(RobolectricTestRunner.class)
public class NewPatientTest extends JobTest {

    /**
     * Assigned once the fields have arrived; field() reads it, so it must be set before any field
     * lookup.
     */
    NewPatientFragment form;

    @Test
    public void aDuplicateIsConfirmedAndThePatientCreated() {
        EmobileHomeActivity home = AppRun.reachHome();
        home.findViewById(R.id.IVAddNewPt).performClick();
        SlideMenuLauncherActivity drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        // The fragment can be attached before its fields arrive, so the wait requires both the
        // fragment and its fieldsBySection map.
        AppRun.waitFor(() -> drawer.getSupportFragmentManager().findFragmentByTag("newPatient") != null
                && ((NewPatientFragment) drawer.getSupportFragmentManager().findFragmentByTag("newPatient")).fieldsBySection != null);
        form = (NewPatientFragment) drawer.getSupportFragmentManager().findFragmentByTag("newPatient");
        String shown = AppRun.texts(form.getView());
        // Section headings and labels come back joined by newlines, with an asterisk on mandatory
        // labels; passing the whole text as the failure message prints it.
        assertTrue(shown, shown.contains("Personal Details\nFirst Name *"));
        assertTrue(shown.contains("Insurance Details"));

        View save = drawer.findViewById(R.id.rightBtnAdd);
        AppRun.touch(save);
        // Saving with the mandatory fields still empty gives the screen's toast and creates
        // nothing.
        assertEquals(form.getString(R.string.insert_details_in_all_mand_fields), ShadowToast.getTextOfLatestToast());

        // The same name and birth date as seed patient 5001.
        ((EditText) field("firstname")).setText("Alice");
        // A "<" typed in the name is refused with the screen's message.
        ((EditText) field("firstname")).append("<");
        assertEquals("Alice", ((EditText) field("firstname")).getText().toString());
        // The message view for a field is kept as that field view's tag.
        assertEquals(form.getString(R.string.invalid_char_message, "<"), ((TextView) field("firstname").getTag()).getText().toString());
        ((EditText) field("lastname")).setText("Johnson");
        // One touch on Date of Birth opens its picker, which sets the date; a key typed then does not go into it.
        EditText dob = (EditText) field("dob");
        // Month 1 shows as 02, so the month is zero-based: 1984, 1, 17 gives 02/17/1984.
        AppRun.pickDate(dob, 1984, 1, 17);
        assertEquals("02/17/1984", dob.getText().toString());
        Spinner gender = (Spinner) field("sex");
        // indexOf ignores case, so "Female" matches however the spinner writes it.
        gender.setSelection(indexOf(gender, "Female"));
        ((EditText) field("upPhone")).setText("2175559876");
        // A field far down the form is scrolled to and typed into, as a finger would.
        EditText email = (EditText) field("uemail");
        AppRun.touch(email);
        email.setText("alice.johnson@example.com");
        AppRun.touch(save);
        // The name and birth date match an existing patient, so saving brings up the duplicate
        // dialog before any patient is created.
        AppRun.waitFor(() -> AppRun.dialog() instanceof DuplicatePatientDialog);
        DuplicatePatientDialog duplicates = (DuplicatePatientDialog) AppRun.dialog();
        assertTrue(AppRun.texts(duplicates.getWindow().getDecorView()).contains("Johnson"));

        // Yes goes on to create the patient despite the duplicate.
        duplicates.findViewById(R.id.btnDialogYes).performClick();
        AppRun.waitFor(() -> form.getString(R.string.patient_created_successfully).equals(ShadowToast.getTextOfLatestToast()));
        // After creation the patient hub opens, and AppState's current patient supplies the new id
        // used to look up the record.
        AppRun.next(drawer, PatientHubHome.class);
        long id = AppState.getInstance().getCurrentPatient().getPatientid();
        JsonObject created = server.data.patient(id);
        assertEquals("Johnson", created.get("lname").getAsString());
        // Ten typed digits are stored in 3-3-4 groups joined by hyphens.
        assertEquals("217-555-9876", created.get("phone").getAsString());
        // Female, as selected, is stored in lower case.
        assertEquals("female", created.get("gender").getAsString());
        assertEquals("alice.johnson@example.com", created.get("email").getAsString());
    }

    /** Without a network the fields cannot be fetched: the form says so and closes rather than stay empty. */
    @Test
    public void withNoNetworkTheFormSaysSoAndCloses() {
        EmobileHomeActivity home = AppRun.reachHome();
        // With no active network info set, the connectivity service reports no network when the
        // form tries to load.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.findViewById(R.id.IVAddNewPt).performClick();
        SlideMenuLauncherActivity drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        // The drawer activity finishes instead of staying on an empty form.
        AppRun.waitFor(drawer::isFinishing);
        assertEquals(drawer.getString(R.string.no_network_connected), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Searches every section for the field name and returns the view stored under that field's id;
     * throws an AssertionError if no section holds the name.
     */
    View field(String name) {
        for (List<NewPatientField> section : form.fieldsBySection.values()) {
            for (NewPatientField field : section) {
                if (name.equals(field.getFieldname())) {
                    return form.fieldViews.get(field.getId());
                }
            }
        }
        throw new AssertionError(name + " is not among the fields");
    }

    /**
     * String.valueOf lets items that are not strings be compared by their text.
     */
    static int indexOf(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equalsIgnoreCase(String.valueOf(spinner.getItemAtPosition(i)))) {
                return i;
            }
        }
        throw new AssertionError(item + " is not offered");
    }
}
