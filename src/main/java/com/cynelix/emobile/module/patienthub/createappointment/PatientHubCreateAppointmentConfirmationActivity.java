/*
 * Shows the confirmation screen after an appointment is booked and decides where the user goes
 * next. onCreate fills the labels from intent extras and reads two entry flags. Those flags choose
 * between a "book another" button and a document button; the document button opens scribe or the
 * visit-call screen with a one-item schedule list. Exits report back through result codes:
 * RESULT_OK tells the caller to close, 5121 asks it to offer more slots, and RESULT_CANCELED means
 * setup failed. Every exit path ends in finish plus the application's pin-dialog reset.
 */
package com.cynelix.emobile.module.patienthub.createappointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppLogger;
import app.core.AppState;
import app.patientidentifier.PatientIdentifierBinder;
import app.util.AppUtils;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.module.scribe.ScribeMainActivity;
import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.schedule.Schedule;
import com.cynelix.emobile.soltevan.SolteVanStartCallActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PatientHubCreateAppointmentConfirmationActivity extends ParentActivity implements View.OnClickListener {

    public static final String TAG = PatientHubCreateAppointmentConfirmationActivity.class.getSimpleName();
    /**
     * Set from intent extras in onCreate. It decides which buttons are visible and which result
     * code the back key returns.
     */
    public boolean openedFromH2hCallSummary;
    public boolean openedFromTvPtHub;

    /**
     * Taken from the "tag_patient_identifier" extra, bound into the identifier view, and forwarded
     * unchanged to the scribe and visit-call screens.
     */
    public PatientIdentifierDetail patientIdentifier;
    /**
     * Stays null on the plain booking path. When either entry flag is set, it holds exactly one
     * Schedule from the "encounter_details" extra.
     */
    public List<Schedule> encounterSchedules = null;
    /**
     * Common exit used on almost every path: it finishes the activity and resets the application's
     * pin-dialog flag.
     */
    public final void closeConfirmation() {
        finish();
        ((EmobileApplication) getApplication()).resetShowPinDialog();        
    }
    
    /**
     * Builds the scribe intent from the current user's speech and MModal settings plus the
     * one-item schedule list. The index is always 0 because the list holds a single entry.
     */
    public final void openScribe() {
        AppUser objAppUser = AppState.getInstance().getAppUser();
        
        Intent intentScribe = new Intent(this, ScribeMainActivity.class);
        intentScribe.putExtra("speech_any_where_enable", objAppUser.getSpeech_anywhere_enabled());
        intentScribe.putExtra("mmodal_enable", objAppUser.getMModalEnabled());
        intentScribe.putExtra("scheduleList4SelectedDt", (Serializable)encounterSchedules);
        intentScribe.putExtra("selectedScheduleIndex", 0);
        intentScribe.putExtra("open_from_tv_pt_hub", openedFromTvPtHub);
        intentScribe.putExtra("tag_patient_identifier", patientIdentifier);        
        // Request code 3 is the one onActivityResult watches for, so returning from scribe closes
        // this screen.
        startActivityForResult(intentScribe, 3);
    }

    /** Used to open soltevan screen*/
    public final void openSolteVan() {
        // encounterSchedules.get(0) needs the list filled by onCreate. Any RuntimeException while
        // building or starting the intent is logged, and the screen stays open.
        try {
            Intent intentStartSolteVan = new Intent(this, SolteVanStartCallActivity.class);
            intentStartSolteVan.putExtra("encounter_details", encounterSchedules.get(0));
            intentStartSolteVan.putExtra("tag_patient_identifier", patientIdentifier);
            startActivityForResult(intentStartSolteVan, 3);
        } catch (RuntimeException runTimeException) {
            AppLogger.logException(runTimeException, TAG, "Error while call openStartSolteVanScreen method.");
        }
    }
    
    
    //To handle Document button action
    public final void handleDocumentAction(String sButtonText){
        // A null or empty label becomes "", which never matches the scribe text, so it falls
        // through to the visit-call branch.
        String sDocumentButtonText = AppUtils.defaultIfEmpty(sButtonText, "");
        if(sDocumentButtonText.equalsIgnoreCase(getString(R.string.scribe))){
            openScribe();
        }else { //Start visit case
            openSolteVan();
        }
    }
    public final void showToast(String msg) {
        Toast toast =  Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens use request code 3, so returning from either one closes this screen
        // with RESULT_OK whatever result the child reported.
        if(requestCode == 3){
            setResult(Activity.RESULT_OK);
            closeConfirmation();
        }
    }

    @Override
    public void onBackPressed() {

        // From the call-summary or TV hub entry points, back reports RESULT_OK so the caller
        // closes too. Otherwise it reports 5121, which the search screen treats as "remove the
        // booked slot and keep listing".
        if (openedFromH2hCallSummary || openedFromTvPtHub) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(5121);
        }
        // closeConfirmation runs before super so the pin-dialog reset also happens on back.
        closeConfirmation();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // OK in action bar
        if (v.getId() == R.id.rightIconText) {
            // Same steps as closeConfirmation, written out inline.
            setResult(Activity.RESULT_OK);
            finish();
            ((EmobileApplication) getApplication()).resetShowPinDialog();
            // book another button click
        } else if (v.getId() == R.id.appointmentBookAnotherBtn) {
            // 5121 keeps the search screen open; that screen drops the just-booked slot and
            // redraws its list.
            setResult(5121);
            closeConfirmation();
            // document it
        } else if (v.getId() == R.id.btnDocumentIt) {
        	// On the TV hub path the label set in onCreate (scribe or start visit) picks the
        	// action. On the call-summary path the button always opens scribe.
        	if(openedFromTvPtHub) {
        	    handleDocumentAction(((TextView)v).getText().toString());
        	}else{
        		openScribe();
        	}
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.patient_hub_create_appointment_confirmation_view);

            // custom actionbar
            LayoutInflater inflator = LayoutInflater.from(this);
            View view = inflator.inflate(R.layout.custom_actionbar_for_detail, null);
            view.findViewById(R.id.leftLayout).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.sherlockTitleDetail)).setText(R.string.appointment_booked);
            view.findViewById(R.id.dividerLine111).setVisibility(View.VISIBLE);
            TextView rightText = (TextView) view.findViewById(R.id.rightIconText);
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(R.string.dialog_ok);
            rightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.save_white, 0, 0, 0);
            rightText.setOnClickListener(this);
            AppUtils.setCustomDetailActionBar(view, this);

            Bundle bundle = getIntent().getExtras();
            // no extras: nothing to show
            if (null == bundle) {
                // RESULT_CANCELED makes the search screen show a try-again toast and finish as
                // well.
                setResult(Activity.RESULT_CANCELED);
                showToast(getString(R.string.try_again_message));
                closeConfirmation();
                return;
            }

            ImageButton btnBookAnother = (ImageButton) findViewById(R.id.appointmentBookAnotherBtn);

            String visitDuration = bundle.getString("Duration");
            String visitTime = bundle.getString("Time");
            ((TextView) findViewById(R.id.typeValueTV)).setText(bundle.getString("Type"));
            ((TextView) findViewById(R.id.reasonValueTV)).setText(bundle.getString("Reason"));
            ((TextView) findViewById(R.id.appointmentDateTV)).setText(bundle.getString("Date"));
            ((TextView) findViewById(R.id.appointmentTimeTV)).setText(visitTime);
            ((TextView) findViewById(R.id.appointmentDurationTV)).setText("(" + visitDuration + ")");
            ((TextView) findViewById(R.id.appointmentFacilityTV)).setText(bundle.getString("FacilityName"));

            Button btnDocument = (Button) findViewById(R.id.btnDocumentIt);
            
            openedFromH2hCallSummary = bundle.getBoolean("open_from_h2h_call_summary", false);
            openedFromTvPtHub = bundle.getBoolean("open_from_tv_pt_hub", false);
            // The call-summary flag is tested first, so if both flags are set that branch wins and
            // the label is not changed.
            if (openedFromH2hCallSummary) {

                btnBookAnother.setVisibility(View.GONE);

                btnDocument.setVisibility(View.VISIBLE);
                btnDocument.setOnClickListener(this);

                encounterSchedules = new ArrayList<>();
                encounterSchedules.add((Schedule) bundle.getSerializable("encounter_details"));
            } else if (openedFromTvPtHub) {
                // document button shows either scribe or start visit
                AppUser objAppUser = AppState.getInstance().getAppUser();
                // isScribe is true only when the user's scribe setting equals "yes", ignoring
                // case. AppUtils.isEnabledWithPositiveCount then chooses between the scribe and
                // start-visit labels, and handleDocumentAction later compares against that label.
                boolean isScribe = "yes".equalsIgnoreCase(objAppUser.getScribe_enabled()) ? true : false;
                btnDocument.setText(AppUtils.isEnabledWithPositiveCount(isScribe, objAppUser.getSpeech_anywhere_enabled(),
                        objAppUser.getMModalEnabled()) ? R.string.scribe : R.string.start_visit);

                btnBookAnother.setVisibility(View.GONE);

                btnDocument.setVisibility(View.VISIBLE);
                btnDocument.setOnClickListener(this);

                encounterSchedules = new ArrayList<>();
                encounterSchedules.add((Schedule) bundle.getSerializable("encounter_details"));

            } else {
                // Plain booking flow: no encounter list is built, so only "book another" is wired.
                btnDocument.setVisibility(View.GONE);

                btnBookAnother.setVisibility(View.VISIBLE);
                btnBookAnother.setOnClickListener(this);
            }

            // Read after the branch because every path needs it for the identifier view.
            patientIdentifier = (PatientIdentifierDetail) bundle.getParcelable("tag_patient_identifier");
            PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierHubCreateApptConfirm),
                    patientIdentifier, false, null);
        } catch (Exception ex) {
            // Any failure during setup is logged, reported as RESULT_CANCELED, shown as a
            // try-again toast, and the screen closes.
            AppLogger.logException(ex, TAG, "Error occur in onCreate method.");
            setResult(Activity.RESULT_CANCELED);
            showToast(getString(R.string.try_again_message));
            closeConfirmation();
        }
    }
}
