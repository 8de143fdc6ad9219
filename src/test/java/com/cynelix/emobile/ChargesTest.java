/*
 * Drives the charges flow end to end on Robolectric and checks the screen and the test server's
 * data after each step. openCharge walks from home through the Billing tile and the open charges
 * tab to one charge, and loaded waits until the charge's facility is on screen. Each test either
 * saves through the right save icon and waits for the screen to finish, or rebuilds the detail
 * screen from a kept Intent to reload it from the server. The server's rows are read or edited
 * through the inherited server field. Charge 6001 belongs to patient 5002, whose rounding list and
 * clinical notes rows are counted.
 */
package com.cynelix.emobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.charges.ChargeCaptureFragment;
import com.cynelix.emobile.module.charges.ChargeCaptureDetailActivity;
import com.cynelix.emobile.module.charges.ChargeCaptureTemplateActivity;
import com.cynelix.emobile.module.charges.ClinicalNotesActivity;
import com.cynelix.emobile.module.patienthub.PatientHubTest;
import com.cynelix.emobile.pojo.charges.IncompleteChargeInfo;
import com.cynelix.emobile.pojo.charges.Patientpastvisit;

/** Job 15: a charge opened from the charges list shows what the server holds; what is changed is saved. */
@RunWith(RobolectricTestRunner.class)
public class ChargesTest extends JobTest {

    /** Home, the Billing tile, the open charges tab, then the charge with the given id. */
    static ChargeCaptureDetailActivity openCharge(String chargeId) {
        // Each call starts from the home screen, so this helper can open a charge for any test in
        // this class.
        EmobileHomeActivity home = AppRun.reachHome();
        home.findViewById(R.id.layoutChargeCapture).performClick();
        SlideMenuLauncherActivity drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        AppRun.waitFor(() -> DrawerTest.shown(drawer) instanceof ChargeCaptureFragment);
        ChargeCaptureFragment charges = (ChargeCaptureFragment) DrawerTest.shown(drawer);
        // The charges are read from the second tab, and its rows load asynchronously, hence the
        // wait on at least four rows.
        charges.tabSelector.findViewById(R.id.tab2TV).performClick();
        AppRun.waitFor(() -> charges.rows.size() >= 4);
        ListView list = charges.listView;
        for (int row = 0; row < list.getCount(); row++) {
            // Rows that are not ChargeRow, such as section headers, give a null item and are
            // skipped by the instanceof check below.
            Object row0 = list.getItemAtPosition(row);
            Object item = row0 instanceof ChargeCaptureFragment.ChargeRow ? ((ChargeCaptureFragment.ChargeRow) row0).item : null;
            if (item instanceof IncompleteChargeInfo && chargeId.equals(((IncompleteChargeInfo) item).getChargeid())) {
                // A fresh row view is built from the adapter and clicked; an id that matches no
                // row leaves the list unclicked.
                list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            }
        }
        // The click only starts the detail screen; AppRun.next picks it up, and loaded blocks
        // until its data has arrived.
        return loaded(AppRun.next(drawer, ChargeCaptureDetailActivity.class));
    }

    /**
     * The facility name is the signal that the server's charge has been bound into the views. It
     * works both for a screen opened from the list and for one rebuilt from an Intent.
     */
    static ChargeCaptureDetailActivity loaded(ChargeCaptureDetailActivity detail) {
        AppRun.waitFor(() -> AppRun.texts(detail.getWindow().getDecorView()).contains("Springfield Family Practice"));
        return detail;
    }

    @Test
    public void aChargeShowsTheServersCodesAndSavesWhatIsChanged() {
        ChargeCaptureDetailActivity detail = openCharge("6001");
        String shown = AppRun.texts(detail.getWindow().getDecorView());
        // The shown text is passed as the message, so a failure prints what the screen actually
        // held.
        assertTrue(shown, shown.contains("I10") && shown.contains("99213"));

        // A facility typed but not picked from the list is refused with the screen's message.
        EditText facility = detail.findViewById(R.id.facilityAutoComplete);
        // Text typed straight into the field, without choosing a suggestion, does not count as a
        // selected facility.
        facility.setText("Shelbyville Clinic");
        AppRun.touch(detail.findViewById(R.id.rightSaveIcon));
        assertEquals(detail.getString(R.string.please_select_facility), ShadowToast.getTextOfLatestToast());

        // Setting the exact name the charge loaded with makes the facility valid again.
        facility.setText("Springfield Family Practice");
        ((EditText) detail.findViewById(R.id.roomNo)).setText("12B");
        ((EditText) detail.findViewById(R.id.ccBillingNote)).setText("Seen on morning rounds");
        ((CheckBox) detail.findViewById(R.id.chBoxAddToRoundingList)).setChecked(true);
        AppRun.touch(detail.findViewById(R.id.rightSaveIcon));
        // The screen finishes only after the server accepts the save, so the server checks below
        // see the new values.
        AppRun.waitFor(detail::isFinishing);
        assertEquals(detail.getString(R.string.charge_capture_saved_successfully), ShadowToast.getTextOfLatestToast());

        JsonObject charge = server.data.row("charges", "nChargeId", 6001);
        assertEquals("12B", charge.get("sRoomNo").getAsString());
        // The checked rounding list box must add exactly one row for patient 5002.
        assertEquals(1, server.data.rows("rounding_list", r -> r.get("pid").getAsLong() == 5002).size());
        // Opened again, the charge reads back what was saved.
        Intent again = detail.getIntent();
        // Rebuilding from the same Intent runs the whole lifecycle again, so every value is
        // fetched fresh from the server.
        ChargeCaptureDetailActivity reopened = loaded(Robolectric.buildActivity(ChargeCaptureDetailActivity.class, again).setup().get());
        assertEquals("12B", ((TextView) reopened.findViewById(R.id.roomNo)).getText().toString());
        assertEquals("Seen on morning rounds", ((TextView) reopened.findViewById(R.id.ccBillingNote)).getText().toString());
    }

    /** A charge the server no longer finds closes its screen with the screen's message. */
    @Test
    public void aChargeTheServerCannotLoadClosesWithItsMessage() {
        // The Intent is kept before the row is removed, so the rebuilt screen asks for a charge id
        // the server no longer has.
        Intent again = openCharge("6001").getIntent();
        server.data.table("charges").remove(server.data.row("charges", "nChargeId", 6001));
        ChargeCaptureDetailActivity detail = Robolectric.buildActivity(ChargeCaptureDetailActivity.class, again).setup().get();
        AppRun.waitFor(detail::isFinishing);
        assertEquals(detail.getString(R.string.fail_to_fetch_charge_capture_detail), ShadowToast.getTextOfLatestToast());
    }

    /** A charge screen closed (as on a rotation) while its charge still loads: the load ends without a crash. */
    @Test
    public void aChargeScreenClosedWhileItsChargeLoadsDoesNotCrash() {
        Intent again = openCharge("6001").getIntent();
        // While this thread holds server.data's monitor, the screen is built and destroyed. Server
        // code that locks the same object can only answer after the screen is gone.
        synchronized (server.data) {
            Robolectric.buildActivity(ChargeCaptureDetailActivity.class, again).setup().pause().stop().destroy();
        }
        CountDownLatch loaded = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so this countdown runs only after
        // the charge load queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        AppRun.waitFor(() -> loaded.getCount() == 0);
        // Idling the main looper runs any result callbacks that were posted to the destroyed
        // screen; a crash would surface here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A past visit copied into a charge whose ICD is checked as primary: that ICD stays the primary saved. */
    @Test
    public void aCopiedVisitLeavesTheCheckedPrimaryToBeSaved() {
        ChargeCaptureDetailActivity detail = openCharge("6002");
        detail.findViewById(R.id.ccCopyIcon).performClick();
        // The started Intent is kept so that receiveResult can hand the template screen's result
        // back against the matching request.
        Intent started = shadowOf(detail).peekNextStartedActivityForResult().intent;
        ChargeCaptureTemplateActivity templates = AppRun.next(detail, ChargeCaptureTemplateActivity.class);
        AppRun.waitFor(() -> ChargeCodesTest.templateRow(templates.listView, Patientpastvisit.class) != null);
        ChargeCodesTest.templateRow(templates.listView, Patientpastvisit.class).findViewById(R.id.btnCopyTemplate).performClick();
        shadowOf(detail).receiveResult(started, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        // M54.50 on screen means the copied visit's codes have been merged in; the screen must
        // also have stopped loading before save.
        AppRun.waitFor(() -> AppRun.texts(detail.getWindow().getDecorView()).contains("M54.50") && !AppRun.loading());
        AppRun.touch(detail.findViewById(R.id.rightSaveIcon));
        AppRun.waitFor(detail::isFinishing);
        // J06.9, the ICD checked as primary in charge 6002, must win over the codes brought in by
        // the copied visit.
        assertEquals("J06.9", server.data.row("charges", "nChargeId", 6002).get("primaryAssmt").getAsString());
    }

    /** A CPT start date cleared in its info dialog is saved as no date of its own: the service date. */
    @Test
    public void aClearedCptStartDateIsNotSaved() {
        JsonObject cpt = server.data.row("charges", "nChargeId", 6001).getAsJsonArray("cptList").get(0).getAsJsonObject();
        // The server row is edited before the charge is opened, so the CPT loads with a start date
        // three days back, in ISO form.
        cpt.addProperty("startDate", LocalDate.now().minusDays(3).toString());
        ChargeCaptureDetailActivity detail = openCharge("6001");
        AppRun.touch(detail.findViewById(R.id.infoIconCPT));
        Dialog info = AppRun.dialog();
        AppRun.touch(info.findViewById(R.id.startDt));
        // The date picker's neutral button clears the chosen date.
        AppRun.touch(((DatePickerDialog) AppRun.dialog()).getButton(DialogInterface.BUTTON_NEUTRAL));
        AppRun.touch(info.findViewById(R.id.doneBtn));
        AppRun.touch(detail.findViewById(R.id.rightSaveIcon));
        AppRun.waitFor(detail::isFinishing);
        cpt = server.data.row("charges", "nChargeId", 6001).getAsJsonArray("cptList").get(0).getAsJsonObject();
        // With no start date of its own, the saved CPT carries today's date, written in MM/dd/yyyy
        // rather than the ISO form it was seeded with.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy")), cpt.get("startDate").getAsString());
    }

    @Test
    public void clinicalNotesOfTheChargesPatientAreAddedAndDeleted() {
        ChargeCaptureDetailActivity detail = openCharge("6001");
        // The clinical note icon gets its listener only after the charge has loaded, so touching
        // it earlier would do nothing.
        AppRun.waitFor(() -> detail.findViewById(R.id.ivClinicalNote).hasOnClickListeners());
        AppRun.touch(detail.findViewById(R.id.ivClinicalNote));
        ClinicalNotesActivity notes = AppRun.next(detail, ClinicalNotesActivity.class);
        ListView list = notes.findViewById(R.id.ListViewClinicalNotes);
        // The existing note from another provider must be listed before the add and delete steps
        // are checked against it.
        AppRun.waitFor(() -> list.getAdapter() != null && PatientHubTest.rows(list).contains("troponin negative"));

        AppRun.touch(notes.findViewById(R.id.clinicalNotesSaveBtn));
        // Saving with an empty note is refused before any request is sent.
        assertEquals(notes.getString(R.string.please_add_notes_first), ShadowToast.getTextOfLatestToast());
        ((EditText) notes.findViewById(R.id.clinicalNotesET)).setText("Discharge planned for tomorrow.");
        notes.findViewById(R.id.clinicalNotesSaveBtn).performClick();
        AppRun.waitFor(() -> PatientHubTest.rows(list).contains("Discharge planned for tomorrow."));
        // Two notes now exist for the patient: the one seeded on the server and the one just
        // added.
        assertEquals(2, server.data.rows("clinical_notes", n -> n.get("patientId").getAsLong() == 5002).size());

        // The user's own note has its delete button; deleting it leaves the other provider's.
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            // Each row view is built fresh from the adapter; clicking the delete button inside it
            // fires the adapter's listener.
            View item = list.getAdapter().getView(row, null, list);
            if (AppRun.texts(item).contains("Discharge planned for tomorrow.")) {
                item.findViewById(R.id.deleteNotes).performClick();
            }
        }
        AppRun.waitFor(() -> !PatientHubTest.rows(list).contains("Discharge planned for tomorrow."));
        assertEquals(notes.getString(R.string.selected_clinical_note_removed), ShadowToast.getTextOfLatestToast());
        // Only the user's own note was deleted, so the other provider's note is still on the
        // server.
        assertEquals(1, server.data.rows("clinical_notes", n -> n.get("patientId").getAsLong() == 5002).size());
    }
}
