/*
 * Robolectric tests that start at the home screen, open the charges list, and drive the screens
 * reached from it: the list's filter, the patient lookup and new-patient form, the rounding-list
 * entry editor, and the ICD-10 relations, final-selection and secondary-code screens. Each step is
 * checked through shown text, toasts and the rows the test's server stored. The static helpers
 * each open one screen and poll with AppRun.waitFor until its data has loaded, so later steps
 * never read a half-filled list. Robolectric does not hand a finished activity's result back by
 * itself. Tests therefore call returnTo on each finished screen, innermost first, before the
 * caller can react to it.
 */
package com.cynelix.emobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.charges.ChargeCaptureFragment;
import app.charges.ChargeIcd10RelationsFragment;
import app.charges.IcdSelectionDialog;
import com.cynelix.emobile.module.charges.AddPatientToRLActivity;
import com.cynelix.emobile.module.charges.ChargeAddICDCPTActivity;
import com.cynelix.emobile.module.charges.ChargeCaptureDetailActivity;
import com.cynelix.emobile.module.charges.ChargeICD10FinalSelectionActivity;
import com.cynelix.emobile.module.charges.ChargesCylaToActivity;
import com.cynelix.emobile.module.charges.ChargesNewPatientActivity;
import com.cynelix.emobile.module.charges.ChargeICD10RelationsListActivity;
import com.cynelix.emobile.module.charges.filter.ChargeCaptureFilterActivity;
import com.cynelix.emobile.module.cylato.CylaToSearchResult;
import com.cynelix.emobile.module.patienthub.PatientHubTest;
import com.cynelix.emobile.pojo.charges.ChargeInfo;
import com.cynelix.emobile.pojo.charges.IncompleteChargeInfo;
import com.cynelix.emobile.pojo.newpatient.NewPatientField;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Job 15, the screens a charge is completed with: the ICD-10 relations and final selection, the
 * charges list's filter, a patient looked up or created from charges, and the rounding list entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeSelectionTest extends JobTest {

    /** Home, the Billing tile: the charges list, once its rounding list has loaded. */
    public static ChargeCaptureFragment openCharges() {
        // AppRun.next takes the activity the previous screen started, so each screen is reached
        // through the same intent the app fires.
        EmobileHomeActivity home = AppRun.reachHome();
        home.findViewById(R.id.layoutChargeCapture).performClick();
        SlideMenuLauncherActivity drawer = AppRun.next(home, SlideMenuLauncherActivity.class);
        // The list's rows arrive from the server after the fragment is shown, so the wait needs
        // both conditions. Returning on the first alone would give callers an empty rows list.
        AppRun.waitFor(() -> DrawerTest.shown(drawer) instanceof ChargeCaptureFragment
                && !((ChargeCaptureFragment) DrawerTest.shown(drawer)).rows.isEmpty());
        return (ChargeCaptureFragment) DrawerTest.shown(drawer);
    }

    /** The rounding list's patients in the order shown. */
    static String roundingList(ChargeCaptureFragment charges) {
        // Each patient name is followed by a newline, so two rows read as "Garcia,
        // Robert\nJohnson, David\n" and compare whole with assertEquals.
        StringBuilder names = new StringBuilder();
        for (Object row : charges.rows) {
            // Rows that are not ChargeRow are skipped. A ChargeRow here is cast to ChargeInfo, so
            // this reads the rounding-list tab; the open-charges tab is read by
            // openCharges(ChargeCaptureFragment).
            if (row instanceof ChargeCaptureFragment.ChargeRow) {
                names.append(((ChargeInfo) ((ChargeCaptureFragment.ChargeRow) row).item).getPatientname()).append('\n');
            }
        }
        return names.toString();
    }

    static ChargeCaptureFilterActivity openFilter(ChargeCaptureFragment charges) {
        // Opens the filter from the list's own activity, where the filter control lives, and
        // returns the filter activity this starts.
        AppRun.touch(charges.getActivity().findViewById(R.id.tvChargeFilter));
        ChargeCaptureFilterActivity filter = AppRun.next(charges.getActivity(), ChargeCaptureFilterActivity.class);
        // Returns only once filterItems holds exactly two entries, so callers see the filter after
        // it has loaded.
        AppRun.waitFor(() -> filter.filterItems.size() == 2);
        return filter;
    }

    /** Taps the filter's row with the given text, once the tab's rows have loaded. */
    static void tapFilterRow(ChargeCaptureFilterActivity filter, String text) {
        // Waits until the text is among the shown rows, since a tab's rows load after the tab is
        // tapped.
        AppRun.waitFor(() -> PatientHubTest.rows(filter.filterListView).contains(text));
        ListView list = filter.filterListView;
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            // The row must start with the text plus a newline, so the text has to be the row's
            // whole first line. For example, "Lee, Maria" would not match a row whose first line
            // is "Lee, Mariana".
            if (AppRun.texts(list.getAdapter().getView(row, null, list)).startsWith(text + "\n")) {
                // The clicked view is a freshly bound one from getView with no convertView, and
                // the row index is also passed as the id.
                list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
                return;
            }
        }
        // Fails the test when no row starts with the text, rather than silently tapping nothing.
        throw new AssertionError(text + " is not offered");
    }

    @Test
    public void theChargesListsFilterIsSavedAndTheRoundingListFollowsIt() {
        ChargeCaptureFragment charges = openCharges();
        // Before any filter is saved, the rounding list comes in this order.
        assertEquals("Garcia, Robert\nJohnson, David\n", roundingList(charges));

        ChargeCaptureFilterActivity filter = openFilter(charges);
        String shown = AppRun.texts(filter.getWindow().getDecorView());
        // The Order tab's two choices are on screen when the filter opens.
        assertTrue(shown, shown.contains("Ascending\nDescending"));
        // The facility tab: the server's facilities; the user's own is selected to start with.
        filter.tabFacilityView.performClick();
        // Adds the second facility, so the selection then holds the user's own facility and this
        // one.
        tapFilterRow(filter, "Springfield General Hospital");
        assertEquals("Springfield Family Practice\nSpringfield General Hospital\n", PatientHubTest.rows(filter.selectionListView));
        filter.tabOrderView.performClick();
        tapFilterRow(filter, "Ascending");
        // leftDetailText saves the filter; the activity finishes once the server has answered.
        AppRun.touch(filter.findViewById(R.id.leftDetailText));
        AppRun.waitFor(filter::isFinishing);
        assertEquals("Billing filters saved.", ShadowToast.getTextOfLatestToast());
        // The saved filter is keyed by "101", the same value stored as selPrId.
        JsonObject saved = server.data.object("billing_filters").getAsJsonObject("101");
        // The two selected facilities are stored as their ids joined with a comma.
        assertEquals("1,3", saved.get("facilityid").getAsString());
        assertEquals("101", saved.get("selPrId").getAsString());
        assertEquals("Ascending", saved.get("sortOrder").getAsString());

        // Back on the list, the rounding list is fetched again: by room number now (208 before 312).
        returnTo(charges.getActivity(), filter);
        // The re-fetch is asynchronous, so the test waits for the new first patient before
        // comparing the whole order.
        AppRun.waitFor(() -> roundingList(charges).startsWith("Johnson"));
        assertEquals("Johnson, David\nGarcia, Robert\n", roundingList(charges));
        // Opened again, the filter tells what was saved.
        String again = AppRun.texts(openFilter(charges).getWindow().getDecorView());
        // The summary is built from the same string resources the screen uses, so the check holds
        // in any locale.
        assertTrue(again, again.contains(filter.getString(R.string.multi_facilities) + ", " + filter.getString(R.string.room_order) + " Ascending"));
    }

    @Test
    public void theFilterKeepsOneProviderAndOneFacilityAndAllStandsAlone() {
        ChargeCaptureFragment charges = openCharges();
        ChargeCaptureFilterActivity filter = openFilter(charges);
        filter.tabProviderView.performClick();
        // Smith, John is the only selected provider, so tapping him would leave none. The tap is
        // refused with the toast, and the selection keeps him.
        tapFilterRow(filter, "Smith, John");
        assertEquals(filter.getString(R.string.charge_capture_at_least_provider_required_message), ShadowToast.getTextOfLatestToast());
        assertEquals("Smith, John\n", PatientHubTest.rows(filter.selectionListView));
        tapFilterRow(filter, "Lee, Maria");
        // A second provider is added to the selection beside the first, not in place of it.
        assertEquals("Smith, John\nLee, Maria\n", PatientHubTest.rows(filter.selectionListView));
        tapFilterRow(filter, filter.getString(R.string.all_providers));
        // All Providers replaces every provider picked before it, leaving it alone in the
        // selection.
        assertEquals(filter.getString(R.string.all_providers) + "\n", PatientHubTest.rows(filter.selectionListView));
        // Typing narrows the providers shown; All Providers stays on top.
        filter.searchView.setQuery("lee", false);
        // The query narrows the list to matching providers, and All Providers stays first. For
        // example, "lee" leaves only Lee, Maria under it.
        assertEquals(filter.getString(R.string.all_providers) + "\nLee, Maria\n", PatientHubTest.rows(filter.filterListView));
        filter.searchView.setQuery("", false);
        // Clearing the query brings back the providers the search hid.
        assertTrue(PatientHubTest.rows(filter.filterListView).contains("Smith, John"));

        filter.tabFacilityView.performClick();
        // The facility rows come from the server, so the test waits for one it knows before
        // touching the tab's lists.
        AppRun.waitFor(() -> PatientHubTest.rows(filter.filterListView).contains("Lakeside Clinic"));
        ListView selection = filter.selectionListView;
        // The delete button lives in a laid-out child of the selection list, so at least one child
        // must exist before getChildAt(0) is used.
        AppRun.waitFor(() -> selection.getChildCount() > 0);
        // Deleting the first selected facility is refused with the at-least-one-facility toast.
        AppRun.touch(selection.getChildAt(0).findViewById(R.id.iBtnDeleteSelectedItem));
        assertEquals(filter.getString(R.string.charge_capture_at_least_one_facility_required_message), ShadowToast.getTextOfLatestToast());
        // On the facility tab the server looks the typed name up.
        filter.searchView.setQuery("lake", false);
        AppRun.waitFor(() -> PatientHubTest.rows(filter.filterListView).contains("Lakeside Clinic"));
        // As on the provider tab, the All entry stays above the names the search returns.
        assertEquals(filter.getString(R.string.all_facilities) + "\nLakeside Clinic\n", PatientHubTest.rows(filter.filterListView));
        // Picking All Facilities leaves it alone in the selection, as All Providers did.
        tapFilterRow(filter, filter.getString(R.string.all_facilities));
        assertEquals(filter.getString(R.string.all_facilities) + "\n", PatientHubTest.rows(selection));

        AppRun.touch(filter.findViewById(R.id.leftDetailText));
        AppRun.waitFor(filter::isFinishing);
        JsonObject saved = server.data.object("billing_filters").getAsJsonObject("101");
        // All Providers and All Facilities are both stored as "-1" instead of id lists.
        assertEquals("-1", saved.get("selPrId").getAsString());
        assertEquals("-1", saved.get("facilityid").getAsString());
        returnTo(charges.getActivity(), filter);
        // The rows are emptied and the adapter told, so the wait below only passes once the list
        // has been filled again from the server with the new filter.
        charges.rows.clear();
        charges.adapter.notifyDataSetChanged();
        AppRun.waitFor(() -> !charges.rows.isEmpty());
        // With all providers and facilities, the original order comes back.
        assertEquals("Garcia, Robert\nJohnson, David\n", roundingList(charges));
    }

    /** The charges list's Add: the patient lookup for a new charge. */
    static ChargesCylaToActivity openLookup(ChargeCaptureFragment charges) {
        // The Add control sits on the list's activity. The lookup it starts is returned for the
        // caller to fill in.
        AppRun.touch(charges.getActivity().findViewById(R.id.tvAddChargePatient));
        return AppRun.next(charges.getActivity(), ChargesCylaToActivity.class);
    }

    /** Hands a finished screen's result to the screen that started it, as Android does. */
    static void returnTo(Activity caller, Activity finished) {
        // Requires the screen to be finishing; a result is only handed back from a finished
        // screen.
        assertTrue(finished.isFinishing());
        // The finished screen's own intent is passed as the request intent, so Robolectric can
        // match it to the caller's startActivityForResult call and deliver the matching request
        // code to onActivityResult.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    @Test
    public void aPatientLookedUpFromChargesGetsANewCharge() {
        ChargeCaptureFragment charges = openCharges();
        ChargesCylaToActivity lookup = openLookup(charges);
        // With no recent patients to list, the form has the screen: Search shows whole before any scrolling.
        View search = lookup.findViewById(R.id.searchCylaTo);
        Rect area = new Rect();
        // getGlobalVisibleRect is true if any part of the button shows. Matching its full height
        // as well means it is not clipped at the screen's edge.
        assertTrue(search.getGlobalVisibleRect(area) && area.height() == search.getHeight());
        ((EditText) lookup.findViewById(R.id.etLastNamePL)).setText("Garcia");
        AppRun.touch(search);
        // A last name alone is not enough; the search first requires a gender.
        assertEquals(lookup.getString(R.string.please_select_gender_first), ShadowToast.getTextOfLatestToast());
        AppRun.touch(lookup.findViewById(R.id.maleButton));
        AppRun.touch(search);
        // The search runs against the server, and the result list is started only when it answers.
        AppRun.waitFor(() -> shadowOf(lookup).peekNextStartedActivity() != null);
        CylaToSearchResult found = AppRun.next(lookup, CylaToSearchResult.class);
        ListView patients = found.findViewById(R.id.search_resultLV);
        // Results show as "last first" without a comma, unlike the charges list's "last, first".
        assertTrue(PatientHubTest.rows(patients), PatientHubTest.rows(patients).contains("Garcia Robert\n"));

        // The patient picked comes back through the lookup to the list, which opens a new charge for them.
        patients.performItemClick(patients.getAdapter().getView(0, null, patients), 0, 0);
        // The results go back innermost first: the lookup must receive the pick before it can
        // finish with its own result to the list.
        returnTo(lookup, found);
        returnTo(charges.getActivity(), lookup);
        ChargeCaptureDetailActivity detail = AppRun.next(charges.getActivity(), ChargeCaptureDetailActivity.class);
        // A patient picked from the lookup opens the new charge with cameFromWhere 3, and the
        // created patient in the next test gives 4.
        assertEquals(3, detail.getIntent().getIntExtra("cameFromWhere", 0));
        assertEquals(5002, detail.getIntent().getIntExtra("ptid", 0));
        newChargeIsSaved(charges, detail, "Garcia, Robert");
    }

    @Test
    public void aPatientNotFoundIsCreatedFromChargesAndGetsANewCharge() {
        ChargeCaptureFragment charges = openCharges();
        ChargesCylaToActivity lookup = openLookup(charges);
        ((EditText) lookup.findViewById(R.id.etFirstNamePL)).setText("Ann");
        ((EditText) lookup.findViewById(R.id.etLastNamePL)).setText("Lee");
        lookup.findViewById(R.id.femaleButton).performClick();
        // Female with both names set passes the gender check that stopped the lookup in the
        // previous test.
        lookup.findViewById(R.id.searchCylaTo).performClick();
        // No match makes the lookup show a dialog, and the test waits until it has a message.
        AppRun.waitFor(() -> AppRun.message(AppRun.dialog()) != null);
        assertEquals(lookup.getString(R.string.patient_not_found), AppRun.message(AppRun.dialog()));
        // button1 is the dialog's positive button; it leads on to the new-patient form.
        AppRun.dialog().findViewById(android.R.id.button1).performClick();
        AppRun.waitFor(() -> shadowOf(lookup).peekNextStartedActivity() != null);

        // The form comes with what was searched for.
        ChargesNewPatientActivity form = AppRun.next(lookup, ChargesNewPatientActivity.class);
        // The form builds its fields from the server's field list. Both checks are needed, and
        // fieldsByCategory is tested first because field(...) walks it.
        AppRun.waitFor(() -> form.fieldsByCategory != null && field(form, "firstname") != null);
        assertEquals("Ann", ((EditText) field(form, "firstname")).getText().toString());
        assertEquals("Lee", ((EditText) field(form, "lastname")).getText().toString());
        // rightIconText saves the form; with mandatory fields empty it is refused with a toast.
        AppRun.touch(form.findViewById(R.id.rightIconText));
        assertEquals(form.getString(R.string.insert_details_in_all_mand_fields), ShadowToast.getTextOfLatestToast());
        // One touch on Date of Birth opens its picker, which sets the date; a key typed then does not go into it.
        EditText dob = (EditText) field(form, "dob");
        // The month is passed zero-based, as Android's date picker takes it, so 4 reads back as 05
        // in "05/06/1978".
        AppRun.pickDate(dob, 1978, 4, 6);
        assertEquals("05/06/1978", dob.getText().toString());
        ((EditText) field(form, "upPhone")).setText("217555");
        AppRun.touch(form.findViewById(R.id.rightIconText));
        assertEquals(form.getString(R.string.phone_number_should_consist_of_10_digits), ShadowToast.getTextOfLatestToast());
        ((EditText) field(form, "upPhone")).setText("2175550123");
        AppRun.touch(form.findViewById(R.id.rightIconText));
        // The form finishes only after the server has created the patient.
        AppRun.waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.patient_created_successfully), ShadowToast.getTextOfLatestToast());
        // The new patient's id comes back in the form's result intent. The server is read by that
        // id to check what was stored.
        int id = shadowOf(form).getResultIntent().getIntExtra("emrPatientId", 0);
        assertEquals("Lee", server.data.patient(id).get("lname").getAsString());
        assertEquals("female", server.data.patient(id).get("gender").getAsString());

        // As with the search results, the form's result goes to the lookup first, then the
        // lookup's result to the list.
        returnTo(lookup, form);
        returnTo(charges.getActivity(), lookup);
        ChargeCaptureDetailActivity detail = AppRun.next(charges.getActivity(), ChargeCaptureDetailActivity.class);
        assertEquals(4, detail.getIntent().getIntExtra("cameFromWhere", 0));
        assertEquals(id, detail.getIntent().getIntExtra("ptid", 0));
        newChargeIsSaved(charges, detail, "Lee, Ann");
    }

    /** The new patient form's field of the given name. */
    static View field(ChargesNewPatientActivity form, String name) {
        // Looks through every category's fields for the first whose field name matches and returns
        // the view registered under that field's id.
        for (List<NewPatientField> category : form.fieldsByCategory.values()) {
            for (NewPatientField field : category) {
                if (name.equals(field.getFieldname())) {
                    return form.viewsById.get(field.getId());
                }
            }
        }
        // Null means no field has that name yet, which waitFor in the creating test treats as not
        // loaded.
        return null;
    }

    /** Saves the new charge the list opened and finds it among the open charges, with the one the patient had. */
    void newChargeIsSaved(ChargeCaptureFragment charges, ChargeCaptureDetailActivity detail, String patient) {
        // The charge must finish loading before its save is tried.
        ChargesTest.loaded(detail);
        // A new charge's admission date comes from the server (the rounding list's, else today); until it shows, the save asks for one.
        AppRun.waitFor(() -> ((TextView) detail.findViewById(R.id.ccAdDateValue)).length() > 0);
        // All charge rows are counted before the save, so the check below shows exactly one was
        // added.
        int before = server.data.rows("charges", c -> true).size();
        AppRun.touch(detail.findViewById(R.id.rightSaveIcon));
        AppRun.waitFor(detail::isFinishing);
        assertEquals(detail.getString(R.string.charge_capture_saved_successfully), ShadowToast.getTextOfLatestToast());
        // Exactly one more charge row than before: the save created one charge.
        assertEquals(before + 1, server.data.rows("charges", c -> true).size());
        returnTo(charges.getActivity(), detail);
        // tab2TV is the open-charges tab; selectedTab counts from zero, so it becomes 1.
        charges.tabSelector.findViewById(R.id.tab2TV).performClick();
        // This openCharges takes the fragment and lists the open-charges tab's names, unlike the
        // no-argument openCharges that opens the list.
        AppRun.waitFor(() -> charges.selectedTab == 1 && openCharges(charges).contains(patient));
        // Held as a long so it compares with the stored nptid read by getAsLong.
        long id = detail.getIntent().getIntExtra("ptid", 0);
        // The first charge stored for the patient's id carries the patient's name as the list
        // shows it, "last, first".
        assertEquals(patient, server.data.rows("charges", c -> c.get("nptid").getAsLong() == id).get(0).get("sPtname").getAsString());
    }

    /** The open charges tab's patients. */
    static String openCharges(ChargeCaptureFragment charges) {
        StringBuilder names = new StringBuilder();
        for (Object row : charges.rows) {
            // Only rows holding an IncompleteChargeInfo count, which keeps rounding-list rows out
            // of this list.
            if (row instanceof ChargeCaptureFragment.ChargeRow && ((ChargeCaptureFragment.ChargeRow) row).item instanceof IncompleteChargeInfo) {
                names.append(((IncompleteChargeInfo) ((ChargeCaptureFragment.ChargeRow) row).item).getPatientName()).append('\n');
            }
        }
        return names.toString();
    }

    @Test
    public void aRoundingListEntryIsEditedFromTheChargesList() {
        ChargeCaptureFragment charges = openCharges();
        ListView list = charges.listView;
        int row = 1;
        while (!AppRun.texts(list.getAdapter().getView(row, null, list)).startsWith("Garcia, Robert\n")) {
            row++;
        }
        // A long press on a patient's row opens the rounding-list entry editor. The listener is
        // called directly with a freshly bound view.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
        AddPatientToRLActivity entry = AppRun.next(charges.getActivity(), AddPatientToRLActivity.class);
        AppRun.waitFor(() -> entry.listView.getAdapter().getCount() > 0);
        String shown = AppRun.texts(entry.getWindow().getDecorView());
        // The entry opens with the provider, facility and room it was saved with.
        assertTrue(shown, shown.contains("Smith, John\nSpringfield General Hospital\n312\n"));
        // The notes list already holds the patient's existing clinical note.
        assertTrue(PatientHubTest.rows(entry.listView).contains("troponin negative"));

        // A facility typed but not picked from the list is refused.
        EditText facility = entry.findViewById(R.id.actSelectedFacility);
        // Text that matches no offered facility by name is refused on save.
        facility.setText("Lakeside");
        AppRun.touch(entry.findViewById(R.id.rightIconText));
        assertEquals(entry.getString(R.string.please_select_facility), ShadowToast.getTextOfLatestToast());
        // The full name of a facility the list offers is accepted when typed exactly.
        facility.setText("Springfield General Hospital");
        ((EditText) entry.findViewById(R.id.etRoomNo)).setText("415");
        ((EditText) entry.findViewById(R.id.etClinicalNotes)).setText("Moved to the step-down unit.");
        AppRun.touch(entry.findViewById(R.id.rightIconText));
        // A successful save shows a dialog, and the editor finishes only after its positive button
        // is pressed.
        AppRun.waitFor(() -> "Patient added to the rounding list.".equals(AppRun.message(AppRun.dialog())));
        AppRun.dialog().findViewById(android.R.id.button1).performClick();
        AppRun.waitFor(entry::isFinishing);
        JsonObject saved = server.data.row("rounding_list", "pid", 5002);
        assertEquals("415", saved.get("roomno").getAsString());
        // The typed facility name is stored as the facility's id.
        assertEquals(3, saved.get("facilityid").getAsInt());
        // The new note is added beside the existing one rather than replacing it, giving two notes
        // for the patient.
        assertEquals(2, server.data.rows("clinical_notes", n -> n.get("patientId").getAsLong() == 5002).size());

        // Back on the list, the patient's row reads back the room and the note.
        returnTo(charges.getActivity(), entry);
        AppRun.waitFor(() -> PatientHubTest.rows(list).contains("Moved to the step-down unit."));
        // The row shows the new room followed by a " | " separator.
        assertTrue(PatientHubTest.rows(list), PatientHubTest.rows(list).contains("Garcia, Robert\n415 | "));
    }

    /**
     * Taps the IMO term of the given ICD-9 code among those add ICD/CPT found: a term that takes
     * modifiers opens the ICD-10 relations with the server's modifiers.
     */
    static ChargeICD10RelationsListActivity openRelations(ChargeAddICDCPTActivity add, String code) {
        // Waits until the IMO search's first row is the given code, since the results arrive from
        // the server.
        AppRun.waitFor(() -> PatientHubTest.rows(add.listView).startsWith(code + "\n"));
        ChargeCodesTest.pick(add.listView, code);
        ChargeICD10RelationsListActivity relations = AppRun.next(add, ChargeICD10RelationsListActivity.class);
        // imoAdapter is only set once the relations have loaded; its first item is the first page
        // of modifiers.
        AppRun.waitFor(() -> relations.imoAdapter != null);
        ChargeIcd10RelationsFragment page = (ChargeIcd10RelationsFragment) relations.imoAdapter.getItem(0);
        // The page's list is built after the adapter exists, so this waits for both the list and
        // its adapter.
        AppRun.waitFor(() -> page.listView != null && page.listView.getAdapter() != null);
        return relations;
    }

    /** Picks the modifier of the given row of the relations' first page: Done opens the final selection. */
    static ChargeICD10FinalSelectionActivity finalSelection(ChargeICD10RelationsListActivity relations, int row) {
        ListView modifiers = ((ChargeIcd10RelationsFragment) relations.imoAdapter.getItem(0)).listView;
        // The row's own index is passed as position and 0 as id. Clicking a modifier selects it,
        // and then Done (rightIconText) opens the final selection.
        modifiers.performItemClick(modifiers.getAdapter().getView(row, null, modifiers), row, 0);
        AppRun.touch(relations.findViewById(R.id.rightIconText));
        ChargeICD10FinalSelectionActivity last = AppRun.next(relations, ChargeICD10FinalSelectionActivity.class);
        // The final selection's adapter exists only once its codes have loaded.
        AppRun.waitFor(() -> last.adapter != null);
        return last;
    }

    @Test
    public void anImoTermsIcd10CodeIsPickedFromItsModifiersAndSavedWithTheCharge() {
        // The practice setting turns on the IMO search used by imoSearch.
        server.data.object("practice_settings").addProperty("SmartSearchICD", "yes");
        ChargeCaptureDetailActivity detail = ChargesTest.openCharge("6002");
        ChargeAddICDCPTActivity add = ChargeCodesTest.imoSearch(detail, "lumbago");
        ChargeICD10RelationsListActivity relations = openRelations(add, "724.2");
        String shown = AppRun.texts(relations.getWindow().getDecorView());
        // The modifier page shows its "Type" group with its options.
        assertTrue(shown, shown.contains("Type") && shown.contains("Unspecified") && shown.contains("Other"));

        // Done with no modifier picked is refused with a toast.
        AppRun.touch(relations.findViewById(R.id.rightIconText));
        assertEquals(relations.getString(R.string.please_select_at_least_one_option), ShadowToast.getTextOfLatestToast());

        ChargeICD10FinalSelectionActivity last = finalSelection(relations, 1);
        ListView codes = last.listView;
        // A "+" after the code marks it as a primary code with secondary codes.
        assertTrue(PatientHubTest.rows(codes), PatientHubTest.rows(codes).contains("M54.59+\nOther low back pain"));
        AppRun.touch(last.findViewById(R.id.rightIconText));
        // Done before any code is picked is refused in the same way.
        assertEquals(last.getString(R.string.please_select_any_one_icd_code), ShadowToast.getTextOfLatestToast());

        // A primary code ("+") offers its secondary codes, checked; Select hands the code back
        // through the relations screen to add ICD/CPT, and the charge saves both.
        IcdSelectionDialog secondary = pickCode(codes, 0);
        assertTrue(AppRun.texts(secondary.getWindow().getDecorView()).contains("G89.29\nOther chronic pain"));
        secondary.findViewById(R.id.btnSecondaryICDSelect).performClick();
        AppRun.waitFor(last::isFinishing);
        // The final selection's result goes to the relations screen, which then finishes and
        // passes it on to add ICD/CPT.
        returnTo(relations, last);
        returnTo(add, relations);
        // The badge counts codes picked on add ICD/CPT: the primary code and its checked secondary
        // make two.
        AppRun.waitFor(() -> "2".equals(add.selectedBadge.getText().toString()));
        // Compared as a set of stored ids, so their order does not matter.
        assertEquals(java.util.Set.of("3", "12", "13"), ChargeCodesTest.savedIcdCodes(server, detail, add));
    }

    @Test
    public void anImoTermWithSecondaryCodesOffersThemAndTheChargeSavesThem() {
        server.data.object("practice_settings").addProperty("SmartSearchICD", "yes");
        ChargeCaptureDetailActivity detail = ChargesTest.openCharge("6002");
        ChargeAddICDCPTActivity add = ChargeCodesTest.imoSearch(detail, "hyperlipidemia");
        // This term's ICD-9 code maps to a single ICD-10 code, so its row shows the ICD-10 code
        // beside it.
        AppRun.waitFor(() -> PatientHubTest.rows(add.listView).contains("272.4\nE78.5\n"));
        ChargeCodesTest.pick(add.listView, "272.4");
        // No relations screen opens here; the secondary-code dialog opens straight over add
        // ICD/CPT.
        AppRun.waitFor(() -> AppRun.dialog() instanceof IcdSelectionDialog);
        String offered = AppRun.texts(AppRun.dialog().getWindow().getDecorView());
        assertTrue(offered, offered.contains("E78.5\n") && offered.contains("Z79.899\nOther long term (current) drug therapy"));
        AppRun.dialog().findViewById(R.id.btnSecondaryICDSelect).performClick();
        // Select adds the code and its checked secondary to add ICD/CPT, giving two.
        AppRun.waitFor(() -> "2".equals(add.selectedBadge.getText().toString()));
        assertEquals(java.util.Set.of("2", "3", "18"), ChargeCodesTest.savedIcdCodes(server, detail, add));
    }

    @Test
    public void aCancelledSecondaryDialogLeavesNothingPickedAndUncheckedCodesAreLeftOut() {
        server.data.object("practice_settings").addProperty("SmartSearchICD", "yes");
        ChargeAddICDCPTActivity add = ChargeCodesTest.imoSearch(ChargesTest.openCharge("6002"), "lumbago");
        ChargeICD10RelationsListActivity relations = openRelations(add, "724.2");
        ChargeICD10FinalSelectionActivity last = finalSelection(relations, 1);

        // Cancel in the secondary dialog dismisses it and leaves no code selected.
        pickCode(last.listView, 0).findViewById(R.id.btnSecondaryICDCancel).performClick();
        AppRun.waitFor(() -> AppRun.dialog() == null);
        // -1 is the adapter's selected position when nothing is picked.
        assertEquals(-1, last.adapter.getSelectedPosition());
        AppRun.touch(last.findViewById(R.id.rightIconText));
        assertEquals(last.getString(R.string.please_select_any_one_icd_code), ShadowToast.getTextOfLatestToast());

        IcdSelectionDialog secondary = pickCode(last.listView, 0);
        // Tapping the secondary's row unchecks it, so only the primary code is handed back.
        secondary.findViewById(R.id.llSecondaryICD1).performClick();
        secondary.findViewById(R.id.btnSecondaryICDSelect).performClick();
        AppRun.waitFor(last::isFinishing);
        returnTo(relations, last);
        returnTo(add, relations);
        // With the secondary unchecked, one code is picked, and it is the primary without its "+".
        AppRun.waitFor(() -> "1".equals(add.selectedBadge.getText().toString()));
        assertEquals("M54.59", add.selectedCodes.get(0).getValue());
    }

    /**
     * A plain ICD search: an ICD-9 code that maps to several ICD-10 choices (the server's
     * getRelatedNonImoIcd10Result) opens them, and a pick of each kind goes to the charge.
     */
    @Test
    public void anIcd9CodesTenChoicesNeedAPickOfEachKind() {
        ChargeCaptureDetailActivity detail = ChargesTest.openCharge("6002");
        // icdAddBtn opens the plain ICD search used by openTenChoices.
        detail.findViewById(R.id.icdAddBtn).performClick();
        ChargeAddICDCPTActivity add = AppRun.next(detail, ChargeAddICDCPTActivity.class);
        ChargeICD10RelationsListActivity relations = openTenChoices(add);
        // The choices list is inside the first page's fragment view, which openTenChoices has
        // waited for.
        ListView choices = relations.nonImoAdapter.getItem(0).getView().findViewById(R.id.listViewICD10Relations);
        // The ICD-9 header and the choice rows are joined, so one string can be checked for all
        // three parts.
        String shown = AppRun.texts(relations.findViewById(R.id.icd9ValueTV)) + PatientHubTest.rows(choices);
        assertTrue(shown, shown.contains("250.00 - Diabetes mellitus, type II (ICD-9)"));
        assertTrue(shown, shown.contains(relations.getString(R.string.to_text) + "\nE11.9\n"));
        assertTrue(shown, shown.contains(relations.getString(R.string.and_text) + "\nZ79.4\n"));

        // With no choice picked from either group, Done is refused.
        AppRun.touch(relations.findViewById(R.id.rightIconText));
        assertEquals(relations.getString(R.string.please_make_selection_for_all_the_choices), ShadowToast.getTextOfLatestToast());
        // Row 2 is a TO choice; a pick from one group is not enough.
        tapShownRow(choices, 2);
        // Clears the earlier toast, so the next check can only pass on a new toast.
        ShadowToast.reset();
        AppRun.touch(relations.findViewById(R.id.rightIconText));
        assertEquals(relations.getString(R.string.please_make_selection_for_all_the_choices), ShadowToast.getTextOfLatestToast());
        // Row 4 is the AND choice. With both groups picked, Done finishes and returns the codes.
        tapShownRow(choices, 4);
        AppRun.touch(relations.findViewById(R.id.rightIconText));
        returnTo(add, relations);
        AppRun.waitFor(() -> "2".equals(add.selectedBadge.getText().toString()));
        // Both ICD-10 codes from the choices are stored with the charge's existing code.
        assertEquals(java.util.Set.of("3", "15", "16"), ChargeCodesTest.savedIcdCodes(server, detail, add));
    }

    /** A TO choice bound again after the AND header, as scrolling back up does, is still a TO choice. */
    @Test
    public void aToChoiceBoundAgainAfterTheAndHeaderStaysAToChoice() {
        ChargeCaptureDetailActivity detail = ChargesTest.openCharge("6002");
        detail.findViewById(R.id.icdAddBtn).performClick();
        ChargeAddICDCPTActivity add = AppRun.next(detail, ChargeAddICDCPTActivity.class);
        ChargeICD10RelationsListActivity relations = openTenChoices(add);
        ListView choices = relations.nonImoAdapter.getItem(0).getView().findViewById(R.id.listViewICD10Relations);
        // The AND choice is picked first, leaving the TO group to pick.
        tapShownRow(choices, 4);
        // Scrolled back up from the AND group, the list binds the AND header, then the TO row above it.
        choices.getAdapter().getView(3, null, choices);
        View row = choices.getAdapter().getView(2, null, choices);
        // Row 2 is picked after the header has been bound, so its pick must still go to the TO
        // group.
        choices.performItemClick(row, 2, 0);
        AppRun.touch(relations.findViewById(R.id.rightIconText));
        // The screen only finishes when every group has a pick, so this shows the TO pick was
        // counted.
        assertTrue(relations.isFinishing());
        // The result carries each group's code under its own extra, TO and AND.
        assertEquals("E11.65", shadowOf(relations).getResultIntent().getStringExtra("icd10CodeTO"));
        assertEquals("Z79.4", shadowOf(relations).getResultIntent().getStringExtra("icd10CodeAND"));
    }

    /** Searches 250 and picks 250.00, an ICD-9 code whose ICD-10 choices open in their own screen. */
    static ChargeICD10RelationsListActivity openTenChoices(ChargeAddICDCPTActivity add) {
        // Waits until the list shows exactly three rows and icd10Enabled is true, so the search
        // runs against the loaded screen.
        AppRun.waitFor(() -> add.listView.getAdapter().getCount() == 3 && add.icd10Enabled);
        add.searchCodeEdit.setText("250");
        ChargeCodesTest.search(add, add.searchCodeEdit);
        // The search answers asynchronously; the first row must be 250.00 before it can be picked.
        AppRun.waitFor(() -> PatientHubTest.rows(add.listView).startsWith("250.00\n"));
        ChargeCodesTest.pick(add.listView, "250.00");
        // 250.00 opens its choices in a new screen, so the test waits for that start before taking
        // it.
        AppRun.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        ChargeICD10RelationsListActivity relations = AppRun.next(add, ChargeICD10RelationsListActivity.class);
        // Both the adapter and its first fragment's view must exist before callers look up the
        // choices list.
        AppRun.waitFor(() -> relations.nonImoAdapter != null && relations.nonImoAdapter.getItem(0).getView() != null);
        return relations;
    }

    /** Taps a row as the list shows it, once laid out. */
    static void tapShownRow(ListView list, int row) {
        // Waits until layout has finished and the row is among the attached children, whose
        // indexes count from the first visible row. For example, with the first visible row 0, row
        // 4 is child 4.
        AppRun.waitFor(() -> !list.isLayoutRequested() && list.getChildCount() > row - list.getFirstVisiblePosition());
        // The attached view is tapped rather than a freshly bound one, so the click goes through
        // the view the list actually shows.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, 0);
    }

    /** Taps a code of the final selection and returns the secondary code dialog it opens. */
    static IcdSelectionDialog pickCode(ListView codes, int row) {
        // A freshly bound view of the row is clicked. Each code tapped in these tests opens the
        // secondary-code dialog, which is returned once shown.
        codes.performItemClick(codes.getAdapter().getView(row, null, codes), row, 0);
        AppRun.waitFor(() -> AppRun.dialog() instanceof IcdSelectionDialog);
        return (IcdSelectionDialog) AppRun.dialog();
    }
}
