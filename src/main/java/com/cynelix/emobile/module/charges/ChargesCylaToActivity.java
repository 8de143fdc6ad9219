/*
 * Runs a patient search screen for charges: the user enters name, phone, date of birth and gender,
 * and searchPatient validates them, sends a search request, and onResult either opens the result
 * list or reports that no patient was found. Input arrives by touch, by a voice command bar that
 * calls onCommandRecognized, or by a toolbar speech grammar that calls grammarResult; the two
 * voice paths share the same search, gender-click and date-picker steps. Dates from the picker and
 * from speech both go through setDate, which stores year, month and day in the activity's fields
 * and rejects future dates. Results from the new-patient and search-result screens come back
 * through onActivityResult and are passed on to this screen's caller.
 */
package com.cynelix.emobile.module.charges;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.mmodal.MModalSpeechHelper;
import app.util.ServerConfig;
import app.util.RequestTask;
import app.util.AppUtils;
import app.util.FieldValidationHelper;
import app.util.PatternTextWatcher;
import app.util.TaskCallback;
import app.util.HintDisplay;
import app.util.DialogUtils;
import app.util.RequestBuilder;
import app.core.AppState;
import app.core.ClearableDatePickerDialog;
import app.core.OnClearListener;
import app.core.AppLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.module.cylato.CylaToSearchResult;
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
import com.ixnotec.speechanywhere.VuiControllerEventListener;
import com.ixnotec.speechanywhere.internal.r;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The implemented interfaces make this activity the click handler, request callback, date-set and
 * clear listener, voice command listener, speech-edit delegate and field-hint display all at once,
 * so most entry points below are callbacks from those parts.
 */
public class ChargesCylaToActivity extends ParentActivity implements View.OnClickListener, TaskCallback, DatePickerDialog.OnDateSetListener, OnClearListener, VuiControllerEventListener, MMSpeechEditProtocol, HintDisplay
{
    public static final String TAG = ChargesCylaToActivity.class.getSimpleName();

    // Views UI
    public GenderSelectView genderSelect;
    public LayoutInflater layoutInflater;

    public EditText firstNameEdit, lastNameEdit, phoneEdit, dobEdit, phoneExtEdit;
    public ClearableDatePickerDialog datePickerDialog;
    /**
     * Both are filled by searchPatient and read later by onResult, so they describe the last
     * submitted search rather than the current field contents.
     */
    public String searchSummary, genderCode = "";

    /**
     * Calendar-style values: month is zero-based, as Calendar and DatePicker use it, so March is
     * 2.
     */
    public int year, month, dayOfMonth;
    /**
     * Only set in toolbar speech mode by addToolbarToLayout; it stays null in the other layouts.
     */
    public RelativeLayout toolbarLayout = null;
    public MMSpeechEdit speechEdit = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String isSpeechBar = ((EmobileApplication) getApplication()).getSpeechBarValue();
        String isMModal = ((EmobileApplication) getApplication()).getMModalSetting();
        // The speech bar setting is checked first, so if both settings are "yes" the speech bar
        // layout wins and the toolbar is never added.
        if ("yes".equalsIgnoreCase(isSpeechBar)) {//VUI voice Speech bar
            setContentView(R.layout.patient_lookup_fragment_speechbar_view);
            ((EmobileApplication) this.getApplication()).setVuiController((VuiController) findViewById(R.id.vuiControllerCylaTo));
            // Must follow setVuiController, because setupSpeechCommands reads the controller back
            // from the application.
            setupSpeechCommands();
        }else if("yes".equalsIgnoreCase(isMModal)){//MModal Speech Bar
            setContentView(R.layout.patient_lookup_fragment);
            addToolbarToLayout();
        }else {
            setContentView(R.layout.patient_lookup_fragment);
        }
        // The custom action bar is filled in by setupActionBar before AppUtils installs it.
        View layout = layoutInflater.inflate(R.layout.custom_actionbar_for_detail, null);
        setupActionBar(layout);
        AppUtils.setCustomDetailActionBar(layout, this);


        firstNameEdit = (EditText) findViewById(R.id.etFirstNamePL);
        lastNameEdit = (EditText) findViewById(R.id.etLastNamePL);
        phoneEdit = (EditText) findViewById(R.id.etPhonePL);
        phoneExtEdit = (EditText) findViewById(R.id.etPhoneExtPL);
        dobEdit = (EditText) findViewById(R.id.etDOBPL);
        genderSelect = (GenderSelectView) findViewById(R.id.genderSelect);
        findViewById(R.id.searchCylaTo).setOnClickListener(this);
        dobEdit.setOnClickListener(this);
        // Runs after the edit fields are looked up, since connectSpeechBar passes them to the
        // speech helper together with the toolbar created earlier in onCreate.
        if("yes".equalsIgnoreCase(isMModal)){
             connectSpeechBar();
        }
        // Needs the edit fields found above, because the watchers and filters are attached to
        // them.
        setupTextWatchers();
        // DOB
        setDateToToday();
        // The dialog starts on the current date; this activity receives both the chosen date
        // (onDateSet) and the clear action (onClear).
        datePickerDialog = new ClearableDatePickerDialog(Calendar.getInstance(), this, this, this);
        // Blocks future dates in the picker; spoken dates do not use the picker, so setDate still
        // checks for future dates.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    }

    @Override
    public void onDestroy(){
        ((EmobileApplication) this.getApplication()).closeVuiController();
        genderSelect = null;
        genderCode = null;
        searchSummary = null;
        layoutInflater = null;
        firstNameEdit = null;
        lastNameEdit = null;
        phoneEdit = null;
        dobEdit = null;
        datePickerDialog = null;
        phoneExtEdit = null;
        // The delegate is dropped and the grammar removed before the reference is released, so
        // speech results stop calling into this destroyed activity.
        if(null != speechEdit){
            speechEdit.delegate = null;
            speechEdit.removeGrammar("MModal_CylaToCommands");
        }
        speechEdit = null;
        toolbarLayout = null;
        super.onDestroy();
    }

    // Resets the stored date to today
    public void setDateToToday(){
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        dayOfMonth = today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Called from onClear so that the next time the picker opens it shows today instead of the
     * cleared date.
     */
    public final void updateDatePicker(){
        setDateToToday();
        if(null != datePickerDialog){
            datePickerDialog.updateDate(year, month, dayOfMonth);
        }
    }

    //Setup Action Bar
    public final void setupActionBar(View actionBarView)
    {
        TextView titleTxt = (TextView) actionBarView.findViewById(R.id.sherlockTitleDetail);
        titleTxt.setText(R.string.patient_lookup);
        actionBarView.findViewById(R.id.leftLayout).setVisibility(View.GONE);
        actionBarView.findViewById(R.id.leftDetailText).setVisibility(View.GONE);
        actionBarView.findViewById(R.id.dividerLine111).setVisibility(View.VISIBLE);

        // The same NewPatient lookup appears in checkPatientNotFound and
        // showPatientNotFoundDialog, so the action bar icon and the not-found dialog follow one
        // rule.
        AppState appState = AppState.getInstance();

        Map<String, ?> countMap = null;
        if(appState.getCountData() != null) {
            countMap = appState.getCountData().getCountMap();
        }

        // User type 2 without a "NewPatient" entry gets no new patient button.
        if(appState.getUser() != null && appState.getUser().getUser_type() == 2 && countMap != null && countMap.get("NewPatient") == null) {
            return;
        }

        boolean showNewPatient = false;

        // The profile icon is shown only when the count map has a NewPatient key; when countMap is
        // null the icon is hidden.
        if(countMap != null && countMap.containsKey("NewPatient")) {
            showNewPatient = true;
        }
        TextView rightIconTxt = (TextView) actionBarView.findViewById(R.id.rightIconText);
        rightIconTxt.setVisibility(showNewPatient ? View.VISIBLE : View.GONE);
        rightIconTxt.setText("");
        rightIconTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.patient_lookup_profile, 0, 0, 0);
        // The click goes to onClick, where rightIconText opens the new-patient screen.
        rightIconTxt.setOnClickListener(this);
    }

    /**
     * Respond to events from controls
     */
    @Override
    public void onClick(View v)
    {
        try {
            if (v.getId() == R.id.searchCylaTo) {
                searchPatient();
            } else if (v.getId() == R.id.rightIconText) {
                Intent newPatientIntent = new Intent(this, ChargesNewPatientActivity.class);
                // Request code 6121 is checked in onActivityResult, which passes an OK result back
                // to this screen's caller.
                startActivityForResult(newPatientIntent, 6121);
            } else if (v.getId() == R.id.etDOBPL) {
                // The date field opens the picker instead of taking typed text; every date reaches
                // the field through setDate.
                if (null != v && v instanceof EditText) {
                    if(null != datePickerDialog)
                    datePickerDialog.show();
                }
            }
        }catch (Exception e){
            AppLogger.logException(e, TAG, "Error occured in onClick() method");
            Log.e(TAG, "Error occured in onClick() method", e);
        }
    }

    /**
     * Reads the fields, validates them, builds a summary and a request map, then starts an
     * asynchronous request; the outcome comes back later through onResult or onError2.
     */
    public final void searchPatient()
    {
        try {
            AppLogger.log(TAG, "searchPatient() method called.");
            String firstNameStr = AppUtils.defaultIfEmpty(firstNameEdit.getText().toString(), "");
            String lastNameStr = AppUtils.defaultIfEmpty(lastNameEdit.getText().toString(), "");
            String phoneStr = AppUtils.defaultIfEmpty(phoneEdit.getText().toString(), "");
            String dobStr = AppUtils.defaultIfEmpty(dobEdit.getText().toString(), "");
            GenderSelectView.GENDER selectedGender = genderSelect.getGender();

            // Returns a string resource id for the first failed rule, or -1 when the input is
            // acceptable.
            int valStr = validateSearchInput(firstNameStr, lastNameStr, phoneStr, selectedGender);

            if (-1 != valStr) {
                // valStr is a resource id, so the Toast loads the localized message.
                Toast.makeText(this, valStr, Toast.LENGTH_SHORT).show();
                return;
            }

            // Stored for onResult, which forwards it to the result screen as the "GENDER" extra.
            genderCode = AppUtils.defaultIfEmpty(selectedGender.getShortStr(), "");

            // The summary joins the non-empty values with " | ". For example, first name "Ann", no
            // last name, phone "555" and a female gender give "Ann | 555 | " followed by the
            // gender's capital string.
            searchSummary = "";
            if (firstNameStr.length() > 0) {
                searchSummary += firstNameStr;
            }

            if (lastNameStr.length() > 0) {
                searchSummary += (searchSummary.length() > 0 ? " | " + lastNameStr : lastNameStr);
            }

            if (phoneStr.length() > 0) {
                searchSummary += (searchSummary.length() > 0 ? " | " + phoneStr : phoneStr);
            }

            // Gender is always added last, because validation has already made sure a gender is
            // selected.
            searchSummary += (searchSummary.length() > 0 ? " | " + selectedGender.getCapitalStr() : selectedGender.getCapitalStr());

            // The map keys are the parameter names RequestBuilder uses for the search request;
            // empty fields are sent as empty strings.
            Map<String, String> searhPatientMap = new HashMap<>();

            searhPatientMap.put("request_url", ServerConfig.getSessionKey());
            searhPatientMap.put("uid", ServerConfig.getUserName());
            searhPatientMap.put("access_token", ServerConfig.getDeviceToken());
            searhPatientMap.put("firstName", firstNameStr);
            searhPatientMap.put("lastName", lastNameStr);
            searhPatientMap.put("gender", selectedGender.getSmallStr());
            searhPatientMap.put("phone", phoneStr);
            searhPatientMap.put("phoneext", "");
            searhPatientMap.put("dob", dobStr);

            final HTTPRequestWrapper request = RequestBuilder.buildSearchPatientRequest(searhPatientMap);

            final Dialog dialog = DialogUtils.createLoadingDialog(this, null);
            // This activity is passed both as context and as the TaskCallback, and the loading
            // dialog is shown while the request runs.
            new RequestTask(this, this, dialog, request).execute(String.class);
        }catch (Exception ex){
            AppLogger.logException(ex, TAG, "Error occur in searchPatient method.");
            Log.e(TAG, "Error occur in searchPatient method.", ex);
        }
    }

    /**
     * Registers spoken commands on the controller stored in the application; each command id
     * created here is matched in onCommandRecognized.
     */
    public final void setupSpeechCommands(){
        r vuiController = ((EmobileApplication) this.getApplication()).getVuiController();

        // Setting the language to recognize speech in
        vuiController.setLanguage("en-US");

        CommandSet cs = new CommandSet("Patient Lookup Commands", "Patient Lookup Commands");

        // The <name> slot is filled from the placeholder defined below, so only the three listed
        // genders are recognized.
        cs.createCommand("field_gender","gender <name>", "gender <name>", "Select gender.");
        cs.createCommand("field_dob","Date of birth <standard:date>","Date of birth <standard:date>", "To fill date of birth. Need to speak in format as month day year only. e.g. date of birht March 22 2015.");
        cs.createCommand("field_dob_short","DOB <standard:date>","DOB <standard:date>", "To fill date of birth. Need to speak in format as month day year only. e.g. dob March 22 2015.");
        cs.createCommand("field_select_dob","Select date of birth","Select date of birth", "Open date of birth picker.");
        cs.createCommand("field_Search_patient", "Search", "Search","Search the patient");


        CommandPlaceholder cpName = new CommandPlaceholder("name", "Gender command placeholder");

        // These values are the exact strings selectGenderFromMap compares against.
        cpName.setValues(new String[]{"male",
                "female", "unknown"}, new String[]{"male", "female", "unknown"});

        //Assigning the placeholders
        vuiController.assignCommandPlaceholders(new CommandPlaceholder[]{cpName});

        //Assigning created commandsets
        vuiController.assignCommandSets(new CommandSet[]{cs});
    }


    public final void showFutureBirthDateError() {
        // onClear empties the date field and resets the picker to today, so a rejected date leaves
        // no partial value.
        onClear();

        Toast.makeText(this, R.string.future_birth_date_should_not_allowed, Toast.LENGTH_LONG).show();
    }

    /**
     * Command ids are compared without case against the ids created in setupSpeechCommands;
     * unknown ids are only logged.
     */
    @Override
    public void onCommandRecognized(String commandId, String interpretation, String command, HashMap<String, String> values) {
        try {
            AppLogger.log(TAG, "onCommandRecognized method call start. id = " + commandId + ", spokenPhrase = " + interpretation);

            if ("field_Search_patient".equalsIgnoreCase(commandId)) {
                searchPatient();
            }else if("field_gender".equalsIgnoreCase(commandId)){
                selectGenderFromMap(values);
            }else if("field_dob".equalsIgnoreCase(commandId) || "field_dob_short".equalsIgnoreCase(commandId)){
                // Spoken dates arrive as year-month-day
                for(String key : values.keySet()) {
                    String valueStr = AppUtils.defaultIfEmpty(values.get(key), "");
                    // For example "2015-03-22" splits into 2015, 03 and 22, so setDate(2015, 2,
                    // 22) is called with the month made zero-based. If several values are present,
                    // each one is applied and the last one wins.
                    String[] from = valueStr.split("-");
                    setDate(AppUtils.parseIntOrZero(from[0], TAG), AppUtils.parseIntOrZero(from[1], TAG) - 1, AppUtils.parseIntOrZero(from[2], TAG));
                }
            }else if("field_select_dob".equalsIgnoreCase(commandId)){
                if(null != datePickerDialog) {
                    datePickerDialog.show();
                }
            }

            AppLogger.log(TAG, "onCommandRecognized() method call end.");
        }catch (Exception e){
            Log.e(TAG, "Error occur in onCommandRecognized method.", e);
            AppLogger.logException(e, TAG, "Error occur in onCommandRecognized method.");
        }
    }

    /**
     * Handles the search response: a JSON string holding "status" and "response"; a missing key is
     * treated as an empty string.
     */
    @Override
    public void onResult(Object responseObject)
    {
        try {
            AppLogger.log(TAG, "onSuccess() method called.");
            // Any response that is not a string goes to onError2(null), which shows the default
            // "Patient not found." message.
            if (responseObject instanceof String) {
                JSONObject jsonObj = new JSONObject((String) responseObject);
                String statusCode = "";
                if (jsonObj.has("status")) {
                    statusCode = jsonObj.getString("status");
                }

                String responseInStringFormat = "";
                if (jsonObj.has("response")) {
                    responseInStringFormat = jsonObj.getString("response");
                }

                // Both a "success" status and a non-empty response are needed; anything else is
                // handled as no patient found.
                if ("success".equalsIgnoreCase(statusCode) && !TextUtils.isEmpty(responseInStringFormat)) {
                    Gson gson = new Gson();
                    // An anonymous TypeToken subclass keeps the generic List<Patient> type so Gson
                    // can deserialize the array.
                    Type collectionType = new TypeToken<List<Patient>>() {
                    }.getType();

                    List<Patient> searchedPatientList = gson.fromJson(responseInStringFormat, collectionType);
                    if (AppUtils.isNullOrEmpty(searchedPatientList)) {
                        showPatientNotFoundDialog();
                    } else {
                        Intent launchPatientSearchResultIntent = new Intent(this, CylaToSearchResult.class);
                        launchPatientSearchResultIntent.putExtra("GENDER", genderCode);
                        launchPatientSearchResultIntent.putExtra("delimited_string", searchSummary);
                        launchPatientSearchResultIntent.putExtra("isFromCharges", true);

                        Bundle bundle = new Bundle();
                        // The cast depends on Gson building an ArrayList for a List target, and on
                        // Patient being Parcelable so the list fits in the bundle.
                        bundle.putParcelableArrayList("searchResultList", (ArrayList<? extends Parcelable>) searchedPatientList);
                        launchPatientSearchResultIntent.putExtra("searchResultBundle", bundle);

                        // The current field values are sent along with the summary so the result
                        // screen has the raw search terms.
                        launchPatientSearchResultIntent.putExtra("Fname", AppUtils.defaultIfEmpty(firstNameEdit.getText().toString(), ""));
                        launchPatientSearchResultIntent.putExtra("Lname", AppUtils.defaultIfEmpty(lastNameEdit.getText().toString(), ""));
                        launchPatientSearchResultIntent.putExtra("Dob", AppUtils.defaultIfEmpty(dobEdit.getText().toString(), ""));
                        launchPatientSearchResultIntent.putExtra("Gender", AppUtils.defaultIfEmpty(genderSelect.getGender().getCapitalStr(), ""));
                        // Request code 9121 is handled in onActivityResult, which finishes this
                        // screen when the result screen returns OK.
                        startActivityForResult(launchPatientSearchResultIntent, 9121);
                    }
                } else {
                    showPatientNotFoundDialog();
                }
            } else {
                onError2(null);
            }
        }catch (Exception ex){
            AppLogger.logException(ex, TAG, "Error occur in onSuccess method.");
            Log.e(TAG, "Error occur in onSuccess method.", ex);
        }
    }

    /**
     * Returns true after showing a short toast when the user is type 2 and the count map lacks
     * NewPatient; the caller then skips the dialog. When countMap is null the check fails and the
     * dialog is shown.
     */
    public final boolean checkPatientNotFound() {
        AppState appState = AppState.getInstance();

        Map<String, ?> countMap = null;
        if (appState.getCountData() != null) {
            countMap = appState.getCountData().getCountMap();
        }

        if (appState.getUser() != null && appState.getUser().getUser_type() == 2 && countMap != null && !countMap.containsKey("NewPatient")) {
            Toast.makeText(this, R.string.patient_not_found, Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }

    /**
     * Shows a dialog that offers to create a patient only when the count map has NewPatient;
     * otherwise it offers only cancel.
     */
    public void showPatientNotFoundDialog() {
        if (checkPatientNotFound()) {
            return;
        }

        AppState appState = AppState.getInstance();

        Map<String, ?> countMap = null;
        if(appState.getCountData() != null) {
            countMap = appState.getCountData().getCountMap();
        }

        boolean showNewPatient = countMap != null && countMap.containsKey("NewPatient");

        AlertDialog.Builder builder = new AlertDialog.Builder(ChargesCylaToActivity.this, R.style.AppCompatAlertDialogStyle);
        builder.setMessage(R.string.patient_not_found);
        builder.setCancelable(true);

        if (showNewPatient) {
            builder.setPositiveButton(R.string.create_new_patient, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The new patient screen gets the search fields pre-filled and uses the same
                    // request code 6121 as the action bar icon.
                    Intent newPatientIntent = new Intent(ChargesCylaToActivity.this, ChargesNewPatientActivity.class);
                    newPatientIntent.putExtra("Fname", AppUtils.defaultIfEmpty(firstNameEdit.getText().toString(), ""));
                    newPatientIntent.putExtra("Lname", AppUtils.defaultIfEmpty(lastNameEdit.getText().toString(), ""));
                    newPatientIntent.putExtra("Dob", AppUtils.defaultIfEmpty(dobEdit.getText().toString(), ""));
                    newPatientIntent.putExtra("Gender", AppUtils.defaultIfEmpty(genderSelect.getGender().getCapitalStr(), ""));
                    startActivityForResult(newPatientIntent, 6121);
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
        } else {
            builder.setNegativeButton(R.string.cancel, null);
        }
        builder.show();
    }

    @Override
    public void onClear() {
        dobEdit.setText("");
        updateDatePicker();
    }

    @Override
    public void onError2(String errorMessage)
    {
        // Null comes from onResult for non-string responses, and it gets the default not-found
        // text.
        if(errorMessage == null) {
            errorMessage = "Patient not found.";
        }
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        AppLogger.log(TAG, errorMessage);
        Log.e(TAG, errorMessage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 6121 && resultCode == RESULT_OK){
            setResult(RESULT_OK, data);
            finish();
            ((EmobileApplication)getApplication()).resetShowPinDialog();
        }else if(requestCode == 9121 && resultCode == RESULT_OK){
            setResult(RESULT_OK, data);
            finish();
            ((EmobileApplication)getApplication()).resetShowPinDialog();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day){
        setDate(year, month , day);
    }

    /**
     * The shared path for picker and spoken dates: the stored fields are updated first, then a
     * future date clears the field and a valid date is written formatted. Calendar is lenient by
     * default, so an out-of-range day such as 31 for month 3 rolls into the next month before the
     * check.
     */
    public final void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = day;

        final Calendar c = Calendar.getInstance();
        c.set(this.year, this.month, this.dayOfMonth);

        Date selectedDate = c.getTime();

        if (AppUtils.isFutureDate(selectedDate)) {
            showFutureBirthDateError();
        }else{
            dobEdit.setText(DateHelper.getInstance().formatDate(selectedDate, DateHelper.ECWDATEFORMATS.FORMAT_1));
        }
    }

    @Override
    public void showHintAt(EditText editText, int maxLength) {
        String alert = getString(R.string.max_length_message, maxLength);
        validateField(editText, alert);
    }

    @Override
    public void showHint(EditText editText, String invalidString) {
        String alert = getString(R.string.invalid_char_message, invalidString);
        validateField(editText, alert);
    }

    public final void validateField(EditText editText, String errorText) {
        // The extension field uses a toast, matching setupTextWatchers, where the extension field
        // alone is given no label view as its tag.
        if (R.id.etPhoneExtPL == editText.getId()) {
            FieldValidationHelper.showErrorToast(errorText, editText);
        } else {
            FieldValidationHelper.showErrorHint(errorText, editText);
        }
    }

    // Handle Gender selection from speech values
    public final void selectGenderFromMap(HashMap<String, String> values) {
        for (String key : values.keySet()) {
            String genderStr = AppUtils.defaultIfEmpty(values.get(key), "");
            if ("male".equalsIgnoreCase(genderStr)) {
                genderSelect.findViewById(R.id.maleButton).performClick();
            } else if ("female".equalsIgnoreCase(genderStr)) {
                genderSelect.findViewById(R.id.femaleButton).performClick();
            } else if ("unknown".equalsIgnoreCase(genderStr)) {
                genderSelect.findViewById(R.id.undefineButton).performClick();
            }
        }
    }

    /**
     * Gender is checked before the text fields, so a form with no gender and no text reports the
     * gender message. A date of birth alone is not enough: at least one of first name, last name
     * or phone must be non-empty.
     */
    public int validateSearchInput(String firstNameStr, String lastNameStr, String phoneStr, GenderSelectView.GENDER selectedGender) {
        if (null == selectedGender) {
            return R.string.please_select_gender_first;
        } else if (AppUtils.defaultIfEmpty(firstNameStr, "").isEmpty() && AppUtils.defaultIfEmpty(lastNameStr, "").isEmpty() && AppUtils.defaultIfEmpty(phoneStr, "").isEmpty()) {
            return R.string.please_enter_first_last_name_or_phone_no;
        } else {
            return -1;
        }
    }

    /**
     * With data truncation enabled, limits and allowed characters come from the search-patient
     * validation entries matched by field name; otherwise only fixed length limits apply (10 for
     * phone, 6 for extension).
     */
    public final void setupTextWatchers(){
        AppState appState = AppState.getInstance();
        if(appState.getSettings().isDataTruncationEnable()) {
            for (ValidationData validationData : appState.getValidationConfig().getSearchPatient()) {
                if (FieldValidationHelper.matchesValidation("txtFirstName", validationData)) {
                    PatternTextWatcher filter = new PatternTextWatcher(validationData.getMaxLength(), validationData.getSpecialCharPattern(), firstNameEdit, this);
                    firstNameEdit.addTextChangedListener(filter);
                    // The tag holds the field's label view, which the hint display can use to show
                    // the error next to the field.
                    firstNameEdit.setTag(findViewById(R.id.tvPLFirstNameEV));
                } else if (FieldValidationHelper.matchesValidation("txtLastName", validationData)) {
                    PatternTextWatcher filter = new PatternTextWatcher(validationData.getMaxLength(), validationData.getSpecialCharPattern(), lastNameEdit, this);
                    lastNameEdit.addTextChangedListener(filter);
                    lastNameEdit.setTag(findViewById(R.id.tvPLLastNameEV));
                } else if (FieldValidationHelper.matchesValidation("txtPhoneNumber", validationData)) {
                    PatternTextWatcher filter = new PatternTextWatcher(validationData.getMaxLength(), validationData.getSpecialCharPattern(), phoneEdit, this);
                    phoneEdit.addTextChangedListener(filter);
                    phoneEdit.setTag(findViewById(R.id.tvPLPhoneNumEV));
                } else if (FieldValidationHelper.matchesValidation("txtPhoneExt", validationData)) {
                    PatternTextWatcher filter = new PatternTextWatcher(validationData.getMaxLength(), validationData.getSpecialCharPattern(), phoneExtEdit, this);
                    phoneExtEdit.addTextChangedListener(filter);
                }
            }
        }else{
            phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            phoneExtEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }
    }


    /***--------------------MM_MODAL_START----------------------***/
    /**
     * Add MModal speech toolbar view
     */
    public final void addToolbarToLayout()
    {
        try {
            // A zero height with weight 1 makes the scroll view take the remaining space, leaving
            // room below it for the toolbar.
            View scrollView = findViewById(R.id.svRecentlyVisitedPatient);
            LinearLayout.LayoutParams scrollParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
            scrollView.setLayoutParams(scrollParms);

            toolbarLayout = (RelativeLayout) MModalSpeechHelper.getToolbarView(this);
            RelativeLayout.LayoutParams toolbarLaoutParm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MModalSpeechHelper.getToolbarHeight(this));
            toolbarLayout.setLayoutParams(toolbarLaoutParm);

            // A view can have only one parent, so the toolbar is detached from any earlier parent
            // before it is added here.
            ViewGroup parent = (ViewGroup) toolbarLayout.getParent();
            if (parent != null) {
                parent.removeView(toolbarLayout);
            }
            ViewGroup cylaToMainView = (ViewGroup) findViewById(R.id.llCylaToMainView);
            cylaToMainView.addView(toolbarLayout);
        }catch (Exception e){
            AppLogger.logException(e, TAG, "Error in addMModalToolBarIntoLayout Method");
            Log.e(TAG, "Error in addMModalToolBarIntoLayout method.", e);
        }
    }

    /**
     * Speech Bar Connection
     */
    public final void connectSpeechBar() {
        // Links the five edit fields and the named grammar to the toolbar; setting the delegate to
        // this sends recognized grammar phrases to grammarResult.
        try {
            // Connect to the speech toolbar

            MMToolbar mToolbar = (MMToolbar) toolbarLayout.findViewById(R.id.mmModalToolbarView);

            EditText[] edittext = new EditText[]{lastNameEdit, firstNameEdit, dobEdit, phoneEdit, phoneExtEdit};
            speechEdit = MModalSpeechHelper.attachSpeechEditsWithGrammar(mToolbar, edittext, "MModal_CylaToCommands", "MModal_CylaToCommands.jsgf",getHelpCommands(), true, getApplicationContext());

            speechEdit.delegate = this;
        }catch (Exception e){
            AppLogger.logException(e, TAG, "Error in connectWithMModalSpeechBar Method");
            Log.e(TAG, "Error in connectWithMModalSpeechBar method.", e);
        }
    }

    /**
     * Speech Bar Implementations
     */
    @Override
    public void selectDictationField(String fieldName) {

    }
    @Override
    public void executedEditingCommand(MMEditingCommand command, String mappedEditingCommand) {

    }

    /**
     * Reads the command id from the result's "$value" detail; a null result leaves the id null, so
     * nothing matches and only the log lines run.
     */
    @Override
    public void grammarResult(MMResultObject result, String text, String grammarName) {
        try {
            AppLogger.log(TAG, "grammarResult() method call start.");
            String id = null;
            if (result != null) {
                id = result.getStringValueFromJsonDetail("$value");
            }

            // These ids come from the grammar file and are compared without case; unlike the
            // command bar path, gender here uses one fixed id per button.
            if ("field_search_patient".equalsIgnoreCase(id)) {
                searchPatient();
            } else if ("field_select_male".equalsIgnoreCase(id)) {
                genderSelect.findViewById(R.id.maleButton).performClick();
            } else if ("field_select_female".equalsIgnoreCase(id)) {
                genderSelect.findViewById(R.id.femaleButton).performClick();
            }else if ("field_select_unknown".equalsIgnoreCase(id)) {
                genderSelect.findViewById(R.id.undefineButton).performClick();
            }else if ("field_select_dob".equalsIgnoreCase(id)) {
                if (null != datePickerDialog) {
                    datePickerDialog.show();
                }
            }
            AppLogger.log(TAG, "grammarResult() method call end.");
        }catch(Exception e){
            AppLogger.logException(e, TAG, "Error occured in grammarResult() method");
            Log.e(TAG, "Error occured in grammarResult() method", e);
        }
    }

    /**
     * This callback and all the others down to remoteSessionCanceled have empty bodies; this
     * screen acts only on grammarResult and the editing hooks above it, which are also empty.
     */
    @Override
    public void onProcessingStarted(View viewWithProperty) {

    }

    @Override
    public void onProcessingFinished(View viewWithProperty) {

    }

    @Override
    public void onProcessingStarted() {

    }

    @Override
    public void onProcessingFinished() {

    }

    @Override
    public void newSessionId(String sessionId) {

    }

    @Override
    public void audioRouteChangedTo(String mode) {

    }

    @Override
    public void canceledDownloadFor(String name) {

    }

    @Override
    public void downloadingRecognizer() {

    }

    @Override
    public void failedToLoadRecognizer() {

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
    public void remoteFailingOver() {

    }

    @Override
    public void remoteSessionCanceled() {

    }

    /**
     * Speech Bar Implementations close
     */
    /**
     * MModal HELP Commands
     */
    public final MMHelp getHelpCommands() {
        AppLogger.log(TAG, "getMMHelpCommands method called.");
        MMHelp help = new MMHelp();
        help.addEntry(new MMHelpEntry("Select male", "Select gender male"));
        help.addEntry(new MMHelpEntry("Select female", "Select gender female"));
        help.addEntry(new MMHelpEntry("Select unknown", "Select gender unknown"));
        help.addEntry(new MMHelpEntry("Select date of birth", "Open date of birth picker."));
        help.addEntry(new MMHelpEntry("Search", "Search the patient"));

        return help;
    }
    /***--------------------MM_MODAL_END----------------------***/
}
