/*
 * Lets a user set one set of notes, internal notes, assignee, portal-publish flag and status for
 * every lab passed in the launching intent, then sends them in a single request. onCreate picks a
 * layout from the speech settings, wires the fields, preselects the assignee through
 * fetchAssignedToList and caps the note lengths. The Apply button, the spoken "apply" command and
 * the grammar value field_apply all lead to saveAllLabs. saveAllLabs builds one LabObject per lab,
 * serializes the batch with Gson and runs a RequestTask, which reports back through onResult or
 * onError2. The fields selectedIndex and assignedToId are shared by the preselection, the assignee
 * dialog and the save.
 */
package com.cynelix.emobile.module.labs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import app.core.AppLogger;
import app.core.AppState;
import app.mmodal.MModalSpeechHelper;
import app.patientidentifier.PatientIdentifierBinder;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.FieldValidationHelper;
import app.util.HintDisplay;
import app.util.RequestExecutor;
import app.util.PatternTextWatcher;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.google.gson.Gson;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.labs.AssignedTo;
import com.cynelix.emobile.pojo.labs.LabObject;
import com.cynelix.emobile.pojo.labs.Labs;
import com.cynelix.emobile.pojo.labs.LabsApplyAll;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This Activity applies notes, assignee and status to all selected labs.
 */
public class LabApplyToAllActivity extends ParentActivity implements View.OnClickListener, TaskCallback, VuiControllerEventListener, MMSpeechEditProtocol, HintDisplay, View.OnTouchListener {

	/** This variable hold tag name for logger. */
	public final String logTag = LabApplyToAllActivity.class.getSimpleName();
	/** This variable used to store index for assign to Spinner. */
	public int selectedIndex = -1;

	/** This variable used to store id of assign to Spinner. */
	public int assignedToId = -1;

	/** This variable hold Pojo Object of Assign List. */
	public List<AssignedTo> assignedToList;

	/** Declared reference of TextView for assign to. */
	public TextView assignToSpinnerView;

	/**
	 * Set only by initVuiCommands, so it stays null unless the speech bar layout was chosen;
	 * onDestroy closes it when present.
	 */
	public VuiController vuiController = null;

	// MModal and speech variables.

	public RelativeLayout mModalToolbarContainer = null;

	/**
	 * Set by connectWithMModalSpeechBar and left null if that fails; onDestroy clears its delegate
	 * and removes its grammar.
	 */
	public MMSpeechEdit speechEdit = null;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			final String isEnableSpeechBar = ((EmobileApplication) getApplication()).getSpeechBarValue();
			final String isEnableMModalBar = ((EmobileApplication) getApplication()).getMModalSetting();
			// The speech bar setting is checked first, so when both settings are "yes" only the
			// speech bar layout is used and no MModal toolbar is added.
			if ("yes".equalsIgnoreCase(isEnableSpeechBar)) {
				setContentView(R.layout.labs_detail_apply_all_view_speech_bar);
				// The controller is stored on the application before initVuiCommands runs, because
				// that method reads it back from there.
				final VuiController view = (VuiController) findViewById(R.id.vuicontrollerLabApplyTAll);
				((EmobileApplication) getApplication()).setVuiController(view);
				initVuiCommands();
			} else if ("yes".equalsIgnoreCase(isEnableMModalBar)) {
				setContentView(R.layout.labs_detail_apply_all_view);
				addMModalToolbar();
				connectWithMModalSpeechBar();
			} else {
				setContentView(R.layout.labs_detail_apply_all_view);
			}
			// Canceled is the default result; only a "success" reply in onResult replaces it with
			// RESULT_OK.
			setResult(RESULT_CANCELED);

			final LayoutInflater inflator = getLayoutInflater();
			final View view = inflator.inflate(R.layout.custom_actionbar_detail_save, null);
			final LinearLayout leftLayout = (LinearLayout) view.findViewById(R.id.saveLayout);
			// The save area of this action bar is hidden, so saving goes through the Apply button
			// or speech commands.
			leftLayout.setVisibility(View.GONE);
			final TextView tv = (TextView) view.findViewById(R.id.sherlockTitleDetail);
			tv.setText(R.string.labs_imaging);
			AppUtils.setCustomDetailActionBar(view, this);
			assignToSpinnerView = (TextView) findViewById(R.id.assignToSpinner);
			assignToSpinnerView.setOnClickListener(this);
			findViewById(R.id.applyBtn).setOnClickListener(this);

			// Must run before the check below, since it fills assignedToList and selectedIndex; if
			// it failed, selectedIndex stays -1 and the check stops before touching the list.
			fetchAssignedToList();
			if (selectedIndex != -1 && assignedToList.size() > selectedIndex) {
				assignToSpinnerView.setText(assignedToList.get(selectedIndex).getName());
			}

			// Any failure from here on, such as missing extras, goes to the catch below, which
			// shows a retry toast and closes the screen.
			final Bundle extras = getIntent().getExtras();
			final PatientIdentifierDetail ptIdentifierDt = extras.getParcelable("tag_patient_identifier");

			PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierLabApplyToAll), ptIdentifierDt, false, null);

            final Bundle ldBundle = extras.getBundle("labsBundle");
	        // Both helpers look up the note fields by id, so they need the content view set above.
	        setupKeywordAdapters(ldBundle);
			applyTruncationLimits(ldBundle);
			findViewById(R.id.noteET).setOnTouchListener(this);
			findViewById(R.id.internalNoteET).setOnTouchListener(this);
		} catch (final Exception exception) {
			Log.e(logTag, "Error occur in onCreate method", exception);
			AppLogger.logException(exception, logTag, "Error occur in onCreate method");
			Toast.makeText(LabApplyToAllActivity.this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
			finish();
			((EmobileApplication) getApplication()).resetShowPinDialog();
		}
	}

	/**
	 * Each keyword list arrives as one pipe-separated string. split takes a regex, so the pipe is
	 * escaped; for example "CBC|Lipid panel" gives two suggestions. A missing bundle, map or key
	 * leaves that field without suggestions.
	 */
	public final void setupKeywordAdapters(final Bundle ldBundle) {
		if(ldBundle != null && ldBundle.containsKey("labKeywordMap")) {
			final HashMap<String, String> ldKeywordsMap = (HashMap) ldBundle.getSerializable("labKeywordMap");
			String[] notesKeywords = null;
			String[] intNotesKeywords = null;

			if(ldKeywordsMap != null && ldKeywordsMap.containsKey("labNotesKeywords")) {
				notesKeywords = ldKeywordsMap.get("labNotesKeywords").split("\\|");
			}

			if(ldKeywordsMap != null && ldKeywordsMap.containsKey("labIntNotesKeywords")) {
				intNotesKeywords = ldKeywordsMap.get("labIntNotesKeywords").split("\\|");
			}

			if(notesKeywords != null) {
				final AutoCompleteTextView noteET = (AutoCompleteTextView) findViewById(R.id.noteET);
				final ArrayAdapter<String> adapter =
					new ArrayAdapter<>(LabApplyToAllActivity.this,
					                   android.R.layout.simple_dropdown_item_1line, notesKeywords);
				noteET.setAdapter(adapter);
			}

			if(intNotesKeywords != null) {
				final AutoCompleteTextView intNoteET = (AutoCompleteTextView) findViewById(R.id.internalNoteET);
				final ArrayAdapter<String> adapter =
					new ArrayAdapter<>(LabApplyToAllActivity.this,
					                   android.R.layout.simple_dropdown_item_1line, intNotesKeywords);
				intNoteET.setAdapter(adapter);
			}
		}
	}

	/**
	 * Limits apply only when the server enables data truncation. With a labs list, the longest
	 * existing note of each kind is subtracted from the allowed length. Without one, the empty map
	 * means nothing is subtracted.
	 */
	public final void applyTruncationLimits(final Bundle ldBundle) {

		final AppState appState = AppState.getInstance();
		if(appState.getServerFeatures().isDataTruncationEnable()) {
			final Map<String, Integer> maxLengthsMap = new HashMap<>();
			if(ldBundle != null && ldBundle.containsKey("labsList")) {
				final List<Labs> labsList = ldBundle.getParcelableArrayList("labsList");
				final Map<String, Integer> lnLensMap = getMaxNoteLengths(labsList);
				if(lnLensMap != null) {
					applyNoteLengthLimits(lnLensMap, appState);
				}
			} else {
				applyNoteLengthLimits(maxLengthsMap, appState);
			}
		}
	}

	/**
	 * For each lab-detail rule, the finalNotes and finalInternalNotes rules attach a
	 * PatternTextWatcher to the matching field. Its limit is the rule's maximum minus the longest
	 * existing note: a maximum of 500 and a longest note of 40 leave 460 characters. Each call
	 * adds new watchers, so calling it again on the same fields stacks them.
	 */
	public final void applyNoteLengthLimits(@NonNull final Map<String, Integer> lnLensMap, final AppState appState) {
		final List<ValidationData> vds = appState.getDataValidation().getLabDetails();

		for(ValidationData data: vds) {
            if(FieldValidationHelper.matchesValidation("finalNotes", data)) {
                final int maxLen = data.getMaxLength() - (lnLensMap.containsKey("labNotesMaxLen") ?
		                                                  lnLensMap.get("labNotesMaxLen") : 0);
	            final EditText etNotes = (EditText) findViewById(R.id.noteET);
                // This activity is passed as the watcher's last argument and implements
                // HintDisplay, whose showHintAt and showHint show the length and character
                // messages.
                etNotes.addTextChangedListener(new PatternTextWatcher(maxLen, data.getSpecialCharPattern(), etNotes, this));
	            // The tag holds a View rather than a string, so code that reads it must cast it to
	            // View.
	            etNotes.setTag(findViewById(R.id.tvAALDNotesEV));
            } else if (FieldValidationHelper.matchesValidation("finalInternalNotes", data)) {
                final int maxLen = data.getMaxLength() - (lnLensMap.containsKey("labIntNotesMaxLen") ?
		                                                  lnLensMap.get("labIntNotesMaxLen") : 0);
	            final EditText etNotes = (EditText) findViewById(R.id.internalNoteET);
                etNotes.addTextChangedListener(new PatternTextWatcher(maxLen, data.getSpecialCharPattern(), etNotes, this));
	            etNotes.setTag(findViewById(R.id.tvAALDIntNotesEV));
            }
        }
	}

    /**
     * Finds the longest notes and the longest internal notes among the labs, counting null or
     * empty texts as length 0. Each array is sorted and its last element taken. For note lengths
     * 12, 0 and 40, the sorted array is 0, 12, 40, so 40 is stored. A null or empty list gives 0
     * for both keys, so no limit is reduced.
     */
    public Map<String, Integer> getMaxNoteLengths(final List<Labs> lList) {
        final Map<String, Integer> lnLensMap = new HashMap<>(2);
        if(AppUtils.isNullOrEmpty(lList)) {
	        lnLensMap.put("labNotesMaxLen", 0);
	        lnLensMap.put("labIntNotesMaxLen", 0);
        } else {
	        int i = 0;
	        final int size = lList.size();
	        final int[] noteLengths = new int[size];
	        final int[] intNoteLengths = new int[size];
	        for(Labs labs: lList) {
		        final String notes = AppUtils.defaultIfEmpty(labs.getNotes(), "");
		        final String intNotes = AppUtils.defaultIfEmpty(labs.getIntNotes(), "");
		        noteLengths[i] = notes.length();
		        intNoteLengths[i] = intNotes.length();
		        i++;
	        }
	        Arrays.sort(noteLengths);
	        Arrays.sort(intNoteLengths);
	        lnLensMap.put("labNotesMaxLen", noteLengths[size - 1]);
	        lnLensMap.put("labIntNotesMaxLen", intNoteLengths[size - 1]);
        }
        return lnLensMap;
    }

	/**
	 * This function is responsible to show dialog for assign to list.
	 */
	public final void showAssignToDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
		builder.setTitle("Reassign To");
		// The dialog lists names from AppState, while the click handler indexes assignedToList, so
		// both must hold the same people in the same order. When selectedIndex is -1, no entry
		// starts checked.
		builder.setSingleChoiceItems(AppState.getInstance().getAssignedToNames(), selectedIndex, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				selectedIndex = which;
				// The id is what saveAllLabs sends; the index is kept so the dialog reopens on the
				// same entry.
				assignedToId = assignedToList.get(which).getId();
				assignToSpinnerView.setText(assignedToList.get(selectedIndex).getName());
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * This method is responsible to fetch assignedTo list and set it into variable assignedToList.
	 */
	public final void fetchAssignedToList() {
		try {
			assignedToList = AppState.getInstance().getAssignedToList();
			// The signed-in user name, parsed as an integer id, is the default assignee, so the
			// user stays assigned unless someone else is picked.
			assignedToId = AppUtils.parseIntOrZero(ServerConfig.getUserName(), logTag);
			final int size = assignedToList.size();
			// The loop does not stop at a match, so with duplicate ids the last one wins. With no
			// match, selectedIndex stays -1 while assignedToId keeps the parsed id.
			for (int i = 0; i < size; i++) {
				if (assignedToList.get(i).getId() == assignedToId) {
					selectedIndex = i;
				}
			}
		} catch (final RuntimeException runTimeException) {
			// The screen still opens after this; if reading the list itself failed, assignedToId
			// stays -1 and saveAllLabs refuses to send.
			Log.e(logTag, "Failed to fetch and set assignedToList", runTimeException);
			AppLogger.logException(runTimeException, logTag, "Failed to fetch and set assignedToList");
		}
	}

	/**
	 * This method is responsible to make a Http call to serve with all details.
	 */
	public final void saveAllLabs() {
		// assignedToId is -1 only when fetchAssignedToList failed before setting it; any other
		// value, 0 included, is sent.
		if (assignedToId > -1) {
			final HTTPRequestWrapper httpRequest = new HTTPRequestWrapper(ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);
			httpRequest.setHeader("uid", ServerConfig.getUserName());
			httpRequest.setHeader("access_token", ServerConfig.getDeviceToken());
			httpRequest.addParam("action", "saveAllLabsForPatient");
			final String notes = ((AutoCompleteTextView) findViewById(R.id.noteET)).getText().toString();
			final String intNotes = ((AutoCompleteTextView) findViewById(R.id.internalNoteET)).getText().toString();
			// The checkbox and the toggle are each sent as 1 when checked and 0 otherwise.
			final int applyToLabCheck = ((CheckBox) findViewById(R.id.labApplyAllCB)).isChecked() ? 1 : 0;
			final int status = ((ToggleButton) findViewById(R.id.OpneAddressedBtn)).isChecked() ? 1 : 0;
			long pid = 0;
			final Bundle bundle = getIntent().getExtras();
			// The labs list is read again from the same intent bundle that onCreate used to
			// compute the length limits.
			final Bundle ldBundle = bundle.getBundle("labsBundle");
			List<Labs> labsList;
			if (ldBundle != null && ldBundle.containsKey("labsList")) {
				labsList = ldBundle.getParcelableArrayList("labsList");
			} else {
				labsList = new ArrayList<Labs>();
			}
			// One timestamp is taken for the whole batch, so every lab carries the same time.
			final String time = DateHelper.getInstance().formatDate(new Date(), DateHelper.ECWDATEFORMATS.FORMAT_12);
			final List<LabObject> labObjects = new ArrayList<LabObject>();

			if (!AppUtils.isNullOrEmpty(labsList)) {
				final int size = labsList.size();
				for (int i = 0; i < size; i++) {
					final Labs lab = labsList.get(i);
					final LabObject labObj = new LabObject();
					labObj.setAssignedToId(assignedToId);
					// The portal flag is the inverse of the checkbox: checked gives "0", unchecked
					// gives "1".
					labObj.setDonotpubtoportal("" + (1 - applyToLabCheck));
					labObj.setNotes(notes);
					labObj.setIntnotes(intNotes);
					// Each lab's current notes go along as the previous values, while the same new
					// texts are applied to every lab.
					labObj.setPreintnotes(lab.getIntNotes());
					labObj.setPrenotes(lab.getNotes());
					labObj.setStatus(status);
					labObj.setLabId(lab.getLabId());
					labObj.setTime(time);
					labObjects.add(labObj);
				}
				// The patient id comes from the first lab only, so all labs are taken to belong to
				// one patient. With no labs, pid stays 0 and an empty list is posted.
				pid = labsList.get(0).getPatientId();
			}

			final LabsApplyAll labsApplyAll = new LabsApplyAll();
			labsApplyAll.setLabs(labObjects);
			labsApplyAll.setPatientid(pid);
			labsApplyAll.setUid(AppUtils.parseIntOrZero(ServerConfig.getUserName(), logTag));

			final Gson jsonSerializer = new Gson();
			final String json = jsonSerializer.toJson(labsApplyAll);
			httpRequest.setBody(json);
			final String sessionKey = ServerConfig.getSessionKey();
			// The URL is the session key followed by a query built from the request pairs in
			// UTF-8, such as action=saveAllLabsForPatient; the JSON goes in the body.
			final String url = sessionKey + "?" + RequestExecutor.buildPairQuery(httpRequest.getPairs(), "UTF-8");
			httpRequest.setUrl(url);

			// The task shows a loading dialog and reports to this activity through onResult or
			// onError2.
			final RequestTask task = new RequestTask(this, this, DialogUtils.createLoadingDialog(LabApplyToAllActivity.this, null), httpRequest);
			task.execute(String.class);
		} else {
			Toast.makeText(this, "Please select assign to ", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(final View view) {
		if (view.getId() == R.id.applyBtn) {
			saveAllLabs();
		} else if (view.getId() == R.id.assignToSpinner) {
			showAssignToDialog();
		}
	}

	@Override
	public void onResult(final Object result) {
		try {
			// The reply is compared ignoring case. Anything other than "success", an empty reply
			// included, keeps the screen open with a failure toast. A non-string result throws
			// ClassCastException, which is only logged.
			if ("success".equalsIgnoreCase((String) result)) {
				final Intent data = new Intent();
				setResult(RESULT_OK, data);
				finish();
				((EmobileApplication) getApplication()).resetShowPinDialog();
			} else {
				Toast.makeText(this, R.string.failed_to_save_apply_all_labs_details, Toast.LENGTH_SHORT).show();
			}
		} catch (final Exception exception) {
			Log.e(logTag, "Fail to save apply all labs detail", exception);
			AppLogger.logException(exception, logTag, "Fail to save apply all labs detail");
		}
	}

	@Override
	public void onError2(final String message) {
		// The same generic failure toast as in onResult is shown whatever the message holds.
		Log.e(logTag, "Fail to save apply all labs detail");
		AppLogger.logMessage(logTag, "Fail to save apply all labs detail");
		Toast.makeText(this, R.string.failed_to_save_apply_all_labs_details, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		assignToSpinnerView = null;
		assignedToList = null;
		// Speech resources are released before super.onDestroy. The grammar is removed by the same
		// name it was attached with in connectWithMModalSpeechBar.
		if (null != vuiController) {
			vuiController.close();
		}
		vuiController = null;
		if (null != speechEdit) {
			speechEdit.delegate = null;
			speechEdit.removeGrammar("MModal_LabApplyToAllCommands");
		}
		speechEdit = null;
		mModalToolbarContainer = null;
		super.onDestroy();
	}

	// VUI section start.

	@Override
	public void onBackPressed() {
		// The current texts of both note fields are handed to the parent's back handling.
		super.onBackPressed(getViewTextMap());
	}

	/**
	 * Method for handle VUI events.
	 */
	@Override
	public void onCommandRecognized(final String id, final String spokenPhrase, final String content, final HashMap<String, String> attributes) {
		AppLogger.logMessage(logTag, "onCommandRecognized id = " + id + ", content = " + content + ", spokenPhrase = "
		        + spokenPhrase);
		// The id matches the only command created in initVuiCommands; other ids are ignored.
		if ("apply".equalsIgnoreCase(id)) {
			saveAllLabs();
		}
	}

	/**
	 * This method initializes VUI commands.
	 */
	public final void initVuiCommands() {
		// Reads the controller that onCreate stored on the application just before this call.
		vuiController = ((EmobileApplication) getApplication()).getVuiController();
		vuiController.setLanguage("en-US");

		// Set command set for applying changes to all labs
		final CommandSet commandSet = new CommandSet("Labs Apply to All", "Labs Apply to All.");

		commandSet.createCommand("apply", "Apply", "Apply",
		        "Apply changes to all related labs.");
		// This set replaces the controller's commands with the single "apply" command that
		// onCommandRecognized handles.
		vuiController.assignCommandSets(new CommandSet[]{commandSet});
	}

	/**
	 * The processing callbacks of the speech controller need no action on this screen.
	 */
	@Override
	public void onProcessingStarted() {

	}

	@Override
	public void onProcessingStarted(final View specializedEditingControl) {

	}

	@Override
	public void onProcessingFinished() {

	}

	@Override
	public void onProcessingFinished(final View specializedEditingControl) {

	}

	// M modal section.

	/**
	 * This method is responsible to add the M-modal toolbar.
	 */
	public final void addMModalToolbar() {
		try {
			// The scroll view gets height 0 and weight 1, so it takes only the space left once the
			// toolbar, with its fixed height, is added.
			findViewById(R.id.svLabApplyToAll).setLayoutParams(
			        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			mModalToolbarContainer = (RelativeLayout) MModalSpeechHelper.getToolbarView(this);
			mModalToolbarContainer.setLayoutParams(new RelativeLayout.LayoutParams(
			        RelativeLayout.LayoutParams.MATCH_PARENT, MModalSpeechHelper
			                .getToolbarHeight(this)));
			// A view can have only one parent, and addView throws if it already has one, so the
			// toolbar is first detached from its current parent.
			final ViewGroup parent = (ViewGroup) mModalToolbarContainer.getParent();
			if (null != parent) {
				parent.removeView(mModalToolbarContainer);
			}
			((ViewGroup) findViewById(R.id.llLabApplyToAllMainView)).addView(mModalToolbarContainer);
		} catch (final Exception exception) {
			AppLogger.logException(exception, logTag, "Error in addMModalToolBarIntoLayout Method");
			Log.e(logTag, "Error in addMModalToolBarIntoLayout method.", exception);
		}
	}

	/**
	 * This method is responsible to connect activities to speech bar.
	 */
	public final void connectWithMModalSpeechBar() {
		try {
			// Needs mModalToolbarContainer from addMModalToolbar; if that failed, this lookup
			// throws and is caught below, leaving speechEdit null.
			final MMToolbar toolBar = (MMToolbar) mModalToolbarContainer.findViewById(R.id.mmModalToolbarView);
			speechEdit =
			        MModalSpeechHelper.attachSpeechEditsWithGrammar(toolBar, new EditText[]{(EditText) findViewById(R.id.noteET),
			                (EditText) findViewById(R.id.internalNoteET)},
			                "MModal_LabApplyToAllCommands", "MModal_LabApplyToAllCommands.jsgf", getMMHelpCommands(), true, getApplicationContext());
			// The delegate routes grammarResult and the other protocol callbacks to this activity.
			speechEdit.delegate = LabApplyToAllActivity.this;
		} catch (final Exception exception) {
			AppLogger.logException(exception, logTag, "Error in connectWithMModalSpeechBar Method");
			Log.e(logTag, "Error in connectWithMModalSpeechBar method.", exception);
		}
	}

	/**
	 * This method is responsible to prepare a help object for M-modal speech bar .
	 * 
	 * @return Will return help object.
	 */
	public final MMHelp getMMHelpCommands() {
		AppLogger.logMessage(logTag, "getMMHelpCommands method called.");
		final MMHelp mmhelpObject = new MMHelp();
		// The single help entry describes the apply command that grammarResult handles.
		mmhelpObject.addEntry(new MMHelpEntry("Apply", "Apply changes to all related labs."));
		return mmhelpObject;
	}

	@Override
	public void grammarResult(final MMResultObject result, final String content, final String old) {
		try {
			AppLogger.logMessage(logTag, "grammarResult() method call start.");
			String fieldName = null;
			if (null != result) {
				// A null result leaves fieldName null, and equalsIgnoreCase treats null as no
				// match, so nothing is saved.
				fieldName = result.getStringValueFromJsonDetail("$value");
			}
			if ("field_apply".equalsIgnoreCase(fieldName)) {
				saveAllLabs();
			}
			AppLogger.logMessage(logTag, "grammarResult() method call end.");
		} catch (final RuntimeException runtimeException) {
			Log.e(logTag, "Error occured in grammarResult() method", runtimeException);
			AppLogger.logException(runtimeException, logTag, "Error occured in grammarResult() method");
		}
	}

	/**
	 * Editing commands, field selection and session ids need no action here.
	 */
	@Override
	public void executedEditingCommand(final MMEditingCommand command, final String opBarId) {

	}

	@Override
	public void selectDictationField(final String label) {

	}

	@Override
	public void newSessionId(final String sessionId) {

	}

	/** Returns the texts of the note fields keyed by field name. */
	public final Map<String, String> getViewTextMap() {
		// These keys name the two note fields for the parent's onBackPressed.
		final Map<String, String> viewTextMap = new HashMap<String, String>(2);
		viewTextMap.put("applyAllNotesET", getViewText(R.id.noteET));
		viewTextMap.put("applyAllIntNotesET", getViewText(R.id.internalNoteET));
		return viewTextMap;
	}

	/**
	 * Recognizer, network, download and recording events need no action on this screen.
	 */
	@Override
	public void lostRecognizerConnection() {
	}

	@Override
	public void remoteSessionCanceled() {
	}

	@Override
	public void fallingBackToRemoteRecognizer() {
	}

	@Override
	public void remoteFailingOver() {
	}

	@Override
	public void audioRouteChangedTo(final String value) {
	}

	@Override
	public void canceledDownloadFor(final String value) {
	}

	@Override
	public void downloadingRecognizer() {
	}

	@Override
	public void fallingBackToLocalRecognizer() {
	}

	@Override
	public void fallingBackToLocalRecognizerUnavailable() {
	}

	@Override
	public void failedToLoadRecognizer() {
	}

	@Override
	public void localRecognizerAvailable() {
	}

	@Override
	public void networkDown() {
	}

	@Override
	public void networkRestored() {
	}

	@Override
	public void recognizerActive() {
	}

	@Override
	public void recognizerDone() {
	}

	@Override
	public void recognizerDownloaded() {
	}

	@Override
	public void recognizerReady() {
	}

	@Override
	public void recordingStarted() {
	}

	@Override
	public void recordingStopped() {
	}

	@Override
	public void showHintAt(final EditText editText, final int maxLength) {
		// Receives the field and the limit it exceeded, and shows the formatted message as an
		// error hint on that field.
		FieldValidationHelper.showErrorHint(getString(R.string.max_length_message, maxLength), editText);
	}

	@Override
	public void showHint(final EditText editText, final String text) {
		FieldValidationHelper.showErrorHint(getString(R.string.invalid_char_message, text), editText);
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// While a note field is touched, the parent may not intercept, so the field scrolls its
		// own text. Lifting the finger or a cancelled gesture returns interception to the parent.
		// False is always returned, so the field still handles the touch.
		switch(v.getId()) {
			case R.id.noteET:
			case R.id.internalNoteET:
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// Masking keeps only the action code and drops the pointer index bits, so the
				// comparison works the same for every pointer.
				final int action = event.getAction() & MotionEvent.ACTION_MASK;
				if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				}
		}
		return false;
	}
}
