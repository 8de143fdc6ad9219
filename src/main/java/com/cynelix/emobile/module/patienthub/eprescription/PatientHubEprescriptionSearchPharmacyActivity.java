/*
 * Lets the user search pharmacies by name and returns the chosen one to the calling screen. Typing
 * in the AutoCompleteTextView runs PharmacyAdapter's Filter. performFiltering calls
 * fetchPharmacies, which posts a getPharmacyList action and parses the JSON list with Gson, and
 * publishResults stores that list in the activity's pharmacies field. That field is the shared
 * state: the adapter's count, rows and items all read it instead of ArrayAdapter's own storage.
 * Clicking an entry sets RESULT_OK with the pharmacy attached and finishes, while leaving any
 * other way returns the RESULT_CANCELED set in onCreate.
 */
package com.cynelix.emobile.module.patienthub.eprescription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.clinical.format.ScheduleViewHelper;
import app.util.ServerConfig;
import app.util.AppUtils;
import app.util.RequestExecutor;
import app.core.AppLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.patienthub.HubPharmacyListResponse;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.SessionTimeoutException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PatientHubEprescriptionSearchPharmacyActivity extends ParentActivity
		implements AdapterView.OnItemClickListener{

	private AutoCompleteTextView searchField;
	private LayoutInflater inflater;
	/**
	 * publishResults replaces this list as a whole. It stays null until the first search result
	 * arrives, and getCount treats null as zero entries.
	 */
	private List<HubPharmacyListResponse> pharmacies;
	private PharmacyAdapter adapter;
	private final static String TAG = PatientHubEprescriptionSearchPharmacyActivity.class.getSimpleName();

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_hub_eprescription_search_pharmacy_activity);
		inflater =
				LayoutInflater.from(PatientHubEprescriptionSearchPharmacyActivity.this);
		final View customActionBar = inflater.inflate(R.layout.custom_actionbar_for_detail, null);
		
		View menuIcon = customActionBar.findViewById(R.id.leftLayout);
		menuIcon.setVisibility(View.GONE);

		((TextView)customActionBar.findViewById(R.id.sherlockTitleDetail)).setText(R.string.search_pharmacy);
		AppUtils.setCustomDetailActionBar(customActionBar, this);
		searchField = (AutoCompleteTextView)findViewById(R.id.searchET);
		adapter = new PharmacyAdapter(this, android.R.layout.simple_dropdown_item_1line);
		searchField.setAdapter(adapter);
		searchField.setOnItemClickListener(this);
		// This is the default result, so backing out without a pick reports cancellation.
		// onItemClick overwrites it on a valid pick.
		setResult(Activity.RESULT_CANCELED);
	}

	@Override
	public void onDestroy() {
		searchField = null;
		pharmacies = null;
		inflater = null;
		adapter = null;
		super.onDestroy();
	}
	
	
	/**
	 * Sends the typed text in the "name" header, along with the user name, device token and action
	 * headers, to the value from ServerConfig.getSessionKey(). It returns the parsed list
	 * synchronously. Any failure, including a session timeout, is logged and yields an empty list,
	 * so the filter shows no suggestions instead of throwing.
	 */
	private List<HubPharmacyListResponse> fetchPharmacies(final String filter){
		final HTTPRequestWrapper httpRequestWrapper =
				new HTTPRequestWrapper(ServerConfig.getSessionKey(),
						HTTPRequestWrapper.RequestType.POST,
						HTTPRequestWrapper.ResponseType.STRING);
		httpRequestWrapper.setHeader("uid", ServerConfig.getUserName());
		httpRequestWrapper.setHeader("access_token", ServerConfig.getDeviceToken());
		httpRequestWrapper.setHeader("action", "getPharmacyList");
		httpRequestWrapper.setHeader("name", filter);

		try {
			final String jsonResult =
					RequestExecutor.getInstance().getResponse(String.class,
							httpRequestWrapper, this);
			// The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
			// builds HubPharmacyListResponse objects rather than plain maps.
			final java.lang.reflect.Type typeOfObjectsList =
					new TypeToken<List<HubPharmacyListResponse>>(){}.getType();
			final List<HubPharmacyListResponse> pharmacyList =
					new Gson().fromJson(jsonResult, typeOfObjectsList);
			return pharmacyList;
		}catch (SessionTimeoutException e) {
			AppLogger.logError(TAG, "SessionTimeoutException "
					+ "occur in getPharmacyList method.");
		}catch (Exception e) {
			AppLogger.logException(e, TAG,
					"Error occur in getPharmacyList method.");
		}
		return new ArrayList<HubPharmacyListResponse>();
	}
	
	/**
	 * Nothing is ever added to ArrayAdapter's own list. getCount, getView and getItem all read the
	 * activity's pharmacies field, so the dropdown shows whatever publishResults stored last.
	 */
	private class PharmacyAdapter extends ArrayAdapter<HubPharmacyListResponse>
			implements Filterable, AdapterView.OnItemSelectedListener{

		public PharmacyAdapter(final Context context, final int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public int getCount() {
			return pharmacies != null ? pharmacies.size() : 0;
		}

		@NonNull
		@Override
		public Filter getFilter() {
			final Filter pharmaceuticalFilter = new Filter() {

				@Override
				@SuppressWarnings("unchecked")
				public void publishResults(final CharSequence constraint,
											  final Filter.FilterResults results) {
					// A null values field, which happens when the constraint was null, keeps the
					// previous list. A count of zero marks the data invalid instead of redrawing.
					// For example, a search that returns [] stores an empty list and takes the
					// invalidate branch.
					if (results != null && results.values != null) {
						pharmacies = (List<HubPharmacyListResponse>) results.values;
					}
					if (results != null && results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}

				@Override
				public Filter.FilterResults performFiltering(final CharSequence constraint) {
					final Filter.FilterResults filterResults = new Filter.FilterResults();  // Holds the results of a filtering operation in values
					// With a null constraint, values stays null and count stays zero, so
					// publishResults keeps the old list but invalidates the data.
					if (constraint != null) {
						// performFiltering runs on the filter's worker thread, so this blocking
						// network call stays off the UI thread. publishResults then replaces the
						// shared list that getCount, getView and getItem read, on the UI thread.
						final List<HubPharmacyListResponse> fetched = fetchPharmacies(constraint.toString());
						filterResults.values = fetched;
						filterResults.count = fetched.size();
					}
					return filterResults;
				}
			};
			return pharmaceuticalFilter;
		}

		/**
		 * Caches the four row TextViews in the row's tag, so a recycled row skips the findViewById
		 * lookups.
		 */
		private class ViewHolder{
			public final TextView nameView;
			public final TextView addressView;
			public final TextView faxView;
			public final TextView mailOrderView;

			private ViewHolder(final TextView nameView, final TextView addressView,
							   final TextView faxView, final TextView mailOrderView) {
				this.nameView = nameView;
				this.addressView = addressView;
				this.faxView = faxView;
				this.mailOrderView = mailOrderView;
			}

		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			final View view;
			final ViewHolder holder;
			if(convertView == null){
				view = inflater.inflate(R.layout.list_item_patient_hub_eprescription_search_pharmacy, null);
				holder =
						new ViewHolder((TextView)view.findViewById(R.id.plHubEpresPharListName),
								(TextView)view.findViewById(R.id.plHubEpresPharListAdd),
								(TextView)view.findViewById(R.id.plHubEpresPharListFax),
								(TextView)view.findViewById(R.id.tvHubEpresPharListMailOrder));
				view.setTag(holder);
			}else{
				view = convertView;
				holder = (ViewHolder)view.getTag();
			}

			// Guards positions that no longer exist after publishResults swapped in a shorter
			// list. A row at such a position keeps whatever its recycled view showed before.
			if(pharmacies.size() > position){
				final HubPharmacyListResponse pharmacy = pharmacies.get(position);

				holder.nameView.setText(pharmacy.getPharmacyname());
				final Spanned pharmacyAddress =
						ScheduleViewHelper.getInstance().toSpanned(pharmacy.getPharmacyaddress());
				holder.addressView.setText(pharmacyAddress);

				holder.faxView.setText(pharmacy.getFax());

				// The flag must equal the string "1", ignoring case. Any other value, including
				// null, takes the else branch, which clears the icon so a recycled row does not
				// keep the previous pharmacy's drawable.
				if("1".equalsIgnoreCase(pharmacy.getEpresenable())){
					holder.nameView.
					setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.eprescription_icon_whith_bg, 0);
				}else{
					holder.nameView.
					setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}

				// The same "1" rule applies here, and the else branch hides the mail-order label
				// again on recycled rows.
				if("1".equalsIgnoreCase(pharmacy.getMailOrder())){
					holder.mailOrderView.setVisibility(View.VISIBLE);
				}else{
					holder.mailOrderView.setVisibility(View.GONE);
				}
			}
			
			return view;
		}

		@Override
		public HubPharmacyListResponse getItem(final int position) {
			// An out-of-range position returns an empty HubPharmacyListResponse instead of
			// throwing, so this method never returns null.
			if(pharmacies.size() > position){
				return pharmacies.get(position);
			}
			return new HubPharmacyListResponse();
		}

		/**
		 * Takes the same result-and-finish steps as onItemClick, for selection events instead of
		 * clicks.
		 */
		@Override
		public void onItemSelected(final AdapterView<?> parent, final View view,
				final int position, final long id) {
			if(pharmacies.size() > position){
				final HubPharmacyListResponse pharmacy = pharmacies.get(position);
				setResult(Activity.RESULT_OK, buildResultIntent(pharmacy));
				finish();
				((EmobileApplication)getApplication()).resetShowPinDialog();
			}
		}

		@Override
		public void onNothingSelected(final AdapterView<?> parent) {
			
		}
	}

	/**
	 * position indexes pharmacies directly, just as getItem does. A position past the end does
	 * nothing and the activity stays open. On a valid pick, the result and its intent are set
	 * before finish so the caller receives them.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent,
							final View view, final int position, final long id) {
		if(pharmacies.size() > position){
			final HubPharmacyListResponse pharmacy = pharmacies.get(position);
			setResult(Activity.RESULT_OK, buildResultIntent(pharmacy));
			finish();
			((EmobileApplication)getApplication()).resetShowPinDialog();
		}
	}

	/**
	 * The pharmacy object itself goes in the "selectedPharmacy" extra, and the caller must read it
	 * under that key.
	 */
	private Intent buildResultIntent(final HubPharmacyListResponse pharmacy){
		final Intent intent = new Intent();
		intent.putExtra("selectedPharmacy", pharmacy);
		return intent;
	}
}
