/*
 * Shows a two-tab list of charges from the server and sends taps to the charge, edit, patient
 * lookup and filter screens. A tab change sets selectedTab and calls fetchCharges, which posts the
 * action for that tab and hands the parsed response to onResult. onResult rebuilds the shared rows
 * list through showRoundingList or showIncompleteCharges, and showRows refreshes the adapter built
 * on that list. Row taps go through openCharge, which may wait for a patient identifier before
 * startCharge. onCreateView must run before onViewCreated, because the adapter and rows use the
 * inflater saved there.
 */
package app.charges;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppLogger;
import app.core.AppState;
import app.core.BaseFragment;
import app.list.rows.ListRowAdapter;
import app.patientidentifier.PatientIdentifierBinder;
import app.patientidentifier.PatientIdentifierUtils;
import app.ui.widgets.OnPositionChangedListener;
import app.ui.widgets.RowItem;
import app.ui.widgets.SectionRow;
import app.util.DialogUtils;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;
import app.util.ViewFactory;

import com.cynelix.emobile.R;
import com.cynelix.emobile.module.charges.AddPatientToRLActivity;
import com.cynelix.emobile.module.charges.ChargeCaptureDetailActivity;
import com.cynelix.emobile.module.charges.ChargesCylaToActivity;
import com.cynelix.emobile.module.charges.filter.ChargeCaptureFilterActivity;
import com.cynelix.emobile.pojo.charges.ChargeInfo;
import com.cynelix.emobile.pojo.charges.IncompleteChargeInfo;
import com.cynelix.emobile.pojo.charges.IncompleteChargeListResponse;
import com.cynelix.emobile.pojo.charges.RoundingListResponse;
import com.cynelix.emobile.pojo.cylato.Patient;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.ListRowType;
import com.cynelix.emobile.view.TwoTabSelector;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The charges list the drawer opens for Billing. Tab 0 is the rounding list (getRoundingList:
 * ChargeInfo grouped by facility, with the facility's patient count), tab 1 the incomplete charges
 * (getIncompleteChargeList: IncompleteChargeInfo grouped by service date). A row opens its charge
 * (cameFromWhere 1 or 2); a long press on a rounding list row edits its entry. The action bar's
 * Add looks a patient up (or creates one) for a new charge (cameFromWhere 3 or 4); Filter picks the
 * provider, facility and order the server applies to the rounding list.
 */
public class ChargeCaptureFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnClickListener, OnPositionChangedListener, TaskCallback {

    public static final String TAG = ChargeCaptureFragment.class.getSimpleName();

    /**
     * Distinct request codes let onActivityResult tell the patient lookup apart from the other
     * screens. Only REQUEST_PATIENT is handled on its own; an OK result from any of the other
     * three reloads the current tab.
     */
    public static final int REQUEST_CHARGE = 401;
    public static final int REQUEST_ROUNDING_LIST = 402;
    public static final int REQUEST_FILTER = 403;
    public static final int REQUEST_PATIENT = 404;

    /**
     * Saved in onCreateView and reused by the adapter, SectionRow and ChargeRow.createView, so it
     * is null until onCreateView has run.
     */
    public LayoutInflater inflater;
    public ListView listView;
    public TextView emptyText;
    public TwoTabSelector tabSelector;
    /**
     * The show methods clear and refill this same list object instead of assigning a new one, then
     * notify the adapter that was built with it.
     */
    public List<ViewFactory> rows;
    public ListRowAdapter adapter;
    /** 0 rounding list, 1 incomplete charges. */
    public int selectedTab = 0;

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup group, Bundle bundle) {
        AppLogger.log(TAG, "onCreateView call.");
        inflater = li;
        View view = li.inflate(R.layout.charge_capture_fragment, group, false);
        listView = (ListView) view.findViewById(R.id.lvChargeCapture);
        emptyText = (TextView) view.findViewById(R.id.tvChargeCaptureEmpty);
        tabSelector = (TwoTabSelector) view.findViewById(R.id.tsChargeCapture);
        ((TextView) tabSelector.findViewById(R.id.tab1TV)).setText(R.string.charge_capture_rounding_tab);
        ((TextView) tabSelector.findViewById(R.id.tab2TV)).setText(R.string.charge_capture_incomplete_tab);

        // The drawer shows this layout in the action bar for Billing; its Add and Filter actions
        // belong to this list.
        LinearLayout actions = (LinearLayout) getActivity().findViewById(R.id.rightIconForCharge);
        // The check stops the actions from being inflated twice when the fragment's view is
        // created again inside the same activity. The listeners below are set either way, so they
        // always point at the current fragment instance.
        if (actions.findViewById(R.id.tvAddChargePatient) == null) {
            actions.setOrientation(LinearLayout.HORIZONTAL);
            // attachToRoot is true, so the inflated actions are added straight into the action bar
            // layout.
            li.inflate(R.layout.charge_capture_actions, actions, true);
        }
        actions.findViewById(R.id.tvAddChargePatient).setOnClickListener(this);
        actions.findViewById(R.id.tvChargeFilter).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here rather than in onCreateView, after the inflater has been saved.
        rows = new ArrayList<ViewFactory>();
        adapter = new ListRowAdapter(inflater, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // This listener must be set before the tab click below, because the first fetch only
        // happens through it.
        tabSelector.setOnTwoTabSelectorChangeListener(this);
        // Selects the rounding list, which fetches it.
        tabSelector.findViewById(R.id.tab1TV).performClick();
    }

    @Override
    public void onPositionChanged(int position) {
        // fetchCharges reads selectedTab to choose both the action and the response class, so it
        // has to be set before the call.
        selectedTab = position;
        fetchCharges();
    }

    public final void fetchCharges() {
        AppLogger.log(TAG, "fetchCharges call.");
        // Every fetch is a POST that expects JSON, identified by the session key, uid and
        // access_token from ServerConfig. For example, with selectedTab 1 the action header is
        // getIncompleteChargeList and the body is parsed as IncompleteChargeListResponse.
        HTTPRequestWrapper wrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
                HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
        wrapper.setHeader("uid", ServerConfig.getUserName());
        wrapper.setHeader("access_token", ServerConfig.getDeviceToken());
        wrapper.setHeader("action", selectedTab == 0 ? "getRoundingList" : "getIncompleteChargeList");
        Class<?> responseClass = selectedTab == 0 ? RoundingListResponse.class : IncompleteChargeListResponse.class;
        // This fragment is passed as the callback, so the result comes back through onResult or
        // onError2. The loading dialog is handed to the task together with the request.
        new RequestTask(getActivity(), this, DialogUtils.createLoadingDialog(getActivity(), null), wrapper)
                .execute(responseClass);
    }

    @Override
    public void onResult(Object result) {
        // The runtime type of the response decides which tab's rows are built, not selectedTab. A
        // status other than "success", any other type, or null all end in onError2(null).
        try {
            if (result instanceof RoundingListResponse
                    && "success".equalsIgnoreCase(((RoundingListResponse) result).getStatus())) {
                showRoundingList((RoundingListResponse) result);
            } else if (result instanceof IncompleteChargeListResponse
                    && "success".equalsIgnoreCase(((IncompleteChargeListResponse) result).getStatus())) {
                showIncompleteCharges((IncompleteChargeListResponse) result);
            } else {
                onError2(null);
            }
        } catch (RuntimeException e) {
            // An exception while building rows is logged through AppLogger and through Log, then
            // reported the same way as a failed fetch.
            AppLogger.logError(e, TAG, "Error occur in onResult method.");
            Log.e(TAG, "Error occur in onResult method.", e);
            onError2(null);
        }
    }

    @Override
    public void onError2(String message) {
        // The result can arrive after the fragment has left its activity, and in that case no
        // toast is shown. A null message falls back to the generic fetch-failed string.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message != null ? message : getString(R.string.charge_capture_fetch_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One section per facility, titled with the facility's patient count; the server's count is
     * used when it sends one.
     */
    public final void showRoundingList(RoundingListResponse response) {
        rows.clear();
        // If the server sends no additional response, the empty array makes every facility fall
        // back to its own group size.
        SparseIntArray counts = response.getAdditionalResponse() != null
                ? response.getAdditionalResponse().getPatientCountGroupBySelectedFacility() : new SparseIntArray();
        Map<String, List<ChargeInfo>> byFacility = response.getGroupedByFacilityName(response.getResponse());
        for (Map.Entry<String, List<ChargeInfo>> facility : byFacility.entrySet()) {
            List<ChargeInfo> patients = facility.getValue();
            // The first patient of each group supplies the facility id. For a group of 3 patients,
            // a server count of 5 gives a title like "Name (5)"; with no entry for that id,
            // SparseIntArray.get returns the default and the title becomes "Name (3)".
            int count = counts.get(patients.get(0).getFacilityid(), patients.size());
            rows.add(new SectionRow(facility.getKey() + " (" + count + ")", inflater));
            for (ChargeInfo chargeInfo : patients) {
                rows.add(new ChargeRow(chargeInfo));
            }
        }
        showRows(R.string.charge_capture_no_patients);
    }

    public final void showIncompleteCharges(IncompleteChargeListResponse response) {
        rows.clear();
        // There is one section per date, titled with the display date of that day's first charge.
        // Sections follow the iteration order of the map returned by getGroupedByDate.
        for (Map.Entry<Date, List<IncompleteChargeInfo>> day : response.getGroupedByDate().entrySet()) {
            rows.add(new SectionRow(day.getValue().get(0).getDisplayDate(), inflater));
            for (IncompleteChargeInfo charge : day.getValue()) {
                rows.add(new ChargeRow(charge));
            }
        }
        showRows(R.string.charge_capture_no_charges);
    }

    public final void showRows(int emptyMessage) {
        // The list stays visible either way. The empty text carries the message and is shown only
        // when no rows were built; otherwise it is cleared and removed from the layout.
        adapter.notifyDataSetChanged();
        emptyText.setText(rows.isEmpty() ? getString(emptyMessage) : "");
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns the row object. Section rows fail the instanceof check, so
        // tapping a header does nothing.
        Object row = parent.getItemAtPosition(position);
        if (!(row instanceof ChargeRow)) {
            return;
        }
        RowItem item = ((ChargeRow) row).item;
        // ChargeInfo rows come only from the rounding list and open with cameFromWhere 1.
        // Incomplete charges open with 2, and their patient id is parsed from a string.
        if (item instanceof ChargeInfo) {
            ChargeInfo chargeInfo = (ChargeInfo) item;
            openCharge(1, chargeInfo.getPid(), chargeInfo.getPatientname(), chargeInfo);
        } else {
            IncompleteChargeInfo charge = (IncompleteChargeInfo) item;
            openCharge(2, Integer.parseInt(charge.getPatientId()), charge.getPatientName(), charge);
        }
    }

    /**
     * A long press on a rounding list patient edits the entry: room, admission date, provider,
     * facility and notes.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object row = parent.getItemAtPosition(position);
        // Section headers and incomplete charges return false, which leaves the long press
        // unconsumed and opens no edit screen.
        if (!(row instanceof ChargeRow) || !(((ChargeRow) row).item instanceof ChargeInfo)) {
            return false;
        }
        ChargeInfo chargeInfo = (ChargeInfo) ((ChargeRow) row).item;
        Intent intent = new Intent(getActivity(), AddPatientToRLActivity.class);
        // Here the patient id is sent as a string, while startCharge sends ptid as an int.
        intent.putExtra("patientId", String.valueOf(chargeInfo.getPid()));
        intent.putExtra("patientName", chargeInfo.getPatientname());
        intent.putExtra("is_edit", true);
        intent.putExtra("selected_charge_info", chargeInfo);
        // An OK result from the edit screen reloads the rounding list through onActivityResult.
        startActivityForResult(intent, REQUEST_ROUNDING_LIST);
        return true;
    }

    /**
     * Opens the charge screen; with patient identifiers on, only once the patient's identifier has
     * been fetched.
     */
    public final void openCharge(final int cameFromWhere, final int patientId, final String patientName,
                                 final Parcelable charge) {
        // With identifiers on, the charge screen opens only from the callback, and only when the
        // status is "1". Any other response, including null, opens nothing and shows no message.
        if (PatientIdentifierUtils.isPatientIdentifierEnabled()) {
            PatientIdentifierBinder.getInstance().fetchPatientIdentifier(getActivity(), String.valueOf(patientId),
                    responseData -> {
                        if (responseData != null && "1".equalsIgnoreCase((String) responseData.get("status"))) {
                            startCharge(cameFromWhere, patientId, patientName, charge,
                                    (PatientIdentifierDetail) responseData.get("response"));
                        }
                    });
        } else {
            startCharge(cameFromWhere, patientId, patientName, charge, null);
        }
    }

    public final void startCharge(int cameFromWhere, int patientId, String patientName, Parcelable charge,
                                  PatientIdentifierDetail patientIdentifier) {
        Intent intent = new Intent(getActivity(), ChargeCaptureDetailActivity.class);
        // patientIdentifier is null when identifiers are off. For new charges (cameFromWhere 3 or
        // 4) charge is null, so no selectedBundle extra is added.
        intent.putExtra("cameFromWhere", cameFromWhere);
        intent.putExtra("ptid", patientId);
        intent.putExtra("patientName", patientName);
        intent.putExtra("tag_patient_identifier", patientIdentifier);
        if (charge != null) {
            Bundle selected = new Bundle();
            // The charge is wrapped in its own Bundle under selectedParcelable instead of being
            // put on the intent directly.
            selected.putParcelable("selectedParcelable", charge);
            intent.putExtra("selectedBundle", selected);
        }
        startActivityForResult(intent, REQUEST_CHARGE);
    }

    @Override
    public void onClick(View v) {
        // These are the action bar views whose listeners were set in onCreateView.
        if (v.getId() == R.id.tvAddChargePatient) {
            startActivityForResult(new Intent(getActivity(), ChargesCylaToActivity.class), REQUEST_PATIENT);
        } else if (v.getId() == R.id.tvChargeFilter) {
            startActivityForResult(new Intent(getActivity(), ChargeCaptureFilterActivity.class), REQUEST_FILTER);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result does nothing, not even a reload.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PATIENT) {
            // A new patient comes back in the result; a patient picked from the search is the
            // selected patient.
            if (data != null && data.hasExtra("emrPatientId")) {
                // A patient created during the lookup is returned in the result and opens as
                // cameFromWhere 4. A patient picked from search is read from AppState and opens as
                // 3, named last name first, e.g. "Smith, Anna".
                openCharge(4, data.getIntExtra("emrPatientId", 0), data.getStringExtra("patientName"), null);
            } else {
                Patient patient = AppState.getInstance().getSelectedPatient();
                if (patient != null) {
                    openCharge(3, patient.getPatientid(), patient.getLname() + ", " + patient.getFname(), null);
                }
            }
        } else {
            // An OK result from the charge, edit or filter screen reloads the tab that is
            // currently shown.
            fetchCharges();
        }
    }

    /**
     * A rounding list patient or an incomplete charge: the patient's name, then room, date and
     * provider, then the last clinical note and a mark for notes not seen yet.
     */
    public class ChargeRow implements ViewFactory {
        /**
         * Holds either a ChargeInfo or an IncompleteChargeInfo; createView and both click handlers
         * branch on which it is.
         */
        public final RowItem item;

        public ChargeRow(RowItem item) {
            this.item = item;
        }

        public boolean isSection() {
            return false;
        }

        @Override
        public int getLayoutId() {
            return ListRowType.DATA_ROW.ordinal();
        }

        @Override
        public View createView(View convertView) {
            // A recycled view is filled again in full below, including both visibility flags, so
            // nothing from its previous row stays visible.
            View view = convertView != null ? convertView : inflater.inflate(R.layout.list_item_charge_capture, null);
            String name;
            String details;
            String lastNote;
            boolean newNotes;
            if (item instanceof ChargeInfo) {
                ChargeInfo chargeInfo = (ChargeInfo) item;
                name = chargeInfo.getPatientname();
                // Rounding rows show room, admission date and provider initials. Incomplete rows
                // show the facility in place of a date, because their date is already the section
                // title.
                details = join(chargeInfo.getRoomno(), chargeInfo.getDisplayAdmDate(), chargeInfo.getRLProviderNameInitial());
                lastNote = chargeInfo.getLastClinicalNotes();
                newNotes = chargeInfo.isNewClinicalNotesAdded();
            } else {
                IncompleteChargeInfo charge = (IncompleteChargeInfo) item;
                name = charge.getPatientName();
                details = join(charge.getRoomno(), charge.getFacName(), charge.getProviderNameInitial());
                lastNote = charge.getLastClinicalNotes();
                newNotes = charge.isNewClinicalNotesAdded();
            }
            ((TextView) view.findViewById(R.id.tvChargePatientName)).setText(name);
            ((TextView) view.findViewById(R.id.tvChargeDetails)).setText(details);
            TextView noteText = (TextView) view.findViewById(R.id.tvChargeLastNote);
            noteText.setText(lastNote);
            // An empty or null note hides its line completely instead of leaving a blank gap.
            noteText.setVisibility(TextUtils.isEmpty(lastNote) ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.tvChargeNewNotes).setVisibility(newNotes ? View.VISIBLE : View.GONE);
            return view;
        }
    }

    public static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        // Null and empty parts are skipped, and " | " is placed only between parts that are kept.
        // For example, join("12B", null, "JD") gives "12B | JD", and all-empty parts give "".
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? " | " : "").append(part);
            }
        }
        return text.toString();
    }
}
