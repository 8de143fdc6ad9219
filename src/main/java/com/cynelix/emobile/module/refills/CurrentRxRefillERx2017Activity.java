/*
 * Lists a patient's current medications so the user can either pick one or import a dispensed
 * medication, and returns the choice to the caller as an activity result. onCreate loads the
 * patient identifier, the dispensed medication, the current meds list, a preselected index and a
 * dispensed item id from the intent. It then builds the action bar, the footer, the patient header
 * and one row per medication, and scrolls to the preselected row. A row's Select button sends back
 * "select" with that row's index. The Import button asks for confirmation and sends back "add"
 * with index -1. Any other exit leaves the RESULT_CANCELED set in onCreate.
 */
package com.cynelix.emobile.module.refills;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.core.AppLogger;
import app.patientidentifier.PatientIdentifierBinder;
import app.clinical.format.RxDispenseHelper;
import app.clinical.format.ScheduleViewHelper;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.refills.erx2017.CurrentMed;
import com.cynelix.emobile.pojo.refills.erx2017.MedicationDispensed;

import java.util.ArrayList;
import java.util.List;

public class CurrentRxRefillERx2017Activity extends ParentActivity implements View.OnClickListener {

	public LayoutInflater					inflater;
	public PatientIdentifierDetail			patientIdentifier;
	public List<CurrentMed>				currentMeds;
	public MedicationDispensed				medicationDispensed;
	/**
	 * Row view currently marked selected. Its plain tag holds its Integer list index.
	 */
	public View							selectedView;
	/**
	 * Preselected row index from the intent, -1 for none.
	 */
	public int								selectedIndex		= -1;
	/**
	 * Dispensed item id from the intent; 0 hides the import option.
	 */
	public int								itemId_dispensed	= 0;
	/**
	 * Pixel offset of the preselected row, summed from the heights of the rows above it.
	 */
	public int								scrollRange			= 0;

	public static final String	TAG	= CurrentRxRefillERx2017Activity.class.getSimpleName();

	
	public final void clickOnImportButton() {
		try {
			AppLogger.log(TAG, "clickOnImportButton method called.");
			
			openConfirmImportAlert(medicationDispensed);
			
		} catch (RuntimeException e) {
			showToast(getString(R.string.try_again_message));
			AppLogger.logException(e, TAG, "Error occur in clickOnImportButton method.");
			closeScreen();
		}
			
	}
	
	/**
	 * Exit paths go through here so that the application's PIN dialog flag is reset before
	 * finishing.
	 */
	public final void closeScreen() {
		AppLogger.log(TAG, "closeScreen method called.");
		((EmobileApplication) getApplication()).resetShowPinDialog();
		finish();
	}
		
	public final void handleConfirmImportOKClick(){
		AppLogger.log(TAG, "handleConfirmImportOKClick method called.");
		
		Intent responseIntent = new Intent();
		Bundle bundle = new Bundle();
		// "add" asks the caller to import the dispensed medication, and index -1 marks that no
		// current-med row is involved.
		bundle.putString("current_rx_response", "add");
		bundle.putInt("current_rx_list_selected_index", -1);
		responseIntent.putExtras(bundle);
		
		setResult(RESULT_OK, responseIntent);	
				
		closeScreen();
	}

	
	
	public final void clickOnSelectButton(View v) {
		try {
			AppLogger.log(TAG, "clickOnSelectButton method called.");
			
			// The button's id-keyed tag holds its whole row view, set in fillCurrentMedications,
			// so selection state lives on the row rather than on the button.
			View selectedView = (View) v.getTag(v.getId());
			// Tapping the selected row's button clears it. Tapping another row moves the selection
			// there and clears the previous row.
			if (selectedView.isSelected()) {
				selectedView.setSelected(false);
				this.selectedView.setSelected(false);
			}
			else {
				if (this.selectedView != null) {
					this.selectedView.setSelected(false);
				}
				selectedView.setSelected(true);
				this.selectedView = selectedView;
			}
			
			// Only a row left selected is returned. Toggling a row off shows a toast and keeps the
			// screen open.
			if (!this.selectedView.isSelected()) {
				showToast(getString(R.string.current_medication_not_selected_properly));
			} 
			else {
				handleCurrentMedsSelectClick();
			}
			
		} catch (RuntimeException e) {
			showToast(getString(R.string.try_again_message));
			AppLogger.logException(e, TAG, "Error occur in clickOnSelectButton method.");
			closeScreen();
		}
	}
	
	
	
	
	public final void handleCurrentMedsSelectClick() {
		AppLogger.log(TAG, "handleCurrentMedsSelectClick method called.");
		
		// The row's plain tag is its list position, so selecting the third row returns index 2.
		int selectedIndex = selectedView != null ? ((Integer) selectedView.getTag()).intValue() : -1;
			
		Intent responseIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("current_rx_response", "select");
		bundle.putInt("current_rx_list_selected_index", selectedIndex);
		responseIntent.putExtras(bundle);
		
		setResult(RESULT_OK, responseIntent);	
				
		closeScreen();
	}
	
	
	
	

	/* Setup action bar */
	public final void setupActionBar() {
		// Uses the inflater created in onCreate, so this must run after that assignment.
		View view = inflater.inflate(R.layout.custom_actionbar_for_detail, null);

		((TextView) view.findViewById(R.id.sherlockTitleDetail)).setText(R.string.current_rx);
		view.findViewById(R.id.leftLayout).setVisibility(View.GONE);
		view.findViewById(R.id.dividerLine111).setVisibility(View.VISIBLE);

		AppUtils.setCustomDetailActionBar(view, this);
	}
	
	
	public final void initViews() {
		AppLogger.log(TAG, "initViews method called.");
		
		findViewById(R.id.iBtnInfoHeaderCurrRx).setOnClickListener(this);

		TextView tvFooter = (TextView) findViewById(R.id.tvCurrRxFooterText);
		Button btnImport = (Button) findViewById(R.id.btnImportCurrRx);
		ImageButton btnFooterInfo = (ImageButton) findViewById(R.id.iBtnInfoFooterCurrRx);
		
		//import is offered only with a product code and a dispensed item id
		if (medicationDispensed.getMdProductCode().isEmpty() || "0".equals(medicationDispensed.getMdProductCode()) || itemId_dispensed == 0){
			// The import button and the footer info icon are hidden and lose their listeners
			// together, and the footer switches to the missing-code text.
			btnImport.setOnClickListener(null);
			btnImport.setVisibility(View.GONE);
			tvFooter.setText(R.string.current_rx_ndc_missing_text);
			btnFooterInfo.setOnClickListener(null);
			btnFooterInfo.setVisibility(View.GONE);
		}
		else{
			btnImport.setOnClickListener(this);
			btnImport.setVisibility(View.VISIBLE);
			tvFooter.setText(R.string.current_rx_footer_text);
			btnFooterInfo.setOnClickListener(this);
			btnFooterInfo.setVisibility(View.VISIBLE);
		}
	}

	
	public final void setPatientDemographics() {
		AppLogger.log(TAG, "setPatientDemographics method called.");
		
		try {
			View viewPtIdentifier = findViewById(R.id.viewPtIdentifierCurrentRxRefill2017);
			/* For Identifying View Row as Patient Demographic. */
			PatientIdentifierBinder.getInstance().bindView(viewPtIdentifier, patientIdentifier, false, null);
		}
		catch (RuntimeException ex) {
			// Binding failures are only logged, so the rest of the screen still loads.
			AppLogger.logException(ex, TAG, "Error occur in setPatientDemographics method.");
		}
		
	}
	
	
	/**
	 * Returns false only when the intent or its extras are missing. Absent list and
	 * dispensed-medication keys fall back to an empty list and an empty MedicationDispensed, and
	 * the numeric keys fall back to -1 and 0.
	 */
	public final boolean loadFromIntent(Intent intent) {
		if (intent == null) {
			return false;
		}
		
		Bundle bundle = intent.getExtras();
		
		if (bundle == null) {
			return false;
		}
				
		this.patientIdentifier = bundle.getParcelable("tag_patient_identifier");
		
		selectedIndex = bundle.getInt("current_rx_list_selected_index", -1);
		
		itemId_dispensed = bundle.getInt("itemid_for_dispensed_ndc", 0);

		if (bundle.containsKey("med_dis_from_pharmacy_obj")) {
			medicationDispensed = bundle.getParcelable("med_dis_from_pharmacy_obj");
		} else {
			medicationDispensed = new MedicationDispensed();
		}
			
		if (bundle.containsKey("current_meds_list")) {
			this.currentMeds = bundle.getParcelableArrayList("current_meds_list");
		} else {
			this.currentMeds = new ArrayList<CurrentMed>();
		}
			
		return true;
	}
	
		
	
	public final void showToast(final String text) {
		Toast.makeText(CurrentRxRefillERx2017Activity.this, text, Toast.LENGTH_LONG).show();
	}
	
	

	
	@Override
	public void onClick(View v) {
		try {
			AppLogger.log(TAG, "onClick method called.");
			switch (v.getId()) {
			case R.id.plHubEpresReprescribeButton:
				clickOnSelectButton(v);
				break;
			case R.id.btnImportCurrRx:
				clickOnImportButton();
				break;
			case R.id.iBtnInfoHeaderCurrRx:
				DialogUtils.showDialog(DialogUtils.createConfirmDialog(CurrentRxRefillERx2017Activity.this, getString(R.string.current_rx_header_tooltip), null));
				break;
			case R.id.iBtnInfoFooterCurrRx:
				DialogUtils.showDialog(DialogUtils.createConfirmDialog(CurrentRxRefillERx2017Activity.this, getString(R.string.current_rx_footer_tooltip), null));
				break;
				
			}
		}
		catch (Exception ex) {
			AppLogger.logException(ex, TAG, "Error occur in onClick method.");
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			AppLogger.log(TAG, "onCreate method called.");
			
			setContentView(R.layout.activity_current_rx_refill_erx_2017);
			
			// Loading must come first, because initViews and fillCurrentMedications read the
			// fields it sets.
			if (!loadFromIntent(this.getIntent())) {
				showToast(getString(R.string.try_again_message));
				closeScreen();
				return;
			}

			// The inflater must be set before setupActionBar and fillCurrentMedications, which
			// both inflate with it.
			inflater = LayoutInflater.from(CurrentRxRefillERx2017Activity.this);
			setupActionBar();
			initViews();
			setPatientDemographics();
			fillCurrentMedications(currentMeds);

			// Default result, replaced only by the select or import responses.
			setResult(RESULT_CANCELED);
		}
		catch (Exception e) {
			showToast(getString(R.string.try_again_message));
			AppLogger.logException(e, TAG, "Error occur in onCreate method.");
			closeScreen();
		}
	}

	@Override
	public void onDestroy() {
		this.inflater = null;
		this.patientIdentifier = null;
		this.currentMeds =  null;
		this.selectedView = null;
		
		super.onDestroy();
	}
	
	
	/* fill current medications */
	public final void fillCurrentMedications(List<CurrentMed> currentMeds) {
		AppLogger.log(TAG, "fillUpCurrentMedications method called.");
		
		// With no meds nothing is inflated and the list label is left as laid out.
		if (AppUtils.isNullOrEmpty(currentMeds)) {
			return; //no data to display
		}
		
		final LinearLayout llCurrMeds = (LinearLayout) findViewById(R.id.llCurrMedsLayoutCurrRx);
		
		//clear earlier list view if any
		llCurrMeds.removeAllViews();
		
		findViewById(R.id.tvCurrMedsLblCurrRx).setVisibility(View.VISIBLE);

		TextView tvMedication;
		ImageView imgViewReason;
		Button btnReprescribe;

		boolean items_selected = false;
		
		int index = 0;
		
		for (CurrentMed medication : currentMeds) {

			View view = inflater.inflate(R.layout.patient_hub_eprescription_current_medications_view, null);

			tvMedication = (TextView) view.findViewById(R.id.plHubEpresCurrentMedName);
			tvMedication.setText(RxDispenseHelper.getInstance().emptyIfInvalid(medication.getItemValue()));

			tvMedication = (TextView) view.findViewById(R.id.plHubEpresCurrentMedDetail);
			tvMedication.setText(RxDispenseHelper.getInstance().getCurrentMed(medication));

			llCurrMeds.addView(view);
						
			//now check if we have valid NDC Numbers for the records, if not then show error
			imgViewReason = (ImageView) view.findViewById(R.id.ivNDCMissing);
			setNdcMissingVisibility(medication.getNDCCode(), imgViewReason);
			
			btnReprescribe = (Button) view.findViewById(R.id.plHubEpresReprescribeButton);
			btnReprescribe.setText(R.string.select);
			btnReprescribe.setOnClickListener(this);
			btnReprescribe.setBackgroundColor(ContextCompat.getColor(this, R.color.app_color_blue));
			btnReprescribe.setTextColor(ContextCompat.getColor(this, android.R.color.white));
			// The button carries the medication as its plain tag and its row under its own id as
			// key. clickOnSelectButton reads the row back from that key.
			btnReprescribe.setTag(medication); 
			btnReprescribe.setTag(btnReprescribe.getId(), view);
						
			// The row's plain tag is its index, read back in handleCurrentMedsSelectClick. Its
			// id-keyed tag holds the medication.
			view.setTag(index);
			view.setTag(view.getId(), medication);

			// Marks the preselected row. items_selected then stays true for every later row.
			if (-1 != selectedIndex && selectedIndex == index) {
				view.setSelected(true);
				selectedView = view;
				items_selected = true;
			}
			
			// Heights are added only for rows before the preselected one, because the selected row
			// sets items_selected first. For example, selectedIndex 2 with rows 120 and 80 pixels
			// high gives scrollRange 200, the top of the third row.
			if (-1 != selectedIndex && !items_selected) {
				// The height is read in a posted runnable, because a row that has just been added
				// has not been measured yet.
				view.post(new Runnable() {
					@Override
					public void run() {
						scrollRange += view.getHeight();
					}
				});		
			}
						
			index++;
		}
		
		// After adding all views, scroll to the selected view, if present.
		final ScrollView sv = (ScrollView) findViewById(R.id.svCurrMedsLayoutCurrRx);	
		// The scroll is posted too, so it waits for layout before using scrollRange, and it
		// happens only when a row was preselected.
		if (sv != null && items_selected && llCurrMeds.getChildCount() > 0) {			
			sv.post(new Runnable() {
				@Override
				public void run() {
					sv.setSmoothScrollingEnabled(true);
					sv.scrollTo(0, scrollRange);
				}
			});			
		}
		
	}
	
	public final void setNdcMissingVisibility(String ndcCode, ImageView ndcMissingView) {

		String validNDCCode = AppUtils.defaultIfEmpty(ndcCode, "");
		// An empty code shows the missing-code icon and makes this activity its click listener. A
		// present code hides the icon and removes the listener.
		if (validNDCCode.isEmpty()) {
			ndcMissingView.setVisibility(View.VISIBLE);
			ndcMissingView.setOnClickListener(this);			
		}
		else {
			ndcMissingView.setVisibility(View.GONE);
			ndcMissingView.setOnClickListener(null);
		}		
		
	}
	
	public final void openConfirmImportAlert(MedicationDispensed medication) {
		AppLogger.log(TAG, "openConfirmImportAlert method called.");
		
		// The drug name is built from description, strength and dosage form. It is shown in bold
		// between line breaks with the directions below, written as HTML and converted to a
		// Spanned.
		String medName = RxDispenseHelper.getInstance().appendMissingTerms(medication.getMdDrugDescription(), medication.getMdStrength(), medication.getMdDosageForm());
		
		String message = getString(R.string.confirm_import_message) + "<br><br><b>" + medName + "</b><br><br>" + medication.getMdTake();
			
		Spanned htmlMessage = ScheduleViewHelper.getInstance().toSpanned(message);
		
		// The dialog cannot be cancelled by back or by an outside touch. Only OK leads to the
		// "add" response.
		AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppCompatAlertDialog_Show_Title))
		.setTitle(R.string.confirm_import)
		.setCancelable(false)
		.setMessage(htmlMessage)
		.setPositiveButton(R.string.dialog_ok, (dialog2, which) -> {
			DialogUtils.dismissDialog(dialog2);
			handleConfirmImportOKClick();
		})
		.setNegativeButton(R.string.cancel, (dialog3, which) -> DialogUtils.dismissDialog(dialog3)).create();

		DialogUtils.showDialog(dialog);		
	}
		
}
