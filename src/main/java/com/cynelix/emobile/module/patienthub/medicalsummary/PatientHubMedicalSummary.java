/*
 * Shows a patient's medical summary screen. On creation it reads the patient identifier from the
 * launching intent and the current patient from AppState, then posts a summary request whose
 * outcome comes back through onResult or onError2. A successful response stores the fax prefix,
 * calls parseXmls, fills the allergy line, shows or hides the fax action by a permission flag, and
 * has each section object build its views into the main container. Section builders record
 * header-to-content pairs in idViewMap, which onClick reads to expand and collapse sections. Every
 * failure path shows a toast and finishes the screen.
 */
package com.cynelix.emobile.module.patienthub.medicalsummary;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.clinical.format.ScheduleViewHelper;
import app.patientidentifier.PatientIdentifierBinder;
import app.core.AppState;
import app.util.ServerConfig;
import app.util.RequestTask;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestBuilder;
import app.util.TaskCallback;
import app.core.AppLogger;
import com.google.gson.Gson;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.module.patienthub.HubFaxActivity;
import com.cynelix.emobile.pojo.patienthub.medicalsummary.AudiologySummary;
import com.cynelix.emobile.pojo.patienthub.medicalsummary.CurrentMedicines;
import com.cynelix.emobile.pojo.patienthub.medicalsummary.Families;
import com.cynelix.emobile.pojo.patienthub.medicalsummary.GYNHistorys;
import com.cynelix.emobile.pojo.patienthub.medicalsummary.Histories;
import com.cynelix.emobile.pojo.patienthub.medicalsummary.Hospitalizations;
import com.cynelix.emobile.pojo.patienthub.medicalsummary.HubMedicalSummary;
import com.cynelix.emobile.pojo.patienthub.medicalsummary.HubMedicalSummaryResponse;
import com.cynelix.emobile.pojo.patienthub.medicalsummary.Immunizations;
import com.cynelix.emobile.pojo.patienthub.medicalsummary.OBHistorys;
import com.cynelix.emobile.pojo.patienthub.medicalsummary.PatientEncounters;
import com.cynelix.emobile.pojo.patienthub.medicalsummary.Problems;
import com.cynelix.emobile.pojo.patienthub.medicalsummary.Referrals;
import com.cynelix.emobile.pojo.patienthub.medicalsummary.Reminders;
import com.cynelix.emobile.pojo.patienthub.medicalsummary.Socials;
import com.cynelix.emobile.pojo.patienthub.medicalsummary.Surgicals;
import com.cynelix.emobile.pojo.patienthub.medicalsummary.Vitals;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.cylato.Patient;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Receives the request outcome through the TaskCallback methods onResult and onError2. A single
 * onClick serves both the fax action in the action bar and every section header registered by the
 * section builders.
 */
public class PatientHubMedicalSummary extends ParentActivity implements TaskCallback, View.OnClickListener {

	public static final String TAG = PatientHubMedicalSummary.class.getSimpleName();
	public Patient mPatient;
	/**
	 * Starts empty and is replaced by the server's value in handleMedicalSummaryResponse; onClick
	 * forwards whatever it holds to the fax screen.
	 */
	public String faxPrefix = "";
	/**
	 * Kept as a field because setupActionBar creates it and renderViews later sets its visibility.
	 */
	public TextView fax;
	public Dialog progressDialog;
	public LayoutInflater inflater;
	/**
	 * Maps each section header view to the content view it collapses. The generateView calls fill
	 * it, and onClick reads it.
	 */
	public Map<View, View> idViewMap = new HashMap<>();
	public PatientIdentifierDetail patientIdentifier;

	@Override
	public void onClick(View v) {
		AppLogger.log(TAG, "onClick method called.");
		// The fax action is checked first. Every other click is treated as a section header and
		// cast to TextView, so only TextView headers can be given this listener without a
		// ClassCastException.
		if (v.getId() == R.id.rightIconText) {
			AppLogger.log(TAG, "onClick method called.");
			Intent intent = new Intent(PatientHubMedicalSummary.this, HubFaxActivity.class);
			intent.putExtra("activity_title", getString(R.string.fax_medical_summary_title));
			intent.putExtra("ms_faxprefix", faxPrefix);
			// Both the enc_id and portalfaxtype extras are the constant "-1" for this screen.
			intent.putExtra("enc_id", "-1");
			intent.putExtra("portalfaxtype", "-1");
			intent.putExtra("tag_patient_identifier", patientIdentifier);
			startActivity(intent);
		} else {
			// Section headers toggle the visibility of their content view
			TextView uielement = (TextView) v;
			View view = idViewMap.get(v);
			// A clicked view with no entry in idViewMap gets null here and the click does nothing.
			if (view != null) {
				// The header's selected state records whether its section is expanded. Tapping an
				// expanded header hides the content (GONE) and shows the left arrow; tapping a
				// collapsed one shows it and switches to the down arrow.
				if (uielement.isSelected()) {
					view.setVisibility(View.GONE);
					uielement.setSelected(false);
			        uielement.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.blue_left_arrow, 0);
				} else {
					view.setVisibility(View.VISIBLE);
					uielement.setSelected(true);
					uielement.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.white_down_arrow, 0);
				}
			}
		}

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			AppLogger.log(TAG, "onCreate call.");
			setContentView(R.layout.patient_hub_medical_summary);
			// loadPatientIdentifier returns false only for a null intent, and the screen then
			// closes before any view setup.
			if(!loadPatientIdentifier(getIntent())){
				Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
				exitScreen();
				return;
			}
			
			// Must be set before setupActionBar, which inflates the action bar layout with it, and
			// before sections are rendered with it.
			inflater = LayoutInflater.from(this);
			setupActionBar();
			
			PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierHubMedSummary), patientIdentifier, false, null);
			mPatient = AppState.getInstance().getCurrentPatient();
			// The request needs the patient's id, so without a current patient the screen closes
			// instead of fetching.
			if (mPatient != null) {
				fetchMedicalSummary();
			} else {
				Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
				exitScreen();
			}
		} catch (Exception exp) {
			// Any exception during setup is logged both to logcat and to AppLogger, and the screen
			// then closes.
			Log.e(TAG, "Error occur in onCreate method.", exp);
			AppLogger.logError(exp, TAG, "Error occur in onCreate method.");				
			Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT) .show();
			exitScreen();
		}
	}
	
	@Override
	public void onDestroy() {
		// A loading dialog still showing is dismissed so it does not outlive this activity's
		// window.
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		progressDialog = null;
		fax = null;
		faxPrefix = null;
		patientIdentifier = null;
		super.onDestroy();
	}

	/**
	 * Posts the summary request, and the response is deserialized as HubMedicalSummaryResponse.
	 * The loading dialog shown here is dismissed in handleMedicalSummaryResponse on success or in
	 * onError2 on failure.
	 */
	public final void fetchMedicalSummary() {

		AppLogger.log(TAG, "fetchMedicalSummary method called.");
		Map<String, String> mParamsMap = new HashMap<>();

		mParamsMap.put("request_url", ServerConfig.getSessionKey());
		mParamsMap.put("uid", ServerConfig.getUserName());
		mParamsMap.put("access_token", ServerConfig.getDeviceToken());
		// The numeric id is sent as its decimal string; for example, 1234 becomes "1234".
		mParamsMap.put("patientid", Integer.toString(mPatient.getPatientid()));
		mParamsMap.put("refresh", "0");

		HTTPRequestWrapper requestBean = RequestBuilder.buildHubMedicalSummaryRequest(
				mParamsMap, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
		progressDialog = DialogUtils.createLoadingDialog(this, null);
		progressDialog.show();
		new RequestTask(this, this, null, requestBean).execute(HubMedicalSummaryResponse.class);
	}
	
	/**
	 * Finishes the activity and then resets the application's inactivity timer.
	 */
	public final void exitScreen(){
		finish();
		((EmobileApplication)getApplication()).resetInactivityTimer();
	}
	
	/**
	 * Hides the left layout, sets the title, shows the divider, and turns the right-hand text into
	 * the fax button with this activity as listener. It must run before renderViews, which reads
	 * the fax field.
	 */
	public final void setupActionBar(){
		View customActionBarDetail = inflater.inflate(R.layout.custom_actionbar_for_detail, null);
		View leftLayout = customActionBarDetail.findViewById(R.id.leftLayout);
			leftLayout.setVisibility(View.GONE);
		TextView titleText = (TextView) customActionBarDetail.findViewById(R.id.sherlockTitleDetail);
		titleText.setText(R.string.medical_summary);
			View divider = customActionBarDetail.findViewById(R.id.dividerLine111);
			divider.setVisibility(View.VISIBLE);
		fax = (TextView) customActionBarDetail.findViewById(R.id.rightIconText);
		fax.setText(R.string.fax);
		fax.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fax_white, 0, 0, 0);
		fax.setOnClickListener(this);
		AppUtils.setCustomDetailActionBar(customActionBarDetail, this);
	}
	
	@Override
	public void onError2(String errorMsg) {
		AppLogger.log(TAG, "onFailure method called.");
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		if(errorMsg == null){
			errorMsg = "Fail to fetch medical summary";	
		}		
		Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
		AppLogger.log(TAG, errorMsg);
		Log.e(TAG, errorMsg);
		exitScreen();
	}

	@Override
	public void onResult(Object result) {
		// Any RuntimeException while handling the result, whether from the cast or during
		// rendering, goes to onError2(null), which shows the default message and closes the
		// screen.
		try {
			AppLogger.log(TAG, "onSuccess method called.");
			handleMedicalSummaryResponse((HubMedicalSummaryResponse) result);
		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in onSuccess method.");
			Log.e(TAG, "Error occur in onSuccess method.", e);
			onError2(null);
		}
	}
	
	public final void renderViews(HubMedicalSummary hubMedicalSummary) {
		AppLogger.log(TAG, "renderViews method called.");
		setAllergies(hubMedicalSummary);
		// Only the value "1" shows the fax action. Any other value, including null, makes it
		// INVISIBLE, which keeps its space in the bar.
		boolean faxMedSummPermission = "1".equalsIgnoreCase(hubMedicalSummary.getFaxmedsummpermission());
		if (faxMedSummPermission) {
			fax.setVisibility(View.VISIBLE);
		} else {
			fax.setVisibility(View.INVISIBLE);
		}

		addMedicalSummarySections(hubMedicalSummary);
	}

	public final void setAllergies(HubMedicalSummary hubMedicalSummary){
		try {
			TextView patientAllergies = (TextView)findViewById(R.id.patientAllergies);
			// Serialize the summary to check whether an allergy list was sent
			Gson jsonConverter = new Gson();
			String summaryJson = jsonConverter.toJson(hubMedicalSummary);
			JSONObject summaryObject = new JSONObject(summaryJson);
			// Gson leaves out null fields by default, so this key appears only when the allergy
			// list is non-null and its field serializes under that name. Otherwise the plain
			// allergy text is shown, with "N/A" passed to defaultIfEmpty as the fallback.
			if(summaryObject.has("allergyList")){

				ScheduleViewHelper.getInstance().setAllergies(patientAllergies, AppUtils.formatAllergies(hubMedicalSummary.getAllergyList()));
			} else{
				patientAllergies.setText(AppUtils.defaultIfEmpty(hubMedicalSummary.getAllergy(), "N/A"));
			}
		} 
		catch (Exception e) {
			// Errors here are only logged, and the allergy view keeps its previous text.
			AppLogger.logError(e, TAG, "Error occur in setAllergies method.");
		}		
	}

	/**
	 * This helper and the three that follow skip a null section. Their generateView calls take no
	 * activity argument, unlike the sections in addMedicalSummarySections.
	 */
	public final void addPatientEncounters(PatientEncounters patientEncounters, LinearLayout patientHubView) {
		if (patientEncounters != null) {
			patientEncounters.generateView(patientHubView, inflater, this, idViewMap);
		}
	}

	public final void addReminders(Reminders reminders, LinearLayout patientHubView) {
		if (reminders != null) {
			reminders.generateView(patientHubView, inflater, this, idViewMap);
		}
	}

	public final void addReferrals(Referrals referrals, LinearLayout patientHubView) {
		if (referrals != null) {
			referrals.generateView(patientHubView, inflater, this, idViewMap);
		}
	}

	public final void addAudiologySummary(AudiologySummary audiologySummary, LinearLayout patientHubView) {
		if (audiologySummary != null) {
			audiologySummary.generateView(patientHubView, inflater, this, idViewMap);
		}
	}

	/**
	 * Returns true for any non-null intent, whether or not the identifier extra is present.
	 */
	public final boolean loadPatientIdentifier(Intent intent) {
		if(intent == null){
			return false;
		}
		Bundle extras = intent.getExtras();
		patientIdentifier = extras.getParcelable("tag_patient_identifier");
		return true;
	}

	/**
	 * Each present section is given the same container in a fixed order: problems, medicines,
	 * surgicals, hospitalizations, socials, families, OB, GYN, immunizations, vitals, encounters,
	 * reminders, referrals, audiology. Absent sections are skipped.
	 */
	public final void addMedicalSummarySections(HubMedicalSummary hubMedicalSummary) {

		AppLogger.log(TAG, "addMedicalSummarySections method called.");
		LinearLayout patientHubView = (LinearLayout) findViewById(R.id.mainContainer);

		Problems problems = hubMedicalSummary.getProblemsPojo();
		Histories medicalHistoryList = hubMedicalSummary.getHistoriesPojo();

		if (problems != null) {
			// The medical history list has no generateView call of its own here; it is passed into
			// the problems section's builder instead.
			problems.generateView(PatientHubMedicalSummary.this, patientHubView, inflater, medicalHistoryList, this, idViewMap);
		}

		CurrentMedicines currentMedicines = hubMedicalSummary.getCurrentMedicinesPojo();
		if (currentMedicines != null) {
			currentMedicines.generateView(PatientHubMedicalSummary.this, patientHubView, inflater, this, idViewMap);
		}

		Surgicals surgicals = hubMedicalSummary.getSurgicalsPojo();
		if (surgicals != null) {
			surgicals.generateView(PatientHubMedicalSummary.this, patientHubView, inflater, this, idViewMap);
		}
		
		Hospitalizations hspitalizations = hubMedicalSummary.getHospitalizationsPojo();
		if (hspitalizations != null) {
			hspitalizations.generateView(PatientHubMedicalSummary.this, patientHubView, inflater, this, idViewMap);
		}

		Socials socials = hubMedicalSummary.getSocialsPojo();
		if (socials != null) {
			socials.generateView(PatientHubMedicalSummary.this, patientHubView, inflater, this, idViewMap);
		}

		Families families = hubMedicalSummary.getFamiliesPojo();
		if (families != null) {
			families.generateView(PatientHubMedicalSummary.this, patientHubView, inflater, this, idViewMap);
		}

		OBHistorys obHistorys = hubMedicalSummary.getObHistorysPojo();
		if (obHistorys != null) {
			obHistorys.generateView(PatientHubMedicalSummary.this, patientHubView, inflater, this, idViewMap);
		}

		GYNHistorys gynHistorys = hubMedicalSummary.getGynHistorysPojo();
		if (gynHistorys != null) {
			gynHistorys.generateView(PatientHubMedicalSummary.this, patientHubView, inflater, this, idViewMap);
		}

		Immunizations immunizations = hubMedicalSummary.getImmunizationsPojo();
		if (immunizations != null) {
			immunizations.generateView(PatientHubMedicalSummary.this, patientHubView, inflater, this, idViewMap);
		}

		Vitals vitals = hubMedicalSummary.getVitalsPojo();
		if (vitals != null) {
			vitals.generateView(PatientHubMedicalSummary.this, patientHubView, inflater, this, idViewMap);
		}

		PatientEncounters patientEncounters = hubMedicalSummary.getPatientEncountersPojo();
		addPatientEncounters(patientEncounters, patientHubView);		

		Reminders reminders = hubMedicalSummary.getRemindersPojo();
		addReminders(reminders, patientHubView);

		Referrals referrals = hubMedicalSummary.getReferralsPojo();
		addReferrals(referrals, patientHubView);

		AudiologySummary audiologySummary = hubMedicalSummary.getAudiologySummaryPojo();
		addAudiologySummary(audiologySummary, patientHubView);

	}

	/**
	 * This Method handles the patient Medical Summary Response
	 *
	 * @param medicalSummaryResponse HubMedicalSummaryResponse
	 */
	public final void handleMedicalSummaryResponse(HubMedicalSummaryResponse medicalSummaryResponse) {
		AppLogger.log(TAG, "handleGetHubMedicalSummaryAPIResponse method called.");
		String responseStatus = medicalSummaryResponse.getStatus();
		// The status is compared with "success" ignoring case. Any other value, including null,
		// goes to onError2.
		if ("success".equalsIgnoreCase(responseStatus))
		{
			HubMedicalSummary medicalSummary = medicalSummaryResponse.getResponse();
			this.faxPrefix = medicalSummary.getFaxPrefix();
			// Parsing runs before renderViews, which then reads the section getters.
			medicalSummary.parseXmls();
			renderViews(medicalSummary);
			// The dialog is dismissed only after rendering finishes. If rendering throws, onResult
			// routes to onError2, which dismisses it there.
			progressDialog.dismiss();
		} else {
			onError2(null);
		}
	}

}
