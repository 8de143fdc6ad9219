/*
 * Robolectric tests that drive the app from its home screen through a patient search into the
 * patient hub, then into the hub's screens. They check what those screens show against the test
 * server's data and what they write back to it, through the `server` field inherited from JobTest.
 * `openHub` brings up a loaded hub, and `feature` touches one of its tiles and returns the screen
 * it starts. `rows` gathers a list's text and `search` runs an appointment search for one part of
 * the day. Within a test, each `feature` call begins from the hub, so every screen opened must
 * close or be left before the next tile is touched.
 */
package com.cynelix.emobile.module.patienthub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.cynelix.emobile.AppRun;
import com.cynelix.emobile.EmobileHomeActivity;
import com.cynelix.emobile.JobTest;
import com.cynelix.emobile.R;
import com.cynelix.emobile.SlideMenuLauncherActivity;
import com.cynelix.emobile.module.charges.ChargeCaptureDetailActivity;
import com.cynelix.emobile.module.cylato.CylaToSearchResult;
import com.cynelix.emobile.module.cylato.PatientHubHome;
import com.cynelix.emobile.module.patienthub.createappointment.PatientHubCreateAppointment;
import com.cynelix.emobile.module.patienthub.createappointment.PatientHubCreateAppointmentConfirmationActivity;
import com.cynelix.emobile.module.patienthub.createappointment.PatientHubCreateAppointmentSearchResultActivity;
import com.cynelix.emobile.module.patienthub.encounters.PatientHubEncounterDetail;
import com.cynelix.emobile.module.patienthub.encounters.PatientHubEncounters;
import com.cynelix.emobile.module.patienthub.eprescription.PatientHubePrescription;
import com.cynelix.emobile.module.patienthub.labs.PatientHubLabDetailActivity;
import com.cynelix.emobile.module.patienthub.labs.PatientHubLabs;
import com.cynelix.emobile.module.patienthub.medicalsummary.PatientHubMedicalSummary;
import com.cynelix.emobile.module.patienthub.newtelencounters.PatientHubNewTelEncounters;
import com.cynelix.emobile.module.patienthub.orderdilab.PatientHubOrderDILab;
import com.cynelix.emobile.module.patienthub.orderdilab.PatientHubOrderDILabDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.cylato.CylaToFragment;

/** Job 20: the patient hub a patient search opens, and the hub's screens. */
@RunWith(RobolectricTestRunner.class)
public class PatientHubTest extends JobTest {

    /** Home, patient lookup, Robert Garcia (seed 5002), her hub once it has loaded. */
    static PatientHubHome openHub() {
        // The first match of this search is the patient whose id, 5002, later assertions expect on
        // saved rows.
        return openHub(R.id.maleButton, "Garcia");
    }

    /** Home, patient lookup by gender button and last name, the first patient found, the hub once it has loaded. */
    static PatientHubHome openHub(int gender, String lastName) {
        EmobileHomeActivity home = AppRun.reachHome();
        home.findViewById(R.id.ETSearchPatient).performClick();
        SlideMenuLauncherActivity drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        // The gender button and last-name field live in the fragment tagged "cylaTo", so they can
        // only be found once it is attached.
        AppRun.waitFor(() -> drawer.getSupportFragmentManager().findFragmentByTag("cylaTo") instanceof CylaToFragment);
        drawer.findViewById(gender).performClick();
        ((EditText) drawer.findViewById(R.id.etLastNamePL)).setText(lastName);
        drawer.findViewById(R.id.searchCylaTo).performClick();
        // The result screen starts only after the search answers, so this waits until the drawer
        // has a started activity queued.
        AppRun.waitFor(() -> org.robolectric.Shadows.shadowOf(drawer).peekNextStartedActivity() != null);
        CylaToSearchResult results = AppRun.next(drawer, CylaToSearchResult.class);
        ListView list = results.findViewById(R.id.search_resultLV);
        // The row view is built from the adapter rather than taken from the list's children, so it
        // works whether or not the list has been laid out.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        PatientHubHome hub = AppRun.next(results, PatientHubHome.class);
        // "Last synced" appears in the hub's texts only once its data has loaded.
        AppRun.waitFor(() -> AppRun.texts(hub.getWindow().getDecorView()).contains("Last synced"));
        // Loaded, the hub scrolls itself to its top (smoothScrollTo): a touch before it ends would stop the scroll.
        AppRun.pause(300);
        return hub;
    }

    @Test
    public void theHubShowsThePatientsRecordsAndFaxesANote() {
        PatientHubHome hub = openHub();
        String home = AppRun.texts(hub.getWindow().getDecorView());
        // The patient's details and identifier banner, as the server holds them (seed 5001).
        assertTrue(home, home.contains("88 Oak Avenue, Springfield, IL 62702\n") && home.contains("Lakeside Drugs\n")
                && home.contains("Medicare\n") && home.contains("69 Y, M, 09/03/1957\n"));
        // Each of the nine tiles, by feature type, opens its screen; back to the hub between.
        Class<?>[] screens = {PatientHubEncounters.class, PatientHubLabs.class, PatientHubMedicalSummary.class, PatientHubePrescription.class,
                PatientHubNewTelEncounters.class, ChargeCaptureDetailActivity.class, PatientHubCreateAppointment.class, PatientHubOrderDILab.class, PatientHubOrderDILab.class};
        // Tile types 1 to 9 map to `screens[type - 1]`; types 8 and 9 both open
        // PatientHubOrderDILab. Going back after each one leaves the hub in front for the next
        // touch.
        for (int type = 1; type <= 9; type++) {
            Activity screen = feature(hub, type);
            assertEquals(screens[type - 1], screen.getClass());
            screen.onBackPressed();
        }

        PatientHubEncounters encounters = (PatientHubEncounters) feature(hub, 1);
        ListView visits = encounters.findViewById(R.id.lvEncList);
        AppRun.waitFor(() -> visits.getAdapter() != null && visits.getAdapter().getCount() > 0);
        assertTrue(rows(visits).contains("Blood pressure follow-up\n"));
        visits.performItemClick(visits.getAdapter().getView(0, null, visits), 0, 0);
        PatientHubEncounterDetail note = AppRun.next(encounters, PatientHubEncounterDetail.class);
        // The note arrives through `loadDataWithBaseURL`, which the shadow records, so the wait
        // ends once that call has happened.
        AppRun.waitFor(() -> note.findViewById(R.id.documentWebView) != null
                && shadowOf((WebView) note.findViewById(R.id.documentWebView)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) note.findViewById(R.id.documentWebView)).getLastLoadDataWithBaseURL().data.contains("Blood pressure follow-up"));

        AppRun.touch(note.findViewById(R.id.faxIconView));
        HubFaxActivity fax = AppRun.next(note, HubFaxActivity.class);
        // The first send, with the number still empty, must only raise the screen's toast.
        AppRun.touch(fax.findViewById(R.id.rightIconText));
        assertEquals(fax.getString(R.string.please_enter_the_fax_number), ShadowToast.getTextOfLatestToast());
        ((EditText) fax.findViewById(R.id.edNumFax)).setText("217-555-0199");
        AppRun.touch(fax.findViewById(R.id.rightIconText));
        AppRun.waitFor(fax::isFinishing);
        // The dashed number typed in must be stored so that its digits end in 2175550199, and
        // exactly one such fax row must exist.
        assertEquals(1, server.data.rows("faxes", f -> f.get("number").getAsString().endsWith("2175550199")).size());

        PatientHubLabs labs = (PatientHubLabs) feature(hub, 2);
        ListView results = labs.findViewById(R.id.labsListLV);
        AppRun.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);

        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        PatientHubLabDetailActivity lab = AppRun.next(labs, PatientHubLabDetailActivity.class);
        // The joined texts list the flag, the range and the value in that order, each followed by
        // a newline.
        AppRun.waitFor(() -> AppRun.texts(lab.getWindow().getDecorView()).contains("Abnormal\n0-129\n162\n"));

        PatientHubMedicalSummary summary = (PatientHubMedicalSummary) feature(hub, 3);
        AppRun.waitFor(() -> AppRun.texts(summary.getWindow().getDecorView()).contains("Lisinopril 10 mg tablet\n"));
        String problems = AppRun.texts(summary.getWindow().getDecorView());
        assertTrue(problems.contains("Essential (primary) hypertension\n") && problems.contains("Code: I10\n01 Mar 2019\n"));
    }

    @Test
    public void withPatientIdentifiersOnTheHubShowsTheServersIdentifier() {
        // Set before the hub opens, so the hub reads the setting when it loads.
        server.data.object("practice_settings").addProperty("isPatientIdentifierEnabled", "yes");
        PatientHubHome hub = openHub();
        assertFalse(hub.isFinishing());
        assertTrue(AppRun.texts(hub.findViewById(R.id.rlPtIdentifierMainView)).contains("Account No. ACC5002\n"));
    }

    @Test
    public void aTelephoneEncounterAndALabOrderFromTheHubAreSaved() {
        PatientHubHome hub = openHub();

        PatientHubNewTelEncounters call = (PatientHubNewTelEncounters) feature(hub, 5);
        ((EditText) call.findViewById(R.id.patientHubTelephonEncounterReasonET)).setText("Dizziness");
        ((EditText) call.findViewById(R.id.patientHubTelephonEncounterMessageET)).setText("Dizzy since the new dose");
        AppRun.touch(call.findViewById(R.id.rightIconText));
        AppRun.waitFor(call::isFinishing);
        assertEquals("Telephone Encounter saved successfully", ShadowToast.getTextOfLatestToast());
        // Finds the server row by its Reason; `get(0)` throws if nothing was saved.
        JsonObject saved = server.data.rows("encounters", e -> "Dizziness".equals(e.get("Reason").getAsString())).get(0);
        assertEquals(5002, saved.get("PatientId").getAsInt());
        assertEquals("Dizzy since the new dose", saved.get("Message").getAsString());

        PatientHubOrderDILab order = (PatientHubOrderDILab) feature(hub, 8);
        ListView favourites = order.findViewById(R.id.orderDIListView);
        // Position 1 is clicked next, so the wait needs more than one row.
        AppRun.waitFor(() -> favourites.getAdapter() != null && favourites.getAdapter().getCount() > 1);
        favourites.performItemClick(favourites.getAdapter().getView(1, null, favourites), 1, 1);
        AppRun.touch(order.findViewById(R.id.rightIconText));
        PatientHubOrderDILabDetail detail = AppRun.next(order, PatientHubOrderDILabDetail.class);
        // Nobody assigned yet: the screen's own message.
        AppRun.touch(detail.findViewById(R.id.rightIconText));
        assertEquals("Please select assigned to.", ShadowToast.getTextOfLatestToast());
        ((Spinner) detail.findViewById(R.id.assignToSpinner)).setSelection(1);
        AppRun.touch(detail.findViewById(R.id.rightIconText));
        AppRun.waitFor(detail::isFinishing);
        assertEquals("Lab Order saved successfully!", ShadowToast.getTextOfLatestToast());

        // The hub's labs read the order back.
        PatientHubLabs labs = (PatientHubLabs) feature(hub, 2);
        ListView results = labs.findViewById(R.id.labsListLV);
        AppRun.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        // The labs list reads the new order back from the server.
        assertTrue(rows(results).contains("CBC with differential\n"));
    }

    @Test
    public void anAppointmentIsFoundAndBooked() {
        PatientHubHome hub = openHub();
        PatientHubCreateAppointment create = (PatientHubCreateAppointment) feature(hub, 7);
        // The default provider's visit types come from the server.
        Spinner visitTypes = create.findViewById(R.id.visitTypeSpinner);
        // More than one entry is needed so that position 1 can be selected below.
        AppRun.waitFor(() -> visitTypes.getAdapter() != null && visitTypes.getAdapter().getCount() > 1);
        ((EditText) create.findViewById(R.id.reasonET)).setText("Blood pressure check");
        // No visit type yet: the screen's own message.
        AppRun.touch(create.findViewById(R.id.btnFindAppt));
        assertEquals("Please select a visit type.", ShadowToast.getTextOfLatestToast());
        visitTypes.setSelection(1);
        // Evening: the free slots from 5 PM on only.
        PatientHubCreateAppointmentSearchResultActivity evening = search(create, 3);
        String listed = rows(evening.findViewById(R.id.appointmentLV));
        // The pattern matches any row text ending in "AM", or in a time from 12:xx PM to 04:xx PM,
        // followed by a newline. For example, "03:30 PM\n" would match and fail the test.
        assertFalse(listed, listed.matches("(?s).*(AM|(12|0[1-4]):\\d\\d PM)\n.*"));
        evening.onBackPressed();

        // The free afternoon slots (noon until 5 PM) from now on; the first one is booked.
        PatientHubCreateAppointmentSearchResultActivity slots = search(create, 2);
        ListView list = slots.findViewById(R.id.appointmentLV);
        // The afternoon list must hold no AM time and no time from 05:xx PM to 09:xx PM.
        assertFalse(rows(list), rows(list).matches("(?s).*(AM|0[5-9]:\\d\\d PM)\n.*"));
        // The time is read from the row at adapter position 1 before booking, so the confirmation
        // can be checked against that same slot.
        View first = list.getAdapter().getView(1, null, list);
        String time = ((TextView) first.findViewById(R.id.appointmentTime)).getText().toString();
        first.findViewById(R.id.bookButton).performClick();
        AppRun.waitFor(() -> shadowOf(slots).peekNextStartedActivity() != null);
        PatientHubCreateAppointmentConfirmationActivity done = AppRun.next(slots, PatientHubCreateAppointmentConfirmationActivity.class);
        String confirmed = AppRun.texts(done.getWindow().getDecorView());
        // The confirmation must show the booked time, followed by the reason and the visit type.
        assertTrue(confirmed, confirmed.contains("Appointment booked successfully.\n") && confirmed.contains(time + "\nBlood pressure check\nFollow-up\n"));

        // The hub's encounters read the booking back.
        PatientHubEncounters encounters = (PatientHubEncounters) feature(hub, 1);
        ListView visits = encounters.findViewById(R.id.lvEncList);
        AppRun.waitFor(() -> visits.getAdapter() != null && visits.getAdapter().getCount() > 0);
        assertTrue(rows(visits).contains("Blood pressure check\n"));
    }

    /** Picks the part of the day (the spinner's position), touches Find and returns the slots it lists. */
    static PatientHubCreateAppointmentSearchResultActivity search(PatientHubCreateAppointment create, int part) {
        ((Spinner) create.findViewById(R.id.spinnerPreferredTime)).setSelection(part);
        // Clearing toasts stops an older toast from ending the wait or failing the null check
        // below.
        ShadowToast.reset();
        AppRun.touch(create.findViewById(R.id.btnFindAppt));
        // The search either starts the results screen or rejects with a toast. Whichever comes
        // first ends the wait, and the next line fails with the toast's text.
        AppRun.waitFor(() -> shadowOf(create).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        PatientHubCreateAppointmentSearchResultActivity slots = AppRun.next(create, PatientHubCreateAppointmentSearchResultActivity.class);
        ListView list = slots.findViewById(R.id.appointmentLV);
        // The search has to list more than one row, since callers read position 1.
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return slots;
    }

    /** The texts of all a list's rows, laid out or not. */
    public static String rows(ListView list) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built from the adapter with no view to reuse, so rows off screen are
            // included too.
            texts.append(AppRun.texts(list.getAdapter().getView(i, null, list)));
        }
        return texts.toString();
    }

    /** Touches the hub's tile of the given feature type and returns the screen it opens. */
    static Activity feature(PatientHubHome hub, int type) {
        GridView grid = hub.findViewById(R.id.gvHubFeatures);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // A tile matches when its title view's tag equals the type as an `Integer`; an
            // untagged title gives false. Only the tiles the grid has laid out as children are
            // searched.
            if (Integer.valueOf(type).equals(grid.getChildAt(i).findViewById(R.id.featureTitle).getTag())) {
                AppRun.touch(grid.getChildAt(i));
                AppRun.waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
                try {
                    // Loads the class named in the queued intent and hands it to `AppRun.next`,
                    // which returns the screen as that type.
                    return AppRun.next(hub, Class.forName(shadowOf(hub).peekNextStartedActivity().getComponent().getClassName()).asSubclass(Activity.class));
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // No laid-out tile carries the tag; the message gives the type and how many tiles were
        // searched.
        throw new AssertionError("no tile " + type + " in " + grid.getChildCount());
    }
}
