/*
 * Shows a paged list of progress notes awaiting review, fetched from the server in pages of 15 and
 * filtered by facility and, after a search, by date range. onCreateView wires the views, sets
 * default dates and requests page 0. RequestTask then delivers the parsed ReviewPNResponse to
 * onResult or onError2. onResult appends rows to reviewPNList, and doneLoading advances
 * startIndex, which LoadMoreScrollListener uses through onLoadMore to fetch the next page.
 * searchReviewPN and onResume reset the paging fields with clearLoadMoreSettings before fetching
 * again, and useDateRange, fromDate, toDate and facilityId decide the headers of every later
 * request.
 */
package app.vellalin;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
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
import app.core.AppState;
import app.core.BaseFragment;
import app.core.ClearableDatePickerDialog;
import app.core.FacilityAutocompleteAdapter;
import app.core.OnClearListener;
import app.ui.widgets.LoadMoreScrollListener;
import app.ui.widgets.OnLoadMoreListener;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PreferenceUtilities;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.R;
import com.cynelix.emobile.module.reviewpn.ReviewPNDetail;
import com.cynelix.emobile.pojo.patienthub.Facility;
import com.cynelix.emobile.pojo.reviewpn.ReviewPN;
import com.cynelix.emobile.pojo.reviewpn.ReviewPNResponse;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.DateHelper.ECWDATEFORMATS;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReviewPNFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, TaskCallback,
		OnLoadMoreListener,DatePickerDialog.OnDateSetListener, OnClearListener {

	public static final String TAG = ReviewPNFragment.class.getSimpleName();
	/**
	 * Offset sent as the startIndex header. doneLoading advances it by 15 only after a full page,
	 * and clearLoadMoreSettings resets it to 0.
	 */
	public int startIndex = 0;
	/**
	 * Gates onLoadMore. It is true only after a full page, or after a failed paging request so
	 * that the page can be retried.
	 */
	public boolean hasMoreData;
	public LoadMoreScrollListener scrollListener;
	public View loadingView;

	/**
	 * Backing list that ReviewPNAdapter reads directly. onResult appends to it,
	 * clearLoadMoreSettings empties it, and onItemClick hands it to AppState.
	 */
	public List<ReviewPN> reviewPNList;
	public ListView listView;
	public ReviewPNAdapter adapter;
	public boolean searchOptionsOpen;

	public LayoutInflater inflater;
	public ImageButton toggleSearchButton, searchButton;
	public LinearLayout searchOptionsPanel;
	public RelativeLayout searchResultTop;

	public TextView searchResultRange;
	public Animation showAnimation, hideAnimation;
	public TextView startDateView, endDateView;
	public String fromDate, toDate;

	// 100 while picking the start date, 200 while picking the end date
	public int dateTarget = 0;
	public Calendar calendar;
	public ToggleButton dateRangeToggle;
	/**
	 * A value of 1 sends no date headers. searchReviewPN sets it to 0 and no method in this class
	 * sets it back, so every request after the first search is date-filtered.
	 */
	public int useDateRange = 1;

	/**
	 * -1 together with "All Facilities" is the default selection, and it is sent as the facilityId
	 * header on every request.
	 */
	public int facilityId = -1;
	public String facilityName;
	public AutoCompleteTextView facilityAutoComplete;

	/**
	 * Set after the first fetch in onCreateView so that the onResume following creation does not
	 * request page 0 a second time.
	 */
	public boolean skipNextResume;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppLogger.logDebug(TAG, "onItemClick call.");
		// ReviewPNAdapter.getItemId returns 0 for every row, so this check admits each note row.
		if (id == 0L) {
			try {
				// The detail screen receives the whole list through AppState, and the position
				// extra indexes into that same list.
				AppState.getInstance().setReviewList(reviewPNList);
				Intent intent = new Intent(getActivity(), ReviewPNDetail.class);
				intent.putExtra("selectedItemPosition", position);
				startActivity(intent);
			} catch (Exception e) {
				AppLogger.logException(e,TAG,"Error occur in onItemClick method");
				Log.e(TAG, "Error occur in onItemClick method", e);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLogger.logDebug(TAG, "onCreateView call.");
		View rootView = inflater.inflate(R.layout.review_pn_fragment, container, false);
		try {
			listView = (ListView) rootView.findViewById(R.id.reviewPNListView);
			listView.setOnItemClickListener(this);

			startDateView = (TextView) rootView.findViewById(R.id.calendarDateStart);
			endDateView = (TextView) rootView.findViewById(R.id.calendarDateEnd);
			dateRangeToggle = (ToggleButton) rootView.findViewById(R.id.toggleDateRange);

			// The generic search button is hidden, and searchBtnForReviewPN below takes its place
			// for this screen.
			rootView.findViewById(R.id.searchBtn).setVisibility(View.GONE);
			rootView.findViewById(R.id.chooseFacilityView).setVisibility(View.VISIBLE);
			facilityAutoComplete = (AutoCompleteTextView) rootView.findViewById(R.id.chooseFacilityAutoComplete);
			facilityAutoComplete.setFocusableInTouchMode(true);
			// Must follow the lookup of facilityAutoComplete, because it sets that view's adapter
			// and item listener.
			setupFacilityList(savedInstanceState);

			searchButton = (ImageButton) rootView.findViewById(R.id.searchBtnForReviewPN);
			startDateView.setOnClickListener(this);
			endDateView.setOnClickListener(this);
			searchButton.setOnClickListener(this);
			this.inflater = inflater;
			// Both calls must come before the fetch. The fetch's callbacks use listView, adapter,
			// reviewPNList and scrollListener, which initListAdapter creates.
			initViews(rootView);
			initListAdapter();

			fetchReviewPNData(startIndex, 15, true);

            skipNextResume = true;
		} catch (Exception e) {
			AppLogger.logException(e, TAG, "Error occur in onCreateView method.");
			Log.e(TAG, "Error occur in onCreateView method.", e);
			if (getActivity() != null) {
				Toast.makeText(getActivity(), R.string.try_again_message, Toast.LENGTH_SHORT).show();
				getActivity().finish();
			}
		}
		return rootView;
	}

    @Override
    public void onResume() {
        super.onResume();
		AppLogger.logDebug(TAG,"onResume method call.");
        try {
            // Only the resume right after creation is skipped. Later resumes, such as a return
            // from ReviewPNDetail, reload page 0 with the current filters.
            if(skipNextResume){
                skipNextResume = false;
            }else{
                clearLoadMoreSettings();
                fetchReviewPNData(startIndex, 15, true);
            }
        } catch (RuntimeException e) {
            AppLogger.logException(e,TAG,"Error occur in onResume method.");
            Log.e(TAG,"Error occur in onResume method.",e);
        }
    }

	/**
	 * Returns paging to its initial state. It empties the list, drops the loading footer, clears
	 * the failed-page flag set by onError2 and sets startIndex to 0.
	 */
	public final void clearLoadMoreSettings() {
		AppLogger.logDebug(TAG,"clearLoadMoreSettings method call.");
		// Stays false until doneLoading sees a full first page, so scrolling cannot trigger a page
		// request meanwhile.
		hasMoreData = false;
		scrollListener.pageFailed = false;
		startIndex = 0;
		listView.removeFooterView(loadingView);
		reviewPNList.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
		AppLogger.logDebug(TAG,"loadMore call.");
		if (hasMoreData) {
			// Cleared before the request so that repeated scroll callbacks while it is in flight
			// do nothing. Paging shows the footer view instead of a dialog.
			hasMoreData = false;
			listView.addFooterView(loadingView);
			fetchReviewPNData(startIndex, 15, false);
		}
	}

	public final void fetchReviewPNData(int startIndex, int maxCount, boolean showLoadingDialog) {
		AppLogger.logDebug(TAG,"fetchReviewPNData method call.");
		// Sends a POST whose parameters all travel as headers. RequestTask parses the JSON into
		// ReviewPNResponse and calls this fragment's onResult or onError2.
		HTTPRequestWrapper httpRequestWrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
                HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
		httpRequestWrapper.setHeader("uid", ServerConfig.getUserName());
        httpRequestWrapper.setHeader("access_token", ServerConfig.getDeviceToken());
		httpRequestWrapper.setHeader("action", "getToBeReviewVellaLin");

		httpRequestWrapper.setLongHeader("startIndex", startIndex);
		httpRequestWrapper.setLongHeader("maxCount", maxCount);

		// Date headers go out only while useDateRange is 0. searchReviewPN sets it to 0, so after
		// a search its paging and resume requests carry the searched dates too.
		if(useDateRange == 0) {
			httpRequestWrapper.setHeader("fromDate", fromDate);
			httpRequestWrapper.setHeader("toDate", toDate);
		}

		// Always sent, as -1 when no facility has been picked.
		httpRequestWrapper.setLongHeader("facilityId", facilityId);

		// Stays null for background paging requests, so only the footer view indicates loading.
		Dialog loadingDialog = null;
		if (showLoadingDialog) {
			loadingDialog = DialogUtils.createLoadingDialog(getActivity(), null);
		}
		RequestTask requestTask = new RequestTask(getActivity(), this, loadingDialog, httpRequestWrapper);
		requestTask.execute(ReviewPNResponse.class);
	}

	public final void initListAdapter() {
		AppLogger.logDebug(TAG,"initListAdapter call.");
		// Creates the loading footer view, the empty list, the scroll listener and the adapter,
		// and computes the default date range.
		loadingView = inflater.inflate(R.layout.loading_view, null);
		reviewPNList = new ArrayList<ReviewPN>();
		listView.setOnScrollListener(scrollListener = new LoadMoreScrollListener(this));
		adapter = new ReviewPNAdapter();
		// On older Android versions a footer can be added only if one existed when setAdapter ran.
		// The stub makes the ListView wrap the adapter, so onLoadMore can add loadingView later.
		View stubView = new View(getActivity());
		listView.addFooterView(stubView);
		listView.setAdapter(adapter);
		listView.removeFooterView(stubView);

		Calendar rightNow = Calendar.getInstance();
		calendar = Calendar.getInstance();

		// fromDate becomes the first day of the current month one year back.
		rightNow.set(Calendar.DAY_OF_MONTH, rightNow.getActualMinimum(Calendar.DAY_OF_MONTH));
		rightNow.set(Calendar.YEAR, rightNow.get(Calendar.YEAR) - 1);
		fromDate = DateHelper.getInstance().formatDate(rightNow.getTime(), ECWDATEFORMATS.FORMAT_1);

		// The month's maximum day is taken while the year is still last year's. So when today is
		// in February of a leap year, toDate ends on the 28th rather than the 29th.
		rightNow.set(Calendar.DAY_OF_MONTH, rightNow.getActualMaximum(Calendar.DAY_OF_MONTH));
		rightNow.set(Calendar.YEAR, rightNow.get(Calendar.YEAR) + 1);
		toDate = DateHelper.getInstance().formatDate(rightNow.getTime(), ECWDATEFORMATS.FORMAT_1);
	}

	public final void setupFacilityAdapter(){
		// Fills the facility suggestions and shows the current facilityName, which is "All
		// Facilities" unless a pick changed it.
		FacilityAutocompleteAdapter facilityAutocompleteAdapter = new FacilityAutocompleteAdapter(getActivity(),
				R.layout.facilityautocomplete_textview, true);
		facilityAutoComplete.setAdapter(facilityAutocompleteAdapter);
		facilityAutoComplete.setText(facilityName);
	}

	@Override
	public void onError2(String errorMesg) {
		AppLogger.logDebug(TAG,"onFailure call.");
		try {
			if (null == errorMesg) {
				errorMesg = "Error while loading list.";
			}
			Log.e(TAG, errorMesg);
			AppLogger.logDebug(TAG, errorMesg);
			// removeFooterView returns true only when the loading footer was attached, that is,
			// when a paging request failed. Only then are hasMoreData and pageFailed restored so
			// the page can be retried. A failed first page leaves both unchanged.
			if (listView.removeFooterView(loadingView)) {
				hasMoreData = true;
				scrollListener.pageFailed = true;
			}
			Toast.makeText(getActivity(), R.string.try_again_message, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.e(TAG, "Error occur in onFailure method.", e);
			AppLogger.logException(e,TAG,"Error occur in onFailure method.");
		}
	}

	/**
	 * Reads reviewPNList live, so callers must call notifyDataSetChanged after changing the list.
	 */
	public class ReviewPNAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return reviewPNList.size();
		}

		@Override
		public Object getItem(int position) {
			return reviewPNList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, and onItemClick relies on this value.
			return 0L;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				// A row view is inflated only when none can be recycled. Its four TextViews are
				// cached in a ViewHolder tag and reused for later positions.
				if (convertView == null) {

					convertView = inflater.inflate(R.layout.list_item_review_pn_view, null);

					ViewHolder viewHolder = new ViewHolder();
					viewHolder.patientNameView = (TextView) convertView.findViewById(R.id.reviewpnName);
					viewHolder.facilityNameView = (TextView) convertView.findViewById(R.id.reviewpnName2);
					viewHolder.reasonView = (TextView) convertView.findViewById(R.id.reviewpnSubject);
					viewHolder.dateView = (TextView) convertView.findViewById(R.id.reviewpnDate);

					convertView.setTag(viewHolder);
				}

				ViewHolder viewHolder = (ViewHolder) convertView.getTag();
				ReviewPN reviewPN = reviewPNList.get(position);
				viewHolder.patientNameView.setText(reviewPN.getPatientName());
				viewHolder.facilityNameView.setText(reviewPN.getFacilityName());
				viewHolder.reasonView.setText(reviewPN.getReason());
				viewHolder.dateView.setText(reviewPN.getDisplayDate());

			} catch (Exception e) {
				AppLogger.logException(e,TAG,"Error in ReviewPNListAdapter$getView.");
				Log.e(TAG, "Error in ReviewPNListAdapter$getView.", e);
			}
			return convertView;
		}

		public class ViewHolder {
			public TextView patientNameView;
			public TextView facilityNameView;
			public TextView reasonView;
			public TextView dateView;
		}
	}

	/**
	 * Receives the size of the latest page only. A page of 15 moves startIndex from 0 to 15 and
	 * allows one more request. A page of 7 ends paging with startIndex unchanged. When the total
	 * is exactly 15, the next page returns 0 rows and ends paging there.
	 */
	public void doneLoading(int moreAvailable) {
		AppLogger.logDebug(TAG,"doneLoading method call.");
		if (moreAvailable >= 15) {
			startIndex += 15;
			hasMoreData = true;
		} else {
			hasMoreData = false;
		}
		// The footer is removed whether or not more pages remain.
		listView.removeFooterView(loadingView);
	}

	@Override
	public void onResult(Object result) {
		try {
			AppLogger.logDebug(TAG,"onSuccess call.");
			ReviewPNResponse reviewPNResponse = (ReviewPNResponse) result;
			// The status is compared case-insensitively. Any other status goes to onError2 with
			// its default message.
			if ("success".equalsIgnoreCase(reviewPNResponse.getStatus())) {
				AppLogger.logDebug(TAG,"onSuccess :: status SUCCESS found.");
				reviewPNList.addAll(reviewPNResponse.getResponse());
				adapter.notifyDataSetChanged();
				// doneLoading runs only when the list holds rows. When the first page is empty,
				// hasMoreData stays false and the empty view shows the no-notes message.
				if (!AppUtils.isNullOrEmpty(reviewPNList)) {
					((TextView) getActivity().findViewById(android.R.id.empty)).setText("");
					doneLoading(reviewPNResponse.getResponse().size());
				} else {
					((TextView) getActivity().findViewById(android.R.id.empty))
							.setText(R.string.no_review_progress_notes_found);
				}
			} else {
				AppLogger.logDebug(TAG,"onSuccess :: status other then SUCCESS found.");
				onError2(null);
			}
		} catch (Exception e) {
			AppLogger.logException(e,TAG,"Error occur in onSuccess method.");
			Log.e(TAG, "Error occur in onSuccess method.", e);
		}
	}

	public final void initViews(View root) {
		// Looked up in the activity's layout rather than in this fragment's root view.
		toggleSearchButton = (ImageButton) getActivity().findViewById(R.id.rightBtn);
		searchOptionsOpen = false;

		searchOptionsPanel = (LinearLayout) root.findViewById(R.id.openSearchOptForReviewPN);
		searchResultTop = (RelativeLayout) root.findViewById(R.id.searchResultTop);
		searchResultRange = (TextView) root.findViewById(R.id.searchResultRange);

		View editSearch = root.findViewById(R.id.editSearchDeta);
		editSearch.setOnClickListener(this);
		searchResultTop.setVisibility(View.GONE);
		searchOptionsPanel.setVisibility(View.GONE);

		showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_show);
		hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_hide);

		toggleSearchButton.setOnClickListener(this);
		dateRangeToggle.setOnClickListener(this);
	}

	public final void setupFacilityList(Bundle savedInstanceState){
		AppLogger.logDebug(TAG,"setFacilityList call.");
		// Each new view resets the filter to all facilities, whatever was picked before.
		facilityId = -1;
		facilityName = "All Facilities";

		// When the bundle holds the saveState key, the adapter is set up one second later through
		// a Handler; otherwise it is set up immediately.
		if(savedInstanceState != null && savedInstanceState.containsKey("saveState")){
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setupFacilityAdapter();
				}
			},1000);
		}else {
			setupFacilityAdapter();
		}

		facilityAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					Facility selectedFacility = ((Facility) parent.getAdapter().getItem(position));
					// The id and name are saved in secure preferences only when the parsed id is
					// not -1.
					facilityId = AppUtils.parseIntOrZero(selectedFacility.getFacid(), TAG);
					facilityName = selectedFacility.getName();
					if(ReviewPNFragment.this.facilityId != -1){
						PreferenceUtilities.putSecureString(getActivity(), "ecw_s_fac_name", facilityName);
						PreferenceUtilities.putSecureString(getActivity(), "ecw_s_fac_id", "" + facilityId);
					}
				} catch (Exception e) {
					// Any failure while reading the pick falls back to all facilities and puts
					// that name back in the field.
					facilityId = -1;
					facilityName = "All Facilities";
					facilityAutoComplete.setText(facilityName);
				}
				facilityAutoComplete.setFocusable(false);
				facilityAutoComplete.setFocusableInTouchMode(true);
				// Every pick, valid or not, starts a search. The search stops with a toast if no
				// start date is set.
				searchReviewPN();
			}
		});
	}

	@Override
	public void onClick(View v) {
		AppLogger.logDebug(TAG,"onClick call.");
		switch (v.getId()) {
			case R.id.searchBtnForReviewPN:
				searchReviewPN();
				break;
			case R.id.rightBtn:
				// Runs first so that the end-date field matches the range toggle whenever the
				// panel opens or closes.
				updateEndDateVisibility();
				if (searchOptionsOpen == false) {
					// open
					searchOptionsOpen = true;
					searchOptionsPanel.setVisibility(View.VISIBLE);
					searchOptionsPanel.startAnimation(showAnimation);
				} else {
					// close
					searchOptionsOpen = false;
					searchOptionsPanel.startAnimation(hideAnimation);
					searchOptionsPanel.setVisibility(View.GONE);
				}
				break;
			case R.id.editSearchDeta:
				// Forcing the closed state makes the performClick below run the rightBtn case,
				// which then opens the panel.
				searchOptionsOpen = false;
				toggleSearchButton.setVisibility(View.VISIBLE);
				toggleSearchButton.performClick();
				searchResultTop.setVisibility(View.GONE);
				break;
			case R.id.calendarDateEnd:
				openEndDatePicker();
				break;
			case R.id.calendarDateStart:
				openStartDatePicker();
				break;
			case R.id.toggleDateRange:
				updateEndDateVisibility();
				break;
		}
	}

	@Override
	public void onClear() {
		// dateTarget records which picker opened the dialog. While it is still 0, clearing does
		// nothing.
		switch (dateTarget) {
		case 100:
			startDateView.setText("");
			break;
		case 200:
			endDateView.setText("");
			break;
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		setDateText(year, monthOfYear, dayOfMonth);
	}

	@Override
	public void onDetach() {
		// Clears the list shared through AppState and drops the views and data held by the
		// fragment.
		AppState.getInstance().setReviewList(null);
		adapter = null;
		reviewPNList = null;
		showAnimation = hideAnimation = null;
		startDateView = endDateView = null;
		fromDate = toDate = null;
		searchButton = null;
		searchResultTop = null;
		searchOptionsPanel = null;
		searchResultRange = null;
		toggleSearchButton = null;
		dateRangeToggle = null;
		inflater = null;
		loadingView = null;
		calendar = null;
		super.onDetach();
	}

	public final void searchReviewPN() {
		// A start date is required; without one the search stops before any state changes.
		if ("".equals(AppUtils.trimSafe(startDateView.getText().toString()))) {
			Toast.makeText(getActivity(), R.string.please_select_start_date, Toast.LENGTH_SHORT).show();
			return;
		}
		// The start text is used as is. It is in FORMAT_1 because setDateText writes it in that
		// format.
		fromDate = startDateView.getText().toString();

		toDate = resolveEndDate(endDateView.getText().toString());

		clearLoadMoreSettings();
		// Resets paging and turns on the date headers, so the following fetch, later pages and
		// later resumes all carry this range.
		useDateRange = 0;
		toggleSearchButton.setVisibility(View.GONE);
		searchOptionsPanel.startAnimation(hideAnimation);
		searchOptionsPanel.setVisibility(View.GONE);
		// The fetch runs only when AppUtils.isSameOrAfterDay accepts the pair (fromDate, toDate).
		// Otherwise the list stays empty, the invalid-range message appears, and the range banner
		// is still shown.
		if (AppUtils.isSameOrAfterDay(DateHelper.getInstance().parseDate(fromDate, ECWDATEFORMATS.FORMAT_1),
				DateHelper.getInstance().parseDate(toDate, ECWDATEFORMATS.FORMAT_1)))
		{
			fetchReviewPNData(startIndex, 15, true);
		}else
		{
			((TextView) getActivity().findViewById(android.R.id.empty)).setText(R.string.please_enter_valid_date_range);
		}
		showSearchRange(fromDate, toDate);
	}

	public final String resolveEndDate(String endDate){
		// A hidden or empty end field falls back to the start date. The GONE branch reads the
		// start field, and the other branch uses fromDate, which searchReviewPN has just set from
		// that same field. Checking the range toggle therefore searches a single day, from equal
		// to to.
		if (endDateView.getVisibility() != View.VISIBLE || "".equals(endDate)) {
			if(endDateView.getVisibility() == View.GONE){
				endDate = startDateView.getText().toString();
			}else {
				endDate = fromDate;
			}
		}
		return endDate;
	}

	public final void showSearchRange(String startDate, String endDate) {
		searchResultRange.setText(startDate + " to " + endDate);
		searchResultTop.setVisibility(View.VISIBLE);
	}

	public final void updateEndDateVisibility(){
		// A checked toggle hides the end field, which makes resolveEndDate fall back to the start
		// date.
		if (dateRangeToggle.isChecked()) {
			endDateView.setVisibility(View.GONE);
		}

		else if (!dateRangeToggle.isChecked()) {
			endDateView.setVisibility(View.VISIBLE);
		}
	}

	public final void openEndDatePicker() {
		// Code 200 marks the end field as the target for setDateText and onClear. The picker opens
		// on that field's date, or on today when it is empty.
		dateTarget = 200;
		if (!endDateView.getText().toString().isEmpty()) {
			Date date = DateHelper.getInstance().parseDate(endDateView.getText().toString(), ECWDATEFORMATS.FORMAT_1);
			calendar.setTime(date);
			showDatePicker(calendar.getTime());
		} else {
			showDatePicker(new Date());
		}
	}

	public final void openStartDatePicker() {
		// Code 100 marks the start field as the target, and the picker opens on its date or on
		// today.
		dateTarget = 100;
		if (!startDateView.getText().toString().isEmpty()) {
			Date date = DateHelper.getInstance().parseDate(startDateView.getText().toString(), ECWDATEFORMATS.FORMAT_1);
			calendar.setTime(date);
			showDatePicker(calendar.getTime());
		} else {
			showDatePicker(new Date());
		}
	}

	public final void setDateText(int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.set keeps the current time of day, and monthOfYear is zero-based as DatePicker
		// reports it.
		calendar.set(year, monthOfYear, dayOfMonth);
		String dateString = DateHelper.getInstance().formatDate(calendar.getTime(), ECWDATEFORMATS.FORMAT_1);

		switch (dateTarget) {
		case 100:
			startDateView.setText(dateString);
			break;
		case 200:
			endDateView.setText(dateString);
			break;
		}
	}

	public final void showDatePicker(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// This fragment serves as both the date-set listener and the clear listener, which route
		// to setDateText and onClear.
		ClearableDatePickerDialog datePickerFragment = new ClearableDatePickerDialog(calendar, getActivity(), this, this);

		datePickerFragment.show();
	}

}
