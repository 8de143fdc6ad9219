package com.cynelix.emobile.module.scribe.problemlist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppLogger;
import app.mmodal.MModalSpeechHelper;
import app.patientidentifier.PatientIdentifierBinder;
import app.util.AppUtils;
import app.ui.widgets.OnSectionSelectedListener;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.charges.ChargeICDCPT;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.view.ThreeTabSelector;
import com.talmezo.mobile.MMEditingCommand;
import com.talmezo.mobile.MMHelp;
import com.talmezo.mobile.MMHelpEntry;
import com.talmezo.mobile.MMResultObject;
import com.talmezo.mobile.MMSpeechEdit;
import com.talmezo.mobile.MMSpeechEditProtocol;
import com.talmezo.mobile.MMToolbar;
import com.ixnotec.speechanywhere.CommandSet;
import com.ixnotec.speechanywhere.VuiController;
import com.ixnotec.speechanywhere.VuiControllerEventListener;

import java.util.HashMap;

/**
 * Activity used to add Assessment, Treatment and Clinical notes against the selected
 * ICD code from Problem List or Past Diagnosis.
 */
public class AddNotesPLAndPDxActivity extends ParentActivity implements OnClickListener, OnSectionSelectedListener,VuiControllerEventListener, MMSpeechEditProtocol{

	public final String logTag = AddNotesPLAndPDxActivity.class.getSimpleName();

	public TextView tab1TextView,tab2TextView,tab3TextView;

	public EditText assessmentNotesInput;
	public EditText treatmentNotesInput;
	public EditText clinicalNotesInput;

	public ChargeICDCPT selectedCode;
	public PatientIdentifierDetail patientIdentifier;

	public ForegroundColorSpan asteriskSpan = new ForegroundColorSpan(Color.rgb(255, 0, 0));

	public VuiController vuiController;

	// MModal attributes
	public MMSpeechEdit speechEdit = null;
	public RelativeLayout mModalToolbarLayout = null;

	/**
	 * Show or collapse description text
	 */
	public boolean descriptionExpanded=false;
	
	public int selectedTab = -1;

	/**
	 * Add MModal toolbar into layout.
	 */
	public final void addMModalToolBarIntoLayout(){

		try {

			AppLogger.log(logTag, "addMModalToolBarIntoLayout method called.");

			// set layout parameter to scroll view
			View scrollView = findViewById(R.id.svAddNotesPL);
			// Zero height with weight 1 makes the scroll view take only the leftover space, so the
			// toolbar appended below it keeps its full height.
			LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0 /* height */, 1.0f /* weight */);
			scrollView.setLayoutParams(scrollViewParams);

			// get mModal tool bar layout.
			mModalToolbarLayout = (RelativeLayout) MModalSpeechHelper.getToolbarView(this);

			// set layout parameter to mModal bar layout
			RelativeLayout.LayoutParams mModalbarParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, MModalSpeechHelper.getToolbarHeight(this));
			mModalToolbarLayout.setLayoutParams(mModalbarParams);

			// remove the mModal layout from parent layout and add into current layout.
			ViewGroup parent = (ViewGroup) mModalToolbarLayout.getParent();
			// A view that already has a parent cannot be added to another ViewGroup (addView
			// throws), so it is detached first.
			if(parent != null) {
				parent.removeView(mModalToolbarLayout);
			}

			// Add mModal tool bar into main layout at the bottom of layout
			ViewGroup mainLayout = (ViewGroup)findViewById(R.id.llAddPatientToRLMainView);
			// Appended as the last child, so it sits below the scroll view.
			mainLayout.addView(mModalToolbarLayout);

		} catch (Exception e) {
			AppLogger.log(e, logTag, "Error in addMModalToolBarIntoLayout Method");
			Log.e(logTag, "Error in addMModalToolBarIntoLayout method.", e);
		}
	}

	/**
	 * Save notes in current code and send to caller activity.
	 */
	public final void saveNotes(){

		AppLogger.log(logTag, "clickOnSaveNotes method called.");

		// Set notes value into code
		selectedCode.setAssessmentNotes(AppUtils.defaultIfEmpty(assessmentNotesInput.getText().toString(), ""));
		selectedCode.setTreatmentNotes(AppUtils.defaultIfEmpty(treatmentNotesInput.getText().toString(), ""));
		selectedCode.setClinicalNotes(AppUtils.defaultIfEmpty(clinicalNotesInput.getText().toString(), ""));

		// send selected code to problem list activity.
		Intent returnIntent = new Intent();
		Bundle codeBundle = new Bundle();
		codeBundle.putParcelable("selected_code", selectedCode);
		// Echoes the position the caller sent, or -1 when none was sent, so the result carries it
		// back alongside the edited code.
		codeBundle.putInt("selected_code_position", getIntent().getIntExtra("selected_code_position", -1));
		returnIntent.putExtras(codeBundle);
		setResult(RESULT_OK,returnIntent);

		finish();
		((EmobileApplication) getApplication()).resetShowPinDialog();
	}

    /**
     * Simulate the saving of the notes - used by Speech Recognition
     */
    public void performSaveClick() {
        // Goes through the Save button so a spoken save runs the same onClick → saveNotes path as
        // a tap.
        findViewById(R.id.rightIconText).performClick();
    }

    /**
	 * Finish activity process with error.
	 */
	public final void finishWithError() {

		finish();
		((EmobileApplication) getApplication()).resetShowPinDialog();
	}

	/**
	 * Connect MModal speech bar.
	 */
	public final void connectSpeechBar(){

		try {

			AppLogger.log(logTag, "connectWithMModalSpeechBar method called.");

			// create speech edit.
			MMToolbar toolbar = (MMToolbar) mModalToolbarLayout.findViewById(R.id.mmModalToolbarView);

			// attach speech edits
			EditText etAssessmentNote = (EditText)findViewById(R.id.etAssessmentNotes);
			EditText etTreatmentNotes = (EditText)findViewById(R.id.etTreatmentNotes);
			EditText etClinicalNotes = (EditText)findViewById(R.id.etClinicalNotes);
			EditText[] noteEditTexts = { etAssessmentNote, etTreatmentNotes, etClinicalNotes };

			// The tag passed here is the one onDestroy hands to removeGrammar, so both must change
			// together. The command values the grammar returns must match the strings
			// performCommand compares against.
			speechEdit = MModalSpeechHelper.attachSpeechEditsWithGrammar(toolbar, noteEditTexts, "MModal_PLAddNotesCommands"		// Grammar tag name
					, "MModal_PLAddNotesCommands.jsgf"	// Grammar file name
					, getMMHelpCommands()									// MMHelp for speech bar commands.
					, true
					, getApplicationContext());

			// grammarResult on this activity receives recognized commands only through this
			// delegate; onDestroy clears it again.
			speechEdit.delegate = this;

		} catch (Exception e) {
			AppLogger.log(e, logTag, "Error in connectWithMModalSpeechBar Method");
			Log.e(logTag, "Error in connectWithMModalSpeechBar method.", e);
		}
	}

	/**
	 * Method used for MMHelp Commands
	 * @return help object.
	 */
	public final MMHelp getMMHelpCommands(){

		AppLogger.log(logTag, "getMMHelpCommands method called.");

		MMHelp help = new MMHelp();
		help.addEntry(new MMHelpEntry("Save Note", "Save Notes in current code"));
		help.addEntry(new MMHelpEntry("Save Notes", "Save Notes in current code"));
		help.addEntry(new MMHelpEntry("Go to Assessment Note", "Navigate to Assessment Notes input-box."));
		help.addEntry(new MMHelpEntry("Go to Assessment Notes", "Navigate to Assessment Notes input-box."));
		help.addEntry(new MMHelpEntry("Go to Treatment Note", "Navigate to Treatment Notes input-box."));
		help.addEntry(new MMHelpEntry("Go to Treatment Notes", "Navigate to Treatment Notes input-box."));
		help.addEntry(new MMHelpEntry("Go to Clinical Note", "Navigate to Clinical Notes input-box."));
		help.addEntry(new MMHelpEntry("Go to Clinical Notes", "Navigate to Clinical Notes input-box."));
		
		return help;
	}

	/**
	 * Initialize action bar view.
	 */
	public final void initializeActionBar() {
		
		AppLogger.log(logTag, "initializeActionBar method called.");

		// Create object of LayoutInflater
		LayoutInflater inflator = LayoutInflater.from(this);

		// Inflate action bar
		View actionBarView = inflator.inflate(R.layout.custom_actionbar_for_detail, null);

		// set visibility gone for left layout.
		View leftLayout = actionBarView.findViewById(R.id.leftLayout);
		leftLayout.setVisibility(View.GONE);

		// Get title from action bar.
		TextView actionBarTitle = (TextView) actionBarView.findViewById(R.id.sherlockTitleDetail);

		// Set title value.
		actionBarTitle.setText(R.string.add_notes);

		// Get Save Notes button from right text view.
		TextView saveNotes = (TextView) actionBarView.findViewById(R.id.rightIconText);

		// Set Save Notes title.
		saveNotes.setText(R.string.save_notes);

		// make Save Notes button visible
		saveNotes.setVisibility(View.VISIBLE);

		// Set click handler.
		saveNotes.setOnClickListener(this);

		saveNotes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.save_white, 0, 0, 0);

		AppUtils.setCustomDetailActionBar(actionBarView,this);
	}

	/**
	 * Initializes all the views.
	 */
	public final void initializeViews() {
		
		AppLogger.log(logTag, "initializeViews method called.");
		
		// Getting reference of notes Edit Text fields
		assessmentNotesInput = (EditText)findViewById(R.id.etAssessmentNotes);
		treatmentNotesInput = (EditText)findViewById(R.id.etTreatmentNotes);
		clinicalNotesInput = (EditText)findViewById(R.id.etClinicalNotes);

		// Getting the reference of ThreeTabSelector view
		ThreeTabSelector threeTabSelector = (ThreeTabSelector)findViewById(R.id.tsAddNotesPLAndPDx);
		tab1TextView = (TextView)threeTabSelector.findViewById(R.id.tvTab1);
		tab2TextView = (TextView)threeTabSelector.findViewById(R.id.tvTab2);
		tab3TextView = (TextView)threeTabSelector.findViewById(R.id.tvTab3);

		// Set text size of tabs
		tab1TextView.setTextSize(13f);
		tab2TextView.setTextSize(13f);
		tab3TextView.setTextSize(13f);

		// Set tab selector change listener
		threeTabSelector.setOnTabSelectorChangeListener(this);
		
		// Set Patient Identifier info
		PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierAddNotesPLAndPDx), patientIdentifier, false, null);

		// Set ICD Code value
		((TextView)findViewById(R.id.tvIcdCodeAddNotesPL)).setText(AppUtils.defaultIfEmpty(selectedCode.getValue(), ""));
		
		// Show ICD description based on Number of lines
		TextView tvICDDescription = ((TextView)findViewById(R.id.tvIcdDescAddNotesPL));
		tvICDDescription.setText(AppUtils.defaultIfEmpty(selectedCode.getName(), ""));
    	setupExpandableText(tvICDDescription);
		
		// Set existing assessment notes value to the Edit Text field and tab title
		String existingAssessmentNotes = AppUtils.defaultIfEmpty(selectedCode.getAssessmentNotes(), "");
		// Tabs that already hold notes open with the red asterisk; empty ones show the plain
		// title.
		if(!"".equalsIgnoreCase(existingAssessmentNotes)){
			setLabelWithAsterisk(tab1TextView, getString(R.string.assessment_notes_title));
			assessmentNotesInput.setText(existingAssessmentNotes); 
		}else{
			tab1TextView.setText(R.string.assessment_notes_title);
		}

		// Set existing treatment notes value to the Edit Text field and tab title
		String existingTreatmentNotes = AppUtils.defaultIfEmpty(selectedCode.getTreatmentNotes(), "");

		if(!"".equalsIgnoreCase(existingTreatmentNotes)){
			setLabelWithAsterisk(tab2TextView, getString(R.string.treatment_notes_title));
			treatmentNotesInput.setText(existingTreatmentNotes);
		}else{
			tab2TextView.setText(R.string.treatment_notes_title);
		}

		// Set existing clinical notes value to the Edit Text field and tab title
		String existingClinicalNotes = AppUtils.defaultIfEmpty(selectedCode.getClinicalNotes(), "");

		if(!"".equalsIgnoreCase(existingClinicalNotes)){
			setLabelWithAsterisk(tab3TextView, getString(R.string.clinical_notes_title));
			clinicalNotesInput.setText(existingClinicalNotes);
		}else{
			tab3TextView.setText(R.string.clinical_notes_title);
		}

		//Load Assessment notes screen as default view
		clickView(tab1TextView);
	}
	
	/**
	 * Initialize SpeechAnyWhere commands 
	 */
	public final void setupSpeechAnyWhereCommands() {
		AppLogger.log(logTag, "setSpeechAnyWhereCommands call.");
        vuiController.setLanguage("en-US");
        // The command ids below must match the strings checked in performCommand. The spoken
        // phrases mirror the entries in getMMHelpCommands.
        CommandSet pLAddNotes = new CommandSet("PL Add Notes Commands", "PL Add Notes Commands");
         
        pLAddNotes.createCommand("go_to_assessment_note", "Go to Assessment Note", 
        		"Go to Assessment Note", "Navigate to Assessment Notes input-box.");
        pLAddNotes.createCommand("go_to_assessment_notes", "Go to Assessment Notes", 
        		"Go to Assessment Notes", "Navigate to Assessment Notes input-box.");
        
        pLAddNotes.createCommand("go_to_treatment_note", "Go to Treatment Note", 
        		"Go to Treatment Note", "Navigate to Treatment Notes input-box.");
        pLAddNotes.createCommand("go_to_treatment_notes", "Go to Treatment Notes", 
        		"Go to Treatment Notes", "Navigate to Treatment Notes input-box.");
        
        pLAddNotes.createCommand("go_to_clinical_note", "Go to Clinical Note", 
        		"Go to Clinical Note", "Navigate to Clinical Notes input-box.");
        pLAddNotes.createCommand("go_to_clinical_notes", "Go to Clinical Notes", 
        		"Go to Clinical Notes", "Navigate to Clinical Notes input-box.");
        
        pLAddNotes.createCommand("save_note", "Save Note", 
        		"Save Note", "Save Notes in current code");
        pLAddNotes.createCommand("save_notes", "Save Notes", 
        		"Save Notes", "Save Notes in current code");

       
        // Replaces the controller's command sets with this single set.
        vuiController.assignCommandSets(new CommandSet[]{pLAddNotes});
    }

	/**
	 * Reads necessary information from intent object.
	 * @param intent Intent object received from calling activity
	 * @return status whether method executed successfully or not.true on execute successfully else false.
	 */
	public final boolean readValuesFromIntent (Intent intent) {
		AppLogger.log(logTag, "getValuesFromIntent method called.");
		
		// Either a null intent or missing extras is reported as failure; onCreate then shows a
		// toast and finishes.
		if(null == intent) {
			return false;
		}

		Bundle bundle = intent.getExtras();

		if(null == bundle) {
			return false;
		}
		
		// Get Patient Identifier Details from bundle
		patientIdentifier = bundle.getParcelable("tag_patient_identifier");

		// Get Selected Code details from bundle
		selectedCode = bundle.containsKey("selected_code") ? (ChargeICDCPT)bundle.getParcelable("selected_code") : null;

		if(null == selectedCode) {
			return false;
		}
	   
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		try {
			
			AppLogger.log(logTag, "onCreate method called.");
			
			// Get application instance
			EmobileApplication emobileApplication = (EmobileApplication) getApplication();
			String isMModalSpeechBar = emobileApplication.getSpeechBarValue();
			String mModalSpeechBarActive = emobileApplication.getMModalSetting();

			// for SpeechAnywhere VUI
			if ("yes".equalsIgnoreCase(isMModalSpeechBar)){
				
				// The speech layout is required because the VuiController is looked up inside it.
				setContentView(R.layout.activity_add_notes_pl_and_pdx_speechbar_view);
	            //vuiController used for initializing the VUI view.
	            vuiController = (VuiController) findViewById(R.id.vuiControllerAddNotesPLAndPDx);
	            emobileApplication.setVuiController(vuiController);
	            setupSpeechAnyWhereCommands();
	           
			} else if ("yes".equalsIgnoreCase(mModalSpeechBarActive)){
				
				// Set content view
				setContentView(R.layout.activity_add_notes_pl_and_pdx);
				// add Mmodal tool bar into layout.
				addMModalToolBarIntoLayout();
				// set mModal speech edit.
				connectSpeechBar();
				
			} else {
				// Set content view
				setContentView(R.layout.activity_add_notes_pl_and_pdx);
			}
			
			// Read values from Intent
			if(!  readValuesFromIntent(getIntent())){
				Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
				finishWithError();
				return;
			}

			// intialize action bar
			initializeActionBar();

			// initialize views.
			initializeViews();

		} catch (Exception e) {

			AppLogger.log(e, logTag, "Exception in onCreate method.");
			Log.e(logTag, "Exception in onCreate method.", e);
			
			Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
			finishWithError();
		}
	}

	@Override
	public void onDestroy() {

		// Releases the controller set up in onCreate; it stays null when SpeechAnywhere is off.
		if(vuiController != null) {
			vuiController.close();
		}
		vuiController = null;
		tab1TextView = null;
		tab2TextView = null;
		tab3TextView = null;
		assessmentNotesInput = null;
		treatmentNotesInput = null;
		clinicalNotesInput = null;
		asteriskSpan = null;
		patientIdentifier = null;
		selectedCode = null;
		if(null != speechEdit) {
			// Drops the delegate link to this activity before the grammar added in
			// connectSpeechBar is removed.
			speechEdit.delegate = null;
			speechEdit.removeGrammar("MModal_PLAddNotesCommands");
		}
		speechEdit = null;
		mModalToolbarLayout = null;
		super.onDestroy();
	}

	/**
	 * Perform action according to View clicked.
	 * @param view : Object of View clicked.
	 */
	@Override
	public void onClick(View view) {

		AppLogger.log(logTag, "onClick method called.");

		// The Save button is the only view that registers this activity as its click listener.
		if(R.id.rightIconText == view.getId()){
			saveNotes();
		}
	}

	/**
	 * Set the tab title followed by a red asterisk.
	 * @param textView tab view to update
	 * @param value tab title
	 */
	public final void setLabelWithAsterisk(TextView textView, String value){

		// Example: "Notes" becomes "Notes *" (length 7), and the span colours only index 6, the
		// asterisk.
		String labelName = value + " *";

		SpannableStringBuilder changedStr = new SpannableStringBuilder( labelName );

		changedStr.setSpan(asteriskSpan, labelName.length() -1, labelName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		textView.setText(changedStr);
	}

	/**
	 * This method is called when user selects a tab.
	 */
	@Override
	public void onSectionSelected(int sectionNumber) {
		showSelectedTab(sectionNumber);
	}

	/**
	 * Update the asterisk visibility for previously selected tab.
	 * @param selectedTab : Previously selected tab index.
	 */
	public final void updateAsteriskForTab(int selectedTab){

		try {
			// Indexes 0, 1 and 2 map to the assessment, treatment and clinical tabs; any other
			// value changes nothing.
			if(0 == selectedTab){
				if(!"".equals(AppUtils.defaultIfEmpty(assessmentNotesInput.getText().toString(), "")))
					setLabelWithAsterisk(tab1TextView, getString(R.string.assessment_notes_title));
				else
					tab1TextView.setText(R.string.assessment_notes_title);

			} else if(1 == selectedTab){
				if(!"".equals(AppUtils.defaultIfEmpty(treatmentNotesInput.getText().toString(), "")))
					setLabelWithAsterisk(tab2TextView, getString(R.string.treatment_notes_title));
				else
					tab2TextView.setText(R.string.treatment_notes_title);
			} else if(2 == selectedTab){
				if(!"".equals(AppUtils.defaultIfEmpty(clinicalNotesInput.getText().toString(), ""))){
					setLabelWithAsterisk(tab3TextView, getString(R.string.clinical_notes_title));
				}
				else
					tab3TextView.setText(R.string.clinical_notes_title);
			}

		} catch (Exception e) {
			Log.e(logTag, "Error occur in checkForAddedNotesAndShowAsterisk method", e);
			AppLogger.log(e, logTag, "Error occur in checkForAddedNotesAndShowAsterisk method");
		}
	}

	/**
	 * Shows appropriate layout based on selected tab.
	 * 
	 * @param currentSelectedTab Selected tab, 0 for Assessment Notes, 1 for Treatment Notes, 2 for Clinical Notes 
	 */
	public final void showSelectedTab(int currentSelectedTab){

		try {

			if(0 == currentSelectedTab){

				treatmentNotesInput.setVisibility(View.GONE);
				clinicalNotesInput.setVisibility(View.GONE);
				assessmentNotesInput.setVisibility(View.VISIBLE);

				assessmentNotesInput.requestFocus();
				// Places the cursor after the existing text so dictation or typing continues at
				// the end.
				assessmentNotesInput.setSelection(assessmentNotesInput.getText().length());

			} else if(1 == currentSelectedTab){

				assessmentNotesInput.setVisibility(View.GONE);
				clinicalNotesInput.setVisibility(View.GONE);
				treatmentNotesInput.setVisibility(View.VISIBLE);

				treatmentNotesInput.requestFocus();
				treatmentNotesInput.setSelection(treatmentNotesInput.getText().length());
			} else if(2 == currentSelectedTab){

				assessmentNotesInput.setVisibility(View.GONE);
				treatmentNotesInput.setVisibility(View.GONE);
				clinicalNotesInput.setVisibility(View.VISIBLE);

				clinicalNotesInput.requestFocus();
				clinicalNotesInput.setSelection(clinicalNotesInput.getText().length());
			}

			// Runs before selectedTab is updated, so it refreshes the asterisk of the tab being
			// left, based on that tab's current text. On the first call selectedTab is still -1,
			// which matches no branch and changes nothing.
			updateAsteriskForTab(selectedTab);
			selectedTab = currentSelectedTab;
			
			// Re-syncs the SpeechAnywhere fields after visibility changes, and only when that bar
			// is active and its controller exists.
			if ("yes".equalsIgnoreCase(((EmobileApplication) getApplication()).getSpeechBarValue()) && vuiController != null) {
				//to synchronize vui- control fields again so as to update in edit view.
				vuiController.synchronize();
			}
		} catch (RuntimeException e) {
			Log.e(logTag, "Error occur in showSelectedTabEditText method", e);
			AppLogger.log(e, logTag, "Error occur in showSelectedTabEditText method");
		}
	}

	/**
	 * Execute the command which got from speech command response
	 * @param currentCommand : Command (in String)
	 */
	public boolean performCommand(String currentCommand){

		try {
			// If command is null or empty then return false
			if("".equals(AppUtils.defaultIfEmpty(currentCommand, "")))
				return false;

			//for Assessment notes
			if("go_to_assessment_note".equalsIgnoreCase(currentCommand) 
					||"go_to_assessment_notes".equalsIgnoreCase(currentCommand)){
				clickView(tab1TextView);
				return true;
			}

			//for Treatment notes
			if("go_to_treatment_note".equalsIgnoreCase(currentCommand) 
					||"go_to_treatment_notes".equalsIgnoreCase(currentCommand)){
				clickView(tab2TextView);
				return true;
			}

			//for Clinical notes
			if("go_to_clinical_note".equalsIgnoreCase(currentCommand) 
					||"go_to_clinical_notes".equalsIgnoreCase(currentCommand)){
				clickView(tab3TextView);
				return true;
			}

			//for Save notes
			if("save_note".equalsIgnoreCase(currentCommand) 
					||"save_notes".equalsIgnoreCase(currentCommand)){
                performSaveClick();
				return true;
			}

		} catch (RuntimeException e) {
			AppLogger.log(e, logTag, "Error occur in performCommandExecution() method");
			Log.e(logTag, "Error occur in performCommandExecution() method", e);
		}
 
		// Also reached for unrecognized commands and after a caught exception.
		return false;
	}

	@Override
	public void grammarResult(MMResultObject result, String grammarTag,String ruleTag) {

		try {

			AppLogger.log(logTag, "grammarResult() method call start.");
			String currentCommand = null;
			if(result != null) {
				// The command id is read from the "$value" entry of the result; a null result
				// leads to an empty command, which performCommand rejects.
				currentCommand  = result.getStringValueFromJsonDetail("$value");
			}
			
			AppLogger.log(logTag, "grammarResult() :: Command: "+currentCommand);
			performCommand(AppUtils.defaultIfEmpty(currentCommand, ""));
			AppLogger.log(logTag, "grammarResult() method call end.");
			
		} catch (RuntimeException e) {
			AppLogger.log(e, logTag, "Error occur in grammarResult() method");
			Log.e(logTag, "Error occur in grammarResult() method", e);
		}
	}

	@Override
	public void onCommandRecognized(String command, String currentCommandSet,
			String spokenUtterance, HashMap<String, String> arguments) {

		AppLogger.log(logTag, "onCommandRecognized() method call start.");
		
		AppLogger.log(logTag, "onCommandRecognized() :: Command: "+command);
		// SpeechAnywhere ids share the same dispatch as MModal results; the set name, utterance
		// and arguments are not used.
		performCommand(AppUtils.defaultIfEmpty(command, ""));
		AppLogger.log(logTag, "onCommandRecognized() method call end.");

	}

	
    /**
     * Proxy method to simulate the click of the supplied view - used by speech recognition.
     *
     * @param view Reference to control to invoke attached onClickEvent.
     */
    public void clickView(View view) {
        view.performClick();
    }

    /**
     * Adds the ability to expand and collapse the ICD Description on-tap.
     * @param textView TextView for description ICD
     */
    public final void setupExpandableText(final TextView textView) {
        if (textView != null) {
            try {
                // Posted so it runs after layout. Before the first layout pass getLineCount() is
                // not yet measured, and multi-line descriptions would not become collapsible.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        int lineCount = textView.getLineCount();
                        // Only descriptions that wrap become tappable; a one-line description
                        // keeps its default behaviour.
                        if (lineCount > 1) {
                            textView.setClickable(true);
                            textView.setMaxLines(1);
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                            textView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (descriptionExpanded) {
                                        descriptionExpanded = false;
                                        textView.setMaxLines(1);
                                        textView.setEllipsize(TextUtils.TruncateAt.END);
                                    } else {
                                        descriptionExpanded = true;
                                        // Expands back to the line count measured on the first
                                        // layout, not to a fresh measurement.
                                        textView.setMaxLines(lineCount);
                                        textView.setEllipsize(null);
                                    }
                                }
                            });
                        }
                    }
                });
            } catch (RuntimeException e) {
                AppLogger.log(e, logTag, "Error occur in showMoreText method.");
                Log.e(logTag, "Error occur in showMoreText method.", e);
            }
        }
    }


	// *** Speech callbacks that need no handling here ***

	@Override
	public void onProcessingStarted() {}

	@Override
	public void onProcessingStarted(View sender) {}

	@Override
	public void onProcessingFinished() {}

	@Override
	public void onProcessingFinished(View sender) {}

	@Override
	public void lostRecognizerConnection() {}

	@Override
	public void fallingBackToLocalRecognizer() {}

	@Override
	public void fallingBackToRemoteRecognizer() {}

	@Override
	public void failedToLoadRecognizer() {}

	@Override
	public void recognizerDone() {}

	@Override
	public void downloadingRecognizer() {}

	@Override
	public void localRecognizerAvailable() {}

	@Override
	public void recordingStarted() {}

	@Override
	public void recognizerDownloaded() {}

	@Override
	public void selectDictationField(String value) {}

	@Override
	public void remoteSessionCanceled() {}

	@Override
	public void newSessionId(String value) {}

	@Override
	public void fallingBackToLocalRecognizerUnavailable() {}

	@Override
	public void recordingStopped() {}

	@Override
	public void networkRestored() {}

	@Override
	public void networkDown() {}

	@Override
	public void recognizerActive() {}

	@Override
	public void recognizerReady() {}

	@Override
	public void audioRouteChangedTo(String value) {}

	@Override
	public void canceledDownloadFor(String downloadName) {}

	@Override
	public void remoteFailingOver() {}

	@Override
	public void executedEditingCommand(MMEditingCommand command, String value) {}
}
