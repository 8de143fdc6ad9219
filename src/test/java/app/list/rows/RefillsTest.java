package app.list.rows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelix.emobile.AppRun;
import com.cynelix.emobile.EmobileHomeActivity;
import com.cynelix.emobile.JobTest;
import com.cynelix.emobile.R;
import com.cynelix.emobile.SlideMenuLauncherActivity;
import com.cynelix.emobile.module.refills.CurrentRxRefillERx2017Activity;
import com.cynelix.emobile.module.refills.EditRxRefillERx2017Activity;
import com.cynelix.emobile.module.refills.RefillPatientMatched;
import com.cynelix.emobile.module.refills.RefillPatientMatchedERx2017Activity;
import com.cynelix.emobile.module.refills.RefillPatientNotMatched;
import com.cynelix.emobile.pojo.refills.Refill;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Job 14: refill requests: the list, a request whose patient is not matched, a matched one approved, the eRx 2017 flow (detail, Edit Rx, send; Current Rx on a likely and a no-match request). */
@RunWith(RobolectricTestRunner.class)
public class RefillsTest extends JobTest {

    SlideMenuLauncherActivity drawer;

    /** Orange: a moderate interaction. */
    static final int MODERATE = Color.parseColor("#FFA500");

    /** David Johnson takes lisinopril (as Robert Garcia does) and his pharmacy asks for ibuprofen: request 8003. */
    void davidAsksForIbuprofen() {
        JsonObject lisinopril = server.data.row("prescriptions", "rxId", 1).deepCopy();
        lisinopril.addProperty("rxId", 2);
        lisinopril.addProperty("patientId", 5004);
        server.data.table("prescriptions").add(lisinopril);
        JsonObject ibuprofen = server.data.row("refills", "sRefillId", 8001).deepCopy();
        ibuprofen.addProperty("sRefillId", "8003");
        ibuprofen.addProperty("sPatientId", "5004");
        ibuprofen.addProperty("sPtFname", "David");
        ibuprofen.addProperty("sPtLname", "Johnson");
        ibuprofen.addProperty("sDob", "11/30/1979");
        ibuprofen.addProperty("sDrugDesc", "Ibuprofen 400 mg tablet");
        ibuprofen.addProperty("sStrength", "400");
        ibuprofen.addProperty("sMatchRxId", "604");
        ibuprofen.addProperty("sMatchRxName", "Ibuprofen");
        ibuprofen.addProperty("sMatchRxStrength", "400 mg");
        server.data.table("refills").add(ibuprofen);
    }

    void openRefills() {
        EmobileHomeActivity home = AppRun.reachHome();
        home.findViewById(R.id.layoutPresRefillis).performClick();
        drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        AppRun.waitFor(() -> position("8001") >= 0 && position("8002") >= 0);
    }

    @Test
    public void notMatchedIsSearchedAndAMatchedOneApproved() {
        davidAsksForIbuprofen();
        openRefills();
        assertEquals("Albuterol 90 mcg inhaler", refill("8002").getSDrugDesc());

        // Maria Lopez is no patient of the practice: the search finds none.
        click("8002");
        RefillPatientNotMatched notMatched = AppRun.next(drawer, RefillPatientNotMatched.class);
        // One touch on Date of Birth opens its picker.
        AppRun.touch(notMatched.findViewById(R.id.etDOBUnMatPt));
        assertTrue(AppRun.dialog() instanceof DatePickerDialog);
        AppRun.dialog().cancel();
        notMatched.findViewById(R.id.searchPatient).performClick();
        AppRun.waitFor(() -> notMatched.getString(R.string.patient_not_found).equals(ShadowToast.getTextOfLatestToast()));

        click("8001");
        Intent started = shadowOf(drawer).peekNextStartedActivityForResult().intent;
        RefillPatientMatched matched = AppRun.next(drawer, RefillPatientMatched.class);
        AppRun.waitFor(() -> matched.refillDetail != null);
        assertEquals("Lisinopril", matched.medNameSearch.getText().toString());
        assertEquals(LocalDate.now().minusDays(28).format(DateTimeFormatter.ofPattern("dd MMM yyyy")),
                ((TextView) matched.findViewById(R.id.lastFilledDate)).getText().toString());
        matched.findViewById(R.id.btnApproved).performClick();
        AppRun.waitFor(matched::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(matched).getResultCode());
        assertEquals("Approved", server.data.row("refills", "sRefillId", 8001).get("done").getAsString());

        shadowOf(drawer).receiveResult(started, Activity.RESULT_OK, null);
        AppRun.waitFor(() -> position("8002") >= 0);
        assertTrue(position("8001") < 0);

        // The interaction colour counts the drug asked for: ibuprofen with David's lisinopril.
        click("8003");
        RefillPatientMatched ibuprofen = AppRun.next(drawer, RefillPatientMatched.class);
        AppRun.waitFor(() -> ibuprofen.refillDetail != null);
        assertEquals(MODERATE, ((ColorDrawable) ibuprofen.drugInteractionButton.getBackground()).getColor());
    }

    @Test
    public void erx2017DetailApprovedAndSent() {
        server.data.object("practice_settings").addProperty("isErx2017xSupportInEMR", 1);
        davidAsksForIbuprofen();
        // Robert's lisinopril as e-Prescription stores it when he is prescribed it again twice a day.
        server.data.row("prescriptions", "rxId", 1).addProperty("Frequency", "twice a day");
        // Robert Garcia's request under another first name: request 8006.
        JsonObject bob = server.data.row("refills", "sRefillId", 8001).deepCopy();
        bob.addProperty("sRefillId", "8006");
        bob.addProperty("sPtFname", "Bob");
        server.data.table("refills").add(bob);
        // Robert's lisinopril as a pharmacy that writes the unit into the strength sends it: "10 mg" with unit "mg": request 8007.
        JsonObject withUnit = server.data.row("refills", "sRefillId", 8001).deepCopy();
        withUnit.addProperty("sRefillId", "8007");
        withUnit.addProperty("sStrength", "10 mg");
        server.data.table("refills").add(withUnit);
        openRefills();
        RefillPatientMatchedERx2017Activity detail = erx2017("8001");
        // The request as the pharmacy sent it, for the patient matched by name and birth date: no warning.
        assertTrue(AppRun.texts(detail.getWindow().getDecorView()).contains("Lisinopril 10 mg tablet"));
        assertFalse(AppRun.texts(detail.getWindow().getDecorView()).contains("WARNING:"));
        // His last weight, as the practice holds it, in the header.
        assertEquals("185 lb (" + LocalDate.now().minusDays(60).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")) + ")",
                ((TextView) detail.findViewById(R.id.tvWeightRefillDetails)).getText().toString());
        // The pharmacy's 10 mg is the strength of the medication under the dispensed NDC: no discrepancy mark.
        assertFalse(detail.findViewById(R.id.iBtnWarningIconAS).isShown());

        // The edit icon opens Edit Rx; the refills changed there come back to the detail.
        detail.findViewById(R.id.ivRefillsEditIconAS).performClick();
        Intent editing = shadowOf(detail).peekNextStartedActivity();
        EditRxRefillERx2017Activity edit = AppRun.next(detail, EditRxRefillERx2017Activity.class);
        ((EditText) edit.findViewById(R.id.etRefillEditRx)).setText("4");
        // The pharmacy's sig fills Take.
        assertEquals("Take 1 tablet by mouth daily", ((EditText) edit.findViewById(R.id.etTakeEditRx)).getText().toString());
        AppRun.touch(edit.findViewById(R.id.btnDoneEditRx));
        AppRun.waitFor(edit::isFinishing);
        shadowOf(detail).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("4", ((EditText) detail.findViewById(R.id.etRefillsAS)).getText().toString());
        // A count typed into Refills, then Approve touched straight away, goes out (plus one, the original fill).
        AppRun.touch(detail.findViewById(R.id.etRefillsAS));
        ((EditText) detail.findViewById(R.id.etRefillsAS)).setText("6");

        // The best match of the patient's medication list is taken: the approval goes out with the pharmacy's sig and
        // the strength, with its unit, of the practice's medication under the dispensed NDC.
        AppRun.touch(detail.findViewById(R.id.btnApprovedRefillDetail));
        AppRun.waitFor(detail::isFinishing);
        assertEquals(detail.getString(R.string.refill_request_detail_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("Approved", server.data.row("refills", "sRefillId", 8001).get("done").getAsString());
        JsonObject sent = server.data.row("refills", "sRefillId", 8001).getAsJsonObject("medToPharmacy");
        assertEquals("Take 1 tablet by mouth daily", sent.get("take").getAsString());
        assertTrue(sent.get("direction").getAsString().startsWith("Take 1 tablet by mouth daily"));
        assertEquals("10 mg", sent.get("strength").getAsString());
        assertEquals(7, sent.get("refills").getAsInt());

        // The interaction colour counts the drug asked for: ibuprofen with David's lisinopril.
        RefillPatientMatchedERx2017Activity ibuprofen = erx2017("8003");
        assertEquals(MODERATE, ((ColorDrawable) ibuprofen.interactionButton.getBackground()).getColor());
        // Its 400 mg under the NDC of lisinopril 10 mg, taken as likely matched: the discrepancy mark shows.
        answer("Ibuprofen", DialogInterface.BUTTON_POSITIVE);
        assertTrue(ibuprofen.findViewById(R.id.iBtnWarningIconAS).isShown());
        // A dispensed strength that holds its unit shows it once, and agrees with the NDC's 10 mg: no mark.
        RefillPatientMatchedERx2017Activity unitHeld = erx2017("8007");
        assertEquals("10 mg", ((TextView) unitHeld.findViewById(R.id.tvStrengthRR)).getText().toString());
        assertFalse(unitHeld.findViewById(R.id.iBtnWarningIconAS).isShown());

        // Lisinopril 20 mg under an NDC the practice doesn't know: a likely match of Robert's lisinopril, to verify;
        // No keeps what the pharmacy dispensed and opens Current Rx, which lists his active prescriptions.
        RefillPatientMatchedERx2017Activity likely = erx2017("8004");
        answer("Lisinopril 10 mg tablet", DialogInterface.BUTTON_NEGATIVE);
        AppRun.waitFor(() -> shadowOf(likely).peekNextStartedActivity() != null);
        Intent choosing = shadowOf(likely).peekNextStartedActivity();
        CurrentRxRefillERx2017Activity current = AppRun.next(likely, CurrentRxRefillERx2017Activity.class);
        assertTrue(AppRun.texts(current.getWindow().getDecorView()).contains("Lisinopril"));
        // His lisinopril with its stored frequency, days, quantity and refills (60 days, 60, 2 in the seed) in
        // e-Prescription's words; the medication's take, route and strength fill what the prescription doesn't hold.
        View lisinopril = ((LinearLayout) current.findViewById(R.id.llCurrMedsLayoutCurrRx)).getChildAt(0);
        assertEquals("Status: Active\nStrength: 10 mg\nSig: 1, Orally, twice a day, for 60 days, D: 60, R: 2",
                ((TextView) lisinopril.findViewById(R.id.plHubEpresCurrentMedDetail)).getText().toString());
        // Select takes his current lisinopril: the approval sends that prescription's own days, quantity and refills.
        AppRun.touch(lisinopril.findViewById(R.id.plHubEpresReprescribeButton));
        AppRun.waitFor(current::isFinishing);
        shadowOf(likely).receiveResult(choosing, shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
        AppRun.touch(likely.findViewById(R.id.btnApprovedRefillDetail));
        AppRun.waitFor(likely::isFinishing);
        sent = server.data.row("refills", "sRefillId", 8004).getAsJsonObject("medToPharmacy");
        assertEquals("60", sent.get("quantity").getAsString());
        assertEquals("60 days", sent.get("daysSupply").getAsString());
        assertEquals(2, sent.get("refills").getAsInt());
        // Yes takes it: the approval sends the quantity, days, route and frequency of his current lisinopril as Current
        // Rx shows them, not the medication's "Orally", "once a day" (his stored one taken sublingually here).
        server.data.row("prescriptions", "rxId", 1).addProperty("Route", "Sublingual");
        RefillPatientMatchedERx2017Activity taken = erx2017("8004");
        answer("Lisinopril 10 mg tablet", DialogInterface.BUTTON_POSITIVE);
        AppRun.touch(taken.findViewById(R.id.btnApprovedRefillDetail));
        AppRun.waitFor(taken::isFinishing);
        sent = server.data.row("refills", "sRefillId", 8004).getAsJsonObject("medToPharmacy");
        assertEquals("60", sent.get("quantity").getAsString());
        assertEquals("60 days", sent.get("daysSupply").getAsString());
        assertEquals("Sublingual", sent.get("route").getAsString());
        assertEquals("twice a day", sent.get("frequency").getAsString());

        // Alice's metformin matches nothing, under an unrecognised NDC: the screen shows the NDC warning, and Current Rx takes a touch.
        RefillPatientMatchedERx2017Activity none = erx2017("8005");
        assertTrue(AppRun.texts(none.getWindow().getDecorView()).contains(none.getString(R.string.ndc_not_recognized_warning)));
        AppRun.touch(none.findViewById(R.id.btnCurrentRx));
        Intent picking = shadowOf(none).peekNextStartedActivity();
        CurrentRxRefillERx2017Activity hers = AppRun.next(none, CurrentRxRefillERx2017Activity.class);
        // Select takes her current oxycodone, a schedule II drug: the app sends no controlled substance; Approve sends nothing.
        AppRun.touch(((LinearLayout) hers.findViewById(R.id.llCurrMedsLayoutCurrRx)).getChildAt(0).findViewById(R.id.plHubEpresReprescribeButton));
        AppRun.waitFor(hers::isFinishing);
        shadowOf(none).receiveResult(picking, shadowOf(hers).getResultCode(), shadowOf(hers).getResultIntent());
        AppRun.touch(none.findViewById(R.id.btnApprovedRefillDetail));
        String refused = none.getString(R.string.eclinicalmobile_does_not_permit_sending_of_controlled_substances);
        AppRun.waitFor(() -> refused.equals(AppRun.message(AppRun.dialog())) || none.isFinishing());
        assertEquals(refused, AppRun.message(AppRun.dialog()));
        assertFalse(AppRun.loading() || none.isFinishing());
        assertFalse(server.data.row("refills", "sRefillId", 8005).has("done"));

        // Bob Garcia is matched to Robert Garcia: the warning asks to check the request.
        assertTrue(AppRun.texts(erx2017("8006").getWindow().getDecorView()).contains("WARNING: Check that the request is for"));

        // Alice's oxycodone, a schedule II drug, under its own NDC: the app sends no controlled substance; Approve sends nothing.
        RefillPatientMatchedERx2017Activity controlled = erx2017("8008");
        AppRun.waitFor(() -> refused.equals(AppRun.message(AppRun.dialog())));
        AppRun.touch(AppRun.dialog().findViewById(android.R.id.button1));
        AppRun.touch(controlled.findViewById(R.id.btnApprovedRefillDetail));
        assertFalse(AppRun.loading() || controlled.isFinishing());
        assertFalse(server.data.row("refills", "sRefillId", 8008).has("done"));
    }

    /** Waits for the alert that asks about the given drug and touches one of its buttons. */
    static void answer(String drug, int button) {
        AppRun.waitFor(() -> AppRun.message(AppRun.dialog()) != null && AppRun.message(AppRun.dialog()).contains(drug));
        AppRun.touch(((AlertDialog) AppRun.dialog()).getButton(button));
    }

    /**
     * Opens a request on the eRx 2017 detail (the practice's EMR runs eRx 2017, so the list asks how to open it first)
     * and waits for it to finish opening: its data in, laid out. Frames come a tick of the clock apart meanwhile, so a
     * screen that lays out without end fails the wait instead of hanging.
     */
    RefillPatientMatchedERx2017Activity erx2017(String refillId) {
        click(refillId);
        AppRun.waitFor(() -> shadowOf(drawer).peekNextStartedActivity() != null);
        ShadowChoreographer.setPaused(true);
        RefillPatientMatchedERx2017Activity detail = AppRun.next(drawer, RefillPatientMatchedERx2017Activity.class);
        AppRun.waitFor(() -> detail.refillResponse != null && !detail.getWindow().getDecorView().isLayoutRequested());
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        return detail;
    }

    ListView list() {
        return drawer.findViewById(R.id.refillsListView);
    }

    void click(String refillId) {
        int row = position(refillId);
        list().performItemClick(list().getAdapter().getView(row, null, list()), row, row);
    }

    Refill refill(String refillId) {
        return (Refill) list().getItemAtPosition(position(refillId));
    }

    int position(String refillId) {
        ListView list = list();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof Refill && refillId.equals(((Refill) row).getSRefillId())) {
                return i;
            }
        }
        return -1;
    }
}
