package app.h2h;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.core.AppLogger;
import app.core.BaseFragment;
import app.core.ClearableDatePickerDialog;
import app.core.OnClearListener;
import app.ui.widgets.LoadMoreScrollListener;
import app.ui.widgets.OnLoadMoreListener;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.R;
import com.cynelix.emobile.h2h.H2HCallDetailsActivity;
import com.cynelix.emobile.pojo.h2h.CallLogs;
import com.cynelix.emobile.pojo.h2h.H2HCallLogs;
import com.cynelix.emobile.pojo.h2h.H2HCallLogsResponse;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.view.CustomListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Create a CallLogFragment object that loads
 * H2H Call Log details from the server
 */
public class CallLogFragment extends BaseFragment implements TaskCallback, AdapterView.OnItemClickListener, OnLoadMoreListener, View.OnClickListener, DatePickerDialog.OnDateSetListener, OnClearListener {

    /**
     * Logging Tag - used by AppLogger class for identification
     */
    private static final String TAG = CallLogFragment.class.getSimpleName();

    /**
     * LayoutInflater object to inflate XML resources to views
     */
    private LayoutInflater inflater = null;

    /**
     * List of call logs
     */
    private List<CallLogs> callLogs = null;

    /**
     * List view UI to display all
     * the call details
     */
    private CustomListView listView = null;

    /**
     * CallLogs adapter that populates a list
     * view with call details
     */
    private CallLogAdapter adapter = null;

    /**
     * Getting today's date
     */
    private Calendar calendar = Calendar.getInstance( );

    /**
     * pagination offset value if there is more
     * call logs other than one page.
     */
    private int offset = 0;

    /**
     * date target variable that refers to which date
     * textview is going to be update.
     */
    private int dateTarget = 0;

    /**
     * footer view showing a progress bar view
     */
    private View footerView = null;

    /**
     * animation object use to animate the show
     * of search optional popup
     */
    private Animation showAnimation;

    /**
     * animation object use to animate the hide
     * of search optional popup
     */
    private Animation hideAnimation;

    /**
     * an image button that starts the
     * date range search
     */
    private ImageButton searchButton;

    /**
     * an image button that shows or hides
     * the search options popup
     */
    private ImageButton rightButton;

    /**
     * a toggle button to enable disable
     * to selection of end date
     */
    private ToggleButton dateRangeToggle;

    /**
     * a text view to displays startDate to be used
     * in date range option
     */
    private TextView startDateView;

    /**
     * a text view to display endDate to be used
     * in date range option
     */
    private TextView endDateView;

    /**
     * a text view to display result in the form
     * of date range
     */
    private TextView resultRangeView;

    /**
     * Layout contains toggle button option for
     * date range
     */
    private LinearLayout searchOptionsLayout;

    /**
     * Result bar showing the searched
     * date range
     */
    private RelativeLayout resultBarLayout;

    /**
     * start date to be used by date range
     * search
     */
    private String startDate;

    /**
     * end date to be used by date range
     * search.
     */
    private String endDate;

    /**
     * flag to check if the list view can load more
     */
    private boolean isLoadingMore = false;

    /**
     * Set from each server response and read by onPageLoaded to decide whether another page may be
     * requested.
     */
    private boolean hasMoreRecords = false;

    /**
     * Tracks whether the search options panel is open; toggleDateRangePopup flips it and
     * editSearch resets it to false before reopening.
     */
    private boolean isPopupVisible = false;

    /**
     * Number of load-more responses still to arrive for a search that has since been reset;
     * they are skipped when they come back.
     */
    private int staleResponses = 0;

    public LoadMoreScrollListener scrollListener;

    private static String getLogTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.log(TAG, "onCreateView method called.");
        //Inflates Layout
        View view = inflater.inflate(R.layout.fragment_h2h_call_logs, container, false);
        this.inflater = inflater;
        //Initialize variables
        callLogs = new ArrayList<>();
        listView = view.findViewById(R.id.lvCallLogs);
        adapter = new CallLogAdapter();
        //Initialize loading view
        footerView = this.inflater.inflate(R.layout.loading_view, null);
        //Event handling
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(scrollListener = new LoadMoreScrollListener(this));

        //Sets adapter to list view
        final View blankFooter = new View(getActivity());
        listView.addFooterView(blankFooter);
        listView.setAdapter(adapter);
        listView.removeFooterView(blankFooter);

        bindViews( view );

        // The first load has no date range, so startDate and endDate are still null in the
        // request.
        loadCallLogs(true);
        return view;
    }

    /**
     * Drops every view and data reference; the handlers below null-check most fields because
     * callbacks can still arrive after this runs.
     */
    @Override
    public void onDetach() {
        inflater = null;
        callLogs = null;
        listView = null;
        adapter = null;
        calendar = null;
        footerView = null;
        showAnimation= null;
        hideAnimation= null;
        searchButton= null;
        rightButton= null;
        dateRangeToggle= null;
        startDateView= null;
        endDateView= null;
        resultRangeView= null;
        searchOptionsLayout= null;
        resultBarLayout= null;
        startDate= null;
        endDate= null;

        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            AppLogger.log(TAG, "onItemClick method called.");
            //Gets the selected call detail
            CallLogs selectedCallLog = (CallLogs) adapterView.getAdapter().getItem(position);
            //Starts call details screen
            Intent callDetailIntent = new Intent(getActivity(), H2HCallDetailsActivity.class);
            callDetailIntent.putExtra("selected_call_detail", selectedCallLog);
            startActivity(callDetailIntent);
        } catch (Exception ex) {
            Log.e(TAG, "Error occur in onItemClick method.", ex);
            AppLogger.logError(ex, TAG, "Error occur in onItemClick method.");
        }
    }

    /**
     * isLoadingMore is the gate for paging: it is cleared at once so repeated scroll callbacks
     * cannot send a second request for the same page. onPageLoaded, or a failed load-more, turns
     * it back on.
     */
    @Override
    public void onLoadMore() {
        //Adds a loading view at end of list
        if (isLoadingMore) {
            isLoadingMore = false;
            hasMoreRecords = false;

            // The footer shows the loading view at the end of the list while the next page is
            // fetched; onPageLoaded, a failure or resetSearch removes it.
            if( listView != null && footerView != null ) {
                listView.addFooterView(footerView);    
            }
            
            loadCallLogs( false );
        }
    }

    /**
     * Called after each successful page. The offset step of 15 must match the page size sent in
     * loadCallLogs: first request start=0, then 15, then 30. When the server reports no more
     * records, paging stays off.
     */
    public void onPageLoaded(int listSize ) {
        if( hasMoreRecords ) {
            offset = offset + 15;
            //Enable onLoadMore call
            isLoadingMore = true;    
        } else {
            //Disable onLoadMore call
            isLoadingMore = false;
        }

        if( listView != null && footerView != null ) {
            listView.removeFooterView(footerView);    
        }
    }

    /**
     * Load all Datas from Current
     * Page
     *
     */
    private void loadCallLogs(final boolean showProgressDialog) {
        try {
            AppLogger.log(TAG, "callGetH2HCallInitDetailsWebService method called.");
            // A blocking progress dialog is shown only for the first load and for new searches;
            // load-more shows the list footer instead.
            Dialog progressDialog = null;
            //Show progress dialog
            if(showProgressDialog) {
                progressDialog = DialogUtils.createLoadingDialog(getActivity(), null);
            }

            //Building request object
            HTTPRequestWrapper httpRequestObj = buildRequest( ServerConfig.getSessionKey(), ServerConfig.getUserName(), ServerConfig.getDeviceToken(), offset, 15, startDate, endDate );
            //Request to web service
            final RequestTask asyncTask = new RequestTask(getActivity(), this, progressDialog, httpRequestObj);
            asyncTask.execute(H2HCallLogsResponse.class);
        } catch (Exception ex) {
            Log.e(TAG, "Error occur in callGetH2HCallInitDetailsWebService method.", ex);
            AppLogger.logError(ex, TAG, "Error occur in callGetH2HCallInitDetailsWebService method.");
        }
    }

    /**
     * A failed load-more drops its footer; the page is requested again after the list is scrolled
     * away and back.
     */
    private void dropLoadMoreFooter() {
        if (listView != null && footerView != null && listView.removeFooterView(footerView)) {
            isLoadingMore = true;
            scrollListener.pageFailed = true;
        }
    }

    /**
     * Generates a http request object using the given parmeters
     */
    public HTTPRequestWrapper buildRequest(final String sessionKey, final String userName, final String deviceToken, final int offset, final int pageSize, final String startDate, final String endDate) {
        // start is the record offset and max the page size; startDate and endDate are null until a
        // date search has been run.
        final HTTPRequestWrapper httpRequestObj = new HTTPRequestWrapper(
                sessionKey,
                HTTPRequestWrapper.RequestType.POST,
                HTTPRequestWrapper.ResponseType.JSON);
        httpRequestObj.addParam("uid", userName);
        httpRequestObj.addParam("action", "getH2HCallLogs");
        httpRequestObj.addParam("access_token", deviceToken);
        httpRequestObj.addParam("start", offset);
        httpRequestObj.addParam("max", pageSize);
        httpRequestObj.addParam("startDate", startDate);
        httpRequestObj.addParam("endDate", endDate);
        return httpRequestObj;
    }

    @Override
    public void onResult( final Object responseObj) {
        try {
            AppLogger.log(TAG, "onSuccess method called.");
            if (staleResponses > 0) {
                staleResponses--;
                return;
            }
            final H2HCallLogsResponse response = (H2HCallLogsResponse) responseObj;
            if (!"success".equalsIgnoreCase(response.getStatus())) {
                dropLoadMoreFooter();
            }
            handleResponse(response);
        } catch (Exception ex) {
            Log.e(TAG, "Error occur in onSuccess method.", ex);
            AppLogger.logError(ex, TAG, "Error occur in onSuccess method.");
        }
    }

    @Override
    public void onError2( String response_message ) {
        try {
            AppLogger.log(TAG, "onFailure method called.");
            if (staleResponses > 0) {
                staleResponses--;
                return;
            }
            dropLoadMoreFooter();
            final String errorMessage;
            //Handles failure  if there is an error message present or not
            if (response_message == null) {
                errorMessage = getString(R.string.failed_to_fetch_h2h_call_logs);
            } else {
                errorMessage = response_message;
            }
            //Displays error message encountered while fetching call logs
            Toast.makeText(getActivity(),errorMessage,Toast.LENGTH_LONG).show();
            //Logs the failure
            AppLogger.log(TAG, "Error occur while fetching H2H call logs.");
            Log.e(TAG, "Error occur while fetching H2H call logs.");
        } catch (Exception ex) {
            Log.e(TAG, "Error occur in onFailure method.", ex);
            AppLogger.logError(ex, TAG, "Error occur in onFailure method.");
        }
    }

    /**
     * handles the response received from the web service call
     *
     * @param response
     */
    private void handleResponse( final H2HCallLogsResponse response) {
        try {
            AppLogger.log(TAG, "handleGetH2HCallLogResponse method called.");
            //checking whether the response received from the server is success as defined
            if ("success".equalsIgnoreCase(response.getStatus())) {
                final H2HCallLogs callLogsResponse = response.getResponse();

                // Recreated here because onDetach sets the list to null.
                if( callLogs == null ) {
                    callLogs = new ArrayList<CallLogs>();
                }
                //Populates the list view with received call logs if found
                callLogs.addAll(callLogsResponse.getCallLogRecords());
                refreshAdapter();
                // Must be set before onPageLoaded, which reads it to decide whether to advance the
                // offset.
                hasMoreRecords = callLogsResponse.isHasMoreRecords();

                onPageLoaded( callLogsResponse.getCallLogRecords().size() );

                //Set no records UI text view
                ( ( TextView ) getActivity().findViewById(android.R.id.empty)).setText("");
            }
            //Displays error message if response is failure
            else if (!TextUtils.isEmpty(response.getMessage())) {
                ( ( TextView ) getActivity().findViewById(android.R.id.empty)).setText(response.getMessage());
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error occur in handleGetH2HCallLogResponse method.", ex);
            AppLogger.logError(ex, TAG, "Error occur in handleGetH2HCallLogResponse method.");
        }
    }

    /**
     * Refreshes the list view
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Object for call log adapter that holds
     * all call related UI information
     */
    public class CallLogAdapter extends BaseAdapter {

        /**
         * {@inheritDoc}
         */
        @Override
        public int getCount() {
            return callLogs != null ? callLogs.size() : 0;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object getItem(int position) {
            // Unlike getCount this has no null check; the list only asks for positions below
            // getCount.
            return callLogs.get(position);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so onItemClick resolves the row by position, not by id.
            return 0;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder viewHolder;
                // first check to see if the view is null. if so, we have to inflate it.
                // to inflate it basically means to render, or show, the view.
                if (convertView == null) {
                    convertView = getInflater().inflate(R.layout.list_item_h2h_call_logs, null);

                    //Initialize view holder
                    viewHolder = new ViewHolder();
                    viewHolder.nameView = (TextView) convertView.findViewById(R.id.tvPatientName);
                    viewHolder.timeView = (TextView) convertView.findViewById(R.id.tvCallTimestamp);
                    viewHolder.iconView = (ImageView) convertView.findViewById(R.id.ivCallType);

                    // The holder is stored on the row so recycled rows skip the findViewById
                    // lookups.
                    convertView.setTag(viewHolder);
                }
                //Getting view holder
                viewHolder = (ViewHolder) convertView.getTag();

                //Getting call info
                final CallLogs callInfo = callLogs.get(position);

                //Setting name value
                viewHolder.nameView.setText(AppUtils.trimSafe(callInfo.getPatientName()));

                //Setting call icon
                viewHolder.iconView.setImageResource(1 == callInfo.getCallType() ? R.drawable.ic_call_type_audio : R.drawable.ic_call_type_video );

                // Shown when the call has no timestamp.
                String time = "-";
                if(!TextUtils.isEmpty(callInfo.getCallTsUTC())) {
                    Date callTsUTC = DateHelper.getInstance().parseDate(callInfo.getCallTsUTC(), DateHelper.ECWDATEFORMATS.FORMAT_9);

                    // Today shows the time, yesterday shows the localized word, older calls show
                    // the date. Adding 86400000 ms (24 × 60 × 60 × 1000) moves a call from 23:00
                    // yesterday to 23:00 today, so it tests as yesterday.
                    if(DateUtils.isToday(callTsUTC.getTime( ))) {
                        time = callInfo.getCallTsUTCTime();
                    } else if(DateUtils.isToday(callTsUTC.getTime( ) + 86400000L)) {
                        time = getString( R.string.yesterday );
                    } else {
                        time = callInfo.getCallTsUTCDate( );
                    }
                }

                //Setting text view with date
                viewHolder.timeView.setText(time);

            } catch (Exception ex) {
                Log.e(getLogTag(), "Error occur in CallLogsAdapter$getView method.", ex);
                AppLogger.logError(ex, getLogTag(), "Error occur in CallLogsAdapter$getView method.");
            }
            return convertView;
        }

        /**
         * Class that holds the various views
         * of the call log list item
         */
        public class ViewHolder {
            //Name of the patient
            private TextView nameView;
            //The time received for the call
            private TextView timeView;
            //The call icon - video or audio
            private ImageView iconView;
        }
    }

    /**
     * Getting LayoutInflator
     * from the activity
     *
     * @return inflater object
     */
    private LayoutInflater getInflater(){
        return inflater;
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // rightBtn is found in the activity, so its clicks also reach this fragment.
                case R.id.rightBtn:
                    toggleDateRangePopup( );
                    break;
                case R.id.editSearchDeta:
                    editSearch();
                    break;
                case R.id.searchBtn:
                    searchByDateRange();
                    break;
                case R.id.toggleDateRange:
                    updateDateRangeVisibility();
                    break;
                case R.id.calendarDateStart:
                    // 100 and 200 mark which text view the picker writes to; onDateSet and onClear
                    // both read dateTarget, so it must be set before the picker opens.
                    dateTarget = 100;
                    openStartDatePicker();
                    break;
                case R.id.calendarDateEnd:
                    dateTarget = 200;
                    openEndDatePicker();
                    break;
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error occur in onClick method.", ex);
            AppLogger.logError(ex, TAG, "Error occur in onClick method.");
        }
    }

    /**
     * Updates the ui components
     *
     * @param view
     */
    private void bindViews(View view) {
        // Starts closed to match the GONE panel set below.
        isPopupVisible = false;
        //Getting Ui references
        rightButton = getActivity().findViewById(R.id.rightBtn);
        searchOptionsLayout = view.findViewById(R.id.viewSearchOptForCallLogs);
        resultBarLayout = view.findViewById(R.id.viewSearchResultBarTop);
        resultRangeView = view.findViewById(R.id.searchResultRange);
        dateRangeToggle = view.findViewById(R.id.toggleDateRange);
        startDateView = view.findViewById(R.id.calendarDateStart);
        endDateView = view.findViewById(R.id.calendarDateEnd);
        searchButton = view.findViewById(R.id.searchBtn);

        //Setting visibilities
        searchOptionsLayout.setVisibility(View.GONE);
        resultBarLayout.setVisibility(View.GONE);

        //Animations
        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_show);
        hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);

        //Button handlers
        rightButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        dateRangeToggle.setOnClickListener(this);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        view.findViewById(R.id.editSearchDeta).setOnClickListener(this);

    }

    private void toggleDateRangePopup( ) {
        try {
            // Brings the end-date field in line with the toggle before the panel is shown or
            // hidden.
            updateDateRangeVisibility();
            if(!isPopupVisible) {
                isPopupVisible = true;
                //Toggle options panel
                if (searchOptionsLayout != null) {
                    searchOptionsLayout.setVisibility(View.VISIBLE);
                    searchOptionsLayout.startAnimation(showAnimation);
                }
            } else {
                isPopupVisible = false;
                //Hide options panel
                if (searchOptionsLayout != null) {
                    // The hide animation starts before the view is set GONE.
                    searchOptionsLayout.startAnimation(hideAnimation);
                    searchOptionsLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error occur in showHideDateRangePopup method.", ex);
            AppLogger.logError(ex, TAG, "Error occur in showHideDateRangePopup method.");
        }
    }

    /**
     * This function shows the datepicker popup and gets the
     * selected date
     */
    private void openEndDatePicker() {
        try {
            if (!TextUtils.isEmpty(endDateView.getText())) {
                //Sets selected date from text view
                calendar.setTime(DateHelper.getInstance().parseDate(endDateView.getText().toString(), DateHelper.ECWDATEFORMATS.FORMAT_1));
                showDatePicker(calendar.getTime());
            } else {
                //If user has not selected any date, show today's date as default
                final Date date = new Date();
                showDatePicker(date);
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error occur in setSelectedDateInEndDateTVFromDP method.", ex);
            AppLogger.logError(ex, TAG, "Error occur in setSelectedDateInEndDateTVFromDP method.");
        }
    }

    /**
     * Opens the popup of date picker,
     * starting from the selected date
     */
    private void openStartDatePicker() {
        try {
            if (!TextUtils.isEmpty(startDateView.getText())) {
                //Sets the selected date from text view
                calendar.setTime(DateHelper.getInstance().parseDate(startDateView.getText().toString(), DateHelper.ECWDATEFORMATS.FORMAT_1));
                showDatePicker(calendar.getTime());
            } else {
                //If user has not selected any date, show today's date as default
                final Date date = new Date();
                showDatePicker(date);
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error occur in setSelectedDateInStartDateTVFromDP method.", ex);
            AppLogger.logError(ex, TAG, "Error occur in setSelectedDateInStartDateTVFromDP method.");
        }
    }

    /**
     * Updates the visibility of the end date
     */
    private void updateDateRangeVisibility() {
        try {
            // Checked means single-date mode: the end date is hidden, and resolveEndDate then uses
            // the start date.
            if (dateRangeToggle != null && dateRangeToggle.isChecked()) {
                //Setting visibility to gone
                endDateView.setVisibility(View.GONE);
            } else if (dateRangeToggle != null && !dateRangeToggle.isChecked()) {
                //Setting visibility to visible
                endDateView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error occur in checkToggleButtonDateRange method.", ex);
            AppLogger.logError(ex, TAG, "Error occur in checkToggleButtonDateRange method.");
        }
    }

    /**
     * Shows date picker
     */
    public void showDatePicker(Date calendar) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(calendar);
        //Create date piker
        final DatePickerDialog datePicker = new ClearableDatePickerDialog( cal, getActivity(), this , this);
        datePicker.show();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int yr, int mon, int day) {
        setPickedDate(yr, mon, day);
    }

    @Override
    public void onClear() {
        switch( dateTarget ) {
            case 100:
                if(startDateView != null) {
                    startDateView.setText("");
                }
                break;
            case 200:
                if(endDateView != null) {
                    endDateView.setText("");
                }
                break;
        }
    }

    /**
     * mon is zero-based as DatePicker reports it, which matches what Calendar.set expects.
     */
    private void setPickedDate( final int yr, final int mon, final int day) {
        // get the date selected by the user
        final Calendar selectedcal = Calendar.getInstance();
        selectedcal.set( yr, mon, day);

        final String date = DateHelper.getInstance().formatDate(selectedcal.getTime(), DateHelper.ECWDATEFORMATS.FORMAT_1);
        switch( dateTarget ) {
            case 100:
                if(startDateView != null) {
                    startDateView.setText(date);
                }
                break;
            case 200:
                if(endDateView != null) {
                    endDateView.setText(date);
                }
                break;
        }
    }

    /**
     * Show date range option by
     * showing start date and if
     * there is end date as well
     * shows the end date
     */
    private void searchByDateRange( ) {
        try {
            //Checking if start date is empty
            if(TextUtils.isEmpty( startDateView.getText( ) )) {
                Toast.makeText( getActivity(), R.string.please_select_start_date, Toast.LENGTH_SHORT).show( );
                return;
            }

            // Must be assigned before resolveEndDate, whose last fallback returns this field.
            startDate = startDateView.getText( ).toString( );
            endDate = resolveEndDate(endDateView.getText( ).toString( ));

            //Reset call log records
            resetSearch();

            //Hide right button
            if (rightButton != null) {
                rightButton.setVisibility(View.GONE);
            }
            //Hide layout
            if (searchOptionsLayout != null) {
                searchOptionsLayout.startAnimation(hideAnimation);
                searchOptionsLayout.setVisibility(View.GONE);
            }

            // An invalid range sends no request and leaves the list empty with a message. The
            // result bar below is shown either way.
            if(AppUtils.isSameOrAfterDay(DateHelper.getInstance( ).parseDate(startDate, DateHelper.ECWDATEFORMATS.FORMAT_1), DateHelper.getInstance( ).parseDate(endDate, DateHelper.ECWDATEFORMATS.FORMAT_1))) {
                loadCallLogs( true );
            } else {
                //Set no records UI text view
                ( ( TextView ) getActivity().findViewById(android.R.id.empty)).setText(R.string.please_enter_valid_date_range);
            }

            //Show search result bar
            showDateRange(startDate, endDate);
        } catch ( Exception ex) {
            Log.e(TAG, "Error occur in searchRecordWithDateRange method.", ex);
            AppLogger.logError(ex, TAG, "Error occur in searchRecordWithDateRange method.");
        }
    }

    /**
     * Shows end date from either
     * end date ti or same as start
     * date if end date is not selected
     */
    private String resolveEndDate(final String endDate) {

        //If end date text view is displayed and endDate is set.
        if (endDateView != null && endDateView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(endDate)) {
            return endDate;
        }

        //If end date text view is hidden set end date to start date
        if (endDateView != null && endDateView.getVisibility() == View.GONE) {
            return startDateView.getText().toString();
        }

        return startDate;
    }

    /**
     * Displays date range
     */
    private void showDateRange(final String startDate, final String endDate) {
        //Set start date and end date in result bar
        if (resultRangeView != null) {
            // For a single-day search both dates are the same, for example "start to start".
            resultRangeView.setText(startDate + " to " + endDate);
        }

        if (resultBarLayout != null) {
            //Display result bar
            resultBarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reopens the search options and hides the result bar
     */
    private void editSearch() {
        try {
            // Reset to false first so the simulated click below always opens the panel rather than
            // closing it.
            isPopupVisible = false;
            if (rightButton != null) {
                //Show right button
                rightButton.setVisibility(View.VISIBLE);
                //simulates search option visibility
                rightButton.performClick();
            }
            if (resultBarLayout != null) {
                resultBarLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error occur in editSearchData method.", ex);
            AppLogger.logError(ex, TAG, "Error occur in editSearchData method.");
        }
    }

    /**
     * Resets search
     */
    private void resetSearch( ) {
        //Resets the result set
        offset = 0;
        // Paging stays off until the first page of the new search arrives.
        isLoadingMore = false;
        scrollListener.pageFailed = false;
        if(! AppUtils.isNullOrEmpty((Collection) callLogs)) {
            callLogs.clear();
        }
        // Removes a loading footer left by an interrupted load-more; its response is skipped.
        if( listView != null && footerView != null && listView.removeFooterView(footerView) ) {
            staleResponses++;
        }
        //Refresh list
        refreshAdapter();
    }
}
