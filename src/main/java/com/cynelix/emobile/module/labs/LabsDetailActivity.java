/*
 * Shows one lab result, lets the user add notes, reassign or mark it addressed, and saves the
 * changes to the server. onCreate reads the lab id from the intent and posts getLabDetails.
 * onResult routes each reply by its type: the detail response fills the screen and then starts a
 * two-step keyword fetch for the notes and internal-notes autocomplete lists, and a String reply
 * completes a save. pendingResponseClass records the type of the last request, so onError2 can
 * choose a message and keep the keyword chain moving. Buttons, VuiController voice commands and
 * MModal grammar results all drive the same click handlers, and audio or video calls start from
 * the patient's H2H enrollments.
 */
package com.cynelix.emobile.module.labs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.clinical.format.ScheduleViewHelper;
import app.core.AppLogger;
import app.core.AppState;
import app.h2h.EnrollmentDialog;
import app.h2h.H2HEnrollmentListener;
import app.h2h.H2HHelper;
import app.mmodal.MModalSpeechHelper;
import app.patientidentifier.PatientIdentifierBinder;
import app.patientidentifier.PatientIdentifierUtils;
import app.ui.widgets.ActionItem;
import app.ui.widgets.ActionPopupWindow;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.FieldValidationHelper;
import app.util.HintDisplay;
import app.util.PatternTextWatcher;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.h2h.H2HAudioVideoCallActivity;
import com.cynelix.emobile.module.cylato.PatientHubHome;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.h2h.H2HPatientEnrollment;
import com.cynelix.emobile.pojo.labs.Assesment;
import com.cynelix.emobile.pojo.labs.AssignedTo;
import com.cynelix.emobile.pojo.labs.LabProperty;
import com.cynelix.emobile.pojo.labs.LabsDetail;
import com.cynelix.emobile.pojo.labs.LabsDetailResponse;
import com.cynelix.emobile.pojo.labs.LabsDetailXML;
import com.cynelix.emobile.pojo.labs.LabsDetailXMLResponse;
import com.cynelix.emobile.pojo.labs.PACSImage;
import com.cynelix.emobile.pojo.patienthub.HubTelActionListResponse;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.cylato.Patient;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.DateHelper.ECWDATEFORMATS;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.RequestType;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.ResponseType;
import com.talmezo.mobile.MMEditingCommand;
import com.talmezo.mobile.MMHelp;
import com.talmezo.mobile.MMHelpEntry;
import com.talmezo.mobile.MMResultObject;
import com.talmezo.mobile.MMSpeechEdit;
import com.talmezo.mobile.MMSpeechEditProtocol;
import com.talmezo.mobile.MMToolbar;
import com.ixnotec.speechanywhere.CommandSet;
import com.ixnotec.speechanywhere.Session;
import com.ixnotec.speechanywhere.SessionEventListener;
import com.ixnotec.speechanywhere.VuiController;
import com.ixnotec.speechanywhere.VuiControllerEventListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity class show the details of the lab
 */
public class LabsDetailActivity extends ParentActivity implements View.OnClickListener, TaskCallback,
		SessionEventListener, VuiControllerEventListener, MMSpeechEditProtocol,
		H2HEnrollmentListener, HintDisplay, View.OnTouchListener {

	private static final String TAG = LabsDetailActivity.class.getSimpleName();
	/**
	 * Dates popup shown when the lab name is tapped. It stays null until showOrderedDates builds
	 * it from parsed detail XML, so taps before then are ignored.
	 */
	private ActionPopupWindow detailPopup;
	/**
	 * Id read from the labs_id extra and sent as labId with getLabDetails.
	 */
	private long labId;
	/**
	 * Server copy of the lab, set in renderLabDetail. Its saved notes feed the length watchers and
	 * the preNotes/preIntNotes save parameters, and the reassign dialog changes its assignee in
	 * place before a save.
	 */
	private LabsDetail labDetail;
	private LayoutInflater layoutInflater;
    private LinearLayout propertiesLayout;
	/**
	 * Soft red from resources, applied to every text in a property row whose flag is neither empty
	 * nor normal.
	 */
	private int abnormalColor;
	/**
	 * Users offered by the reassign dialog. Its order must match AppState's assigned-to names,
	 * because one chosen index is used on both lists.
	 */
	private List<AssignedTo> assignedToList;
	/**
	 * Loading dialog shown during the detail fetch. renderLabDetail and onError2 dismiss it, and
	 * saves pass it to RequestTask.
	 */
	private Dialog progressDialog;
    /**
     * Class of the most recently started request, set just before each RequestTask runs. onError2
     * reads it to tell a failed detail fetch, save or keyword fetch apart; each later request
     * overwrites it.
     */
    private Class<?> pendingResponseClass;
	
	/**
	 * Position of the current assignee in assignedToList. The value -1 makes the single-choice
	 * dialog open with nothing checked.
	 */
	private int selectedAssignedIndex = -1;
	/**
	 * Patient date of birth taken from the detail XML. It is used for the age in the identifier
	 * and for the Patient put into AppState.
	 */
	private String patientDob = "";
	
	// VuiController
	private VuiController vuiController = null;
	/**
	 * Names the keyword list the current getTelActionList request asks for. It moves from
	 * labNotesKeywords to labIntNotesKeywords, so the two lists are fetched one after the other.
	 */
	private String keywordType = "labNotesKeywords";
	/**
	 * Raw keyword replies keyed by list type, passed on to the all-labs screen under
	 * labKeywordMap.
	 */
	private HashMap<String,String> keywordMap = new HashMap<String, String>(2);
	
	private RelativeLayout mModalToolbarLayout = null;
	private MMSpeechEdit mmSpeechEdit = null;
	
	// for patient identifier in H2H call screen
	private PatientIdentifierDetail patientIdentifier;
	
	/**
	 * Set while a getLabDetails request is outstanding, so onCreate and onActivityResult cannot
	 * start a second one. renderLabDetail clears it on success and onError2 clears it on failure.
	 */
	private boolean requestInProgress;
	
	// Length watchers currently attached to the notes fields, replaced on each render.
	private PatternTextWatcher notesWatcher;
	private PatternTextWatcher intNotesWatcher;
	
    
	/**
	 * This method adds mModal ToolbarView into the activity view
	 */
	private void addMModalToolbarIntoLayout()
	{
		try 
		{
			// Giving the scroll view zero height with weight 1 makes it fill only the space left
			// once the toolbar is appended after it in the root layout.
			findViewById(R.id.svLabsDetail).setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			
			mModalToolbarLayout = (RelativeLayout)MModalSpeechHelper.getToolbarView(this);
			
			// set height of toolBarLayout
			mModalToolbarLayout.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, 
							MModalSpeechHelper.getToolbarHeight(this)));
			
			// The toolbar view comes from MModalSpeechHelper and may still have a parent. Android
			// allows a view only one parent, and addView throws IllegalStateException otherwise,
			// so the toolbar is detached first.
			ViewGroup parentView = (ViewGroup)mModalToolbarLayout.getParent();
			if (parentView != null)
			{
				parentView.removeView(mModalToolbarLayout);
			}
			
			((ViewGroup)findViewById(R.id.labsRootView)).addView(mModalToolbarLayout);
		} 
		catch (Exception e) 
		{
			AppLogger.logError(e, TAG, "Error in addMModalToolBarIntoLayout Method");
			Log.e(TAG, "Error in addMModalToolBarIntoLayout method.", e);
		}
	}
	
	
	/**
	 * This method make connection of Labs view with mModal speech bar to use it for speech to text
	 */
	private void connectWithMModalSpeechBar() 
	{
		try 
		{
			// Runs after addMModalToolbarIntoLayout in onResume, because it looks the toolbar up
			// inside mModalToolbarLayout and fails while that field is null; the failure is only
			// logged.
			MMToolbar mModalToolbar = (MMToolbar)mModalToolbarLayout.findViewById(R.id.mmModalToolbarView);
			
			EditText [] editTextArray = new EditText[2];
			editTextArray[0] = (EditText)findViewById(R.id.labDetailAddNotes);
			editTextArray[1] = (EditText)findViewById(R.id.labDetailAddInternalNotes);
			
			// Both notes fields become dictation targets under the MModal_LabDetailCommands
			// grammar, the same name onDestroy removes. The help entries list the spoken commands.
			mmSpeechEdit = MModalSpeechHelper.attachSpeechEditsWithGrammar(
					mModalToolbar, 
					editTextArray, 
					"MModal_LabDetailCommands", 
					"MModal_LabDetailCommands.jsgf", 
					getMMHelpCommands(), 
					true, 
					getApplicationContext());
			
			// With this activity as delegate, recognized grammar rules arrive in grammarResult.
			mmSpeechEdit.delegate = this;
		} 
		catch (Exception e) 
		{
			AppLogger.logError(e, TAG, "Error in connectWithMModalSpeechBar Method");
			Log.e(TAG, "Error in connectWithMModalSpeechBar method.", e);
		}
	}
	
	
	/*
	 * fetching list of users the lab can be assigned to, from AppState
	 */
	private void fetchAssignedToList()
	{
		assignedToList = AppState.getInstance().getAssignedToList();
	}
	

	/*
	 * fetching keywords list for the notes fields (auto-complete text views)
	 */
	private void fetchTelActionList()
	{
		final HTTPRequestWrapper requestWrapper = 
				new HTTPRequestWrapper(ServerConfig.getSessionKey(), RequestType.POST, ResponseType.JSON);
		requestWrapper.addParam("uid", ServerConfig.getUserName());
		requestWrapper.addParam("access_token", ServerConfig.getDeviceToken());
		requestWrapper.addParam("action", "getTelActionList");
		requestWrapper.addParam("name", "");
		// keywordType decides whether this call returns the notes keyword list or the
		// internal-notes keyword list.
		requestWrapper.addParam("type", keywordType);

		// This local dialog shadows the progressDialog field, so the dismissals of that field in
		// onError2 and renderLabDetail never touch it; it is handed to RequestTask instead.
		final Dialog progressDialog = DialogUtils.createLoadingDialog(this, null);

        // Recorded so that a failure here lets onError2 advance the keyword chain.
        pendingResponseClass = HubTelActionListResponse.class;

		new RequestTask(this, this, progressDialog, requestWrapper).execute(HubTelActionListResponse.class);
	}

	
	/*
	 * fetching selected lab details of the patient
	 */
	private void fetchLabDetails() 
	{
		// Skips the whole call while a detail request is outstanding, so repeated triggers cannot
		// stack dialogs or replies.
		if (!requestInProgress)
		{
			progressDialog = DialogUtils.createLoadingDialog(this, null);
			progressDialog.show();
			final HTTPRequestWrapper requestWrapper = 
					new HTTPRequestWrapper(ServerConfig.getSessionKey(), RequestType.POST, ResponseType.JSON);
			requestWrapper.addParam("access_token", ServerConfig.getDeviceToken());
			requestWrapper.addParam("uid", ServerConfig.getUserName());
			requestWrapper.addParam("action", "getLabDetails");
			requestWrapper.addParam("labId", labId);

            pendingResponseClass = LabsDetailResponse.class;

			// No dialog is given to RequestTask here; the field dialog shown above is dismissed by
			// renderLabDetail or onError2.
			new RequestTask(this, this, null, requestWrapper).execute(LabsDetailResponse.class);
			requestInProgress = true;
		}
	}
	
	
	/**
	 * return mModal help
	 * 
	 * @return
	 */
	private MMHelp getMMHelpCommands()
	{
		AppLogger.log(TAG, "getMMHelpCommands method called.");
		// The five entries describe the same actions that setupVuiCommands registers and
		// grammarResult handles.
		final MMHelp help = new MMHelp();
		help.addEntry(new MMHelpEntry("View all", "For open all labs window"));
		help.addEntry(new MMHelpEntry("Save", "Save lab detail data"));
		help.addEntry(new MMHelpEntry("Mark as addressed", "Mark as address the lab"));
		help.addEntry(new MMHelpEntry("Reassign to", "Open reassign to popup"));
		help.addEntry(new MMHelpEntry("Open patient hub", "Open patient hub"));
		return help;
	}
	

	/*
	 * collecting the note fields of the screen
	 */
	private Map<String,String> collectNoteFields() 
	{
		// Current text of both notes fields under the keys notesET and intNotesET, handed to
		// ParentActivity's onBackPressed overload.
		final Map<String, String> notesMap = new HashMap<String, String>(2);
		notesMap.put(
				"notesET", 
				getViewText(R.id.labDetailAddNotes));
		notesMap.put(
				"intNotesET", 
				getViewText(R.id.labDetailAddInternalNotes));
		return notesMap;
	}
	
	
	/*
	 * attaching the length watcher on the note fields
	 */
	private void attachNotesLengthWatchers() 
	{
		final AppState appState = AppState.getInstance();
		// Limits apply only when data truncation is on in settings; otherwise the fields get no
		// watcher.
		if (appState.getSettings().isDataTruncationEnable())
		{
			List<ValidationData> validationList = appState.getValidationConfig().getLabDetails();
			for (ValidationData validationData : validationList) 
			{
				if (FieldValidationHelper.matchesValidation("finalNotes", validationData))
				{
					// The limit covers the saved notes plus the new text, so the new text gets
					// what is left. For example, a maxLength of 500 with 120 saved characters lets
					// the watcher allow 380. The value reaches zero or below if the saved notes
					// already hit the limit.
					int remainingLength = validationData.getMaxLength() - 
							AppUtils.defaultIfEmpty(labDetail.getNotes(), "").length();
					final EditText notesET = (EditText)findViewById(R.id.labDetailAddNotes);
					// The previous watcher is removed first because renderLabDetail runs again
					// after the all-labs screen returns. Without the removal a second watcher with
					// a stale limit would stack on the field.
					notesET.removeTextChangedListener(notesWatcher);
					notesWatcher = new PatternTextWatcher(
						remainingLength,
						validationData.getSpecialCharPattern(),
						notesET, 
						this);
					notesET.addTextChangedListener(notesWatcher);
					notesET.setTag(findViewById(R.id.tvLDNotesEV));
				}
				
				else if(FieldValidationHelper.matchesValidation("finalInternalNotes", validationData))
				{
					// Same steps for finalInternalNotes, using the saved internal notes and
					// intNotesWatcher.
					int remainingLength = validationData.getMaxLength() - 
							AppUtils.defaultIfEmpty(labDetail.getIntNotes(), "").length();
					final EditText notesET = (EditText)findViewById(R.id.labDetailAddInternalNotes);
					notesET.removeTextChangedListener(intNotesWatcher);
					intNotesWatcher = new PatternTextWatcher(
						remainingLength,
						validationData.getSpecialCharPattern(),
						notesET, 
						this);
					notesET.addTextChangedListener(intNotesWatcher);
					notesET.setTag(findViewById(R.id.tvLDIntNotesEV));
				}
			}
		}
	}

	
	/**
	 * This method populate patient identifier
	 */
	private void setupPatientIdentifier() 
	{
		// When the identifier feature is off, a detail is built locally from the lab's patient
		// name and the DOB. When it is on, the detail received in the tag_patient_identifier extra
		// is used as is.
		if (!PatientIdentifierUtils.isPatientIdentifierEnabled())
		{
			String[] nameArray = AppUtils.splitCommaPair(labDetail.getPatientName());
			String age = AppUtils.defaultIfEmpty(patientDob, "");
			// Age is derived from the DOB read as FORMAT_1; an empty string is passed when no DOB
			// was parsed.
			age = DateHelper.getInstance().calculateAge(
					age, ECWDATEFORMATS.FORMAT_1);
			patientIdentifier = PatientIdentifierUtils.createDetail(
					nameArray[0], nameArray[1], AppUtils.defaultIfEmpty(patientDob, ""), "", age);
		}
		// Tapping the bound identifier view opens the patient hub with commingFrom set to 3.
		PatientIdentifierBinder.getInstance().bindView(
				findViewById(R.id.viewPtIdentifierLabDetails), 
				patientIdentifier, 
				true, 
				new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{	
				final Intent openPatientHub = new Intent(LabsDetailActivity.this, PatientHubHome.class);
				openPatientHub.putExtra("commingFrom", 3);
				startActivity(openPatientHub);
			}
		});
	}
	
	
	// VuiController
	private void setupVuiCommands() 
	{
		// Reads back the controller that onCreate has just stored from the speech bar layout, so
		// this must run after setVuiController.
		vuiController = ((EmobileApplication)getApplication()).getVuiController();
		vuiController.setLanguage("en-US");
		// Each command id created here is matched in onCommandRecognized. An id added here without
		// a matching branch there is recognized but does nothing.
		CommandSet commandSet = new CommandSet(
				"Labs Detail screens commands", 
				"Labs Detail screens commands");
		
		commandSet.createCommand(
				"view_all", 
				"view all", 
				"view all", 
				"to open all labs window");
		
		commandSet.createCommand(
				"save", 
				"save", 
				"save", 
				"save lab detail data");
		
		commandSet.createCommand(
				"mark_as_addressed", 
				"mark as addressed", 
				"mark as addressed", 
				"mark as address the lab");
		
		commandSet.createCommand(
				"reassign_to", 
				"reassign to", 
				"reassign to", 
				"open reassign to popup");
		
		commandSet.createCommand(
				"open_hub", 
				"open patient hub", 
				"open patient hub", 
				"open patient hub");
		
		vuiController.assignCommandSets(new CommandSet[] {commandSet });
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		try{    
			EmobileApplication mApplicatoin = (EmobileApplication)getApplication();
			// The speech bar setting picks the layout. Only labs_detail_speechbar_view holds the
			// vuicontrollerLabs controller, which is stored in the application before the commands
			// are set up.
			if ("yes".equalsIgnoreCase(mApplicatoin.getSpeechBarValue()))
	    	{
				setContentView(R.layout.labs_detail_speechbar_view);
				((EmobileApplication)getApplication()).setVuiController(
						(VuiController)findViewById(R.id.vuicontrollerLabs));
		    	setupVuiCommands();
	    	}
			else
			{
				setContentView(R.layout.labs_detail);
			}
			
	    	layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	abnormalColor = ContextCompat.getColor(this, R.color.text_soft_red);
			
			// Without extras there is no lab id to fetch, so the screen closes at once.
			Bundle extras = getIntent().getExtras();
			if (null == extras)
			{
				finish();
				return;
			}
			labId = extras.getLong("labs_id");
			// May be null; setupPatientIdentifier replaces it when the identifier feature is off.
			patientIdentifier = extras.getParcelable("tag_patient_identifier");
			
			// Custom action bar with its save area hidden; saving goes through the
			// btnLabDetailSave button in the layout.
			View view = getLayoutInflater().inflate(R.layout.custom_actionbar_detail_save, null);
			view.findViewById(R.id.saveLayout).setVisibility(View.GONE);
			TextView title = (TextView) view.findViewById(R.id.sherlockTitleDetail);
			title.setText(R.string.labs_imaging);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_VERTICAL,
					RelativeLayout.TRUE);
			params.addRule(RelativeLayout.RIGHT_OF, R.id.layoutBackButton);
			title.setLayoutParams(params);
			AppUtils.setCustomDetailActionBar(view, this);
			
			// Callers see RESULT_CANCELED unless a save succeeds or the all-labs screen returns
			// RESULT_OK.
			setResult(RESULT_CANCELED);
			
			findViewById(R.id.labDetailLabName).setOnClickListener(this);
			findViewById(R.id.labDetailReassignTo).setOnClickListener(this);
			findViewById(R.id.labDetailMarkAddresed).setOnClickListener(this);
			findViewById(R.id.labDetailsViewLabs).setOnClickListener(this);
			findViewById(R.id.btnLabDetailSave).setOnClickListener(this);
	    	
			// The assignee list is read before the detail request, so the reassign dialog can use
			// it.
			fetchAssignedToList();
			fetchLabDetails();
		}
		catch (Exception e) 
		{
			Log.e(TAG, "Error occurred in onCreate method", e);
			// Any setup failure shows a retry message, closes the screen and calls
			// resetShowPinDialog, the same as the other closing paths.
			AppLogger.logError(e, TAG, "Error occurred in onCreate method");
			Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
			finish();
			EmobileApplication application = (EmobileApplication) getApplication();
	        application.resetShowPinDialog();
		}
	}
	

	@Override
	public void onDestroy() 
	{
		// Dismissing a dialog that is still visible before the activity goes away avoids a leaked
		// window.
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		detailPopup = null;
		labDetail = null;
		layoutInflater = null;
		propertiesLayout  = null;
		assignedToList = null;
		progressDialog = null;
        pendingResponseClass = null;
		// The session listener added in onResume is removed before the controller is closed.
		if(vuiController!= null)
		{
			Session.getSharedSession().removeSessionEventListener(this);
			vuiController.close();
		}
		vuiController = null;
		patientDob = null;
		keywordType = null;
		keywordMap = null;
		// Drops the delegate and the grammar registered in connectWithMModalSpeechBar, so the
		// speech edit stops calling back into this activity.
		if(mmSpeechEdit!= null)
		{
			mmSpeechEdit.delegate = null;
			mmSpeechEdit.removeGrammar("MModal_LabDetailCommands");
		}
		mmSpeechEdit = null;
		mModalToolbarLayout = null;
		patientIdentifier = null;
		super.onDestroy();
	}


	@Override
	public void onResume() 
	{
		super.onResume();
		String speechBarValue = ((EmobileApplication)getApplication()).getSpeechBarValue();
		String mModalValue = ((EmobileApplication)getApplication()).getMModalSetting();
		// The speech bar takes precedence over MModal when both settings are yes; only one
		// dictation path is set up.
		if ("yes".equalsIgnoreCase(speechBarValue))
		{
			((EmobileApplication)getApplication()).setVuiController(
					(VuiController)findViewById(R.id.vuicontrollerLabs));
			vuiController = ((EmobileApplication)getApplication()).getVuiController();
			vuiController.synchronize();
			// Removing the listener before adding it keeps a single registration across repeated
			// resumes.
			Session.getSharedSession().removeSessionEventListener(this);
			Session.getSharedSession().addSessionEventListener(this);
		}
		else if ("yes".equalsIgnoreCase(mModalValue))
		{
			// Runs on every resume. The toolbar is detached from any earlier parent before it is
			// added again.
			addMModalToolbarIntoLayout();
			connectWithMModalSpeechBar();
		}
	}


	/**
	 * This method shows a dialog to reassign the lab to another user
	 */
	private void showReassignDialog() 
	{
		// Nothing can be reassigned until the detail has loaded.
		if (null == labDetail) 
		{
			return;
		}
		
		final AlertDialog.Builder builder = 
				new AlertDialog.Builder(
						new ContextThemeWrapper(this, R.style.AppCompatAlertDialogStyle));
		builder.setTitle("Reassign To");
		
		// Finds the current assignee's position. If no id matches, the index keeps its earlier
		// value, which is -1 the first time.
		for (int index = 0, l = assignedToList.size(); index < l; ++index ) {
			if (assignedToList.get(index).getId() == labDetail.getAssignedToId()) {
				selectedAssignedIndex = index;
			}
		}
		
		builder.setSingleChoiceItems(
				AppState.getInstance().getAssignedToNames(), 
				selectedAssignedIndex,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int index) {
				selectedAssignedIndex = index;
				// Only the in-memory assignee changes. It is sent as assignedTo with the next save
				// or mark-as-addressed.
				labDetail.setAssignedToId(assignedToList.get(index).getId());
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	
	@Override
	public void onError2(String message) 
	{
		// Only the field dialog is dismissed; the keyword fetch's own dialog is separate.
		if (null != progressDialog) 
		{
			progressDialog.dismiss();
		}
		
		// A null message means the caller had none, so one is chosen from the type of the last
		// request.
		if (null == message) {
			if (LabsDetailResponse.class ==  pendingResponseClass) {
				message = "Failed to fetch lab detail data";
			} else if (String.class == pendingResponseClass) {
				message = "Failed to save lab detail changes. Please try again.";
			} else if (HubTelActionListResponse.class == pendingResponseClass) {
				// A failed notes-keyword fetch still starts the internal-notes fetch and changes
				// keywordType. Because of this, renderNotesKeywords does not start a second fetch
				// after it calls this method.
				if ("labNotesKeywords".equalsIgnoreCase(keywordType)) {
					keywordType = "labIntNotesKeywords";
					fetchTelActionList();
					message = "Failed to fetch notes keywords.";
				} else if ("labIntNotesKeywords".equalsIgnoreCase(keywordType)) {
					message = "Failed to fetch internal notes keywords.";
				}
			}
		}

		AppLogger.log(TAG, message);
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		// Clearing the flag lets fetchLabDetails run again.
		requestInProgress = false;
	}
	
	/**
	 * Splits a "Last,First" name at commas, and limit -1 keeps empty parts, so "Last," gives
	 * "Last" and "". Without a comma the whole value is the last name and the first name stays
	 * empty. More commas give a longer array, of which callers use the first two parts; spaces are
	 * not trimmed.
	 */
	public String[] splitLastFirstName(String name){
		String[] nameArr = {"",""};
		if(!TextUtils.isEmpty(name) && name.contains(",")){
			nameArr = name.split(",", -1);
		}else{
			nameArr[0] = name;
		}
		return nameArr;
	}
	
	
	/* UI event Handlers */

	@Override
	public void onClick(final View view) 
	{
		try 
		{
			if (view.getId() == R.id.labDetailReassignTo)
			{
				showReassignDialog();
			}
			
			else if (view.getId() == R.id.labDetailMarkAddresed)
			{
				// Status 1 marks the lab addressed while saving; the plain save button sends 0.
				saveLabDetails(1);
			}
			
			else if (view.getId() == R.id.labDetailsViewLabs)
			{
				// Opens the all-labs screen with the keyword lists and H2H enrollments, using
				// request code 550, which onActivityResult handles. The cast requires the
				// enrollment list to be an ArrayList or null; otherwise the catch below logs the
				// error.
				Intent openAllLabsScreen =new Intent(getApplication(), LabsDetailAllSlidingActivity.class);
		
				Bundle bundle = new Bundle();
				bundle.putSerializable("labKeywordMap", keywordMap);
				bundle.putParcelableArrayList("h2h_enrollment_list", 
						(ArrayList<? extends Parcelable>) labDetail.getH2hPtEnrollments());
				
				openAllLabsScreen.putExtra("labsBundle",bundle);
				
				openAllLabsScreen.putExtra("ptName", AppUtils.defaultIfEmpty(labDetail.getPatientName(), ""));
				openAllLabsScreen.putExtra("tag_patient_identifier", patientIdentifier);
				startActivityForResult(openAllLabsScreen, 550);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
			else if (view.getId() == R.id.btnLabDetailSave)
			{
				saveLabDetails(0);
			}
			
			else if(view.getId() == R.id.labDetailLabName)
			{
				// The popup exists only once the detail XML has parsed, so a tap before that is
				// ignored.
				if (null != detailPopup) 
				{
					detailPopup.showAtAnchor(view);
				}
			}
			
			else if (view.getId() == R.id.ibAudioCall) 
			{
				// Call types 1 (audio) and 2 (video) are passed to H2HHelper. These buttons get
				// this listener only when showH2HCallIcons finds enrollments.
				startH2hCall(1, labDetail.getH2hPtEnrollments());
			} 
			
			else if (view.getId() == R.id.ibVideoCall) 
			{
				startH2hCall(2, labDetail.getH2hPtEnrollments());
			}
		}
		catch(RuntimeException e)
		{
			AppLogger.logError(e, TAG,"Error occur in onClick method.");
			Log.e(TAG, "Error occur in onClick method.", e);
		}
	}


	/**
	 * Posts the current assignee, notes and publish choice for the loaded lab, and does nothing
	 * before labDetail is set. The reply is a plain string, which onResult passes to
	 * handleSaveResult.
	 */
	private void saveLabDetails(int status) 
	{
		if (null != labDetail)
		{
			int checked = ((CheckBox)findViewById(R.id.labDetailCheckBox)).isChecked() ? 1 : 0;
			final HTTPRequestWrapper requestWrapper = new HTTPRequestWrapper(
					ServerConfig.getSessionKey(), RequestType.POST, ResponseType.STRING);
			requestWrapper.addParam("uid", ServerConfig.getUserName());
			requestWrapper.addParam("access_token", ServerConfig.getDeviceToken());
			requestWrapper.addParam("action", "saveLabDetails");
			requestWrapper.addParam("assignedTo", labDetail.getAssignedToId());
			requestWrapper.addParam("status", status);
			// The checkbox means publish to portal, so the value sent is inverted: checked sends
			// donotpubtoportal 0 and unchecked sends 1.
			requestWrapper.addParam("donotpubtoportal", 1 - checked);

			requestWrapper.addParam("labId", labDetail.getLabId());
			requestWrapper.addParam("docname", labDetail.getProviderName());
			
			// The saved notes and the newly typed text are both sent: the saved value as preNotes
			// and the field text as notes. Internal notes use the same pairing.
			requestWrapper.addParam("preNotes", labDetail.getNotes());
			requestWrapper.addParam(
					"notes", 
					((AutoCompleteTextView)findViewById(R.id.labDetailAddNotes)).getText().toString());
			
			requestWrapper.addParam("preIntNotes", labDetail.getIntNotes());
			requestWrapper.addParam(
					"intnotes", 
					((AutoCompleteTextView)findViewById(R.id.labDetailAddInternalNotes)).getText().toString());

			// The save time is the device's current time in FORMAT_12.
			requestWrapper.addParam("time", 
					DateHelper.getInstance().formatDate(new Date(), ECWDATEFORMATS.FORMAT_12));
			// Marks this as the save request, so a failure gets the save message in onError2.
			pendingResponseClass = String.class;
			new RequestTask(this, this, progressDialog, requestWrapper)
					.execute(String.class);
		}
	}


	@Override
	public void onBackPressed() {
		// Passes the current note texts to ParentActivity's map-taking onBackPressed rather than
		// to the no-argument one.
		super.onBackPressed(collectNoteFields());
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// keep the parent from intercepting touches on the notes fields until the finger is lifted
		if (R.id.labDetailAddNotes == v.getId() || R.id.labDetailAddInternalNotes == v.getId()) 
		{
			// While a finger is down on a notes field, the parent is told not to intercept, so the
			// field keeps the gesture; ACTION_UP releases it.
			v.getParent().requestDisallowInterceptTouchEvent(true);
			switch (event.getAction() & MotionEvent.ACTION_MASK) 
			{
			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
		// Returning false leaves normal handling of the event to the field.
		return false;
	}


	/**
	 * Show order dates using my popup
	 * 
	 * @param detail
	 */
	private void showOrderedDates(final LabsDetailXML detail) 
	{
		try
		{
			// Three rows in order: the ordered, collection and received dates from the detail XML.
			// The last row has no divider drawable.
			ActionItem orderItem = 
					new ActionItem(1, getString(R.string.ordered), detail.getOrderedDate(), 
							ContextCompat.getDrawable(this, R.drawable.devider_blue));
			ActionItem collectionItem = 
					new ActionItem(2, getString(R.string.collection_date), detail.getCollDate(), 
							ContextCompat.getDrawable(this, R.drawable.devider_blue));
			ActionItem receivedItem = 
					new ActionItem(3, getString(R.string.received), detail.getResultDate(), null);

			orderItem.setSelected(false);
			collectionItem.setSelected(false);
			receivedItem.setSelected(false);

			// A new popup replaces any earlier one each time the detail renders.
			detailPopup = new ActionPopupWindow(this, 
							R.layout.show_popup_detail_view, 0, 1);

			detailPopup.addItem(orderItem, true, false);
			detailPopup.addItem(collectionItem, true, false);
			detailPopup.addItem(receivedItem, true, false);
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "Error occurred in initializePopup", e);
			AppLogger.log(TAG, "Error occurred in initializePopup");
		}
	}
	
	@Override
	public void onCommandRecognized(String command, String spokenWord, String speechResult, HashMap<String, String> arguments)
	{
		AppLogger.log(TAG, "onCommandRecognized id = " + command + ", content = " + speechResult + ", spokenPhrase = " + spokenWord);
		// Each id registered in setupVuiCommands becomes a click on the matching view, so voice
		// and touch share one path; other ids are ignored.
		if("view_all".equalsIgnoreCase(command))
		{
			findViewById(R.id.labDetailsViewLabs).performClick();
		}
		else if("save".equalsIgnoreCase(command))
		{
			findViewById(R.id.btnLabDetailSave).performClick();
		}
		else if("mark_as_addressed".equalsIgnoreCase(command))
		{
			findViewById(R.id.labDetailMarkAddresed).performClick();
		}
		else if("reassign_to".equalsIgnoreCase(command))
		{
			findViewById(R.id.labDetailReassignTo).performClick();
		}
		else if("open_hub".equalsIgnoreCase(command))
		{
			findViewById(R.id.llPtIdentifierView).performClick();
		}
	}
	
	
	/*
	 * set properties of labs detail
	 */
	private void addPropertyRow(RelativeLayout propertyRow, LabProperty property, int index) 
	{
		// Fills one inflated row from a LabProperty and appends it to propertiesLayout, which
		// renderLabDetail must have set first.
		TextView nameView = (TextView) propertyRow.findViewById(R.id.labsDTestName);
		TextView rangeView = (TextView) propertyRow.findViewById(R.id.labsDTestRange);
		TextView valueView = (TextView) propertyRow.findViewById(R.id.labsDTestValue);
		TextView resultView = (TextView) propertyRow.findViewById(R.id.labsDTestResult);

		String name = property.getPropName();
		name = AppUtils.defaultIfEmpty(name, "");
		nameView.setText(name);

		rangeView.setText(AppUtils.defaultIfEmpty(property.getRange(), "")); 
		
		 //Checking for the handling Image-link
		String value = AppUtils.defaultIfEmpty(property.getValue(), "");
		try{		
				// A property named exactly "Image Link:" (in any case) carries an HTML anchor. Its
				// link text is shown underlined, and its href becomes the PACS image URL that
				// WebViewForImageLink opens on tap. An empty value or any other name shows the
				// value as plain text.
				if(!TextUtils.isEmpty(name) && "Image Link:".equalsIgnoreCase(name)){
					if(!TextUtils.isEmpty(value)){
						String linkText = AppUtils.extractByPattern(value, "<\\s*a[^>]+href=.*?[\\s*^>]*>(.*?)<\\s*/a\\s*>");
						valueView.setText(ScheduleViewHelper.getInstance().toSpanned("<u>"+
								linkText+"</u>"));
						
						PACSImage pacsImage = new PACSImage();
						// The name without its colon becomes the PACSImage name.
						pacsImage.setPropName(name.replace(":", ""));
						pacsImage.setImageURL(AppUtils.extractByPattern(value, "<\\s*a[^>]+href=\"(.*?)\"[\\s.*^>]*>.*?<\\s*/a\\s*>"));
						
						// The PACSImage travels on the view's tag, so the click handler reads it
						// back from the clicked view.
						valueView.setTag(pacsImage);
						valueView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {									
									Intent intent = new Intent(LabsDetailActivity.this, WebViewForImageLink.class);
									intent.putExtra("pacs_image_link", (PACSImage)v.getTag());
									startActivity(intent);
								}
							});
					}else{
						valueView.setText(value);
					}
				}else{
						valueView.setText(value);
					}
			}catch(RuntimeException e){
				Log.e(TAG, "Error occur while set Image-link in addProperty method", e);
				AppLogger.logError(e, TAG, "Error occur while set Image-link in addProperty method");
			}

		String resultFlag = property.getFlag();
		
		// The flag decides the result column. "N" or "Normal" in any case shows normal. Any other
		// non-empty flag, such as "H", shows abnormal and turns all four texts red. Null or empty
		// leaves the column blank.
		if ("N".equalsIgnoreCase(resultFlag) || "Normal".equalsIgnoreCase(resultFlag))
		{
			resultView.setText(R.string.normal);
		}
		else if((resultFlag != null) && (resultFlag.length() > 0))
		{
			resultView.setText(R.string.abnormal);

			nameView.setTextColor(abnormalColor);
			rangeView.setTextColor(abnormalColor);
			valueView.setTextColor(abnormalColor);
			resultView.setTextColor(abnormalColor);
		}
		else 
		{
			resultView.setText("");
		}
		
		propertiesLayout.addView(propertyRow);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// From the all-labs screen (code 550), RESULT_OK with no data refetches the assignee list
		// and the lab detail. RESULT_OK with data closes this screen with RESULT_OK as well; other
		// results do nothing.
		if(RESULT_OK == resultCode && requestCode == 550 && 
				null == data)
		{
			fetchAssignedToList();
			fetchLabDetails();
		}
		else if(RESULT_OK == resultCode && requestCode == 550)
		{
			setResult(RESULT_OK);
			finish();
			EmobileApplication application = (EmobileApplication) getApplication();
	        application.resetShowPinDialog();
		}
	}
	
	
	@Override
	public void onResult(Object responseObj) 
	{
		try 
		{
			// Dispatches by reply type, matching the three request kinds. A runtime error while
			// rendering is reported through onError2 with the message for the last request.
			if (responseObj instanceof LabsDetailResponse) 
			{
				renderLabDetail((LabsDetailResponse)responseObj);
			}
		    else if (responseObj instanceof HubTelActionListResponse) 
		    {
		    	renderNotesKeywords((HubTelActionListResponse)responseObj);
			}
		    else if (responseObj instanceof String) 
		    {
		    	handleSaveResult((String) responseObj);
			}
		}
		catch (RuntimeException e) 
		{
			onError2(null);
			AppLogger.logError(e, TAG,"Error occurred in onSuccess method");
			Log.e(TAG, "Error occurred in onSuccess method", e);
		}
	}
	
	
	/**
	 * This method show hide H2H call icon according to the Enrollment of patient
	 * 
	 * @param h2hPtEnrollmentList
	 */
	private void showH2HCallIcons(final List<H2HPatientEnrollment> h2hPtEnrollmentList) 
	{
		AppLogger.log(TAG, "showHideH2HCallIcons method called.");
		
		// The icons appear only when the login enables H2H (flag 1) and the lab has at least one
		// enrollment, and the click listeners are attached only then. Otherwise the layout's own
		// visibility is left as it is.
		if (1 == AppState.getInstance().getLoginResponse().getH2hEnable() && !AppUtils.isNullOrEmpty(h2hPtEnrollmentList))
		{
			AppLogger.log(TAG, "showHideH2HCallIcons :: H2H is enabled and patient enrollment list found.");
			findViewById(R.id.llH2HCallIconsView).setVisibility(View.VISIBLE);
			findViewById(R.id.ibAudioCall).setOnClickListener(this);
			findViewById(R.id.ibVideoCall).setOnClickListener(this);
		}
	}
	
	
	/**
	 * This method start audio or video call according to the click on respective icons
	 * 
	 * @param CallType either audio or video
	 * @param h2hPtEnrollmentList
	 */
	private void startH2hCall(int CallType,
			final List<H2HPatientEnrollment> h2hPtEnrollmentList) 
	{
		AppLogger.log(TAG, "showPtEnrollmentPopUpOrStartH2hCall method called. CallType: " + CallType);
		
		// Calls need the H2H process status flag to be 2; any other value shows the not-enrolled
		// message and stops.
		if(AppState.getInstance().getLoginResponse().getH2HProcessStatusFlag() != 2)
		{
			Toast.makeText(this, R.string.device_not_enroll_message, Toast.LENGTH_LONG).show();
			AppLogger.log(TAG, "showPtEnrollmentPopUpOrStartH2hCall :: Device has not been enroll for H2H.");
			return;
		}
		else if(h2hPtEnrollmentList == null)
		{
			// A null list ends the call attempt without a message.
			return;
		}
		
		// The call type is stored in H2HHelper before either path runs, so both the direct call
		// and a dialog selection use it.
		H2HHelper.setCallType(CallType);
		/*
		 * if multiple patient enrollment found, then need to show patient enrollment list.
		 * else make direct h2h call. 
		 */
		if (h2hPtEnrollmentList.size() == 1) 
		{
			// Exactly one enrollment calls straight away. Otherwise EnrollmentDialog lists them,
			// and onEnrollmentSelected continues with the chosen one.
			AppLogger.log(TAG, "showPtEnrollmentPopUpOrStartH2hCall :: Single enrollment found, make direct call.");
			openH2HAudioVideoCall(h2hPtEnrollmentList.get(0));
		} 
		else 
		{
			AppLogger.log(TAG, "showPtEnrollmentPopUpOrStartH2hCall :: Multiple enrollments found, need to show enrolled patients list.");
			new EnrollmentDialog(this, this, h2hPtEnrollmentList).show();
		}
	}
	
	
	/**
	 * This method starts audio/video call activity
	 * 
	 * @param selectedEnrollment
	 */
	private void openH2HAudioVideoCall(
			final H2HPatientEnrollment selectedEnrollment) 
	{
		AppLogger.log(TAG, "openH2HAudioVideoCallActivity method called.");
		// Call parameters go to H2HHelper before the call activity starts. The patient name
		// defaults to empty, and the identifier is passed along for the call screen.
		H2HHelper.initCallParam(
				selectedEnrollment, 
				104, 
				AppUtils.defaultIfEmpty(labDetail.getPatientName(), ""));
		final Intent openAudioVideoCallActivity = 
				new Intent(this, H2HAudioVideoCallActivity.class);
		openAudioVideoCallActivity.putExtra(
				"tag_patient_identifier", patientIdentifier);
		startActivity(openAudioVideoCallActivity);
	}
	
	
	/**
	 * This interface method is for h2h enrollment listener
	 */
	@Override
	public void onEnrollmentSelected(H2HPatientEnrollment enrollment) 
	{
		AppLogger.log(TAG, "selectedItem method called.");
		openH2HAudioVideoCall(enrollment);
	}
	
	
	/**
	 * This method builds the Patient data in the memory
	 * @param patientId
	 * @param patientName
	 * @param ptDob
	 * @return {@link Patient}
	 */
	public Patient buildPatient(final int patientId, String patientName, final String ptDob)
	{
		// A null or empty name becomes "", so the split yields two empty strings.
		if(TextUtils.isEmpty(patientName))
			patientName = "";
		// The name is split twice with the same result: part 0 is the last name and part 1 the
		// first. For example, "Last,First" gives last "Last" and first "First".
		String patientLastName = splitLastFirstName(patientName)[0];
    	String patientFirstName = splitLastFirstName(patientName)[1];
		final Patient patient = new Patient();
		patient.setPatientid(patientId);
		patient.setLname(patientLastName);
		patient.setFname(patientFirstName);
		patient.setDob(AppUtils.defaultIfEmpty(ptDob, ""));
		return patient;
	}
	
	
	@Override	
	public void grammarResult(MMResultObject result, String ruleName, String ruleValue) 
	{
		try 
		{
			AppLogger.log(TAG,"grammarResult() method call start.");
			
			String speechresult = null;
			if(result != null)
			{
				// The recognized rule value is read from the result's $value entry. A null result
				// leaves it null, and then no branch matches.
				speechresult = result.getStringValueFromJsonDetail("$value");
			}
			
			// The values mirror the voice command ids with a field_ prefix and trigger the same
			// clicks.
			if("field_view_all".equalsIgnoreCase(speechresult))
			{
				findViewById(R.id.labDetailsViewLabs).performClick();
			}
			else if("field_save".equalsIgnoreCase(speechresult))
			{
				findViewById(R.id.btnLabDetailSave).performClick();
			}
			else if("field_mark_as_addressed".equalsIgnoreCase(speechresult))
			{
				findViewById(R.id.labDetailMarkAddresed).performClick();
			}
			else if("field_reassign_to".equalsIgnoreCase(speechresult))
			{
				findViewById(R.id.labDetailReassignTo).performClick();
			}
			else if("field_open_patient_hub".equalsIgnoreCase(speechresult))
			{
				findViewById(R.id.llPtIdentifierView).performClick();
			}
			
			AppLogger.log(TAG,"grammarResult() method call end.");
		} 
		catch (Exception e) 
		{
			AppLogger.logError(e, TAG, "Error occured in grammarResult() method");
			Log.e(TAG, "Error occured in grammarResult() method", e);
		}
	}
	
	
	/**
	 * The two HintDisplay callbacks show the length limit or the invalid characters as an error
	 * hint on the given field.
	 */
	@Override
	public void showHintAt(final EditText fieldET, int maxLength)
	{
		FieldValidationHelper.showErrorHint(
				getString(R.string.max_length_message, maxLength), fieldET);
	}


	@Override
	public void showHint(final EditText fieldET, final String invalidChars) {
		FieldValidationHelper.showErrorHint(
				getString(R.string.invalid_char_message, invalidChars), fieldET);
	}
	
	/**
	 * This method shows response of saving of lab-details and redirect back to 
	 * Labs screen if save is successful
	 * 
	 * @param result string
	 */
	private void handleSaveResult(final String result) 
	{
		// Only the word success (in any case) counts. On success the caller gets RESULT_OK and the
		// screen closes; otherwise a toast appears and the screen stays open for another try.
		if ("success".equalsIgnoreCase(result))
		{
			/* lab detail updated successfully. Now going to labs screen */
			setResult(RESULT_OK);
			finish();
			EmobileApplication application = (EmobileApplication) getApplication();
	        application.resetShowPinDialog();
		}
		else
		{
			Toast.makeText(this, R.string.failed_to_save_lab_details, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * This method sets HL7static text
	 */
	private void showHL7StaticText(String staticText) {
		// The HL7 block is shown only when the name is non-empty and hidden otherwise, so a
		// re-render clears an old value.
		if(!TextUtils.isEmpty(staticText))
		{
			((TextView)findViewById(R.id.tvHL7StaticTextLabDetail)).setText
			(getString(R.string.hl7_pt_demographics_static_text, staticText));
			findViewById(R.id.llHL7StaticTextLabDetail).setVisibility(View.VISIBLE);
		}
		else
		{
			findViewById(R.id.llHL7StaticTextLabDetail).setVisibility(View.GONE);
		}
	}
	
	private void renderLabDetail(final LabsDetailResponse labResponse){
		
		String reason = ""; 
		// Any status other than success reports the fetch failure and closes the screen.
		if("success".equalsIgnoreCase(labResponse.getStatus()))
		{
			labDetail = labResponse.getResponse();
			propertiesLayout = (LinearLayout) findViewById(R.id.labDetailIncludeLayout);
			try 
			{
				// The lab's details field is itself XML, parsed into LabsDetailXMLResponse. A null
				// parse or a missing labdetail leaves the dates, reason, properties and test name
				// unset.
				LabsDetailXMLResponse xmlResponse = AppUtils.parseXml(
						LabsDetailXMLResponse.class, labDetail.getDetails());
				LabsDetailXML detail = null;
				if (xmlResponse != null) 
				{
					detail = xmlResponse.getLabdetail();
				}
				
				if (detail != null)
				{
					// The DOB is stored first because setupPatientIdentifier and buildPatient
					// below both read it.
					patientDob = detail.getPtdob();
					
					showOrderedDates(detail);
					final List<Assesment> assesments = detail.getAsmts();
					if (!AppUtils.isNullOrEmpty(assesments)) {
						// Only the first assessment's name is shown as the reason.
						reason = assesments.get(0).getAsmtName();		
					}
					
					if (!AppUtils.isNullOrEmpty(detail.getProperties())) {
						final int propSize = detail.getProperties().size();
						propertiesLayout.setVisibility(View.VISIBLE);
						
						final List<LabProperty> properties = detail.getProperties();
						// Rows are added only to an empty layout. A refetch after the all-labs
						// screen returns therefore keeps the first set of rows and does not add a
						// second.
						if (propertiesLayout.getChildCount() == 0) {
							for (int i = 0; i < propSize; i++) {
								RelativeLayout propertyRow = 
										(RelativeLayout) layoutInflater.inflate(R.layout.labs_include_view, null);
								addPropertyRow(propertyRow, properties.get(i), i);
							}
						}
					} else {
						propertiesLayout.setVisibility(View.GONE);
					}

					if(!TextUtils.isEmpty(detail.getTestName())) {
						((TextView)findViewById(R.id.labDetailLabName)).setText(detail.getTestName());
					}
				}
			} 
			catch (Exception e) 
			{
				// A parse or render error hides the property rows and shows a retry toast, but the
				// notes, checkbox and patient data below are still filled from labDetail.
				propertiesLayout.setVisibility(View.GONE);
				AppLogger.logError(e, TAG, "Error Rendering Lab Detail.");
				Log.e(TAG, "Error Rendering Lab Detail.", e);
				Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
			}
			
			setupPatientIdentifier();

			
			/* Fill Notes, if it's already saved  */
			String notes =  labDetail.getNotes();
			String internalNotes = labDetail.getIntNotes();
			((TextView)findViewById(R.id.labDetailNotesData)).setText(notes);
			((TextView) findViewById(R.id.labDetailInternalNotesData)).setText(internalNotes);
			
			((CheckBox)findViewById(R.id.labDetailCheckBox)).setChecked(1 == labDetail.getPublishToPortal());			
			((TextView)findViewById(R.id.labDetailLabReason)).setText(reason);
			
			//Ordered By name
			StringBuilder stringBuilder = new StringBuilder((getResources() != null 
					&& !TextUtils.isEmpty(getResources().getString(R.string.lab_ordered_by))) 
					? getResources().getString(R.string.lab_ordered_by) : "Ordered By : ");
			
			// The label falls back to "Ordered By : " when the resource is empty, and the name
			// falls back to "--" when it is missing.
			if (null != labDetail && !TextUtils.isEmpty(labDetail.getOrderedByName()))
				stringBuilder.append(labDetail.getOrderedByName());
			else
				stringBuilder.append("--");

			((TextView) findViewById(R.id.tvOrderByNameLabDetail)).setText(stringBuilder.toString());
			
			// set patient data at application level
			AppState.getInstance().setPatient(buildPatient(
					labDetail.getPatientId(), 
					labDetail.getPatientName(), 
					patientDob));

			// From here the screen becomes interactive: call icons, length watchers (which need
			// labDetail's saved notes), touch handling and the HL7 text.
			showH2HCallIcons(labDetail.getH2hPtEnrollments());
			
			attachNotesLengthWatchers();
			findViewById(R.id.labDetailAddNotes).setOnTouchListener(this);
			findViewById(R.id.labDetailAddInternalNotes).setOnTouchListener(this);
			showHL7StaticText(labDetail.getHl7PtName());
			findViewById(R.id.labDetailsViewLabs).requestFocusFromTouch();
			// The loading dialog closes only after rendering is done.
			if(progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			// Each render restarts the keyword chain from the notes list. The flag is cleared
			// last, so another detail fetch can then start.
			keywordType = "labNotesKeywords";
			fetchTelActionList();
			requestInProgress = false;
		}else{
			AppLogger.log(TAG, "Failed status in LabsDetailResponse");
			onError2(null);
			finish();
		}
	}

	private void renderNotesKeywords(final HubTelActionListResponse hubTelActionListResponse){
		// A successful, non-empty reply becomes the autocomplete list of the field named by
		// keywordType, and the raw reply is kept in keywordMap for the all-labs screen. An empty
		// reply changes nothing.
		if ("success".equalsIgnoreCase(hubTelActionListResponse.getStatus())) {
			if (!TextUtils.isEmpty(hubTelActionListResponse.getResponse())) {
				if ("labNotesKeywords".equalsIgnoreCase(keywordType)) {
					((AutoCompleteTextView)findViewById(R.id.labDetailAddNotes))
						.setAdapter(new ArrayAdapter<String>(this,
							android.R.layout.simple_dropdown_item_1line,
							hubTelActionListResponse.getTelActionArray()));
					keywordMap.put("labNotesKeywords", hubTelActionListResponse.getResponse());
				} else if ("labIntNotesKeywords".equalsIgnoreCase(keywordType)) {
					((AutoCompleteTextView)findViewById(R.id.labDetailAddInternalNotes))
						.setAdapter(new ArrayAdapter<String>(this,
							android.R.layout.simple_dropdown_item_1line,
							hubTelActionListResponse.getTelActionArray()));
					keywordMap.put("labIntNotesKeywords", hubTelActionListResponse.getResponse());
				}
			}
		} else {
			// A failure goes through onError2, which for the notes list already advances
			// keywordType and starts the internal-notes fetch.
			onError2(null);
		}
		
		// The internal-notes list is requested after the notes list, and the chain stops after
		// that one. If onError2 already advanced keywordType, this test is false, so the second
		// fetch starts only once.
		if ("labNotesKeywords".equalsIgnoreCase(keywordType)) {
			keywordType = "labIntNotesKeywords";
			fetchTelActionList();
		}
	}
	
	
	// Speech Edit Delegate methods
	@Override
	public void selectDictationField(String domain) 
	{
	}

	/**
	 * These speech callbacks have empty bodies, so such events change nothing on this screen.
	 */
	@Override
	public void audioRouteChangedTo(String audioDestination) 
	{
	}

	@Override
	public void canceledDownloadFor(String recognizer) 
	{
	}

	@Override
	public void downloadingRecognizer() 
	{
	}

	@Override
	public void executedEditingCommand(MMEditingCommand command, String description) 
	{
		
	}

	@Override
	public void failedToLoadRecognizer() 
	{
		
	}

	@Override
	public void fallingBackToLocalRecognizer()
	{
	}

	@Override
	public void fallingBackToLocalRecognizerUnavailable()
	{
	}

	@Override
	public void fallingBackToRemoteRecognizer()
	{
	}

	@Override
	public void localRecognizerAvailable()
	{
	}

	@Override
	public void lostRecognizerConnection()
	{
	}

	@Override
	public void networkDown()
	{
	}

	@Override
	public void networkRestored()
	{
	}

	@Override
	public void newSessionId(String sessionId) 
	{
	}
	
	@Override
	public void onProcessingFinished()
	{
	}
	
	@Override
	public void onProcessingFinished(View specializedEditingControl) 
	{
	}
	
	@Override
	public void onProcessingStarted()
	{
	}
	
	@Override
	public void onProcessingStarted(View specializedEditingControl) 
	{
	}

	@Override
	public void recognizerActive() 
	{
	}

	@Override
	public void recognizerDone() 
	{
	}

	@Override
	public void recognizerDownloaded()
	{
	}
	
	@Override
	public void recognizerReady() 
	{
	}

	@Override
	public void recordingStarted() 
	{
	}

	@Override
	public void recordingStopped() 
	{
	}

	@Override
	public void remoteFailingOver() 
	{
	}

	@Override
	public void remoteSessionCanceled() 
	{
	}

}
