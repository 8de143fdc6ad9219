/*
 * Shows the questionnaire and vitals of a telemedicine visit for the schedule passed in the
 * launching intent, in two tabbed panels. onCreate reads the extras, builds the action bar and
 * views, then starts a FetchTelemedDataTask on the thread pool; the refresh button starts another
 * one. Each task calls the vitals and questionnaire endpoints off the main thread. Back on the
 * main thread it fills the vitals table, builds a ViewPager of HTML questionnaire pages with dot
 * indicators, and stamps the last sync time. Running tasks are kept in fetchTasks so onDestroy can
 * cancel them and dismiss their loading dialogs.
 */
package com.cynelix.emobile.soltevan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.patientidentifier.PatientIdentifierBinder;
import app.patientidentifier.PatientIdentifierUtils;
import app.util.ServerConfig;
import app.util.AppUtils;
import app.util.RequestExecutor;
import app.util.DialogUtils;
import app.util.RequestBuilder;
import app.ui.widgets.OnPositionChangedListener;
import app.core.AppLogger;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.schedule.Schedule;
import com.cynelix.emobile.pojo.soltevan.TelemedVitalsDataResponse;
import com.cynelix.emobile.pojo.soltevan.VitalData;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.view.TwoTabImageButtonSelector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SolteVanQuesAndVitalsActivity extends ParentActivity implements OnPositionChangedListener, View.OnClickListener {

    /**
     * Built from SolteVanStartCallActivity's simple name, so log lines from this screen carry that
     * class's name.
     */
    public static final String TAG = SolteVanStartCallActivity.class.getSimpleName();
    public Schedule schedule;
    /**
     * Read from the "show_questionnaire" extra and false when absent; initializeViews uses it to
     * pick the tab that opens first.
     */
    public boolean showQuestionnaireFirst;
    public ImageButton questionnaireTabButton;
    public ImageButton vitalsTabButton;
    public LayoutInflater inflater;
    public TextView lastSyncText;
    /**
     * Comes from the intent extra, but setPatientIdentifierView replaces it with a name-only
     * detail when the identifier feature is off.
     */
    public PatientIdentifierDetail patientIdentifier;
    /**
     * A task is added before it executes and removes itself in onPostExecute, so the list holds
     * only unfinished tasks. It is touched only from main-thread callbacks, so a plain ArrayList
     * is used.
     */
    private final List<FetchTelemedDataTask> fetchTasks = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            AppLogger.log(TAG, "onCreate method called.");
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_tele_visit_ques_n_vitals);
            // Returns false only for a null intent; in that case a retry toast is shown and the
            // screen is closed.
            boolean extrasParsed = readIntentExtras(getIntent());
            if (!extrasParsed) {
                Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
                closeScreen();
            }
            // Must be set before setCustomActionbar, addPagerDots and the pager adapter, which all
            // inflate through this field.
            inflater = LayoutInflater.from(this);
            setCustomActionbar();
            // Depends on schedule and patientIdentifier, which readIntentExtras has just set.
            initializeViews();

            // Load telemed data
            FetchTelemedDataTask fetchTelemedDataTask = new FetchTelemedDataTask(new WeakReference<Context>(this));
            // Registered before it starts so that onDestroy can cancel it even while the request
            // is still in flight.
            fetchTasks.add(fetchTelemedDataTask);
            // The thread pool lets a refresh task run alongside an earlier one instead of queuing
            // behind it on the default serial executor.
            fetchTelemedDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            AppLogger.logError(e, TAG, "Error occur in onCreate method.");
            Log.e(TAG, "Error occur in onCreate method.", e);
            closeScreen();
        }
    }

    @Override
    public void onDestroy() {
        // cancel(true) interrupts the background thread, and AsyncTask then skips onPostExecute.
        // Because of that, the loading dialog has to be dismissed here, or its window would
        // outlive the activity.
        for (FetchTelemedDataTask task : fetchTasks) {
            task.cancel(true);
            if (null != task.dialog && task.dialog.isShowing()) {
                task.dialog.dismiss();
            }
        }
        fetchTasks.clear();
        // Drops view and data references so nothing keeps the destroyed activity's views alive.
        schedule = null;
        questionnaireTabButton = null;
        vitalsTabButton = null;
        inflater = null;
        lastSyncText = null;
        patientIdentifier = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        AppLogger.log(TAG, "onClick method called.");
        // Only the action-bar refresh button registers this listener, in setCustomActionbar.
        if (R.id.iBtnRefresh == view.getId()) {
            clickOnRefresh();
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // Position 0 is the questionnaire tab and any other position is vitals; this activity is
        // registered as the tab selector's listener in initializeViews.
        if (0 == position) {
            findViewById(R.id.llVitalInfo).setVisibility(View.GONE);
            findViewById(R.id.llQuestionnaireInfo).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.llQuestionnaireInfo).setVisibility(View.GONE);
            findViewById(R.id.llVitalInfo).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each click starts a fresh task with its own loading dialog without cancelling earlier ones.
     * Overlapping tasks each repaint the screen when they finish.
     */
    public final void clickOnRefresh() {
        AppLogger.log(TAG, "clickOnRefresh method called.");
        FetchTelemedDataTask fetchTelemedDataTask = new FetchTelemedDataTask(new WeakReference<Context>(this));
        fetchTasks.add(fetchTelemedDataTask);
        fetchTelemedDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public final void closeScreen() {
        AppLogger.log(TAG, "closeScreen method called.");
        ((EmobileApplication) getApplication()).resetShowPinDialog();
        finish();
    }

    public final void initializeViews() {
        try {
            AppLogger.log(TAG, "initializeViews method called.");

            // Set patient identifier view
            setPatientIdentifierView();

            // set last sync
            lastSyncText = findViewById(R.id.tvLastSyncQuesAndVitals);

            // initialize tab
            TwoTabImageButtonSelector twoTabImageButtonSelector =
                    findViewById(R.id.tsQuesAndVitals);
            twoTabImageButtonSelector.setOnTwoTabSelectorChangeListener(this);
            questionnaireTabButton =
                    twoTabImageButtonSelector.findViewById(R.id.ibTab1);
            vitalsTabButton =
                    twoTabImageButtonSelector.findViewById(R.id.ibTab2);
            questionnaireTabButton.setImageResource(R.drawable.ic_patient_questionnaire_soltevan);
            vitalsTabButton.setImageResource(R.drawable.ic_patient_vitals_soltevan);
            // Selects the starting tab by a simulated click, so the selector handles it the same
            // way as a user tap.
            if (showQuestionnaireFirst) {
                questionnaireTabButton.performClick();
            } else {
                vitalsTabButton.performClick();
            }
        } catch (Exception e) {
            // Failures are only logged; the screen stays open with whatever views were set up.
            Log.e(TAG, "Error occur in initializeViews method", e);
            AppLogger.logError(e, TAG, "Error occur in initializeViews method");
        }
    }

    /**
     * Returns true for any non-null intent, even one with no extras. Missing keys leave schedule
     * and patientIdentifier null and showQuestionnaireFirst false.
     */
    public final boolean readIntentExtras(Intent intent) {
        boolean extrasParsed = false;
        if (intent != null) {
            extrasParsed = true;
            final Bundle extras = intent.getExtras();
            schedule = (extras != null && extras.containsKey("encounter_details")) ? (Schedule) extras.getSerializable("encounter_details") : null;
            showQuestionnaireFirst = extras != null && extras.getBoolean("show_questionnaire", false);
            patientIdentifier = (extras != null && extras.containsKey("tag_patient_identifier")) ?
                    (PatientIdentifierDetail) extras.getParcelable("tag_patient_identifier") : null;
        }
        return extrasParsed;
    }

    public final void setCustomActionbar() {
        try {
            // Inflated without a parent because AppUtils.setCustomDetailActionBar attaches it to
            // the action bar.
            View actionbarView = inflater.inflate(R.layout.custom_actionbar_detail_save, null);
            actionbarView.findViewById(R.id.saveLayout).setVisibility(View.GONE);
            actionbarView.findViewById(R.id.llRefreshIcon).setVisibility(View.VISIBLE);
            ImageButton imgBtnRefresh = actionbarView.findViewById(R.id.iBtnRefresh);
            // Padding values are raw pixels, not dp.
            imgBtnRefresh.setPadding(5, 5, 5, 5);
            imgBtnRefresh.setOnClickListener(this);
            TextView title = actionbarView.findViewById(R.id.sherlockTitleDetail);
            title.setText(R.string.soltevan);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // Anchors the title to the right of the back button, vertically centred, since the
            // save area is hidden.
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.layoutBackButton);
            title.setLayoutParams(layoutParams);
            AppUtils.setCustomDetailActionBar(actionbarView, this);
        } catch (Exception e) {
            Log.e(TAG, "Error occur in setCustomActionbar method", e);
            AppLogger.logError(e, TAG, "Error occur in setCustomActionbar method");
        }
    }

    public final void setPatientIdentifierView() {
        // When identifiers are disabled, the schedule's patient name is split on a comma, and its
        // first two parts become the identifier's first two name fields. This path needs a
        // non-null schedule.
        if (!PatientIdentifierUtils.isPatientIdentifierEnabled()) {
            final String[] names = AppUtils.splitCommaPair(schedule.getPatientName());
            patientIdentifier = PatientIdentifierUtils.createDetail(names[0], names[1], "",
                    "");
        }
        PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierTVQuesAndVitals), patientIdentifier, false,
                null);
    }

    /**
     * Marks only the child at currentPosition as selected. For example, with three dots and
     * position 1, only the second dot is selected; a position outside the range clears every dot.
     */
    public final void selectIndicator(int currentPosition, LinearLayout llPagerIndicator) {

        for (int index = 0, size = llPagerIndicator.getChildCount(); index < size; index++) {
            llPagerIndicator.getChildAt(index).setSelected(index == currentPosition);
        }
    }

    /**
     * Removes the old dots first so a refresh does not stack new dots after the previous ones.
     * Inflating with attach true adds each dot straight into the layout; for example, size 3 gives
     * three dots.
     */
    public final void addPagerDots(int size, LinearLayout llPagerDots) {
        llPagerDots.removeAllViews();
        for (int index = 0; index < size; index++) {
            inflater.inflate(R.layout.indicator_view, llPagerDots, true);
        }
    }

    public final void setupQuestionnairePager(ArrayList<String> questionnaires) {
        try {
            AppLogger.log(TAG, "setQuestionnairesIntoViewPager called method.");
            // Set indicators for questionnaire pager
            final LinearLayout llPagerDots = findViewById(R.id.llPagerDotsQuesInfo);
            // set questionnaires into view pager
            ViewPager pagerTeleMedQues = findViewById(R.id.pagerQuestionnaireInfo);

            // A new adapter on each call replaces the pages from any earlier fetch.
            QuestionnairePagerAdapter pagerAdapter = new QuestionnairePagerAdapter(questionnaires);
            pagerTeleMedQues.setAdapter(pagerAdapter);
            pagerTeleMedQues.setVisibility(View.VISIBLE);
            // Keeps the dot indicator in step with the page the user swipes to.
            pagerTeleMedQues.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    selectIndicator(position, llPagerDots);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            addPagerDots(questionnaires.size(), llPagerDots);
            // Highlights the first dot by hand, because onPageSelected is not fired for the
            // initial page.
            selectIndicator(0, llPagerDots);
            llPagerDots.setVisibility(View.VISIBLE);
            findViewById(R.id.viewDividerQuesInfo).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            AppLogger.logError(e, TAG, "Error occur in setQuestionnairesIntoViewPager method.");
            Log.e(TAG, "Error occur in setQuestionnairesIntoViewPager method.", e);
        }
    }

    /**
     * Reads vitals by lowercase names because mapVitals lowercases every key. A vital missing from
     * the map gives null, which leaves its TextView empty.
     */
    public final void handleVitalsSuccess(TelemedVitalsDataResponse vitalsDataResponse) {
        try {
            AppLogger.log(TAG, "handleGetTelemedVitalsDataSuccessScenario called method.");
            Map<String, String> vitalsMap =
                    mapVitals(vitalsDataResponse.getResponse().getVitals());
            if (!AppUtils.isMapEmpty(vitalsMap)) {

                ((TextView) findViewById(R.id.tvHeightData)).setText(vitalsMap.get("height"));
                ((TextView) findViewById(R.id.tvWeightData)).setText(vitalsMap.get("weight"));
                ((TextView) findViewById(R.id.tvBPData)).setText(vitalsMap.get("blood pressure"));
                ((TextView) findViewById(R.id.tvTemperatureData)).setText(vitalsMap.get("temperature"));
                ((TextView) findViewById(R.id.tvRespiratoryRateData)).setText(vitalsMap.get("respiratory rate"));
                ((TextView) findViewById(R.id.tvPulseRateData)).setText(vitalsMap.get("pulse rate"));

                // The table is revealed only when at least one vital was returned.
                findViewById(R.id.tlShowVitals).setVisibility(View.VISIBLE);
            }
        } catch (RuntimeException re) {
            AppLogger.logError(re, TAG, "Error occur in handleGetTelemedVitalsDataSuccessScenario method.");
            Log.e(TAG, "Error occur in handleGetTelemedVitalsDataSuccessScenario method.", re);
        }
    }

    public final void handleVitalsResponse(TelemedVitalsDataResponse vitalsDataResponse) {
        try {
            AppLogger.log(TAG, "handleGetTelemedVitalsDataResponse called method.");
            // The status is compared without regard to case; any other status shows the server's
            // message as a toast.
            if (("success".equalsIgnoreCase(vitalsDataResponse.getStatus()))) {
                handleVitalsSuccess(vitalsDataResponse);
            } else {
                // A null or empty message becomes "" here and is then swapped for the generic
                // retry string. For example, a null message shows
                // something_went_wrong_please_try_again.
                String errorMessage = AppUtils.defaultIfEmpty(vitalsDataResponse.getMessage(), "");
                errorMessage = "".equalsIgnoreCase(errorMessage) ? getString(R.string.something_went_wrong_please_try_again) : errorMessage;
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
                AppLogger.log(TAG, "Error while getting vitals data.");
            }
        } catch (RuntimeException re) {
            AppLogger.logError(re, TAG, "Error occur in handleGetTelemedVitalsDataResponse method.");
            Log.e(TAG, "Error occur in handleGetTelemedVitalsDataResponse method.", re);
        }
    }

    public final void handleQuestionnaireSuccess(JSONObject questionnaireData) {
        try {
            AppLogger.log(TAG, "handleGetTelemedQuestionnaireSuccessScenario called method.");
            // Both keys are required; if either is missing, nothing is displayed and only a log
            // line is written.
            if (questionnaireData.has("questionnaireInfo") && questionnaireData.has("questionnaireResponse")) {
                ArrayList<String> questionnaires =
                        parseQuestionnaire(questionnaireData.getJSONArray("questionnaireInfo"),
                                questionnaireData.getJSONObject("questionnaireResponse"));

                // An empty list leaves the pager as it was, with no pages added.
                if (!AppUtils.isCollectionEmpty(questionnaires)) {
                    setupQuestionnairePager(questionnaires);
                }
            } else {
                AppLogger.log(TAG, "handleGetTelemedQuestionnaireSuccessScenario :: Telemed-Questionnaire JSON response not contain required keys.");
            }
        } catch (RuntimeException | JSONException re) {
            AppLogger.logError(re, TAG, "Error occur in handleGetTelemedQuestionnaireSuccessScenario method.");
            Log.e(TAG, "Error occur in handleGetTelemedQuestionnaireSuccessScenario method.", re);
        }
    }

    public final void handleQuestionnaireResponse(String response) {
        try {
            AppLogger.log(TAG, "handleGetTelemedQuestionnaireResponse called method.");
            // A response that is not valid JSON throws a JSONException, which is caught below, so
            // no error toast is shown for it.
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status") && "success".equalsIgnoreCase(jsonObject.getString("status"))) {
                JSONObject questionnaireObject = jsonObject.getJSONObject("response");
                handleQuestionnaireSuccess(questionnaireObject);
            } else {
                String errorMessage = jsonObject.has("message") ? AppUtils.defaultIfEmpty(jsonObject.getString("message"), "") : "";
                errorMessage = "".equalsIgnoreCase(errorMessage) ? getString(R.string.something_went_wrong_please_try_again) : errorMessage;
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
                AppLogger.log(TAG, "Error while getting questionnaire.");
            }
        } catch (RuntimeException | JSONException e) {
            AppLogger.logError(e, TAG, "Error occur in handleGetTelemedQuestionnaireResponse method.");
            Log.e(TAG, "Error occur in handleGetTelemedQuestionnaireResponse method.", e);
        }
    }

    /**
     * An inner class, so it can read schedule and call the activity's handlers directly. The weak
     * reference is used only to create the loading dialog.
     */
    public class FetchTelemedDataTask extends AsyncTask<Void, Void, Map<String, Object>> {

        public Dialog dialog = null;
        public WeakReference<Context> contextWeakReference;

        /**
         * Constructor for get telemed questionnaire and vitals data class.
         *
         * @param contextWeakReference context reference of activity.
         */
        public FetchTelemedDataTask(WeakReference<Context> contextWeakReference) {
            this.contextWeakReference = contextWeakReference;
        }

        @Override
        public void onPreExecute() {
            // Runs on the main thread before doInBackground, so the dialog is visible for the
            // whole fetch.
            dialog = DialogUtils.createLoadingDialog(contextWeakReference.get(), null);
            if (! dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        public Map<String, Object> doInBackground(Void... params) {
            String questionnaireData = null;
            TelemedVitalsDataResponse vitalsData = null;
            Map<String, Object> resultMap = new HashMap<>();
            try {
                AppLogger.log(TAG, "GetTelemedQuestionnaireAndVitalsAsyncTask$doInBackground method called.");
                vitalsData = fetchVitals();
                resultMap.put("vitals", vitalsData);
                questionnaireData = fetchQuestionnaire();
                resultMap.put("questionnaire", questionnaireData);
            } catch (RuntimeException re) {
                Log.e(TAG, "Error occur in GetTelemedQuestionnaireAndVitalsAsyncTask$doInBackground method", re);
                AppLogger.logError(re, TAG, "Error occur in GetTelemedQuestionnaireAndVitalsAsyncTask$doInBackground method");
            } finally {
                // Put in finally, so the map always carries a timestamp of when the fetch ended,
                // even after a failure. It is formatted with DateHelper's FORMAT_17 pattern.
                resultMap.put("last_sync_timestamp", DateHelper.getInstance().formatDate(new Date(),
                        DateHelper.ECWDATEFORMATS.FORMAT_17));
            }
            return resultMap;
        }

        @Override
        public void onPostExecute(Map<String, Object> resultMap) {
            try {
                AppLogger.log(TAG, "GetTelemedQuestionnaireAndVitalsAsyncTask$onPostExecute method called.");
                // Removes itself so that onDestroy does not try to cancel a task that has already
                // finished.
                fetchTasks.remove(this);
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (!AppUtils.isMapEmpty(resultMap)) {
                    String questionnaire = (String) resultMap.get("questionnaire");
                    TelemedVitalsDataResponse vitalsDataResponse = (TelemedVitalsDataResponse) resultMap.get("vitals");
                    // A null vitals result means the fetch failed; it is skipped silently, with no
                    // toast.
                    if (null != vitalsDataResponse)
                        handleVitalsResponse(vitalsDataResponse);
                    // A null or empty questionnaire string is skipped, while a non-empty one is
                    // parsed as JSON.
                    if (!AppUtils.defaultIfEmpty(questionnaire, "").isEmpty())
                        handleQuestionnaireResponse(AppUtils.defaultIfEmpty(questionnaire, ""));
                    String lastSyncTime = (String) resultMap.get("last_sync_timestamp");
                    if (!AppUtils.defaultIfEmpty(lastSyncTime, "").isEmpty()) {
                        // The timestamp fills the argument of the psac_patient_hub_text format
                        // string.
                        lastSyncText.setText(getString(R.string.psac_patient_hub_text, lastSyncTime));
                    }

                }
            } catch (Exception e) {
                Log.e(TAG, "Error occur in GetTelemedQuestionnaireAndVitalsAsyncTask$onPostExecute method", e);
                AppLogger.logError(e, TAG, "Error occur in GetTelemedQuestionnaireAndVitalsAsyncTask$onPostExecute method");
            }
        }

        /**
         * Runs on the background thread and posts the server URL, user name, device token,
         * encounter id and patient id. It returns the raw response body as a string, or null after
         * any exception, including a null schedule.
         */
        public final String fetchQuestionnaire() {
            String response = null;
            try {
                AppLogger.log(TAG, "callGetTelemedQuestionnaireWebAPI method called.");
                Map<String, String> dataToPost = new HashMap<>();
                dataToPost.put("request_url", ServerConfig.getAppCentralUrl());
                dataToPost.put("uid", ServerConfig.getUserName());
                dataToPost.put("access_token", ServerConfig.getDeviceToken());
                // The encounter id is a long and the patient id an int; both are sent as decimal
                // strings.
                dataToPost.put("encId", Long.toString(schedule.getEncounterId()));
                dataToPost.put("patientId", Integer.toString(schedule.getPatientId()));

                HTTPRequestWrapper requestWrapper = RequestBuilder.buildTelemedQuestionnaireRequest(
                        dataToPost, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);
                response = RequestExecutor.getInstance().getResponse(String.class, requestWrapper, SolteVanQuesAndVitalsActivity.this);
            } catch (Exception e) {
                Log.e(TAG, "Error occur in callGetTelemedQuestionnaireWebAPI method.", e);
                AppLogger.logError(e, TAG, "Error occur in callGetTelemedQuestionnaireWebAPI method.");
            }
            return response;
        }

        /**
         * Posts the same parameters as fetchQuestionnaire but asks for a JSON response, which
         * RequestExecutor turns into the class passed in. It returns null after any exception.
         */
        public final TelemedVitalsDataResponse fetchVitals() {
            TelemedVitalsDataResponse response = null;
            try {
                AppLogger.log(TAG, "callGetTelemedVitalsDataWebAPI method called.");
                Map<String, String> dataToPost = new HashMap<>();
                dataToPost.put("request_url", ServerConfig.getAppCentralUrl());
                dataToPost.put("uid", ServerConfig.getUserName());
                dataToPost.put("access_token", ServerConfig.getDeviceToken());
                dataToPost.put("encId", Long.toString(schedule.getEncounterId()));
                dataToPost.put("patientId", Integer.toString(schedule.getPatientId()));

                HTTPRequestWrapper requestWrapper = RequestBuilder.buildTelemedVitalsRequest(
                        dataToPost, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
                response = RequestExecutor.getInstance().getResponse(TelemedVitalsDataResponse.class, requestWrapper, SolteVanQuesAndVitalsActivity.this);
            } catch (Exception ie) {
                Log.e(TAG, "Error occur in callGetTelemedVitalsDataWebAPI method.", ie);
                AppLogger.logError(ie, TAG, "Error occur in callGetTelemedVitalsDataWebAPI method.");
            }
            return response;
        }
    }

    /**
     * Collects the docName of each info entry, but only the first name found is used as a key into
     * the response object. For example, info [{docName:"A"},{docName:"B"}] with response
     * {"A":["<p>1</p>","<p>2</p>"]} yields two HTML pages, and "B" is ignored.
     */
    public ArrayList<String> parseQuestionnaire(JSONArray questionnaireInfoArray,
                                                JSONObject questionnaireResponseObject) {
        ArrayList<String> questionnaires = new ArrayList<>();
        // Null inputs, entries without docName, or a first key absent from the response all give
        // an empty list.
        if (null != questionnaireInfoArray && null != questionnaireResponseObject) {
            try {
                List<String> docNames = new ArrayList<>(questionnaireInfoArray.length());
                JSONObject questionnaireObject;
                for (int index = 0, size = questionnaireInfoArray.length(); index < size; index++) {
                    questionnaireObject = questionnaireInfoArray.getJSONObject(index);
                    if (questionnaireObject.has("docName")) {
                        docNames.add(questionnaireObject.getString("docName"));
                    }
                }
                if (!AppUtils.isCollectionEmpty(docNames)) {
                    String key = docNames.get(0);
                    if (questionnaireResponseObject.has(key)) {
                        JSONArray questionnaireArray = questionnaireResponseObject.getJSONArray(key);
                        for (int index = 0, size = questionnaireArray.length(); index < size; index++) {
                            questionnaires.add(questionnaireArray.getString(index));
                        }
                    }
                }
            } catch (RuntimeException | JSONException e) {
                AppLogger.logError(e, TAG, "Error occur in parseQuestionnaireResponse method.");
                Log.e(TAG, "Error occur in parseQuestionnaireResponse method.", e);
            }
        }
        return questionnaires;
    }

    /**
     * Shows one page per HTML string, inflating a fresh WebView layout each time a page is
     * instantiated.
     */
    public class QuestionnairePagerAdapter extends PagerAdapter {

        public final List<String> questionnaires;

        public QuestionnairePagerAdapter(List<String> questionnaires) {
            this.questionnaires = questionnaires;
        }

        @Override
        public int getCount() {
            return questionnaires.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            // Inflated with attach false because it is added to the container explicitly, then
            // returned as the page key. isViewFromObject matches pages by identity.
            View view =
                    inflater.inflate(R.layout.view_pager_item_tv_ques_info, container, false);

            loadQuestionnaireHtml((WebView) view.findViewById(R.id.wvShowQuestionnaire),
                    questionnaires.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // Undoes the addView from instantiateItem when the pager discards a page.
            container.removeView((View) object);
        }


        @SuppressLint("SetJavaScriptEnabled")
        public final void loadQuestionnaireHtml(WebView webView, String questionnaireHtml) {
            WebSettings settings = webView.getSettings();
            settings.setBuiltInZoomControls(true);
            settings.setJavaScriptEnabled(true);
            // Applied after JavaScript is enabled, so AppUtils.secureWebSettings has the last word
            // on the settings.
            AppUtils.secureWebSettings(settings);
            // Renders the string itself as UTF-8 HTML, with no base URL or history URL.
            webView.loadDataWithBaseURL(null, questionnaireHtml, "text/html; charset=utf-8", "UTF-8", null);
            webView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Keys are lowercased names, with null names becoming "", and empty values become "N/A". For
     * example, ("Pulse Rate","72") maps to "pulse rate"→"72" and ("Weight","") maps to
     * "weight"→"N/A". When two entries share a name, the later one wins.
     */
    public Map<String, String> mapVitals(List<VitalData> vitalsData) {

        Map<String, String> vitalsMap = new HashMap<>();

        if (!AppUtils.isCollectionEmpty(vitalsData)) {

            for (VitalData vitalData : vitalsData) {
                vitalsMap.put(AppUtils.defaultIfEmpty(vitalData.getName(), "").toLowerCase(),
                        valueOrNotAvailable(vitalData.getValue()));
            }
        }

        return vitalsMap;
    }

    /**
     * A null or empty value becomes "N/A"; anything else is returned as it is.
     */
    public String valueOrNotAvailable(String value) {
        return AppUtils.defaultIfEmpty(value, "").isEmpty() ? "N/A" : AppUtils.defaultIfEmpty(value, "");
    }

}
