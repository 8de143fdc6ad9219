/*
 * Builds a new-patient form from a field list fetched from the server, validates the entries and
 * posts them to create the patient. onViewCreated starts the fetch, and the result comes back
 * through onResult, which renders each section's fields into container and records every input
 * view in fieldViews, keyed by field id (and by id times 6 for a phone extension box). Submitting,
 * from the Save button or a voice command, runs validateInputs and then createPatient, which turns
 * each view's value into a request header. The create response either opens the patient hub,
 * reports an error, or shows a duplicate-patient dialog whose confirmation resends the request
 * with the ids the server returned. Shared fields such as responseType, activeEditText and the
 * selected date tie the request callbacks and the single date picker back to the step that started
 * them.
 */
package app.newpatient;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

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
import app.util.SpinnerOptions;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.R;
import com.cynelix.emobile.module.newpatient.PatientFieldType;
import com.cynelix.emobile.module.cylato.PatientHubHome;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.newpatient.CreateNewPatientResponse;
import com.cynelix.emobile.pojo.newpatient.DuplicatePatient;
import com.cynelix.emobile.pojo.newpatient.NewPatient;
import com.cynelix.emobile.pojo.newpatient.NewPatientField;
import com.cynelix.emobile.pojo.newpatient.NewPatientFieldsResponse;
import com.cynelix.emobile.pojo.cylato.Patient;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.view.CustomSpinner;
import com.talmezo.mobile.MMEditingCommand;
import com.talmezo.mobile.MMHelp;
import com.talmezo.mobile.MMHelpEntry;
import com.talmezo.mobile.MMResultObject;
import com.talmezo.mobile.MMSpeechEdit;
import com.talmezo.mobile.MMSpeechEditProtocol;
import com.talmezo.mobile.MMToolbar;
import com.ixnotec.speechanywhere.CommandSet;
import com.ixnotec.speechanywhere.VuiController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own listener for request results, the Save button and date fields, the date picker
 * and its clear action, MModal speech callbacks, validation hints, duplicate-dialog dismissal and
 * spinner open/close events, so all these paths meet in this one object's shared fields.
 */
public class NewPatientFragment extends BaseFragment implements TaskCallback, View.OnClickListener, DatePickerDialog.OnDateSetListener, OnClearListener, MMSpeechEditProtocol, HintDisplay, DialogInterface.OnDismissListener, CustomSpinner.SpinnerEventsListener {

    /**
     * Tag used by every Log and AppLogger call in this class.
     */
    public final String logTag = NewPatientFragment.class.getSimpleName();

    /**
     * Saved in onCreateView so renderFields can inflate section titles and field views once the
     * fields arrive.
     */
    public LayoutInflater inflater;

    /**
     * LinearLayout, found in onCreateView, into which renderFields appends section titles and
     * field rows in order.
     */
    public LinearLayout container;

    /**
     * Field definitions from the fetch response, keyed by section name; null until renderFields
     * runs with a success status, and validation, submit, reset and buildFormData all iterate it.
     */
    public Map<String, List<NewPatientField>> fieldsBySection;
    /**
     * Set to NewPatientFieldsResponse.class before the fields fetch and to String.class before a
     * create request; onResult and onError2 read it to choose which message to log or show, so it
     * reflects the most recently started request.
     */
    public Class<?> responseType;

    /**
     * Created in onCreateView with this fragment as both date-set and clear listener; every date
     * field shares it, so activeEditText decides which field receives the result.
     */
    public ClearableDatePickerDialog datePicker;
    /**
     * The date the picker should open on, with the month zero-based as in Calendar; reset to today
     * by setTodayDate and overwritten by each picked date.
     */
    public int selectedYear, selectedMonth, selectedDay;
    /**
     * The date field that last opened the picker; onDatePicked and onClear write into it, so they
     * assume onClick has run first.
     */
    public EditText activeEditText;

    // mandatory fields should be displayed in red color
    public ForegroundColorSpan mandatorySpan = new ForegroundColorSpan(Color.rgb(255,0,0));

    // used to store rendered fields
    public SparseArray<View> fieldViews;

    /**
     * Taken from the application in initSpeechCommands only when the speech-bar setting is on;
     * otherwise it stays null and onFieldsLoaded skips synchronize.
     */
    public VuiController vuiController = null;
    /**
     * Set in onAttach and cleared in onDetach; showToast checks it, so toasts are dropped while
     * detached.
     */
    public Context context;
    /**
     * MModal toolbar container, set only by addMModalToolbar; connectSpeechBar looks up the
     * toolbar view inside it.
     */
    public RelativeLayout mModalLayout = null;
    /**
     * Speech editor returned when connectSpeechBar succeeds; onDetach removes its grammar and
     * clears its delegate.
     */
    public MMSpeechEdit speechEdit = null;
    /**
     * Every text and date input registered while the MModal setting is on, collected during
     * renderFields and handed to connectSpeechBar afterwards.
     */
    public ArrayList<EditText> speechFields = new ArrayList<>();
    /**
     * Set when a date is picked or cleared; buildFormData reports it as "dobUpdated".
     */
    public boolean dobUpdated;
    /**
     * Set when a gender spinner (select option type 2) closes; buildFormData reports it.
     */
    public boolean genderUpdated;
    /**
     * Set when a state spinner (select option type 1) closes; buildFormData reports it.
     */
    public boolean stateUpdated;

    /**
     * Validation settings keyed by field name; replaced from the create-patient validation config
     * only when truncation is enabled, otherwise left empty.
     */
    public Map<String, ValidationData> validationRules = new HashMap<>();
    /**
     * When true, text fields get watchers built from validationRules, and the fixed length filters
     * for SSN and plain phone fields are skipped.
     */
    public boolean dataTruncationEnabled = false;

    /**
     * EMR and portal ids from a duplicate response, held while the DuplicatePatientDialog is open
     * so onDismiss can resend with them; both are reset to 0 whenever that dialog is dismissed.
     */
    public int pendingEmrId = 0;
    public int pendingPortalId = 0;


    /**
     * Chooses the layout from two application settings: the speech-bar setting wins when both are
     * "yes", the MModal setting adds the toolbar, and otherwise the plain layout is used. In every
     * case the container, view map, today's date, validation rules and date picker are prepared
     * here; the fields themselves are added later by renderFields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AppLogger.log(logTag, "onCreateView call.");

        // inflate layout
        View v = null;
        // Get speechbar setting
        String voiceCommand = ((EmobileApplication) getActivity().getApplication()).getSpeechBarValue();
        String mModalSetting = ((EmobileApplication) getActivity().getApplication()).getMModalSetting();

        // The speech-bar layout carries its own VuiController, which is stored in the application
        // before initSpeechCommands reads it back from there.
        if ("yes".equalsIgnoreCase(voiceCommand)) {
            v = inflater.inflate(R.layout.new_patient_fragment_speech_bar,
                    container, false);
            VuiController vui = (VuiController) v
                    .findViewById(R.id.vuiControllerNewPatient);
            // Set VUI controller in EMobileApplication
            ((EmobileApplication) getActivity().getApplication())
                    .setVuiController(vui);
            initSpeechCommands();
        } else if("yes".equalsIgnoreCase(mModalSetting)) {
            v = inflater.inflate(R.layout.new_patient_fragment,
                    container, false);
            addMModalToolbar(v);
        } else {
            v = inflater.inflate(R.layout.new_patient_fragment,
                    container, false);
        }

        // add fields
        this.container = (LinearLayout) v
                .findViewById(R.id.newPatientFragmentContainer);
        this.inflater = inflater;

        // A fresh map for each created view, so views from an earlier view hierarchy are not
        // looked up by id.
        fieldViews = new SparseArray<>();

        // set Save button click listener
        getActivity().findViewById(R.id.rightBtnAdd).setOnClickListener(this);

        // set today date
        setTodayDate();

        AppState state = AppState.getInstance(); // Global application state

        // Truncation flag and rules are read once here; renderFields depends on both when
        // attaching watchers, so they must be ready before the fields arrive.
        dataTruncationEnabled = state.getSettings().isDataTruncationEnable();
        if (dataTruncationEnabled) {
            validationRules = FieldValidationHelper.indexByFieldName(state.getValidationConfig().getCreatePatient());
        }

        // The picker starts on the current date; setMaxDate below blocks later dates in the
        // calendar, and onDatePicked also rejects a future date.
        datePicker = new ClearableDatePickerDialog(Calendar.getInstance(),
                getActivity(), this, this);

        // set max date 
        datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

        return v;
    }

    /**
     * Add MModal toolbar into fragment layout
     */
    public final void addMModalToolbar(View v) {
        try {
            // Height 0 with weight 1 makes the scroll view take the space left in its LinearLayout
            // parent, leaving room for the toolbar at the height MModalSpeechHelper reports.
            View scrollView = v.findViewById(R.id.newPatientFragmentScrollView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
            scrollView.setLayoutParams(params);

            mModalLayout = (RelativeLayout) MModalSpeechHelper.getToolbarView((Context) getActivity());
            mModalLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MModalSpeechHelper.getToolbarHeight(getActivity())));

            // The toolbar view may still belong to another layout; Android refuses to add a view
            // that already has a parent, so it is detached first.
            ViewGroup parentView = (ViewGroup) mModalLayout.getParent();
            if (parentView != null) {
                parentView.removeView(mModalLayout);
            }

            ViewGroup container = (ViewGroup) v.findViewById(R.id.llCreatePatientMainView);
            container.addView(mModalLayout);

        } catch (Exception e) {
            // Failures are only logged, so the form still opens without the toolbar.
            AppLogger.logError(e, logTag, "Error in addMModalToolBarIntoLayout Method");
            Log.e(logTag, "Error in addMModalToolBarIntoLayout method.", e);
        }
    }

    /**
     * Attaches the MModal grammar to the collected speech fields; called from onFieldsLoaded after
     * renderFields has filled speechFields, and needs addMModalToolbar to have set mModalLayout.
     * An empty or null list passes a null array; any exception is logged and speechEdit may then
     * stay null.
     */
    public final void connectSpeechBar(List<EditText> allSpeechFields) {

        try {

            // The same name onDetach passes to removeGrammar, so the two must stay equal.
            String grammarName = "MModal_NewPatientCommands";
            speechEdit = MModalSpeechHelper.attachSpeechEditsWithGrammar(((MMToolbar) mModalLayout.findViewById(R.id.mmModalToolbarView))
                    , !AppUtils.isNullOrEmpty(allSpeechFields) ? allSpeechFields.toArray(new EditText[allSpeechFields.size()]) : null
                    , grammarName, "MModal_NewPatientCommands.jsgf", getMMHelpCommands(), true, getActivity().getApplicationContext());

            // Makes this fragment receive grammarResult and the other protocol callbacks.
            speechEdit.delegate = this;

        } catch (Exception e) {
            AppLogger.logError(e, logTag, "Error in connectWithMModalSpeechBar Method");
            Log.e(logTag, "Error in connectWithMModalSpeechBar method.", e);
        }
    }

    /**
     * The toolbar help holds a single "Add patient" entry, matching the command that grammarResult
     * acts on.
     */
    public final MMHelp getMMHelpCommands() {
        AppLogger.log(logTag, "getMMHelpCommands method called.");
        MMHelp mmHelp = new MMHelp();
        mmHelp.addEntry(new MMHelpEntry("Add patient", "Create new patient."));
        return mmHelp;
    }


    /**
     * Handles the VUI command set built in initSpeechCommands; only the id "add_patient", compared
     * ignoring case, submits the form, and other ids are just logged.
     */
    public void onCommandRecognized(String commandId, String arg1, String arg2, HashMap<String, String> arg3) {
        AppLogger.log(logTag, "onCommandRecognized() method call start.");
        if ("add_patient".equalsIgnoreCase(commandId)) {
            submitNewPatient();
        }
        AppLogger.log(logTag, "onCommandRecognized() method call end.");
    }

    /**
     * This method is to receive recognition results with resultObject.
     */
    @Override
    public void grammarResult(MMResultObject resultObject, String s, String s1) {
        try {
            AppLogger.log(logTag, "grammarResult() method call start.");
            // A null result object yields a null id, which equalsIgnoreCase treats as no match, so
            // nothing is submitted.
            String id = resultObject != null ? resultObject.getStringValueFromJsonDetail("$value") : null;
            if (("field_add_patient".equalsIgnoreCase(id))) {
                submitNewPatient();
            }
            AppLogger.log(logTag, "grammarResult() method call end.");
        } catch (RuntimeException e) {
            AppLogger.logError(e, logTag, "Error occured in grammarResult() method");
            Log.e(logTag, "Error occured in grammarResult() method", e);
        }
    }

    /**
     * Dispatches on the runtime type of the parsed result: the field list goes to onFieldsLoaded,
     * the create response to handleCreateResponse, and anything else is ignored. If processing
     * throws, the logged message is picked from responseType.
     */
    @Override
    public void onResult(Object result) {
        try {
            AppLogger.log(logTag, "onSuccess method called.");
            if (result instanceof NewPatientFieldsResponse) {
                onFieldsLoaded((NewPatientFieldsResponse) result);
            } else if (result instanceof CreateNewPatientResponse) {
                handleCreateResponse((CreateNewPatientResponse) result);
            }
        } catch (RuntimeException e) {
            String message;
            if (responseType == NewPatientFieldsResponse.class) {
                message = "Error occured while fetching new patient fields in onSuccess method.";
            } else if (responseType == String.class) {
                message = "Error occured while creating new patient in onSuccess method.";
            } else {
                message = "Error occur in onSuccess method.";
            }
            AppLogger.logError(e, logTag, message);
            Log.e(logTag, message, e);
        }
    }

    /**
     * A create failure only toasts, keeping the entered data on screen for another try; with any
     * other responseType nothing is shown.
     */
    @Override
    public void onError2(String error) {
        try {
            if (responseType == NewPatientFieldsResponse.class) {
                // A fields-fetch failure shows a message and closes the activity. When no error
                // text is passed a default message is used. renderFields relies on this by
                // calling onFailure(null).
                if (error == null) {
                    error = "Failed to fetch new patient fields.";
                }
                Log.e(logTag, error);
                AppLogger.log(logTag, error);
                showToast(error);
                getActivity().finish();
            } else if (responseType == String.class) {
                if (error == null) {
                    error = "Failed to create new patient";
                }
                Log.e(logTag, error);
                AppLogger.log(logTag, error);
                showToast(error);
            }
        } catch (Exception e) {
            Log.e(logTag, "Error occur in onFailure method.", e);
            AppLogger.logError(e, logTag, "Error occur in onFailure method.");
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // Forwards the picker's zero-based month unchanged.
        onDatePicked(view, year, monthOfYear, dayOfMonth);
    }

    /**
     * Triggered by the picker's clear action and by rejectFutureBirthDate; empties the active date
     * field, makes the picker open on today next time, and still counts as a date-of-birth change.
     */
    @Override
    public void onClear() {
        activeEditText.setText("");
        syncDatePickerDate();
        dobUpdated = true;
    }

    @Override
    public void onClick(View v) {
        // rightBtnAdd lives in the activity layout and is wired in onCreateView; any other click
        // reaching here comes from a date EditText set up in setupDateField.
        if (v.getId() == R.id.rightBtnAdd) {
            submitNewPatient();
        } else {
            if (v instanceof EditText) {
                if (datePicker != null) {
                    // Recording the clicked field before show lets onDatePicked and onClear write
                    // into the right one when several date fields share the single picker.
                    activeEditText = (EditText) v;
                    datePicker.show();
                }
            }
        }
    }

    /**
     * Entry point for the Save button and both voice commands; -1 for both ids marks a first
     * attempt, and a -1 portal id is left out of the request headers.
     */
    public final void submitNewPatient() {
        try {
            if (validateInputs()) {
                createPatient(-1, -1);
            }
        } catch (RuntimeException e) {
            showToast(getString(R.string.error_occurred_while_creating_new_pt));
            Log.e(logTag, "Error occur in createNewPatient method.", e);
            AppLogger.logError(e, logTag, "Error occur in createNewPatient method.");
        }
    }

    /**
     * Sends every rendered field as a header named after the field, plus the ids, and assumes
     * validateInputs has passed on the current values. The request runs through RequestTask with a
     * loading dialog, and its outcome returns through onResult or onError2.
     */
    public final void createPatient(int emrPatientId, int portalPatientId) {
        HTTPRequestWrapper httpRequestWrapper = new HTTPRequestWrapper(
                ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST,
                HTTPRequestWrapper.ResponseType.JSON);
        httpRequestWrapper.setHeader("uid",
                ServerConfig.getUserName());
        httpRequestWrapper.setHeader("access_token",
                ServerConfig.getDeviceToken());
        httpRequestWrapper.setHeader("action", "createNewPt");
        // Marks the pending request as a create, which onResult and onError2 use to choose their
        // messages.
        responseType = String.class;
        // emrpatientid is always sent; portalptid only when the caller gives a portal id other
        // than -1.
        httpRequestWrapper.setLongHeader("emrpatientid", emrPatientId);
        if (portalPatientId != -1) {
            httpRequestWrapper.setLongHeader("portalptid", portalPatientId);
        }

        Set<String> sections = fieldsBySection.keySet();
        for (String section : sections) {
            List<NewPatientField> fields = fieldsBySection.get(section);
            for (NewPatientField field : fields) {
                String value = "";
                if (field.getFieldType() == PatientFieldType.TEXT) {
                    EditText editText = (EditText) fieldViews.get(field.getId());
                    value = AppUtils.trimSafe(editText.getText().toString());
                    // Field code 4 is a phone number with an extension box; validateInputs has
                    // already required exactly 10 digits, so the three substrings are in range.
                    // For 5551234567 with extension 12 the header is 555-123-4567-12, and without
                    // an extension it is 555-123-4567.
                    if (4 == field.getFieldtype() && !value.isEmpty()) {
                        StringBuilder builder = new StringBuilder();
                        // Extension boxes are stored under the field id times 6, as renderFields
                        // keys them.
                        EditText text2 = (EditText) fieldViews.get(field.getId() * 6);
                        value = builder.append(String.format("%s-%s-%s", value.substring(0, 3), value.substring(3, 6), value.substring(6, 10))).append(AppUtils.trimSafe(text2.getText().toString()).isEmpty() ? "" : String.format("-%s", AppUtils.trimSafe(text2.getText().toString()))).toString();
                    }
                    httpRequestWrapper.setHeader(field.getFieldname(), value);

                } else if (field.getFieldType() == PatientFieldType.DATE) {
                    EditText editText = (EditText) fieldViews.get(field.getId());
                    value = AppUtils.trimSafe(editText.getText().toString());
                    httpRequestWrapper.setHeader(field.getFieldname(), value);

                } else if (field.getFieldType() == PatientFieldType.SPINNER) {
                    Spinner spinner = (Spinner) fieldViews.get(field.getId());
                    value = AppUtils.trimSafe(spinner.getSelectedItem().toString());
                    // "Select" is the placeholder option and is sent as an empty value.
                    if ("Select".equalsIgnoreCase(value)) {
                        value = "";
                    }
                    // Gender values (select option type 2) are lowercased with a fixed locale, so
                    // the result does not depend on the device language.
                    if (field.getSelectOptionType() == 2) {
                        value = value.toLowerCase(Locale.ENGLISH);
                    }
                    httpRequestWrapper.setHeader(field.getFieldname(), value);
                }
            }
        }

        Dialog progressDialog = DialogUtils.createLoadingDialog(getActivity(),
                null);
        RequestTask requestTask = new RequestTask(getActivity(), this, progressDialog, httpRequestWrapper);
        // The response class passed here is what makes onResult receive a
        // CreateNewPatientResponse.
        requestTask.execute(CreateNewPatientResponse.class);
    }

    /**
     * Stores the picked date as the picker's next start date. A future date clears the field
     * instead of filling it; otherwise the field shows the date in DateHelper's FORMAT_1. Either
     * outcome sets dobUpdated.
     */
    public final void onDatePicked(DatePicker picker, int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;


        Calendar c = Calendar.getInstance();
        // DatePicker months are zero-based like Calendar's, so no adjustment is needed; the time
        // of day stays at the current time.
        c.set(selectedYear, selectedMonth, selectedDay);

        if (AppUtils.isFutureDate(c.getTime())) {
            rejectFutureBirthDate();
        } else {
            DateHelper dateHelper = DateHelper.getInstance();
            activeEditText.setText(dateHelper.formatDate(c.getTime(), DateHelper.ECWDATEFORMATS.FORMAT_1));
        }
        dobUpdated = true;
    }

    public final void rejectFutureBirthDate() {
        // onClear also resets the picker to today before the long toast is shown.
        onClear();
        Toast.makeText(getActivity(), R.string.future_birth_date_should_not_allowed, Toast.LENGTH_LONG).show();
    }

    /**
     * Used after a clear so the next opening starts on today rather than the cleared date.
     */
    public final void syncDatePickerDate() {
        setTodayDate();
        if (datePicker != null) {
            datePicker.updateDate(selectedYear, selectedMonth, selectedDay);
        }
    }

    /**
     * This method is called to initializes speech commands
     */
    public final void initSpeechCommands() {

        // Reads the controller that onCreateView stored from the speech-bar layout, so this must
        // run after setVuiController; the command id "add_patient" created below is the one
        // onCommandRecognized checks.
        this.vuiController = ((EmobileApplication) getActivity()
                .getApplication()).getVuiController();
        this.vuiController.setLanguage("en-US");

        // set Command set for Create New Patient
        CommandSet cs = new CommandSet("Create New Patient", "Create New Patient");

        cs.createCommand("add_patient", "Add patient",
                "Add patient", "Create new patient.");

        // Assigns this single command set as the controller's whole list.
        this.vuiController.assignCommandSets(new CommandSet[]{cs});
    }

    // checks if all mandatory fields are provided and passes length/pattern
    // validation
    public final boolean validateInputs() {
        // Walks every section and field in map order and stops at the first failure with a toast,
        // so only one problem is reported at a time. Any exception is logged, closes the activity
        // and returns false.
        try {
            Set<String> sections = fieldsBySection.keySet();
            for (String section : sections) {
                List<NewPatientField> fields = fieldsBySection.get(section);
                for (NewPatientField field : fields) {
                    // 1 marks a mandatory field; any other value makes it optional.
                    int isMandatory = field.isMandatory();

                    if (field.getFieldType() == PatientFieldType.TEXT) {
                        EditText editText = (EditText) fieldViews.get(field.getId());
                        String value = editText.getText().toString();
                        value = AppUtils.trimSafe(value);

                        if (isMandatory == 1 && value.isEmpty()) {

                            showToast(getString(R.string.insert_details_in_all_mand_fields));
                            return false;
                        }

                        // check 10 digits phone number
                        if (field.getFieldtype() == 3
                                || field.getFieldtype() == 4) {
                            // An empty optional phone passes; a filled one needs exactly 10
                            // digits, so 555123456 with nine digits fails.
                            boolean isValid = value.isEmpty()
                                    || AppUtils.isDigitsOfLength(value,
                                    10);
                            if (!isValid) {
                                showToast(getString(R.string.phone_number_should_consist_of_10_digits));
                                return false;
                            }

                            if (field.getFieldtype() == 4) {
                                EditText fieldET = (EditText) fieldViews.get(field.getId() * 6);
                                String fieldValue = AppUtils.trimSafe(fieldET.getText().toString());

                                // The extension is optional, but when filled it must be one to six
                                // digits: "1234567" fails on length and "12a" on the digit
                                // pattern.
                                isValid = fieldValue.isEmpty()
                                        || (fieldValue.length() <= 6 && fieldValue.matches("\\d+"));
                                if (!isValid) {
                                    showToast(getString(R.string.extension_should_consist_of_max_6_digits));
                                    return false;
                                }
                            }

                            // ssn number
                        } else if (field.getFieldtype() == 5) {
                            // Nine digits such as 123456789 pass; 12345678 fails.
                            boolean isValid = value.isEmpty()
                                    || AppUtils.isDigitsOfLength(value, 9);
                            if (!isValid) {
                                showToast(getString(R.string.ssn_should_consist_of_9_digits));
                                return false;
                            }
                            // valid email

                        } else if (field.getFieldtype() == 1
                                && field.getFieldname().contains("email")) {
                            // The email check applies only to field code 1 whose name contains
                            // "email"; other text fields get only the mandatory check.
                            boolean isValid = value.isEmpty()
                                    || AppUtils.isValidEmail(value);
                            if (!isValid) {
                                showToast(getString(R.string.invalid_email_address));
                                return false;
                            }
                        }

                    } else if (field.getFieldType() == PatientFieldType.DATE) {
                        EditText editText = (EditText) fieldViews.get(field.getId());
                        String value = editText.getText().toString();
                        value = AppUtils.trimSafe(value);

                        // Date fields are checked only for presence.
                        if (isMandatory == 1 && value.isEmpty()) {
                            showToast(getString(R.string.insert_details_in_all_mand_fields));
                            return false;
                        }

                    } else if (field.getFieldType() == PatientFieldType.SPINNER) {
                        Spinner spinner = (Spinner) fieldViews.get(field.getId());
                        String value = spinner.getSelectedItem().toString();
                        value = AppUtils.trimSafe(value);

                        // Spinners are checked only when mandatory; the "Select" placeholder
                        // counts as missing for state (type 1) and gender (type 2) lists, each
                        // with its own message.
                        if (isMandatory == 1) {
                            if (value.isEmpty()) {
                                showToast(getString(R.string.insert_details_in_all_mand_fields));
                                return false;

                            } else if (field.getSelectOptionType() == 1 && "Select".equalsIgnoreCase(value)) {
                                showToast(getString(R.string.please_select_state));
                                return false;

                            } else if (field.getSelectOptionType() == 2 && "Select".equalsIgnoreCase(value)) {
                                showToast(getString(R.string.please_select_gender));
                                return false;
                            }
                        }
                    }
                }
            }

            return true;
        } catch (Exception e) {
            AppLogger.logError(e, logTag, "Error occur in validateInputs method.");
            Log.e(logTag, "Error occur in validateInputs method.", e);
            getActivity().finish();
        }
        return false;
    }

    public final void setTodayDate() {
        Calendar now = Calendar.getInstance();
        // Month is zero-based from Calendar and the day is the day of month, ready for updateDate.
        selectedYear = now.get(Calendar.YEAR);
        selectedMonth = now.get(Calendar.MONTH);
        selectedDay = now.get(Calendar.DATE);
    }

    /**
     * Called after a successful create so the form is empty for the next patient; each field type
     * is reset in its own way, with spinners returning to their first option.
     */
    public final void resetFields() {
        Set<String> sections = fieldsBySection.keySet();
        for (String section : sections) {
            List<NewPatientField> fields = fieldsBySection.get(section);
            for (NewPatientField field : fields) {
                if (field.getFieldType() == PatientFieldType.TEXT) {
                    clearTextField(field);
                } else if (field.getFieldType() == PatientFieldType.DATE) {
                    resetDateField(field);
                } else if (field.getFieldType() == PatientFieldType.SPINNER) {
                    ((Spinner) fieldViews.get(field.getId())).setSelection(0);
                }
            }
        }
    }

    public final void clearTextField(NewPatientField field) {
        ((EditText) fieldViews.get(field.getId())).setText("");
        // Code-4 phone fields also clear their extension box stored under id times 6.
        if (field.getFieldtype() == 4) {
            ((EditText) this.fieldViews.get(Integer.valueOf(field.getId() * 6))).setText("");
        }

    }

    public final void resetDateField(NewPatientField field) {
        ((EditText) fieldViews.get(field.getId())).setText("");
        // Besides emptying the text, returns the shared picker to today.
        setTodayDate();
        if (datePicker != null) {
            datePicker.updateDate(selectedYear, selectedMonth, selectedDay);
        }
    }

    /**
     * Starts the field-list request; responseType is set before execute so a failure is reported
     * as a fields failure. Called from onViewCreated.
     */
    public final void fetchNewPatientFields() {
        AppLogger.log(logTag, "fetchNewPatientFields call.");
        HTTPRequestWrapper request = RequestBuilder.buildNewPatientFieldsRequest(ServerConfig.getSessionKey(), ServerConfig.getUserName(), ServerConfig.getDeviceToken());
        Dialog progressDialog = DialogUtils.createLoadingDialog(getActivity(), null);
        responseType = NewPatientFieldsResponse.class;
        new RequestTask(getActivity(), this, progressDialog, request).execute(new Class[]{NewPatientFieldsResponse.class});
    }

    /**
     * Replaces the global current patient with a new Patient carrying only the created id, then
     * starts PatientHubHome with the "commingFrom" extra set to 7; relies on context from
     * onAttach.
     */
    public final void openPatientHub(int patientId) {
        Intent intent = new Intent(context, PatientHubHome.class);
        intent.putExtra("commingFrom",
                7);
        Patient patient = new Patient();
        patient.setPatientid(patientId);

        AppState currentState = AppState.getInstance(); // Global application state
        currentState.setCurrentPatient(patient);
        startActivity(intent);

    }

    public final void showToast(String message) {
        if(context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Closes the application's VUI controller, detaches the speech editor and removes its grammar,
     * then drops view and data references; with context cleared, later showToast calls do nothing.
     */
    @Override
    public void onDetach() {
        if(getActivity() != null) {
            ((EmobileApplication) getActivity().getApplication()).closeVuiController();
        }
        fieldsBySection = null;
        fieldViews = null;
        inflater = null;
        container = null;
        mandatorySpan = null;
        responseType = null;
        datePicker = null;
        activeEditText = null;
        vuiController = null;
        if(speechEdit != null) {
            speechEdit.delegate = null;
            speechEdit.removeGrammar("MModal_NewPatientCommands");
        }

        speechEdit = null;
        mModalLayout = null;
        speechFields = null;
        validationRules = null;
        context = null;

        super.onDetach();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppLogger.log(logTag, "onViewCreated call.");
        // Fetching here means renderFields runs only after onCreateView has set container,
        // inflater and fieldViews.
        fetchNewPatientFields();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * This and the callbacks below have empty bodies, so these speech notifications change nothing
     * here; grammarResult is the protocol callback that acts.
     */
    @Override
    public void executedEditingCommand(MMEditingCommand mmEditingCommand, String s) {
        //Implement this method to receive notification of when an editing command is executed.
    }

    @Override
    public void audioRouteChangedTo(String s) {
        //Implement this method to receive notification of audio routing changes.
    }

    @Override
    public void recordingStarted() {
        //Implement this method to receive notification of recording starts.
    }

    @Override
    public void recordingStopped() {
        //Implement this method to receive notification of recording ends.
    }

    @Override
    public void recognizerActive() {
        //Implement this method to receive notification of recognition starts.
    }

    @Override
    public void recognizerDone() {
        //Implement this method to receive notification of recognition ends.
    }

    @Override
    public void newSessionId(String s) {

    }

    @Override
    public void remoteSessionCanceled() {
        //Callback received on cancellation of a remote session.
    }

    // Local Recognizer Callbacks

    @Override
    public void localRecognizerAvailable() {

    }

    @Override
    public void downloadingRecognizer() {

    }

    @Override
    public void recognizerDownloaded() {

    }

    @Override
    public void recognizerReady() {

    }

    @Override
    public void failedToLoadRecognizer() {

    }

    @Override
    public void canceledDownloadFor(String modelName) {

    }

    // Fallback recognizer callbacks and notifications.

    @Override
    public void networkRestored() {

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
    public void remoteFailingOver() {

    }

    @Override
    public void lostRecognizerConnection() {

    }

    @Override
    public void networkDown() {

    }

    @Override
    public void selectDictationField(String s) {

    }

    @Override
    public void onSpinnerClosed(Spinner spinner) {
        // Uses the NewPatientField stored as the tag by setupSpinnerField; closing the dropdown
        // sets the flag even when the selection did not change, and untagged spinners are ignored.
        NewPatientField tag = (NewPatientField) spinner.getTag();
        if (tag == null) {
            return;
        }
        if (2 == tag.getSelectOptionType()) {
            genderUpdated = true;
        } else if (1 == tag.getSelectOptionType()) {
            stateUpdated = true;
        }
    }

    @Override
    public void onSpinnerOpened(Spinner spinner) {
        // implement if required
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only DuplicatePatientDialog dismissals matter; a confirmed dialog resends the create
        // request with the ids saved in showDuplicateDialog, and the saved ids are reset whether
        // or not it was confirmed.
        if ((dialog instanceof DuplicatePatientDialog)) {
            if (((DuplicatePatientDialog) dialog).isConfirmed()) {
                createPatient(pendingEmrId, pendingPortalId);
            }
            pendingEmrId = 0;
            pendingPortalId = 0;
        }
    }

    /**
     * Collects the three update flags, each present as "yes" only when set, plus the formatted
     * value of every TEXT field keyed by field name; date and spinner values are not included.
     * Needs fieldsBySection to be loaded.
     */
    public Map<String, String> buildFormData() {
        Map<String, String> formData = new HashMap<>();
        if(dobUpdated) formData.put("dobUpdated", "yes");
        if(genderUpdated) formData.put("genderUpdated", "yes");
        if(stateUpdated) formData.put("stateUpdated", "yes");

        for (String fieldBySection : fieldsBySection.keySet()) {
            for (NewPatientField field : fieldsBySection.get(fieldBySection)) {
                if (PatientFieldType.TEXT == field.getFieldType()) {
                    formData.put(field.getFieldname(), formatFieldValue(field));
                }
            }
        }
        return formData;
    }


    @Override
    public void showHintAt(EditText elem, int max) {
        // HintDisplay callback: formats max into the max-length message and shows it for elem.
        int messageId = R.string.max_length_message;
        String msg = getString(messageId, max);
        FieldValidationHelper.showErrorHint(msg, elem);
    }

    @Override
    public void showHint(EditText elem, String invalidCharacters) {
        // Same as showHintAt, with the rejected characters placed in the message instead of a
        // length.
        int messageId = R.string.invalid_char_message;
        String msg = getString(messageId, invalidCharacters);
        FieldValidationHelper.showErrorHint(msg, elem);
    }

    public final void handleCreateResponse(CreateNewPatientResponse response) {
        // Acts only on a "success" status, and the EMR id picks the outcome: a positive id resets
        // the form and opens the hub, -2 shows the duplicate dialog, -8 shows an EMR failure
        // toast, and any other value does nothing.
        if ("success".equalsIgnoreCase(response.getStatus())) {
            NewPatient patient = response.getResponse();
            int emrId = patient.getEmrpatientid();
            int portalId = patient.getPortalpatientid();
            if (emrId > 0) {
                showToast(getString(R.string.patient_created_successfully));
                resetFields();
                openPatientHub(emrId);
            } else if (emrId == -2) {
                List<DuplicatePatient> duplicates = patient.getDuplicatePatients();
                // The -2 id and the portal id go to the dialog and back into createPatient when
                // confirmed, so the retry sends emrpatientid -2.
                showDuplicateDialog(duplicates, emrId, portalId);
            } else if (emrId == -8) {
                showToast(getString(R.string.failed_to_create_patient_on_emr));

            }
        }
    }

    /**
     * With a duplicate list, the ids are saved for onDismiss and the list dialog is shown; without
     * one, a yes/no alert resends directly from its Yes button, capturing the ids in the lambda
     * instead of the pending fields.
     */
    public final void showDuplicateDialog(List<DuplicatePatient> duplicates, int emrId, int portalId) {
        if (!AppUtils.isNullOrEmpty(duplicates)) {
            Dialog dialog = null;
            pendingEmrId = emrId;
            pendingPortalId = portalId;
            dialog = new DuplicatePatientDialog(getActivity(), duplicates);
            dialog.setOnDismissListener(this);
            dialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppCompatAlertDialogStyle));
            builder.setMessage(getString(R.string.duplicate_patient_found));
            builder.setPositiveButton(R.string.dialog_yes, (dialog, which) -> createPatient(emrId, portalId));
            builder.setNegativeButton(R.string.dialog_no, null);
            builder.create().show();
        }
    }

    public final void onFieldsLoaded(NewPatientFieldsResponse response) {
        // Order matters: renderFields fills speechFields and fieldViews before the VUI controller
        // synchronizes and before the MModal toolbar is attached to those fields.
        renderFields(response);

        if (vuiController != null) {
            vuiController.synchronize();
        }

        String mModalSetting = ((EmobileApplication) getActivity().getApplication()).getMModalSetting();
        if ("yes".equalsIgnoreCase(mModalSetting)) {
            connectSpeechBar(speechFields);
        }
    }

    public final void renderFields(NewPatientFieldsResponse response) {
        // Only the four section keys below are drawn, in the fixed order of the LinkedHashMap;
        // missing or empty sections are skipped without a title. A non-success status goes to
        // onError2 with null, and a null map shows a no-fields toast.
        if ("success".equalsIgnoreCase(response.getStatus())) {
            fieldsBySection = response.getResponse();
            if (fieldsBySection != null) {
                // section id-name matches are store in this map
                Map<String, String> sections = new LinkedHashMap();

                sections.put("personalinfo", "Personal Details");
                sections.put("insuranceinfo", "Insurance Details");
                sections.put("emergencyinfo", "Emergency Details");
                sections.put("employerinfo", "Employer Details");

                // Ids for extension boxes start here and grow by 6 per code-4 field, so the first
                // gets 543006 and the second 543012.
                int secondaryFieldId = 543000;

                int sectionCount = 0;

                for (String Section : sections.keySet()) {
                    List<NewPatientField> fields = fieldsBySection.get(Section);

                    if (!AppUtils.isNullOrEmpty(fields)) {
                        // add section title
                        View sectionTitleView = inflater.inflate(R.layout.new_patient_section_title_view, null);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Counted only for drawn sections, so the first visible section gets no
                        // top margin even when earlier keys were skipped; the margins are in
                        // pixels.
                        ++sectionCount;
                        container.addView(sectionTitleView);
                        // add extra space before every section except the first one
                        layoutParams.setMargins(0, sectionCount == 1 ? 0 : 10, 0, 10);
                        sectionTitleView.setLayoutParams(layoutParams);
                        // set section name
                        ((TextView) sectionTitleView.findViewById(R.id.newPatientSectionTitleTV)).setText((CharSequence) sections.get(Section));
                        //add fields
                        for (NewPatientField field : fields) {
                            PatientFieldType typ = field.getFieldType();
                            // The enum supplies the layout for its own type; the branches below
                            // assume each layout has the matching ids.
                            View view = typ.getView(inflater);

                            // init view, set listener and properties based on field type
                            if (typ == PatientFieldType.TEXT) {
                                applyFieldLabel((TextView) view.findViewById(R.id.newPatientTextTV), field);

                                EditText editText = (EditText) view.findViewById(R.id.newPatientTextET);
                                // For data validation
                                editText.setId(this.getResources().getIdentifier(field.getFieldname(), "id", context.getPackageName()));
                                if (field.getFieldname().contains("email")) {
                                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                                }

                                if (dataTruncationEnabled) {
                                    attachValidation(editText, (TextView) view.findViewById(R.id.tvNewPatientTextEV), field.getFieldname());
                                }
                                fieldViews.put(field.getId(), editText);
                                // Registration order here is the order in which fields are handed
                                // to the speech bar.
                                registerSpeechField(editText);

                                switch (field.getFieldtype()) {
                                    case 5:
                                        // With truncation on, length limits come from the watcher
                                        // added in attachValidation instead of this fixed filter.
                                        if (!dataTruncationEnabled) {
                                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                                        }
                                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                        break;
                                    case 4:
                                        secondaryFieldId += 6;
                                        EditText secondaryEditText = (EditText) view.findViewById(R.id.newPatientText2ET);
                                        secondaryEditText.setVisibility(View.VISIBLE);
                                        secondaryEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                                        secondaryEditText.setId(secondaryFieldId);
                                        secondaryEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                                        // Keyed by id times 6, so field id 7 stores its extension
                                        // under 42, which createPatient, validateInputs and
                                        // clearTextField read back.
                                        fieldViews.put(field.getId() * 6, secondaryEditText);
                                        registerSpeechField(secondaryEditText);
                                        editText.setInputType(InputType.TYPE_CLASS_PHONE);
                                        break;
                                    case 3:
                                        if (!dataTruncationEnabled) {
                                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                                        }
                                        editText.setInputType(InputType.TYPE_CLASS_PHONE);
                                        break;
                                    default:
                                        // Only codes other than 3, 4 and 5 hide the extension box
                                        // here.
                                        view.findViewById(R.id.newPatientText2ET).setVisibility(View.GONE);
                                }


                            } else if (typ == PatientFieldType.DATE) {
                                setupDateField(field, view);

                            } else if (typ == PatientFieldType.SPINNER) {
                                setupSpinnerField(field, view);
                            }

                            container.addView(view);
                        }
                    }
                }
            } else {
                showToast(getString(R.string.no_fields_found_for_creating_new_patient));
            }
        } else {
            // something has gone wrong
            onError2(null);
        }
    }

    /**
     * Falls back to an empty ValidationData when no rule exists for the field;
     * FieldValidationHelper.matchesValidation decides whether a watcher is added, and when it is,
     * the error view is kept as the edit text's tag.
     */
    public final void attachValidation(EditText editText, TextView errorView, String fieldName) {
        ValidationData data;
        if (validationRules.containsKey(fieldName)) {
            data = validationRules.get(fieldName);
        } else {
            data = new ValidationData();
        }
        if (FieldValidationHelper.matchesValidation(fieldName, data)) {
            editText.addTextChangedListener(new PatternTextWatcher(data.getMaxLength(), data.getSpecialCharPattern(), editText, this));
            editText.setTag(errorView);
        }
    }

    public final void setupDateField(NewPatientField field, View view) {
        applyFieldLabel((TextView) view.findViewById(R.id.newPatientDateTV), field);
        EditText editText = (EditText) view.findViewById(R.id.newPatientDateET);
        // Date inputs are filled through the picker: clicks go to onClick, which opens it, and
        // long-click is disabled.
        editText.setOnClickListener(this);
        editText.setLongClickable(false);
        fieldViews.put(field.getId(), editText);
        registerSpeechField(editText);
    }

    public final void setupSpinnerField(NewPatientField field, View view) {
        applyFieldLabel((TextView) view.findViewById(R.id.newPatientSpinnerTV), field);
        CustomSpinner spinner = (CustomSpinner) view.findViewById(R.id.newPatientSpinnerSP);

        // Option type 1 lists states and type 2 genders; other types get no adapter from this
        // method.
        if (field.getSelectOptionType() == 1) {
            ArrayAdapter<String> spinArrayAdapter = new ArrayAdapter<String>(context, R.layout.spinner_grey_text_color, SpinnerOptions.STATES);
            spinArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinArrayAdapter);
        } else if (field.getSelectOptionType() == 2) {
            ArrayAdapter<String> spinArrayadapter = new ArrayAdapter<String>(context, R.layout.spinner_grey_text_color, SpinnerOptions.GENDERS);
            spinArrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinArrayadapter);
        }

        // The field is stored as the tag so onSpinnerClosed can tell state changes from gender
        // changes.
        spinner.setTag(field);
        spinner.setSpinnerEventsListener(this);
        fieldViews.put(field.getId(), spinner);
    }

    public final void applyFieldLabel(TextView tv, NewPatientField field) {
        // Mandatory labels get " *" with only the asterisk colored red; "Last Name" becomes "Last
        // Name *" and the span covers index 10 to 11.
        if (field.isMandatory() == 1) {
            String lbl = field.getFieldlable() + " *";
            SpannableStringBuilder builder = new SpannableStringBuilder(lbl);
            builder.setSpan(mandatorySpan, lbl.length() - 1, lbl.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tv.setText(builder);

        } else {
            tv.setText(field.getFieldlable());
        }
    }

    public final void registerSpeechField(EditText editText) {
        String mModalSetting = ((EmobileApplication) getActivity().getApplication()).getMModalSetting();
        // Fields are collected only when the MModal setting is "yes", matching the check in
        // onFieldsLoaded before connectSpeechBar.
        if ("yes".equalsIgnoreCase(mModalSetting)) {
            speechFields.add(editText);
        }
    }

    /**
     * Reads the text through the view's id rather than the stored view, via getFieldText. For code
     * 4 the number and extension are joined with a hyphen: "5551234567" and "12" give
     * "5551234567-12", the number alone gives "5551234567-", and two empty boxes give "-", which
     * becomes "". Unlike createPatient, no digit grouping is added.
     */
    public final String formatFieldValue(NewPatientField field) {
        String value;
        int viewId = ((EditText) this.fieldViews.get(Integer.valueOf(field.getId()))).getId();
        value = getFieldText(viewId);
        Object[] parts;
        if (4 == field.getFieldtype()) {
            parts = new Object[2];
            parts[0] = value;
            parts[1] = getFieldText(((EditText) this.fieldViews.get(Integer.valueOf(field.getId() * 6))).getId());
            value = String.format("%s-%s", parts);
            if ("-".equalsIgnoreCase(value)) {
                value = "";
            }
        }
        return value;
    }

    /**
     * The trimmed text of the field view with this id, "" when the view is absent.
     */
    public final String getFieldText(int viewId) {
        // getView is null before onCreateView returns or after the view is destroyed, which gives
        // "".
        View fieldView = getView() != null ? getView().findViewById(viewId) : null;
        return fieldView instanceof TextView ? AppUtils.trimSafe(((TextView) fieldView).getText().toString()) : "";
    }
}
