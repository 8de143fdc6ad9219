/*
 * Robolectric test that opens the charges list and checks both of its tabs against the practice
 * server's seed data. On each tab it waits for the expected row count and clicks the row at
 * position 1. It then reads the intent the drawer activity started and checks its extras: the tab
 * number in cameFromWhere, the patient id, and the parcel of the clicked row.
 */
package app.charges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.cynelix.emobile.AppRun;
import com.cynelix.emobile.ChargeSelectionTest;
import com.cynelix.emobile.R;
import com.cynelix.emobile.JobTest;
import com.cynelix.emobile.SlideMenuLauncherActivity;
import com.cynelix.emobile.module.charges.ChargeCaptureDetailActivity;
import com.cynelix.emobile.pojo.charges.ChargeInfo;
import com.cynelix.emobile.pojo.charges.IncompleteChargeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 15: the charges list the Billing tile opens shows the rounding list and the open charges, and
 * a row opens its charge.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeCaptureFragmentTest extends JobTest {

    @Test
    public void listsTheRoundingListAndIncompleteChargesAndOpensACharge() {
        ChargeCaptureFragment charges = ChargeSelectionTest.openCharges();
        SlideMenuLauncherActivity drawer = (SlideMenuLauncherActivity) charges.getActivity();
        ListView list = charges.listView;

        // The rounding list opens first: jsmith's two patients (seed) under their facility.
        AppRun.waitFor(() -> charges.rows.size() == 3);
        // Row 0 is the facility heading, so position 1 holds the first patient; the three rows are
        // that heading and the two patients.
        ChargeInfo patient = (ChargeInfo) ((ChargeCaptureFragment.ChargeRow) list.getItemAtPosition(1)).item;
        // Either seed patient may sort first, so the test accepts both ids.
        assertTrue(patient.getPatientname(), patient.getPid() == 5002 || patient.getPid() == 5004);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The fragment starts the detail screen from its drawer activity, so the drawer's shadow
        // holds the intent.
        Intent opened = shadowOf(drawer).getNextStartedActivity();
        assertEquals(ChargeCaptureDetailActivity.class.getName(), opened.getComponent().getClassName());
        // cameFromWhere is 1 for the rounding tab here and 2 for the open-charges tab further
        // down.
        assertEquals(1, opened.getIntExtra("cameFromWhere", 0));
        assertEquals(patient.getPid(), opened.getIntExtra("ptid", 0));
        ChargeInfo passedPatient = opened.getBundleExtra("selectedBundle").getParcelable("selectedParcelable");
        assertEquals(patient.getRoomno(), passedPatient.getRoomno());

        // The other tab: the two open charges (seed 6001 and 6002), each under its service date.
        charges.tabSelector.findViewById(R.id.tab2TV).performClick();
        // Four rows are two service-date headings with one charge under each, so position 1 is
        // again a data row.
        AppRun.waitFor(() -> charges.rows.size() == 4);
        IncompleteChargeInfo charge = (IncompleteChargeInfo) ((ChargeCaptureFragment.ChargeRow) list.getItemAtPosition(1)).item;
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        opened = shadowOf(drawer).getNextStartedActivity();
        assertEquals(2, opened.getIntExtra("cameFromWhere", 0));
        // The charge keeps its patient id as a string, so it is parsed before it is compared with
        // the int extra.
        assertEquals(Integer.parseInt(charge.getPatientId()), opened.getIntExtra("ptid", 0));
        IncompleteChargeInfo passed = opened.getBundleExtra("selectedBundle").getParcelable("selectedParcelable");
        assertEquals(charge.getChargeid(), passed.getChargeid());
        // Either seed charge may come first after the date headings are sorted.
        assertTrue(charge.getChargeid().equals("6001") || charge.getChargeid().equals("6002"));
    }
}
