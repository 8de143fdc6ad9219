/*
 * Shows a date-grouped list of lab records fetched from a server 15 at a time, with an optional
 * date-range search. onViewCreated sets a default range and requests the first page, and onResult
 * appends each page to labsList, rebuilds the display rows and updates paging. Scrolling triggers
 * onLoadMore, which fetches the next page behind a loading footer. pickerTag records which date
 * field the open picker belongs to, so onDateSet and onClear update the right one. Tapping a lab
 * opens a detail screen with request code 440, and an OK result clears the list and reloads it
 * from the first page.
 */
package app.labs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.core.AppLogger;
import app.core.BaseFragment;
import app.core.ClearableDatePickerDialog;
import app.core.OnClearListener;
import app.patientidentifier.PatientIdentifierBinder;
import app.patientidentifier.PatientIdentifierUtils;
import app.ui.widgets.LoadMoreScrollListener;
import app.ui.widgets.OnLoadMoreListener;
import app.ui.widgets.SectionRow;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;
import app.util.ViewFactory;

import com.cynelix.emobile.R;
import com.cynelix.emobile.module.labs.LabsDetailActivity;
import com.cynelix.emobile.pojo.labs.Labs;
import com.cynelix.emobile.pojo.labs.LabsResponse;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.ListRowType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Handles its own callbacks: row taps, button clicks, load-more from scrolling, request results
 * and errors, picked dates, and clearing a date.
 */
public class LabsFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		View.OnClickListener, OnLoadMoreListener, TaskCallback,
		DatePickerDialog.OnDateSetListener, OnClearListener {

	public final String logTag = LabsFragment.class.getSimpleName();

	/**
	 * Whether the search options panel is open. The rightBtn branch of onClick toggles it.
	 */
	public boolean optionsVisible = false;
	public ListView listView;
	/**
	 * Display rows rebuilt from labsList after each page: a SectionRow header for each date
	 * followed by that date's LabRow entries.
	 */
	public List<ViewFactory> rows;
	/**
	 * Holds every lab loaded since the last resetList, across all pages.
	 */
	public List<Labs> labsList;
	public BaseAdapter adapter;
	public Animation showAnimation, hideAnimation;
	
	public TextView startDateText;
	public TextView endDateText;
	public String startDate;	
	public String endDate;
	/**
	 * Sent as the ignoreDateRange header. It starts at 1 for the default load, and search sets it
	 * to 0 for all later requests.
	 */
	public int ignoreDateRange = 1;	
	/**
	 * Offset of the next page. updatePaging advances it by 15, and resetList sets it back to 0.
	 */
	public int pageStart = 0;
	
	public LayoutInflater inflater;
	public View loadingView;
	/**
	 * Whether onLoadMore may request another page. It is cleared while a page request is in
	 * flight, so repeated scroll callbacks do not start duplicate fetches.
	 */
	public boolean hasMore;	
	public LoadMoreScrollListener scrollListener;
	public RelativeLayout searchResultLayout;
	public ToggleButton dateRangeToggle;
	public TextView searchRangeText;
	public ImageButton rightButton;
	public LinearLayout searchOptionsLayout;
	public Calendar calendar;
	/**
	 * Two tags that only need to differ. They mark whether the open picker is for the start or the
	 * end field.
	 */
	private static final int startDTag=11;
	private static final int endDTag=22;
	/**
	 * 0 matches neither tag, so a picked or cleared date changes no field until a picker has been
	 * opened.
	 */
	public int pickerTag =0;
	public LinearLayout infoIconLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLogger.log(logTag, "onCreateView call.");
		// attachToRoot is false because the host attaches the returned view itself.
		View p = inflater.inflate(R.layout.labs_fragment, container, false);
		
		listView = (ListView) p.findViewById(R.id.labsLV);
		startDateText =(TextView)p.findViewById(R.id.calendarDateStart);
		endDateText = (TextView)p.findViewById(R.id.calendarDateEnd);
		dateRangeToggle = (ToggleButton)p.findViewById(R.id.toggleDateRange);
		p.findViewById(R.id.searchBtn).setOnClickListener(this);
		listView.setOnItemClickListener(this);
		this.inflater = inflater;
		// Inflated once with no parent, then added and removed as a list footer while a later page
		// loads.
		loadingView = inflater.inflate(R.layout.loading_view, null);
		startDateText.setOnClickListener(this);		
		endDateText.setOnClickListener(this);
		// The info icon is looked up in the activity's layout, not this fragment's view, and may
		// be null. Later code checks for that before changing its layout rules.
		infoIconLayout = (LinearLayout) getActivity().findViewById(R.id.llInfoIcon);
		getActivity().findViewById(R.id.iBtnInfoIcon).setOnClickListener(this);
		
		setupViews(p);
		return p;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		AppLogger.log(logTag, "onViewCreated call.");
		
		calendar = Calendar.getInstance();
		
		// Default range: on any day of month M in year Y, start is the 1st of M in Y-1 and end is
		// the last day of M in Y.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
		c.set(Calendar.YEAR, c.get(Calendar.YEAR) - 1);
		startDate=DateHelper.getInstance().formatDate(c.getTime(), DateHelper.ECWDATEFORMATS.FORMAT_1);		
				
		// The maximum day is taken while the calendar is still in Y-1. So for February the end day
		// uses the previous year's length, and in a leap year Y it is the 28th.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		c.set(Calendar.YEAR, c.get(Calendar.YEAR) + 1);
		endDate=DateHelper.getInstance().formatDate(c.getTime(), DateHelper.ECWDATEFORMATS.FORMAT_1);

		labsList = new ArrayList<Labs>();
		rows = new ArrayList<ViewFactory>();
		
		adapter = new RowListAdapter(inflater, rows);
		// A throwaway footer is added before setAdapter so the ListView wraps the adapter for
		// footers, which lets loadingView be added and removed later. It is removed straight after
		// the adapter is set.
		View footer = new View(getActivity());
		listView.addFooterView(footer);
		listView.setAdapter(adapter);
		
		listView.setOnScrollListener(scrollListener = new LoadMoreScrollListener(this));
		listView.removeFooterView(footer);
		
		// The first page shows a blocking progress dialog, while later pages rely on the footer
		// instead.
		fetchLabs(pageStart, 15, true);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode!=Activity.RESULT_OK)
			return;
		// 440 is the request code used by openLabDetail. Paging restarts so the list reflects the
		// current range from the first item.
		if(440==requestCode){
			resetList();
			fetchLabs(pageStart, 15, true);
		}
	}
	
	/**
	 * Initializes the Views
	 */
	public final void setupViews(View p) {
		// rightBtn belongs to the activity's layout, not this fragment's view.
		rightButton = (ImageButton) getActivity()
				.findViewById(R.id.rightBtn);
		optionsVisible = false;		
		searchOptionsLayout=(LinearLayout)p.findViewById(R.id.openSearchOptLabs);
		searchResultLayout=(RelativeLayout)p.findViewById(R.id.searchResultTopLabs);
		searchRangeText=(TextView)p.findViewById(R.id.searchResultRange);
		p.findViewById(R.id.editSearchDeta).setOnClickListener(this);
		// The result summary and the search panel both start hidden. showDateRange reveals the
		// summary after a search.
		searchResultLayout.setVisibility(View.GONE);
		searchOptionsLayout.setVisibility(View.GONE);
		showAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.popup_show);
		hideAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.popup_hide);
		rightButton.setOnClickListener(this);
		dateRangeToggle.setOnClickListener(this);
	}
	
	/**
	 * Clears both the loaded data and the rendered rows, and clears the scroll listener's failure
	 * flag. Run it before fetching page 0 again, or the new page would be appended to the old
	 * ones.
	 */
	public final void resetList(){
		labsList.clear();
		hasMore = false;
		scrollListener.pageFailed = false;
		pageStart = 0;
		listView.removeFooterView(loadingView);

		rows.clear();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * A full page of 15 means more may follow. For example, 15 items at offset 0 move pageStart to
	 * 15 and set hasMore, while 7 items clear hasMore and leave pageStart unchanged. A last page
	 * of exactly 15 therefore costs one more request.
	 */
	public void updatePaging(int itemCount) {
		if (itemCount >= 15) {
			pageStart = pageStart + 15;
			hasMore = true;
		} else {
			hasMore = false;
		}

		listView.removeFooterView(loadingView);
	}
	
	/**
	 * The tag is set before the dialog opens so the later callback knows its target. The dialog
	 * starts on the field's current date, or on today if the field is empty.
	 */
	public final void showEndDatePicker(){
		pickerTag=endDTag;
		if(!endDateText.getText().toString().isEmpty()){
			calendar.setTime(DateHelper.getInstance().parseDate(endDateText.getText().toString(), DateHelper.ECWDATEFORMATS.FORMAT_1));
			showDatePicker(calendar.getTime());
		}else{
			showDatePicker(new Date());
		}
	}
	
	@Override
	public void onError2(String errorMessage) {
		// A null message means a non-success status from onResult, so the generic text is used.
		String errorMessageDisplay = errorMessage == null ? "Fail to fetch Labs Data" : errorMessage;
		// removeFooterView returns true only when the footer was showing, meaning a load-more
		// request failed. In that case hasMore is restored and the failure is flagged on the
		// scroll listener.
		if (loadingView != null && listView.removeFooterView(loadingView)) {
			hasMore = true;
			scrollListener.pageFailed = true;
		}
		// getActivity is null once the fragment is detached, so the toast is skipped then.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), errorMessageDisplay,
					Toast.LENGTH_SHORT).show();
		}
		AppLogger.log(logTag, "Fail to fetch Labs Data");
		Log.e(logTag, "Fail to fetch Labs Data");
	}	

	@Override
	public void onClear() {
		// Empties the field whose picker was opened last.
		switch(pickerTag){
		case startDTag:
			startDateText.setText("");		
			break;
		case endDTag:
			endDateText.setText("");
			break;
		}		
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightBtn:
			// Syncs the end field's visibility with the toggle before the panel is shown or
			// hidden.
			updateDateRangeVisibility();
			if (searchOptionsLayout == null) {
				return;
			}

			if (!optionsVisible) {

				optionsVisible = true;
				searchOptionsLayout.setVisibility(View.VISIBLE);
				searchOptionsLayout.startAnimation(showAnimation);

			} else {

				optionsVisible = false;
				// The hide animation starts before GONE is applied, matching the order used in
				// search.
				searchOptionsLayout.startAnimation(hideAnimation);
				searchOptionsLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.editSearchDeta:
			// Forcing false makes the performClick below take the open branch, so the panel always
			// reopens here.
			optionsVisible = false;			
			// search hid rightButton, so it is shown again before being clicked.
			rightButton.setVisibility(View.VISIBLE);
			rightButton.performClick();
			searchResultLayout.setVisibility(View.GONE);
			if (infoIconLayout != null) {
				RelativeLayout.LayoutParams oivLayoutParams = (RelativeLayout.LayoutParams) infoIconLayout
						.getLayoutParams();
				// Undoes the end alignment that search adds to the info icon.
				oivLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
				infoIconLayout.setLayoutParams(oivLayoutParams);
			}
			break;
		case R.id.searchBtn:
			search();
			break;
		case R.id.toggleDateRange:
			updateDateRangeVisibility();
			break;
		case R.id.calendarDateStart:
			showStartDatePicker();
			break;
		case R.id.calendarDateEnd:
			showEndDatePicker();
			break;
		case R.id.iBtnInfoIcon:
			DialogUtils.showDialog(DialogUtils.createConfirmDialog(
                    getActivity(),
                    getActivity().getString(R.string.labs_imaging_screen_information_icon_verbiage),
                    null));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onLoadMore() {
		// Runs only if the previous page was full and no page request is pending.
		if (hasMore) {
			hasMore = false;
			listView.addFooterView(loadingView);
			fetchLabs(pageStart, 15, false);
		}	
	}

	public final void search() {
		
		// A start date is required. The end date may be blank or hidden and is filled in by
		// resolveDate.
		if("".equals(startDateText.getText().toString())){
			
			Toast.makeText(getActivity(), R.string.please_select_start_date, Toast.LENGTH_SHORT).show();
			return;
		}
		
		startDate=startDateText.getText().toString();
		endDate=resolveDate(endDateText.getText().toString());
		
		// Clears the old results before the new range is fetched from offset 0.
		resetList();
		ignoreDateRange=0;
		rightButton.setVisibility(View.GONE);
		searchOptionsLayout.startAnimation(hideAnimation);
		searchOptionsLayout.setVisibility(View.GONE);
		if (infoIconLayout != null) {
			RelativeLayout.LayoutParams oivLayoutParams = (RelativeLayout.LayoutParams) infoIconLayout
					.getLayoutParams();
			oivLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END,
					RelativeLayout.TRUE);
			infoIconLayout.setLayoutParams(oivLayoutParams);
		}
		
		// Fetches only when AppUtils.isSameOrAfterDay accepts the parsed pair. Otherwise the list
		// stays empty and the empty view shows an invalid-range message.
		if (AppUtils.isSameOrAfterDay(
				DateHelper.getInstance().parseDate(startDate, DateHelper.ECWDATEFORMATS.FORMAT_1),
				DateHelper.getInstance().parseDate(endDate, DateHelper.ECWDATEFORMATS.FORMAT_1))) {
			
			fetchLabs(pageStart, 15, true);
			
		} else {
			((TextView) getActivity().findViewById(
					android.R.id.empty))
					.setText(R.string.please_enter_valid_date_range);
		}
		
		// The summary bar shows the chosen range even when it was rejected.
		showDateRange(startDate, endDate);
	}
	
	public final void showStartDatePicker(){
		pickerTag=startDTag;
		if(!"".equals(startDateText.getText().toString())){
			calendar.setTime(DateHelper.getInstance().parseDate(startDateText.getText().toString(), DateHelper.ECWDATEFORMATS.FORMAT_1));
			showDatePicker(calendar.getTime());
		}else{
			showDatePicker(new Date());
		}
	}
	
	public final void showDateRange(String startDate, String endDate) {
		
		searchRangeText.setText(startDate + " to " + endDate);
		searchResultLayout.setVisibility(View.VISIBLE);
	}	
	
	public final void updateDateRangeVisibility() {
		try {
			// A checked toggle hides the end field, and resolveDate then treats the search as a
			// single day.
			if (dateRangeToggle.isChecked()) {
				endDateText.setVisibility(View.GONE);
			} else if (!dateRangeToggle.isChecked()) {
				endDateText.setVisibility(View.VISIBLE);
			}
		} catch (RuntimeException ex) {
			AppLogger.logException(
					ex,
					logTag,
					"Error occur in checkToggleButtonDateRange method.");
			Log.e(logTag,
					"Error occur in checkToggleButtonDateRange method.",
					ex);
		}
	}
	
	/**
	 * Fetches the Labs
	 */
	public final void fetchLabs(int start, int maxLimit, boolean showProgress) {

		AppLogger.log(logTag, "fetchLabsData call.");

		// Request values are gathered into a map, and buildRequest then turns each one into a
		// header.
		Map<String, String> v_request_map = new HashMap<String, String>();
		v_request_map.put("request_url", ServerConfig.getSessionKey());
		v_request_map.put("uid", ServerConfig.getUserName());
		v_request_map.put("access_token",
				ServerConfig.getDeviceToken());

		v_request_map.put("start", String.valueOf(start));
		v_request_map.put("max", String.valueOf(maxLimit));
		v_request_map.put("start_date", startDate);
		v_request_map.put("end_date", endDate);
		v_request_map.put("ignore_date_range", String.valueOf(ignoreDateRange));
				
		HTTPRequestWrapper httpRequestWrapper = buildRequest(v_request_map,
				HTTPRequestWrapper.ResponseType.JSON);

		// Stays null for load-more requests, so RequestTask gets no dialog for those.
		Dialog progressDialog = null;
		
		if(showProgress){
			progressDialog = DialogUtils.createLoadingDialog(
					getActivity(), null);
		}
		
		// This fragment is passed as the callback that receives onResult or onError2.
		RequestTask requestTask = new RequestTask(getActivity(),
				this, progressDialog, httpRequestWrapper);

		// LabsResponse.class is the type onResult casts the result to.
		requestTask.execute(LabsResponse.class);
	}

	/**
	 * Three cases. A visible, non-empty end field is used as is. A hidden end field gives the
	 * start text, making a one-day range. A visible but empty end field falls back to startDate,
	 * which search has just set to the start text.
	 */
	public final String resolveDate(String endDate) {
		
		if (endDateText.getVisibility() == View.VISIBLE
				&& !"".equals(endDate)) {
			return endDate;

		} else if (endDateText.getVisibility() == View.GONE) {
			return startDateText.getText().toString();
		} else {
			return startDate;
		}
	}	
	
	@Override
	public void onResult(Object result) {
		try {
			LabsResponse labsResponse = (LabsResponse) result;
			// The status is compared case-insensitively, and any other status goes through
			// onError2 with the default message.
			if ("success"
					.equalsIgnoreCase(labsResponse.getStatus())) {
				showLabs(labsResponse);
			} else {
				onError2(null);
			}
		} catch (RuntimeException ex) {
			AppLogger.logException(
					ex,
					logTag,
					"Fail to fetch Labs Data");
			Log.e(logTag,
					"Fail to fetch Labs Data",
					ex);
			
		}
	}
	
	public final void showDatePicker(Date date){
		// A local calendar shadows the field, so opening a picker does not change the field.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// This fragment acts as both the date-set listener and the clear listener for the dialog.
		final ClearableDatePickerDialog picker = new ClearableDatePickerDialog(
                calendar,
                getActivity(),
                this,
                this);
		picker.show();
	}
	
	public final void applyPickedDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// The month is zero-based, as DatePicker supplies it to onDateSet.
		calendar.set(year, month, day);
		
		String formatedDate = DateHelper.getInstance().formatDate(calendar.getTime(), DateHelper.ECWDATEFORMATS.FORMAT_1);
		
		switch(pickerTag){
		case startDTag:
			startDateText.setText(formatedDate);		
			break;
		case endDTag:
			endDateText.setText(formatedDate);
			break;
		}
	}	
	
	/**
	 * Shows the Labs
	 */
	public final void showLabs(LabsResponse labsResponse) {
		// labsList is null after onDetach, so a response that arrives later is ignored.
		if(labsList != null){

			labsList.addAll(labsResponse.getResponse());
			
			// The count is taken from the new page before the response's list is replaced. The
			// replacement makes the grouping below cover every page loaded so far.
			int count = labsResponse.getResponse().size();
			labsResponse.setResponse(labsList);

			Map<Date, List<Labs>> result = labsResponse.getGroupedByDate();
			// Rows are rebuilt from scratch on each page, in the order getGroupedByDate iterates
			// its keys.
			rows.clear();
			Iterator<Date> iterator = result.keySet().iterator();
			while (iterator.hasNext()) {
				Date date = iterator.next();
				List<Labs> dateList = result.get(date);
				// Empty groups are skipped. Each other group gets a header with the display date
				// of its first lab, then one row per lab.
				if (!AppUtils.isCollectionEmpty(dateList)) {
					SectionRow dateHeader = new SectionRow(dateList.get(0).getDisplayDate(),
							inflater);
					rows.add(dateHeader);

					for (Labs labs : dateList) {
						LabRow labRow = new LabRow(labs, inflater);
						rows.add(labRow);
					}
				}
			}

			adapter.notifyDataSetChanged();
			// Runs after the new rows are shown, and removes the loading footer.
			updatePaging(count);

			if (AppUtils.isCollectionEmpty(rows)) {
				((TextView) getActivity().findViewById(
						android.R.id.empty))
						.setText(R.string.no_labs_found);
			} else {
				((TextView) getActivity().findViewById(
						android.R.id.empty)).setText("");
			}
		}
	}
	
	/**
	 * This method builds the {@link HTTPRequestWrapper} for the Labs List
	 */
	public HTTPRequestWrapper buildRequest(Map<String, String> v_param_map,
			HTTPRequestWrapper.ResponseType responseType) {
		// Sends a POST to the trimmed request_url. Each other value goes out as a trimmed header,
		// along with the fixed action getAssignedLabs.
		HTTPRequestWrapper httpRequestWrapper = new HTTPRequestWrapper(
				AppUtils
						.trimSafe(v_param_map.get("request_url")),
				HTTPRequestWrapper.RequestType.POST, responseType);

		httpRequestWrapper.setHeader("uid",
				AppUtils.trimSafe(v_param_map.get("uid")));
		httpRequestWrapper.setHeader("access_token",
				AppUtils.trimSafe(v_param_map.get("access_token")));

		httpRequestWrapper.setHeader("action",
				"getAssignedLabs");
		httpRequestWrapper.setHeader("start", AppUtils.trimSafe(v_param_map.get("start")));
		httpRequestWrapper.setHeader("max", AppUtils.trimSafe(v_param_map.get("max")));

		httpRequestWrapper.setHeader("startDate",
				AppUtils.trimSafe(v_param_map.get("start_date")));
		httpRequestWrapper.setHeader("endDate",
				AppUtils.trimSafe(v_param_map.get("end_date")));
		httpRequestWrapper.setHeader("ignoreDateRange",
				AppUtils.trimSafe(v_param_map.get("ignore_date_range")));

		return httpRequestWrapper;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		try {
			// Only data rows open a detail screen. Header rows have a different view type and are
			// ignored.
			int viewType = adapter.getAdapter().getItemViewType(position);

			if (ListRowType.DATA_ROW.ordinal() == viewType) {
				Object item = adapter.getItemAtPosition(position);
				if (item instanceof Labs) {
					Labs labs = (Labs) item;
					openLabDetail(labs);
				}
			}
		} catch (Exception e) {
			AppLogger.logException(e, logTag,
					"Error occur in onItemClick method");
			Log.e(logTag,
					"Error occur in onItemClick method", e);
		}
	}
	
	public final void openLabDetail(final Labs labs) {
		// When patient identifiers are enabled, the detail screen opens only after the
		// asynchronous lookup returns status "1", and the identifier detail goes along as an
		// extra. Any other lookup result opens nothing.
		if (PatientIdentifierUtils.isPatientIdentifierEnabled()) {

			PatientIdentifierBinder.getInstance().fetchPatientIdentifier(getActivity(),
					String.valueOf(labs.getPatientId()), result -> {

							if (!AppUtils.isMapEmpty(result) && "1".equalsIgnoreCase((String) result.get("status"))) {

								Intent i = new Intent(getActivity(), LabsDetailActivity.class);
								i.putExtra("labs_id", labs.getLabId());
								i.putExtra("tag_patient_identifier", (PatientIdentifierDetail) result.get("response"));
								startActivityForResult(i, 440);
								getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							}
					});
		} else {
			// Without identifiers the detail screen opens at once, using the same request code 440
			// that onActivityResult handles.
			Intent i = new Intent(getActivity(), LabsDetailActivity.class);
			i.putExtra("labs_id", labs.getLabId());
			startActivityForResult(i, 440);
			getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}	
	
	@Override
	public void onDetach() {
		// Drops the view and data references when the fragment is detached.
		rows = null;
		labsList = null;
		adapter = null;
		showAnimation = null;
		hideAnimation = null;
		startDateText = null;
		endDateText = null;
		startDate = null;
		endDate = null;
		dateRangeToggle = null;
		rightButton = null;
		searchResultLayout = null;
		searchOptionsLayout = null;
		searchRangeText = null;
		inflater = null;
		loadingView = null;
		calendar = null;
		infoIconLayout = null;
		super.onDetach();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The picker reports year, month and day separately, and applyPickedDate formats them into
		// the field chosen by pickerTag.
		applyPickedDate(year, monthOfYear, dayOfMonth);
	}	
}
