package com.cynelix.emobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.cynelix.emobile.module.charges.ChargeCaptureDetailActivity;
import com.cynelix.emobile.module.charges.ChargeCaptureTemplateActivity;
import com.cynelix.emobile.pojo.charges.Generictemplate;
import com.cynelix.emobile.pojo.charges.Patientpastvisit;
import practiceserver.PracticeServer;

/** Job 15: a charge's codes from a template or a past visit, the ICD/CPT search and favourites, the selected codes. */
@RunWith(RobolectricTestRunner.class)
public class ChargeCodesTest {

    PracticeServer server;

    @Before
    public void startServer() {
        server = AppRun.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aTemplateShowsItsCodesAndIsCopiedIntoTheCharge() {
        ChargeCaptureDetailActivity detail = ChargesTest.openCharge("6002");
        detail.findViewById(R.id.ccCopyIcon).performClick();
        Intent started = shadowOf(detail).peekNextStartedActivityForResult().intent;
        ChargeCaptureTemplateActivity templates = AppRun.next(detail, ChargeCaptureTemplateActivity.class);
        ListView list = templates.listView;
        // The patient's past visit comes first and open, with its codes; the generic templates follow.
        AppRun.waitFor(() -> list.getChildCount() > 1 && templateRow(list, Patientpastvisit.class) != null);
        View visit = templateRow(list, Patientpastvisit.class);
        String shown = AppRun.texts(list);
        assertTrue(shown, shown.startsWith(templates.getString(R.string.past_out_of_office_visit).toUpperCase() + "\n")
                && shown.contains("Lakeside Clinic\nSmith, John\n1. \nM54.50 Low back pain, unspecified (P)\n"
                + "99203\nOffice visit, new patient, low complexity\nM54.50\n-\n-\n-\n25\n-\n-\nCopy\n"));

        // Closing the visit brings the template into view; opening the template closes the visit.
        visit.findViewById(R.id.rlTemplateHeader).performClick();
        AppRun.waitFor(() -> templateRow(list, Generictemplate.class) != null);
        View generic = templateRow(list, Generictemplate.class);
        assertTrue(AppRun.texts(generic), AppRun.texts(generic).equals("Hypertension follow-up\n"));
        generic.findViewById(R.id.rlTemplateHeader).performClick();
        AppRun.waitFor(() -> AppRun.texts(generic).contains("I10 Essential (primary) hypertension (P)\n99213\n"));
        generic.findViewById(R.id.btnCopyTemplate).performClick();
        AppRun.waitFor(templates::isFinishing);

        // The charge takes the template's codes beside its own and saves them.
        shadowOf(detail).receiveResult(started, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
        AppRun.waitFor(() -> AppRun.texts(detail.getWindow().getDecorView()).contains("99213"));
        String charge = AppRun.texts(detail.getWindow().getDecorView());
        assertTrue(charge, charge.contains("J06.9") && charge.contains("I10"));
        detail.findViewById(R.id.saveLayout).performClick();
        AppRun.waitFor(detail::isFinishing);
        JsonObject saved = server.data.row("charges", "nChargeId", 6002);
        assertEquals(java.util.Set.of("1", "3"), saved.getAsJsonObject("icdCodes").keySet());
        assertEquals("6", saved.getAsJsonArray("cptList").get(0).getAsJsonObject().get("cptItemid").getAsString());
    }

    /** The shown row of the template list whose copy button holds a template of the given kind. */
    static View templateRow(ListView list, Class<?> kind) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View copy = list.getChildAt(i).findViewById(R.id.btnCopyTemplate);
            if (copy != null && kind.isInstance(copy.getTag())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
