/*
 * Lists the selected patient's hub labs and opens one in PatientHubLabDetailActivity when it is
 * tapped. onCreate reads the patient identifier from the intent and the patient from AppState,
 * then fetchLabs posts a request through RequestTask, which reports back to onResult or onError2.
 * handleHubLabResponse parses the JSON with Gson and installs LabListAdapter only when the status
 * is success and the list is non-empty; otherwise the empty view shows the no-labs message.
 * openLabDetail copies one lab's fields into the extras that the detail screen reads.
 */
package com.cynelix.emobile.module.patienthub.labs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import app.util.DialogUtils;
import app.util.RequestTask;
import app.util.RequestBuilder;
import app.util.ServerConfig;
import app.util.TaskCallback;
import app.util.AppUtils;
import com.google.gson.Gson;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.patienthub.HubLab;
import com.cynelix.emobile.pojo.patienthub.HubLabResponse;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.cylato.Patient;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientHubLabs extends ParentActivity implements AdapterView.OnItemClickListener, TaskCallback, View.OnClickListener{
	
	public final String TAG = PatientHubLabs.class.getSimpleName();
	public ListView labsListView;
	public LabListAdapter adapter;
	/**
	 * Set only from a successful response; the adapter and openLabDetail both index into it.
	 */
	public List<HubLab> labs;
	public Patient patient;
	public LayoutInflater inflater;
	public PatientIdentifierDetail patientIdentifier;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			
			AppLogger.log(TAG, "onCreate call.");
			
			setContentView(R.layout.patient_hub_labs_view);
			
			// Only a null intent counts as failure here; the identifier itself is not checked.
			if(!loadIdentifierFromIntent(getIntent())) {
				Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
				exitScreen();
				return;
			}
			
			// Must be set before setupActionBar, which inflates with it.
			inflater = LayoutInflater.from(this);
			
			setupActionBar();
			
			PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierHubLab), patientIdentifier, false/* Not To display demographic icon */, null);
			
			// fetchLabs reads the patient id, so the screen closes when no patient is selected.
			patient = AppState.getInstance().getSelectedPatient();
			if(patient == null) {
				Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
				exitScreen();
				return;
			}
			labsListView = (ListView) findViewById(R.id.labsListLV);
			labsListView.setOnItemClickListener(this);
			fetchLabs();
		} catch(Exception e) {
			android.util.Log.e(TAG, "Error occur in onCreate method.", e);
			AppLogger.logException(e, TAG, "Error occur in onCreate method.");
			Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
			exitScreen();
		}
	}

	public final void exitScreen(){
		finish();
		((EmobileApplication) this.getApplication()).resetShowPinDialog();
	}
	
	@Override
	public void onDestroy() {
		labsListView = null;
		labs = null;
		inflater = null;
		patient = null;
		adapter = null;
		patientIdentifier = null;
		super.onDestroy();
	}
	
	public final void fetchLabs(){
		
		AppLogger.log(TAG, "fetchLabs method called.");
		
		// Posts the user name, device token, session key and patient id; the session key goes
		// under the "request_url" key.
		Map<String, String> mapValues = new HashMap<String, String>();
		mapValues.put("request_url", ServerConfig.getSessionKey());
		mapValues.put("uid", ServerConfig.getUserName());
		mapValues.put("access_token", ServerConfig.getDeviceToken());
		mapValues.put("patientid", Integer.toString(patient.getPatientid()));
		
		HTTPRequestWrapper httpRequestWrapper = RequestBuilder.buildHubLabRequest(mapValues, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);
		Dialog loadingDialog = DialogUtils.createLoadingDialog(this, null);
		// This activity serves as both context and callback, and the task receives the loading
		// dialog.
		RequestTask requestTask = new RequestTask(this, this, loadingDialog, httpRequestWrapper);
		requestTask.execute(String.class);
	}
	
	public final void handleHubLabResponse(String response){
		AppLogger.log(TAG, "handleGetHubLabAPIResponse method called.");
		// A literal "failed", in any case, means no labs, and nothing is parsed.
		if("failed".equalsIgnoreCase(response)) {
			((TextView) findViewById(android.R.id.empty)).setText(R.string.no_labs_found);
		} else{
			// Input that is not JSON makes Gson throw, and a null result fails on getStatus;
			// onResult catches either one as a RuntimeException and calls onError2(null).
			HubLabResponse labResponse = new Gson().fromJson(response, HubLabResponse.class);
			String status = labResponse.getStatus();
			if("success".equalsIgnoreCase(status)){
				this.labs = labResponse.getResponse();
				// The adapter exists only when there is at least one lab, so item clicks reach
				// openLabDetail only after labs is filled.
				if(!AppUtils.isNullOrEmpty(this.labs)){
					adapter = new LabListAdapter();
					labsListView.setAdapter(adapter);
					((TextView) findViewById(android.R.id.empty)).setText("");
					// Returns early so that the no-labs text below is set only on the failure
					// paths.
					return;
				}
			}
			((TextView) findViewById(android.R.id.empty)).setText(R.string.no_labs_found);
		}
	}
	@Override
	public void onError2(String errorResponse) {
		AppLogger.log(TAG, "onFailure method called.");
		// A null error, as sent from onResult, falls back to the no-labs message.
		errorResponse = (errorResponse != null)? errorResponse:getString(R.string.no_labs_found);
		Toast.makeText(this, errorResponse, Toast.LENGTH_SHORT).show();
		AppLogger.log(TAG, errorResponse);
		Log.e(TAG, errorResponse);
	}
	

	@Override
	public void onResult(Object result) {
		try{
			AppLogger.log(TAG, "onSuccess method called.");
			// The request asked for a String response, which is why this cast is made.
			String response = (String) result;
			handleHubLabResponse(response);
		}catch(RuntimeException re){
			AppLogger.logException(re, TAG, "Error occur in onSuccess method.");
			android.util.Log.e(TAG, "Error occur in onSuccess method.", re);
			this.onError2(null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		AppLogger.log(TAG, "onItemClick method called.");
		openLabDetail(position);
	}

	public final void openLabDetail(int position) {
		try{
			AppLogger.log(TAG, "openPtHubLabDetailScreen method called.");
			// The position maps straight into labs because the adapter builds its rows from the
			// same list in order.
			HubLab lab = labs.get(position);
			Intent i = new Intent(PatientHubLabs.this, PatientHubLabDetailActivity.class);
			// These extra keys must match the ones PatientHubLabDetailActivity reads; "LabDetails"
			// carries the XML that it parses into property rows.
			i.putExtra("LabDetails", lab.getDetails());
			i.putExtra("LabName", lab.getLabName());
			i.putExtra("LabDate", lab.getDisplayDate());
			i.putExtra("LabResult", lab.getResult());
			i.putExtra("lab_order_date", lab.getDate());
			i.putExtra("lab_collection_date", lab.getCollDate());
			i.putExtra("lab_result_date", lab.getResultDate());
			i.putExtra("tag_patient_identifier", patientIdentifier);
			i.putExtra("lab_hl7_pt_name", lab.getHl7PtName());
			startActivity(i);
		}catch(RuntimeException re){
			AppLogger.logException(re, TAG, "Error occur in openPtHubLabDetailScreen method.");
			android.util.Log.e(TAG, "Error occur in openPtHubLabDetailScreen method.", re);
		}
	}
	
	public final boolean loadIdentifierFromIntent(Intent intent) {
		if(intent == null)
			return false;
		
		final Bundle data = intent.getExtras();
		// The identifier is the parcelable under "tag_patient_identifier", the same key that is
		// forwarded to the detail screen.
		patientIdentifier = data.getParcelable("tag_patient_identifier");
		return true;
	}
	
	/**
	 * Shows each HubLab's name, display date and result, with holders cached in the view tags of
	 * recycled rows.
	 */
	public class LabListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return labs.size();
		}

		@Override
		public Object getItem(int position) {
			return labs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			LabListViewHolder holder = null;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.list_item_patient_lookup_labs_list, null);
				holder = new LabListViewHolder();
				holder.labNameView = (TextView) convertView.findViewById(R.id.labReportName);
				holder.labDateView = (TextView) convertView.findViewById(R.id.labReportDate);
				holder.labResultView = (TextView) convertView.findViewById(R.id.labReportResult);
				convertView.setTag(holder);
			}else {
				holder = (LabListViewHolder) convertView.getTag();
			}
			
			final HubLab lab = labs.get(position);
			holder.labNameView.setText(lab.getLabName());
			holder.labDateView.setText(lab.getDisplayDate());
			holder.labResultView.setText(lab.getResult());
			return convertView;
		}
		
		public class LabListViewHolder{
			public TextView labNameView; 
			public TextView labDateView;
			public TextView labResultView;
		}
	}
	
	public final void setupActionBar() {
		View leftView;

		leftView = inflater.inflate(R.layout.custom_actionbar_for_detail, null);
		leftView.findViewById(R.id.leftLayout).setVisibility(View.GONE);
		
		((TextView)leftView.findViewById(R.id.sherlockTitleDetail)).setText(R.string.labs);
		// Unlike the detail screen, this bar shows the info icon, and onClick turns its clicks
		// into an information dialog.
		leftView.findViewById(R.id.llInfoIcon).setVisibility(View.VISIBLE);
		leftView.findViewById(R.id.iBtnInfoIcon).setOnClickListener(this);
		AppUtils.setCustomDetailActionBar(leftView, this);
	}

	@Override
	public void onClick(View v) {
		
		try {
			
			final int id = v.getId();
			// Only the info icon is handled; failures are logged without a toast.
			if(R.id.iBtnInfoIcon == id)
				DialogUtils.showDialog(DialogUtils.createConfirmDialog(this, 
						getString(R.string.patient_hub_labs_screen_information_icon_verbiage), null));
			
		} catch(Exception e) {
			AppLogger.logException(e, TAG, "Error occur in onClick method.");
		}
	}
}
