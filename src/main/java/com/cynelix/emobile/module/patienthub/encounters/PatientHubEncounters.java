/*
 * Fetches the current patient's hub encounters from the server and lists them, each row showing
 * visit reason, formatted date and visit type. onCreate reads patient sex, date of birth and
 * identifier from the extras, binds the identifier header and starts fetchEncounters. RequestTask
 * then calls back onResult or onError2 on this activity. handleEncounterResponse stores the list
 * and attaches an adapter that reads the same encounters field. Tapping a row opens
 * PatientHubEncounterDetail with the whole list and the tapped position, and a RESULT_OK from it
 * closes this screen too.
 */
package com.cynelix.emobile.module.patienthub.encounters;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppLogger;
import app.core.AppState;
import app.patientidentifier.PatientIdentifierBinder;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.patienthub.HubEncResponse;
import com.cynelix.emobile.pojo.patienthub.HubEncounter;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.cylato.Patient;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the initial screen for Patient Hub Encounter module. This activity is responsible for fetching
 * Patient hub encounter list.
 */
public class PatientHubEncounters extends ParentActivity implements TaskCallback, AdapterView.OnItemClickListener,
        View.OnClickListener {

    public final String TAG = PatientHubEncounters.class.getSimpleName();
    public ListView listView;
    /**
     * Set from the server response in handleEncounterResponse and read by the adapter and
     * onItemClick; null until a successful response arrives.
     */
    public List<HubEncounter> encounters;
    public EncounterListAdapter adapter;
    public LayoutInflater layoutInflater;
    public Patient patient;
    public String patientSex;
    public PatientIdentifierDetail patientIdentifier;
    /**
     * Starts as an empty string, but onCreate replaces it with the extra, which is null when that
     * key is missing.
     */
    public String patientDob = "";

    /**
     * Finishes and calls resetShowPinDialog on the application. It is used on bad input and when
     * the detail screen returns RESULT_OK.
     */
    public final void closeScreen() {
        finish();
        ((EmobileApplication) getApplication()).resetShowPinDialog();
    }

    /**
     * This method initiates api calls to fetch encounter along with their information.
     */
    public final void fetchEncounters() {
        AppLogger.log(TAG, "fetchEncounters call.");
        // Builds the POST parameters from ServerConfig values and from the patient that onCreate
        // took from AppState, so patient must be non-null here. This activity is passed to
        // RequestTask as both context and callback, together with the loading dialog.
        // HubEncResponse is the class the JSON reply is read into.
        Map<String, String> params = new HashMap<>();
        params.put("request_url", ServerConfig.getSessionKey());
        params.put("uid", ServerConfig.getUserName());
        params.put("access_token", ServerConfig.getDeviceToken());
        params.put("patientid", Integer.toString(patient.getPatientid()));
        HTTPRequestWrapper wrapper = RequestBuilder.buildHubEncRequest(params, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
        Dialog dialog = DialogUtils.createLoadingDialog(this, null);
        RequestTask requestTask = new RequestTask(this, this, dialog, wrapper);
        requestTask.execute(HubEncResponse.class);
    }

    @Override
    public void onError2(String errorMsg) {
        // A null message, as sent by handleEncounterResponse, falls back to the generic fetch
        // failure text. The error is only reported, and the list stays as it was.
        if (errorMsg == null)
            errorMsg = getString(R.string.fail_to_fetch_encounters);
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        AppLogger.log(TAG, errorMsg);
        Log.e(TAG, errorMsg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5120 is the request code used in onItemClick, so only a RESULT_OK from the detail
        // screen's back button closes this list as well.
        if (requestCode == 5120 && resultCode == RESULT_OK) {
            closeScreen();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.iBtnInfoIcon:
                    // Shows a confirm dialog with the screen's explanatory text. Failures here are
                    // only logged and the screen stays open, unlike in onCreate.
                    Dialog dialog = DialogUtils.createConfirmDialog(this,
                            getString(R.string.patient_hub_encounters_screen_information_icon_verbiage), null);
                    DialogUtils.showDialog(dialog);
                    break;
            }
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error occur in onClick method.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            AppLogger.log(TAG, "onCreate call.");
            setContentView(R.layout.patient_hub_encounters_view);
            layoutInflater = LayoutInflater.from(this);
            View actionBar = layoutInflater.inflate(R.layout.custom_actionbar_for_detail, null);
            // The left button is hidden, and the info icon is shown and wired to this activity's
            // onClick instead.
            actionBar.findViewById(R.id.leftLayout).setVisibility(View.GONE);
            ((TextView) actionBar.findViewById(R.id.sherlockTitleDetail)).setText(R.string.encounters);
            actionBar.findViewById(R.id.llInfoIcon).setVisibility(View.VISIBLE);
            actionBar.findViewById(R.id.iBtnInfoIcon).setOnClickListener(this);
            AppUtils.setCustomDetailActionBar(actionBar, this);
            listView = (ListView) findViewById(R.id.lvEncList);
            listView.setOnItemClickListener(this);
            // The patient comes from the shared AppState, not from the intent, and fetchEncounters
            // reads its id.
            patient = AppState.getInstance().getPatient();

            Bundle extras = getIntent().getExtras();
            // The request is sent only when extras exist; without them the screen closes before
            // any network call.
            if (extras != null) {
                patientSex = extras.getString("tag_patient_sex");
                patientDob = extras.getString("tag_patient_dob");
                patientIdentifier = extras.getParcelable("tag_patient_identifier");
                PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierHubEnc), patientIdentifier, false, null);
                fetchEncounters();
            } else {
                Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
                closeScreen();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error occur in onCreate method.", e);
            AppLogger.logException(e, TAG, "Error occur in onCreate method.");
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            closeScreen();
        }
    }

    @Override
    public void onDestroy() {
        listView = null;
        encounters = null;
        adapter = null;
        layoutInflater = null;
        patient = null;
        patientSex = null;
        patientDob = null;
        patientIdentifier = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Puts the list inside a nested Bundle under "encounterBundle", the key the detail screen
        // reads, and the tapped position as its starting page. The cast needs the response list to
        // be an ArrayList of Parcelable encounters.
        Intent intent = new Intent(this, PatientHubEncounterDetail.class);
        intent.putExtra("tag_patient_sex", patientSex);
        intent.putExtra("SelectedPosition", position);
        Bundle encounterBundle = new Bundle();
        encounterBundle.putParcelableArrayList("encounterList", (ArrayList<? extends Parcelable>) encounters);
        intent.putExtra("encounterBundle", encounterBundle);
        intent.putExtra("tag_patient_dob", patientDob);
        intent.putExtra("tag_patient_identifier", patientIdentifier);
        startActivityForResult(intent, 5120);
    }

    @Override
    public void onResult(Object response) {
        // Any RuntimeException while handling the reply, including a failed cast of the response,
        // is logged and leaves the list as it was.
        try {
            AppLogger.log(TAG, "onSuccess() method called.");
            handleEncounterResponse((HubEncResponse) response);
        } catch (RuntimeException re) {
            AppLogger.logException(re, TAG, "Error occur in onSuccess method.");
            Log.e(TAG, "Error occur in onSuccess method.", re);
        }
    }

    /**
     * This method handles response of APIs.
     *
     * @param response Encounter response to display in the list, else an error message is shown in a toast.
     */
    public final void handleEncounterResponse(HubEncResponse response) {
        AppLogger.log(TAG, "handleGetHubEncAPIResponse() method called.");
        // The status must equal "success" ignoring case, so "SUCCESS" passes. Anything else, or no
        // response at all, goes to onError2 with the default message.
        if (response == null || !"success".equalsIgnoreCase(response.getStatus())) {
            onError2(null);
            return;
        }

        encounters = response.getResponse();
        // A null or empty list puts the no-encounters text into the empty TextView and attaches no
        // adapter.
        if (encounters == null || encounters.size() <= 0) {
            ((TextView) findViewById(android.R.id.empty)).setText(R.string.no_encounters_found);
            return;
        }

        // The adapter keeps no copy and reads the encounters field on every call. The empty text
        // is cleared once rows exist.
        adapter = new EncounterListAdapter();
        listView.setAdapter(adapter);
        ((TextView) findViewById(android.R.id.empty)).setText("");
    }

    /**
     * List adapter class
     */
    public class EncounterListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count and items come straight from the activity's encounters field.
            return encounters.size();
        }

        @Override
        public Object getItem(int position) {
            return encounters.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; onItemClick uses the position, not the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EncounterViewHolder holder;
            // Rows reuse the labs list item layout, with reason, date and type placed in its name,
            // date and result views. The holder is stored as the row's tag, so recycled rows skip
            // the findViewById lookups.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.list_item_patient_lookup_labs_list, null);
                holder = new EncounterViewHolder();
                holder.reasonView = (TextView) convertView.findViewById(R.id.labReportName);
                holder.dateView = (TextView) convertView.findViewById(R.id.labReportDate);
                holder.typeView = (TextView) convertView.findViewById(R.id.labReportResult);

                convertView.setTag(holder);

            } else {
                holder = (EncounterViewHolder) convertView.getTag();
            }

            HubEncounter encounter = encounters.get(position);
            holder.reasonView.setText(encounter.getVisitReason());
            holder.dateView.setText(encounter.getFormatedDate());
            holder.typeView.setText(encounter.getVisitType());
            return convertView;
        }

        public class EncounterViewHolder {
            public TextView reasonView;
            public TextView dateView;
            public TextView typeView;
        }
    }
}
