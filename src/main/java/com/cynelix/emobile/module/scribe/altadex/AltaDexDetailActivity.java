/*
 * Shows one scribe history log chosen on the list screen: its time range as the title, the patient
 * identifier, and the note formatted for the encounter's visit type. onCreate reads the log from
 * the intent and stops at once without it; otherwise it builds the action bar and the note view
 * and sets CANCELED as the default result. The merge button in the action bar is the only way to
 * send the note back: onClick calls returnScribeNote, which sets OK with the note and the
 * encounter id and closes the screen.
 */
package com.cynelix.emobile.module.scribe.altadex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppLogger;
import app.clinical.format.ScheduleViewHelper;
import app.patientidentifier.PatientIdentifierBinder;
import app.util.AppUtils;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.scribe.altadex.AltaDexLogs;
import com.cynelix.emobile.utilities.DateHelper;

/**
 * Handles its own clicks; the only view this code registers it on is the merge button.
 */
public class AltaDexDetailActivity extends ParentActivity implements View.OnClickListener {

    public final String TAG = AltaDexDetailActivity.class.getSimpleName();

    /**
     * The selected log, which is never null once onCreate gets past getValuesFromIntent.
     */
    public AltaDexLogs altaDexLogs;
    public String visitType;
    public PatientIdentifierDetail patientIdentifier;

    /**
     * Returns the selected scribe note to the calling activity and finishes.
     */
    public final void returnScribeNote() {
        // The encounter id is copied from the incoming intent, and the note is added through a
        // Bundle under "scribe_history_note"; AltaDexActivity passes this intent on to its own
        // caller.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtra("patientEncounterId",
                getIntent().getStringExtra("patientEncounterId"));

        bundle.putString("scribe_history_note", altaDexLogs.getScribeNote());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finishActivity();
    }

    /**
     * Finishes the activity and notifies the application.
     */
    public final void finishActivity() {
        finish();
        ((EmobileApplication) getApplication()).resetShowPinDialog();
    }

    /**
     * Method to initialize action bar.
     */
    public final void initializeActionBar() {
        try {
            AppLogger.debug(TAG, "initializeActionBar method called.");
            // Setting Action Bar
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View actionBar = layoutInflater
                    .inflate(R.layout.custom_actionbar_for_detail, null);
            // The left part of the layout is hidden; the title set next is the log's time range,
            // formatted with FORMAT_15 and FORMAT_17 and with the log's isUtcTime flag passed
            // along.
            actionBar.findViewById(R.id.leftLayout).setVisibility(View.GONE);
            ((TextView) actionBar.findViewById(R.id.sherlockTitleDetail))
                    .setText(AppUtils.formatDateRange(altaDexLogs.getTime(),
                            altaDexLogs.isUtcTime(),
                            DateHelper.ECWDATEFORMATS.FORMAT_15,
                            DateHelper.ECWDATEFORMATS.FORMAT_17));



            //adding divider between icons
            actionBar.findViewById(R.id.dividerLine111).setVisibility(View.VISIBLE);

            // rightIconText becomes the merge button; onClick checks this same id, so the two must
            // stay in step.
            TextView mergeButton = ((TextView) actionBar.findViewById(R.id.rightIconText));
            mergeButton.setText(R.string.merge_to_scribe);
            mergeButton.setVisibility(View.VISIBLE);
            mergeButton.setOnClickListener(this);

            AppUtils.setCustomDetailActionBar(actionBar, this);
        } catch (Exception e) {
            Log.e(TAG, "Error occur in initializeActionBar method", e);
            AppLogger.logException(e, TAG, "Error occur in initializeActionBar method");

        }
    }






    /**
     * Initializing views.
     */
    public final void initializeViews() {
        try {
            AppLogger.debug(TAG, "initializeViews method called.");

            // The identifier may be null when the list screen had none.
            PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierAltaDexDetail), patientIdentifier, false, null);
            TextView tvScribeNote = (TextView) this.findViewById(R.id.tvAltaDexDetail);
            // The note is formatted for the visit type, which is "" when the caller sent none,
            // using the colour parsed from the hex string.
            CharSequence formattedScribeNote = ScheduleViewHelper.getInstance().getFormattedScribeNote(visitType, altaDexLogs.getScribeNote(), Color.parseColor("#828282"));
            tvScribeNote.setText(formattedScribeNote);


        } catch (Exception e) {
            Log.e(TAG, "Error occur in initializeViews method", e);
            AppLogger.logException(e, TAG, "Error occur in initializeViews method");
        }
    }

    /**
     * Method to get values from intent.
     *
     * @param intent Instance of Intent.
     * @return Value true if capable to read data from intent otherwise false.
     */
    public final boolean getValuesFromIntent(Intent intent) {
        try {
            AppLogger.debug(TAG, "getValuesFromIntent method called.");
            if (intent == null) {
                return false;
            }

            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return false;
            }

            // Only the log is required: a missing visit type becomes "" and a missing identifier
            // stays null.
            visitType = bundle.getString("encounter_visit_type", "");
            altaDexLogs = (AltaDexLogs) bundle
                    .getParcelable("selected_scribe_history");
            patientIdentifier = bundle.getParcelable("tag_patient_identifier");

            return altaDexLogs != null;
        } catch (RuntimeException e) {
            Log.e(TAG, "Error occur in getValuesFromIntent method", e);
            AppLogger.logException(e, TAG, "Error occur in getValuesFromIntent method");
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            AppLogger.debug(TAG, "onClick method called.");
            // Clicks from any other view do nothing.
            if (R.id.rightIconText == v.getId()) {
                returnScribeNote();
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Error occur in onClick method", e);
            AppLogger.logException(e, TAG, "Error occur in onClick method");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_scribe_history_detail);
            // finishActivity does not end onCreate, so return before the views are built without
            // a log.
            if (!getValuesFromIntent(getIntent())) {
                Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
                finishActivity();
                return;
            }
            initializeActionBar();
            initializeViews();
            // CANCELED is the default, so leaving without merging reports no note, and
            // AltaDexActivity forwards only OK results.
            setResult(RESULT_CANCELED);
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error occur in onCreate method.");
            Log.e(TAG, "Error occur in onCreate method.", e);
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            finishActivity();
        }
    }

    @Override
    public void onDestroy() {
        altaDexLogs = null;
        visitType = null;
        patientIdentifier = null;
        super.onDestroy();
    }
}
