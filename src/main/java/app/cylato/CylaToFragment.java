/*
 * Runs the patient search screen. onCreateView picks one of three layouts from the application's
 * speech settings, binds the search fields, gender selector, date-of-birth picker and
 * recent-patients list, and adds length and character rules to the fields. searchPatient validates
 * the input and builds a summary string and a request, which RequestTask sends; the answer comes
 * back through onResult or onError2. onResult then opens the result screen or the not-found
 * dialog. Spoken commands from either speech engine end in the same actions: search, gender clicks
 * and the date picker. onDetach closes the speech resources and drops all view references.
 */
package app.cylato;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppLogger;
import app.core.AppState;
import app.core.BaseFragment;
import app.core.ClearableDatePickerDialog;
import app.core.OnClearListener;
import app.mmodal.MModalSpeechHelper;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.FieldValidationHelper;
import app.util.HintDisplay;
import app.util.PatternTextWatcher;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.R;
import com.cynelix.emobile.module.charges.ChargesNewPatientActivity;
import com.cynelix.emobile.module.cylato.PatientHubHome;
import com.cynelix.emobile.module.cylato.CylaToSearchResult;
import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.cylato.Patient;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.view.GenderSelectView;
import com.talmezo.mobile.MMEditingCommand;
import com.talmezo.mobile.MMHelp;
import com.talmezo.mobile.MMHelpEntry;
import com.talmezo.mobile.MMResultObject;
import com.talmezo.mobile.MMSpeechEdit;
import com.talmezo.mobile.MMSpeechEditProtocol;
import com.talmezo.mobile.MMToolbar;
import com.ixnotec.speechanywhere.CommandPlaceholder;
import com.ixnotec.speechanywhere.CommandSet;
import com.ixnotec.speechanywhere.VuiController;
import com.ixnotec.speechanywhere.internal.r;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class is a Fragment for Patient Search.
 */
public class CylaToFragment extends BaseFragment implements View.OnClickListener, TaskCallback, DatePickerDialog.OnDateSetListener, OnClearListener, MMSpeechEditProtocol, HintDisplay {

	public static final String TAG = CylaToFragment.class.getSimpleName();

	/**
	 * Short gender code saved by searchPatient and sent on as the "GENDER" extra of the result
	 * screen. It is set to null in onDetach.
	 */
	public String genderCode="";

	public EditText firstNameEditText;

	public EditText lastNameEditText;

	public EditText phoneEditText;

	public EditText phoneExtEditText;

	public EditText dobEditText;

	public GenderSelectView genderSelectView;

	/**
	 * Pipe-separated summary of the filled search fields, rebuilt on each search and passed to the
	 * result screen, e.g. "Ann | Smith | Female".
	 */
	public String delimitedSearchString;

	public TextView recentPatientsLabel;

	public ListView recentPatientsListView;

	public ClearableDatePickerDialog datePickerDialog;

	/**
	 * Together with the next two fields this holds the date the picker and setBirthDate last used.
	 * The month is zero-based, as in Calendar, and initCurrentDate resets all three to today.
	 */
	public int selectedYear;

	public int selectedMonth;

	public int selectedDay;
	
	/**
	 * Set only by addSpeechToolbarToLayout, so it stays null unless the MModal setting is on.
	 * connectSpeechBar reads it.
	 */
	public RelativeLayout speechToolbarView=null;
	
	/**
	 * Speech edit returned by connectSpeechBar. onDetach clears its delegate and removes its
	 * grammar.
	 */
	public MMSpeechEdit speechEdit=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLogger.log(TAG, "onCreateView() method called.");
		View v=null;
		EmobileApplication emobileApp=(EmobileApplication)getActivity().getApplication();
		String speechBarValue= emobileApp.getSpeechBarValue();
		String mModalSetting=emobileApp.getMModalSetting();
		
	    // The speech-bar setting is checked first, so when both settings are "yes" the speech-bar
	    // layout is inflated and no MModal toolbar is added to it.
	    if("yes".equalsIgnoreCase(speechBarValue)){
			v = inflater.inflate(R.layout.patient_lookup_fragment_speechbar_view, container, false);
			
			// The controller is stored on the application because configureSpeechCommands and
			// onDetach both reach it through there.
			emobileApp.setVuiController((VuiController)v.findViewById(R.id.vuiControllerCylaTo));
			configureSpeechCommands();
		}else if("yes".equalsIgnoreCase(mModalSetting)){
			v = inflater.inflate(R.layout.patient_lookup_fragment, container, false);
			 addSpeechToolbarToLayout(v);
		}else{
			 v = inflater.inflate(R.layout.patient_lookup_fragment, container, false);
		}
		

		firstNameEditText = (EditText) v.findViewById(R.id.etFirstNamePL);
		lastNameEditText = (EditText) v.findViewById(R.id.etLastNamePL);
		phoneEditText = (EditText) v.findViewById(R.id.etPhonePL);
		phoneExtEditText = (EditText) v.findViewById(R.id.etPhoneExtPL);
		dobEditText = (EditText) v.findViewById(R.id.etDOBPL);
		// Tapping the date-of-birth field goes to onClick, which opens the date picker; the field
		// is not meant to be typed into.
		dobEditText.setOnClickListener(this);
		genderSelectView = (GenderSelectView) v.findViewById(R.id.genderSelect);
		View searchButToChName = v.findViewById(R.id.searchCylaTo);
		searchButToChName.setOnClickListener(this);

		// Footer UI element's initialization.
		recentPatientsLabel = (TextView) v.findViewById(R.id.recentPtLable);
		recentPatientsListView = (ListView) v.findViewById(R.id.recentPtsListView);
		// Nested scrolling is only available from Lollipop on, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			recentPatientsListView.setNestedScrollingEnabled(true);
		}
		
		// connectSpeechBar reads speechToolbarView, which only addSpeechToolbarToLayout sets, and
		// any exception inside it is caught and logged.
		if("yes".equalsIgnoreCase(mModalSetting)){
			connectSpeechBar();
		}
		// This must run after the edit texts above are bound, because it adds watchers, filters
		// and tags to them.
		setupDataTruncation(v);
		// Date of birth field's action initialization.
		initCurrentDate();
		// The picker opens on today, and this fragment receives both the picked date (onDateSet)
		// and the clear action (onClear). The max date keeps future days out of the picker;
		// setBirthDate checks again for dates that come from speech.
		datePickerDialog = new ClearableDatePickerDialog (Calendar.getInstance(), getActivity(), this, this);
		datePickerDialog.getDatePicker().setMaxDate( System.currentTimeMillis());
		
		return v;
	}

	/**
	 * Makes room for the MModal toolbar at the bottom of the main layout and appends it there.
	 * Failures are only logged, so the screen still works without speech.
	 */
	public final void addSpeechToolbarToLayout(View containerView) {
		try {
			
			// A height of 0 with weight 1 makes the scroll view fill only the space left in the
			// linear layout, so the toolbar added at the end stays visible.
			View lvscrollView = containerView.findViewById(R.id.svRecentlyVisitedPatient);
			LinearLayout.LayoutParams layoutParamsScrollView= new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.f);
			lvscrollView.setLayoutParams(layoutParamsScrollView);
			
			speechToolbarView= (RelativeLayout)MModalSpeechHelper.getToolbarView(getActivity());
			speechToolbarView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MModalSpeechHelper.getToolbarHeight(getActivity())));
			// Android lets a view have only one parent, and addView throws if the toolbar is still
			// attached elsewhere, so it is detached first.
			ViewGroup oldParent = (ViewGroup) speechToolbarView.getParent();
			if (oldParent != null) {
				oldParent.removeView(speechToolbarView);
			}
			ViewGroup mainView=(ViewGroup)containerView.findViewById(R.id.llCylaToMainView);
			mainView.addView(speechToolbarView);
		} catch (Exception e) {
			AppLogger.logError(e, TAG, "Error in addMModalToolBarIntoLayout Method");
			Log.e(TAG, "Error in addMModalToolBarIntoLayout method.",e);
		}
	}
	
	/**
	 * Resets the three selected-date fields to today's date. It is used at startup and whenever
	 * the date is cleared.
	 */
	public final void initCurrentDate() {
		Calendar cal = Calendar.getInstance();
		selectedYear = cal.get(Calendar.YEAR);
		selectedMonth = cal.get(Calendar.MONTH);
		selectedDay = cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Moves the open or later-shown picker back to today after the field is cleared. Without this
	 * the picker would still show the rejected or cleared date.
	 */
	public final void updateDatePicker() {
		initCurrentDate();
		if (datePickerDialog != null) {
			datePickerDialog.updateDate(selectedYear, selectedMonth, selectedDay);
		}
	}

	
	/**
	 * Set up the speech commands for patient lookup.
	 */
	public final void configureSpeechCommands() {

		// The controller comes from the application, where onCreateView stored it. The language is
		// set before the command sets and placeholders are assigned.
		r mVuiController = ((EmobileApplication)getActivity().getApplication()).getVuiController();
		mVuiController.setLanguage("en-US");
		
		
		// The command IDs created here are the strings that commandRecognized compares, so
		// renaming one here means changing it there too.
		CommandSet chargesCommands = new CommandSet("Patient Lookup Commands",
				"Patient Lookup Commands");

		chargesCommands.createCommand("field_gender",
				"gender <name>",
				"gender <name>",
				"Select gender");
		
		chargesCommands.createCommand("field_dob",
				"Date of birth <standard:date>",
				"Date of birth <standard:date>",
				"To fill date of birth. Need to speak in format as month day year only. e.g. date of birht March 22 2015.");
	
        chargesCommands.createCommand("field_dob_short",
                "DOB <standard:date>",
                "DOB <standard:date>",
                "To fill date of birth. Need to speak in format as month day year only. e.g. dob March 22 2015.");
        
        chargesCommands.createCommand("field_select_dob",
                "Select date of birth",
                "Select date of birth",
                "Open date of birth picker.");

		chargesCommands.createCommand("field_Search_patient",
				"Search",
				"Search",
				"Search the patient");

		
		
		// The "<name>" slot of the gender command is filled from this placeholder, so only "male",
		// "female" or "unknown" reach selectGenderFromSpeech.
		CommandPlaceholder mPlaceholderGender = new CommandPlaceholder("name",
			"Gender command placeholder");
		String[] nameArray = {"male", 
				"female",
				"unknown"};
		mPlaceholderGender.setValues(nameArray, nameArray);
		
		mVuiController.assignCommandPlaceholders(new CommandPlaceholder[]{mPlaceholderGender});
		mVuiController.assignCommandSets(new CommandSet[]{chargesCommands});

	}

	/**
	 * Callback from RequestTask. A JSON answer whose "status" is "success" and whose "response" is
	 * a non-empty patient list opens the result screen. Any other JSON opens the not-found dialog,
	 * and a result that is not a String shows the "Patient not found." toast. Parse errors are
	 * caught and only logged, so the user sees nothing.
	 */
	@Override
	public void onResult(Object result) {
		
		try {
			AppLogger.log(TAG, "onSuccess() method called.");

			if (result instanceof String) {
				String response = (String) result;
				JSONObject jObj = new JSONObject(response);
	
				String status = "";
				if (jObj.has("status")) {
					status = jObj.getString("status");
				}
	
				String ack = "";
				if (jObj.has("response")) {
					ack = jObj.getString("response");
				}
	
				// A missing key leaves status or ack empty, which counts as not found rather than
				// as an error.
				if ("success".equalsIgnoreCase(status) && !TextUtils.isEmpty(ack) ) {
					Gson gson = new Gson();
					
					// The anonymous TypeToken keeps the generic type ArrayList<Patient>, so Gson
					// builds Patient objects instead of maps.
					Type listType = new TypeToken<ArrayList<Patient>>(){}.getType();
					List<Patient> list = gson.fromJson(ack, listType);
	
					boolean isEmpty = AppUtils.isNullOrEmpty(list);
					if (!isEmpty) {//Go to the next activity.
						Intent resultIntent=new Intent(getActivity(), CylaToSearchResult.class);
						resultIntent.putExtra("GENDER", genderCode);
						resultIntent.putExtra("delimited_string", delimitedSearchString);
	
						Bundle b = new Bundle();
						// The cast relies on Gson returning the ArrayList named in listType, and
						// the bundle needs Patient to be Parcelable.
						b.putParcelableArrayList("searchResultList", (ArrayList<? extends Parcelable>) list);
						resultIntent.putExtra("searchResultBundle",b);
						resultIntent.putExtra("Fname", AppUtils.defaultIfEmpty(firstNameEditText.getText().toString(), ""));
						resultIntent.putExtra("Lname", AppUtils.defaultIfEmpty(lastNameEditText.getText().toString(), ""));
						resultIntent.putExtra("Dob", AppUtils.defaultIfEmpty(dobEditText.getText().toString(), ""));
						resultIntent.putExtra("Gender", AppUtils.defaultIfEmpty(genderSelectView.getGender().getCapitalStr(), ""));
						startActivity(resultIntent);
	
					} else {
						showPatientNotFoundDialog();
					}
				}else{
					showPatientNotFoundDialog();
				}
			}else{
				// With null, onError2 falls back to its default "Patient not found." message.
				onError2(null);
			}
		} catch (Exception e) {
			AppLogger.logError(e, TAG, "Error occur in onSuccess method.");
			Log.e(TAG, "Error occur in onSuccess method.", e);
		}
	}


	/**
	 * Shows a short toast and logs the message; null becomes "Patient not found.".
	 */
	@Override
	public void onError2(String message) {
		if(message==null){
			message="Patient not found.";
		}
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		AppLogger.log(TAG, message);
		Log.e(TAG, message);
	}

	/**
	 * Sets the picked date as the birth date.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The picker's month is already zero-based, so it is passed through unchanged.
		setBirthDate(year, monthOfYear, dayOfMonth);
	}
	
	/**
	 * Shared by the picker and the spoken date commands. It stores the date, then either writes it
	 * to the field in FORMAT_1 or, for a future date, clears the field and shows an error.
	 * monthOfYear must be zero-based, e.g. March is 2.
	 */
	public final void setBirthDate(int year, int monthOfYear, int dayOfMonth) {
		
		selectedYear = year;
		selectedMonth = monthOfYear;
		selectedDay = dayOfMonth;

		//Check for the future birth date.
		Calendar calendar=Calendar.getInstance();
		calendar.set(selectedYear, selectedMonth, selectedDay);
		boolean isFutureBirthDay=AppUtils.isFutureDate(calendar.getTime());
		// The selected fields keep the future date here until showFutureBirthDateError calls
		// onClear, which resets them to today.
		if (isFutureBirthDay) {
			showFutureBirthDateError();
		} else {
			final String formattedDate = DateHelper.getInstance().formatDate(calendar.getTime(), DateHelper.ECWDATEFORMATS.FORMAT_1);
			
			dobEditText.setText(formattedDate);
		}
	}

	/**
	 * Called by the picker's clear action and by showFutureBirthDateError. It empties the field
	 * and moves the picker back to today.
	 */
	@Override
	public void onClear() {
		
		dobEditText.setText("");
		updateDatePicker();
	}

	/**
	 * Releases the speech controller through the application and nulls every view reference, so
	 * nothing keeps the old views alive. Later calls that touch these fields cannot use them.
	 */
	@Override
	public void onDetach() {

		// getActivity() can already be null here, so the controller is closed only while the
		// activity is reachable.
		if (getActivity() != null) {
			EmobileApplication application=(EmobileApplication) getActivity().getApplication();
			application.closeVuiController();
		}

		firstNameEditText = null;
		lastNameEditText = null;
		phoneEditText = null;
		phoneExtEditText = null;
		dobEditText = null;
		genderSelectView = null;
		genderCode = null;
		delimitedSearchString = null;
		recentPatientsLabel = null;
		recentPatientsListView = null;
		datePickerDialog = null;
		// The grammar name must match the one registered in connectSpeechBar.
		if(speechEdit!=null){
			speechEdit.delegate = null;
			speechEdit.removeGrammar("MModal_CylaToCommands");
		}
		speechEdit=null;
		
		speechToolbarView=null;
		super.onDetach();
	}

	/**
	 * The recent list is rebuilt on every resume, so patients opened from other screens appear
	 * when the user returns.
	 */
	@Override
	public void onResume() {
		super.onResume();
		refreshRecentPatients();
		
	}

	/**
	 * Shows or hides the label, the list and the footer line together, based on the recent
	 * patients held in AppState.
	 */
	public final void refreshRecentPatients() {

		// The views are null after onDetach, so the method does nothing then.
		if( recentPatientsLabel == null || recentPatientsListView == null ) {
			return;
		}
		AppState apps = AppState.getInstance();
		List<Patient> list = apps.getRecentPatients();

		// A null list and an empty list both hide the whole footer section.
		if (list != null && list.size() > 0) {

			recentPatientsLabel.setVisibility(View.VISIBLE);
			recentPatientsListView.setVisibility(View.VISIBLE);
			getActivity().findViewById(R.id.footerLine).setVisibility(View.VISIBLE);

			// Tapping a recent patient stores it as the selected patient in AppState and opens
			// PatientHubHome directly, with no new search.
			recentPatientsListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(android.widget.AdapterView<?> parent, View view,
						int position, long id) {
					Patient item = (Patient) parent.getAdapter().getItem(position);
					AppState.getInstance().setSelectedPatient(item);
					//Go to the PatientHubHome Activity.
					Intent resIntent=new Intent(getActivity(), PatientHubHome.class);
					resIntent.putExtra("commingFrom", 1);
					resIntent.putExtra("tag_patient_sex", item.getGenderShortForm());
					startActivity(resIntent);
				}
			});

			// A new adapter is built on each refresh, so the list always shows the current
			// AppState data.
			PatientSearchAdapter adapter = new PatientSearchAdapter(getActivity(), list, null);
			recentPatientsListView.setAdapter(adapter);

		} else {
			recentPatientsLabel.setVisibility(View.GONE);
			recentPatientsListView.setVisibility(View.GONE);
			getActivity().findViewById(R.id.footerLine).setVisibility(View.GONE);

		}
	}
	
	/**
	 * Builds the help entries shown by the MModal toolbar. They are text only; the phrases
	 * actually recognized come from the grammar file loaded in connectSpeechBar.
	 */
	public final MMHelp createSpeechHelp(){
		
		AppLogger.log(TAG, "getMMHelpCommands method called.");
		MMHelp mmHelp = new MMHelp();
		MMHelpEntry help;
		help = new MMHelpEntry("Select male", "Select gender male");
		mmHelp.addEntry(help);
		help = new MMHelpEntry("Select female", "Select gender female");
		mmHelp.addEntry(help);
		help = new MMHelpEntry("Select unknown", "Select gender unknown");
		mmHelp.addEntry(help);
		help = new MMHelpEntry("Select date of birth", "Open date of birth picker.");
		mmHelp.addEntry(help);
		help = new MMHelpEntry("Search", "Search the patient");
		mmHelp.addEntry(help);
		
		return mmHelp;
	
	}
	
	/**
	 * Attaches MModal speech to the search fields and registers this fragment as the delegate.
	 * Errors are logged and leave speechEdit null.
	 */
	public final void connectSpeechBar(){
		
		try{
			
		MMToolbar toolbarView=((MMToolbar)speechToolbarView.findViewById(R.id.mmModalToolbarView));
		MMHelp mHelp= createSpeechHelp();
		
		  // The field array sets which edit texts take dictation. The grammar name given here is
		  // the same one onDetach removes.
		  speechEdit=MModalSpeechHelper.attachSpeechEditsWithGrammar(toolbarView, 
				new EditText[]{lastNameEditText,firstNameEditText,dobEditText,phoneEditText,phoneExtEditText},
				"MModal_CylaToCommands" ,"MModal_CylaToCommands.jsgf",mHelp,true,getActivity().getApplicationContext());
		  // Without the delegate, grammarResult and the other protocol callbacks would not reach
		  // this fragment.
		  speechEdit.delegate = this;
		
		}catch(Exception e){
			AppLogger.logError(e, TAG, "Error in connectWithMModalSpeechBar Method");
			Log.e(TAG, "Error in connectWithMModalSpeechBar method.",e);
		}
		
	}
	
	/**
	 * Clicks the gender button that matches each slot value, ignoring case. The button is clicked
	 * instead of setting state directly, so the view's own click handling runs.
	 */
	public final void selectGenderFromSpeech(HashMap<String, String> slotVals){

		// Every slot is processed: values that match no gender are ignored, and if several match,
		// the last one checked wins.
		for( String slot : slotVals.keySet() ) {
			String value = AppUtils.defaultIfEmpty(slotVals.get( slot ), "");
			if ("male".equalsIgnoreCase( value ) ) {
				genderSelectView.findViewById(R.id.maleButton).performClick();
			} else if ( "female".equalsIgnoreCase( value ) ) {
				genderSelectView.findViewById(R.id.femaleButton).performClick();
			} else if ( "unknown".equalsIgnoreCase( value ) ) {
				genderSelectView.findViewById(R.id.undefineButton).performClick();
			}
		}
	}
	
	/**
	 * Routes a validation message from the watchers to the right display.
	 */
	public final void showFieldError (EditText editText, String errorStr) {
		// The extension field is the one field that setupDataTruncation gives no tag view, so its
		// error is shown as a toast instead of a hint.
		if (R.id.etPhoneExtPL == editText.getId()) {
			FieldValidationHelper.showErrorToast(errorStr, editText);			
		} else {
			FieldValidationHelper.showErrorHint(errorStr,editText);			
		}
	}

	/**
	 * onClear empties the field and resets the picker to today before the message appears.
	 */
	public final void showFutureBirthDateError() {
		onClear();
		Toast.makeText(getActivity(), R.string.future_birth_date_should_not_allowed, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Handles the search button and the date-of-birth field; taps on any other view are ignored.
	 */
	@Override
	public void onClick(View v) {// Search button or date of birth field.
		if (v.getId() == R.id.searchCylaTo) {
			searchPatient();
		} else if(v.getId() == R.id.etDOBPL && v instanceof EditText) {
			if (datePickerDialog != null) {
				datePickerDialog.show();
			}
			
		}
	}
	
	/** Sets up length and character validation on the search fields. */
	public final void setupDataTruncation( View rootView ) {
		// When truncation is enabled, each validation entry is matched to its field by key. That
		// field then gets a PatternTextWatcher, which reports limit or character errors back
		// through showHintAt and showHint.
		AppState appState = AppState.getInstance();
		// When truncation is off, only the phone fields get fixed length limits, and the name
		// fields are not limited.
		if ( appState.getSettings().isDataTruncationEnable() ) {
			List<ValidationData> validationDataList= appState.getValidationConfig().getSearchPatient();
			// Entries whose key matches none of the four fields are skipped.
			for ( ValidationData validationData : validationDataList ) {
				if ( FieldValidationHelper.matchesValidation( "txtFirstName", validationData) ) {
					firstNameEditText.addTextChangedListener ( new PatternTextWatcher(
							validationData.getMaxLength(), validationData.getSpecialCharPattern(),firstNameEditText, this));	
					// The tag holds the field's error view for later use by the validation helper.
					firstNameEditText.setTag(rootView.findViewById(R.id.tvPLFirstNameEV));
				} else if ( FieldValidationHelper.matchesValidation( "txtLastName", validationData ) ) {
					lastNameEditText.addTextChangedListener( new PatternTextWatcher(
							validationData.getMaxLength(), validationData.getSpecialCharPattern(),lastNameEditText, this));	
					lastNameEditText.setTag(rootView.findViewById(R.id.tvPLLastNameEV));
				} else if ( FieldValidationHelper.matchesValidation( "txtPhoneNumber", validationData ) ) {
					phoneEditText.addTextChangedListener( new PatternTextWatcher(
							validationData.getMaxLength(), validationData.getSpecialCharPattern(),phoneEditText, this));	
					phoneEditText.setTag(rootView.findViewById(R.id.tvPLPhoneNumEV));
				} else if ( FieldValidationHelper.matchesValidation( "txtPhoneExt", validationData ) ) {
					phoneExtEditText.addTextChangedListener( new PatternTextWatcher(
							validationData.getMaxLength(),validationData.getSpecialCharPattern(),phoneExtEditText, this));	
				}
			}
		} else {// No data truncation; apply fixed length filters.
			// The phone number is capped at 10 characters and the extension at 6.
			phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
			phoneExtEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		}
	}
	
	/*
	 * Validates the input and searches patients by name, date of birth, phone and gender.
	 */
	public final void searchPatient() {
		
		// Reads and validates the fields, records the gender code and summary string used by
		// onResult, and sends the search request asynchronously. Errors are logged without any
		// message to the user.
		try {
			AppLogger.log(TAG, "searchPatient() method called.");
			
			String strFname = AppUtils.defaultIfEmpty(firstNameEditText.getText().toString(), "");
			String strLname = AppUtils.defaultIfEmpty(lastNameEditText.getText().toString(), "");
			String strDob = AppUtils.defaultIfEmpty(dobEditText.getText().toString(), "");
			String strPhone = AppUtils.defaultIfEmpty(phoneEditText.getText().toString(), "");
			String strPhoneExt = AppUtils.defaultIfEmpty(phoneExtEditText.getText().toString(), "");
			GenderSelectView.GENDER gender = genderSelectView.getGender();
			// Validation of input data.
			int mesId = validateSearchInput(strFname, strLname, strPhone, gender);
			// Any value other than -1 is a string resource ID; the toast shows it and no request
			// is sent.
			if (-1 != mesId) {
				Toast.makeText( getActivity(),mesId,Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Validation has already rejected a null gender, so it is safe to read the gender
			// here.
			genderCode = AppUtils.defaultIfEmpty(gender.getShortStr(), "");
				
			// Delimited string for header title.
			delimitedSearchString="";
			// Non-empty fields are joined in the order first name, last name, date of birth,
			// phone, gender, with " | " between them. For example, "Ann", empty, "01/02/1990",
			// empty and Female give "Ann | 01/02/1990 | Female". The extension is left out.
			if (strFname.length() > 0) {
				delimitedSearchString+=strFname;
			}
			if (strLname.length() > 0) {
				delimitedSearchString += (delimitedSearchString.length() > 0 ? " | " + strLname : strLname);
			}
			if (strDob.length() > 0) {
				delimitedSearchString += (delimitedSearchString.length() > 0 ? " | " + strDob : strDob);
			}
			if (strPhone.length() > 0) {
				delimitedSearchString += (delimitedSearchString.length() > 0 ? " | " + strPhone : strPhone);
			}
			// Gender is always appended, so the summary is never empty after a valid search.
			delimitedSearchString += (delimitedSearchString.length() > 0 ? " | " + gender.getCapitalStr() : gender.getCapitalStr());
			
			Map<String, String> requestParams = new HashMap<String, String>();
			// The session key is sent under "request_url", next to the user name and device token
			// from ServerConfig.
			requestParams.put("request_url",ServerConfig.getSessionKey());
			requestParams.put("uid",ServerConfig.getUserName());
			requestParams.put("access_token",ServerConfig.getDeviceToken());
			requestParams.put("firstName",strFname);
			requestParams.put("lastName",strLname);
			requestParams.put("gender",gender.getSmallStr());
			requestParams.put("phone",strPhone);
			requestParams.put("phoneext",strPhoneExt);
			requestParams.put("dob",strDob);
			HTTPRequestWrapper requestWrapper = RequestBuilder.buildSearchPatientRequest(requestParams);
			/* Creates loading dialog to show while making request to server */
			Dialog dialog = DialogUtils.createLoadingDialog(getActivity(),null);
			// The task gets this fragment as its callback, so the answer arrives in onResult or
			// onError2, and it gets the loading dialog to show while the request runs.
			new RequestTask(getActivity(), this, dialog, requestWrapper).execute(new Class[]{String.class });
			
		} catch (Exception e) {
			Log.e(TAG, "Error occur in searchPatient method.", e);
			AppLogger.logError(e, TAG, "Error occur in searchPatient method.");
		}
		
	}

	/**
	 * Validate user Input for search
	 * @return message resource id, or -1 if the input is valid
	 */
	public int validateSearchInput(String strFname, String strLname, String strPhone, GenderSelectView.GENDER gender) {
		// Validation of input data.
		int msgId = -1;
		// Gender is checked first. After that at least one of first name, last name or phone must
		// be given; a date of birth alone is rejected. For example, a null gender gives
		// please_select_gender_first even when names are filled.
		if (null == gender) {
			msgId = R.string.please_select_gender_first;
		} else if(AppUtils.defaultIfEmpty(strFname, "").isEmpty() && AppUtils.defaultIfEmpty(strLname, "").isEmpty()
				&& AppUtils.defaultIfEmpty(strPhone, "").isEmpty()){
			msgId = R.string.please_enter_first_last_name_or_phone_no;
		}
		return msgId;
	}
	/**
	 * Chooses between a plain toast and a dialog that may offer patient creation, depending on the
	 * user type and the "NewPatient" privilege.
	 */
	public final void showPatientNotFoundDialog(){
		// Show pop up alert.
		AppState apps=AppState.getInstance();
		Map<String, String[]> privilegeingMap=null;
		// Without privilege info the map stays null, and the dialog then appears with only the
		// cancel button.
		if(apps.getPrivilegeInfo()!=null){
			privilegeingMap=apps.getPrivilegeInfo().getCountMap();
		}
		AppUser user=apps.getAppUser();
		boolean canCreatePatient=false;
		// A type-2 user whose privilege map has no value for "NewPatient" gets only a toast. A key
		// present with a null value also counts as missing here, while the next branch would treat
		// it as present.
		if(user!=null && apps.getAppUser().getUser_type()==2
				&& privilegeingMap!=null && privilegeingMap.get("NewPatient")==null){
			Toast.makeText(getActivity(), R.string.patient_not_found, Toast.LENGTH_SHORT).show();
			return;
		}else if(privilegeingMap!=null && privilegeingMap.containsKey("NewPatient")){
			canCreatePatient=true;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppCompatAlertDialogStyle));
		builder.setMessage(R.string.patient_not_found).setCancelable(true);
		// The create button passes the current names, date of birth and gender to
		// ChargesNewPatientActivity so that form starts filled.
		if(canCreatePatient){
		builder.setPositiveButton(R.string.create_new_patient, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					//Go to the new patient activity.
					Intent newPatientIntent= new Intent(getActivity(), ChargesNewPatientActivity.class);
					newPatientIntent.putExtra("Fname", AppUtils.defaultIfEmpty(firstNameEditText.getText().toString(), ""));
					newPatientIntent.putExtra("Lname", AppUtils.defaultIfEmpty(lastNameEditText.getText().toString(), ""));
					newPatientIntent.putExtra("Dob", AppUtils.defaultIfEmpty(dobEditText.getText().toString(), ""));
					newPatientIntent.putExtra("Gender", AppUtils.defaultIfEmpty(genderSelectView.getGender().getCapitalStr(), ""));
					startActivity(newPatientIntent);
				}
			});
		}

		builder.setNegativeButton(R.string.cancel,null);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Handles commands from the VUI controller, matching the IDs created in
	 * configureSpeechCommands without regard to case. Exceptions are logged and otherwise ignored.
	 */
	public void commandRecognized(String commandId, String commandText, String spokenForm,
			HashMap<String, String> slotValues) {
		try {
			AppLogger.log(TAG, "onCommandRecognized method call start. id = " + commandId + ", spokenPhrase = " +commandText);
			if ("field_Search_patient".equalsIgnoreCase( commandId )) {
    			searchPatient();
			} else if ("field_gender".equalsIgnoreCase( commandId)) {
				selectGenderFromSpeech(slotValues);
			} else if ("field_dob".equalsIgnoreCase( commandId)
			        || "field_dob_short".equalsIgnoreCase( commandId)) {
				// Each date slot is split on "-" into year, month and day. For example,
				// "2015-03-22" becomes setBirthDate(2015, 2, 22), because the month is shifted to
				// zero-based.
				for (String slot : slotValues.keySet()) {
					String date = AppUtils.defaultIfEmpty(slotValues.get(slot), "");
					String[] dateFields = date.split("-");
					// Parts that are not numbers become 0. A value with fewer than three parts
					// throws an exception, which the catch below logs.
					setBirthDate(AppUtils.parseIntOrZero(dateFields[0], TAG), AppUtils.parseIntOrZero(dateFields[1], TAG)-1, AppUtils.parseIntOrZero(dateFields[2], TAG));
				}
			} else if ("field_select_dob".equalsIgnoreCase( commandId)) {
				if (datePickerDialog != null) {
					datePickerDialog.show();
				}
			}
			AppLogger.log(TAG, "onCommandRecognized() method call end.");
		} catch (Exception e) {
			Log.e(TAG, "Error occur in onCommandRecognized method.", e);
			AppLogger.logError(e, TAG, "Error occur in onCommandRecognized method.");
		}
		
	}

	/**
	 * The MModal callbacks that follow with empty bodies do nothing on this screen.
	 */
	@Override
	public void executedEditingCommand(MMEditingCommand command,String text) {
	}

	/**
	 * Handles MModal grammar results. These IDs are lowercase and different from the VUI command
	 * IDs, but reach the same search, gender and date picker actions.
	 */
	@Override
	public void grammarResult(MMResultObject resultObject, String ruleName, String fieldName) {
		try {
			AppLogger.log(TAG, "grammarResult() method call start.");
	         String commandId = null;
	         if ( null != resultObject) {
	        	 // The command ID is the "$value" in the result detail. A null result leaves the
	        	 // ID null, and nothing is matched.
	        	 commandId = resultObject.getStringValueFromJsonDetail("$value");
	         }
			if ("field_search_patient".equalsIgnoreCase(commandId)) {
    			searchPatient();
			} else if ("field_select_male".equalsIgnoreCase(commandId)) {
				genderSelectView.findViewById(R.id.maleButton).performClick();
			} else if ("field_select_female".equalsIgnoreCase(commandId)) {
				genderSelectView.findViewById(R.id.femaleButton).performClick();
			} else if ("field_select_unknown".equalsIgnoreCase(commandId)) {
				genderSelectView.findViewById(R.id.undefineButton).performClick();
			} else if ("field_select_dob".equalsIgnoreCase(commandId)) {
				if (datePickerDialog != null) {
					datePickerDialog.show();
				}
			}
			AppLogger.log(TAG, "grammarResult() method call end.");
		} catch (Exception e) {
			AppLogger.logError(e, TAG, "Error occured in grammarResult() method");
			Log.e(TAG, "Error occured in grammarResult() method", e);
		}
	}
	
	/**
	 * The recording, recognizer and network events below are not used by this screen.
	 */
	@Override
	public void recordingStarted() {
	}

	@Override
	public void recordingStopped() {
	}

	@Override
	public void selectDictationField(String numberStr) {
	}

	@Override
	public void fallingBackToRemoteRecognizer() {
	}

	@Override
	public void remoteSessionCanceled() {
	}

	@Override
	public void remoteFailingOver() {
	}

	@Override
	public void networkRestored() {
	}

	@Override
	public void newSessionId(String sessionId) {
	}

	@Override
	public void networkDown() {
	}

	@Override
	public void lostRecognizerConnection() {
	}

	@Override
	public void localRecognizerAvailable() {
	}

	@Override
	public void fallingBackToLocalRecognizerUnavailable() {
	}

	@Override
	public void fallingBackToLocalRecognizer() {
	}

	@Override
	public void recognizerDownloaded() {
	}

	@Override
	public void recognizerActive() {
	}

	@Override
	public void downloadingRecognizer() {
	}

	@Override
	public void failedToLoadRecognizer() {
	}

	@Override
	public void recognizerDone() {
	}

	@Override
	public void recognizerReady() {
	}

	@Override
	public void canceledDownloadFor(String fileName) {
	}

	@Override
	public void audioRouteChangedTo(String newRoute) {
	}

	/**
	 * Called by PatternTextWatcher when a length limit is hit; the int is inserted into the
	 * max-length message.
	 */
	@Override
	public void showHintAt(EditText view, int event) {
		showFieldError(view,getString(R.string.max_length_message, event));
	}

	/**
	 * Called by PatternTextWatcher for disallowed characters; the given text is inserted into the
	 * invalid-character message.
	 */
	@Override
	public void showHint(EditText view, String text) {
		showFieldError(view,getString(R.string.invalid_char_message, text));		
	}
}
