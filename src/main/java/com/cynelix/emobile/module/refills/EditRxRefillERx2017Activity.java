/*
 * Lets the user edit the sig and dispense details of one medication record passed in through the
 * intent, then returns the edited record as a RESULT_OK extra. onCreate reads the record, binds it
 * into the fields and two summary lines, and starts two background requests: one loads dispense
 * units for the spinner, the other loads pick options cached by field type 3 to 6. Text, focus,
 * stepper and spinner events keep the live summary and the computed dispense value in step with
 * the fields. Done validates the fields and writes them back. Back reports which fields changed
 * through collectUpdatedFields.
 */
package com.cynelix.emobile.module.refills;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.core.AppLogger;
import app.core.AppState;
import app.clinical.format.RxDispenseHelper;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.FieldValidationHelper;
import app.util.HintDisplay;
import app.util.PatternTextWatcher;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;
import app.ui.widgets.StringAdapter;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.datavalidation.ValidationData;
import com.cynelix.emobile.pojo.patienthub.HubMedDetailsResponse;
import com.cynelix.emobile.pojo.patienthub.MedDetail;
import com.cynelix.emobile.pojo.refills.erx2017.DispenseUnitOfMeasure;
import com.cynelix.emobile.pojo.refills.erx2017.DispenseUnitOfMeasureResponse;
import com.cynelix.emobile.pojo.refills.erx2017.MedToPharmacy;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.view.CustomSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;

/**
 * Screen for editing a refill's sig and dispense details. It is its own listener for clicks, text,
 * focus, spinner selection and request results, so every event funnels through the overrides below
 * and their view id or type switches.
 */
public class EditRxRefillERx2017Activity extends ParentActivity implements View.OnClickListener, TextWatcher, TaskCallback,
        AdapterView.OnItemSelectedListener, View.OnFocusChangeListener, HintDisplay {

    public final String logTag = EditRxRefillERx2017Activity.class.getSimpleName();

    /**
     * The record being edited. Its original values fill the fields and feed the change checks in
     * collectUpdatedFields, and clickOnDone writes the edited values into this same object before
     * returning it.
     */
    public MedToPharmacy medToPharmacy;

    public EditText drugNameEdit, strengthEdit, formulationEdit, takeEdit, routeEdit, frequencyEdit, durationEdit, dispenseEdit, refillEdit;
    public ToggleButton subsAllowedToggle;
    public TextView addMedSelectionText, currentSelectionText;

    /**
     * Backing list of selectionAdapter. It is cleared and refilled in place for each pick dialog,
     * so the adapter must never be given a different list.
     */
    public List<String> selectionItems;
    public StringAdapter selectionAdapter;
    /**
     * Item picked in the last pick dialog, read by applySelectedValue.
     */
    public String selectedValue;

    /**
     * Scratch state for the duration steppers. Both are re-read from durationEdit on every click,
     * so their stored values carry nothing between clicks.
     */
    public String lastDurationText = "";
    public int durationDays = 0;

    /**
     * Units shown in the spinner, with "Select Unit" at index 0 once units arrive. It is the
     * backing list of unitAdapter, so it is mutated in place and followed by notifyDataSetChanged.
     */
    public List<String> viewableUnits;
    public ArrayAdapter<String> unitAdapter;
    public CustomSpinner unitSpinner;
    /**
     * Unit half of the dispense quantity. It is kept apart from dispenseEdit, which holds only the
     * number, and the two are joined for the summary and the saved quantity. An empty string means
     * no unit.
     */
    public String selectedUnit;

    /**
     * Flags marking fields the user touched through a pick dialog, a stepper or the unit spinner.
     * collectUpdatedFields reports a field as updated when its flag is set even if the text ends
     * up unchanged.
     */
    public boolean takeChanged, routeChanged, frequencyChanged, durationChanged, dispenseChanged, dispenseUnitChanged;

    /**
     * Type of the request started last.
     */
    public Class<?> pendingResponseType;

    /**
     * Types of the requests started and not yet answered. onError2 uses them only to choose a
     * default message when the error text is null.
     */
    private final Set<Class<?>> pendingRequestTypes = new HashSet<>();

    /**
     * Full list of accepted units from the server. clickOnDone checks selectedUnit against it,
     * while viewableUnits may also hold units added locally.
     */
    public List<String> allUnits;

    /**
     * Pick options per field type (3 take, 4 route, 5 frequency, 6 dispense), built by addOption
     * from the med details response.
     */
    public Map<Integer, List<String>> optionsByType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            AppLogger.debug(logTag, "onCreate method called.");
            setContentView(R.layout.activity_edit_rx_refill_erx_2017);
            // The record must be loaded before any view is bound, because fillUpViews and
            // initSelectionAdapters dereference medToPharmacy.
            if (!loadMedFromIntent(getIntent())) {
                showToast(getString(R.string.try_again_message));
                closeScreen();
                return;
            }

            // initView must run before fillUpViews, since filling sets text on fields that
            // initView looks up and attaches watchers to.
            setupActionBar();
            initView();
            fillUpViews();
            fetchRemoteData();

            // Cancelled is the default result, so leaving by back or by an error yields no edited
            // record. Only clickOnDone replaces it with RESULT_OK.
            setResult(RESULT_CANCELED);
        } catch (Exception ex) {
            showToast(getString(R.string.try_again_message));
            AppLogger.error(ex, logTag, "Error occur in onCreate method.");
            closeScreen();
        }
    }

    /**
     * Returns false when there is no intent or no extras. A bundle without the record key yields a
     * new empty MedToPharmacy instead of failing, so only a null parcelable under that key fails
     * the load.
     */
    public final boolean loadMedFromIntent(Intent intent) {
        if (intent == null) {
            return false;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return false;
        }

        medToPharmacy = (bundle.containsKey("med_to_pharmacy_obj")) ? (MedToPharmacy) bundle.getParcelable("med_to_pharmacy_obj") : new MedToPharmacy();
        return (medToPharmacy != null);
    }

    /**
     * Builds the custom action bar with the edit title, hides its left navigation area and shows
     * the info icon, whose clicks reach onClick.
     */
    public final void setupActionBar() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View actionBarView = inflater.inflate(R.layout.custom_actionbar_for_detail, null);

        TextView tvTitle = actionBarView.findViewById(R.id.sherlockTitleDetail);
        tvTitle.setText(R.string.edit_medication);

        View navigationView = actionBarView.findViewById(R.id.leftLayout);
        navigationView.setVisibility(View.GONE);

        actionBarView.findViewById(R.id.iBtnInfoIcon).setOnClickListener(this);
        actionBarView.findViewById(R.id.llInfoIcon).setVisibility(View.VISIBLE);

        AppUtils.setCustomDetailActionBar(actionBarView, this);
    }

    /**
     * Looks up all fields and wires them to this activity's listeners, then builds the unit
     * spinner over the initially empty viewableUnits list.
     */
    public final void initView() {
        AppLogger.debug(logTag, "initView method called.");

        drugNameEdit = findViewById(R.id.etDrugNameEditRx);
        strengthEdit = findViewById(R.id.etStrengthEditRx);
        formulationEdit = findViewById(R.id.etFormulationEditRx);
        takeEdit = findViewById(R.id.etTakeEditRx);
        routeEdit = findViewById(R.id.etRouteEditRx);
        frequencyEdit = findViewById(R.id.etFrequencyEditRx);
        durationEdit = findViewById(R.id.etDurationEditRx);
        refillEdit = findViewById(R.id.etRefillEditRx);
        dispenseEdit = findViewById(R.id.etDispenseEditRx);
        subsAllowedToggle = findViewById(R.id.tbSubAllowedEditRx);
        unitSpinner = findViewById(R.id.spiUnitOfMeasureDispenseEditRx);
        addMedSelectionText = findViewById(R.id.tvAddMedSelectionTextEditRx);
        currentSelectionText = findViewById(R.id.tvAddMedCurrentSelectionTextEditRx);

        // Truncation watchers are attached before the activity's own text watchers, so on take,
        // route and frequency they are registered first.
        setupTruncationWatchers();

        takeEdit.addTextChangedListener(this);
        routeEdit.addTextChangedListener(this);
        frequencyEdit.addTextChangedListener(this);
        durationEdit.addTextChangedListener(this);
        refillEdit.addTextChangedListener(this);
        dispenseEdit.addTextChangedListener(this);

        // Focus listeners go only on the fields whose loss of focus recomputes or reformats the
        // dispense value.
        takeEdit.setOnFocusChangeListener(this);
        frequencyEdit.setOnFocusChangeListener(this);
        durationEdit.setOnFocusChangeListener(this);
        dispenseEdit.setOnFocusChangeListener(this);

        // The take, route and frequency pick icons get no click listener here, so the matching
        // branches in onClick are not reached from these icons.
        findViewById(R.id.ivTakeEditRx).setOnClickListener(null);
        findViewById(R.id.ivRouteEditRx).setOnClickListener(null);
        findViewById(R.id.ivFrequencyEditRx).setOnClickListener(null);

        findViewById(R.id.ivDispenseEditRx).setOnClickListener(this);

        findViewById(R.id.btnMinusDurationEditRx).setOnClickListener(this);
        findViewById(R.id.btnPlusDurationEditRx).setOnClickListener(this);
        findViewById(R.id.btnDoneEditRx).setOnClickListener(this);

        viewableUnits = new ArrayList<>();
        allUnits = new ArrayList<>();
        unitAdapter = new ArrayAdapter<>(this, R.layout.list_item_dispense_unit_of_measure_spinner, viewableUnits);
        unitSpinner.setAdapter(unitAdapter);
        unitSpinner.setOnItemSelectedListener(this);

        // Opening the unit spinner counts as a unit change for collectUpdatedFields, even if the
        // user closes it without picking a different unit.
        unitSpinner.setSpinnerEventsListener(new CustomSpinner.SpinnerEventsListener() {
            @Override
            public void onSpinnerOpened(Spinner spinner) {
                dispenseUnitChanged = true;
            }

            @Override
            public void onSpinnerClosed(Spinner spinner) {

            }
        });
    }

    /**
     * Binds the record into the fields and writes the same original snapshot into both summary
     * lines. Later edits only refresh addMedSelectionText, so currentSelectionText keeps showing
     * the values the screen started with.
     */
    public final void fillUpViews() {
        AppLogger.debug(logTag, "fillUpViews method called.");

        String take = medToPharmacy.getTake();
        String route = medToPharmacy.getRoute();
        String frequency = medToPharmacy.getFrequency();
        // Keeps only a leading all-digit word of the days supply. For example "30 days" shows as
        // "30", and a value without a leading number shows as empty.
        String daysNumber = extractDaysNumber(medToPharmacy.getDaysSupply());
        String refill = String.valueOf(medToPharmacy.getRefills());

        String dispense = RxDispenseHelper.getInstance().getParsedStrength(medToPharmacy.getQuantity());
        // selectedUnit is set before the fields get their text. Each setText on a watched field
        // fires onTextChanged and rebuilds the summary, which reads selectedUnit.
        selectedUnit = RxDispenseHelper.getInstance().getParsedStrengthSecondPart(medToPharmacy.getQuantity());

        drugNameEdit.setText(medToPharmacy.getDrugName());
        strengthEdit.setText(medToPharmacy.getStrength());
        formulationEdit.setText(medToPharmacy.getFormulation());

        takeEdit.setText(take);
        routeEdit.setText(route);
        frequencyEdit.setText(frequency);
        durationEdit.setText(daysNumber);
        dispenseEdit.setText(dispense);
        refillEdit.setText(refill);
        ((TextView) findViewById(R.id.tvLastOrderedEditRx)).setText(medToPharmacy.getLastFillDate());
        // The toggle is on only when the record's flag equals 1. clickOnDone writes it back as 1
        // or 0.
        subsAllowedToggle.setChecked(1 == medToPharmacy.getSubsMedAllowed());

        String drugName = medToPharmacy.getDrugName();
        String strength = medToPharmacy.getStrength();
        String formulation = medToPharmacy.getFormulation();

        // The summary shows the days with the day keyword appended, while durationEdit holds only
        // the number.
        String daysSupply = appendDayUnit(daysNumber);
        String dispenseValue = RxDispenseHelper.getInstance().concatWithSpace(dispense, selectedUnit);
        setSummaryText(addMedSelectionText, drugName, strength, formulation, take, route, frequency, daysSupply, dispenseValue, refill);
        setSummaryText(currentSelectionText, drugName, strength, formulation, take, route, frequency, daysSupply, dispenseValue, refill);

        findViewById(R.id.llCurrentSelectionLayoutEditRx).setVisibility(View.VISIBLE);
    }

    /**
     * Starts both background requests. initSelectionAdapters also creates optionsByType before the
     * med details request starts, so the response handler finds the map ready.
     */
    public final void fetchRemoteData() {
        callGetDispenseUnitOfMeasureApi();
        initSelectionAdapters();
    }

    /**
     * Posts the dispense unit request with session key, user and device token. The type is
     * recorded in pendingRequestTypes so onError2 can name a failure. A RuntimeException while
     * building or starting it is only logged, which leaves the spinner without server units.
     */
    public final void callGetDispenseUnitOfMeasureApi() {
        try {
            AppLogger.debug(logTag, "callGetRxDispenseUnitOfMeasureAPI method called.");
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("request_url", ServerConfig.getSessionKey());
            requestParams.put("uid", ServerConfig.getUserName());
            requestParams.put("access_token", ServerConfig.getDeviceToken());

            HTTPRequestWrapper httpRequestWrapper = RequestBuilder.buildRxDispenseUnitRequest(requestParams, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
            pendingResponseType = DispenseUnitOfMeasureResponse.class;
            pendingRequestTypes.add(DispenseUnitOfMeasureResponse.class);
            new RequestTask(this, this, DialogUtils.createLoadingDialog(this, null), httpRequestWrapper)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, DispenseUnitOfMeasureResponse.class);
        } catch (RuntimeException ex) {
            AppLogger.error(ex, logTag, "Error occur in callGetRxDispenseUnitOfMeasureAPI method.");
        }
    }

    /**
     * Recreates the pick list, its adapter and the empty options map, then asks for med details
     * for the record's item id.
     */
    public final void initSelectionAdapters() {
        selectionItems = new ArrayList<>();
        optionsByType = new HashMap<>();
        selectionAdapter = new StringAdapter(this, android.R.layout.simple_dropdown_item_1line, selectionItems);
        callGetMedDetailsApi(Integer.toString(medToPharmacy.getItemId()));
    }

    /**
     * Builds the live summary from the current field text in a fixed order. Strength and
     * formulation are joined with spaces; take, route and frequency each add a ", " segment only
     * when present. The "for", "D:" and "R:" labels are always written. For example, with only
     * drug "X" and take "1" filled in, the result is "X, 1, for , D: , R: ".
     */
    public final String buildSummary() {
        StringBuilder builder = new StringBuilder();
        String drugName = AppUtils.trimSafe(drugNameEdit.getText().toString());
        String strength = AppUtils.trimSafe(strengthEdit.getText().toString());
        String formulation = AppUtils.trimSafe(formulationEdit.getText().toString());
        String take = AppUtils.trimSafe(takeEdit.getText().toString());
        String route = AppUtils.trimSafe(routeEdit.getText().toString());
        String frequency = AppUtils.trimSafe(frequencyEdit.getText().toString());
        String days = AppUtils.trimSafe(durationEdit.getText().toString());
        String dispense = AppUtils.trimSafe(dispenseEdit.getText().toString());
        String refill = AppUtils.trimSafe(refillEdit.getText().toString());

        builder.append(drugName);
        // Emptiness is tested on the untrimmed text, so a field holding only spaces still adds its
        // separator with an empty trimmed value after it.
        if (!strengthEdit.getText().toString().isEmpty()) {
            builder.append(" ");
            builder.append(strength);
        }

        if (!formulationEdit.getText().toString().isEmpty()) {
            builder.append(" ");
            builder.append(formulation);
        }

        if (!takeEdit.getText().toString().isEmpty()) {
            builder.append(", ");
            builder.append(take);
        }

        if (!routeEdit.getText().toString().isEmpty()) {
            builder.append(", ");
            builder.append(route);
        }

        if (!frequencyEdit.getText().toString().isEmpty()) {
            builder.append(", ");
            builder.append(frequency);
        }

        builder.append(", ");
        builder.append("for");
        builder.append(" ");
        if (!durationEdit.getText().toString().isEmpty()) {
            builder.append(appendDayUnit(days));
        }

        builder.append(", ");
        builder.append("D:");
        builder.append(" ");
        if (!dispenseEdit.getText().toString().isEmpty()) {
            // The dispense part joins the number in dispenseEdit with the unit kept in
            // selectedUnit.
            builder.append(RxDispenseHelper.getInstance().concatWithSpace(dispense, selectedUnit));
        }

        builder.append(", ");
        builder.append("R:");
        builder.append(" ");
        if (!refillEdit.getText().toString().isEmpty()) {
            builder.append(refill);
        }

        return builder.toString();
    }

    /**
     * Validates, then writes the edited fields into medToPharmacy and returns it with RESULT_OK. A
     * sig longer than 1000 characters shows a dialog and leaves the screen open. A
     * RuntimeException shows a toast and closes the screen, leaving the result cancelled.
     */
    public final void clickOnDone() {
        try {
            AppLogger.debug(logTag, "clickOnDone method called.");
            if (validateInputs()) {
                // A selected unit missing from the server's full list is not saved. It is removed
                // from the spinner, the spinner goes back to index 0, and selectedUnit is cleared,
                // so the saved quantity carries no unit.
                boolean newEntry = RxDispenseHelper.getInstance().isMissingFromList(allUnits, selectedUnit);
                if (newEntry) {
                    // Remove unit from unit list, and select Select Unit and empty hidden unit field
                    int unitPosition = viewableUnits.indexOf(selectedUnit);
                    if (-1 != unitPosition) {
                        viewableUnits.remove(unitPosition);
                        unitAdapter.notifyDataSetChanged();
                        unitSpinner.setSelection(0, true);
                    }
                    selectedUnit = "";
                }

                String days = appendDayUnit(AppUtils.trimSafe(durationEdit.getText().toString()));
                // The saved quantity is the dispense number after getParsedDispense and
                // formatDecimal, joined with selectedUnit, so it matches the form validateInputs
                // checked.
                String dispense = RxDispenseHelper.getInstance().concatWithSpace(RxDispenseHelper.getInstance().formatDecimal(RxDispenseHelper.getInstance().getParsedDispense(dispenseEdit.getText().toString())), selectedUnit);
                String take = AppUtils.trimSafe(takeEdit.getText().toString());
                String route = AppUtils.trimSafe(routeEdit.getText().toString());
                String frequency = AppUtils.trimSafe(frequencyEdit.getText().toString());

                // The sig length counts take, route, frequency and days joined by single spaces,
                // so three separator spaces are always included. For example take "1 tab" with the
                // other three empty gives length 8.
                int lengthResult = (take + " " + route + " " + frequency + " " + days).length();
                if (lengthResult > 1000) {
                    DialogUtils.showDialog(DialogUtils.createConfirmDialog(this, getString(R.string.sig_max_len_message), null));
                } else {
                    medToPharmacy.setTake(take);
                    medToPharmacy.setRoute(route);
                    medToPharmacy.setFrequency(frequency);
                    medToPharmacy.setDaysSupply(days);
                    medToPharmacy.setQuantity(dispense);
                    // Refills are parsed from the trimmed text. validateInputs has already
                    // rejected empty refill text.
                    medToPharmacy.setRefills(AppUtils.parseIntOrZero(AppUtils.trimSafe(refillEdit.getText().toString()), logTag));
                    medToPharmacy.setSubsMedAllowed((subsAllowedToggle.isChecked()) ? 1 : 0);

                    Intent i = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("med_to_pharmacy_obj", medToPharmacy);
                    i.putExtras(bundle);

                    setResult(RESULT_OK, i);
                    closeScreen();
                }
            }
        } catch (RuntimeException ex) {
            showToast(getString(R.string.try_again_message));
            AppLogger.error(ex, logTag, "Error occur in clickOnDone method.");
            closeScreen();
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows its toast. Take must be
     * present. Duration may be empty, but a given duration must not parse to 0, so "0" is
     * rejected. Dispense must be present, must not parse to exactly "0.0", and must be at most 11
     * characters once formatted. Refill must be present.
     */
    public final boolean validateInputs() {
        String take = AppUtils.trimSafe(takeEdit.getText().toString());
        if (take.isEmpty()) {
            showToast(getString(R.string.empty_take_message));
            return false;
        }

        String strDuration = AppUtils.trimSafe(durationEdit.getText().toString());
        if (!strDuration.isEmpty()) {
            int duration = AppUtils.parseIntOrZero(durationEdit.getText().toString(), logTag);
            if (0 == duration) {
                showToast(getString(R.string.invalid_duration_message));
                return false;
            }
        }

        String strDispense = AppUtils.trimSafe(dispenseEdit.getText().toString());
        if (strDispense.isEmpty()) {
            showToast(getString(R.string.empty_dispense_message));
            return false;
        }

        String dispense = RxDispenseHelper.getInstance().getParsedDispense(dispenseEdit.getText().toString());
        // Only a parsed result equal to "0.0" is rejected here. Zero written another way passes
        // this check unless getParsedDispense turns it into "0.0".
        if ("0.0".equalsIgnoreCase(dispense)) {
            showToast(getString(R.string.invalid_dispense_message));
            return false;
        }

        String strFormattedDispense = RxDispenseHelper.getInstance().formatDecimal(RxDispenseHelper.getInstance().getParsedDispense(dispenseEdit.getText().toString()));
        // The limit applies to the formatted number, the same string clickOnDone saves, not to
        // what was typed.
        if (strFormattedDispense.length() > 11) {
            showToast(getString(R.string.dispense_max_len_message, 11));
            return false;
        }

        String refill = AppUtils.trimSafe(refillEdit.getText().toString());
        if (refill.isEmpty()) {
            showToast(getString(R.string.empty_refill_message));
            return false;
        }

        return true;
    }

    /**
     * When data truncation is enabled in settings, attaches a length and special-character watcher
     * to take, route and frequency for each matching e-prescription rule. The watcher gets this
     * activity as its HintDisplay. Each field's tag is set to its hint TextView, and fields with
     * no matching rule get no watcher.
     */
    public final void setupTruncationWatchers() {
        AppState appState = AppState.getInstance();
        if (appState.getSettings().isDataTruncationEnable()) {
            for (ValidationData validationData : appState.getValidationConfig().getEPrescription()) {
                if (FieldValidationHelper.matchesValidation("RxTakeCustomErx2017", validationData)) {
                    takeEdit.addTextChangedListener(new PatternTextWatcher(validationData.getMaxLength(), validationData.getSpecialCharPattern(), takeEdit, this));
                    takeEdit.setTag(findViewById(R.id.tvTakeEditRxEV));
                } else if (FieldValidationHelper.matchesValidation("RxRouteCustomErx2017", validationData)) {
                    routeEdit.addTextChangedListener(new PatternTextWatcher(validationData.getMaxLength(), validationData.getSpecialCharPattern(), routeEdit, this));
                    routeEdit.setTag(findViewById(R.id.tvRouteEditRxEV));
                } else if (FieldValidationHelper.matchesValidation("RxFrequencyCustomErx2017", validationData)) {
                    frequencyEdit.addTextChangedListener(new PatternTextWatcher(validationData.getMaxLength(), validationData.getSpecialCharPattern(), frequencyEdit, this));
                    frequencyEdit.setTag(findViewById(R.id.tvFrequencyEditRxEV));
                }
            }
        }
    }

    /**
     * Same layout as buildSummary, but it takes prepared strings, so callers must pass the days
     * with the day keyword already appended and dispense with its unit. Any null argument would
     * throw on isEmpty.
     */
    public final void setSummaryText(TextView tv, String drugName, String strength, String formulation, String take,
                                String route, String frequency, String daysSupply, String dispense, String refill) {
        StringBuilder builder = new StringBuilder();

        builder.append(drugName);
        if (!strength.isEmpty()) {
            builder.append(" ");
            builder.append(strength);
        }

        if (!formulation.isEmpty()) {
            builder.append(" ");
            builder.append(formulation);
        }

        if (!take.isEmpty()) {
            builder.append(", ");
            builder.append(take);
        }

        if (!route.isEmpty()) {
            builder.append(", ");
            builder.append(route);
        }

        if (!frequency.isEmpty()) {
            builder.append(", ");
            builder.append(frequency);
        }

        builder.append(", ");
        builder.append("for");
        builder.append(" ");
        if (!daysSupply.isEmpty()) {
            builder.append(daysSupply);
        }

        builder.append(", ");
        builder.append("D:");
        builder.append(" ");
        if (!dispense.isEmpty()) {
            builder.append(dispense);
        }

        builder.append(", ");
        builder.append("R:");
        builder.append(" ");
        if (!refill.isEmpty()) {
            builder.append(refill);
        }

        tv.setText(builder.toString());
    }

    /**
     * Only the live summary is rebuilt; currentSelectionText keeps the values it was given in
     * fillUpViews.
     */
    public final void refreshSummary() {
        addMedSelectionText.setText(buildSummary());
    }

    // Field types: 3 take, 4 route, 5 frequency, 6 dispense
    public final void showDialogForType(int type) {
        AppLogger.debug(logTag, "showDialogForType method called. " + type);

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppCompatAlertDialog_Show_Title));
        switch (type) {
            case 3:
                builder.setTitle("Pick Take");
                break;
            case 4:
                builder.setTitle("Pick Route");
                break;
            case 5:
                builder.setTitle("Pick Frequency");
                break;
            case 6:
                builder.setTitle("Pick Dispense");
                break;
            default:
                builder.setTitle("");
                break;
        }

        // Options are cached per type by cacheMedOptions. With none for this type, the list is
        // empty.
        setSelectionItems(optionsByType.get(type));
        // No item is preselected. The click index maps straight into selectionItems because
        // setSelectionItems has just refilled that list for this type.
        builder.setSingleChoiceItems(selectionAdapter, -1, (dialogInterface, index) -> {
            try {
                selectedValue = selectionItems.get(index);
                applySelectedValue(type);
            } catch (RuntimeException ex) {
                AppLogger.error(ex, logTag, "Error occur in showDialogForType$onClick method.");
            } finally {
                dialogInterface.dismiss();
            }
        });

        // Every dismissal marks the field as changed, including one where the user closed the
        // dialog without picking.
        builder.setOnDismissListener(dialogInterface -> {
            switch (type) {
                case 3:
                    takeChanged = true;
                    break;
                case 4:
                    routeChanged = true;
                    break;
                case 5:
                    frequencyChanged = true;
                    break;
                case 6:
                    dispenseChanged = true;
                    break;
                default:
                    break;
            }
        });

        final AlertDialog alertDialog = builder.create();
        // When the dialog has a list view, it gets a light gray one-pixel divider between options.
        final ListView listView = alertDialog.getListView();
        if (listView != null) {
            ColorDrawable divider = new ColorDrawable(Color.LTGRAY);
            listView.setDivider(divider);
            listView.setDividerHeight(1);
        }

        alertDialog.show();
    }

    /**
     * Writes the picked value into the field for the type and moves the cursor to its end. Focus
     * moves to the field, whose text watcher refreshes the summary. A new take or frequency also
     * recomputes the dispense value, while route and dispense do not.
     */
    public final void applySelectedValue(int type) {
        switch (type) {
            case 3:
                takeEdit.setText(AppUtils.trimSafe(selectedValue));
                takeEdit.setSelection(takeEdit.getText().length());
                takeEdit.requestFocus();
                calculateDispenseValue();
                break;
            case 4:
                routeEdit.setText(AppUtils.trimSafe(selectedValue));
                routeEdit.setSelection(routeEdit.getText().length());
                routeEdit.requestFocus();
                break;
            case 5:
                frequencyEdit.setText(AppUtils.trimSafe(selectedValue));
                frequencyEdit.setSelection(frequencyEdit.getText().length());
                frequencyEdit.requestFocus();
                calculateDispenseValue();
                break;
            case 6:
                dispenseEdit.setText(AppUtils.trimSafe(selectedValue));
                dispenseEdit.setSelection(dispenseEdit.getText().length());
                dispenseEdit.requestFocus();
                break;
            default:
                break;
        }
    }

    /**
     * Adds one day to the duration up to a cap of 999. Empty text counts as 0, so the first click
     * gives 1. At 999 the field is left as is but the summary is still refreshed. A real step sets
     * durationChanged and recomputes the dispense value.
     */
    public final void incrementDuration() {
        lastDurationText = AppUtils.trimSafe(durationEdit.getText().toString());
        if (!lastDurationText.isEmpty()) {
            durationDays = AppUtils.parseIntOrZero(lastDurationText, logTag);
        } else {
            durationDays = 0;
        }

        if (999 != durationDays) {
            ++durationDays;
            durationEdit.setText(String.valueOf(durationDays));
            durationEdit.setSelection(durationEdit.getText().length());

            durationChanged = true;
            calculateDispenseValue();
        }

        refreshSummary();
    }

    /**
     * Subtracts one day but never goes below 0. At 0 or with empty text nothing changes except a
     * summary refresh, so "1" steps to "0" and then stays.
     */
    public final void decrementDuration() {
        lastDurationText = AppUtils.trimSafe(durationEdit.getText().toString());
        if (!lastDurationText.isEmpty()) {
            durationDays = AppUtils.parseIntOrZero(lastDurationText, logTag);
        } else {
            durationDays = 0;
        }

        if (0 < durationDays) {
            --durationDays;
            durationEdit.setText(String.valueOf(durationDays));
            durationEdit.setSelection(durationEdit.getText().length());

            durationChanged = true;
            calculateDispenseValue();
        }

        refreshSummary();
    }

    /**
     * Posts the med details request for the given item id, with the same credentials as the unit
     * request. It records the type for onError2. A RuntimeException is only logged, which leaves
     * every pick dialog empty.
     */
    public final void callGetMedDetailsApi(String itemId) {
        try {
            AppLogger.debug(logTag, "callGetMedDetailsAPI method called.");
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("request_url", ServerConfig.getSessionKey());
            requestParams.put("uid", ServerConfig.getUserName());
            requestParams.put("access_token", ServerConfig.getDeviceToken());
            requestParams.put("select_item_id", itemId);

            HTTPRequestWrapper httpRequestWrapper = RequestBuilder.buildMedDetailsRequest(requestParams, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
            pendingResponseType = HubMedDetailsResponse.class;
            pendingRequestTypes.add(HubMedDetailsResponse.class);
            new RequestTask(this, this, DialogUtils.createLoadingDialog(this, null), httpRequestWrapper)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, HubMedDetailsResponse.class);
        } catch (RuntimeException ex) {
            AppLogger.error(ex, logTag, "Error occur in callGetMedDetailsAPI method.");
        }
    }

    /**
     * Asks RxDispenseHelper for a dispense value from take, frequency and the duration with its
     * day keyword. A non-empty result is split into the number for dispenseEdit and a unit for
     * selectedUnit. A unit not yet in the spinner is appended so it can be selected. An empty
     * result clears dispenseEdit and moves the spinner back to index 0.
     */
    public final void calculateDispenseValue() {
        AppLogger.debug(logTag, "calculateAndSetDispenseValue method called.");
        String take = takeEdit.getText().toString();
        String frequency = frequencyEdit.getText().toString();
        String sDuration = AppUtils.trimSafe(durationEdit.getText().toString());
        if (!sDuration.isEmpty()) {
            sDuration = appendDayUnit(sDuration);
        }

        String result = RxDispenseHelper.getInstance().getParsedDispenseValue(take, frequency, sDuration);
        result = AppUtils.trimSafe(result);
        if (!result.isEmpty()) {
            String value = RxDispenseHelper.getInstance().getParsedStrength(result);
            dispenseEdit.setText(value);
            dispenseEdit.setSelection(value.length());
            selectedUnit = RxDispenseHelper.getInstance().getParsedStrengthSecondPart(result);
            int unitPosition = viewableUnits.indexOf(selectedUnit);
            if (-1 == unitPosition) {
                // The added unit may be missing from allUnits, in which case clickOnDone removes
                // it again before saving.
                viewableUnits.add(selectedUnit);
                unitPosition = viewableUnits.indexOf(selectedUnit);
                if (null != unitAdapter) {
                    unitAdapter.notifyDataSetChanged();
                }
            }

            if (-1 != unitPosition) {
                unitSpinner.setSelection(unitPosition, true);
            }

        } else {
            dispenseEdit.setText("");
            unitSpinner.setSelection(0, true);
        }
    }

    /**
     * Resets the application's PIN dialog state before finishing, on every exit path of this
     * screen.
     */
    public final void closeScreen() {
        AppLogger.debug(logTag, "closeScreen method called.");
        ((EmobileApplication) getApplication()).resetShowPinDialog();
        finish();
    }

    /**
     * Returns a map of "yes" flags for take, route, frequency, duration, dispense and dispense
     * unit, plus the refill text under "refillET". A field counts as updated if its change flag is
     * set or its trimmed text differs case-insensitively from the original. For example, changing
     * take from "1 Tab" to "1 tab" by typing alone is not reported.
     */
    public final Map<String, String> collectUpdatedFields() {
        if (medToPharmacy == null) {
            return new HashMap<>();
        }

        Map<String, String> updated = new HashMap<>(7);
        String otakeValue = AppUtils.trimSafe(medToPharmacy.getTake());
        String ntakeValue = AppUtils.trimSafe(takeEdit.getText().toString());
        if (takeChanged || !otakeValue.equalsIgnoreCase(ntakeValue)) {
            updated.put("takeUpdated", "yes");
        }

        String oroutValue = AppUtils.trimSafe(medToPharmacy.getRoute());
        String nroutValue = AppUtils.trimSafe(routeEdit.getText().toString());
        if (routeChanged || !oroutValue.equalsIgnoreCase(nroutValue)) {
            updated.put("routeUpdated", "yes");
        }

        String ofreqValue = AppUtils.trimSafe(medToPharmacy.getFrequency());
        String nfreqValue = AppUtils.trimSafe(frequencyEdit.getText().toString());
        if (frequencyChanged || !ofreqValue.equalsIgnoreCase(nfreqValue)) {
            updated.put("frequencyUpdated", "yes");
        }

        String oduration = extractDaysNumber(medToPharmacy.getDaysSupply());
        oduration = AppUtils.trimSafe(oduration);
        String nduration = AppUtils.trimSafe(durationEdit.getText().toString());
        if (durationChanged || !oduration.equalsIgnoreCase(nduration)) {
            updated.put("durationUpdated", "yes");
        }

        // The original dispense is compared by its number part only, the same part fillUpViews put
        // into dispenseEdit, so a unit-only change is caught only through dispenseUnitChanged.
        String odispense = RxDispenseHelper.getInstance().getParsedStrength(medToPharmacy.getQuantity());
        odispense = AppUtils.trimSafe(odispense);
        String ndispense = AppUtils.trimSafe(dispenseEdit.getText().toString());
        if (dispenseChanged || !odispense.equalsIgnoreCase(ndispense)) {
            updated.put("dispenseUpdated", "yes");
        }

        if (dispenseUnitChanged) {
            updated.put("dispenseUnitUpdated", "yes");
        }

        updated.put("refillET", getViewText(R.id.etRefillEditRx));
        return updated;
    }

    /**
     * Rebuilds both unit lists in place, with "Select Unit" first in the viewable list, which is
     * why onItemSelected treats position 0 as no unit. A current selectedUnit the server did not
     * list is appended so the spinner can still show it. The spinner then moves to the matching
     * position.
     */
    public final void getDispenseUnitOfMeasureSuccessResponse(DispenseUnitOfMeasureResponse responseObject) {
        AppLogger.debug(logTag, "handleGetRxDispenseUnitOfMeasureSuccessResponse method called.");
        // The lists are recreated only if they are null. Otherwise they are cleared, so
        // unitAdapter, which holds viewableUnits, sees the new content.
        if (null == viewableUnits) {
            viewableUnits = new ArrayList<>();
        }

        if (null == allUnits) {
            allUnits = new ArrayList<>();
        }

        viewableUnits.clear();
        allUnits.clear();
        viewableUnits.add("Select Unit");

        DispenseUnitOfMeasure dispenseUnitObject = responseObject.getResponse();

        List<String> units = dispenseUnitObject.getRxDispenseViewableUnits();
        if (!AppUtils.isNullOrEmpty(units)) {
            viewableUnits.addAll(units);
        }

        units = dispenseUnitObject.getRxDispenseAllUnits();
        if (!AppUtils.isNullOrEmpty(units)) {
            allUnits.addAll(units);
        }

        // selectedUnit may be null here, as it is set from a helper result in fillUpViews. It is
        // normalised before indexOf and isEmpty use it.
        selectedUnit = AppUtils.trimSafe(selectedUnit);
        int unitPosition = viewableUnits.indexOf(selectedUnit);
        if (-1 == unitPosition && !selectedUnit.isEmpty()) {
            viewableUnits.add(selectedUnit);
            unitPosition = viewableUnits.indexOf(selectedUnit);
        }

        if (null != unitAdapter) {
            unitAdapter.notifyDataSetChanged();
        }

        if (-1 != unitPosition) {
            unitSpinner.setSelection(unitPosition, true);
        }
    }

    /**
     * Returns empty for empty input, and otherwise the number, a space and the day keyword
     * resource. For example "30" becomes "30 " followed by that keyword.
     */
    public String appendDayUnit(String duration) {
        if (duration.isEmpty()) {
            return "";
        }

        String dayKeyword = getString(R.string.day_s);
        return (duration + " " + dayKeyword);
    }

    /**
     * Returns the first space-separated word of the trimmed text only when that word is made of
     * digits alone. "30 days" gives "30", while "30d supply" and "" give "".
     */
    public String extractDaysNumber(String daySupply) {
        daySupply = AppUtils.trimSafe(daySupply);
        String[] words = daySupply.split(" ");
        if (words.length > 0 && !AppUtils.trimSafe(words[0]).isEmpty()) {
            String days = words[0];
            // String.matches must match the whole word, so "\\d+$" accepts only a word of one or
            // more digits.
            if (days.matches("\\d+$")) {
                return days;
            } else {
                return "";
            }
        }

        return "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit of a watched field rebuilds the live summary, including text set by code.
        refreshSummary();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the "Select Unit" placeholder and maps to an empty unit.
        selectedUnit = (position == 0) ? "" : AppUtils.trimSafe((String) parent.getAdapter().getItem(position));
        refreshSummary();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Dispatches by view id. Each pick icon records its field type on MedDetail and opens the
     * matching dialog; the stepper buttons change the duration; the info icon shows explanatory
     * text in a dialog.
     */
    @Override
    public void onClick(View view) {
        AppLogger.debug(logTag, "onClick method called.");
        int viewId = view.getId();
        if (R.id.btnDoneEditRx == viewId) {
            clickOnDone();
        } else if (R.id.ivTakeEditRx == viewId) {
            MedDetail.setFieldType(3);
            showDialogForType(3);
        } else if (R.id.ivRouteEditRx == viewId) {
            MedDetail.setFieldType(4);
            showDialogForType(4);
        } else if (R.id.ivFrequencyEditRx == viewId) {
            MedDetail.setFieldType(5);
            showDialogForType(5);
        } else if (R.id.ivDispenseEditRx == viewId) {
            MedDetail.setFieldType(6);
            showDialogForType(6);
        } else if (R.id.btnMinusDurationEditRx == viewId) {
            decrementDuration();
        } else if (R.id.btnPlusDurationEditRx == viewId) {
            incrementDuration();
        } else if (viewId == R.id.iBtnInfoIcon) {
            DialogUtils.showDialog(DialogUtils.createConfirmDialog(this, getString(R.string.edit_rx_refill_screen_information_icon_verbiage), null));
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only losing focus matters. Leaving take, frequency or duration recomputes the dispense
        // value. Leaving a non-empty dispense rewrites it through getParsedDispense and
        // formatDecimal, so the field shows the same form that is validated and saved.
        if (!hasFocus) {
            int editTextId = view.getId();
            if ((R.id.etTakeEditRx == editTextId) || (R.id.etFrequencyEditRx == editTextId) || (R.id.etDurationEditRx == editTextId)) {
                calculateDispenseValue();
                refreshSummary();
            } else if (R.id.etDispenseEditRx == editTextId) {
                String dispense = AppUtils.trimSafe(dispenseEdit.getText().toString());
                if (!dispense.isEmpty()) {
                    dispense = RxDispenseHelper.getInstance().formatDecimal(RxDispenseHelper.getInstance().getParsedDispense(dispense));
                    dispenseEdit.setText(dispense);
                    refreshSummary();
                }
            }
        }
    }

    /**
     * Routes a finished request by the class of its result. The class is also removed from
     * pendingRequestTypes. A null result only skips that removal and reaches no handler.
     */
    @Override
    public void onResult(Object result) {
        if (result != null) {
            pendingRequestTypes.remove(result.getClass());
        }
        if (result instanceof HubMedDetailsResponse) {
            handleMedDetailsResponse((HubMedDetailsResponse) result);
        } else if (result instanceof DispenseUnitOfMeasureResponse) {
            handleDispenseUnitResponse((DispenseUnitOfMeasureResponse) result);
        }
    }

    /**
     * On success, clears the pick list and the option cache, then refills the cache from the
     * response. An empty or null detail list leaves every pick dialog empty. Any other status
     * shows a toast and keeps the previous cache.
     */
    public final void handleMedDetailsResponse(HubMedDetailsResponse responseObject) {
        AppLogger.debug(logTag, "handleGetMedDetailsAPIResponse method called.");
        if ("success".equalsIgnoreCase(responseObject.getStatus())) {
            if (selectionItems == null) {
                selectionItems = new ArrayList<>();
            }

            selectionItems.clear();
            optionsByType.clear();

            List<MedDetail> medDetailList = responseObject.getResponse();
            if (AppUtils.isNullOrEmpty(medDetailList)) {
                return;
            }

            cacheMedOptions(medDetailList);
        } else {
            showToast(getString(R.string.no_medication_details_found));
        }
    }

    @Override
    public void onError2(String message) {
        // A null message is replaced by a default chosen from the only outstanding request type,
        // or by a generic text when more than one request is outstanding.
        Class<?> failedType = (pendingRequestTypes.size() == 1) ? pendingRequestTypes.iterator().next() : null;
        if (failedType != null) {
            pendingRequestTypes.clear();
        }
        if (message == null) {
            if (failedType == HubMedDetailsResponse.class) {
                message = "Failed to fetch medication details.";
            } else if (failedType == DispenseUnitOfMeasureResponse.class) {
                message = "Failed to fetch Rx dispense unit of measure.";
            } else {
                message = getString(R.string.something_went_wrong_please_try_again);
            }
        }

        showToast(message);
        AppLogger.debug(logTag, message);
    }

    /**
     * Every user message on this screen goes through this long toast.
     */
    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Null or empty input leaves the list empty.
     */
    public final void setSelectionItems(List<String> items) {
        selectionItems.clear();
        if (!AppUtils.isNullOrEmpty(items)) {
            selectionItems.addAll(items);
        }
        if (null != selectionAdapter) {
            selectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On success the units are rebuilt. Otherwise the server message is shown, or a generic text
     * when that message is empty.
     */
    public final void handleDispenseUnitResponse(DispenseUnitOfMeasureResponse responseObject) {
        AppLogger.debug(logTag, "handleGetRxDispenseUnitOfMeasureResponse method called.");
        String status = responseObject.getStatus();
        if ("success".equalsIgnoreCase(status)) {
            getDispenseUnitOfMeasureSuccessResponse(responseObject);
        } else {
            String error = AppUtils.trimSafe(responseObject.getMessage());
            showToast((error.isEmpty()) ? getString(R.string.something_went_wrong_please_try_again) : error);
        }
    }

    @Override
    public void onBackPressed() {
        // Back hands the change map to the parent's back handling. The result stays cancelled, as
        // set in onCreate.
        super.onBackPressed(collectUpdatedFields());
    }

    /**
     * Drops the view, adapter and list references before the base class tears down. After this,
     * any late request callback that reaches a handler would find these fields null.
     */
    @Override
    public void onDestroy() {
        drugNameEdit = null;
        strengthEdit = null;
        formulationEdit = null;
        takeEdit = null;
        routeEdit = null;
        frequencyEdit = null;
        durationEdit = null;
        dispenseEdit = null;
        refillEdit = null;
        subsAllowedToggle = null;

        addMedSelectionText = null;
        currentSelectionText = null;
        selectionItems = null;
        selectionAdapter = null;
        selectedValue = null;

        lastDurationText = null;

        viewableUnits = null;
        unitAdapter = null;
        unitSpinner = null;
        selectedUnit = null;

        pendingResponseType = null;

        allUnits = null;
        optionsByType = null;
        super.onDestroy();
    }

    @Override
    public void showHintAt(EditText editText, int maxLength) {
        FieldValidationHelper.showErrorHint(getString(R.string.max_length_message, maxLength), editText);
    }

    @Override
    public void showHint(EditText editText, String specialChars) {
        FieldValidationHelper.showErrorHint(getString(R.string.invalid_char_message, specialChars), editText);
    }

    /**
     * Adds each detail's take, route, frequency and dispense to the option list for types 3, 4, 5
     * and 6.
     */
    public final void cacheMedOptions(List<MedDetail> medDetails) {
        for (MedDetail medDetail : medDetails) {
            addOption(medDetail.getTake(), 3);
            addOption(medDetail.getRoute(), 4);
            addOption(medDetail.getFrequency(), 5);
            addOption(medDetail.getDispense(), 6);
        }
    }

    /**
     * Skips values that are empty after trimSafe and adds a value only once per type, keeping
     * first-seen order. For example take values " 1 tab", "1 tab" and "2 tab" give the list ["1
     * tab", "2 tab"]. The list for a type is created on its first value.
     */
    public final void addOption(String value, int type) {
        String word = AppUtils.trimSafe(value);
        if (word.isEmpty()) {
            return;
        }

        if (optionsByType.containsKey(type)) {
            if (!optionsByType.get(type).contains(word)) {
                optionsByType.get(type).add(word);
            }
        } else {
            List<String> items = new ArrayList<>();
            items.add(word);
            optionsByType.put(type, items);
        }
    }
}
