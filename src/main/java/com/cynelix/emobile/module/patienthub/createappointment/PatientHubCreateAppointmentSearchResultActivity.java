/*
 * Lists open appointment slots grouped by date and books the one the user taps through a POST
 * request. The date map comes from AppState or from the saved instance state. buildRows flattens
 * it into one header row per non-empty date, each followed by one data row per slot, and the inner
 * adapter shows that flat list. Tapping a slot's book button stores it as selectedAppointment and
 * sends the bookAppt request. The string reply reaches onResult, and on success the confirmation
 * screen is started with request code 5121. The confirmation screen's result then decides whether
 * this screen closes, drops the booked slot and redraws, or cancels.
 */
package com.cynelix.emobile.module.patienthub.createappointment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppLogger;
import app.core.AppState;
import app.ui.widgets.SectionRow;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;
import app.util.ViewFactory;
import com.google.gson.Gson;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.patienthub.Appointment;
import com.cynelix.emobile.pojo.patienthub.BookedAppointment;
import com.cynelix.emobile.pojo.patienthub.HubBookAppointmentResponse;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.schedule.Schedule;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.ListRowType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PatientHubCreateAppointmentSearchResultActivity extends ParentActivity
implements TaskCallback{

    public static final String TAG = PatientHubCreateAppointmentSearchResultActivity.class.getSimpleName();
    /**
     * Flat list of header and data rows that the adapter reads directly. Each row's position here
     * is its list position.
     */
    public List<ViewFactory> rows;
    public LayoutInflater inflater;
    /**
     * The iteration order of this map is the order of the sections on screen. After a restore it
     * is a TreeMap, so dates run in ascending order.
     */
    public Map<Date, List<Appointment>> appointmentsByDate;
    public ListView listView;
    /**
     * Set by a row's click handler just before bookAppointment runs. It is read again when the
     * reply arrives and after the confirmation screen returns.
     */
    public Appointment selectedAppointment;

    public BaseAdapter adapter;

    /**
     * Sends the booking request. Date and time come from the selected slot; the patient, provider,
     * facility, visit type, reason and notes come from this screen's own launch extras.
     */
    public final void bookAppointment() {
        Bundle bundle = getIntent().getExtras();
        // BOOK APPOINTMENT
        HTTPRequestWrapper bookApptServer = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
                HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);

        bookApptServer.addParam("uid", ServerConfig.getUserName());
        bookApptServer.addParam("access_token", ServerConfig.getDeviceToken());
        bookApptServer.addParam("action", "bookAppt");
        bookApptServer.addParam("FacilityId", bundle.getString("FacilityId"));
        bookApptServer.addParam("FacilityName", bundle.getString("FacilityName"));

        // getInt returns 0 for a missing key, so PracticeId is sent only when the extra holds a
        // non-zero value.
        int tag = bundle.getInt("PracticeId");
        if (tag != 0) {
            bookApptServer.addParam("PracticeId", tag);
        }

        // ProviderId and PatientId are sent as 0 when those extras are absent.
        bookApptServer.addParam("ProviderId", bundle.getInt("ProviderId"));
        bookApptServer.addParam("PatientId", bundle.getInt("PatientId"));
        bookApptServer.addParam("PatientName", bundle.getString("PatientName"));
        bookApptServer.addParam("VisitType", bundle.getString("VisitType"));
        bookApptServer.addParam("VisitTypeName", bundle.getString("VisitTypeName"));
        bookApptServer.addParam("Time", selectedAppointment.getTime24());
        bookApptServer.addParam("Date", selectedAppointment.getDateF());
        bookApptServer.addParam("ProviderName", bundle.getString("ProviderName"));
        bookApptServer.addParam("Reason", bundle.getString("Reason"));
        bookApptServer.addParam("Notes", bundle.getString("Notes"));

        boolean openedFromH2hCallSummary = bundle.getBoolean("open_from_h2h_call_summary", false);
        // Sent as 1 when the screen was opened from the call summary and 0 otherwise. The same
        // extra later decides whether an encounter is built for the confirmation screen.
        bookApptServer.addParam("h2hScribeEncFlag", openedFromH2hCallSummary ? 1L : 0L);
        
        Dialog dialog = DialogUtils.createLoadingDialog(this, null);
        // This activity is passed as the TaskCallback, so the reply comes back through onResult.
        RequestTask createApptTask = new RequestTask(this, this, dialog, bookApptServer);
        // Asks for a String result, matching ResponseType.STRING and the instanceof check in
        // onResult.
        createApptTask.execute(new Class[]{String.class});
    }

    /**
     * Append all rows (header and data) to this list
     */
    public final void buildRows() {

        // A null or empty map adds no rows, so the list shows nothing.
        if (null == appointmentsByDate || appointmentsByDate.isEmpty()) {
            return;
        }

        // DATES
        for (Date date : appointmentsByDate.keySet()) {

            List<Appointment> appointmentList = appointmentsByDate.get(date);

            // skip over days with nothing on them
            if (null == appointmentList || appointmentList.size() <= 0) {
                continue;
            }

            // header row
            SectionRow header = new SectionRow(appointmentsByDate.get(date).get(0).getDisplayDate(), inflater);
            rows.add(header);

            // appointments for this date
            for (Appointment appointment : appointmentList) {
                AppointmentDataRow row = new AppointmentDataRow(appointment, inflater);
                rows.add(row);
            }
        }
    }

    /**
     * Setup all the components for the adapter
     */
    public final void setupAdapter() {
        // buildRows only appends, so this relies on rows being the fresh list created in onCreate.
        buildRows();

        // build adapter
        adapter = new AppointmentAdapter();
        listView.setAdapter(adapter);
    }


    /**
     * Setup the action bar
     */
    public final void setupActionBar() {
        // Uses the inflater field, so onCreate must assign it before calling this.
        View view = inflater.inflate(R.layout.custom_actionbar_for_detail, null);
        view.findViewById(R.id.leftLayout).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.sherlockTitleDetail)).setText(R.string.book_appointment);
        TextView leftText = (TextView) view.findViewById(R.id.leftDetailText);
        leftText.setText(R.string.hub);
        leftText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hub_icon, 0, 0, 0);
        AppUtils.setCustomDetailActionBar(view, this);
    }


    @Override
    public void onError2(String errorMessage) {
        // A null message falls back to the generic booking-failure text. onResult passes null here
        // when handling the reply throws.
        AppLogger.log(TAG, "onFailure method called.");
        String strMsg = getString(R.string.fail_to_book_appointment);
        if (null != errorMessage) {
            strMsg = errorMessage;
        }
        Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
        AppLogger.log(TAG, strMsg);
    }

    public final void handleBookApptResponse(String strJsonResponse) {
        AppLogger.log(TAG, "handleBookApptAPIResponse method called.");
        String strApiResponse = AppUtils.defaultIfEmpty(strJsonResponse, "");
        // A null, empty or literal "failed" reply is a failure without any JSON parsing. Anything
        // else is parsed as HubBookAppointmentResponse.
        if (strApiResponse.isEmpty() || "failed".equalsIgnoreCase(strApiResponse)) {
            Toast.makeText(this, R.string.fail_to_book_appointment, Toast.LENGTH_SHORT).show();
        } else {
            Gson jsonConverter = new Gson();
            HubBookAppointmentResponse bookAppointmentResponse = jsonConverter.fromJson(strApiResponse, HubBookAppointmentResponse.class);
            
            if ("success".equalsIgnoreCase(bookAppointmentResponse.getStatus())) {
				// get visit type and reason to display on the confirmation page
	            Bundle bundle = getIntent().getExtras();
	            String strVisitTypeName = bundle.getString("VisitTypeName");
	            String strReason = bundle.getString("Reason");
				
                // Only the first booked entry in the response is examined. A per-appointment
                // failure shows its message status as the toast text.
                BookedAppointment bookAppt = bookAppointmentResponse.getResponse().get(0);
                
                Intent intent = new Intent(this, PatientHubCreateAppointmentConfirmationActivity.class);
                if ("success".equalsIgnoreCase(bookAppt.getMessageStatus())) {
                    intent.putExtra("Duration", selectedAppointment.getDurationString());
                    // The returned date is converted from DateHelper FORMAT_1 to FORMAT_3 for
                    // display; the time is passed on exactly as the server sent it.
                    intent.putExtra("Date", DateHelper.getInstance().convertDate(bookAppt.getDate(), DateHelper.ECWDATEFORMATS.FORMAT_1, DateHelper.ECWDATEFORMATS.FORMAT_3));
                    intent.putExtra("Type", strVisitTypeName);
                    intent.putExtra("Time", bookAppt.getTime());
                    intent.putExtra("Reason", strReason);
                    intent.putExtra("FacilityName", bundle.getString("FacilityName"));
        
                    
                    //PUT THIS VALUE TRUE IF COMING FROM H2HCALL, THAT TIME SHOW "Document the visit" BUTTON.
                    boolean openedFromH2hCallSummary = bundle.getBoolean("open_from_h2h_call_summary", false);
                    
                    
                    // Only the call-summary flag is forwarded from here, so the confirmation
                    // screen shows its document button only on that path and "book another"
                    // otherwise.
                    if (openedFromH2hCallSummary) {
                        intent.putExtra("open_from_h2h_call_summary", true);
                        // PatientId defaults to -1 when the extra is missing. The encounter id and
                        // visit type come from the server's booking reply.
                        Schedule objEncounter = buildEncounter(bundle.getInt("PatientId", -1), bundle.getString("PatientName"),
                    			bookAppt.getEncounterId(), bookAppt.getVisitTypeOVorOP());
                        
                        intent.putExtra("encounter_details", objEncounter);
                    }

                    intent.putExtra("tag_patient_sex",bundle.getString("tag_patient_sex", ""));
                    intent.putExtra("tag_patient_dob",bundle.getString("tag_patient_dob", ""));
                    PatientIdentifierDetail patientIdentifier = (PatientIdentifierDetail) bundle.getParcelable("tag_patient_identifier");
                    intent.putExtra("tag_patient_identifier", patientIdentifier);

                    // Request code 5121 is matched in onActivityResult together with RESULT_OK.
                    startActivityForResult(intent, 5121);
                } else {
                    Toast.makeText(this, bookAppt.getMessageStatus(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.fail_to_book_appointment, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK from the confirmation screen closes this screen too, passing RESULT_OK up to
        // its own caller.
        if (requestCode == 5121 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
            ((EmobileApplication) getApplication()).resetShowPinDialog();
        } else if (resultCode == 5121) {

            // fix up data structures
            rows.clear();

            // The selected slot is the same object held in the map's list, taken from the row's
            // button tag, so remove finds it. Because the map can be AppState's own, this removal
            // also changes the shared state.
            List<Appointment> apptList = appointmentsByDate.get(selectedAppointment.getAppointmentDate());
            if (null != apptList && apptList.remove(selectedAppointment)) {
                buildRows();
            }
            adapter.notifyDataSetChanged();

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Setup failure in the confirmation screen propagates here as a cancel with a
            // try-again toast.
            setResult(Activity.RESULT_CANCELED);
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            finish();
            ((EmobileApplication) getApplication()).resetShowPinDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AppLogger.log(TAG, "onCreate method called.");
        setContentView(R.layout.patient_hub_create_appointment_list);

        inflater = LayoutInflater.from(this);
        setupActionBar();

        listView = (ListView) findViewById(R.id.appointmentLV);
        rows = new ArrayList<ViewFactory>();

        AppState appState = AppState.getInstance();

        if (null != savedInstanceState && savedInstanceState.containsKey("mapByDate")) {
            AppLogger.log(TAG, "savedInstanceState is NOT NULL in onCreate");
            // A restored map is copied into a TreeMap, sorted by date, and pushed back into
            // AppState so both share it again.
            appointmentsByDate = new TreeMap<Date, List<Appointment>>();
            Map<Date, List<Appointment>> savedMap = (Map<Date, List<Appointment>>) savedInstanceState.getSerializable("mapByDate");

            appointmentsByDate.putAll(savedMap);
            appState.setAppointmentsByDate(appointmentsByDate);
        }else {
            // Otherwise the map instance from AppState is used directly, without copying.
            appointmentsByDate = appState.getAppointmentsByDate();
        }

        // setup adapter
        setupAdapter();
    }


    @Override
    public void onDestroy() {
        // Drops references when the activity is destroyed; nothing may run against these fields
        // afterwards.
        rows = null;
        inflater = null;
        appointmentsByDate = null;
        listView = null;
        selectedAppointment = null;
        adapter = null;
        super.onDestroy();
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The map is saved only if its runtime type is Serializable. Otherwise onCreate falls back
        // to AppState on restore.
        if (appointmentsByDate instanceof Serializable)
        {
            savedInstanceState.putSerializable("mapByDate", (Serializable) appointmentsByDate);
        }else {
            AppLogger.log(TAG, "mapByDate is NOT Serializable");
        }
    }

    @Override
    public void onResult(Object result) {
        try {
            AppLogger.log(TAG, "onSuccess method called.");

            // Non-String results are ignored without feedback.
            if (result instanceof String) {
                handleBookApptResponse((String) result);
            }
        } catch (RuntimeException runTimeException) {
            // A RuntimeException while handling the reply, such as a JSON parse error, is logged
            // and shown through the default failure toast.
            AppLogger.logException(runTimeException, TAG, "Error occur in onSuccess method.");
            onError2(null);
        }
    }


    /**
     * Static access to the tag so the inner row class can log with it.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Builds a minimal Schedule so the confirmation screen can open scribe for the new encounter.
     * A null or empty encounterId becomes 0, and "1234" becomes 1234. A non-numeric id throws
     * inside parseLong; the error is caught and logged, and the Schedule is returned with every
     * field but the encounter id already set.
     */
    public final Schedule buildEncounter(int piPatienId, String patientName, String encounterId, String visitTypeOvOP) {
    	Schedule objSchedule = new Schedule();
    	try {
    		objSchedule.setOpOrovVisit(visitTypeOvOP);
    		objSchedule.setPatientId(piPatienId);
    		objSchedule.setPatientName(patientName);
    		objSchedule.setScribeNotesId(0);
    		objSchedule.setEncLock(0);
    		objSchedule.setEncounterId(Long.parseLong(encounterId!=null && !encounterId.isEmpty() ? encounterId : "0"));
    	} catch(RuntimeException rtE) {
    		Log.e(TAG, "Error occur in getPatientEncounterDetailsForScribe method.", rtE);
    		AppLogger.logException(rtE, TAG, "Error occur in getPatientEncounterDetailsForScribe method.");
    	}
    	return objSchedule;
     }
    /**
     * Appointment list adapter
     */
    public class AppointmentAdapter extends BaseAdapter {

        public AppointmentAdapter() {}

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so every position reports 0.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // The view-type count is the number of ListRowType values. Every row's getLayoutId,
            // used as its view type, must fall between 0 and that count minus 1.
            return ListRowType.values().length;
        }

        @Override
        public int getItemViewType(int position) {
            return (rows.get(position)).getLayoutId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The list only hands back convert views of the same view type, so each row gets a
            // view that matches its own layout.
            return rows.get(position).createView(convertView);
        }
    }

    /**
     * Data row of appointment cell
     */
    public class AppointmentDataRow implements ViewFactory, View.OnClickListener {

        public Appointment appointment;
        public LayoutInflater inflater;

        public AppointmentDataRow(Appointment appointment, LayoutInflater inflater) {
            super();
            this.appointment = appointment;
            this.inflater = inflater;
        }

        @Override
        public int getLayoutId() {
            // Returns the ordinal of DATA_ROW, which keeps the value inside the adapter's
            // view-type range.
            return ListRowType.DATA_ROW.ordinal();
        }

        /**
         * Caches the row's child views in the item view's tag so recycled views skip findViewById.
         */
        public class ViewHolder {
            public final TextView timeView;
            public final TextView durationView;
            public final View bookButton;

            public ViewHolder(TextView time, TextView duration, View book) {
                this.timeView = time;
                this.durationView = duration;
                this.bookButton = book;
            }
        }

        @Override
        public View createView(View convertView) {
            // Inflates and tags a new item view only when none is recycled; otherwise it reuses
            // the cached holder.
            ViewHolder viewHolder = null;
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.list_item_patient_hub_create_appointment, null);
                viewHolder = new ViewHolder((TextView) convertView.findViewById(R.id.appointmentTime),
                        (TextView) convertView.findViewById(R.id.appointmentDuration), convertView
                        .findViewById(R.id.bookButton));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Rebinding the tag and listener on every call keeps a recycled button pointing at
            // this row's appointment rather than the previous one.
            viewHolder.bookButton.setTag(appointment);
            viewHolder.bookButton.setOnClickListener(this);
            viewHolder.timeView.setText(appointment.getTime());
            viewHolder.durationView.setText(appointment.getDurationString());
            return convertView;
        }

        @Override
        public void onClick(View v) {

            try {
                AppLogger.log(PatientHubCreateAppointmentSearchResultActivity.getTag(), "onClick method called.");
                if (v.getId() == R.id.bookButton) {
                    if (v.getTag() instanceof Appointment) {
                        // The tapped slot becomes the one bookAppointment reads for the request
                        // date and time.
                        selectedAppointment = (Appointment) v.getTag();
                    }
                    bookAppointment();
                }
            } catch (RuntimeException runTimeException) {
                // Failures here are only logged; no toast is shown.
                AppLogger.logException(runTimeException, PatientHubCreateAppointmentSearchResultActivity.getTag(),
                        "Error occur in AppointmentDataRow$onClick method.");
            }
        }
    }
}
