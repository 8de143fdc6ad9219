/*
 * Lists encounters fetched from the server in pages of 15, grouped under date headers, with a
 * panel for searching by date range. onViewCreated builds the list, sets a default range and
 * requests the first page. Each response reaches onResult, which appends it, rebuilds all rows and
 * lets updatePaging decide whether more pages exist. Scrolling calls onLoadMore to show the
 * loading footer and request the next offset; onError2 undoes the footer and marks the page
 * failed. A search, or a RESULT_OK return from the detail screen, calls resetList before fetching
 * again from offset 0.
 */
package app.encounters;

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
import app.util.ServerConfig;
import app.util.TaskCallback;
import app.util.ViewFactory;
import app.util.RequestTask;

import com.cynelix.emobile.R;
import com.cynelix.emobile.module.encounters.EncountersDetailActivity;
import com.cynelix.emobile.pojo.encounters.Encounter;
import com.cynelix.emobile.pojo.encounters.EncountersResponse;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.ListRowType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EncountersFragment extends BaseFragment implements  AdapterView.OnItemClickListener, View.OnClickListener, OnLoadMoreListener, TaskCallback, DatePickerDialog.OnDateSetListener, OnClearListener{
	/** Tag for logging. */
	public static final String TAG = EncountersFragment.class.getSimpleName();

	public ListView listView;
	public List<Encounter> encounters;
	/**
	 * The same list object the adapter holds, so onResult refills it in place and then notifies
	 * the adapter.
	 */
	public List<ViewFactory> rows;
	public BaseAdapter adapter;
	/**
	 * Set by updatePaging after a full page and cleared by onLoadMore before it fetches, so only
	 * one page request is outstanding from scrolling.
	 */
	public boolean hasMore;
	public LoadMoreScrollListener scrollListener;

	public Animation showAnimation;

	public Animation hideAnimation;
	public boolean searchVisible;

	public TextView startDateView;
	public TextView endDateView;
	public String startDate;
	public String endDate;
	public ImageButton searchButton;
	public RelativeLayout searchResultLayout;
	public LinearLayout searchOptionsLayout;
	public TextView searchResultRange;
	public ImageButton toggleSearchButton;
	public ToggleButton dateRangeToggle;
	public LayoutInflater inflater;
	/**
	 * Server start index for the next page; grows by 15 per full page and returns to 0 in
	 * resetList.
	 */
	public int offset = 0;
	/**
	 * Sent as ignore_date_range; starts at 1 and only search sets it, to 0.
	 */
	public int ignoreDateRange = 1;
	/**
	 * Scratch calendar the pick methods use to open the picker on a date parsed from a field.
	 */
	public Calendar calendar;
	/**
	 * Loading indicator shown at the list's end while a later page is being fetched.
	 */
	public View footerView;
	// Which date field the picker fills: 100 = start date, 200 = end date
	public int pickerTarget = 0;
	public LinearLayout infoIconLayout;
	
	public final void showRange(String startDate, String endDate) {
		searchResultRange.setText(startDate + " to " + endDate);
		searchResultLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Must run before a fresh fetch, because onResult appends to encounters and offset would
	 * otherwise continue from the old pages.
	 */
	public final void resetList() {
		encounters.clear();
		hasMore = false;
		scrollListener.pageFailed = false;
		offset = 0;
		listView.removeFooterView(footerView);
		rows.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Example: a page of 15 moves offset from 0 to 15 and sets hasMore; a page of 9 clears hasMore
	 * and leaves offset unchanged. The footer is removed either way.
	 */
	public void updatePaging(int result) {
		if(result >= 15){
			this.offset += 15;
			this.hasMore = true;
		}else{
			this.hasMore = false;
		}
		listView.removeFooterView(footerView);
	}
	
	public final void pickEndDate() {
		pickerTarget = 200;
		// A filled field is parsed with FORMAT_1 so the picker opens on that date; an empty one
		// opens on today.
		if(!endDateView.getText().toString().isEmpty()) {
			calendar.setTime(DateHelper.getInstance(). parseDate(endDateView.getText().toString(),  DateHelper.ECWDATEFORMATS.FORMAT_1));
			showDatePicker(calendar.getTime());
			
		} else {
			showDatePicker(new Date());
		}
	}
	
	@Override
	public void onError2(String errorMessage) {
		if(null != errorMessage) {
			Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), "Fail to Fetching Encounter Data" , Toast.LENGTH_SHORT).show();
		}
		
		AppLogger.d(TAG, "Error occured while fetching the Encounters list");
		Log.e(TAG, "Error occured while fetching the Encounters list");
		// removeFooterView returns true only if the footer was present, which onLoadMore causes,
		// so a failed later page restores hasMore and flags the failure on the scroll listener. A
		// failed first load, shown with a dialog instead of the footer, leaves paging untouched.
		if(listView != null && listView.removeFooterView(footerView)) {
			hasMore = true;
			scrollListener.pageFailed = true;
		}
	}
	
	@Override
	public void onClear() {
		// Empties whichever field the open picker serves; any other pickerTarget value changes
		// nothing.
		switch(pickerTarget) {
		case 100 :
			startDateView.setText("");
			break;
		case 200 :
			endDateView.setText("");
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	
	    super.onActivityResult(requestCode, resultCode, data);	    
	    AppLogger.d(TAG, "onActivityResult call.");		    
	    if (resultCode == Activity.RESULT_OK) {
	      // 300 is the request code openEncounter uses, so a RESULT_OK return from the detail
	      // screen reloads the list from offset 0.
	      if (requestCode == 300) {
	    	  resetList();
	    	  fetchEncounters(offset, 15, true);
	      }
	    }	    
	}
	
	
	
	@Override
	public void onClick(View v) {
		
		// Any exception from a handler is logged here and not rethrown.
		try	{		
			switch (v.getId()) {
			case R.id.calendarDateStart:
					pickStartDate();
				break;
			
			case R.id.calendarDateEnd:
					pickEndDate();
				break;
			case R.id.toggleDateRange:
				toggleDateRange();
				break;
			case R.id.searchBtn:
				search();
				break;
			
			case R.id.rightBtn: 
				// Syncs the end field's visibility with the toggle before opening or closing the
				// search panel.
				toggleDateRange();
				if(!searchVisible){
					searchVisible = true;
					searchOptionsLayout.setVisibility(View.VISIBLE);
					searchOptionsLayout.startAnimation(showAnimation);
				}else{
					searchVisible = false;
					// The hide animation starts before the panel becomes GONE.
					searchOptionsLayout.startAnimation(hideAnimation);
					searchOptionsLayout.setVisibility(View.GONE);
				}
				break;
			case  R.id.iBtnInfoIcon:
				Dialog confirmDialog = DialogUtils.createConfirmDialog(getActivity(), getActivity().getString(R.string.encounters_screen_information_icon_verbiage), null);
				DialogUtils.showDialog(confirmDialog);
				break;
			case R.id.editSearchDeta :
				// Clearing searchVisible first makes the performClick below take the rightBtn
				// branch that reopens the search panel.
				searchVisible = false;
				toggleSearchButton.setVisibility(View.VISIBLE);
				toggleSearchButton.performClick();
				searchResultLayout.setVisibility(View.GONE);
				if (infoIconLayout != null) {
					// Removes the ALIGN_PARENT_END rule that search adds, returning the info icon
					// to its earlier place.
					RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) infoIconLayout.getLayoutParams();
					relParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
					infoIconLayout.setLayoutParams(relParams);
				}
			default :
				break;
			}
		} catch(Exception e) {
			AppLogger.e(e, TAG, "Error in onClick method.");
			Log.e(TAG, "Error in onClick method.", e);
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater li, ViewGroup group, Bundle bundle) {
		AppLogger.d(TAG, "onCreateView call.");		
		View view = li.inflate(R.layout.encounters_fragment, group, false);
        
    	listView = (ListView) view.findViewById(R.id.encountersLV);

    	startDateView = (TextView) view.findViewById(R.id.calendarDateStart);
    	
    	endDateView = (TextView) view.findViewById(R.id.calendarDateEnd);
    	
    	dateRangeToggle = (ToggleButton) view.findViewById(R.id.toggleDateRange);
    	
    	searchButton = (ImageButton) view.findViewById(R.id.searchBtn);
    	
    	startDateView.setOnClickListener(this);
    	endDateView.setOnClickListener(this);
    	searchButton.setOnClickListener(this);
    	listView.setOnItemClickListener(this);
    	
    	inflater = li;
    	// The info icon, its layout and rightBtn are looked up in the host activity's layout, not
    	// the fragment's. The button must exist there for setOnClickListener, while a missing
    	// infoIconLayout is tolerated by its null checks.
    	infoIconLayout = (LinearLayout) getActivity().findViewById(R.id.llInfoIcon);
		View iBtnInformation = getActivity().findViewById(R.id.iBtnInfoIcon);
		iBtnInformation.setOnClickListener(this);

    	bindViews(view);


    	return view;
	}


	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		setPickedDate(year, monthOfYear, dayOfMonth);
	}


	@Override
	public void onDetach() {

		// Drops references to views, lists and the adapter; onError2 checks listView for null
		// before using it.
		rows = null;
		encounters = null;
		adapter = null;
		listView = null;
		showAnimation = null;
		hideAnimation = null;
		startDateView = null;
		endDateView = null;
		startDate = null;
		endDate = null;
		searchButton = null;
		searchResultLayout = null;
		searchOptionsLayout = null;
		searchResultRange = null;
		toggleSearchButton = null;
		dateRangeToggle = null;
		inflater = null;
		footerView = null;		
		calendar = null;
		infoIconLayout = null;
		super.onDetach();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try	{
			// Only DATA_ROW rows open; getItemAtPosition goes through the adapter's getItem, which
			// unwraps an EncounterRow to its Encounter.
			int rowType = parent.getAdapter().getItemViewType(position);
			if(ListRowType.DATA_ROW.ordinal() == rowType ) {
				Object object = parent.getItemAtPosition(position);
				if(object instanceof Encounter) {
					openEncounter( (Encounter) object );
				}
			}
		} catch(Exception e) {
			AppLogger.e(e, TAG, "Error occur in onItemClick method");
			Log.e(TAG, "Error occur in onItemClick method", e);
		}
	}
	
	@Override
	public void onViewCreated (View view, Bundle savedInstanceState) {
		AppLogger.d(TAG, "onViewCreated call.");
		// inflater was stored in onCreateView, which runs before this method.
		this.footerView = inflater.inflate(R.layout.loading_view, null);	
		encounters = new ArrayList<Encounter>();
		rows = new ArrayList<ViewFactory>();				
		adapter = new EncounterListAdapter(inflater, rows, true);
		listView.setOnScrollListener(scrollListener = new LoadMoreScrollListener(this));
		// A throwaway footer present when setAdapter runs makes ListView wrap the adapter for
		// footers. Older Android releases reject addFooterView after setAdapter otherwise, and
		// onLoadMore adds footerView later.
		View fakeView = new View(getActivity());
		listView.addFooterView(fakeView);
		listView.setAdapter(adapter);
		listView.removeFooterView(fakeView);
		
		Calendar cal = Calendar.getInstance();
		this.calendar = Calendar.getInstance();
		// Default range: with today in month M of year Y, the start is day 1 of M in Y-1. The end
		// is the last day of M, counted in Y-1, then moved back to Y.
		cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DATE));
		cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
		this.startDate = DateHelper.getInstance().formatDate(cal.getTime(), DateHelper.ECWDATEFORMATS.FORMAT_1);
		cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
		cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
		this.endDate = DateHelper.getInstance().formatDate(cal.getTime(), DateHelper.ECWDATEFORMATS.FORMAT_1);
			
		// ignoreDateRange is still 1 on this first request.
		fetchEncounters(offset, 15, true);
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onLoadMore() {		
		if( hasMore ) {	
			// Cleared before fetching so further scroll events add no second footer or request; no
			// progress dialog, since the footer shows progress.
			hasMore = false;
			listView.addFooterView(footerView);
			fetchEncounters(offset, 15,false);
		}		
	}	
	
	public final void bindViews(View view) {
		// rightBtn comes from the activity's layout; both panels start hidden.
		toggleSearchButton = (ImageButton) getActivity().findViewById(R.id.rightBtn);

		searchVisible = false;
		searchOptionsLayout = (LinearLayout) view.findViewById(R.id.openSearchOptForEncounters);
		searchResultLayout = (RelativeLayout) view.findViewById(R.id.searchResultTop);
		searchResultRange = (TextView) view.findViewById(R.id.searchResultRange);
		View editSearchDeta = view.findViewById(R.id.editSearchDeta);
		editSearchDeta.setOnClickListener(this);
		searchResultLayout.setVisibility(View.GONE);
		searchOptionsLayout.setVisibility(View.GONE);
		showAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.popup_show);
		hideAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.popup_hide);

		toggleSearchButton.setOnClickListener(this);
		dateRangeToggle.setOnClickListener(this);
		

	}
	
	
	public final void pickStartDate() {
		pickerTarget = 100;
		
		if(!startDateView.getText().toString().isEmpty()) {
			
			calendar.setTime(DateHelper.getInstance(). parseDate(startDateView.getText().toString(),  DateHelper.ECWDATEFORMATS.FORMAT_1));
			showDatePicker(calendar.getTime());
			
		} else {
			showDatePicker(new Date());
		}
	}
	
	
	
	public final void search() {
		// A start date is required; without one only a message is shown and the list is left as it
		// was.
		if("".equals(startDateView.getText().toString())){
			Toast.makeText(getActivity(),R.string.please_select_start_date, Toast.LENGTH_SHORT).show();
			return;
		}
	
		startDate = startDateView.getText().toString();
		// resolveDate chooses the end: the typed end, the start date for a single day, or the
		// previous end.
		endDate = resolveDate(endDateView.getText().toString());
		resetList();
		ignoreDateRange =0;
		toggleSearchButton.setVisibility(View.GONE);
		searchOptionsLayout.startAnimation(hideAnimation);
		searchOptionsLayout.setVisibility(View.GONE);
		if (infoIconLayout != null) {
			RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) infoIconLayout.getLayoutParams();
			relParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
			infoIconLayout.setLayoutParams(relParams);
		}
		
		// These locals shadow the fields, hence this. on the string fields.
		Date startDate = DateHelper.getInstance(). parseDate(this.startDate,  DateHelper.ECWDATEFORMATS.FORMAT_1);
		Date endDate = DateHelper.getInstance(). parseDate(this.endDate,  DateHelper.ECWDATEFORMATS.FORMAT_1);
		
		// Only a pair that AppUtils.isSameOrAfterDay accepts is fetched; otherwise the list stays
		// empty from resetList and the empty view shows the invalid-range message. The range label
		// is shown in both cases.
		if(AppUtils.isSameOrAfterDay(startDate, endDate)) {
			fetchEncounters(offset, 15, true);
		} else {
			((TextView) getActivity().findViewById(android.R.id.empty)).setText(R.string.please_enter_valid_date_range);
		}
		
		showRange(this.startDate,this.endDate);
	}


	public final void toggleDateRange() {
		try	{
			// A checked toggle hides the end field, which resolveDate then reads as a single-day
			// search.
			if(dateRangeToggle.isChecked()){
				endDateView.setVisibility(View.GONE);	
			}
			else if(!dateRangeToggle.isChecked()){
				endDateView.setVisibility(View.VISIBLE);
			}	
		} catch(RuntimeException e) {
			Log.e(TAG, "Exception in checkToggleButtonDateRange." , e );
			AppLogger.e(e, TAG, "Exception in checkToggleButtonDateRange.");
		}
	}	
	
	public final void fetchEncounters(int offset,int maxResult,boolean shouldShowProgress) {
		AppLogger.d(TAG, "fetchEncounterData method call.");		
		Map<String, String> dataMap = new HashMap<String, String>();
		// Values gathered here become request headers in buildRequest.
		dataMap.put("request_url", ServerConfig.getAppCentralUrl());
		dataMap.put("uid", ServerConfig.getUserName());
		dataMap.put("access_token", ServerConfig.getDeviceToken());
		dataMap.put("start", String.valueOf(offset));
		dataMap.put("max", String.valueOf(maxResult));
		dataMap.put("start_date", startDate);
		dataMap.put("end_date", endDate);				
		dataMap.put("ignore_date_range", String.valueOf(ignoreDateRange));
				
		HTTPRequestWrapper wrapper = buildRequest(dataMap, HTTPRequestWrapper.ResponseType.JSON);
		Dialog progressDialog = null;
		// A blocking loading dialog is shown only when asked for; onLoadMore passes false because
		// it shows the footer.
		if(shouldShowProgress) {
			progressDialog = DialogUtils.createLoadingDialog(getActivity(),null);
		}
		
		// The task runs the request and parses the reply as EncountersResponse, reporting through
		// this fragment's TaskCallback methods.
		RequestTask wsTask  = new RequestTask(getActivity(),this,progressDialog,wrapper);
		wsTask.execute(new Class[]{EncountersResponse.class});
	}
	
	public final String resolveDate(String endDate){
		String date = endDate;
		// Example: visible end field holding a date returns it; hidden end field returns the start
		// field's text; a visible but empty field keeps the current endDate, the default range end
		// from onViewCreated or the last search's end.
		if (endDateView.getVisibility() == View.VISIBLE && !"".equals(endDate)){
			return date;
		}
		else if(endDateView.getVisibility() == View.GONE)
			return startDateView.getText().toString();
		else 
			return this.endDate;
	}


	@Override
	public void onResult(Object result) {
		try {			
			AppLogger.d(TAG, "onSuccess call.");		
			EncountersResponse encountersResponse = (EncountersResponse) result;
			
			if( "success".equalsIgnoreCase( encountersResponse.getStatus() ) ) {
				
				// Appends this page, then counts it alone before setResponse swaps in the full
				// list, so updatePaging sees the page size, not the total.
				encounters.addAll( encountersResponse.getResponse() );
				int rowCount = encountersResponse.getResponse().size();
				encountersResponse.setResponse(encounters);
				Map<Date, List<Encounter>> encounterResult = encountersResponse.getGroupedByDate();
				// Rows are rebuilt from all loaded encounters each time, since regrouping can
				// place new encounters under dates already shown.
				this.rows.clear();	
				for (Date encounterdate: encounterResult.keySet()) {
					// This local shadows the encounters field and holds one date's group.
					List<Encounter> encounters = encounterResult.get(encounterdate);				
				
					if( !AppUtils.isNullOrEmpty( encounters ) ) {			
						// Each group starts with a header labelled by its first encounter's
						// display date, then its encounters sorted by start time, earliest first.
						SectionRow sectionRow = new SectionRow(encounters.get(0).getDisplayDate(), inflater);
						rows.add(sectionRow);
						Collections.sort(encounters, new Comparator<Encounter>() {
							@Override
							public int compare(Encounter lhs,Encounter rhs) {
								return lhs.getStartTimeDate().compareTo(rhs.getStartTimeDate());								
							}
						});
						for (Encounter encounter : encounters) {
							EncounterRow row = new EncounterRow(encounter, inflater);				
							rows.add(row);
						}
					}

				}
				adapter.notifyDataSetChanged();
				updatePaging(rowCount);
				// An empty list puts the no-encounters text in the activity's empty view;
				// otherwise that text is cleared.
				if( rows.size() ==0 ) {
					((TextView)getActivity().findViewById( android.R.id.empty)).setText(R.string.no_encounters_found);
				} else {
					((TextView)getActivity().findViewById( android.R.id.empty)).setText( "" );
				}
								
			} else {
				// A non-success status is handled like a failed request; a thrown exception is
				// only logged.
				onError2(null);
			}
			
		} catch(Exception e) {
			AppLogger.e(e, TAG, "Error occured while fetching the Encounters list");
			Log.e(TAG, "Error occured while fetching the Encounters list" ,e);
		}
	}
	
	public final void showDatePicker(Date showDate) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(showDate);
		DatePickerDialog.OnDateSetListener dateListener = this;
        // This fragment serves both as date-set listener and as clear listener, with onClear
        // handling the clear.
        ClearableDatePickerDialog dateDialog = new ClearableDatePickerDialog(calendar,getActivity(),dateListener,this);
        dateDialog.show();		
	}
	
	public final void setPickedDate(int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// monthOfYear is zero-based, as DatePicker delivers it and Calendar.set expects it.
		calendar.set(year, monthOfYear, dayOfMonth);
		
		String dateStr = DateHelper.getInstance().formatDate(calendar.getTime(), DateHelper.ECWDATEFORMATS.FORMAT_1);
		
		switch(pickerTarget) {
		case 100:
			startDateView.setText( dateStr );
			break;
		case 200:
			endDateView.setText( dateStr );
			break;
		}
	}


	public HTTPRequestWrapper buildRequest(Map<String, String> dataMap, HTTPRequestWrapper.ResponseType responseType) {
		// Every parameter, including paging and dates, travels as a header on a POST, with
		// AppUtils.defaultIfEmpty falling back to "". The action header is fixed to getEncounters,
		// and map keys such as start_date map to header names such as startDate.
		HTTPRequestWrapper requestWrapper = new HTTPRequestWrapper(AppUtils.defaultIfEmpty(dataMap.get("request_url"), ""), HTTPRequestWrapper.RequestType.POST, responseType);
		
		requestWrapper.setHeader( "uid", AppUtils.defaultIfEmpty(dataMap.get( "uid"), ""));
		requestWrapper.setHeader( "access_token",AppUtils.defaultIfEmpty(dataMap.get( "access_token"), ""));
		requestWrapper.setHeader( "action", "getEncounters");
		requestWrapper.setHeader( "start",AppUtils.defaultIfEmpty(dataMap.get( "start"), ""));
		requestWrapper.setHeader( "max",AppUtils.defaultIfEmpty(dataMap.get( "max"), ""));
		requestWrapper.setHeader( "startDate",AppUtils.defaultIfEmpty(dataMap.get( "start_date"), ""));
		requestWrapper.setHeader( "endDate",AppUtils.defaultIfEmpty(dataMap.get( "end_date"), ""));
		requestWrapper.setHeader( "ignoreDateRange",AppUtils.defaultIfEmpty(dataMap.get( "ignore_date_range"), ""));
		
		return requestWrapper;
	}
	
	
	
	public final void openEncounter( Encounter encounter ) {
		// With patient identifiers enabled, the detail screen opens only after an asynchronous
		// lookup returns a non-empty map with status "1", and carries the identifier detail; any
		// other reply leaves the screen closed. Request code 300 lets onActivityResult reload the
		// list on return.
		if( PatientIdentifierUtils.isPatientIdentifierEnabled() ) {
			PatientIdentifierBinder binder = PatientIdentifierBinder.getInstance();
			binder.fetchPatientIdentifier(getActivity(), String.valueOf( encounter.getPatientId()), responseData -> {
				if( !AppUtils.isMapEmpty( responseData ) ) {
					String  status = (String) responseData.get( "status" );
					if( "1".equalsIgnoreCase( status ) ) {
						Intent intent = new Intent(getActivity(), EncountersDetailActivity.class);
						intent.putExtra("encId", encounter.getEncounterId());
						PatientIdentifierDetail  patientDetail = (PatientIdentifierDetail) responseData.get( "response");
						intent.putExtra("tag_patient_identifier", patientDetail );
						startActivityForResult(intent, 300);
						getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				}
			});
		} else {
			Intent intent = new Intent(getActivity(), EncountersDetailActivity.class);
			intent.putExtra("encId", encounter.getEncounterId());
			startActivityForResult(intent, 300);
			getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		
	
	}
	
	
	
}
