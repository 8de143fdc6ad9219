package com.cynelix.emobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.charges.ChargeIcd10RelationsFragment;
import app.charges.IcdSelectionDialog;
import com.cynelix.emobile.module.charges.ChargeICD10FinalSelectionActivity;
import com.cynelix.emobile.module.charges.ChargeICD10RelationsListActivity;
import com.cynelix.emobile.module.patienthub.PatientHubTest;
import practiceserver.PracticeServer;

/**
 * Job 15, the screens a charge is completed with: the ICD-10 relations and final selection, the
 * charges list's filter, a patient looked up or created from charges, and the rounding list entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeSelectionTest {

    PracticeServer server;

    @Before
    public void startServer() {
        server = AppRun.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The relations screen opens only from add ICD/CPT (another part's screen), for an IMO code that
     * has modifiers; it is started here with the extras that screen's openImoIcd10Relations hands it.
     */
    static ChargeICD10RelationsListActivity openRelations(Activity from, String imoCode) {
        Intent intent = new Intent(from, ChargeICD10RelationsListActivity.class);
        intent.putExtra("defaultLexImoCode", imoCode);
        intent.putExtra("icd9Code", "724.2");
        intent.putExtra("icd9Name", "Lumbago");
        intent.putExtra("preferredICD10Name", "");
        intent.putExtra("isAutomapICDChecked", "1");
        return Robolectric.buildActivity(ChargeICD10RelationsListActivity.class, intent).setup().get();
    }

    @Test
    public void anIcd10CodeIsPickedFromTheServersModifiersAndHandedBack() {
        EmobileHomeActivity home = AppRun.reachHome();
        ChargeICD10RelationsListActivity relations = openRelations(home, "LBP-1");
        AppRun.waitFor(() -> relations.imoAdapter != null);
        ChargeIcd10RelationsFragment page = (ChargeIcd10RelationsFragment) relations.imoAdapter.getItem(0);
        AppRun.waitFor(() -> page.listView != null && page.listView.getAdapter() != null);
        String shown = AppRun.texts(relations.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Type") && shown.contains("Unspecified") && shown.contains("Other"));

        relations.findViewById(R.id.rightIconText).performClick();
        assertEquals(relations.getString(R.string.please_select_at_least_one_option), ShadowToast.getTextOfLatestToast());

        ListView modifiers = page.listView;
        modifiers.performItemClick(modifiers.getAdapter().getView(1, null, modifiers), 1, 0);
        relations.findViewById(R.id.rightIconText).performClick();
        Intent started = shadowOf(relations).getNextStartedActivity();
        assertEquals("2|", started.getStringExtra("modifierCombinations"));
        ChargeICD10FinalSelectionActivity last = Robolectric.buildActivity(ChargeICD10FinalSelectionActivity.class, started).setup().get();
        AppRun.waitFor(() -> last.adapter != null);
        ListView codes = last.listView;
        assertTrue(PatientHubTest.rows(codes), PatientHubTest.rows(codes).contains("M54.59"));

        last.findViewById(R.id.rightIconText).performClick();
        assertEquals(last.getString(R.string.please_select_any_one_icd_code), ShadowToast.getTextOfLatestToast());

        // A primary code ("+") offers its secondary codes, checked; Select hands the code back
        // through the relations screen to its caller.
        assertTrue(PatientHubTest.rows(codes).contains("M54.59+"));
        IcdSelectionDialog secondary = pickCode(codes, 0);
        assertTrue(AppRun.texts(secondary.getWindow().getDecorView()).contains("G89.29\nOther chronic pain"));
        secondary.findViewById(R.id.btnSecondaryICDSelect).performClick();
        AppRun.waitFor(last::isFinishing);
        shadowOf(relations).receiveResult(started, shadowOf(last).getResultCode(), shadowOf(last).getResultIntent());
        assertTrue(relations.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(relations).getResultCode());
        Intent picked = shadowOf(relations).getResultIntent();
        assertEquals("M54.59", picked.getStringExtra("icd10Code"));
        assertEquals("Other low back pain", picked.getStringExtra("icd10Title"));
        assertEquals("G89.29=Other chronic pain", picked.getStringExtra("secondaryICDCodesAndDesc"));
        assertEquals("LBP-1#@#@M54.59#@#@1#@#@G89.29", picked.getStringExtra("icdData"));
    }

    @Test
    public void aCancelledSecondaryDialogLeavesNothingPickedAndUncheckedCodesAreLeftOut() {
        EmobileHomeActivity home = AppRun.reachHome();
        ChargeICD10RelationsListActivity relations = openRelations(home, "LBP-1");
        AppRun.waitFor(() -> relations.imoAdapter != null);
        ChargeIcd10RelationsFragment page = (ChargeIcd10RelationsFragment) relations.imoAdapter.getItem(0);
        AppRun.waitFor(() -> page.listView != null && page.listView.getAdapter() != null);
        page.listView.performItemClick(page.listView.getAdapter().getView(1, null, page.listView), 1, 0);
        relations.findViewById(R.id.rightIconText).performClick();
        ChargeICD10FinalSelectionActivity last = Robolectric.buildActivity(ChargeICD10FinalSelectionActivity.class,
                shadowOf(relations).getNextStartedActivity()).setup().get();
        AppRun.waitFor(() -> last.adapter != null);

        pickCode(last.listView, 0).findViewById(R.id.btnSecondaryICDCancel).performClick();
        AppRun.waitFor(() -> AppRun.dialog() == null);
        assertEquals(-1, last.adapter.getSelectedPosition());
        last.findViewById(R.id.rightIconText).performClick();
        assertEquals(last.getString(R.string.please_select_any_one_icd_code), ShadowToast.getTextOfLatestToast());

        IcdSelectionDialog secondary = pickCode(last.listView, 0);
        secondary.findViewById(R.id.llSecondaryICD1).performClick();
        secondary.findViewById(R.id.btnSecondaryICDSelect).performClick();
        AppRun.waitFor(last::isFinishing);
        Intent picked = shadowOf(last).getResultIntent();
        assertEquals("M54.59", picked.getStringExtra("icd10Code"));
        assertEquals("", picked.getStringExtra("secondaryICDCodesAndDesc"));
        assertEquals("LBP-1#@#@M54.59#@#@0#@#@", picked.getStringExtra("icdData"));
    }

    /** Taps a code of the final selection and returns the secondary code dialog it opens. */
    static IcdSelectionDialog pickCode(ListView codes, int row) {
        codes.performItemClick(codes.getAdapter().getView(row, null, codes), row, 0);
        AppRun.waitFor(() -> AppRun.dialog() instanceof IcdSelectionDialog);
        return (IcdSelectionDialog) AppRun.dialog();
    }
}
