/*
 * Shows a popup listing possible duplicate patients and records whether the user chose Yes.
 * onCreate sets the layout first, then fills the header with the patient count, wires the Yes and
 * No buttons, and attaches a DuplicatePatientAdapter to the list. Each of these steps looks views
 * up in that layout, so they must follow setContentView. Yes sets the confirmed flag before
 * dismissing, while No only dismisses, so a caller reads isConfirmed after the dialog closes to
 * learn the choice.
 */
package app.newpatient;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.core.AppLogger;
import app.util.AppUtils;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.newpatient.DuplicatePatient;
import com.cynelix.emobile.view.CustomListView;

import java.util.List;

/**
 * Dialog for showing list of duplicate patient.
 * 
 * 0. Populate dynamic header of the dialog.
 * 1. Initialize the view.
 * 2. populate List data into CustomListView.
 * 
 */
public class DuplicatePatientDialog extends Dialog implements View.OnClickListener {

	public List<DuplicatePatient> patients;
	public CustomListView listView;
	/**
	 * Stays false unless Yes was pressed; onCreate resets it to false each time the dialog is
	 * created.
	 */
	public boolean confirmed = false;
	
	public String TAG = DuplicatePatientDialog.class.getSimpleName();
	
	public DuplicatePatientDialog(Context context, List<DuplicatePatient> patients) {
		super(context, R.style.AppCompatAlertDialog_Hide_Title);
		this.patients = patients;
	}
	
	/**
	 *  Populate dynamic header of the DuplicatePatientDialog value into TextView.
	 */
	public void updateHeader() {
		// The count comes from AppUtils.collectionSize and is passed as a string format argument;
		// for three patients the header resource is formatted with "3".
		String headerText = getContext().getResources().getString(R.string.duplicate_patient_dialog_header,
				Integer.toString(AppUtils.collectionSize(patients)));
		TextView headerView = (TextView) findViewById(R.id.tvDialogHeader);
		headerView.setText(headerText);
	}
	
	/**
	 * Initialize DuplicatePatientDialog's view.
	 */
	public void initViews() {
		listView = (CustomListView)findViewById(R.id.lvDuplicatePatientList);
		findViewById(R.id.btnDialogYes).setOnClickListener(this);
		findViewById(R.id.btnDialogNo).setOnClickListener(this);
	}

	/**
	 * Set an adapter with the duplicate patients on the list view.
	 */
	public void populateList() {
		// A failure while building the adapter is logged and swallowed, leaving the list empty
		// rather than closing the dialog.
		try {
			listView.setAdapter(new DuplicatePatientAdapter(getContext(), patients));
		} catch (Exception ex) {
			Log.e(TAG, "Error occur in setAdapterIntoListView method", ex);
			AppLogger.logException(ex, TAG, "Error occur in setAdapterIntoListView method");
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			AppLogger.log(TAG, "onCreate method called.");

			setContentView(R.layout.dialog_duplicate_patient_list);
			
			updateHeader();
			
			initViews();
			
			populateList();
			
			setConfirmed(false);
		
		} catch (Exception ex) {
			Log.e(TAG, "Error occur in onCreate method", ex);
			AppLogger.logException(ex, TAG, "Error occur in onCreate method");
		}
	}
	
	
	@Override
	public void onClick(View v) {
		try {
			AppLogger.log(TAG, "onClick method called.");

			int id = v.getId();
			// Any other view id is ignored, so the dialog stays open.
			if (R.id.btnDialogYes == id) {
				setConfirmed(true);
				dismiss();
			}  else if (R.id.btnDialogNo == id) {
				dismiss();
			}
		} catch (Exception ex) {
			Log.e(TAG, "Error occur in onClick method", ex);
			AppLogger.logException(ex, TAG, "Error occur in onClick method");
		}
	}


	public boolean isConfirmed() {
		return confirmed;
	}
	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}

}
