/*
 * Shows administration log entries fetched from the server in pages of 50 for a date range,
 * grouped under one header row per date. onCreate sets a default range and requests the first
 * page. onResult adds each page to logs, rebuilds rows from the whole list, and onPageFetched
 * moves the offset forward when a full page arrived. Scrolling calls onLoadMore, which asks for
 * the next page only while hasMore is set. The search panel fills start and optional end dates
 * through a clearable date picker, with dateField recording which field the picker writes to, and
 * onSearch resets paging and refetches.
 */
package com.cynelix.emobile.module.setting;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.core.AppLogger;
import app.core.ClearableDatePickerDialog;
import app.core.OnClearListener;
import app.ui.widgets.LoadMoreScrollListener;
import app.ui.widgets.OnLoadMoreListener;
import app.ui.widgets.SectionRow;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;
import app.util.ViewFactory;

import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.administration.AdminLog;
import com.cynelix.emobile.pojo.administration.AdminLogsResponse;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.ListRowType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is to show View Administration Logs
 */
public class SettingsAdministrationViewLogs extends ParentActivity  implements View.OnClickListener, OnLoadMoreListener, TaskCallback, DatePickerDialog.OnDateSetListener, OnClearListener{

	public ListView listView;
	/**
	 * True only after a page came back with at least 50 entries. onLoadMore clears it before
	 * sending, so repeated scroll events cannot request the same page twice.
	 */
	public boolean hasMore;
	/**
	 * Loading row added under the list during load-more fetches. It is removed when a page arrives
	 * or the status is not success.
	 */
	public View footerView;
	/**
	 * Holds entries from every page fetched so far for the current range. Each result regroups
	 * this whole list, not just the new page.
	 */
	public List<AdminLog> logs;
	public String startDate;
	public String endDate;

	/**
	 * Offset sent as the "start" parameter, moved forward by 50 for each full page.
	 */
	public int start = 0;

	public LayoutInflater inflater;
	public LogAdapter adapter;
	/**
	 * Flat list of header and entry rows that LogAdapter reads. It is rebuilt completely on every
	 * successful result.
	 */
	public List<ViewFactory> rows;
	
	public TextView startDateView , endDateView;
	/**
	 * 1 means the picker fills the start field, 2 the end field, and 0 means none yet.
	 * onDatePicked and onClear read it to pick their target.
	 */
	public int dateField = 0 ;
	public Calendar calendar;
	public ToggleButton dateRangeToggle;
	
	public boolean searchOptionsVisible;
	public ImageView searchIcon;
	public LinearLayout searchOptionsLayout;
	public RelativeLayout searchResultLayout;
	public TextView searchResultRange;
	public Animation showAnimation;
	public Animation hideAnimation;
	
	public static final String TAG = SettingsAdministrationViewLogs.class.getSimpleName();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_view_logs);
		listView = (ListView) findViewById(R.id.settingLogsListView);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View customViewSherlock = inflater.inflate(R.layout.custom_actionbar_leftright_icon_only, null);
		customViewSherlock.findViewById(R.id.leftLayout).setVisibility(View.GONE); 
		((TextView)customViewSherlock.findViewById(R.id.sherlockTitleDetail)).setText(R.string.administration_title);
		customViewSherlock.findViewById(R.id.leftDivider12).setVisibility(View.VISIBLE);
		
		
		searchIcon = (ImageView)customViewSherlock.findViewById(R.id.rightIcnOnly); 
		searchIcon.setVisibility(View.VISIBLE);
		searchIcon.setBackgroundResource(R.drawable.search_white);
		searchIcon.setOnClickListener(this);
		AppUtils.setCustomDetailActionBar(customViewSherlock, this);
		
		//INIT DATE
		calendar  = Calendar.getInstance();
		// The default range runs from the first day of the current month one year back to the last
		// day of the current month this year, about thirteen months.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DATE));
		cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
		startDate = DateHelper.getInstance().formatDate(cal.getTime(), DateHelper.ECWDATEFORMATS.FORMAT_1);
		// The year is moved forward before the last day is read, so the day count is this
		// year's.
		cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
		cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
		endDate = DateHelper.getInstance().formatDate(cal.getTime(), DateHelper.ECWDATEFORMATS.FORMAT_1);	
		logs = new ArrayList<AdminLog>();
		rows = new ArrayList<ViewFactory>();
		adapter = new LogAdapter();
		footerView = inflater.inflate(R.layout.loading_view, null);
		// On older platform versions a ListView only accepts footers if one was present when the
		// adapter was set. This throwaway footer lets footerView be added and removed later.
		View emptyFooterView = new View(getApplicationContext());
		listView.addFooterView(emptyFooterView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		listView.removeFooterView(emptyFooterView);
		
		// The first load shows a blocking loading dialog. Later pages use the footer row instead.
		fetchLogs(start, true, startDate, endDate);
		
		
        initViews();
	}
	
	/**
	 * Binds the search panel, hides both the panel and the range banner at start, and routes their
	 * clicks to onClick.
	 */
	public final void initViews(){
		startDateView = (TextView)findViewById(R.id.calendarDateStart);
		endDateView = (TextView)findViewById(R.id.calendarDateEnd);
		dateRangeToggle = (ToggleButton)findViewById(R.id.toggleDateRange);
		
		startDateView.setOnClickListener(this);
		endDateView.setOnClickListener(this);
        searchOptionsVisible=false;
        searchOptionsLayout = (LinearLayout)findViewById(R.id.openSearchOptFor);
        searchResultLayout = (RelativeLayout)findViewById(R.id.searchResultTop);
        searchResultRange = (TextView)findViewById(R.id.searchResultRange);
        searchResultLayout.setVisibility(View.GONE);;
        searchOptionsLayout.setVisibility(View.GONE);
        showAnimation = AnimationUtils.loadAnimation(this,R.anim.popup_show);
        hideAnimation = AnimationUtils.loadAnimation(this,R.anim.popup_hide);
        
        findViewById(R.id.searchBtn).setOnClickListener(this);
        dateRangeToggle.setOnClickListener(this);
        findViewById(R.id.editSearchDeta).setOnClickListener(this);
        
	}
	
    /**
     * A start date is required, while the end date may be hidden or blank. The list is reset
     * before the new range is checked, so old entries never stay under a new banner.
     */
    public final void onSearch() {

		if("".equals (startDateView.getText().toString())){
			Toast.makeText(this, R.string.please_select_start_date, Toast.LENGTH_SHORT).show();
			return ;
		}		
		
		startDate = startDateView.getText().toString();
		endDate = resolveEndDate(endDateView.getText().toString());
		resetList();
		searchIcon.setVisibility(View.GONE);
		searchOptionsLayout.startAnimation(hideAnimation);
		searchOptionsLayout.setVisibility(View.GONE);
		
		// The new range is fetched only when AppUtils.isSameOrAfterDay accepts the parsed start
		// and end. Otherwise the empty-list text shows an invalid range message, and the banner
		// below still shows the range entered.
		if(AppUtils.isSameOrAfterDay(DateHelper.getInstance().parseDate(startDate, DateHelper.ECWDATEFORMATS.FORMAT_1), 
				DateHelper.getInstance().parseDate(endDate, DateHelper.ECWDATEFORMATS.FORMAT_1)))
			fetchLogs(start, true, startDate, endDate);
		else {
			((TextView)findViewById(android.R.id.empty)).setText(R.string.please_enter_valid_date_range);
		}
		
		showRange(startDate, endDate);	
	}
	
	/**
	 * Clearing hasMore stops scroll events from fetching pages of the old range while the new
	 * request is pending.
	 */
	public final void resetList() {
		logs.clear();
		hasMore = false;
		// Paging restarts at 0 for searches, as in the first load in onCreate.
		start = 0;
		listView.removeFooterView(footerView);
		rows.clear();
		adapter.notifyDataSetChanged();
		
	}
	
    public final void showRange(String start, String end) {

		searchResultRange.setText(start + " to " + end);
		searchResultLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * dateField is set before the dialog opens so the pick lands in the end field. The picker
	 * starts at the field's current date, or today if the field is empty.
	 */
	public final void showEndDatePicker(){
    	dateField = 2;
    	String endDate = endDateView.getText().toString();
    	if(!endDate.isEmpty()){
    		calendar.setTime(DateHelper.getInstance().parseDate(endDateView.getText().toString(), DateHelper.ECWDATEFORMATS.FORMAT_1));
			showDatePicker( (calendar.getTime()));
    	}
    	else{
    		showDatePicker(new Date());
    	}
    }
    
    /**
     * Same as showEndDatePicker, but for the start field.
     */
    public final void showStartDatePicker(){
    	dateField = 1;
    	String startDate = startDateView.getText().toString();
    	if(!startDate.isEmpty()){
			calendar.setTime(DateHelper.getInstance().parseDate(startDateView.getText().toString(), DateHelper.ECWDATEFORMATS.FORMAT_1));
			showDatePicker( (calendar.getTime()));
    	}
    	else{
    		showDatePicker(new Date());
    	}
    }
    
    public final void showDatePicker(Date showDate){
        
    	// This local calendar shadows the field, so building the dialog leaves the field's value
    	// untouched.
    	Calendar calendar = java.util.Calendar.getInstance();
    	calendar.setTime(showDate);
    	 new ClearableDatePickerDialog(calendar, this, this,this).show();
        
    }
    /**
     * monthOfYear is zero-based like Calendar's month, so it passes straight through. The text
     * uses FORMAT_1, the same format onSearch parses back.
     */
    public final void onDatePicked(int year, int monthOfYear, int dayOfMonth){
    	 Calendar calendar = java.util.Calendar.getInstance();
    	 calendar.set(year, monthOfYear, dayOfMonth);
    	 String formatedDate = DateHelper.getInstance().formatDate(calendar.getTime(), DateHelper.ECWDATEFORMATS.FORMAT_1);
    	 switch (dateField) {
		case 1:		// start date
			startDateView.setText(formatedDate);
			break;
			
		case 2	:	// end date
			endDateView.setText(formatedDate);
			break;

		default:
			break;
		}
    	 
    }
	
	/**
	 * With 50 fetched, start goes from 0 to 50 and the next scroll asks for offset 50. With 37,
	 * paging stops. A last page of exactly 50 costs one more fetch that comes back short.
	 */
	public void onPageFetched(int fetched) {
		if (fetched >= 50) {
			start += 50;
			hasMore = true;
		} else {
			hasMore = false;
		}
		listView.removeFooterView(footerView);
	}

	@Override
	public void onError2(String message) {
		// A null message means the server status was not success, so a default text is shown.
		Toast.makeText(this, message == null ? "Fail to fetch Logs" : message, Toast.LENGTH_SHORT).show();
		AppLogger.log(TAG,"Fail to fetch Logs");
		Log.e(TAG,"Fail to fetch Logs");
	}

	/**
	 * The footer goes up before the fetch so the user sees loading at the end of the list.
	 */
	@Override
	public void onLoadMore() {
		if (hasMore) {
			hasMore = false;
			listView.addFooterView(footerView);
			fetchLogs(start, false, startDate, endDate);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object result) {
		try {
			AdminLogsResponse response = (AdminLogsResponse) result;
			if ("success".equalsIgnoreCase(response.getStatus())) {
				logs.addAll(response.getResponse());
				int fetched = response.getResponse().size();
				response.setResponse(logs);
				Map<Date, List<AdminLog>> sortedLogs = response.getGroupedByDate();
				rows.clear();
				for (Date date : sortedLogs.keySet()) {
					List<AdminLog> dayLogs = sortedLogs.get(date);
					if (!AppUtils.isNullOrEmpty(dayLogs)) {
						// The header text comes from the first entry of that date's group.
						rows.add(new SectionRow(dayLogs.get(0).getHeaderDate(), inflater));
						for (AdminLog log : dayLogs) {
							rows.add(new AdminLogRow(log, inflater));
						}
					}
				}
				if(AppUtils.isNullOrEmpty(rows)) {
					((TextView)findViewById(android.R.id.empty)).setText(R.string.no_logs_found);
				} else {
					((TextView)findViewById(android.R.id.empty)).setText("");
				}
				adapter.notifyDataSetChanged();
				// onPageFetched runs after the adapter is notified and gets only this page's
				// count, not the total.
				onPageFetched(fetched);
			} else {
				// hasMore is already false here, so paging stops after a failed status.
				listView.removeFooterView(footerView);
				onError2(null);
			}
		} catch(Exception e) {
			AppLogger.logException(e,TAG,"Error occured while fetching Admin View Logs!");
			Log.e(TAG, "Error occured while fetching Admin View Logs!", e);
		}
	}
	
	/** Fetch admin logs for the given date range*/
	public final void fetchLogs(int start, boolean showDialog, String startDate, String endDate) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("request_url", ServerConfig.getSessionKey());
		params.put("uid", ServerConfig.getUserName());
		params.put("access_token", ServerConfig.getDeviceToken());
		params.put("start", String.valueOf(start));
		// Must match the 50 that onPageFetched tests and adds. Changing one without the other
		// breaks paging.
		params.put("max", String.valueOf(50));
		params.put("start_date", startDate);
		params.put("end_date", endDate);

		HTTPRequestWrapper wrapper = RequestBuilder.buildAdminLogsRequest(params, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);

		Dialog dialog = null;
		// Without a dialog, RequestTask gets null and load-more fetches show only the footer row.
		if (showDialog) {
			dialog = DialogUtils.createLoadingDialog(this, null);
		}
		
		new RequestTask(this, this, dialog, wrapper).execute(AdminLogsResponse.class);
	}
	
	/**
	 * Serves rows to the list. The view type is the row's ListRowType ordinal, so recycled views
	 * are only handed to rows of the same kind, and getViewTypeCount covers every ordinal.
	 */
	public class LogAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int pos) {
			return rows.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			return rows.get(position).getLayoutId();
		}
		
		@Override
		public int getViewTypeCount() {
			return ListRowType.values().length;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			ViewFactory factory = rows.get(pos);
			view = factory.createView(view);
			return view;
		}
	}
	
	/**
	 * List row for one log entry. It reuses a recycled view's TextViews through the ViewHolder
	 * kept in the view's tag.
	 */
	public class AdminLogRow implements ViewFactory {

		public AdminLog log;
		public LayoutInflater inflater;
		
		public AdminLogRow(AdminLog log, LayoutInflater inflater) {
			this.log = log;
			this.inflater = inflater;
		}
		
		public class ViewHolder {
			public final TextView patientName;
			public final TextView time;
			public final TextView facility;
			public final TextView notes;
			
			public ViewHolder(TextView patientName, TextView time, TextView facility, TextView notes) {
				this.patientName = patientName;
				this.time = time;
				this.facility = facility;
				this.notes = notes;
			}
		}
		
		@Override
		public int getLayoutId() {
			return ListRowType.DATA_ROW.ordinal();
		}
		
		@Override
		public View createView(View view) {
			ViewHolder holder;
			if(view == null) {
				view = inflater.inflate(R.layout.list_item_settings_view_logs, null);
				holder = new ViewHolder((TextView)view.findViewById(R.id.patientName), (TextView)view.findViewById(R.id.time),
						(TextView)view.findViewById(R.id.facilityName), (TextView)view.findViewById(R.id.notes));
				view.setTag(holder);
			} else {
				holder = (ViewHolder)view.getTag();
			}
			holder.patientName.setText(log.getPatientName());
			holder.time.setText(log.getDisplayTime());
			holder.facility.setText(log.getFacilityName());
			holder.notes.setText(log.getNotes());
			return view;
		}
	} 

	/**
	 * When the end field is hidden by the range toggle, the start field's text is used, giving a
	 * one-day search. When it is visible but blank, startDate is used. onSearch has just set that
	 * from the same text, so both cases give the same single day.
	 */
	public final String resolveEndDate(String endDate){
		String resolvedEndDate = endDate;
		
		if(endDateView.getVisibility() != View.VISIBLE || ("".equals (endDate))){
			if(endDateView.getVisibility() == View.GONE){
				resolvedEndDate = startDateView.getText().toString();
			}
			else{
				resolvedEndDate = startDate;
			}
		}
		return resolvedEndDate;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calendarDateStart:
			showStartDatePicker();
			break;

		case R.id.calendarDateEnd:
			showEndDatePicker();
			break;
			
		case R.id.searchBtn:
			onSearch();
			break;
			
		case R.id.toggleDateRange:
			toggleEndDateVisibility();
			break;
			
		// The flag is set false first so the performClick below takes the show branch and reopens
		// the panel.
		case R.id.editSearchDeta:
			searchOptionsVisible = false;
			searchIcon.setVisibility(View.VISIBLE);
			searchIcon.performClick();
			searchResultLayout.setVisibility(View.GONE);
			break;
		// End field visibility is synced with the toggle each time the panel is opened or closed.
		case R.id.rightIcnOnly:
			
			toggleEndDateVisibility();
			
			if(searchOptionsLayout != null)
			if(!searchOptionsVisible){
				searchOptionsVisible = true;
			    searchOptionsLayout.setVisibility(View.VISIBLE);
			    searchOptionsLayout.startAnimation(showAnimation);
			}
			else {
				searchOptionsVisible = false;
				searchOptionsLayout.startAnimation(hideAnimation);
				searchOptionsLayout.setVisibility(View.GONE);
			}
			
			break;
			
		default:
			break;
		}
	}

	/**
	 * Shows the end date field only while the date range toggle is unchecked.
	 */
	public void toggleEndDateVisibility() {
		if(dateRangeToggle.isChecked()){
			endDateView.setVisibility(View.GONE);
		}
		else if(!dateRangeToggle.isChecked()){
			endDateView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {		
		onDatePicked(year,monthOfYear,dayOfMonth);
	}
	@Override
	public void onClear() {
		switch (dateField) {
		case 1:		// start date
			startDateView.setText("");
			break;
			
		case 2	:	// end date
			endDateView.setText("");
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onDestroy() {

		listView = null;
		startDate = null;
		endDate = null;
		logs = null;
		rows = null;
		adapter = null;
		inflater = null;
		footerView = null;
		
		searchIcon = null;
		startDateView = null;
		endDateView = null;
		dateRangeToggle  = null;
		searchOptionsLayout = null;
		searchResultLayout = null;
		searchResultRange = null;
		showAnimation = null;
		hideAnimation = null;
		calendar = null;
	
		super.onDestroy();
	};
	
}
