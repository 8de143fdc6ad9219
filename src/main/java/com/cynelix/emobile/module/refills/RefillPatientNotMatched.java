/*
 * Lets the user find the server-side patient record for a refill whose patient had no match, or
 * skip matching. initViews fills the search form from the launching intent's extras. performSearch
 * posts the criteria through RequestTask, and the reply comes back to onResult, which parses a
 * JSON list of Patient and shows it through the inner adapter. Tapping a row or Skip opens one of
 * two refill detail activities, picked by newRefillDetailScreen. RESULT_OK from either child
 * closes this screen with RESULT_OK. The year, month and day fields mirror the DOB picker and are
 * kept in step by the date helpers at the bottom.
 */
package com.cynelix.emobile.module.refills;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.patientidentifier.PatientIdentifierBinder;
import app.patientidentifier.PatientIdentifierUtils;
import app.util.ServerConfig;
import app.util.RequestTask;
import app.util.AppUtils;
import app.util.FieldValidationHelper;
import app.util.PatternTextWatcher;
import app.util.DialogUtils;
import app.util.TaskCallback;
import app.util.HintDisplay;
import app.core.AppState;
import app.core.ClearableDatePickerDialog;
import app.core.OnClearListener;
import app.core.AppLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.cylato.Patient;
import com.cynelix.emobile.pojo.refills.erx2017.Address;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.view.GenderSelectView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * One activity serves as click, list-item, request-result, hint, date-set and clear listener, so
 * every callback lands in the methods below and shares the same fields.
 */
public class RefillPatientNotMatched extends ParentActivity implements View.OnClickListener, TaskCallback,
        AdapterView.OnItemClickListener, HintDisplay, OnClearListener,
        DatePickerDialog.OnDateSetListener {

    public static final String TAG = RefillPatientNotMatched.class.getSimpleName();
    public String refillId;
    public LinearLayout searchPatientLayout;
    public LinearLayout searchResultLayout;
    public GenderSelectView genderSelectView;
    /**
     * Short gender string taken when the last search ran; it stays empty until then, and the
     * adapter appends it to every result row instead of a per-patient gender.
     */
    public String matchedGender = "";
    /**
     * Non-empty first name, last name and phone joined with " | ", shown above the result list.
     */
    public String searchSummary;
    public String patientName;
    public String patientId;
    /**
     * Replaced by each successful response and null before the first one; the adapter counts null
     * as zero rows.
     */
    public List<Patient> searchResults;
    public EditText dobEditText;
    public ClearableDatePickerDialog datePickerDialog;
    /**
     * Sex and DOB from the launching extras, defaulted to "" and forwarded unchanged to the detail
     * screen.
     */
    public String patientSex;

    public String patientDob;
    /**
     * Date the DOB picker should show; month is zero-based as in Calendar, so January is 0.
     */
    public int year, month, day;
    // whether directed from the 2017 compatible Refill Detail screen
    public boolean newRefillDetailScreen;

    /**
     * Sets RESULT_CANCELED before anything else, so the caller gets a cancel unless
     * onActivityResult later sets RESULT_OK. Setup exceptions are logged and swallowed, which can
     * leave the screen only partly initialised.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.refill_detail_patient_not_found);
            setResult(RESULT_CANCELED);
            setupActionBar();
            initViews();
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error occur in onCreate method");
            Log.e(TAG, "Error occur in onCreate method", e);
        }
    }

    /**
     * Reads the form and sends every criterion as a header of one POST request. It returns early
     * with a toast if no gender is selected. The reply is delivered to onResult, because this
     * activity is passed to RequestTask as its callback.
     */
    public final void performSearch() {

        String firstName = ((EditText) this.findViewById(R.id.firstName)).getText().toString()
                .trim();
        String lastName = ((EditText) this.findViewById(R.id.lastName)).getText().toString().trim();
        String phoneNum = ((EditText) this.findViewById(R.id.phone)).getText().toString().trim();
        // DOB is sent as the text shown in the field (FORMAT_1 when set from the picker), or "" if
        // cleared.
        String dob = AppUtils.defaultIfEmpty(dobEditText.getText().toString(), "");
        String phoneExt = AppUtils.defaultIfEmpty(((EditText) findViewById(R.id.etPhoneExt)).getText().toString(), "");

        GenderSelectView.GENDER gender = genderSelectView.getGender();
        if (gender == null) {
            Toast.makeText(this, R.string.please_select_gender_first, Toast.LENGTH_SHORT).show();
            return;
        }
        // Captured before the request, so rows drawn after the reply show the gender used for this
        // search.
        matchedGender = gender.getShortStr();

        // Each part is added only if non-empty, with " | " only between parts: first "A", last
        // empty, phone "555" gives "A | 555".
        searchSummary = "";
        if (firstName.length() > 0) {

            searchSummary += firstName;
        }
        if (lastName.length() > 0) {
            searchSummary += (searchSummary.length() > 0) ? " | " + lastName : lastName;
        }
        if (phoneNum.length() > 0) {
            searchSummary += (searchSummary.length() > 0) ? " | " + phoneNum : phoneNum;
        }

        // Note the request sends the gender's getSmallStr form, while the list display uses the
        // getShortStr form stored above.
        HTTPRequestWrapper httpRequestWrapper = new HTTPRequestWrapper(
                ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST,
                HTTPRequestWrapper.ResponseType.STRING);
        // set the header value

        httpRequestWrapper.setHeader("uid", ServerConfig.getUserName());
        httpRequestWrapper.setHeader("access_token", ServerConfig.getDeviceToken());
        httpRequestWrapper.setHeader("action", "searchPatient");
        httpRequestWrapper.setHeader("firstName", firstName);
        httpRequestWrapper.setHeader("lastName", lastName);
        httpRequestWrapper.setHeader("gender", gender.getSmallStr());
        httpRequestWrapper.setHeader("phone", phoneNum);
        httpRequestWrapper.setHeader("phoneext", phoneExt);
        httpRequestWrapper.setHeader("dob", dob);
        // The loading dialog goes to RequestTask together with this activity as both context and
        // result callback.
        Dialog pd = DialogUtils.createLoadingDialog(this, null);
        RequestTask requestTask = new RequestTask(this, this, pd,
                httpRequestWrapper);
        requestTask.execute(String.class);

    }

    /**
     * Hides the left part of the custom action bar and shows a Skip text whose clicks reach
     * onClick through the rightIconText branch.
     */
    public final void setupActionBar() {
        View actionbarView = getLayoutInflater().inflate(R.layout.custom_actionbar_for_detail,
                null);
        TextView title = (TextView) actionbarView.findViewById(R.id.sherlockTitleDetail);
        title.setText(R.string.match_patient);
        actionbarView.findViewById(R.id.leftLayout).setVisibility(View.GONE);
        actionbarView.findViewById(R.id.dividerLine111).setVisibility(View.VISIBLE);

        final TextView skipButton = (TextView) actionbarView.findViewById(R.id.rightIconText);
        skipButton.setVisibility(View.VISIBLE);
        skipButton.setText(R.string.skip);
        skipButton.setVisibility(View.VISIBLE);
        skipButton.setOnClickListener(this);

        AppUtils.setCustomDetailActionBar(actionbarView, this);
    }

    /**
     * Without extras it shows a retry toast and finishes; all setup lives in the else branch so
     * nothing below runs in that case.
     */
    public final void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // to handle crash without extra bundle.
            Toast.makeText(RefillPatientNotMatched.this, R.string.try_again_message,
                    Toast.LENGTH_SHORT).show();
            finish();
            ((EmobileApplication) getApplication()).resetShowPinDialog();
        } else {
            refillId = bundle.getString("refillID");
            patientName = bundle.getString("tag_patient_name");
            patientId = bundle.getString("patient_id");
            newRefillDetailScreen = bundle.getBoolean("new_refill_detail_screen", false);

            // The name is expected as "last, first": "Doe, Jane" gives last "Doe" and first
            // "Jane". A name without ", " becomes the last name alone, with an empty first name.
            String[] tokens = patientName.split(", ");
            String lastName = (tokens.length > 0) ? tokens[0] : "";
            String firstName = (tokens.length > 1) ? tokens[1] : "";

            patientSex = AppUtils.defaultIfEmpty(bundle.getString("tag_patient_sex"), "");
            patientDob = AppUtils.defaultIfEmpty(bundle.getString("tag_patient_dob"), "");

            // The identifier header shows the sex upper-cased, while patientSex keeps its original
            // case for the extras passed on.
            showPatientIdentifier(patientSex.toUpperCase(), patientDob);

            TextView refillDesc = findViewById(R.id.refillDesc);
            refillDesc.setText(bundle.getString("drugDesc"));

            searchPatientLayout = (LinearLayout) findViewById(R.id.searchPatientView);
            searchPatientLayout.setVisibility(View.VISIBLE);
            searchResultLayout = (LinearLayout) findViewById(R.id.searchResultView);
            searchResultLayout.setVisibility(View.GONE);
            genderSelectView = (GenderSelectView) findViewById(R.id.genderSelect);

            // Preselects the gender by simulating a button click: "m" or "f" in any case, and the
            // undefined button for any other value, including empty.
            if ("m".equalsIgnoreCase(patientSex))
                ((TextView) genderSelectView.findViewById(R.id.maleButton)).performClick();
            else if ("f".equalsIgnoreCase(patientSex))
                ((TextView) genderSelectView.findViewById(R.id.femaleButton)).performClick();
            else
                ((TextView) genderSelectView.findViewById(R.id.undefineButton)).performClick();

            ((EditText) findViewById(R.id.firstName)).setText(firstName);
            ((EditText) findViewById(R.id.lastName)).setText(lastName);
            // The search button, edit button and list taps all route to this activity's listener
            // methods.
            findViewById(R.id.searchPatient).setOnClickListener(this);
            ((ImageButton) this.findViewById(R.id.editSearchDeta)).setOnClickListener(this);
            ((ListView) findViewById(R.id.searchPatientListView)).setOnItemClickListener(this);

            // limit input character for some of the fields
            setupTextFilters();
            // DOB picker
            dobEditText = (EditText) findViewById(R.id.etDOBUnMatPt);
            // The DOB field opens the picker dialog on click (see onClick) instead of being typed
            // into.
            dobEditText.setOnClickListener(this);

            // The dialog starts at today, and this activity is passed for its listener roles, so
            // set dates reach onDateSet and clears reach onClear.
            datePickerDialog = new ClearableDatePickerDialog(Calendar.getInstance(), this, this,
                    this);
            // future date selection is not allowed.
            DatePicker dp = datePickerDialog.getDatePicker();
            // The picker cannot scroll past now; setDobFromPicker still checks for a future date
            // on its own.
            dp.setMaxDate(System.currentTimeMillis());

            // A known DOB is shown in the field and pushed into the picker. Otherwise only the
            // fields are set to today, since the dialog was already created at today.
            if (!patientDob.isEmpty()) {
                dobEditText.setText(patientDob);
                updateDobFromString(patientDob);
            } else
                setDateToToday();
        }
    }

    /**
     * Updates only the year, month and day fields; resetDatePicker also pushes them into the
     * dialog.
     */
    public void setDateToToday() {
        // To allow the today's date, reset the date picker
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

    }

    /**
     * Used by onClear so the picker reopens at today after the DOB is cleared.
     */
    public final void resetDatePicker() {
        setDateToToday();
        if (datePickerDialog != null) {
            // month is starting at 0
            datePickerDialog.updateDate(year, month, day);

        }
    }

    /**
     * When data truncation is enabled, each search-patient validation entry matching a known field
     * attaches a PatternTextWatcher with that entry's max length and special-character pattern.
     * This activity is passed as the watcher's HintDisplay. When truncation is off, only the phone
     * and extension fields get fixed limits of 10 and 6 characters.
     */
    public final void setupTextFilters() {
        final AppState appState = AppState.getInstance();
        if (appState.getConfiguration().isDataTruncationEnable()) {
            // truncate text entered
            List<ValidationData> searchPtViews = appState
                    .getDataValidation().getSearchPatient();
            EditText editText;
            for (ValidationData obj : searchPtViews) {
                if (FieldValidationHelper.matchesValidation("txtFirstName", obj)) {
                    editText = (EditText) this.findViewById(R.id.firstName);
                    editText.addTextChangedListener(new PatternTextWatcher(
                            obj.getMaxLength(), obj
                            .getSpecialCharPattern(), editText,
                            this));
                    // The tag holds the error label view that belongs to this field.
                    editText.setTag(this.findViewById(R.id.tvMPFirstNameEV));
                } else if (FieldValidationHelper.matchesValidation("txtLastName", obj)) {
                    editText = (EditText) this.findViewById(R.id.lastName);
                    editText.addTextChangedListener(new PatternTextWatcher(
                            obj.getMaxLength(), obj
                            .getSpecialCharPattern(), editText,
                            this));
                    editText.setTag(this.findViewById(R.id.tvMPLastNameEV));
                } else if (FieldValidationHelper.matchesValidation("txtPhoneNumber", obj)) {
                    editText = (EditText) this.findViewById(R.id.phone);
                    editText.addTextChangedListener(new PatternTextWatcher(
                            obj.getMaxLength(), obj
                            .getSpecialCharPattern(), editText,
                            this));
                    editText.setTag(this.findViewById(R.id.tvMPPhoneNumEV));
                } else if (FieldValidationHelper.matchesValidation("txtPhoneExt", obj)) {
                    // The extension field gets no error label tag; applyFieldValidation shows its
                    // messages as a toast instead.
                    editText = (EditText) findViewById(R.id.etPhoneExt);
                    ((EditText) this.findViewById(R.id.etPhoneExt)
                    ).addTextChangedListener(new PatternTextWatcher(
                            obj.getMaxLength(), obj
                            .getSpecialCharPattern(), editText,
                            this));
                }
            }

        } else {
            ((EditText) this.findViewById(R.id.phone)
            ).setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

            ((EditText) findViewById(R.id.etPhoneExt)
            ).setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }
    }

    /**
     * Reads the outer searchResults and matchedGender directly, so rows reflect whatever the
     * activity holds when they are drawn. onResult installs a new adapter after each non-empty
     * result.
     */
    public class PatientSearchAdapter extends BaseAdapter {
        public final Activity activity;

        public PatientSearchAdapter(Activity activity) {

            this.activity = activity;

        }

        /**
         * A null list, meaning no search has succeeded yet, counts as zero rows.
         */
        @Override
        public int getCount() {
            if (searchResults != null) {
                return searchResults.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return searchResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a row and caches its three text views in a holder stored as the view tag on
         * first use; recycled rows reuse the holder instead of looking up views again.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {

            View vi = view;
            SearchResultViewHolder searchResultViewHolder;
            if (vi == null) {
                vi = activity.getLayoutInflater().inflate(
                        R.layout.list_item_patient_lookup_search_result, null);

                searchResultViewHolder = new SearchResultViewHolder();
                searchResultViewHolder.nameView = (TextView) vi.findViewById(R.id.searchResultName);
                searchResultViewHolder.ageSexView = (TextView) vi.findViewById(R.id.searchResultAgeSex);
                searchResultViewHolder.birthDateView = (TextView) vi.findViewById(R.id.searchResultBirthDate);

                vi.setTag(searchResultViewHolder);

            } else {
                searchResultViewHolder = (SearchResultViewHolder) vi
                        .getTag();
            }

            Patient patient = searchResults.get(i);

            searchResultViewHolder.nameView.setText(patient.getLname() + ", "
                    + patient.getFname());
            // Birth date is converted from FORMAT_1 to FORMAT_3 for display.
            searchResultViewHolder.birthDateView.setText(
                    DateHelper.getInstance().convertDate(patient.getDob(),
                            DateHelper.ECWDATEFORMATS.FORMAT_1, DateHelper.ECWDATEFORMATS.FORMAT_3));

            // Age "42" with matchedGender "F" shows "42, F"; with an empty matchedGender it shows
            // just "42".
            String gender = ("".equalsIgnoreCase(matchedGender)) ? "" : ", " + matchedGender;
            searchResultViewHolder.ageSexView.setText(patient.getAge() + gender);

            return vi;
        }

        public class SearchResultViewHolder {

            public TextView nameView;
            public TextView ageSexView;
            public TextView birthDateView;
        }
    }

    /**
     * Dispatches by view id. The edit button only swaps layouts back to the form, so the typed
     * criteria and last results stay in place.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.searchPatient) {
            performSearch();
        } else if (v.getId() == R.id.editSearchDeta) {
            searchResultLayout.setVisibility(View.GONE);
            searchPatientLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.rightIconText) {
            // skip patient matching and load refill detail
            Class refillDetailClass = newRefillDetailScreen ? RefillPatientMatchedERx2017Activity.class :
                    RefillPatientMatched.class;
            // proceed to refill detail screen without patient identification
            Intent intent = new Intent(RefillPatientNotMatched.this,
                    refillDetailClass);
            // Skip passes only the original extras plus isApprovedHidden, with no matched patient.
            // It uses request code 101, which onActivityResult checks.
            intent.putExtra("refillID", refillId);
            intent.putExtra("tag_patient_name", patientName);
            intent.putExtra("patient_id", patientId);

            intent.putExtra("tag_patient_sex", patientSex);
            intent.putExtra("tag_patient_dob", patientDob);
            Bundle pref = getIntent().getExtras();
            // The address is forwarded only when the launching intent carried one.
            if (pref != null && pref.containsKey("tag_patient_address")) {
                intent.putExtra("tag_patient_address", (Address) pref.getParcelable("tag_patient_address"));
            }
            intent.putExtra("isApprovedHidden", true);
            startActivityForResult(intent, 101);
        } else if (v.getId() == R.id.etDOBUnMatPt) {
            // The null check covers the case where initViews did not get to create the dialog.
            if (datePickerDialog != null) datePickerDialog.show();
        }
    }

    /**
     * Expects a JSON object with "status" and "response", where the response holds a JSON array of
     * Patient parsed by Gson. Only "success" (any case) with a non-empty list switches to the
     * result layout. An empty list, another status or a missing response gives a not-found toast.
     * A non-string result goes to onError2(null), and a parse error goes to onError2 with the
     * retry message.
     */
    @Override
    public void onResult(Object result) {
        try {
            if (result instanceof String) {
                String responseString = (String) result;

                JSONObject jsonObject = new JSONObject(responseString);
                final String status = jsonObject.has("status") ? jsonObject
                        .getString("status") : "";
                final String responseData = jsonObject.has("response") ? jsonObject
                        .getString("response") : "";
                if ("success".equalsIgnoreCase(status) && !TextUtils.isEmpty(responseData)) {
                    // The list is replaced before the emptiness check, so an empty reply also
                    // drops the previous results from the field.
                    this.searchResults = (new Gson().fromJson(responseData,
                            (new TypeToken<ArrayList<Patient>>() {
                            }).getType()));
                    if (!AppUtils.isNullOrEmpty(searchResults)) {
                        this.searchPatientLayout.setVisibility(View.GONE);
                        this.searchResultLayout.setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.resultName)).setText(" " + searchSummary);
                        ((TextView) findViewById(android.R.id.empty)).setText("");
                        // A fresh adapter per search makes the list redraw from the new
                        // searchResults.
                        PatientSearchAdapter patientSearchAdapter = new PatientSearchAdapter(this);
                        ((ListView) this.findViewById(R.id.searchPatientListView))
                                .setAdapter(patientSearchAdapter);
                    } else {
                        Toast.makeText(RefillPatientNotMatched.this,
                                R.string.patient_not_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RefillPatientNotMatched.this,
                            R.string.patient_not_found, Toast.LENGTH_SHORT).show();
                }

            } else {
                onError2(null);
            }

        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error occured while searching patient!");
            Log.e(TAG, "Error occured while searching patient!", e);
            onError2(getString(R.string.try_again_message));
        }
    }

    /**
     * A null message becomes the not-found text; every call logs the same message and toasts.
     */
    @Override
    public void onError2(String errorMsg) {
        if (errorMsg == null)
            errorMsg = getString(R.string.patient_not_found);
        String logMsg = "Error occured while fetching the Patient list";
        AppLogger.log(TAG, logMsg);
        Log.e(TAG, logMsg);
        Toast.makeText(RefillPatientNotMatched.this, errorMsg, Toast.LENGTH_SHORT)
                .show();

    }

    /**
     * Sends the tapped Patient as a Parcelable, its id as a string, and the searched gender to the
     * chosen detail screen. It uses request code 640, which onActivityResult checks. Errors are
     * only logged, so a failed tap leaves the screen unchanged.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            AppLogger.log(TAG, "onItemClick method called.");

            Patient patient = (Patient) parent.getAdapter().getItem(position);
            Class refillDetailClass = newRefillDetailScreen ? RefillPatientMatchedERx2017Activity.class :
                    RefillPatientMatched.class;

            Intent intent = new Intent(RefillPatientNotMatched.this,
                    refillDetailClass);
            // Appending "" turns the patient id into the string form the detail screen reads for
            // patient_id.
            intent.putExtra("patient_id", patient.getPatientid() + "");
            intent.putExtra("refillID", refillId);
            intent.putExtra("tag_patient_name", patientName);
            intent.putExtra("patient_matched_successfully", true);
            intent.putExtra("matched_patient_obj", (Parcelable) patient);
            intent.putExtra("matched_patient_gender", matchedGender);
            intent.putExtra("tag_patient_sex", patientSex);
            intent.putExtra("tag_patient_dob", patientDob);

            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("tag_patient_address")) {
                intent.putExtra("tag_patient_address", (Address) bundle.getParcelable(
                        "tag_patient_address"));
            }
            startActivityForResult(intent, 640);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error occur in onItemClick method");
        }
    }

    /**
     * Drops references to views, dialog and results before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        this.refillId = null;
        this.searchPatientLayout = null;
        this.searchResultLayout = null;
        this.genderSelectView = null;
        this.matchedGender = null;
        this.searchSummary = null;
        this.patientName = null;
        this.patientId = null;
        this.searchResults = null;
        this.dobEditText = null;
        this.datePickerDialog = null;
        super.onDestroy();
    }

    /**
     * RESULT_OK from either child (640 after picking a row, 101 after Skip) is passed up and
     * closes this screen. Any other outcome leaves it open with its form and results for another
     * try.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 640) {
            this.setResult(Activity.RESULT_OK);
            finish();
            ((EmobileApplication) getApplication()).resetShowPinDialog();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            this.setResult(Activity.RESULT_OK);
            finish();
            ((EmobileApplication) getApplication()).resetShowPinDialog();
        }
    }

    /**
     * The extension field has no error label, so its messages go to a toast; other fields show an
     * inline hint.
     */
    public final void applyFieldValidation(EditText editText, String msg) {
        if (R.id.etPhoneExt == editText.getId())
            FieldValidationHelper.showErrorToast(msg, editText);
        else
            FieldValidationHelper.showErrorHint(msg, editText);
    }

    @Override
    public void showHintAt(EditText editText, int count) {
        applyFieldValidation(editText, getString(R.string.max_length_message, count));

    }

    @Override
    public void showHint(EditText editText, String specialCharacterNoAllowed) {
        applyFieldValidation(editText, getString(R.string.invalid_char_message,
                specialCharacterNoAllowed));

    }

    /**
     * Splits patientName into a name pair. With the patient identifier feature on, DOB and sex are
     * passed separately. Otherwise they are joined into one label in the third argument, with the
     * fourth left empty.
     */
    public final void showPatientIdentifier(String sex, String dob) {

        String[] ptNames = AppUtils.splitCommaPair(AppUtils.defaultIfEmpty(patientName, ""));
        String dobSex = getString(R.string.dob_gender_label, dob, sex);

        PatientIdentifierDetail patientIdentifierDetail = PatientIdentifierUtils.createDetail(ptNames[0], ptNames[1], dobSex, "");

        // if patient identifier is enabled, display the segregated dob and gender
        if (PatientIdentifierUtils.isPatientIdentifierEnabled()) {
            patientIdentifierDetail = PatientIdentifierUtils.createDetail(ptNames[0], ptNames[1], dob, sex);
        }

        View includeView = findViewById(R.id.viewPtIdentifierRefillPtNotMatched);

        // set background null
        includeView.setBackground(null);
        PatientIdentifierBinder ptIdBinder = PatientIdentifierBinder.getInstance();
        ptIdBinder.bindView(includeView, patientIdentifierDetail, false, null);

    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        setDobFromPicker(year, month, day);

    }

    /**
     * Clears the field and resets the picker to today through onClear before showing the message.
     */
    public final void showFutureBirthDateError() {
        onClear();
        Toast.makeText(this, R.string.future_birth_date_should_not_allowed,
                Toast.LENGTH_LONG).show();
    }

    /**
     * Stores the picked date in the fields, then builds a Date with the current time of day. A
     * future date triggers the error path; any other date is written to the field in FORMAT_1, the
     * format loadDateFromString parses back.
     */
    public final void setDobFromPicker(int y, int m, int d) {
        // read date into instance variables
        year = y;
        month = m;
        day = d;
        Calendar currentDateTime = Calendar.getInstance();
        currentDateTime.set(year, month, day);
        Date date = currentDateTime.getTime();

        // if future date : show error and raise onClear event
        if (AppUtils.isFutureDate(date)) showFutureBirthDateError();
        else
            dobEditText.setText(DateHelper.getInstance().formatDate(date,
                    DateHelper.ECWDATEFORMATS.FORMAT_1));

    }

    /**
     * Parses FORMAT_1 text into the fields. Unparsable text (null result) falls back to today,
     * even though the field still shows that text.
     */
    public void loadDateFromString(String date) {
        DateHelper dateHelper = DateHelper.getInstance();
        Date d = dateHelper.parseDate(date, DateHelper.ECWDATEFORMATS.FORMAT_1);
        Calendar currentDateTime = Calendar.getInstance();
        if (d != null) currentDateTime.setTime(d);
        year = currentDateTime.get(Calendar.YEAR);
        month = currentDateTime.get(Calendar.MONTH);
        day = currentDateTime.get(Calendar.DAY_OF_MONTH);

    }

    /**
     * Parses the text and moves the dialog to it, so reopening the picker starts at the shown DOB.
     */
    public final void updateDobFromString(String date) {

        loadDateFromString(date);

        if (datePickerDialog != null) {
            // month is starting at 0
            datePickerDialog.updateDate(year, month, day);

        }
    }

    @Override
    public void onClear() {
        dobEditText.setText("");
        resetDatePicker();
    }

}
