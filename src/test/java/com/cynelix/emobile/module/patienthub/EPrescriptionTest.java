package com.cynelix.emobile.module.patienthub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.inputmethod.CompletionInfo;
import android.webkit.WebView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;

import com.cynelix.emobile.AppRun;
import com.cynelix.emobile.JobTest;
import com.cynelix.emobile.R;
import com.cynelix.emobile.module.cylato.PatientHubHome;
import com.cynelix.emobile.module.patienthub.eprescription.PatientHubEPrescriptionAddMedication;
import com.cynelix.emobile.module.patienthub.eprescription.PatientHubEprescriptionDrugInteractionActivity;
import com.cynelix.emobile.module.patienthub.eprescription.PatientHubEprescriptionSearchPharmacyActivity;
import com.cynelix.emobile.module.patienthub.eprescription.PatientHubePrescription;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 20: the e-prescription of the patient hub (add medication, pharmacy search, drug interaction, save). */
@RunWith(RobolectricTestRunner.class)
public class EPrescriptionTest extends JobTest {

    /** The hub's e-prescription once the server's details show. */
    static PatientHubePrescription openEPrescription() {
        PatientHubHome hub = PatientHubTest.openHub();
        PatientHubePrescription rx = (PatientHubePrescription) PatientHubTest.feature(hub, 4);
        AppRun.waitFor(() -> AppRun.texts(rx.getWindow().getDecorView()).contains("Lakeside Drugs\n"));
        return rx;
    }

    /** Types into a search field and takes the first of the server's matches, as a tap on the list does. */
    static void pick(AutoCompleteTextView field, String typed) {
        field.setText(typed);
        // The medication adapter counts the list that the first search fills (before it, getCount throws).
        AppRun.waitFor(() -> {
            try {
                return field.getAdapter().getCount() > 0;
            } catch (NullPointerException noSearchYet) {
                return false;
            }
        });
        // The test host gives the window no focus, so the list is shown as it shows for the focused field.
        field.showDropDown();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        field.onCommitCompletion(new CompletionInfo(0, 0, null));
    }

    /** Add medication: the medication the server finds, with its details filled in. */
    static PatientHubEPrescriptionAddMedication addMedication(PatientHubePrescription rx, String typed) {
        rx.findViewById(R.id.addRxPrescription).performClick();
        PatientHubEPrescriptionAddMedication add = AppRun.next(rx, PatientHubEPrescriptionAddMedication.class);
        pick(add.findViewById(R.id.autoCompleteSearchName), typed);
        EditText dispense = add.findViewById(R.id.addMedDispenseET);
        AppRun.waitFor(() -> dispense.getText().length() > 0);
        return add;
    }

    /** Hands a finished screen's result back to the e-prescription that started it. */
    static void returnTo(PatientHubePrescription rx, android.app.Activity done) {
        AppRun.waitFor(done::isFinishing);
        shadowOf(rx).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Represcribe on the last current medication, once its details are in. */
    static PatientHubEPrescriptionAddMedication represcribeLast(PatientHubePrescription rx) {
        LinearLayout current = rx.findViewById(R.id.currentMedLayout);
        AppRun.touch(current.getChildAt(current.getChildCount() - 1).findViewById(R.id.plHubEpresReprescribeButton));
        PatientHubEPrescriptionAddMedication edit = AppRun.next(rx, PatientHubEPrescriptionAddMedication.class);
        AppRun.waitFor(() -> !edit.medDetails.isEmpty());
        return edit;
    }

    @Test
    public void aNewMedicationIsCheckedForInteractionsAndSentToThePickedPharmacy() {
        PatientHubePrescription rx = openEPrescription();
        String shown = AppRun.texts(rx.getWindow().getDecorView());
        // The patient's current medication and pharmacy, as the server holds them.
        assertTrue(shown, shown.contains("Lisinopril 10 mg tablet\n") && shown.contains("9 Shore Drive\n"));

        PatientHubEPrescriptionAddMedication add = addMedication(rx, "Ibup");
        assertEquals("400 mg", ((EditText) add.findViewById(R.id.addMedStrengthET)).getText().toString());
        ((EditText) add.findViewById(R.id.addMedCommentsET)).setText("Take with food");
        AppRun.touch(add.findViewById(R.id.plNewMedTogglebtn));
        AppRun.touch(add.findViewById(R.id.rightIconText));
        returnTo(rx, add);
        LinearLayout newMeds = rx.findViewById(R.id.newMedLayout);
        assertTrue(AppRun.texts(newMeds).contains("Ibuprofen 400 mg tablet\n"));
        // Ibuprofen with the patient's lisinopril: a moderate interaction, shown in orange.
        AppRun.waitFor(() -> rx.findViewById(R.id.plEprescriptionDrugInt).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) rx.findViewById(R.id.plEprescriptionDrugInt).getBackground()).getColor() == 0xffffa500);

        newMeds.getChildAt(0).performClick();
        rx.findViewById(R.id.plEprescriptionDrugInt).performClick();
        PatientHubEprescriptionDrugInteractionActivity interaction = AppRun.next(rx, PatientHubEprescriptionDrugInteractionActivity.class);
        WebView page = interaction.findViewById(R.id.webView);
        AppRun.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Ibuprofen may reduce the blood-pressure lowering effect of lisinopril"));

        rx.findViewById(R.id.plhubEpresSearchImageView).performClick();
        PatientHubEprescriptionSearchPharmacyActivity search = AppRun.next(rx, PatientHubEprescriptionSearchPharmacyActivity.class);
        pick(search.findViewById(R.id.searchET), "Main");
        returnTo(rx, search);
        shown = AppRun.texts(rx.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Main Street Pharmacy\n") && shown.contains("217-555-3001"));

        rx.findViewById(R.id.ePresEPrescribeRxButton).performClick();
        AppRun.waitFor(rx::isFinishing);
        assertEquals(rx.getString(R.string.prescription_saved_successfully), ShadowToast.getTextOfLatestToast());
        JsonObject saved = server.data.rows("prescriptions", p -> p.get("patientId").getAsLong() == 5002 && p.has("ItemId")
                && p.get("ItemId").getAsLong() == 604).get(0);
        assertEquals(1, saved.get("pharmacyId").getAsLong());

        // Opened again, the e-prescription lists it among the current medications.
        PatientHubePrescription again = openEPrescription();
        assertTrue(AppRun.texts(again.findViewById(R.id.currentMedLayout)).contains("Ibuprofen 400 mg tablet\n"));
        // Represcribed, it opens with the comment and the substitution (not allowed) it was written with.
        PatientHubEPrescriptionAddMedication edit = represcribeLast(again);
        assertEquals("Take with food", ((EditText) edit.findViewById(R.id.addMedCommentsET)).getText().toString());
        assertFalse(((ToggleButton) edit.findViewById(R.id.plNewMedTogglebtn)).isChecked());
    }

    @Test
    public void twoNewMedicationsEPrescribedUnderErx2017AreListedInTheStatusAndStoredOnce() {
        server.data.object("practice_settings").addProperty("isErx2017xSupportInEMR", 1);
        PatientHubePrescription rx = openEPrescription();
        for (String typed : new String[] {"Ibup", "Amox"}) {
            PatientHubEPrescriptionAddMedication add = addMedication(rx, typed);
            AppRun.touch(add.findViewById(R.id.rightIconText));
            returnTo(rx, add);
        }
        LinearLayout newMeds = rx.findViewById(R.id.newMedLayout);
        AppRun.touch(newMeds.getChildAt(0));
        AppRun.touch(newMeds.getChildAt(1));
        AppRun.touch(rx.findViewById(R.id.ePresEPrescribeRxButton));
        AppRun.waitFor(() -> AppRun.dialog() != null && !AppRun.loading());
        // The server's word on each prescription, in the "Progress status" dialog; its OK closes the screen.
        String status = AppRun.message(AppRun.dialog());
        assertTrue(status, status.contains("Ibuprofen 400 mg tablet: Saved") && status.contains("Amoxicillin 500 mg capsule: Saved"));
        AppRun.touch(AppRun.dialog().findViewById(android.R.id.button1));
        assertTrue(rx.isFinishing());
        for (long item : new long[] {604, 603}) {
            assertEquals(1, server.data.rows("prescriptions", p -> p.has("ItemId") && p.get("ItemId").getAsLong() == item).size());
        }
        // Written with substitution allowed (which eRx 2017 sends inverted), it reads back allowed.
        assertTrue(((ToggleButton) represcribeLast(openEPrescription()).findViewById(R.id.plNewMedTogglebtn)).isChecked());
    }

    @Test
    public void aMedicationIsAddedOnlyOncePickedFromTheListAndWithADispense() {
        PatientHubePrescription rx = openEPrescription();
        rx.findViewById(R.id.addRxPrescription).performClick();
        PatientHubEPrescriptionAddMedication add = AppRun.next(rx, PatientHubEPrescriptionAddMedication.class);
        // A name typed but not picked from the server's list.
        ((EditText) add.findViewById(R.id.autoCompleteSearchName)).setText("Aspirin");
        AppRun.touch(add.findViewById(R.id.rightIconText));
        assertEquals(add.getString(R.string.medication_not_selected_properly), AppRun.message(AppRun.dialog()));
        AppRun.dialog().findViewById(android.R.id.button1).performClick();

        // The first letters of oxycodone, a schedule II drug, offer only amoxicillin.
        AutoCompleteTextView name = add.findViewById(R.id.autoCompleteSearchName);
        pick(name, "Ox");
        assertEquals(1, name.getAdapter().getCount());
        EditText dispense = add.findViewById(R.id.addMedDispenseET);
        AppRun.waitFor(() -> dispense.getText().length() > 0);
        dispense.setText("");
        AppRun.touch(add.findViewById(R.id.rightIconText));
        assertEquals("Dispense has not been entered for Amoxicillin 500 mg capsule.", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void aPrescriptionIsSentOnlySelectedAndWithItsNdcCode() {
        PatientHubePrescription rx = openEPrescription();
        int saved = server.data.rows("prescriptions", p -> true).size();
        rx.findViewById(R.id.ePresEPrescribeRxButton).performClick();
        assertEquals(rx.getString(R.string.please_select_rx_to_eprescribe), ShadowToast.getTextOfLatestToast());

        // Added without a sig, the medication carries no NDC code: the row says so and it is not sent.
        PatientHubEPrescriptionAddMedication add = addMedication(rx, "Ibup");
        add.findViewById(R.id.addMedStrengthET).performClick();
        android.widget.ListView strengths = ((android.app.AlertDialog) AppRun.dialog()).getListView();
        int footer = strengths.getCount() - 1;
        strengths.performItemClick(strengths.getAdapter().getView(footer, null, strengths), footer, footer);
        returnTo(rx, add);
        LinearLayout newMeds = rx.findViewById(R.id.newMedLayout);
        assertEquals(android.view.View.VISIBLE, newMeds.getChildAt(0).findViewById(R.id.ivNDCMissing).getVisibility());
        newMeds.getChildAt(0).performClick();
        rx.findViewById(R.id.ePresEPrescribeRxButton).performClick();
        String missing = AppRun.texts(AppRun.dialog().getWindow().getDecorView());
        assertTrue(missing, missing.contains("\u2022 Ibuprofen 400 mg tablet"));
        assertEquals(saved, server.data.rows("prescriptions", p -> true).size());
    }

    @Test
    public void aNewMedicationsCoverageIsCheckedAgainstTheSelectedInsurance() {
        PatientHubePrescription rx = openEPrescription();
        // The practice checks eligibility through Medispan and holds no plan for the patient yet.
        assertEquals(View.VISIBLE, rx.findViewById(R.id.plHubEpresCheckEligBtn).getVisibility());
        rx.findViewById(R.id.plHubEpresCheckEligBtn).performClick();
        LinearLayout plans = rx.findViewById(R.id.plHubEpresInsuranceLayout);
        AppRun.waitFor(() -> plans.getChildCount() > 0);
        // The patient's plan, as the server holds it, picked at once; the check is not offered again.
        assertTrue(AppRun.texts(plans).contains("Medicare\n"));
        assertTrue(plans.getChildAt(0).isSelected());
        assertEquals(View.GONE, rx.findViewById(R.id.plHubEpresCheckEligBtn).getVisibility());

        PatientHubEPrescriptionAddMedication add = addMedication(rx, "Amox");
        AppRun.touch(add.findViewById(R.id.rightIconText));
        returnTo(rx, add);
        View icon = ((LinearLayout) rx.findViewById(R.id.newMedLayout)).getChildAt(0).findViewById(R.id.plHubEpresEligibilityIcon);
        // With the plan unpicked, the screen asks for one.
        plans.getChildAt(0).performClick();
        icon.performClick();
        assertEquals(rx.getString(R.string.select_insurance_to_check_medication_eligibility), ShadowToast.getTextOfLatestToast());
        // The icon checks coverage only: the medication is not selected for prescribing.
        assertTrue(rx.selectedMeds.isEmpty());
        plans.getChildAt(0).performClick();
        icon.performClick();
        AppRun.waitFor(() -> shadowOf(icon.getBackground()).getCreatedFromResId() == R.drawable.smile_white_icon);
    }

    @Test
    public void aCurrentMedicationIsPrescribedAgainWithAnotherFrequencyAndFaxed() {
        PatientHubePrescription rx = openEPrescription();
        LinearLayout current = rx.findViewById(R.id.currentMedLayout);
        current.getChildAt(0).findViewById(R.id.plHubEpresReprescribeButton).performClick();
        PatientHubEPrescriptionAddMedication edit = AppRun.next(rx, PatientHubEPrescriptionAddMedication.class);
        AppRun.waitFor(() -> !edit.medDetails.isEmpty());
        assertEquals("Lisinopril 10 mg tablet", ((EditText) edit.findViewById(R.id.autoCompleteSearchName)).getText().toString());
        ((EditText) edit.findViewById(R.id.addMedFrequencyET)).setText("twice a day");
        AppRun.touch(edit.findViewById(R.id.rightIconText));
        returnTo(rx, edit);
        assertTrue(AppRun.texts(current).contains("Sig: 1 Orally twice a day\n"));

        current.getChildAt(0).performClick();
        EditText fax = rx.findViewById(R.id.plHubEpresPharFax);
        // The pharmacy's number as the server holds it, its prefix in the field of its own.
        assertEquals("217-555-3101", fax.getText().toString());
        assertEquals("9", ((EditText) rx.findViewById(R.id.plHubEpresPharFaxPrefix)).getText().toString());
        fax.setText("");
        rx.findViewById(R.id.ePresFaxRxButton).performClick();
        assertEquals(rx.getString(R.string.please_enter_the_fax_number), ShadowToast.getTextOfLatestToast());
        fax.setText("217-555-3101");
        rx.findViewById(R.id.ePresFaxRxButton).performClick();
        AppRun.waitFor(rx::isFinishing);
        assertEquals(rx.getString(R.string.prescription_saved_successfully), ShadowToast.getTextOfLatestToast());
        JsonObject faxed = server.data.rows("prescriptions", p -> p.has("ItemId") && p.get("ItemId").getAsLong() == 601).get(0);
        assertEquals("twice a day", faxed.get("Frequency").getAsString());
        assertEquals(1, faxed.get("CurrentMed").getAsInt());
        // Opened again, the e-prescription lists the renewed prescription alone in its place.
        LinearLayout renewed = openEPrescription().findViewById(R.id.currentMedLayout);
        assertEquals(1, renewed.getChildCount());
        assertTrue(AppRun.texts(renewed).contains("Sig: 1 Orally twice a day\n"));
    }

    @Test
    public void aControlledCurrentMedicationIsNotSelected() {
        // Alice Johnson (seed 5001) takes oxycodone, a schedule II drug.
        PatientHubePrescription rx = (PatientHubePrescription) PatientHubTest.feature(PatientHubTest.openHub(R.id.femaleButton, "Johnson"), 4);
        LinearLayout current = rx.findViewById(R.id.currentMedLayout);
        AppRun.waitFor(() -> AppRun.texts(current).contains("Oxycodone 5 mg tablet\n"));
        AppRun.touch(current.getChildAt(0));
        assertEquals(rx.getString(R.string.eclinicalmobile_does_not_permit_sending_of_controlled_substances), ShadowToast.getTextOfLatestToast());
        assertFalse(current.getChildAt(0).isSelected());
    }

    @Test
    public void underERx2017AChildMeasuredInCmAndKgIsNotEPrescribed() {
        server.data.object("practice_settings").addProperty("isErx2017xSupportInEMR", 1);
        // Emily Chen (seed 5003), under 18, last measured 14 days ago in cm and kg.
        PatientHubePrescription rx = (PatientHubePrescription) PatientHubTest.feature(PatientHubTest.openHub(R.id.femaleButton, "Chen"), 4);
        AppRun.waitFor(() -> AppRun.texts(rx.getWindow().getDecorView()).contains("Main Street Pharmacy\n"));
        String measured = LocalDate.now().minusDays(14).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        assertEquals("124 cm (" + measured + ")", ((TextView) rx.findViewById(R.id.tvHeightEpres)).getText().toString());
        assertEquals("25 kg (" + measured + ")", ((TextView) rx.findViewById(R.id.tvWeightEpres)).getText().toString());
        AppRun.touch(rx.findViewById(R.id.ePresEPrescribeRxButton));
        assertEquals(rx.getString(R.string.pediatric_patient_message), AppRun.message(AppRun.dialog()));
        AppRun.touch(AppRun.dialog().findViewById(android.R.id.button1));

        // Her readings written again in inches and pounds: the refresh icon brings the readings, and she may be e-prescribed.
        JsonObject emily = server.data.patient(5003);
        emily.addProperty("height", "49");
        emily.addProperty("heightUnit", "in");
        emily.addProperty("weight", "55");
        emily.addProperty("weightUnit", "lb");
        AppRun.touch(rx.findViewById(R.id.iBtnRefreshVitalsEpres));
        AppRun.waitFor(() -> ((TextView) rx.findViewById(R.id.tvWeightEpres)).getText().toString().equals("55 lb (" + measured + ")"));
        assertEquals("49 in (" + measured + ")", ((TextView) rx.findViewById(R.id.tvHeightEpres)).getText().toString());
        AppRun.touch(rx.findViewById(R.id.ePresEPrescribeRxButton));
        assertEquals(rx.getString(R.string.please_select_rx_to_eprescribe), ShadowToast.getTextOfLatestToast());
    }
}
