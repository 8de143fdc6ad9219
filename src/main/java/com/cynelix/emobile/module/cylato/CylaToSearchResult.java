/*
 * Shows a list of patients passed in by the caller and lets the user pick one or add a new
 * patient. onCreate reads the patient list, gender and range text from the intent extras into a
 * ListView. A tap on a row stores the patient in the shared AppState, then either returns
 * RESULT_OK at once when opened from charges or opens PatientHubHome for a result. The header icon
 * opens ChargesNewPatientActivity with the same extras. onActivityResult closes this screen when
 * either child reports RESULT_OK, passing the new-patient result data on to the caller.
 */
package com.cynelix.emobile.module.cylato;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppLogger;
import app.core.AppState;
import app.cylato.PatientSearchAdapter;
import app.util.AppUtils;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.module.charges.ChargesNewPatientActivity;
import com.cynelix.emobile.pojo.cylato.Patient;

import java.util.ArrayList;
import java.util.Map;

public class CylaToSearchResult extends ParentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	public static final String	TAG	= CylaToSearchResult.class.getSimpleName();

	/**
	 * Read from the "GENDER" extra, handed to the list adapter and to PatientHubHome, and cleared
	 * in onDestroy.
	 */
	public String				gender;

	/* Set when this screen was opened from the charges module */
	public boolean				fromCharges;

	/* Setup action bar */
	public final void setupActionBar(View headerView) {
		((TextView) headerView.findViewById(R.id.sherlockTitleDetail)).setText(R.string.patient_lookup);

		headerView.findViewById(R.id.leftLayout).setVisibility(View.GONE);
		headerView.findViewById(R.id.leftDetailText).setVisibility(View.GONE);
		headerView.findViewById(R.id.dividerLine111).setVisibility(View.VISIBLE);

		boolean isButtonVisible = false;

		/* Count map, if available */
		Map<String, ?> mapCount = null;

		// The count map stays null when AppState has no count details loaded, and a null map hides
		// the New Patient button further down.
		AppState appState = AppState.getInstance();

		if (appState.getCountDetails() != null) {
			mapCount = appState.getCountDetails().getCountMap();
		}

		// A type 2 user whose loaded count map has no non-null NewPatient value returns here
		// before the right icon is configured, so no click listener is attached to it. With a null
		// map this check fails and the method goes on to hide the button instead.
		if (appState.getUser() != null && appState.getUser().getUser_type() == 2 && mapCount != null && mapCount.get("NewPatient") == null) {
			return;
		}

		/* New Patient button is shown only when the count map contains NewPatient */
		if (null != mapCount && mapCount.containsKey("NewPatient")) {
			isButtonVisible = true;
		}

		TextView newPatient = (TextView) headerView.findViewById(R.id.rightIconText);
		// The icon replaces any text, and the click is routed to onClick, which matches on
		// rightIconText.
		newPatient.setText("");
		newPatient.setCompoundDrawablesWithIntrinsicBounds(R.drawable.patient_lookup_profile, 0, 0, 0);
		newPatient.setVisibility(isButtonVisible ? View.VISIBLE : View.GONE);
		newPatient.setOnClickListener(this);

	}

	/** On activity result */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//If patient detail activity has selected a patient, then this activity should exit returning result to a caller activity
		if (requestCode == 2350 && resultCode == RESULT_OK) {
			finish();
			((EmobileApplication) getApplication()).resetShowPinDialog();
		} else if (requestCode == 1234 && resultCode == RESULT_OK) {
			// Request 1234 is the new-patient form, and its result data is passed on unchanged to
			// whoever started this screen.
			setResult(RESULT_OK, data);
			finish();
			((EmobileApplication) getApplication()).resetShowPinDialog();
		}
	}

	/** Perform action on click of view. */
	public void onClick(View view) {
		try {
			if (view.getId() == R.id.rightIconText) {

				Intent newPatientForm = new Intent(this, ChargesNewPatientActivity.class);
				// All of this screen's extras, isFromCharges included, are copied to the form so
				// it opens with the same context. Request code 1234 is matched in
				// onActivityResult.
				final Bundle getExtra = getIntent() != null ? getIntent().getExtras() : null;
				if (getExtra != null) {
					newPatientForm.putExtras(getExtra);
				}
				startActivityForResult(newPatientForm, 1234);

			}
		} catch (Exception e) {
			AppLogger.logException(e, TAG, "Error occured in onClick method.");
			Log.e(TAG, "Error occured in onClick method.", e);
		}
	}

	/** On activity create */
	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		AppLogger.log(TAG, "onCreate() method called.");
		try {
			setContentView(R.layout.patient_lookup_search_result);

			LayoutInflater inflator = getLayoutInflater();
			/* Setting content of the page */
			View headerView = inflator.inflate(R.layout.custom_actionbar_for_detail, null);

			/* Setup action bar */
			setupActionBar(headerView);

			AppUtils.setCustomDetailActionBar(headerView, CylaToSearchResult.this);

			Bundle extras = getIntent().getExtras();
			// Without extras there is no list to show, so the screen closes before the ListView is
			// set up.
			if (extras == null) {
				finish();
				return;
			}

			// A missing key reads as false, so by default a tap opens the patient hub rather than
			// returning to charges.
			fromCharges = extras.getBoolean("isFromCharges");

			ListView listView = (ListView) findViewById(R.id.search_resultLV);
			listView.setOnItemClickListener(this);

			ArrayList<Patient> patients = null;
			Bundle patsBundle = extras.getBundle("searchResultBundle");
			if (null != patsBundle && patsBundle.containsKey("searchResultList")) {
				patients = patsBundle.getParcelableArrayList("searchResultList");
			}

			// A missing nested bundle or key leaves an empty list rather than null, so the adapter
			// is always given a list.
			if (null == patients) {
				patients = new ArrayList<Patient>();
			}

			gender = extras.getString("GENDER");
			listView.setAdapter(new PatientSearchAdapter(this, patients, gender));

			((TextView) findViewById(R.id.searchResultRange)).setText(extras.getString("delimited_string"));

		} catch (Exception excp) {
			Log.e(TAG, "Error in onCreate method.", excp);
			AppLogger.logException(excp, TAG, "Error in onCreate method.");
			// Any setup failure shows a retry toast and closes the screen instead of leaving a
			// half-built list.
			Toast.makeText(CylaToSearchResult.this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
			finish();

			((EmobileApplication) getApplication()).resetShowPinDialog();
		}
	}

	/** On activity Destroy */
	@Override
	public void onDestroy() {
		gender = null;
		super.onDestroy();

	}

	/** Stores the selected patient, then returns to charges or opens the patient hub. */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The adapter supplies the Patient for the tapped position, and a null item is only
		// logged.
		Patient item = (Patient) parent.getAdapter().getItem(position);
		AppState appState = AppState.getInstance();
		if (null != item) {
			// The choice is kept in the AppState singleton. The charges result below carries no
			// data of its own.
			appState.setSelectedPatient(item);

			if (fromCharges) {
				setResult(RESULT_OK);
				finish();
				((EmobileApplication) getApplication()).resetShowPinDialog();
			} else {
				Intent showAction = new Intent(this, PatientHubHome.class);
				showAction.putExtra("commingFrom", 1);
				showAction.putExtra("tag_patient_sex", gender);
				// Request 2350 lets onActivityResult close this screen once the hub reports
				// RESULT_OK.
				startActivityForResult(showAction, 2350);
			}
		} else {
			AppLogger.log(TAG, "onItemClick :: Patient object is null.");
			return;
		}
	}

	
}
