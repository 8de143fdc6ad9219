/*
 * Adds a patient to a rounding list, or edits an existing rounding-list entry, from a form with
 * facility, provider, room number, admission date and a note. onCreate reads the patient and an
 * optional charge record from the intent. It preselects the facility and provider from that record
 * or from stored preferences, and fills the admission date from the record or from a server
 * request. Every server call runs through a RequestTask that reports back to this activity, and
 * onResult dispatches on the runtime type of the result. In edit mode, clinical notes are paged in
 * ten at a time behind a load-more footer; a note can be copied into the note field, and the
 * user's own notes can be deleted. One of two speech setups is chosen in onCreate, and both turn
 * "save" and "load more" into clicks on the same views.
 */
package com.cynelix.emobile.module.charges;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppState;
import app.core.AppLogger;
import app.core.ClearableDatePickerDialog;
import app.core.FacilityAutocompleteAdapter;
import app.core.OnClearListener;
import app.mmodal.MModalSpeechHelper;
import app.patientidentifier.PatientIdentifierBinder;
import app.patientidentifier.PatientIdentifierUtils;
import app.ui.widgets.ActionItem;
import app.ui.widgets.ActionPopupWindow;
import app.ui.widgets.OnLoadMoreListener;
import app.ui.widgets.ShowMoreClickListener;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.FieldValidationHelper;
import app.util.HintDisplay;
import app.util.PatternTextWatcher;
import app.util.PreferenceUtilities;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.charges.AddToRoundingListResponse;
import com.cynelix.emobile.pojo.charges.AdmissionDateResponse;
import com.cynelix.emobile.pojo.charges.AllClinicalNotesResponse;
import com.cynelix.emobile.pojo.charges.ChargeInfo;
import com.cynelix.emobile.pojo.charges.ClinicalNote;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.labs.AssignedTo;
import com.cynelix.emobile.pojo.patienthub.Facility;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.view.CustomListView;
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
import com.ixnotec.speechanywhere.internal.r;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the single callback target for request results, list and footer clicks, the date
 * picker and its clear button, facility autocomplete picks, the copy popup, speech events and the
 * input-validation hints.
 */
public class AddPatientToRLActivity extends ParentActivity implements TaskCallback, View.OnClickListener,
		OnLoadMoreListener, VuiControllerEventListener, AdapterView.OnItemLongClickListener,
		ActionPopupWindow.ActionSelectedListener, AdapterView.OnItemClickListener,
		DatePickerDialog.OnDateSetListener, OnClearListener, MMSpeechEditProtocol, HintDisplay {

	public static final String TAG = AddPatientToRLActivity.class.getSimpleName();

	public LayoutInflater inflater = null;
	public CustomListView listView = null;

	/**
	 * Inflated once in onCreate and added to or removed from the list as a footer; its loadMore
	 * button is only in the view tree while the footer is attached.
	 */
	public View loadMoreView = null;
	/**
	 * Set to true only when a page comes back full, and cleared before each further fetch. It
	 * therefore tracks whether the load-more footer is attached, and it gates onLoadMore and the
	 * voice load-more command.
	 */
	public boolean hasMoreNotes = false;

	public ActionPopupWindow clinicalNotesPopup = null;
	/**
	 * Every page fetched so far is appended here. The inner adapter reads this list directly, so
	 * any change must be followed by notifyDataSetChanged.
	 */
	public List<ClinicalNote> clinicalNotes = new ArrayList<ClinicalNote>();
	public ClinicalNotesAdapter adapter = null;

	/**
	 * This is the start value of the next notes request. onDoneLoading advances it by 10 after
	 * each full page, and clearLoadMoreSettings resets it to 0.
	 */
	public int offset = 0;

	public EditText notesEditText = null;
	/**
	 * Holds the text of the last long-pressed note until the copy action in the popup puts it into
	 * the note field.
	 */
	public String copiedNote = "";
	public String patientId = "";
	public String patientName = "";
	public TextView providerTextView;
	public AutoCompleteTextView facilityTextView;
	public EditText roomNoEditText = null;
	public Facility selectedFacility;
	/**
	 * The selected year, month and day mirror Calendar fields, so the month is zero-based: March
	 * is stored as 2.
	 */
	public int selectedYear;
	public int selectedMonth;
	public int selectedDay;
	public ChargeInfo chargeInfo = null;
	/**
	 * Read from the intent extras. It decides whether a record fills the form and notes are
	 * fetched, or whether the admission date is requested from the server.
	 */
	public boolean isEdit = false;
	/**
	 * Stays 0 for a new entry and is taken from the charge record in edit mode; it is sent as
	 * prRoundingListId when saving.
	 */
	public int roundingListId = 0;
	/**
	 * An index shared by providers and providerNames. It is written to preferences after a
	 * successful save.
	 */
	public int selectedProviderIndex = 0;
	public List<AssignedTo> providers = null;
	public AssignedTo selectedProvider;
	public String[] providerNames;
	public PatientIdentifierDetail patientIdentifier;
	/**
	 * The three updated flags are set only by user actions (an autocomplete pick, a provider
	 * choice, a date set or cleared) and are reported by buildStateMap.
	 */
	public boolean facilityUpdated;
	public boolean providerUpdated;
	public boolean admDateUpdated;
	public EditText admissionDateEditText = null;
	/**
	 * Held in display format FORMAT_3, the same format shown in the date field and parsed back by
	 * updateDatePicker.
	 */
	public String admissionDate = "";
	public ClearableDatePickerDialog admissionDatePicker = null;
	public RelativeLayout toolbarLayout = null;
	public MMSpeechEdit speechEdit = null;

	/** Creates the activity, and sets the value of variables. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			AppLogger.logInfo(TAG, "onCreate call.");

			// Each setting is compared to "yes" ignoring case. When both are on, the VuiController
			// layout wins, because its branch is tested first.
			final String isSpeechEnable = ((EmobileApplication) getApplication()).getSpeechBarValue();
			final String isMmodal = ((EmobileApplication) getApplication()).getMModalSetting();
			if ("yes".equalsIgnoreCase(isSpeechEnable)) {
				setContentView(R.layout.activity_add_to_rounding_list_speechbar_view);
				VuiController vuiController = (VuiController) findViewById(R.id.vuiControllerAddToRL);
				((EmobileApplication) getApplication()).setVuiController(vuiController);
				setSpeechAnyWhereCommands();

			} else if ("yes".equalsIgnoreCase(isMmodal)) {
				setContentView(R.layout.activity_add_to_rounding_list);
				// The order matters: addToolbarToLayout assigns toolbarLayout, and
				// connectWithMModalSpeechBar looks up the toolbar view inside it.
				addToolbarToLayout();
				connectWithMModalSpeechBar();
			} else {
				setContentView(R.layout.activity_add_to_rounding_list);
			}

			// Missing or unreadable extras show a retry toast and ask the activity to finish.
			if (!getValuesFromIntent(getIntent())) {
				Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
				finish();
			}

			// Obtained before initializeActionBar and the adapter are used, since both inflate
			// layouts through this field.
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			initializeActionBar();

			loadMoreView = inflater.inflate(R.layout.load_more_button, null);
			// The footer button shares onClick with the other views and is routed by its loadMore
			// id.
			loadMoreView.findViewById(R.id.loadMore).setOnClickListener(this);

			listView = (CustomListView) findViewById(R.id.lvClinicalNotes);

			adapter = new ClinicalNotesAdapter();

			// A temporary footer is added around setAdapter so that footers can be added and removed later.
			View tempView = new View(this);
			listView.addFooterView(tempView);
			listView.setAdapter(adapter);
			listView.removeFooterView(tempView);
			// A long press opens the copy popup for that row.
			listView.setOnItemLongClickListener(this);

			notesEditText = (EditText) findViewById(R.id.etClinicalNotes);

			initializeClinicalNotesPopup();

			// setNestedScrollingEnabled exists only from API level 21, hence the version check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				listView.setNestedScrollingEnabled(true);
			}

			providerTextView = (TextView) findViewById(R.id.tvSelectedProvider);
			providerTextView.setOnClickListener(this);
			facilityTextView = (AutoCompleteTextView) findViewById(R.id.actSelectedFacility);
			roomNoEditText = (EditText) findViewById(R.id.etRoomNo);
			admissionDateEditText = (EditText) findViewById(R.id.etAdmDate);
			admissionDateEditText.setOnClickListener(this);

			final VuiController vuiController = ((EmobileApplication) getApplication()).getVuiController();
			// The controller held by the application may be null, for example when the speech-bar
			// layout was not chosen. When present, it is told not to handle these four form
			// fields.
			if (null != vuiController) {
				vuiController.enableView(providerTextView, false);
				vuiController.enableView(facilityTextView, false);
				vuiController.enableView(roomNoEditText, false);
				vuiController.enableView(admissionDateEditText, false);
			}

			AppState appState = AppState.getInstance();
			if (null != appState) {
				// In edit mode the facility comes from the charge record (null when there is
				// none). A new entry uses the stored facility, or the default facility.
				if (isEdit) {
					selectedFacility = getFacilityFromRecord(chargeInfo);
				} else {
					selectedFacility = getPreviousSelectedFacility(appState);
				}
				providers = appState.getProviders();
				providerNames = appState.getProviderNames();
				// resolveProviderIndex already replaces a missing choice with the default provider
				// index, and the result indexes the provider list directly.
				selectedProviderIndex = resolveProviderIndex(appState, isEdit, providers, chargeInfo);
				selectedProvider = providers.get(selectedProviderIndex);
			}
			// Provider text needs selectedProvider, set just above. The picker is built before
			// loadInitialData so the dates filled there reach it. loadPatientIdentifier runs last
			// because, in edit mode, loadInitialData overwrites patientName from the record.
			setProviderNameInTextView(providerTextView, selectedProvider);
			initializeFacilityAutocomplete(selectedFacility, facilityTextView);
			initializeDatePicker();
			setupTextValidation();
			loadInitialData();
			loadPatientIdentifier();

			// RESULT_OK is set once setup succeeds, so the caller sees OK whichever way the screen
			// is later closed.
			setResult(RESULT_OK);
		} catch (Exception e) {
			// Any exception during setup is logged, shown as a retry toast and ends the activity.
			AppLogger.logError(e, TAG, "Exception in onCreate method.");
			Log.e(TAG, "Exception in onCreate method.", e);
			Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/** Adds mModal speech bar to the activity. */
	public final void addToolbarToLayout() {

		try {
			// Zero height with weight 1 lets the scroll view take only the height left after the
			// toolbar is appended to the main layout.
			final View scrollViewLayoutParams = findViewById(R.id.svAddPatientToRL);
			scrollViewLayoutParams.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

			toolbarLayout = (RelativeLayout) MModalSpeechHelper.getToolbarView(this);
			toolbarLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					MModalSpeechHelper.getToolbarHeight(this)));
			// The toolbar view comes from a helper and may already have a parent. A view with a
			// parent cannot be added to another group (the platform throws), so it is detached
			// first.
			final ViewGroup vg = (ViewGroup) toolbarLayout.getParent();
			if (vg != null) {
				vg.removeView(toolbarLayout);
			}

			final ViewGroup mainLayout = (ViewGroup) findViewById(R.id.llAddPatientToRLMainView);

			mainLayout.addView(toolbarLayout);

		} catch (Exception ex) {
			AppLogger.logError(ex, TAG, "Error in addMModalToolBarIntoLayout Method");
			Log.e(TAG, "Error in addMModalToolBarIntoLayout method.", ex);
		}

	}

	/** Connects with the mModal speech bar. */
	public final void connectWithMModalSpeechBar() {

		try {
			// Binds the toolbar to the note field with the named grammar. onDestroy removes the
			// grammar by the same name, so both strings must stay in step.
			speechEdit = MModalSpeechHelper.attachSpeechEditWithGrammar(
					(MMToolbar) toolbarLayout.findViewById(R.id.mmModalToolbarView), ((EditText) findViewById(R.id.etClinicalNotes)),
					"MModal_ClinicalNotesCommands", "MModal_ClinicalNotesCommands.jsgf", getMMHelpCommands(), true,
					getApplicationContext());
			// Grammar results reach grammarResult through this delegate; onDestroy clears it.
			speechEdit.delegate = this;

		} catch (Exception ex) {
			AppLogger.logError(ex, TAG, "Error in connectWithMModalSpeechBar Method");
			Log.e(TAG, "Error in connectWithMModalSpeechBar method.", ex);
		}
	}

	/** Returns MMHelp object, that describe commands. */
	public final MMHelp getMMHelpCommands() {
		AppLogger.logInfo(TAG, "getMMHelpCommands method called.");
		// The two help entries describe the two values grammarResult acts on.
		final MMHelp help = new MMHelp();
		help.addEntry(new MMHelpEntry("Save", "Save patient rounding list changes."));
		help.addEntry(new MMHelpEntry("Load more", "Load more clinical notes."));
		return help;
	}

	/**
	 * Creates a Map of values of changed fields that will be saved when user moves to another activity.
	 * 
	 * @return A map with changed field values.
	 */
	public final Map<String, String> buildStateMap() {
		// Capacity 5 covers every key the method can add: three flags and two texts.
		Map<String, String> stateMap = new HashMap<String, String>(5);
		// A flag key is added only when that field was changed, so a missing key means unchanged.
		if (facilityUpdated) {
			stateMap.put("facilityUpdated", "yes");
		}
		if (providerUpdated) {
			stateMap.put("providerUpdated", "yes");
		}
		if (admDateUpdated) {
			stateMap.put("admDateUpdated", "yes");
		}
		// Both text fields are always included, even when empty.
		stateMap.put("roomNoET", getViewText(R.id.etRoomNo));
		stateMap.put("addNoteET", getViewText(R.id.etClinicalNotes));
		return stateMap;
	}

	@Override
	public void onBackPressed() {
		// Passes the state map to the parent's onBackPressed overload instead of a plain back
		// press.
		super.onBackPressed(buildStateMap());
	}

	/** Exits from the activity. */
	public final void finishActivity() {
		// Called from the save-result dialog after preferences are stored; it also resets the
		// application's pin-dialog flag.
		finish();
		((EmobileApplication) getApplication()).resetShowPinDialog();
	}

	/** Initializes the action bar. */
	public final void initializeActionBar() {
		AppLogger.logInfo(TAG, "initializeActionBar call.");
		View actionBarLayout = inflater.inflate(R.layout.custom_actionbar_for_detail, null);
		// Only the right side of this action bar is used. Its Save text is routed through onClick
		// by the rightIconText id, which the voice commands also click.
		actionBarLayout.findViewById(R.id.leftLayout).setVisibility(View.GONE);

		TextView titleText = (TextView) actionBarLayout.findViewById(R.id.sherlockTitleDetail);
		titleText.setText(R.string.add_patient_to_rl);

		TextView rightText = (TextView) actionBarLayout.findViewById(R.id.rightIconText);
		rightText.setText(R.string.save);
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);
		rightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.save_white, 0, 0, 0);

		AppUtils.setCustomDetailActionBar(actionBarLayout, this);
	}

	/** Initializes the pop up that is shown when a clinical note is long pressed. */
	public final void initializeClinicalNotesPopup() {
		// Action id 1 must match the id tested in onActionSelected.
		final ActionItem copyToNew = new ActionItem(1,
				getString(R.string.copy_and_paste_to_new_note), null);
		copyToNew.setSelected(false);
		clinicalNotesPopup = new ActionPopupWindow(this, R.layout.layout_clinical_notes_popup,
				1, 1);
		clinicalNotesPopup.addItem(copyToNew, true, true);
		clinicalNotesPopup.setActionListener(this);

	}

	/** Initializes the date picker dialog. */
	public final void initializeDatePicker() {

		// The activity is passed as context, date-set listener and clear listener. The picker
		// starts at today until updateDatePicker moves it.
		admissionDatePicker = new ClearableDatePickerDialog(Calendar.getInstance(), this, this, this);

	}

	/**
	 * Sets max length and special character pattern with rounding list related edit text view.
	 */
	public final void setupTextValidation() {
		AppState appState = AppState.getInstance();
		// Length and pattern limits apply only when the practice enables data truncation;
		// otherwise the two fields are not limited.
		if (appState.getPracticeSettings().isDataTruncationEnable()) {
			List<ValidationData> validationList = appState.getValidationConfig().getAddToRoundingList();
			for (ValidationData validationData : validationList) {
				// Only the "RoomNo" and "notes" entries are used. Each watcher reports violations
				// back through showHint and showHintAt. The field's tag is set to its matching
				// error-text view.
				if (FieldValidationHelper.matchesValidation("RoomNo", validationData)) {
					roomNoEditText.addTextChangedListener(new PatternTextWatcher(validationData.getMaxLength(),
							validationData.getSpecialCharPattern(), roomNoEditText, this));
					roomNoEditText.setTag(findViewById(R.id.tvARLRoomNoEV));
				} else if (FieldValidationHelper.matchesValidation("notes", validationData)) {
					notesEditText.addTextChangedListener(new PatternTextWatcher(validationData.getMaxLength(),
							validationData.getSpecialCharPattern(), notesEditText, this));
					notesEditText.setTag(findViewById(R.id.tvARLNotesEV));
				}
			}

		}
	}

	/**
	 * Loads the patient identifier into its view after its widget setup.
	 */
	public final void loadPatientIdentifier() {
		// With the identifier feature off, a detail is built from the two parts of patientName
		// split by AppUtils.splitCommaPair, with empty strings for the other two values. With it
		// on, the detail from the intent is used as is.
		if (!PatientIdentifierUtils.isPatientIdentifierEnabled()) {
			String[] name = AppUtils.splitCommaPair(patientName);
			patientIdentifier = PatientIdentifierUtils.createDetail(name[0], name[1], "", "");
		}
		PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierAddPtToRL), patientIdentifier,
				false, null);
	}

	/**
	 * Loads the initial data.
	 */
	public final void loadInitialData() {
		if (isEdit) {
			// In edit mode the first page of notes is requested at offset 0, and the notes
			// section, hidden otherwise, is shown.
			fetchClinicalNotes(patientId, offset);
			findViewById(R.id.llClinicalNotes).setVisibility(View.VISIBLE);
			if (null != chargeInfo) {
				roomNoEditText.setText(chargeInfo.getRoomno());
				patientName = chargeInfo.getPatientname();
				roundingListId = chargeInfo.getId();
				// The record's admission date is turned into display format. An empty result
				// leaves the field blank and the picker at today.
				admissionDate = DateHelper.getInstance().formatDate(chargeInfo.getAdmDate(),
						DateHelper.ECWDATEFORMATS.FORMAT_3);
				if (!TextUtils.isEmpty(admissionDate)) {
					admissionDateEditText.setText(admissionDate);
					updateDatePicker(admissionDate);
				}
			}
		} else {
			// A new entry has no record, so the admission date comes from the server and is filled
			// in by handleAdmissionDateResponse.
			requestAdmissionDate();
		}
	}

	/** Registers the SpeechAnywhere voice commands of this screen. */
	public final void setSpeechAnyWhereCommands() {
		AppLogger.logInfo(TAG, "setSpeechAnyWhereCommands call.");
		r vuiController = ((EmobileApplication) getApplication()).getVuiController();
		// The command ids created here are matched, ignoring case, in onCommandRecognized.
		vuiController.setLanguage("en-US");
		CommandSet commandSet = new CommandSet("Clinical Notes Commands", "Clinical Notes Commands");
		commandSet.createCommand("clinicalNotesSave", "save", "save", "Save patient rounding list changes");
		commandSet.createCommand("clinicalNotesLoadMore", "load more", "load more", "Load more clinical notes.");
		vuiController.assignCommandSets(new CommandSet[] { commandSet });
	}

	/** Loads the more clinical notes on request. */
	@Override
	public void onLoadMore() {
		if (hasMoreNotes) {
			AppLogger.logInfo(TAG, "loadMore called.");
			// The flag is cleared and the footer removed before the request. A second click or
			// voice command before the response then does nothing, which prevents a duplicate
			// fetch of the same page.
			hasMoreNotes = false;
			listView.removeFooterView(loadMoreView);
			fetchClinicalNotes(patientId, offset);
		}
	}

	/**
	 * @param pageSize
	 *            Used to reset "load more" options.
	 */
	public void onDoneLoading(final int pageSize) {
		AppLogger.logInfo(TAG, "doneLoading called.");
		// 10 is the page size sent as end in fetchClinicalNotes. For 25 notes, pages of 10 and 10
		// move offset from 0 to 10 to 20 and keep the footer; the last page of 5 removes it and
		// offset stays at 20.
		if (pageSize >= 10) {
			offset += 10;
			hasMoreNotes = true;
			listView.addFooterView(loadMoreView);
		} else {
			hasMoreNotes = false;
			listView.removeFooterView(loadMoreView);
		}
	}

	@Override
	public void onClick(View view) {
		try {
			AppLogger.logInfo(TAG, "onClick call.");
			// Clicks are routed by view id. The date field opens the picker only once it has been
			// built.
			if (view.getId() == R.id.rightIconText) {
				callAddToRoundingListWebService();
			} else if (view.getId() == R.id.loadMore) {
				onLoadMore();
			} else if (view.getId() == R.id.tvSelectedProvider) {
				showProviderSpinner(providerNames, providers, selectedProviderIndex);
			} else if (view.getId() == R.id.etAdmDate && admissionDatePicker != null) {
				admissionDatePicker.show();
			}
		} catch (RuntimeException e) {
			AppLogger.logError(e, TAG, "Error occur in onClick method");
			Log.e(TAG, "Error occur in onClick method", e);

		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long id) {

		try {
			if (null != clinicalNotesPopup && null != view) {
				// Copies the text of the row's note view and anchors the popup at the row's
				// timestamp. Returning false leaves the long click unconsumed.
				copiedNote = ((TextView) view.findViewById(R.id.clinicalNotesNotes)).getText().toString();
				clinicalNotesPopup.showAtAnchor(view.findViewById(R.id.clinicalNotesTimeStamp));
			}
		} catch (Exception e) {
			AppLogger.logError(e, TAG, "Exception in onItemLongClick method()");
			Log.e(TAG, "Exception in onItemLongClick method()", e);
		}
		return false;
	}

	/** Sets the copied note to edit text view, when is selected from the pop up. */
	@Override
	public void onActionSelected(ActionPopupWindow source, int pos, int actionId) {
		if (1 == actionId) {
			try {

				// When the copied text is empty, the note field is cleared instead.
				if (!TextUtils.isEmpty(copiedNote)) {
					notesEditText.setText(copiedNote);
					notesEditText.setSelection(copiedNote.length());
					notesEditText.requestFocus();
				} else {
					notesEditText.setText("");
				}
			} catch (RuntimeException e) {
				AppLogger.logError(e, TAG, "Exception in onItemClick method()");
				Log.e(TAG, "Exception in onItemClick method()", e);
			}
		}
	}

	/**
	 * Gathers the useful values, that will be used later.
	 * 
	 * @param intent
	 *            Containing the information.
	 * @return Boolean value.
	 */
	public final boolean getValuesFromIntent(Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return false;
			}
			// Missing strings become empty and a missing is_edit flag becomes false. Either
			// parcelable may be null, which later code checks for.
			patientId = bundle.getString("patientId", "");
			patientName = bundle.getString("patientName", "");
			isEdit = bundle.getBoolean("is_edit", false);
			chargeInfo = bundle.getParcelable("selected_charge_info");
			patientIdentifier = bundle.getParcelable("tag_patient_identifier");
			return true;
		} catch (RuntimeException re) {
			Log.e(TAG, "Error occur in getValuesFromIntent method", re);
			AppLogger.logError(re, TAG, "Error occur in getValuesFromIntent method");
		}
		// Reached only after a runtime exception while reading the extras.
		return false;
	}

	/**
	 * Returns the index of the provider to preselect.
	 * 
	 * @return Integer value.
	 */
	public final int resolveProviderIndex(AppState appState, boolean isEdit, List<AssignedTo> providerList, ChargeInfo chargeInfo) {
		// -1 means "no choice found" and is replaced by the default index below; it is returned as
		// is when appState is null.
		int providerIndex = -1;
		try {
			if (null != appState) {
				if (isEdit) {
					// Looks up the provider whose AssignedTo equals one built from the record's
					// doc id; indexOf returns -1 when none is equal.
					providerIndex = (AppUtils.isCollectionEmpty(providerList) || null == chargeInfo) ? -1 : (providerList
							.indexOf(new AssignedTo(chargeInfo.getDocId())));
				} else {
					// The index stored after the last save is reused for new entries. A
					// non-numeric value throws NumberFormatException, which is caught below, and
					// the method then returns -1.
					String lastSelectedProviderIndex = PreferenceUtilities
							.getSecurePrivateString(this, "Selected_Provider_Index", "");
					providerIndex = !TextUtils.isEmpty(lastSelectedProviderIndex) ? Integer
							.parseInt(lastSelectedProviderIndex) : -1;
					// Bounds check against the current list. For example, a stored "7" with five
					// providers becomes -1 and then the default.
					if (null != providerList && providerIndex >= providerList.size()) {
						providerIndex = -1;
					}
				}
				// A -1 here comes from a provider missing from the list, an empty list, a null
				// record, a stored index beyond the list or no stored preference, and it falls
				// back to the default provider index.
				providerIndex = providerIndex == -1 ? appState.getDefaultProviderIndex() : providerIndex;
			}
		} catch (RuntimeException re) {
			Log.e(TAG, "Error occur in getSelectedProviderIndex method()", re);
			AppLogger.logError(re, TAG, "Error occur in getSelectedProviderIndex method()");
		}

		return providerIndex;
	}

	/**
	 * Set the provider name in Provider TextView.
	 * 
	 * @param selectedProvider
	 *            The selected provider.
	 */
	public final void setProviderNameInTextView(TextView providerTextView, AssignedTo selectedProvider) {
		if (null == providerTextView) {
			return;
		}
		try {
			// A null provider shows empty text, which validateInputParams then rejects.
			providerTextView.setText(selectedProvider != null ? selectedProvider.getName() : "");
		} catch (RuntimeException re) {
			Log.e(TAG, "Error occur in setProviderDetailInTextView method", re);
			AppLogger.logError(re, TAG, "Error occur in setProviderDetailInTextView method");
		}
	}

	/**
	 * Set the previous selected facility.
	 * 
	 * @param appState
	 *            The app state variable.
	 * @return Generated facility, holding values related with facility.
	 */
	public final Facility getPreviousSelectedFacility(AppState appState) {
		Facility selectedFacility = new Facility();
		try {
			String facilityId = PreferenceUtilities
					.getSecurePrivateString(this, "Selected_Facility_Id", "");
			String facilityName = PreferenceUtilities.getSecurePrivateString(this,
					"Selected_Facility_Name", "");
			// Both stored values must be present. If either is empty, for example an id without a
			// name, the default facility's name and id replace both.
			if (TextUtils.isEmpty(facilityId) || TextUtils.isEmpty(facilityName)) {
				facilityName = appState.getDefaultFacility().getS_fac_name();
				facilityId = String.valueOf(appState.getDefaultFacility().getFacility_id());
			}
			selectedFacility.setFacid(facilityId);
			selectedFacility.setName(facilityName);
		} catch (RuntimeException re) {
			Log.e(TAG, "Error occur in getPreviousSelectedFacilityFromPref method", re);
			AppLogger.logError(re, TAG, "Error occur in getPreviousSelectedFacilityFromPref method");
		}
		// A Facility is returned even after an exception, possibly with its fields unset.
		return selectedFacility;
	}

	/**
	 * Sets the previously selected index of provider and facility to user preferences.
	 * 
	 * @param selectedProviderIndex
	 *            Selected provider index.
	 * @param selectedFacility
	 *            Selected facility.
	 */
	public final void saveSelectedDetailsInPreferences(int selectedProviderIndex, Facility selectedFacility) {
		try {
			// Stored only after the save dialog's OK. These keys are read back by
			// resolveProviderIndex and getPreviousSelectedFacility for the next new entry.
			PreferenceUtilities.putSecureString(this, "Selected_Provider_Index",
					String.valueOf(selectedProviderIndex));
			PreferenceUtilities.putSecureString(this, "Selected_Facility_Id",
					(selectedFacility != null ? String.valueOf(selectedFacility.getId()) : ""));
			PreferenceUtilities
					.putSecureString(this, "Selected_Facility_Name", (selectedFacility != null ? selectedFacility
							.getName() : ""));
		} catch (RuntimeException re) {
			Log.e(TAG, "Error occur in saveSelectedDetailsInPreferences method", re);
			AppLogger.logError(re, TAG, "Error occur in saveSelectedDetailsInPreferences method");
		}
	}

	/**
	 * Builds the facility of the given charge record.
	 * 
	 * @param chargeInfo
	 *            The charge record.
	 * @return the facility, or null if there is no record.
	 */
	public Facility getFacilityFromRecord(ChargeInfo chargeInfo) {
		Facility selectedFacility = new Facility();
		// With no record the method returns null. validateInputParams then stops the save with the
		// select-facility message.
		if (chargeInfo == null) {
			return null;
		}
		try {
			selectedFacility.setFacid(String.valueOf(chargeInfo.getFacilityid()));
			selectedFacility.setName(chargeInfo.getFacName());
		} catch (RuntimeException re) {
			Log.e(TAG, "Error occur in getFacilityFromRecord method", re);
			AppLogger.logError(re, TAG, "Error occur in getFacilityFromRecord method");
		}
		return selectedFacility;
	}

	/**
	 * Adds the auto complete functionality for facility.
	 * 
	 * @param selectedFacility
	 *            The selected facility.
	 * @param facilityAutoCompleteTextView
	 *            The auto complete text view.
	 */
	public final void initializeFacilityAutocomplete(Facility selectedFacility, AutoCompleteTextView facilityAutoCompleteTextView) {
		if (facilityAutoCompleteTextView == null) {
			return;
		}
		try {
			FacilityAutocompleteAdapter adapterFacility = new FacilityAutocompleteAdapter(this,
					R.layout.facilityautocomplete_textview);
			facilityAutoCompleteTextView.setAdapter(adapterFacility);
			facilityAutoCompleteTextView.setOnItemClickListener(this);
			// The cursor is placed after the prefilled facility name.
			facilityAutoCompleteTextView.setText(selectedFacility != null ? selectedFacility.getName() : "");
			facilityAutoCompleteTextView.setSelection(facilityAutoCompleteTextView.getText().length());
		} catch (Exception e) {
			Log.e(TAG, "Error occur in initializeFacilityAutocompleteAdapter method", e);
			AppLogger.logError(e, TAG, "Error occur in initializeFacilityAutocompleteAdapter method");
		}
	}

	/** Stores the facility picked from the auto complete list. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		try {
			// The picked row's adapter item becomes the selected facility, so its name matches the
			// text put into the field.
			selectedFacility = (Facility) parent.getAdapter().getItem(position);
			facilityUpdated = true;

		} catch (Exception e) {
			Log.e(TAG, "Error occur in onItemClick method", e);
			AppLogger.logError(e, TAG, "Error occur in onItemClick method");
		}
	}

	/**
	 * This method is called from onClick method. This method will make add rounding patient web service call.
	 */
	public final void callAddToRoundingListWebService() {

		try {
			// Nothing is sent when validation fails; validateInputParams has already shown the
			// reason.
			if (validateInputParams(facilityTextView, selectedFacility, providerTextView, admissionDateEditText)) {
				final String notes = AppUtils.trimSafe(notesEditText.getText().toString());
				final String roomNo = AppUtils.trimSafe(roomNoEditText.getText().toString());

				// The field shows FORMAT_3, and the request carries FORMAT_1.
				String admDate = DateHelper.getInstance().convertDate(admissionDateEditText.getText().toString(),
						DateHelper.ECWDATEFORMATS.FORMAT_3, DateHelper.ECWDATEFORMATS.FORMAT_1);
				// "0" is sent when no provider or facility object is held.
				String providerId = (selectedProvider == null) ? "0" : Integer.toString(selectedProvider.getId());
				String fId = (selectedFacility != null) ? Integer.toString(selectedFacility.getId()) : "0";

				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("request_url", ServerConfig.getSessionKey());
				paramMap.put("uid", ServerConfig.getUserName());
				paramMap.put("access_token", ServerConfig.getDeviceToken());
				paramMap.put("patientId", patientId);
				paramMap.put("ptName", patientName);
				paramMap.put("notes", notes);
				paramMap.put("timeStamp", DateHelper.getInstance().formatDate(new Date(),
						DateHelper.ECWDATEFORMATS.FORMAT_14));
				paramMap.put("roomNo", roomNo);
				paramMap.put("AdmissDate", admDate);
				paramMap.put("selectedPrId", providerId);
				paramMap.put("selFacilityId", fId);
				// 0 for a new entry; in edit mode, the record's id.
				paramMap.put("prRoundingListId", Integer.toString(roundingListId));

				HTTPRequestWrapper httpWrapper = RequestBuilder.buildAddToRoundingListRequest(paramMap,
						HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
				// The response is parsed as AddToRoundingListResponse, and onResult passes it to
				// handleAddToRoundingListResponse.
				RequestTask requestTask = new RequestTask(this, this, DialogUtils.createLoadingDialog(this, null),
						httpWrapper);
				requestTask.execute(AddToRoundingListResponse.class);
			}
		} catch (RuntimeException re) {
			AppLogger.logError(re, TAG, "Error occur in callAddToRoundingListWebService method");
			Log.e(TAG, "Error occur in callAddToRoundingListWebService method", re);
		}
	}

	/**
	 * This method will make get admission date from rounding list web service call.
	 */
	public final void requestAdmissionDate() {
		// Used only for new entries, from loadInitialData.
		getAdmissionDateFromRL(ServerConfig.getSessionKey(), ServerConfig.getUserName(), ServerConfig.getDeviceToken(),
				patientId);
	}

	/**
	 * This method will make get admission date from rounding list web service call.
	 */
	public final void getAdmissionDateFromRL(String request_url, String uid, String access_token, String patientId) {
		AppLogger.logInfo(TAG, "getAdmissionDateFromRL call.");
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("request_url", request_url);
		paramMap.put("uid", uid);
		paramMap.put("access_token", access_token);
		paramMap.put("patientId", patientId);

		HTTPRequestWrapper httpWrapper = RequestBuilder.buildAdmissionDateRequest(paramMap,
				HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
		RequestTask requestTask = new RequestTask(this, this, DialogUtils.createLoadingDialog(this, null),
				httpWrapper);
		// The response type routes the result to handleAdmissionDateResponse in onResult.
		requestTask.execute(AdmissionDateResponse.class);
	}

	/**
	 * This method checks if all the mandatory changeable input parameters are entered.
	 * 
	 * @param facilityAutoCompleteTextView
	 *            - Autocomplete Text view of facility.
	 * @param selectedFacility
	 *            - Selected Facility.
	 * @param providerTextView
	 *            - TextView of provider.
	 * @param admDate
	 *            - Admission date text.
	 * @return true if all mandatory fields enetered else false.
	 */
	public final boolean validateInputParams(AutoCompleteTextView facilityAutoCompleteTextView, Facility selectedFacility, TextView providerTextView, EditText admDate) {
		try {
			String facilityName = (facilityAutoCompleteTextView != null && !TextUtils
					.isEmpty(facilityAutoCompleteTextView.getText().toString()) ? facilityAutoCompleteTextView.getText()
					.toString() : "");
			// The field text must equal the selected facility's name, ignoring case. With "North
			// Clinic" selected, the text "north clinic" passes, while "North" typed or left after
			// editing fails, so a facility must be picked from the list.
			if (TextUtils.isEmpty(facilityName) || selectedFacility == null
					|| !facilityName.equalsIgnoreCase(selectedFacility.getName())) {
				Toast.makeText(this, R.string.please_select_facility, Toast.LENGTH_SHORT).show();
				return false;
			} else if (providerTextView == null || TextUtils.isEmpty(providerTextView.getText().toString())) {
				Toast.makeText(this, R.string.please_select_provider, Toast.LENGTH_SHORT).show();
				return false;
			} else if (admDate == null || TextUtils.isEmpty(admDate.getText().toString())) {
				Toast.makeText(this, R.string.select_admission_date, Toast.LENGTH_SHORT).show();
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			AppLogger.logError(e, TAG, "Error occur in validateInputParams method");
			Log.e(TAG, "Error occur in validateInputParams method", e);
		}
		// Reached only after an exception, so a failure also blocks the save.
		return false;
	}

	/**
	 * This method shows selected provider in the text view.
	 * 
	 * @param providerNameList
	 *            - String array of provider name list.
	 * @param providerList
	 *            List of Providers.
	 * @param selectedIndex
	 *            - Selected index of the provider.
	 */
	public final void showProviderSpinner(String[] providerNameList, final List<AssignedTo> providerList,
			int selectedIndex) {
		try {
			// The dialog opens only when names and providers are present; they must share indices,
			// because the chosen row indexes both.
			if (null != providerNameList && !AppUtils.isCollectionEmpty(providerList)) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
						R.style.AppCompatAlertDialogStyle));
				builder.setTitle(R.string.select_provider);
				// selectedIndex marks the initially checked row; -1 leaves none checked.
				builder.setSingleChoiceItems(providerNameList, selectedIndex, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// A choice updates index, object and text together and marks the provider
						// as changed.
						selectedProviderIndex = which;
						selectedProvider = providerList.get(which);
						providerTextView.setText((selectedProvider.getName() != null ? selectedProvider.getName()
								: ""));
						providerUpdated = true;
						dialog.dismiss();
					}
				});
				builder.show();
			}
		} catch (Exception e) {
			AppLogger.logError(e, TAG, "Error occur in showProviderSpinner method.");
			Log.e(TAG, "Error occur in showProviderSpinner method", e);
		}
	}

	/**
	 * Shows the server message of the add to rounding list call and closes the screen on OK.
	 * 
	 * @param response
	 *            The response from server, passed as an instance of {@link AddToRoundingListResponse}.
	 */
	public final void handleAddToRoundingListResponse(AddToRoundingListResponse response) {
		try {
			// An empty server message is replaced by the generic retry text.
			String message = (!TextUtils.isEmpty(response.getMessage()) ? response.getMessage()
					: getString(R.string.try_again_message));
			final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
					R.style.AppCompatAlertDialogStyle));
			builder.setMessage(message);
			// Not cancelable, so OK is the way out, and OK always stores the choices before
			// closing the screen.
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					saveSelectedDetailsInPreferences(selectedProviderIndex, selectedFacility);
					finishActivity();
				}
			});
			builder.show();
		} catch (Exception e) {
			AppLogger.logError(e, TAG, "Error occur in handleAddToRoundingListResponse method.");
			Log.e(TAG, "Error occur in handleAddToRoundingListResponse method", e);
			// A failure to show the dialog falls back to the generic error toast.
			this.onError2(null);
		}
	}

	@Override
	public void onResult(final Object result) {

		try {
			AppLogger.logInfo(TAG, "onSuccess call.");
			// String results come only from the delete-note request, the one call in this file
			// that asks for String.class.
			if (result instanceof AllClinicalNotesResponse) {
				handleClinicalNotesResponse((AllClinicalNotesResponse) result);
			} else if (result instanceof String) {
				handleDeleteClinicalNotesResponse((String) result);
			} else if (result instanceof AddToRoundingListResponse) {
				handleAddToRoundingListResponse((AddToRoundingListResponse) result);
			} else if (result instanceof AdmissionDateResponse) {
				handleAdmissionDateResponse((AdmissionDateResponse) result);
			}

		} catch (RuntimeException re) {
			AppLogger.logError(re, TAG, "Error occur in onSuccess method()");
			Log.e(TAG, "Error occur in onSuccess method()", re);
		}

	}

	/**
	 * This method handles admission date response.
	 * 
	 * @param response
	 *            Model object holding the data from server.
	 * 
	 */
	public final void handleAdmissionDateResponse(AdmissionDateResponse response) {
		try {
			final DateHelper dateHelper = DateHelper.getInstance();
			// On success the server date is converted from FORMAT_4 to display format. Any other
			// status fills in today's date.
			if ("success".equalsIgnoreCase(response.getStatus())) {
				admissionDate = dateHelper.convertDate(response.getResponse(), DateHelper.ECWDATEFORMATS.FORMAT_4,
						DateHelper.ECWDATEFORMATS.FORMAT_3);

			} else {
				admissionDate = dateHelper.formatDate(new Date(), DateHelper.ECWDATEFORMATS.FORMAT_3);
			}
			admissionDateEditText.setText(admissionDate);
			// Keeps the picker on the same day as the field.
			updateDatePicker(admissionDate);
		} catch (RuntimeException re) {
			AppLogger.logError(re, TAG, "Error occur in handleGetAdmissionDateFromRL method.");
			Log.e(TAG, "Error occur in handleGetAdmissionDateFromRL method", re);
			this.onError2(null);
		}

	}

	public final void updateDatePicker(String dateStr) {
		Date date = new Date();
		// An empty string leaves today's date.
		if (!TextUtils.isEmpty(dateStr)) {
			date = DateHelper.getInstance().parseDate(dateStr, DateHelper.ECWDATEFORMATS.FORMAT_3);
		}
		setSelectedDate(date);
		if (admissionDatePicker != null) {
			// The picker is moved to the parsed day and its title cleared.
			admissionDatePicker.updateDate(selectedYear, selectedMonth, selectedDay);
			admissionDatePicker.setTitle("");
		}
	}

	/**
	 * Set the selected date when date is selected by user.
	 * 
	 * @param date
	 *            Date
	 */
	public void setSelectedDate(Date date) {
		// Splits the date into the three fields read by updateDatePicker.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		selectedYear = cal.get(Calendar.YEAR);
		selectedMonth = cal.get(Calendar.MONTH);
		selectedDay = cal.get(Calendar.DAY_OF_MONTH);

	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		// Fired when the user confirms a day; only this path and onClear set admDateUpdated.
		setAdmissionDate(year, month, dayOfMonth);
		admDateUpdated = true;
	}

	@Override
	public void onError2(String errorMsg) {
		AppLogger.logInfo(TAG, "onFailure call.");
		// A null message shows the generic retry text; otherwise the given message is shown as is.
		if (null == errorMsg) {
			Log.e(TAG, "Error occured in onFailure method.");
			Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onDestroy() {
		AppLogger.logInfo(TAG, "onDestroy called.");
		((EmobileApplication) getApplication()).closeVuiController();
		// Drops references to views, lists and records once the screen is destroyed.
		inflater = null;
		listView = null;
		clinicalNotes = null;
		adapter = null;

		patientId = null;
		notesEditText = null;
		clinicalNotesPopup = null;
		copiedNote = null;
		providerTextView = null;
		facilityTextView = null;
		roomNoEditText = null;
		selectedFacility = null;
		patientName = null;
		chargeInfo = null;
		providers = null;
		selectedProvider = null;
		providerNames = null;
		// The grammar name matches the one attached in connectWithMModalSpeechBar.
		if (null != speechEdit) {
			speechEdit.delegate = null;
			speechEdit.removeGrammar("MModal_ClinicalNotesCommands");
		}
		speechEdit = null;
		toolbarLayout = null;
		super.onDestroy();
	}

	@Override
	public void onCommandRecognized(String uid, String value, String meaning, HashMap<String, String> curActionMap) {
		AppLogger.logInfo(TAG, "onCommandRecognized id = " + uid + ", content = " + meaning + ", spokenPhrase = "
				+ value);

		// Save is triggered by clicking the action-bar text, which runs the same validation as a
		// tap. Load more is clicked only while hasMoreNotes is true, since the button sits in the
		// footer, which is attached only then.
		if ("clinicalNotesSave".equalsIgnoreCase(uid)) {
			findViewById(R.id.rightIconText).performClick();
		} else if (hasMoreNotes && "clinicalNotesLoadMore".equalsIgnoreCase(uid)) {
			findViewById(R.id.loadMore).performClick();
		}
	}

	/**
	 * This method fetches clinical notes.
	 * 
	 * @param patientId
	 *            The patient id.
	 * @param offset
	 *            the offset count when fetching clinical notes.
	 */
	public final void fetchClinicalNotes(String patientId, int offset) {

		AppLogger.logInfo(TAG, "fetchClinicalNotes call.");
		// The dialog is handed to the RequestTask, which is given it for the length of the
		// request.
		final Dialog progressDialog = DialogUtils.createLoadingDialog(this, null);

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("request_url", ServerConfig.getSessionKey());
		paramMap.put("uid", ServerConfig.getUserName());
		paramMap.put("access_token", ServerConfig.getDeviceToken());
		paramMap.put("patientId", patientId);
		// start is the running offset, and end is always 10, the page size that onDoneLoading
		// compares against.
		paramMap.put("start", String.valueOf(offset));
		paramMap.put("end", String.valueOf(10));

		HTTPRequestWrapper httpWrapper = RequestBuilder.buildAllClinicalNotesRequest(paramMap,
				HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
		RequestTask requestTask = new RequestTask(this, this, progressDialog, httpWrapper);
		requestTask.execute(AllClinicalNotesResponse.class);
	}

	/**
	 * This method handles get all clinical notes server resonse.
	 * 
	 * @param clinicalNotesResponse
	 *            Model Object holding the data from response.
	 */
	public final void handleClinicalNotesResponse(AllClinicalNotesResponse clinicalNotesResponse) {
		AppLogger.logInfo(TAG, "handleGetAllClinicalNotesAPIResponse called.");

		// A non-success status hides the whole list, including pages loaded before.
		if (!"success".equalsIgnoreCase(clinicalNotesResponse.getStatus())) {
			listView.setVisibility(View.GONE);
			findViewById(R.id.noItemView).setVisibility(View.VISIBLE);
			return;
		}

		final List<ClinicalNote> notes = clinicalNotesResponse.getResponse().getClinicalNotes();
		if (!AppUtils.isCollectionEmpty(notes)) {
			listView.setVisibility(View.VISIBLE);
			findViewById(R.id.noItemView).setVisibility(View.GONE);
			// New notes are appended, paging state is updated from the page size, and then the
			// list is refreshed.
			clinicalNotes.addAll(notes);
			onDoneLoading(notes.size());
			adapter.notifyDataSetChanged();
		} else if (AppUtils.isCollectionEmpty(clinicalNotes)) {
			listView.setVisibility(View.GONE);
			findViewById(R.id.noItemView).setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(this, R.string.clinical_notes_not_found, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * This method handle response for delete clinical notes api.
	 * 
	 * @param status
	 *            Status of delete clinical notes api.
	 */
	public final void handleDeleteClinicalNotesResponse(String status) {
		AppLogger.logInfo(TAG, "handleDeleteClinicalNotesForProviderAPIResponse called.");

		// After a delete, the list is rebuilt from the first page: notes cleared, offset reset to
		// 0, footer removed, page 0 requested.
		if ("success".equalsIgnoreCase(status)) {
			Toast.makeText(this, R.string.selected_clinical_note_removed, Toast.LENGTH_SHORT).show();
			clearLoadMoreSettings();
			listView.removeFooterView(loadMoreView);
			fetchClinicalNotes(patientId, offset);
		} else {
			Toast.makeText(this, R.string.clinical_note_is_not_removed, Toast.LENGTH_LONG).show();
		}
	}

	/** Re sets the "Load more" related settings. */
	public final void clearLoadMoreSettings() {
		AppLogger.logInfo(TAG, "clearLoadMoreSettings called.");
		// Only resets paging state; the caller removes the footer and starts the new fetch.
		hasMoreNotes = false;
		offset = 0;
		clinicalNotes.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Holds scrollable clinical notes. {@link BaseAdapter} is used to hold and manage all the clinical notes.
	 */
	public class ClinicalNotesAdapter extends BaseAdapter implements View.OnClickListener {

		@Override
		public int getCount() {
			return clinicalNotes.size();
		}

		public Object getItem(int index) {
			return clinicalNotes.get(index);
		}

		public long getItemId(int index) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			try {
				ViewHolder holder = null;
				// New rows get a holder stored in the tag; recycled rows reuse it, so the lookups
				// happen once per row view.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.list_item_clinicalnotes, null);
					holder = new ViewHolder();
					holder.providerNameView = (TextView) convertView.findViewById(R.id.clinicalNotesProviderName);
					holder.deleteButton = (ImageView) convertView.findViewById(R.id.deleteNotes);
					holder.timeStampView = (TextView) convertView.findViewById(R.id.clinicalNotesTimeStamp);
					holder.notesView = (TextView) convertView.findViewById(R.id.clinicalNotesNotes);
					holder.moreIndicator = (ImageView) convertView.findViewById(R.id.ivMoreTextClinicalNotes);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				ClinicalNote clinicalNote = clinicalNotes.get(index);
				holder.providerNameView.setText(clinicalNote.getProviderName());
				// The timestamp reads as the date in FORMAT_1, a comma, the time converted from
				// FORMAT_6 to FORMAT_5 and, when present, the zone.
				String timeStamp = formatDate(clinicalNote.getTimeStampDate());
				String time = DateHelper.getInstance().convertDate(clinicalNote.getTimeStampTime(),
						DateHelper.ECWDATEFORMATS.FORMAT_6, DateHelper.ECWDATEFORMATS.FORMAT_5);
				timeStamp += ", " + time;
				if (!TextUtils.isEmpty(clinicalNote.getTimeStampZone())) {
					timeStamp += " " + clinicalNote.getTimeStampZone();
				}
				holder.timeStampView.setText(timeStamp);
				String notes = clinicalNote.getNotes();
				holder.notesView.setText(notes);

				// Notes longer than 35 characters are forced onto one ellipsized line. Whether the
				// more indicator appears is decided after layout in setShowMoreIndicator; shorter
				// notes hide it.
				if (!TextUtils.isEmpty(notes) && (notes.length() > 35)) {
					holder.notesView.setSingleLine(true);
					holder.notesView.setEllipsize(TextUtils.TruncateAt.END);
					setShowMoreIndicator(holder.notesView, holder.moreIndicator);
				} else {
					holder.moreIndicator.setVisibility(View.GONE);
				}

				// The delete button is shown only on notes whose provider id equals the user name
				// parsed as an int (0 when it does not parse). The note id goes into the button's
				// tag for onClick.
				if (AppUtils.parseIntOrZero(ServerConfig.getUserName(), TAG) == clinicalNote.getProviderId()) {
					holder.deleteButton.setVisibility(View.VISIBLE);
					holder.deleteButton.setOnClickListener(this);
					holder.deleteButton.setTag(clinicalNote.getNoteId());
				} else {
					// Recycled rows get their tag and visibility reset, so a hidden button never
					// carries another note's id.
					holder.deleteButton.setTag(null);
					holder.deleteButton.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				AppLogger.logError(e, TAG, "Exception in getView.");
				Log.e(TAG, "Exception in getView.", e);
			}
			return convertView;
		}

		/**
		 * Sets the more indicator img, if more text is hide.
		 * 
		 * @param detailTextView
		 *            The clinical notes TextView.
		 * @param moreTextIndicator
		 *            The indicator img.
		 */
		public final void setShowMoreIndicator(final TextView detailTextView, final ImageView moreTextIndicator) {
			try {
				// The check waits 300 ms so the TextView has a layout; if the layout is still
				// null, the indicator is left unchanged.
				new Handler().postDelayed(new Runnable() {
					public void run() {

						final Layout layout = detailTextView.getLayout();
						if (layout != null) {
							int lines = layout.getLineCount();
							if (lines > 0) {
								// A non-zero ellipsis count on the last line means the text was
								// cut. The indicator then opens the full text through
								// ShowMoreClickListener.
								if (layout.getEllipsisCount(lines - 1) > 0) {
									moreTextIndicator.setClickable(true);
									moreTextIndicator.setOnClickListener(new ShowMoreClickListener(detailTextView.getText()
											.toString()));
									moreTextIndicator.setVisibility(View.VISIBLE);
									moreTextIndicator.setTag(detailTextView);
								} else {
									moreTextIndicator.setVisibility(View.GONE);
								}
							}
						}
					}
				}, 300);
			} catch (RuntimeException re) {
				Log.e(TAG, "Error in setShowMoreIndicator method", re);
				AppLogger.logError(re, TAG, "Error in setShowMoreIndicator method");
			}
		}

		@Override
		public void onClick(View view) {

			if (view.getId() == R.id.deleteNotes) {
				// The tag holds the note id set in getView for this row.
				deleteClinicalNotesForProvider((String) view.getTag());
			}

		}

		/**
		 * This method deletes the clinical notes for provider.
		 * 
		 * @param noteId
		 *            The id of note to be deleted.
		 */
		public final void deleteClinicalNotesForProvider(String noteId) {

			AppLogger.logInfo(TAG, "deleteClinicalNotesForProvider call.");
			final Dialog progressDialog = DialogUtils.createLoadingDialog(AddPatientToRLActivity.this, null);

			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("request_url", ServerConfig.getSessionKey());
			paramMap.put("uid", ServerConfig.getUserName());
			paramMap.put("access_token", ServerConfig.getDeviceToken());
			paramMap.put("patientId", patientId);
			paramMap.put("noteId", noteId);

			// The response is read as a plain String, which onResult routes to
			// handleDeleteClinicalNotesResponse.
			HTTPRequestWrapper httpWrapper = RequestBuilder.buildDeleteClinicalNotesRequest(paramMap,
					HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);
			RequestTask requestTask = new RequestTask(AddPatientToRLActivity.this, AddPatientToRLActivity.this,
					progressDialog, httpWrapper);
			requestTask.execute(String.class);

		}

		/**
		 * The holder class is used to hold all the instances of widgets used in one row of list.
		 */
		public class ViewHolder {
			/** The text view for holding provider name. */
			public TextView providerNameView;
			/** The button for deleting clinical notes for provider. */
			public ImageView deleteButton;
			/** The text view for holding time stamp. */
			public TextView timeStampView;
			/** The text view for holding notes. */
			public TextView notesView;
			/** The indicator for more text. */
			public ImageView moreIndicator;
		}
	}

	/**
	 * These recognizer and session callbacks are left empty; speech events are acted on only in
	 * grammarResult and onCommandRecognized.
	 */
	@Override
	public void selectDictationField(String uid) {
	}

	@Override
	public void downloadingRecognizer() {
	}

	@Override
	public void failedToLoadRecognizer() {
	}

	@Override
	public void recognizerDownloaded() {
	}

	@Override
	public void recognizerReady() {
	}

	@Override
	public void onProcessingFinished() {
	}

	@Override
	public void onProcessingFinished(View uid) {
	}

	@Override
	public void onProcessingStarted() {
	}

	@Override
	public void onProcessingStarted(View uid) {
	}

	@Override
	public void recognizerActive() {
	}

	@Override
	public void recognizerDone() {
	}

	@Override
	public void recordingStarted() {
	}

	@Override
	public void recordingStopped() {
	}

	@Override
	public void remoteSessionCanceled() {
	}

	@Override
	public void remoteFailingOver() {
	}

	@Override
	public void audioRouteChangedTo(String route) {
	}

	@Override
	public void canceledDownloadFor(String modelName) {
	}

	@Override
	public void fallingBackToLocalRecognizer() {
	}

	@Override
	public void fallingBackToLocalRecognizerUnavailable() {
	}

	@Override
	public void fallingBackToRemoteRecognizer() {
	}

	@Override
	public void localRecognizerAvailable() {
	}

	@Override
	public void lostRecognizerConnection() {
	}

	@Override
	public void networkDown() {
	}

	@Override
	public void networkRestored() {
	}

	@Override
	public void newSessionId(String sessionId) {
	}

	@Override
	public void grammarResult(MMResultObject result, String grammarName, String ruleTag) {
		try {
			AppLogger.logInfo(TAG, "grammarResult() method call start.");
			String value = null;
			// The "$value" entry of the result decides the action; a null result leaves value
			// null, which matches neither branch.
			if (result != null) {
				value = result.getStringValueFromJsonDetail("$value");
			}

			// Both values become clicks on the same views as a tap, so the save validation and the
			// load-more guard still apply.
			if ("field_save".equalsIgnoreCase(value)) {
				findViewById(R.id.rightIconText).performClick();
			} else if ("field_load_more".equalsIgnoreCase(value)) {
				findViewById(R.id.loadMore).performClick();
			}
			AppLogger.logInfo(TAG, "grammarResult() method call end.");
		} catch (Exception exception) {
			AppLogger.logError(exception, TAG, "Error occured in grammarResult() method");
			Log.e(TAG, "Error occured in grammarResult() method", exception);
		}

	}

	@Override
	public void executedEditingCommand(MMEditingCommand ec, String text) {
	}

	@Override
	public void onClear() {
		// Empties the field, returns the picker to today and marks the date as changed. The save
		// is then blocked until a date is chosen again.
		admissionDateEditText.setText("");
		updateDatePicker("");
		admDateUpdated = true;

	}

	/**
	 * Formats the date from one format to another.
	 * 
	 * @param date
	 *            The date to format.
	 * @return The formatted date.
	 */
	public String formatDate(Date date) {
		// FORMAT_1 is the same format the save request uses for the admission date.
		return DateHelper.getInstance().formatDate(date, DateHelper.ECWDATEFORMATS.FORMAT_1);
	}

	/**
	 * This method set Admission date.
	 * 
	 * @param year
	 *            - Selected year from the date picker.
	 * @param monthOfYear
	 *            - Selected month from the date picker.
	 * @param dayOfMonth
	 *            - Selected day of month from the date picker.
	 */
	public final void setAdmissionDate(int year, int monthOfYear, int dayOfMonth) {
		selectedYear = year;
		selectedMonth = monthOfYear;
		selectedDay = dayOfMonth;
		// Only the date part of the calendar matters here, because the value is formatted into
		// FORMAT_3 for the field.
		Calendar cal = Calendar.getInstance();
		cal.set(selectedYear, selectedMonth, selectedDay);
		admissionDate = DateHelper.getInstance().formatDate(cal.getTime(), DateHelper.ECWDATEFORMATS.FORMAT_3);
		admissionDateEditText.setText(admissionDate);
	}

	@Override
	public void showHint(EditText genericEditText, String inputCharacters) {
		// Called by the PatternTextWatcher on a field when an input character does not match its
		// pattern.
		FieldValidationHelper.showErrorHint(
				getString(R.string.invalid_char_message, inputCharacters) , genericEditText);
	}

	@Override
	public void showHintAt(EditText genericEditText, int maxLength) {
		// Called by the PatternTextWatcher when input goes past the field's maximum length.
		FieldValidationHelper.showErrorHint(
				getString(R.string.max_length_message, maxLength), genericEditText);
	}

}
