package com.cynelix.emobile.h2h;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.AppLogger;
import app.core.AppState;
import app.h2h.H2HHelper;
import app.patientidentifier.PatientIdentifierBinder;
import app.util.AppUtils;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.module.patienthub.createappointment.PatientHubCreateAppointment;
import com.cynelix.emobile.module.patienthub.newtelencounters.PatientHubNewTelEncounters;
import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.h2h.H2HCallParam;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;

/**
 * Call summary screen for health2</br>
 * Used to show call summary details for health2</br>
 * User can create new appointment or new telephonic encounter for relative or patient.</br>
 */
public class H2HCallSummaryActivity extends ParentActivity implements View.OnClickListener {
	
	/** Class name **/
	public static final String simpleClassName = H2HCallSummaryActivity.class.getSimpleName();
	
	/** Relative text view **/
	public TextView relativeNameView; 
	
	/** Call duration text view **/
	public TextView callDurationView;
	
	/** Do it later text view **/
	public TextView doItLaterView;
	
	/** Create new appointment button **/
	public Button createAppointmentButton;
	
	/** Create tel encounter button **/
	public Button createTelEncButton;
	
	/** Patient gender value **/
	public String patientSex;
	
	/** Patient DOB value **/
	public String patientDob;
	
	/** Web enabled value passed on to the tel encounter screen. **/
	public int webEnabled = 0;	
	
	/** Call details **/
	public H2HCallParam callDetails;
	
	/** Flag for checking weather appointment creation is accessible or not. **/
	public boolean newAppointmentAccessible;
	
	/** Flag for checking weather tel encounter creation is accessible or not. **/
	public boolean newTelEncAccessible;
	
	/** Patient Identifier value **/
	public PatientIdentifierDetail patientIdentifier;
	
	/**
	 * ---------------- Life cycle methods -----------------
	 */
	
	/** 
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: intent values are read first because initializeViews uses the two access
		// flags, and views are bound before setValuesIntoViews fills them. An exception skips
		// every later step but leaves the screen open.
		try {
			AppLogger.log(simpleClassName, "onCreate method called.");
			
			/** Set content view **/
			setContentView(R.layout.activity_h2h_call_summary);
			
			/* Set values from intent */
			setValuesFromIntent(getIntent());
			
			/** Set custom action bar **/
			setCustomActionbar();
			
			/** Initialized views **/
			initializeViews();

			/** Set values into views **/
			setValuesIntoViews();
		} catch (Exception e) {
			Log.e(simpleClassName, "Error occur in onCreate method.", e);
			AppLogger.logException(e, simpleClassName, "Error occur in onCreate method.");
		}
	}
	
	/**
	 * Calls when this activity is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// References are cleared after the base class has finished tearing down the activity.
		patientSex = null;
		patientDob = null;
		relativeNameView = null; 
		callDurationView = null;
		doItLaterView = null;
		createAppointmentButton = null;
		createTelEncButton = null;
		callDetails = null;
		patientIdentifier = null;
	}
	
	/**
	 * ---------------- Other methods --------------------
	 */

	/**
	 * Result callback for startActivityForResult method
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both create screens are started with request code 1001, so returning from either one
		// closes this summary whatever the result code, including a cancel.
		if(requestCode == 1001){
			exitCallSummary();
		}
	}
	
	/** 
	 * Performs actions when click on any view.
	 */
	@Override
	public void onClick(View clickedView) {
		// Only views that were given this listener reach here. Hidden buttons never do.
		switch (clickedView.getId()) {
			case R.id.btnCreateAppointmentSummary:
				createNewAppointment();
				break;
			case R.id.btnCreateTelEncSummary:
				createNewTelEncounter();
				break;
			case R.id.tvDoItLaterSummary:
				exitCallSummary();
				break;
		}
		
	}

	/**
	 * Sets custom action bar.
	 */
	public final void setCustomActionbar() {
		AppLogger.log(simpleClassName, "setCustomActionbar method called.");

		View mCustomView = getLayoutInflater().inflate(R.layout.custom_actionbar_detail_save, null);
		
		//Hide save button in case of view detail screens.
		mCustomView.findViewById(R.id.saveLayout).setVisibility(View.GONE);
		
		/** Done button **/
		((TextView)mCustomView.findViewById(R.id.tvRightDetailText)).setText(R.string.done);
		
		/** Set title **/
		TextView titleTextView = ((TextView)mCustomView.findViewById(R.id.sherlockTitleDetail));
		titleTextView.setText(R.string.call_summary);
		// The cast assumes the title's parent in the action bar layout is a RelativeLayout. A
		// ClassCastException here goes to the catch in onCreate, so views and values are never set
		// up.
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams)titleTextView.getLayoutParams();
		titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Places the title right of the back button and centres it vertically.
		titleParams.addRule(RelativeLayout.RIGHT_OF,R.id.layoutBackButton);
		titleTextView.setLayoutParams(titleParams);
		
		AppUtils.setCustomDetailActionBar(mCustomView,this);
    			
	}
	
	/**
	 * Initialized all views for this screen.
	 */
	public final void initializeViews(){
		try {
			AppLogger.log(simpleClassName, "initializeViews method called.");
			
			/** Relative name text view **/
			relativeNameView = (TextView)findViewById(R.id.tvRelativeNameSummary);
			
			/** Call duration text view **/
			callDurationView = (TextView)findViewById(R.id.tvCallDurationSummary);
			
			/** Do it later text view **/
			doItLaterView = (TextView)findViewById(R.id.tvDoItLaterSummary);
			
			/** Create appointment button **/
			createAppointmentButton = (Button)findViewById(R.id.btnCreateAppointmentSummary);
			
			/** Create tel encounter button **/
			createTelEncButton = (Button)findViewById(R.id.btnCreateTelEncSummary);
			
			// Hidden by default. setValuesIntoViews shows them only for a call managed by someone
			// other than the patient.
			relativeNameView.setVisibility(View.GONE);
			findViewById(R.id.tvRegardingPatient).setVisibility(View.GONE);
			
			/** Register click listeners **/
			doItLaterView.setOnClickListener(this);

			// The appointment button needs the hub flag, user type 1, and either scribe set to
			// "Yes" (any case) or both speech flags non-zero. If there is no session user, the
			// appointment button is hidden.
			boolean isScribeEnabled = false;
			
			/** Logged in user detail **/
            AppUser loggedInUser = AppState.getInstance().getAppUser();
            
            /** Scribe enable or not **/
    		isScribeEnabled = loggedInUser != null && "Yes".equalsIgnoreCase(loggedInUser.getScribe_enabled());
			
			/**
			 * Create new appointment is accessible then show create new appointment button otherwise hide.
			 */
			if (newAppointmentAccessible && loggedInUser != null && 1 == loggedInUser.getUser_type() && (isScribeEnabled
					|| (loggedInUser.getSpeech_anywhere_enabled() != 0 && loggedInUser.getMModalEnabled() != 0))) {
				
				/** Register click listeners **/
				createAppointmentButton.setOnClickListener(this);
			} else {
				// The button is hidden, not just left without a listener, so the user never sees
				// an action that does nothing.
				createAppointmentButton.setVisibility(View.GONE);
			}
			
			/**
			 * Create new tel encounter is accessible then show create new tel encounter button otherwise hide.
			 */
			if (!newTelEncAccessible) {
				createTelEncButton.setVisibility(View.GONE);
			} else {
				
				/** Register click listeners **/
				createTelEncButton.setOnClickListener(this);
			}
		} catch (Exception e) {
			Log.e(simpleClassName, "Error occur in initializeViews method.", e);
			AppLogger.logException(e, simpleClassName, "Error occur in initializeViews method.");
		}
	}
	
	/**
	 * Set values into views.
	 */
	public final void setValuesIntoViews(){
		AppLogger.log(simpleClassName, "setValuesIntoViews method called.");
		// Without call details, the relative name stays hidden and the duration is formatted from
		// 0.
		if(callDetails != null){
			// The relative name and the "regarding patient" label appear only when the patient and
			// managing ids differ. Otherwise the hidden state set in initializeViews stays.
			if(callDetails.getPatientHealowId() != callDetails.getManagedHealowId()){
				
				/** Set relative name **/
				relativeNameView.setText(AppUtils.toTitleCase(callDetails.getManagedByName()));
				relativeNameView.setVisibility(View.VISIBLE);
				findViewById(R.id.tvRegardingPatient).setVisibility(View.VISIBLE);
			}
		}
		
		//display patient identifier
		PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierH2hCallSummary), patientIdentifier, false, null);
		
		/** Set call duration **/
		callDurationView.setText(H2HHelper.formatDurationText(callDetails!=null?callDetails.getCallDuration():0));
	}
	
	/**
	 * Set values from intent. 
	 * @param intent
	 */
	public final void setValuesFromIntent(Intent intent){
		AppLogger.log(simpleClassName, "setValuesFromIntent method called.");
		Bundle bundle = null;
		
		/** get values from bundle **/
		if(intent != null) {
			bundle = intent.getExtras(); 
		}
		// With no extras, every field keeps its default: both flags false (both buttons hidden),
		// webEnabled 0, and sex, DOB and call details null.
		if(bundle !=null){
			/** Get patient sex **/
			patientSex = bundle.containsKey("tag_patient_sex") ? bundle.getString("tag_patient_sex") : "";
			
			/** Get patient DOB **/
			patientDob = bundle.containsKey("tag_patient_dob") ? bundle.getString("tag_patient_dob") : "";
			// Both default to false, so a caller must grant each action explicitly for its button
			// to show.
			newAppointmentAccessible = bundle.getBoolean("hub_new_appointment_accessible", false);
			newTelEncAccessible = bundle.getBoolean("hub_new_tel_enc_accessible", false);
			
			/** Get call details **/
			callDetails = bundle.containsKey("call_details") ? (H2HCallParam)bundle.getParcelable("call_details") : null;
			
			// Defaults to 0 when absent and is passed unchanged to the tel encounter screen.
			webEnabled = bundle.containsKey("WebEnabled") ? bundle.getInt("WebEnabled") : 0;
			
			/** Get patient identifier **/
			patientIdentifier = (PatientIdentifierDetail)bundle.getParcelable("tag_patient_identifier");
			
		}		
	}
	
	/** Start new appointment screen **/
	public final void createNewAppointment(){
		AppLogger.log(simpleClassName, "createNewAppointment method called.");
		// Request code 1001 ties the result back to onActivityResult, which then closes this
		// screen.
		Intent createAppointmentIntent = new Intent(this, PatientHubCreateAppointment.class);
		/** Set patient sex **/
		createAppointmentIntent.putExtra("tag_patient_sex",patientSex);
		
		/** Set patient dob **/
		createAppointmentIntent.putExtra("tag_patient_dob", patientDob);
		
		// Tells the appointment screen it was opened from the call summary.
		createAppointmentIntent.putExtra("open_from_h2h_call_summary", true);
		
		/** Set patient identifier **/
		createAppointmentIntent.putExtra("tag_patient_identifier", patientIdentifier);
		
		/** Start activity for result **/
		startActivityForResult(createAppointmentIntent, 1001);
	}
	
	/** Start new telephonic encounter screen **/
	public final void createNewTelEncounter(){
		AppLogger.log(simpleClassName, "createNewTelEncounter method called.");
		Intent createTelEncIntent = new Intent(this, PatientHubNewTelEncounters.class);
		/** Set patient sex **/
		createTelEncIntent.putExtra("tag_patient_sex",patientSex);
		
		/** Set patient dob **/
		createTelEncIntent.putExtra("tag_patient_dob", patientDob);
		
		/** Add WebEnabled indicator **/
		createTelEncIntent.putExtra("WebEnabled", webEnabled);
		
		// Tells the tel encounter screen it was opened from the call summary.
		createTelEncIntent.putExtra("open_from_h2h_call_summary", true);
		
		/** Set patient identifier **/
		createTelEncIntent.putExtra("tag_patient_identifier", patientIdentifier);
		
		/** Start activity for result **/
		startActivityForResult(createTelEncIntent, 1001);
	}
	
	/** Finish activity and reset lock screen flag **/
	public final void exitCallSummary(){
		/** Finish current screen **/
		finish();
		
		/** Reset lock screen flag **/
		(((EmobileApplication)this.getApplication())).resetShowPinDialog();
	}
}
