/*
 * Builds a new-patient form from a field list fetched from the server, checks what the user typed,
 * and posts it as request headers to create the patient. onCreate picks a layout from the speech
 * settings, reads prefill values from the intent and fires the field request. onResult then routes
 * to handleFieldsResponse, which builds the views and registers them in viewsById. The Add button
 * (tapped or spoken) runs validateFields, then submitNewPatient, which builds its request in
 * getNewPatientRequest, and handleCreateResponse handles the reply. A reply marking a duplicate
 * opens a confirmation dialog that can resend the same form with the ids the server returned.
 * pendingRequestType records which request went out last, and all date fields share one date
 * picker and the static activeEditText.
 */
package com.cynelix.emobile.module.charges;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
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

import app.core.AppLogger;
import app.core.AppState;
import app.core.ClearableDatePickerDialog;
import app.core.OnClearListener;
import app.mmodal.MModalSpeechHelper;
import app.newpatient.DuplicatePatientDialog;
import app.newpatient.NewPatientFragment;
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
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.module.newpatient.PatientFieldType;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.newpatient.CreateNewPatientResponse;
import com.cynelix.emobile.pojo.newpatient.DuplicatePatient;
import com.cynelix.emobile.pojo.newpatient.NewPatient;
import com.cynelix.emobile.pojo.newpatient.NewPatientField;
import com.cynelix.emobile.pojo.newpatient.NewPatientFieldsResponse;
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
import com.ixnotec.speechanywhere.VuiControllerEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChargesNewPatientActivity extends ParentActivity implements TaskCallback, View.OnClickListener, DatePickerDialog.OnDateSetListener, VuiControllerEventListener, OnClearListener, MMSpeechEditProtocol, HintDisplay, DialogInterface.OnDismissListener, CustomSpinner.SpinnerEventsListener {
    /**
     * Uses the simple name of NewPatientFragment, so every log entry from this activity carries
     * that tag.
     */
    public final String logTag = NewPatientFragment.class.getSimpleName();
    /**
     * The date field the user last tapped. onDateSet, onClear and showFutureDateError write to it,
     * so a date field must be tapped before the picker reports. Because it is static, it is shared
     * by every instance of this activity.
     */
    public static EditText activeEditText;
    public LayoutInflater layoutInflater;
    /**
     * Category code mapped to that category's fields, exactly as the server returned them. It
     * stays null until the fields response arrives, and while it is null validateFields returns
     * false.
     */
    public Map<String, List<NewPatientField>> fieldsByCategory;
    /**
     * Red span that populateFormFields applies, through setFieldLabel, to the trailing asterisk of
     * mandatory labels.
     */
    public ForegroundColorSpan errorColorSpan = new ForegroundColorSpan(Color.rgb(0xff, 0x00, 0x00));
    /**
     * Date held for the picker. The month is 0-based, as Calendar returns it.
     */
    public int selectedYear, selectedMonth, selectedDay;
    public ClearableDatePickerDialog datePickerDialog;
    public LinearLayout fieldContainer;
    /**
     * Input views keyed by the server's field id. A phone-with-extension field (sub-type 4) also
     * stores its extension box under id * 6; for example, field 12 keeps its number box at key 12
     * and its extension at key 72.
     */
    public SparseArray<View> viewsById;
    /**
     * Set to NewPatientFieldsResponse.class when the fields are fetched and to String.class when a
     * create request is built. onError2 and the catch in onResult read it to choose an error
     * message.
     */
    public Class<?> pendingRequestType;
    /**
     * Captured by validateFields from the personalinfo first-name and last-name fields, and used
     * to build the patientName result extra.
     */
    public String lastName, firstName;
    /**
     * Filled from the intent extras Fname, Lname, Gender and Dob. They stay null when the activity
     * was started without extras.
     */
    public String prefillFirstName = null, prefillLastName = null, prefillGender = null, prefillDob = null;
    /**
     * Flags reported by getExistingPatientInfo. dobUpdated is set whenever a date is chosen or
     * cleared; genderUpdated and stateUpdated are set as soon as the matching spinner is opened,
     * even if nothing is changed.
     */
    public boolean dobUpdated, genderUpdated, stateUpdated;
    public VuiController vuiController = null;
    /**
     * Application setting, compared case-insensitively with "yes" wherever it is used.
     */
    public String mModalEnabled;
    public RelativeLayout mModalToolbarLayout = null;
    public MMSpeechEdit mModalSpeechEdit = null;
    /**
     * Every text and date box of the form, collected by trackSpeechEditText only when the mModal
     * setting is "yes", and handed to the speech toolbar once the form is built.
     */
    public ArrayList<EditText> speechEditTexts = new ArrayList<>();
    /**
     * Length and character rules keyed by field name. The map is replaced from the create-patient
     * validation config only when data truncation is on; otherwise it stays empty.
     */
    public Map<String, ValidationData> validationDataMap = new HashMap<>();
    public boolean dataTruncationEnabled = false;
    /**
     * The emr and portal ids from a duplicate reply, held while the duplicate dialog is open and
     * reset to 0 when it is dismissed.
     */
    public int pendingEmrPatientId = 0;
    public int pendingPortalPatientId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets a default layout before the settings are read. One of the branches below sets the
        // layout again, so later findViewById calls see whichever layout was set last.
        setContentView(R.layout.new_patient_fragment);

        // Check for "speech bar" app setting.
        String speechBarEnabled = ((EmobileApplication) getApplication()).getSpeechBarValue();

        // mModal setting.
        mModalEnabled = ((EmobileApplication) getApplication()).getMModalSetting();

        // The speech-bar setting is checked first, so when both it and mModal are "yes" only the
        // speech-bar controller is set up. Both branches use the same speech-bar layout.
        if ("yes".equalsIgnoreCase(speechBarEnabled)) {
            setContentView(R.layout.new_patient_fragment_speech_bar);

            // Set visual vui component for speech bar to the app.
            ((EmobileApplication) getApplication())
                    .setVuiController((VuiController) findViewById(R.id.vuiControllerNewPatient));

            // Initialize vui component for speech bar.
            this.initVuiController();
        } else if ("yes".equalsIgnoreCase(mModalEnabled)) { // Check for mModal enabled
            setContentView(R.layout.new_patient_fragment_speech_bar);

            // Add mModalToolBar to layout.
            addMModalToolBarIntoLayout();

        } else { // Set normal layout.
            setContentView(R.layout.new_patient_fragment);
        }


        // Holder into which populateFormFields appends every section title and field row.
        this.fieldContainer = (LinearLayout) findViewById(R.id.newPatientFragmentContainer);

        this.viewsById = new SparseArray<>();

        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // Initialize customise ActionBarProperties.
        final View customeActionBarView = layoutInflater.inflate(R.layout.custom_actionbar_for_detail,
                null);

        // Hides the left side of the custom action bar; the right side carries the Add button.
        customeActionBarView.findViewById(R.id.leftLayout).setVisibility(View.GONE);

        ((TextView) customeActionBarView.findViewById(R.id.sherlockTitleDetail)).setText(R.string.new_patient);

        customeActionBarView.findViewById(R.id.dividerLine111).setVisibility(View.VISIBLE);

        // Add button. onClick recognises it by the id R.id.rightIconText, and the speech commands
        // trigger it with performClick.
        TextView addButton = (TextView) customeActionBarView.findViewById(R.id.rightIconText);
        addButton.setText(R.string.add);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(this);
        addButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.save_white, 0, 0, 0);


        AppUtils.setCustomDetailActionBar(customeActionBarView, this);

        // Get extras from Intent.
        final Bundle extras = getIntent().getExtras();

        // Each extra is trimmed with AppUtils.trimSafe. Without extras the prefill fields stay
        // null and populateFormFields prefills nothing.
        if (extras != null) {
            prefillFirstName = AppUtils.trimSafe(extras.getString("Fname"));
            prefillLastName = AppUtils.trimSafe(extras.getString("Lname"));
            prefillGender = AppUtils.trimSafe(extras.getString("Gender"));
            prefillDob = AppUtils.trimSafe(extras.getString("Dob"));
        }

        final AppState appState = AppState.getInstance();
        dataTruncationEnabled = appState.getSettings().isDataTruncationEnable();
        // When truncation is off, validationDataMap keeps its empty initial map and
        // attachValidation is never called.
        if (dataTruncationEnabled) {
            validationDataMap = FieldValidationHelper.indexByFieldName(appState.getValidationConfig().getCreatePatient());
        }

        // Also attaches the click listener to whichever view with this id the activity's own
        // hierarchy holds.
        findViewById(R.id.rightIconText).setOnClickListener(this);

        // Starts the selected date at today before the picker is built.
        this.setCurrentDate();

        // One picker serves every date field, with this activity passed in as its listener.
        // onClick shows it for the tapped field.
        this.datePickerDialog =
                new ClearableDatePickerDialog(Calendar.getInstance(), this, this, this);
        // Caps the picker at the current moment. applyDateSelection still rejects a future date on
        // its own.
        this.datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        // The form is built asynchronously: RequestTask delivers the reply to onResult or
        // onError2.
        fetchNewPatientFields();
    }

    /**
     * Attaches the mModal speech toolbar below the form. The scroll view gets height 0 and weight
     * 1 so that it takes the space left above the toolbar. If this fails, the error is only logged
     * and mModalToolbarLayout may stay null.
     */
    public final void addMModalToolBarIntoLayout() {

        try {

            findViewById(R.id.newPatientFragmentScrollView)
                    .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

            mModalToolbarLayout =
                    (RelativeLayout) MModalSpeechHelper.getToolbarView(this);
            mModalToolbarLayout.setLayoutParams(
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            MModalSpeechHelper.getToolbarHeight(this)));

            // A view can have only one parent and addView rejects a view that already has one, so
            // the toolbar is detached from any previous parent first.
            ViewGroup viewGroup = (ViewGroup) mModalToolbarLayout.getParent();

            if (viewGroup != null) {
                viewGroup.removeView(mModalToolbarLayout);
            }

            ((ViewGroup) findViewById(R.id.llCreatePatientMainView)).addView(mModalToolbarLayout);

        } catch (Exception e) {
            AppLogger.logError(e, logTag, "Error in addMModalToolBarIntoLayout Method");
            Log.e(logTag, "Error in addMModalToolBarIntoLayout method.", e);
        }
    }

    /**
     * Resets the held date to today. Calendar.MONTH is 0-based, so in March selectedMonth becomes
     * 2.
     */
    public final void setCurrentDate() {
        final Calendar calendar = Calendar.getInstance();
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Sends the request that lists the form fields, authenticated with the session key, user name
     * and device token from ServerConfig. RequestTask shows the loading dialog while it runs, and
     * the class passed to execute decides the type of object onResult receives.
     */
    public final void fetchNewPatientFields() {
        final HTTPRequestWrapper wrapper = RequestBuilder.buildNewPatientFieldsRequest(
                ServerConfig
                        .getSessionKey(), ServerConfig.getUserName(),
                ServerConfig
                        .getDeviceToken());

        final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, null);
        pendingRequestType = NewPatientFieldsResponse.class;
        new RequestTask(this, this, loadingDialog, wrapper).execute(
                NewPatientFieldsResponse.class);
    }

    /**
     * Dispatches on the runtime type of the parsed reply; any other type is ignored. A
     * RuntimeException thrown while handling the reply is logged, not rethrown, with a message
     * chosen by pendingRequestType.
     */
    @Override
    public void onResult(Object res) {
        try {
            AppLogger.logDebug(logTag, "onSuccess method called.");
            if (res instanceof NewPatientFieldsResponse) {
                handleFieldsResponse((NewPatientFieldsResponse) res);
            } else if (res instanceof CreateNewPatientResponse) {
                handleCreateResponse((CreateNewPatientResponse) res);
            }
        } catch (RuntimeException e) {
            String error = null;
            if (pendingRequestType == NewPatientFieldsResponse.class) {
                error = "Error occured while fetching new patient fields in onSuccess method.";
            } else if (pendingRequestType == String.class) {
                error = "Error occured while creating new patient in onSuccess method.";
            } else {
                error = "Error occur in onSuccess method.";
            }

            AppLogger.logError(e, logTag, error);
            Log.e(logTag, error, e);

        }
    }

    /**
     * A status other than "success" goes to onError2(null). Since pendingRequestType still names
     * the fields request there, the user sees "Failed to fetch new patient fields."
     */
    public final void handleFieldsResponse(NewPatientFieldsResponse response) {
        if ("success".equalsIgnoreCase(response.getStatus())) {
            populateFormFields(response);

            // synchronize vui controller
            if (vuiController != null) {
                vuiController.synchronize();
            }

            // Runs after populateFormFields has filled speechEditTexts, so the toolbar gets the
            // complete list of boxes.
            if ("yes".equalsIgnoreCase(mModalEnabled)) {
                connectMModalSpeechBar(speechEditTexts);
            }
        } else {
            onError2(null);
        }
    }

    /**
     * Walks every field of every category in the map's iteration order, and on the first rule that
     * fails shows one toast and returns false. Text, date and spinner fields are checked by
     * mandatory flag and sub-type. As a side effect it records the personalinfo first and last
     * name.
     */
    public final boolean validateFields() {
        if (null != fieldsByCategory) {
            String categoryCode;

            for (final String categoryId : fieldsByCategory.keySet()) {
                categoryCode = categoryId;

                for (final NewPatientField field : fieldsByCategory.get(categoryId)) {
                    // The server marks a mandatory field with the value 1; any other value means
                    // optional.
                    final boolean mandatory = field.isMandatory() == 1;

                    if (field.getFieldType() == PatientFieldType.TEXT) {
                        final String text =
                                AppUtils.trimSafe(
                                        ((EditText) viewsById.get(field.getId())).getText().toString());

                        if (mandatory && text.isEmpty()) {
                            showToast(getString(R.string.insert_details_in_all_mand_fields));

                            return false;
                        }

                        // Sub-types 3 and 4 are phone numbers: empty, or exactly ten digits by
                        // AppUtils.isDigitsOfLength. For example, "555123456" (nine digits) is
                        // rejected with the ten-digit message.
                        if (field.getFieldtype() == 3 || field.getFieldtype() == 4) {
                            final boolean fieldValid = text.isEmpty() || AppUtils.isDigitsOfLength(text, 10);
                            if (fieldValid) {
                                // Sub-type 4 also has an extension box under key id * 6. It may be
                                // empty or up to six digits, so "1234567" and "12a" are both
                                // rejected.
                                if (field.getFieldtype() == 4) {
                                    final String extension =
                                            AppUtils.trimSafe(
                                                    ((EditText) viewsById.get(field.getId() * 6)).getText()
                                                            .toString());

                                    if (!extension.isEmpty() && (extension.length() > 6 || !extension
                                            .matches("\\d+"))) {
                                        showToast(getString(R.string.extension_should_consist_of_max_6_digits));

                                        return false;
                                    }
                                }
                            } else {
                                showToast(getString(R.string.phone_number_should_consist_of_10_digits));

                                return false;
                            }
                        } else if (field.getFieldtype() == 5) {
                            // Sub-type 5 is an SSN: empty, or exactly nine digits.
                            final boolean ssnValid = text.isEmpty() || AppUtils.isDigitsOfLength(text, 9);

                            if (!ssnValid) {
                                showToast(getString(R.string.ssn_should_consist_of_9_digits));

                                return false;
                            }
                        } else if (field.getFieldtype() == 1) {
                            final String fieldName = field.getFieldname();

                            // Names are not checked for format; only the personalinfo lastname and
                            // firstname values are captured. The contains check is case-sensitive,
                            // and a field whose name contains "name" never reaches the email
                            // branch.
                            if (fieldName.contains("name")) {
                                if ("personalinfo".equalsIgnoreCase(categoryCode) &&
                                        "lastname".equalsIgnoreCase(field.getFieldname())) {
                                    lastName = text;
                                } else if ("personalinfo".equalsIgnoreCase(categoryCode) &&
                                        "firstname".equalsIgnoreCase(field.getFieldname())) {
                                    firstName = text;
                                }
                            } else if (fieldName.contains("email")) {
                                // Email is optional in format: an empty box passes, and anything
                                // else must satisfy AppUtils.isValidEmail.
                                final boolean emailValid = text.isEmpty() || AppUtils.isValidEmail(text);

                                if (!emailValid) {
                                    showToast(getString(R.string.invalid_email_address));

                                    return false;
                                }
                            }
                        }
                    } else if (field.getFieldType() == PatientFieldType.DATE) {
                        // Date fields are only checked for presence. Their format comes from the
                        // picker, because long-click is disabled on them.
                        final String text =
                                AppUtils.trimSafe(
                                        ((EditText) viewsById.get(field.getId())).getText().toString());

                        if (mandatory && text.isEmpty()) {
                            showToast(getString(R.string.insert_details_in_all_mand_fields));

                            return false;
                        }
                    } else if (field.getFieldType() == PatientFieldType.SPINNER) {
                        // Reads the text of the spinner's selected item.
                        final String selection =
                                AppUtils.trimSafe(((Spinner) viewsById.get(field.getId())).getSelectedItem()
                                        .toString());

                        // Only mandatory spinners are checked. "Select" counts as no choice for
                        // state (option type 1) and gender (option type 2), and each gets its own
                        // message.
                        if (mandatory) {
                            if (selection.isEmpty()) {
                                showToast(getString(R.string.insert_details_in_all_mand_fields));

                                return false;
                            } else if (field.getSelectOptionType() == 1 &&
                                    "Select".equalsIgnoreCase(selection)) {
                                showToast(getString(R.string.please_select_state));

                                return false;
                            } else if (field.getSelectOptionType() == 2 &&
                                    "Select".equalsIgnoreCase(selection)) {
                                showToast(getString(R.string.please_select_gender));

                                return false;
                            }
                        }
                    }
                }
            }

            // Reached only when every field passed.
            return true;
        }

        // Fields have not loaded yet, so nothing can be submitted.
        return false;
    }

    /**
     * A null message is replaced with a default for whichever request is pending; a non-null
     * message from the task is shown as it is. The message is toasted and logged.
     */
    @Override
    public void onError2(String res) {
        String errorMsg = res;

        if (pendingRequestType == NewPatientFieldsResponse.class) {
            if (res == null) {
                errorMsg = "Failed to fetch new patient fields.";
            }
        } else if (pendingRequestType == String.class) {
            if (res == null) {
                errorMsg = "Failed to create new patient";
            }
        }

        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        AppLogger.logDebug(logTag, errorMsg);
        Log.e(logTag, errorMsg);
    }

    /**
     * Builds the form. One titled section is added per known category that has fields, and under
     * it one row per field, inflated by its PatientFieldType. Each row is wired for prefill, input
     * type, validation and speech, and registered in viewsById for validation, submission and
     * clearing.
     */
    public final void populateFormFields(final NewPatientFieldsResponse fieldsResponse) {
        fieldsByCategory = fieldsResponse.getResponse();

        // An absent or empty field map only produces a toast, and the form stays blank.
        if (null == fieldsByCategory || fieldsByCategory.size() <= 0) {
            showToast(getString(R.string.no_fields_found_for_creating_new_patient));

            return;
        }

        // Insertion order fixes the order of the sections on screen. Only these four category
        // codes are drawn, each with the title given here.
        final Map<String, String> categoryDescriptions = new LinkedHashMap<>();
        categoryDescriptions.put("personalinfo", "Personal Details");
        categoryDescriptions.put("insuranceinfo", "Insurance Details");
        categoryDescriptions.put("emergencyinfo", "Emergency Details");
        categoryDescriptions.put("employerinfo", "Employer Details");

        List<NewPatientField> fields;
        View sectionView;
        View rootView;
        EditText editText;
        EditText extensionEditText;
        CustomSpinner spinner;
        LinearLayout.LayoutParams layoutParams;
        // Counts the sections added so far. The first section gets no top margin; each later one
        // gets 10.
        int fieldCount = 0;
        // Source of view ids for extension boxes. It grows by 6 for each sub-type 4 field, so the
        // first such box gets 143006 and the second 143012.
        int idSeed = 143000;

        for (final String category : categoryDescriptions.keySet()) {
            // Get fields for the given category.
            fields = fieldsByCategory.get(category);

            if (AppUtils.isNullOrEmpty(fields)) {
                continue;
            }

            sectionView = layoutInflater.inflate(R.layout.new_patient_section_title_view, null);
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            fieldCount++;

            fieldContainer.addView(sectionView);

            layoutParams.setMargins(0, fieldCount == 1 ? 0 : 10, 0, 10);
            sectionView.setLayoutParams(layoutParams);

            ((TextView) sectionView.findViewById(R.id.newPatientSectionTitleTV))
                    .setText(categoryDescriptions.get(category));

            for (final NewPatientField field : fields) {
                final PatientFieldType fieldType = field.getFieldType();

                rootView = fieldType.getView(layoutInflater);

                if (fieldType == PatientFieldType.TEXT) {
                    // Set field name.
                    setFieldLabel(((TextView) rootView.findViewById(R.id.newPatientTextTV)), field);

                    editText = (EditText) rootView.findViewById(R.id.newPatientTextET);
                    // The box's view id is the resource id whose name equals the field name;
                    // getIdentifier returns 0 when no such id exists. getFieldValue later reads
                    // the box through this view id.
                    editText.setId(getResources().getIdentifier(field.getFieldname(), "id", getPackageName()));

                    final String fieldName = field.getFieldname();
                    if (fieldName.contains("email")) {
                        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    }

                    // Prefill first and last name
                    if ("personalinfo".equalsIgnoreCase(category) && field.getFieldname().contains("firstname")
                            && prefillFirstName != null && !prefillFirstName.isEmpty()) {
                        editText.setText(prefillFirstName);
                    } else if ("personalinfo".equalsIgnoreCase(category) && field.getFieldname().contains("lastname")
                            && prefillLastName != null && !prefillLastName.isEmpty()) {
                        editText.setText(prefillLastName);
                    }

                    // The watcher and the error view are attached only when truncation is on. In
                    // that case the fixed LengthFilters below for sub-types 3 and 5 are skipped.
                    if (dataTruncationEnabled) {
                        final TextView errorMessage = (TextView) rootView.findViewById(R.id.tvNewPatientTextEV);
                        attachValidation(editText, errorMessage, field.getFieldname());
                    }

                    viewsById.put(field.getId(), editText);

                    trackSpeechEditText(editText);

                    // Sub-type 3 is a mobile phone, 4 a phone with extension, and 5 an SSN. Any
                    // other sub-type hides the second box in the row.
                    switch (field.getFieldtype()) {
                    case 3: // Mobile Phone number
                        if (!dataTruncationEnabled) {
                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                        }
                        editText.setInputType(InputType.TYPE_CLASS_PHONE);
                        break;

                    case 4: // Phone and extension number
                        idSeed += 6;

                        // Shows the row's second box for the extension, capped at six characters,
                        // and registers it under id * 6, the key validateFields,
                        // getNewPatientRequest and clearTextField look up.
                        extensionEditText = (EditText) rootView.findViewById(R.id.newPatientText2ET);
                        extensionEditText.setVisibility(View.VISIBLE);
                        extensionEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                        extensionEditText.setId(idSeed);
                        extensionEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                        viewsById.put(field.getId() * 6, extensionEditText);
                        trackSpeechEditText(extensionEditText);

                        editText.setInputType(InputType.TYPE_CLASS_PHONE);
                        break;

                    case 5: // SSN
                        if (!dataTruncationEnabled) {
                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                        }
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;

                    default:
                        rootView.findViewById(R.id.newPatientText2ET).setVisibility(View.GONE);
                        break;
                    }
                } else if (fieldType == PatientFieldType.DATE) {
                    setFieldLabel(((TextView) rootView.findViewById(R.id.newPatientDateTV)), field);

                    editText = (EditText) rootView.findViewById(R.id.newPatientDateET);
                    // Tapping the box opens the shared date picker through onClick. Long-click is
                    // disabled, so text cannot be pasted into it.
                    editText.setOnClickListener(this);
                    editText.setLongClickable(false);

                    // Prefill date of birth
                    if ("personalinfo".equalsIgnoreCase(category) &&
                            prefillDob != null && !prefillDob.isEmpty()) {
                        editText.setText(prefillDob);
                    }

                    viewsById.put(field.getId(), editText);
                    trackSpeechEditText(editText);

                } else if (fieldType == PatientFieldType.SPINNER) {
                    setFieldLabel(((TextView) rootView.findViewById(R.id.newPatientSpinnerTV)), field);

                    spinner = (CustomSpinner) rootView.findViewById(R.id.newPatientSpinnerSP);

                    // Option type 1 gets the state list and option type 2 the gender list.
                    if (field.getSelectOptionType() == 1) {
                        spinner.setAdapter(new ArrayAdapter<String>(this,
                                android.R.layout.simple_spinner_dropdown_item,
                                SpinnerOptions.STATES));
                    } else if (field.getSelectOptionType() == 2) {
                        spinner.setAdapter(new ArrayAdapter<String>(this,
                                android.R.layout.simple_spinner_dropdown_item,
                                SpinnerOptions.GENDERS));

                        if ("personalinfo".equalsIgnoreCase(category) &&
                                prefillGender != null && !prefillGender.isEmpty()) {

                            // The prefilled gender picks list position 1 for "male" and 2 for
                            // "female", compared without case. Any other non-empty value picks
                            // position 3.
                            if ("male".equalsIgnoreCase(prefillGender)) {
                                spinner.setSelection(1);
                            } else if ("female".equalsIgnoreCase(prefillGender)) {
                                spinner.setSelection(2);
                            } else {
                                spinner.setSelection(3);
                            }
                        }
                    }

                    // The field is kept as the tag so that onSpinnerOpened can tell gender
                    // and state spinners apart.
                    spinner.setTag(field);
                    // Opening a spinner calls onSpinnerOpened, which sets the gender or state
                    // update flag. Spinners are not added to speechEditTexts.
                    spinner.setSpinnerEventsListener(this);
                    viewsById.put(field.getId(), spinner);
                }

                fieldContainer.addView(rootView);
            }
        }
    }

    /**
     * A mandatory field's label gets " *" with the red span over the last character only. For
     * example, "Last Name" becomes "Last Name *" with characters 10 to 11 coloured.
     */
    public final void setFieldLabel(final TextView view, final NewPatientField field) {
        if (field.isMandatory() == 1) {
            final String fieldName = field.getFieldlable() + " *";
            final SpannableStringBuilder sb = new SpannableStringBuilder(fieldName);
            sb.setSpan(this.errorColorSpan, fieldName.length() - 1, fieldName.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            view.setText(sb);
        } else {
            view.setText(field.getFieldlable());
        }
    }

    /**
     * Binds the collected boxes and the new-patient grammar to the mModal toolbar, and registers
     * this activity as the delegate so that grammarResult receives recognized commands. An empty
     * list is passed as a null array. Any failure is logged, not rethrown.
     */
    public final void connectMModalSpeechBar(final List<EditText> speechEditTexts) {

        try {

            EditText[] speechEditTextsArray = null;

            if (!AppUtils.isNullOrEmpty(speechEditTexts)) {
                speechEditTextsArray = speechEditTexts.toArray(new EditText[speechEditTexts.size()]);
            }

            mModalSpeechEdit = MModalSpeechHelper.attachSpeechEditsWithGrammar(
                    (MMToolbar) mModalToolbarLayout.findViewById(R.id.mmModalToolbarView),
                    speechEditTextsArray, "MModal_NewPatientCommands",
                    "MModal_NewPatientCommands.jsgf", getMMHelpCommands(), true,
                    getApplicationContext());

            mModalSpeechEdit.delegate = this;

        } catch (Exception e) {
            AppLogger.logError(e, logTag, "Error in connectWithMModalSpeechBar Method");
            Log.e(logTag, "Error in connectWithMModalSpeechBar method.", e);
        }
    }

    /**
     * Help content for the toolbar: a single "Add patient" entry.
     */
    public final MMHelp getMMHelpCommands() {

        AppLogger.logDebug(logTag, "getMMHelpCommands method called.");

        MMHelp addPatientHelp = new MMHelp();

        MMHelpEntry entryPortalOnOff = new MMHelpEntry("Add patient", "Create new patient.");
        addPatientHelp.addEntry(entryPortalOnOff);

        return addPatientHelp;
    }

    /**
     * Reads the "$value" of the recognized result. "field_add_patient" clicks the Add button, so
     * spoken submission goes through the same validation as a tap. A null result leaves the
     * command null and does nothing.
     */
    @Override
    public void grammarResult(MMResultObject resultObject, String gstring,
            String gjstring) {

        try {

            AppLogger.logDebug(logTag, "grammarResult() method call start.");

            String command = null;

            if (resultObject != null) {
                command = resultObject.getStringValueFromJsonDetail("$value");
            }

            if ("field_add_patient".equalsIgnoreCase(command)) {

                findViewById(R.id.rightIconText).performClick();

            }

            AppLogger.logDebug(logTag, "grammarResult() method call end.");

        } catch (Exception e) {
            AppLogger.logError(e, logTag, "Error occured in grammarResult() method");
            Log.e(logTag, "Error occured in grammarResult() method", e);

        }

    }

    /**
     * Boxes are collected only when the mModal setting is "yes"; otherwise the list stays empty.
     */
    public final void trackSpeechEditText(final EditText editText) {
        if ("yes".equalsIgnoreCase(mModalEnabled)) {
            speechEditTexts.add(editText);
        }
    }

    /**
     * This and the following callbacks are required by the speech interfaces and do nothing here.
     */
    @Override
    public void executedEditingCommand(MMEditingCommand command,
            String cursorContext) {
    }

    @Override
    public void newSessionId(String recognizerSessionID) {
    }

    @Override
    public void onProcessingStarted(View view) {
    }

    @Override
    public void selectDictationField(String speechViewText) {
    }

    @Override
    public void onProcessingFinished(View view) {
    }

    @Override
    public void downloadingRecognizer() {
    }

    @Override
    public void recordingStarted() {
    }

    @Override
    public void localRecognizerAvailable() {
    }

    @Override
    public void recognizerDownloaded() {
    }

    @Override
    public void recordingStopped() {
    }

    @Override
    public void onProcessingStarted() {
    }

    @Override
    public void remoteFailingOver() {
    }

    @Override
    public void remoteSessionCanceled() {
    }

    @Override
    public void fallingBackToLocalRecognizer() {
    }

    @Override
    public void recognizerDone() {
    }

    @Override
    public void fallingBackToLocalRecognizerUnavailable() {
    }

    @Override
    public void canceledDownloadFor(String recognizer) {
    }

    @Override
    public void lostRecognizerConnection() {
    }

    @Override
    public void onProcessingFinished() {
    }

    @Override
    public void audioRouteChangedTo(String routeName) {
    }

    @Override
    public void networkRestored() {
    }

    @Override
    public void networkDown() {
    }

    @Override
    public void fallingBackToRemoteRecognizer() {
    }

    @Override
    public void failedToLoadRecognizer() {
    }

    @Override
    public void recognizerActive() {
    }

    @Override
    public void recognizerReady() {
    }

    public final void showToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the controller that onCreate just handed to the application. It sets US English and
     * registers one command set with the action "add_patient", which onCommandRecognized matches.
     */
    public final void initVuiController() {
        this.vuiController =
                ((EmobileApplication) getApplication()).getVuiController();

        this.vuiController.setLanguage("en-US");

        final CommandSet commandSet = new CommandSet("Create New Patient", "Create New Patient");

        commandSet
                .createCommand("add_patient", "Add patient", "Add patient", "Create new patient.");

        vuiController.assignCommandSets(new CommandSet[]{commandSet});
    }

    /**
     * Recognizing "add_patient" clicks the Add button, so the request goes through validateFields
     * like a tap. Other action ids are only logged.
     */
    @Override
    public void onCommandRecognized(final String actionID, final String commandStr, String optionStr,
            final HashMap<String, String> attr) {
        AppLogger.logDebug(logTag, "onCommandRecognized() method call start.");

        if ("add_patient".equalsIgnoreCase(actionID)) {
            this.findViewById(R.id.rightIconText).performClick();
        }

        AppLogger.logDebug(logTag, "onCommandRecognized() method call end.");
    }

    /**
     * Called when the picker's clear action is used and by showFutureDateError. It empties the
     * active date box, resets the picker to today and counts as a date change.
     */
    @Override
    public void onClear() {
        activeEditText.setText("");
        this.resetDatePicker();
        dobUpdated = true;
    }

    /**
     * Moves the shared picker back to today, so the next date field opens on the current date.
     */
    public final void resetDatePicker() {
        this.setCurrentDate();
        if (datePickerDialog != null) {
            datePickerDialog.updateDate(selectedYear, selectedMonth, selectedDay);
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        applyDateSelection(year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onBackPressed() {
        // Hands a map of the flags and current text values to ParentActivity's onBackPressed
        // overload.
        super.onBackPressed(getExistingPatientInfo());
    }

    /**
     * Reads a text field's value through getViewText, using the view id given to the box in
     * populateFormFields. For sub-type 4 the number and extension are joined with "-", so
     * "5551234567" and "89" give "5551234567-89". When both parts are empty the result would be
     * just "-", so an empty string is returned instead.
     */
    public final String getFieldValue(final NewPatientField field) {
        final String text = getViewText(((EditText) viewsById
                .get(field.getId())).getId());

        if (4 == field.getFieldtype()) {
            final String extension = getViewText(((EditText) viewsById
                    .get(field.getId() * 6)).getId());

            final String phoneWithExtension = String.format("%s-%s", text, extension);

            if ("-".equalsIgnoreCase(phoneWithExtension)) {
                return "";
            }

            return phoneWithExtension;
        }

        return text;
    }

    /**
     * The Add button validates the form and, if it passes, submits with -1 for both ids, meaning
     * no existing patient. Any other EditText reaching here is a date box (only those get this
     * listener): it becomes activeEditText and the shared picker opens.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rightIconText) {
            if (validateFields()) {
                submitNewPatient(-1, -1);
            }

        } else if (v instanceof EditText && datePickerDialog != null) {
            activeEditText = (EditText) v;
            datePickerDialog.show();
        }
    }

    /**
     * Builds the create POST. Authentication, the action and the ids travel as headers, and every
     * field is sent as a header named after its field name, with the trimmed value. Building it
     * sets pendingRequestType to String.class, which onError2 treats as a failed create.
     */
    private HTTPRequestWrapper getNewPatientRequest(String action, int emrPatientId, int portalPatientId) {
        final HTTPRequestWrapper request =
            new HTTPRequestWrapper(ServerConfig.getSessionKey(),
                HTTPRequestWrapper.RequestType.POST,
                HTTPRequestWrapper.ResponseType.JSON);

        request.setHeader("uid", ServerConfig.getUserName());
        request.setHeader("access_token", ServerConfig.getDeviceToken());

        request.setHeader("action", action);

        pendingRequestType = String.class;
        String text;

        // emrpatientid is sent every time; -1 from the Add button, or the id from a duplicate
        // reply when resubmitting. portalptid is left out when it is -1.
        request.setLongHeader("emrpatientid", emrPatientId);

        if (portalPatientId != -1) {
            request.setLongHeader("portalptid", portalPatientId);
        }

        for (final String categoryId : fieldsByCategory.keySet()) {
            for (final NewPatientField field : fieldsByCategory.get(categoryId)) {
                if (field.getFieldType() == PatientFieldType.TEXT) {
                    text =
                        AppUtils.trimSafe(
                            ((EditText) viewsById.get(field.getId())).getText().toString());

                    // Only non-empty sub-type 4 numbers are reformatted; all other text fields are
                    // sent trimmed as they are.
                    if (4 == field.getFieldtype() && !text.isEmpty()) {
                        int phoneLength = 3;
                        String extension;

                        final String areaCode = text.substring(0, phoneLength);
                        // Splits a ten-digit phone into 3-3-4 groups and appends any extension.
                        // For example, "5551234567" with extension "89" is sent as
                        // "555-123-4567-89", and without an extension as "555-123-4567". The
                        // substrings need at least ten characters; validateFields only lets a
                        // non-empty number through after AppUtils.isDigitsOfLength(text, 10). Type 3
                        // numbers are sent unformatted.
                        final String exchangeCode = text.substring(phoneLength, 6);
                        final String lineNumber = text.substring(6, 10);
                        text = String.format("%s-%s-%s", areaCode, exchangeCode, lineNumber);

                        // The extension box is registered under id * 6 by populateFormFields.
                        final EditText extensionEditText = ((EditText) viewsById.get(field.getId() * 6));
                        extension = AppUtils.trimSafe(extensionEditText.getText().toString());

                        text =
                            String.format("%s%s", text, extension.isEmpty() ? "" : String.format("-%s", extension));

                        request.setHeader(field.getFieldname(), text);
                    } else {
                        request.setHeader(field.getFieldname(), text);
                    }
                } else if (field.getFieldType() == PatientFieldType.DATE) {
                    text =
                        AppUtils.trimSafe(((EditText) viewsById.get(field.getId())).getText().toString());

                    request.setHeader(field.getFieldname(), text);
                } else if (field.getFieldType() == PatientFieldType.SPINNER) {
                    text =
                        AppUtils.trimSafe(((Spinner) viewsById.get(field.getId())).getSelectedItem().toString());

                    // The "Select" placeholder is sent as an empty value.
                    if ("Select".equalsIgnoreCase(text)) {
                        text = "";
                    }

                    final String fieldName = field.getFieldname();
                    // Gender values are lower-cased with an English locale, so "Male" is sent as
                    // "male" whatever the device language.
                    if (field.getSelectOptionType() == 2) {
                        text = text.toLowerCase(Locale.ENGLISH);
                    }
                    request.setHeader(fieldName, text);
                }
            }
        }

        return request;
    }

    /**
     * Handles only a "success" status; any other status does nothing. A positive emr id means the
     * patient was created. -2 means duplicates were found, and the ids are held for a confirmed
     * resend. -8 means the EMR refused the patient. Any other id is ignored.
     */
    public final void handleCreateResponse(final CreateNewPatientResponse response) {
        if ("success".equalsIgnoreCase(response.getStatus())) {
            final NewPatient newPatient = response.getResponse();
            final int emrId = newPatient.getEmrpatientid();
            final int portalId = newPatient.getPortalpatientid();

            // The form is cleared and the activity returns RESULT_OK with the extras
            // "emrPatientId" and "patientName", then finishes.
            if (emrId > 0) {
                showToast(getString(R.string.patient_created_successfully));

                // Clear all fields after successfully creating a patient.
                clearAllFields();
                final Intent result = new Intent();
                result.putExtra("emrPatientId", emrId);
                // With lastName "Doe" and firstName "Jane" this gives "Doe, Jane". With lastName
                // null and firstName "Jane" it gives "Jane", and with both null it gives "".
                final String patientName = lastName == null ? (firstName == null) ? "" : firstName : lastName + ", " + firstName;
                result.putExtra("patientName", patientName);
                setResult(RESULT_OK, result);
                this.finish();
                ((EmobileApplication) getApplication()).resetShowPinDialog();
            } else if (emrId == -2) {
                showDuplicatePatientDialog(newPatient.getDuplicatePatients(), emrId, portalId);
            } else if (emrId == -8) {
                showToast(getString(R.string.failed_to_create_patient_on_emr));
            }
        }
    }

    /**
     * Resets every registered field: text boxes and extensions are emptied, date boxes are emptied
     * and the picker reset to today, and spinners go back to position 0.
     */
    public final void clearAllFields() {
        for (final String categoryId : fieldsByCategory.keySet()) {
            for (final NewPatientField newPatientField : fieldsByCategory.get(categoryId)) {

                if (newPatientField.getFieldType() == PatientFieldType.TEXT) {
                    clearTextField(newPatientField);
                } else if (newPatientField.getFieldType() == PatientFieldType.DATE) {
                    resetDateField(newPatientField);
                } else if (newPatientField.getFieldType() == PatientFieldType.SPINNER) {
                    final Spinner spinner = (Spinner) viewsById.get(newPatientField.getId());

                    spinner.setSelection(0);
                }
            }
        }
    }

    /**
     * Empties the date box and moves the shared picker back to today.
     */
    public final void resetDateField(final NewPatientField newPatientField) {
        ((EditText) viewsById.get(newPatientField.getId())).getText().clear();
        this.setCurrentDate();

        if (datePickerDialog != null) {
            datePickerDialog.updateDate(selectedYear, selectedMonth, selectedDay);
        }
    }

    /**
     * Sub-type 4 fields also clear their extension box, kept under id * 6.
     */
    public final void clearTextField(final NewPatientField newPatientField) {
        ((EditText) viewsById.get(newPatientField.getId())).getText().clear();

        if (newPatientField.getFieldtype() == 4) {
            ((EditText) viewsById.get((newPatientField.getId() * 6))).getText().clear();
        }
    }

    /**
     * Closes the application's speech controller, then detaches this activity as the mModal
     * delegate and removes the grammar registered in connectMModalSpeechBar under the same name.
     * The references are dropped before the parent's teardown.
     */
    @Override
    public void onDestroy() {
        ((EmobileApplication) this.getApplication()).closeVuiController();

        // Removing listener.
        if (mModalSpeechEdit != null) {
            mModalSpeechEdit.delegate = null;
            mModalSpeechEdit.removeGrammar("MModal_NewPatientCommands");
        }

        mModalSpeechEdit = null;
        mModalToolbarLayout = null;
        speechEditTexts = null;
        mModalEnabled = null;
        validationDataMap = null;
        super.onDestroy();
    }

    /**
     * Callback from the PatternTextWatcher attached in attachValidation, shown when typed
     * characters are not allowed. The message lists the rejected characters.
     */
    @Override
    public void showHint(final EditText editText, final String invalidChars) {
        final String message = getString(R.string.invalid_char_message, invalidChars);
        FieldValidationHelper.showErrorHint(message, editText);
    }

    /**
     * Callback from the same watcher when text goes past the allowed length; the message includes
     * the limit.
     */
    @Override
    public void showHintAt(final EditText editText, final int maxLength) {
        final String message = getString(R.string.max_length_message, maxLength);
        FieldValidationHelper.showErrorHint(message, editText);
    }

    /**
     * Looks up the field's rules by name, falling back to a default ValidationData, and lets
     * FieldValidationHelper.matchesValidation decide whether they apply. If they do, a
     * PatternTextWatcher enforces the maximum length and character pattern and reports through
     * showHint and showHintAt. The row's error view is stored as the box's tag.
     */
    public final void attachValidation(final EditText editText, final TextView errorView, final String field) {
        ValidationData data = null;

        if (validationDataMap.containsKey(field)) {
            data = validationDataMap.get(field);
        } else {
            data = new ValidationData();
        }

        final boolean matched = FieldValidationHelper.matchesValidation(field, data);

        if (matched) {
            final TextWatcher patientWatcher =
                new PatternTextWatcher(data.getMaxLength(), data.getSpecialCharPattern(), editText, this);
            editText.addTextChangedListener(patientWatcher);
            editText.setTag(errorView);
        }
    }

    /**
     * Stores the picked date and builds a Calendar for it; the time of day is the current one. A
     * future date clears the box with a toast. Otherwise the box gets the date formatted with
     * DateHelper FORMAT_1. Either way the date counts as updated.
     */
    public final void applyDateSelection(final int year, final int month, final int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;

        final Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(selectedYear, selectedMonth, selectedDay);

        if (AppUtils.isFutureDate(selectedDate.getTime())) {
            this.showFutureDateError();
        } else {
            activeEditText.setText(DateHelper.getInstance().formatDate(selectedDate.getTime(), DateHelper.ECWDATEFORMATS.FORMAT_1));
        }

        this.dobUpdated = true;
    }

    /**
     * Reuses onClear to empty the active box and reset the picker, then warns the user for longer
     * than the validation toasts.
     */
    public final void showFutureDateError() {
        this.onClear(); // clear date view.
        Toast.makeText(this, R.string.future_birth_date_should_not_allowed, Toast.LENGTH_LONG).show();
    }

    /**
     * Reacts only to the duplicate dialog. If the user confirmed, the form is resent with the held
     * ids. The held ids are reset to 0 whether or not it was confirmed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialog instanceof DuplicatePatientDialog) {
            final DuplicatePatientDialog dpDialog = (DuplicatePatientDialog) dialog;

            if (dpDialog.isConfirmed()) {
                this.submitNewPatient(pendingEmrPatientId, pendingPortalPatientId);
            }

            pendingEmrPatientId = 0;
            pendingPortalPatientId = 0;
        }
    }

    /**
     * With a list of matches, the duplicate dialog is shown and the ids are held until onDismiss.
     * Without a list, a plain yes/no alert is shown, and Yes resends at once with the ids captured
     * here. For example, a reply with emr id -2 and portal id 57 is resent with emrpatientid -2
     * and portalptid 57.
     */
    public final void showDuplicatePatientDialog(
            List<DuplicatePatient> duplicatePatients, int emrPatientId, int portalPatientId) {
        if (!AppUtils.isNullOrEmpty(duplicatePatients)) {
            pendingEmrPatientId = emrPatientId;
            pendingPortalPatientId = portalPatientId;

            final Dialog dialog = new DuplicatePatientDialog(this, duplicatePatients);
            dialog.setOnDismissListener(this);

            dialog.show();
        } else {
            final AlertDialog.Builder builder =
                new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppCompatAlertDialogStyle));
            builder.setMessage(getString(R.string.duplicate_patient_found));
            builder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    submitNewPatient(emrPatientId, portalPatientId);
                }
            });
            builder.setNegativeButton(R.string.dialog_no, null);

            builder.create().show();
        }
    }

    /**
     * Reads the field stored as the spinner's tag in populateFormFields. Opening a gender spinner
     * sets genderUpdated and opening a state spinner sets stateUpdated. A spinner without a tag is
     * ignored.
     */
    @Override
    public void onSpinnerOpened(Spinner spinner) {
        final NewPatientField field = (NewPatientField) spinner.getTag();

        if (null == field) {
            return;
        }

        if (2 == field.getSelectOptionType()) {
            genderUpdated = true;
        } else if (1 == field.getSelectOptionType()) {
            stateUpdated = true;
        }
    }

    @Override
    public void onSpinnerClosed(Spinner spinner) {
        //Do nothing
    }

    /**
     * Builds the create request, which also marks the pending request as a create, and sends it
     * with a loading dialog. The reply arrives in onResult as a CreateNewPatientResponse.
     */
    public final void submitNewPatient(final int emrPatientId, final int portalPatientId) {
        final HTTPRequestWrapper wrapper = getNewPatientRequest("createNewPt", emrPatientId, portalPatientId);
        final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, null);
        new RequestTask(this, this, loadingDialog, wrapper)
                .execute(CreateNewPatientResponse.class);
    }

    /**
     * Collects what is passed back on back-press. Each update flag is added as "yes" only when
     * set, followed by the current value of every text field keyed by its field name. Date and
     * spinner values are not included, and no field values are added before the fields have
     * loaded.
     */
    public final Map<String, String> getExistingPatientInfo() {
        Map<String, String> patientInfo = new HashMap<>();
        if (dobUpdated) {
            patientInfo.put("dobUpdated", "yes");
        }
        if (genderUpdated) {
            patientInfo.put("genderUpdated", "yes");
        }
        if (stateUpdated) {
            patientInfo.put("stateUpdated", "yes");
        }
        if (fieldsByCategory != null) {
            for (final String categoryId : fieldsByCategory.keySet()) {
                for (final NewPatientField newPatientField : fieldsByCategory.get(categoryId)) {
                    if (PatientFieldType.TEXT == newPatientField.getFieldType()) {
                        patientInfo.put(newPatientField.getFieldname(), getFieldValue(newPatientField));
                    }
                }
            }
        }
        return patientInfo;
    }
}
