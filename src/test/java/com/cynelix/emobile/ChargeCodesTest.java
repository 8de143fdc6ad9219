/*
 * Tests adding ICD and CPT codes to charge 6002 through the screens reached from its detail view:
 * copying codes from the template list, picking from favourites and searches, IMO term search,
 * error messages, and reviewing selected codes before they are applied. Each test opens the charge
 * with ChargesTest.openCharge and moves between screens with AppRun.next. Results are handed back
 * by calling receiveResult on the launching activity's shadow. The test then saves the charge and
 * checks the row the practice server stored. The helpers at the end tap list rows by their code
 * text, press the keyboard's search key, find template rows by the tag on their copy button, and
 * draw a swipe.
 */
package com.cynelix.emobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.cynelix.emobile.module.charges.ChargeAddICDCPTActivity;
import com.cynelix.emobile.module.charges.ChargeCaptureDetailActivity;
import com.cynelix.emobile.module.charges.ChargeCaptureTemplateActivity;
import com.cynelix.emobile.module.charges.SelectedICDCPTListActivity;
import com.cynelix.emobile.pojo.charges.Generictemplate;
import com.cynelix.emobile.pojo.charges.Patientpastvisit;
import com.cynelix.emobile.module.patienthub.PatientHubTest;
import practiceserver.PracticeServer;

/** Job 15: a charge's codes from a template or a past visit, the ICD/CPT search and favourites, the selected codes. */
@RunWith(RobolectricTestRunner.class)
public class ChargeCodesTest extends JobTest {

    @Test
    public void aTemplateShowsItsCodesAndIsCopiedIntoTheCharge() {
        ChargeCaptureDetailActivity detail = ChargesTest.openCharge("6002");
        detail.findViewById(R.id.ccCopyIcon).performClick();
        // peek leaves the start request queued for AppRun.next; its intent is kept so the template
        // list's result can be delivered to the detail screen later.
        Intent started = shadowOf(detail).peekNextStartedActivityForResult().intent;
        ChargeCaptureTemplateActivity templates = AppRun.next(detail, ChargeCaptureTemplateActivity.class);
        ListView list = templates.listView;
        // The patient's past visit comes first and open, with its codes; the generic templates follow.
        AppRun.waitFor(() -> list.getChildCount() > 1 && templateRow(list, Patientpastvisit.class) != null);
        View visit = templateRow(list, Patientpastvisit.class);
        String shown = AppRun.texts(list);
        // texts gives one shown text per line, so the expected block fixes the order in which the
        // visit row shows its clinic, patient, diagnosis and CPT fields.
        assertTrue(shown, shown.startsWith(templates.getString(R.string.past_out_of_office_visit).toUpperCase() + "\n")
                && shown.contains("Lakeside Clinic\nSmith, John\n1. \nM54.50 Low back pain, unspecified (P)\n"
                + "99203\nOffice visit, new patient, low complexity\nM54.50\n-\n-\n-\n25\n-\n-\nCopy\n"));

        // Closing the visit brings the template into view; opening the template closes the visit.
        visit.findViewById(R.id.rlTemplateHeader).performClick();
        // The generic row is polled because the list lays out again on the main looper after the
        // visit closes.
        AppRun.waitFor(() -> templateRow(list, Generictemplate.class) != null);
        View generic = templateRow(list, Generictemplate.class);
        // Closed, a template row shows only its name.
        assertTrue(AppRun.texts(generic), AppRun.texts(generic).equals("Hypertension follow-up\n"));
        generic.findViewById(R.id.rlTemplateHeader).performClick();
        // Opening fills the same row view with the template's codes, so generic is polled again
        // rather than looked up anew.
        AppRun.waitFor(() -> AppRun.texts(generic).contains("I10 Essential (primary) hypertension (P)\n99213\n"));
        generic.findViewById(R.id.btnCopyTemplate).performClick();
        AppRun.waitFor(templates::isFinishing);

        // The charge takes the template's codes beside its own and saves them.
        shadowOf(detail).receiveResult(started, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        // Polled because the charge adds the codes after the result arrives; J06.9 is the charge's
        // own code, kept beside the template's I10.
        AppRun.waitFor(() -> AppRun.texts(detail.getWindow().getDecorView()).contains("99213"));
        String charge = AppRun.texts(detail.getWindow().getDecorView());
        assertTrue(charge, charge.contains("J06.9") && charge.contains("I10"));
        AppRun.touch(detail.findViewById(R.id.rightSaveIcon));
        AppRun.waitFor(detail::isFinishing);
        // row finds the stored charge by nChargeId; icdCodes is keyed by item id, and comparing
        // key sets ignores their order.
        JsonObject saved = server.data.row("charges", "nChargeId", 6002);
        assertEquals(java.util.Set.of("1", "3"), saved.getAsJsonObject("icdCodes").keySet());
        assertEquals("6", saved.getAsJsonArray("cptList").get(0).getAsJsonObject().get("cptItemid").getAsString());
    }

    @Test
    public void templatesScrolledIntoTheOpenVisitsRowViewShowOnlyTheirTitles() {
        // A practice with several templates: the list scrolls.
        for (int i = 2; i <= 6; i++) {
            // deepCopy keeps the first template unchanged when the copy is renamed; the loop adds
            // five more, Follow-up 2 to Follow-up 6.
            JsonObject template = server.data.table("charge_templates").get(0).getAsJsonObject().deepCopy();
            template.addProperty("generictemplateName", "Follow-up " + i);
            server.data.table("charge_templates").add(template);
        }
        ChargeCaptureDetailActivity detail = ChargesTest.openCharge("6002");
        detail.findViewById(R.id.ccCopyIcon).performClick();
        ChargeCaptureTemplateActivity templates = AppRun.next(detail, ChargeCaptureTemplateActivity.class);
        ListView list = templates.listView;
        AppRun.waitFor(() -> list.getChildCount() > 1 && templateRow(list, Patientpastvisit.class) != null);
        // Scrolled down until the open visit is gone, its row view now holds a template.
        AppRun.waitFor(() -> {
            // Scrolls 40 pixels per poll until no shown row holds the past visit; if it never
            // leaves, waitFor fails.
            list.scrollListBy(40);
            return templateRow(list, Patientpastvisit.class) == null;
        });
        String shown = AppRun.texts(list);
        // The recycled row view must drop the visit's codes: no M54.50 may show, while the
        // templates show only their names, in order.
        assertTrue(shown, shown.contains("Hypertension follow-up\nFollow-up 2\nFollow-up 3\n") && !shown.contains("M54.50"));
    }

    @Test
    public void templatesThatCannotBeFetchedAreSaidSoAndGoBackCancelled() {
        ChargeCaptureDetailActivity detail = ChargesTest.openCharge("6002");
        // The server is stopped after the charge has opened, so only the template fetch fails.
        server.stop();
        detail.findViewById(R.id.ccCopyIcon).performClick();
        ChargeCaptureTemplateActivity templates = AppRun.next(detail, ChargeCaptureTemplateActivity.class);
        AppRun.waitFor(() -> "Fail to fetch order data from server".equals(ShadowToast.getTextOfLatestToast()));
        // The list stays empty, and back ends the screen with RESULT_CANCELED, so the charge takes
        // nothing.
        assertEquals(0, templates.listView.getCount());
        templates.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(templates).getResultCode());
    }

    @Test
    public void icdCodesArePickedFromTheFavouritesAndTheSearchAndAdded() {
        ChargeCaptureDetailActivity detail = ChargesTest.openCharge("6002");
        AppRun.touch(detail.findViewById(R.id.icdAddBtn));
        // Kept so the add screen's result can be delivered back to the detail screen.
        Intent started = shadowOf(detail).peekNextStartedActivityForResult().intent;
        ChargeAddICDCPTActivity add = AppRun.next(detail, ChargeAddICDCPTActivity.class);
        ListView list = add.listView;
        // The user's ICD favourites show first.
        AppRun.waitFor(() -> list.getAdapter().getCount() == 3 && add.icd10Enabled);
        String favourites = PatientHubTest.rows(list);
        assertTrue(favourites, favourites.startsWith("I10\nEssential (primary) hypertension\nE78.5\nHyperlipidemia, unspecified\nZ00.00\n"));
        pick(list, "E78.5");
        // The badge counts the codes picked on this screen.
        assertEquals("1", add.selectedBadge.getText().toString());

        // By code: the charge's own J06.9 is not taken twice.
        add.searchCodeEdit.setText("J06");
        search(add, add.searchCodeEdit);
        AppRun.waitFor(() -> PatientHubTest.rows(list).equals("J06.9\nAcute upper respiratory infection, unspecified\n"));
        pick(list, "J06.9");
        // Picking a code the charge already has gives this toast.
        AppRun.waitFor(() -> "J06.9 has already been added.".equals(ShadowToast.getTextOfLatestToast()));

        // By name: the code field empties when the name field takes the focus.
        add.searchNameEdit.requestFocus();
        // The code field is emptied by the focus change alone, before any name is typed.
        assertEquals("", add.searchCodeEdit.getText().toString());
        add.searchNameEdit.setText("back pain");
        search(add, add.searchNameEdit);
        AppRun.waitFor(() -> PatientHubTest.rows(list).startsWith("M54.50\nLow back pain, unspecified\n"));
        pick(list, "M54.50");
        // M54.50 raises the badge from 1 to 2.
        AppRun.waitFor(() -> "2".equals(add.selectedBadge.getText().toString()));

        // By code again after the name search: the code is still searched as a code.
        add.searchCodeEdit.requestFocus();
        add.searchCodeEdit.setText("J06");
        search(add, add.searchCodeEdit);
        AppRun.waitFor(() -> PatientHubTest.rows(list).equals("J06.9\nAcute upper respiratory infection, unspecified\n"));

        // rightIconText is Done: the add screen finishes with the picked codes as its result.
        AppRun.touch(add.findViewById(R.id.rightIconText));
        AppRun.waitFor(add::isFinishing);
        shadowOf(detail).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        String charge = AppRun.texts(detail.getWindow().getDecorView());
        assertTrue(charge, charge.contains("E78.5") && charge.contains("M54.50"));
        AppRun.touch(detail.findViewById(R.id.rightSaveIcon));
        AppRun.waitFor(detail::isFinishing);
        // Three ids for three codes: the charge's own J06.9 and the two picked, E78.5 and M54.50.
        assertEquals(java.util.Set.of("2", "3", "5"), server.data.row("charges", "nChargeId", 6002).getAsJsonObject("icdCodes").keySet());
    }

    @Test
    public void anImoSearchTakesTheIcd10CodeOfTheTermPicked() {
        // Turns on the practice's smart ICD search, which the IMO toggle in imoSearch needs.
        server.data.object("practice_settings").addProperty("SmartSearchICD", "yes");
        ChargeCaptureDetailActivity detail = ChargesTest.openCharge("6002");
        ChargeAddICDCPTActivity add = imoSearch(detail, "hypertension");
        assertEquals(add.getString(R.string.powered_by_imo), ShadowToast.getTextOfLatestToast());

        // The terms found show their ICD-9 code beside the ICD-10 code that the charge takes.
        AppRun.waitFor(() -> PatientHubTest.rows(add.listView).contains("401.9\nI10\nEssential hypertension, unspecified (ICD-9)\n"));
        // In IMO mode the code column is headed ICD-9, and a second ICD-10 column shows.
        assertEquals(add.getString(R.string.icd_9), ((TextView) add.findViewById(R.id.headerICDCPT)).getText().toString());
        assertEquals(View.VISIBLE, add.findViewById(R.id.headerICD10).getVisibility());
        // The row is picked by its ICD-9 code, yet the saved ids equal those saved when I10 came
        // from a template, so the charge takes the ICD-10 code.
        pick(add.listView, "401.9");
        AppRun.waitFor(() -> "1".equals(add.selectedBadge.getText().toString()));
        assertEquals(java.util.Set.of("1", "3"), savedIcdCodes(server, detail, add));
    }

    /**
     * Add ICD/CPT from the charge with the IMO toggle on (the practice's smart ICD search set), and
     * a search of the terms by name.
     */
    static ChargeAddICDCPTActivity imoSearch(ChargeCaptureDetailActivity detail, String name) {
        detail.findViewById(R.id.icdAddBtn).performClick();
        ChargeAddICDCPTActivity add = AppRun.next(detail, ChargeAddICDCPTActivity.class);
        AppRun.waitFor(() -> add.listView.getAdapter().getCount() == 3 && add.icd10Enabled);
        // The name field takes the focus before its text is set, as the user would; the search
        // then runs over IMO terms.
        add.imoToggle.performClick();
        add.searchNameEdit.requestFocus();
        add.searchNameEdit.setText(name);
        search(add, add.searchNameEdit);
        return add;
    }

    /** Add ICD/CPT's Done hands its codes to the charge, which is saved: the item ids of its ICD codes as saved. */
    static java.util.Set<String> savedIcdCodes(PracticeServer server, ChargeCaptureDetailActivity detail, ChargeAddICDCPTActivity add) {
        // Done finishes the add screen; after the result is returned, the charge is saved and the
        // stored ICD keys are read back.
        AppRun.touch(add.findViewById(R.id.rightIconText));
        AppRun.waitFor(add::isFinishing);
        ChargeSelectionTest.returnTo(detail, add);
        AppRun.touch(detail.findViewById(R.id.rightSaveIcon));
        AppRun.waitFor(detail::isFinishing);
        return server.data.row("charges", "nChargeId", 6002).getAsJsonObject("icdCodes").keySet();
    }

    @Test
    public void theCodeSearchTellsWhatIsMissingOrFailed() {
        ChargeCaptureDetailActivity detail = ChargesTest.openCharge("6002");
        detail.findViewById(R.id.icdAddBtn).performClick();
        ChargeAddICDCPTActivity add = AppRun.next(detail, ChargeAddICDCPTActivity.class);
        AppRun.waitFor(() -> add.listView.getAdapter().getCount() == 3);

        // Searching with the field empty gives the please-enter toast.
        search(add, add.searchCodeEdit);
        assertEquals(add.getString(R.string.please_enter_value_in_search_box), ShadowToast.getTextOfLatestToast());
        // Done with nothing picked is refused with a toast.
        AppRun.touch(add.findViewById(R.id.rightIconText));
        assertEquals("Please select at least one ICD code.", ShadowToast.getTextOfLatestToast());
        // A code that matches nothing fills the list's empty view with the no-ICD message.
        add.searchCodeEdit.setText("Q99");
        search(add, add.searchCodeEdit);
        AppRun.waitFor(() -> "No ICD codes found.".equals(((TextView) add.findViewById(android.R.id.empty)).getText().toString()));

        // With the server out of reach, each request says which one failed.
        add.finish();
        // The server is stopped after the first add screen finishes, so the second screen's first
        // request, the favourites, fails.
        server.stop();
        detail.findViewById(R.id.icdAddBtn).performClick();
        ChargeAddICDCPTActivity offline = AppRun.next(detail, ChargeAddICDCPTActivity.class);
        AppRun.waitFor(() -> "Failed to show ICD favourites".equals(ShadowToast.getTextOfLatestToast()));
        offline.searchCodeEdit.setText("I10");
        search(offline, offline.searchCodeEdit);
        // The search then fails with its own message.
        AppRun.waitFor(() -> "Failed to search ICD".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void selectedCodesAreReviewedAndOneSwipedAwayBeforeTheyAreApplied() {
        ChargeCaptureDetailActivity detail = ChargesTest.openCharge("6002");
        AppRun.touch(detail.findViewById(R.id.cptAddBtn));
        Intent started = shadowOf(detail).peekNextStartedActivityForResult().intent;
        ChargeAddICDCPTActivity add = AppRun.next(detail, ChargeAddICDCPTActivity.class);
        // Waits for the two CPT rows the add screen lists first.
        AppRun.waitFor(() -> add.listView.getAdapter().getCount() == 2);
        pick(add.listView, "99213");
        pick(add.listView, "99214");

        // The badge opens the selected codes; 99214 is swiped away and the list goes back with the user.
        SelectedICDCPTListActivity selected = openSelected(add);
        RecyclerView codes = selected.findViewById(R.id.rvSelectedICDCPT);
        String shown = AppRun.texts(selected.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Selected CPT Codes\n") && shown.contains("CPT\n99213\nOffice visit, established patient, low complexity\n"
                + "99214\nOffice visit, established patient, moderate complexity\n"));
        // getChildAt(1) is the second shown row, 99214, by the order checked above.
        swipeLeft(codes, codes.getChildAt(1));
        AppRun.waitFor(() -> codes.getAdapter().getItemCount() == 1);
        selected.onBackPressed();
        // delivered copies the result through a Parcel, so the add screen gets a copy of the
        // selected screen's list, not the list object itself.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, shadowOf(selected).getResultCode(), AppRun.delivered(shadowOf(selected).getResultIntent()));
        // The badge drops from 2 to 1 after the swipe.
        assertEquals("1", add.selectedBadge.getText().toString());

        // Opened again it holds the one code; its Apply hands that to the charge.
        SelectedICDCPTListActivity again = openSelected(add);
        assertTrue(AppRun.texts(again.getWindow().getDecorView()).contains("CPT\n99213\nOffice visit, established patient, low complexity\n"));
        // Apply's result goes to the add screen, which then finishes and passes the one code on to
        // the charge.
        AppRun.touch(again.findViewById(R.id.leftDetailText));
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, shadowOf(again).getResultCode(), AppRun.delivered(shadowOf(again).getResultIntent()));
        AppRun.waitFor(add::isFinishing);
        shadowOf(detail).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        String charge = AppRun.texts(detail.getWindow().getDecorView());
        assertTrue(charge, charge.contains("99213") && !charge.contains("99214"));
        AppRun.touch(detail.findViewById(R.id.rightSaveIcon));
        AppRun.waitFor(detail::isFinishing);
        JsonArray saved = server.data.row("charges", "nChargeId", 6002).getAsJsonArray("cptList");
        // One CPT entry is saved: 99213 alone.
        assertEquals(1, saved.size());
        assertEquals("6", saved.get(0).getAsJsonObject().get("cptItemid").getAsString());
    }

    static SelectedICDCPTListActivity openSelected(ChargeAddICDCPTActivity add) {
        // touch goes through the window, so the badge opens the list only if it is shown and on
        // top.
        AppRun.touch(add.findViewById(R.id.tvSelectedCodeBadge));
        // The selected screen is built by hand from a parcelled copy of the request; peek leaves
        // the request for the later getNextStartedActivityForResult that returns the result.
        SelectedICDCPTListActivity selected = Robolectric.buildActivity(SelectedICDCPTListActivity.class,
                AppRun.delivered(shadowOf(add).peekNextStartedActivityForResult().intent)).setup().get();
        RecyclerView codes = selected.findViewById(R.id.rvSelectedICDCPT);
        // Waits until every code has a laid-out row, so callers can read and swipe rows.
        AppRun.waitFor(() -> codes.getChildCount() == codes.getAdapter().getItemCount());
        return selected;
    }

    /** A finger drawn from the right of the row to its left, as a swipe to delete. */
    static void swipeLeft(RecyclerView list, View row) {
        // Down and up share this down time; each move adds 10 ms, and the up comes 10 ms after the
        // last move, at down + 110.
        long down = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts at 90% of the list's width; ten moves of 8% each end at 10%, a drag of 80% of the
        // width.
        float x = list.getWidth() * 0.9f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            x -= list.getWidth() * 0.08f;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aCptSearchFindsCodesThatContainTheTextOnceContainsIsChosenAndKeepsThatChoice() {
        ChargeCaptureDetailActivity detail = ChargesTest.openCharge("6002");
        detail.findViewById(R.id.cptAddBtn).performClick();
        ChargeAddICDCPTActivity add = AppRun.next(detail, ChargeAddICDCPTActivity.class);
        AppRun.waitFor(() -> add.listView.getAdapter().getCount() == 2);
        // The default search type does not find 21 inside 99213 or 99214, so the list is empty.
        add.searchCodeEdit.setText("21");
        search(add, add.searchCodeEdit);
        AppRun.waitFor(() -> "No CPT codes found.".equals(((TextView) add.findViewById(android.R.id.empty)).getText().toString()));

        // Choosing contains and searching again finds both codes.
        AppRun.touch(add.findViewById(R.id.radio_contains));
        search(add, add.searchCodeEdit);
        AppRun.waitFor(() -> add.listView.getAdapter().getCount() == 2);
        String found = PatientHubTest.rows(add.listView);
        assertTrue(found, found.startsWith("99213\n") && found.contains("99214\n"));

        // A new add screen keeps the choice: its radio button is checked and searchType is
        // contains.
        add.finish();
        detail.findViewById(R.id.cptAddBtn).performClick();
        ChargeAddICDCPTActivity next = AppRun.next(detail, ChargeAddICDCPTActivity.class);
        assertTrue(((RadioButton) next.findViewById(R.id.radio_contains)).isChecked());
        assertEquals("contains", next.searchType);
    }

    /** Taps the row of the code list that shows the given code. */
    static void pick(ListView list, String code) {
        // Row views come from the adapter, not from the shown children, so a code scrolled out of
        // view is found too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The code plus a newline must be the first line, so J06 does not match a J06.9 row.
            if (AppRun.texts(row).startsWith(code + "\n")) {
                // performItemClick sends the row to the list's click listener, with its position
                // as the id.
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError(code + " is not in the list");
    }

    /** The keyboard's search key in one of the search fields. */
    static void search(ChargeAddICDCPTActivity add, EditText field) {
        // IME_ACTION_SEARCH acts as the keyboard's search key, going to the field's editor action
        // listener.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The shown row of the template list whose copy button holds a template of the given kind. */
    static View templateRow(ListView list, Class<?> kind) {
        // Only shown children are checked, so a row scrolled out of view gives null; the kind is
        // told by the tag on the copy button, such as Patientpastvisit or Generictemplate.
        for (int i = 0; i < list.getChildCount(); i++) {
            View copy = list.getChildAt(i).findViewById(R.id.btnCopyTemplate);
            if (copy != null && kind.isInstance(copy.getTag())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
