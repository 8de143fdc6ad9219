/*
 * Lets the user choose a facility and a telemedicine visit type and save the pair to the server.
 * onCreate sets up the layout, the action bar Save button and the two spinners, then starts
 * LoadSettingsTask. That task fetches and name-sorts facilities and provider visits in the
 * background, then on the UI thread fills the spinners through FacilityAdapter and
 * VisitTypeAdapter and preselects the entries stored in the general settings. Save copies the
 * spinner selections into selectedFacility and selectedVisit, checks both, and posts them through
 * a RequestTask; the outcome returns through onResult or onError2. initializeViews must bind the
 * spinners before the task finishes, because onPostExecute reads them.
 */
package com.cynelix.emobile.soltevan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppLogger;
import app.core.AppState;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestBuilder;
import app.util.RequestExecutor;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.patienthub.Facility;
import com.cynelix.emobile.pojo.patienthub.HubProviderVisit;
import com.cynelix.emobile.pojo.settings.GeneralSettings;
import com.cynelix.emobile.pojo.soltevan.TelemedSettingsResponse;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SolteVanSettingsActivity extends ParentActivity implements
		View.OnClickListener, TaskCallback {

	/**
	 * Log tag, also reached by the inner task through getTag().
	 */
	public static final String TAG = SolteVanSettingsActivity.class
			.getSimpleName();
	/**
	 * Bound by initializeViews, filled by LoadSettingsTask.onPostExecute, and nulled in onDestroy.
	 */
	public Spinner facilitySpinner;
	public Spinner visitTypeSpinner;
	/**
	 * Set by clickOnSave from the current spinner selections just before saveTelemedSettings reads
	 * their ids.
	 */
	public Facility selectedFacility;
	public HubProviderVisit selectedVisit;

	/**
	 * Posts the chosen facility id and visit code id together with the session credentials. Both
	 * selected fields must be non-null; otherwise the NullPointerException is caught and logged,
	 * and no request is sent. onResult only acts on a TelemedSettingsResponse, the class handed to
	 * execute here.
	 */
	public final void saveTelemedSettings() {
		try {
			AppLogger.logInfo(TAG,
					"callSaveTelemedSettingsWebAPI method called.");
			final Map<String, String> extraParams = new HashMap<String, String>();
			extraParams.put("request_url", ServerConfig.getSessionKey());
			extraParams.put("uid", ServerConfig.getUserName());
			extraParams.put("access_token", ServerConfig.getDeviceToken());
			extraParams.put("telemedFacId", selectedFacility.getFacid());
			extraParams.put("telemedVisitTypeId", selectedVisit.getCodeId());

			final HTTPRequestWrapper wrapper = RequestBuilder
					.buildSaveTelemedSettingsRequest(extraParams,
							HTTPRequestWrapper.RequestType.POST,
							HTTPRequestWrapper.ResponseType.JSON);

			final Dialog progressDialog = DialogUtils
					.createLoadingDialog(this, null);
			// The activity is passed as the callback too, since it implements TaskCallback.
			final RequestTask task = new RequestTask(this, this,
					progressDialog, wrapper);
			task.execute(TelemedSettingsResponse.class);

		} catch (Exception e) {
			Log.e(TAG,
					"Error occur in callSaveTelemedSettingsWebAPI method.", e);
			AppLogger.logError(e, TAG,
					"Error occur in callSaveTelemedSettingsWebAPI method.");
		}
	}

	/**
	 * Only one problem is reported per tap, because the facility is checked first. If neither
	 * spinner has a selection, only the facility toast shows. The request goes out only when both
	 * selections are present.
	 */
	public final void clickOnSave() {
		AppLogger.logInfo(TAG, "clickOnSave method called.");
		boolean foundError = false;
		selectedFacility = (Facility) facilitySpinner.getSelectedItem();
		selectedVisit = (HubProviderVisit) visitTypeSpinner.getSelectedItem();

		if (null == selectedFacility) {
			Toast.makeText(this, R.string.please_select_facility,
					Toast.LENGTH_SHORT).show();
			foundError = true;
		} else if (null == selectedVisit) {
			Toast.makeText(this, R.string.please_select_visit_type,
					Toast.LENGTH_SHORT).show();
			foundError = true;
		}

		if (!foundError) {
			saveTelemedSettings();
		}
	}

	/**
	 * Closes the screen and resets the application's PIN dialog state. It is used after any save
	 * response and when setup in onCreate fails.
	 */
	public final void exitActivity() {
		this.finish();
		((EmobileApplication) this.getApplication()).resetShowPinDialog();
	}

	/**
	 * Hides the left part of the custom bar, sets the title, and turns the right text into a Save
	 * label with an icon. Its clicks go to onClick.
	 */
	public final void initializeActionBar() {
		try {
			AppLogger.logInfo(TAG, "initializeActionBar method called.");
			final View actionBarView = LayoutInflater.from(this).inflate(
					R.layout.custom_actionbar_for_detail, null);
			actionBarView.findViewById(R.id.leftLayout).setVisibility(View.GONE);
			final TextView actionBarTitle = (TextView) actionBarView
					.findViewById(R.id.sherlockTitleDetail);
			actionBarTitle.setText(R.string.soltevan_settings);
			final TextView rightIcon = (TextView) actionBarView
					.findViewById(R.id.rightIconText);
			rightIcon.setText(R.string.save);
			rightIcon.setVisibility(View.VISIBLE);
			rightIcon.setOnClickListener(this);
			rightIcon.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.save_white, 0, 0, 0);

			AppUtils.setCustomDetailActionBar(actionBarView, this);
		} catch (Exception e) {
			Log.e(TAG, "Error occur in initializeActionBar method", e);
			AppLogger.logError(e, TAG,
					"Error occur in initializeActionBar method");
		}
	}

	/**
	 * Must run after setContentView, because findViewById looks in the inflated layout.
	 */
	public final void initializeViews() {
		try {
			AppLogger.logInfo(TAG, "initializeViews method called.");
			facilitySpinner = (Spinner) this.findViewById(R.id.spinnerFacility);
			visitTypeSpinner = (Spinner) this
					.findViewById(R.id.spinnerVisitType);
		} catch (Exception e) {
			Log.e(TAG, "Error occur in initializeViews method", e);
			AppLogger.logError(e, TAG, "Error occur in initializeViews method");
		}
	}

	@Override
	public void onError2(String msg) {
		// A null message falls back to a fixed text, so the toast and logs never show "null".
		msg = msg == null ? "Error while saving telemed settings." : msg;
		AppLogger.logInfo(TAG, msg);
		Log.e(TAG, msg);
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(final View view) {
		AppLogger.logInfo(TAG, "onClick method called.");
		final int id = view.getId();
		// Only the action bar Save text is handled here; clicks from any other view are ignored.
		if (R.id.rightIconText == id) {
			clickOnSave();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		try {
			AppLogger.logInfo(TAG, "onCreate method called.");
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.activity_tele_visit_settings);
			initializeActionBar();
			initializeViews();
			// executeOnExecutor with THREAD_POOL_EXECUTOR runs the load in parallel instead of
			// queueing on AsyncTask's default serial executor.
			final AsyncTask<Void, Void, Map<String, List>> task = new LoadSettingsTask();
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			AppLogger.logError(e, TAG, "Exception in onCreate method.");
			Log.e(TAG, "Exception in onCreate method.", e);
			Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT)
					.show();
			// Any failure while building the screen shows a retry toast and closes it, rather than
			// leaving a half-initialised form.
			this.exitActivity();
		}
	}

	@Override
	public void onDestroy() {
		// Drops the view and selection references once the activity is torn down.
		facilitySpinner = null;
		visitTypeSpinner = null;
		selectedVisit = null;
		selectedFacility = null;
		super.onDestroy();
	}

	public static String getTag() {
		return TAG;
	}

	/**
	 * Returns the position of the first facility whose id equals facilityId, ignoring case. It
	 * returns -1 for a null or empty list, an id that isValidId rejects, no match, or a
	 * RuntimeException. For example, with ids ["A1","b2"] and "B2" the result is 1, while "0"
	 * gives -1 even if some facility has id "0".
	 */
	public int getFacilityIndex(final List<Facility> facilities,
			String facilityId) {
		try {
			final int length = (!AppUtils.isNullOrEmpty(facilities)) ? facilities
					.size() : 0;

			if (length == 0) {
				return -1;
			}

			if (isValidId(facilityId)) {
				for (int i = 0; i < length; i++) {
					final String id = facilities.get(i).getFacid();
					if (facilityId.equalsIgnoreCase(id)) {
						return i;
					}
				}
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "Error occur in getFacilityIndex method.", e);
			AppLogger.logError(e, TAG, "Error occur in getFacilityIndex method.");
		}
		return -1;
	}

	// An id counts as set when it is neither empty nor "0".
	public boolean isValidId(final String id) {
		return false == AppUtils.defaultIfEmpty(id, "").isEmpty()
				&& false == "0".equalsIgnoreCase(AppUtils.defaultIfEmpty(id, ""));
	}

	/**
	 * A visit matches only when its code id equals visitTypeId, ignoring case, and its telemed
	 * flag is exactly "1". For example, code "V5" with flag "0" is skipped and gives -1. Otherwise
	 * it returns -1 in the same cases as getFacilityIndex.
	 */
	public int getVisitTypeIndex(final List<HubProviderVisit> providerVisits,
			String visitTypeId) {
		try {
			final int length = (!AppUtils.isNullOrEmpty(providerVisits)) ? providerVisits
					.size() : 0;

			if (length == 0) {
				return -1;
			}

			if (AppUtils.hasNonZeroValue(visitTypeId)) {
				for (int i = 0; i < length; i++) {
					final HubProviderVisit visitType = providerVisits.get(i);
					if (visitTypeId.equalsIgnoreCase(visitType.getCodeId())
							&& "1".equals(visitType.getTelemedVisit())) {
						return i;
					}
				}
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "Error occur in getVisitTypeIndex method.", e);
			AppLogger.logError(e, TAG,
					"Error occur in getVisitTypeIndex method.");
		}
		return -1;
	}

	@Override
	public void onResult(final Object result) {
		try {
			// Results of any other type are ignored.
			if (result instanceof TelemedSettingsResponse) {
				handleSaveResponse((TelemedSettingsResponse) result);
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "Error occur in onSuccess method.", e);
			AppLogger.logError(e, TAG, "Error occur in onSuccess method.");
		}
	}

	/**
	 * A status of "success", in any case, shows the saved message. Any other status shows the
	 * server message, or a generic retry text when that is empty. Both paths show a toast and then
	 * close the screen. A null response throws inside the try, is logged, and leaves the screen
	 * open.
	 */
	public final void handleSaveResponse(final TelemedSettingsResponse response) {
		try {
			AppLogger.logInfo(TAG,
					"handleSaveTelemedSettingsResponse called method.");
			String msg = "";
			if ("success".equalsIgnoreCase(response.getStatus())) {
				AppLogger.logInfo(TAG,
						"Status success found while saving telemed settings.");
				msg = getString(R.string.soltevan_settings_saved_successfully);
			} else {
				AppLogger.logInfo(TAG,
						"Error while saving telemed settings.");
				msg = AppUtils.defaultIfEmpty(response.getMessage(), "");
				if ("".equalsIgnoreCase(msg)) {
					msg = getString(R.string.something_went_wrong_please_try_again);
				}
			}
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			this.exitActivity();
		} catch (Exception e) {
			Log.e(TAG,
					"Error occur in handleSaveTelemedSettingsResponse method.",
					e);
			AppLogger.logError(e, TAG,
					"Error occur in handleSaveTelemedSettingsResponse method.");
		}
	}

	/**
	 * Spinner adapter that shows each facility's name. getItem returns the Facility itself, which
	 * clickOnSave casts back from getSelectedItem.
	 */
	public class FacilityAdapter extends BaseAdapter {

		public final List<Facility> facilities;
		public final LayoutInflater inflater;

		public FacilityAdapter(final LayoutInflater inflater,
				final List<Facility> facilities) {
			super();
			this.facilities = facilities;
			this.inflater = inflater;
		}

		@Override
		public Facility getItem(int position) {
			return facilities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {
			final Facility facility = facilities.get(position);
			ViewHolder viewHolder = null;
			// A recycled row already carries its ViewHolder in the tag, so the lookup by id
			// happens only when a row is first inflated.
			if (null == view) {
				view = inflater.inflate(R.layout.list_item_facility,
						null);
				TextView name = (TextView) view
						.findViewById(R.id.tvFacilityName);
				viewHolder = new ViewHolder(name);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.nameView.setText(facility.getName());
			return view;
		}

		@Override
		public int getCount() {
			return facilities.size();
		}

		public class ViewHolder {
			public final TextView nameView;

			public ViewHolder(final TextView nameView) {
				super();
				this.nameView = nameView;
			}

		}
	}

	/**
	 * Spinner adapter for visits that shows each name and a bracketed description. getItem returns
	 * the HubProviderVisit that clickOnSave casts.
	 */
	public class VisitTypeAdapter extends BaseAdapter {

		public final List<HubProviderVisit> visits;
		public final LayoutInflater inflater;

		public VisitTypeAdapter(final LayoutInflater inflater,
				final List<HubProviderVisit> visits) {
			super();
			this.visits = visits;
			this.inflater = inflater;
		}

		@Override
		public HubProviderVisit getItem(int position) {
			return visits.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {
			final HubProviderVisit visit = visits.get(position);
			ViewHolder viewHolder = null;
			if (null == view) {
				view = inflater.inflate(
						R.layout.list_item_visit_type, null);
				TextView name = (TextView) view.findViewById(R.id.tvVisitName);
				TextView description = (TextView) view
						.findViewById(R.id.tvVisitDescription);
				viewHolder = new ViewHolder(name, description);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.nameView.setText(visit.getName());
			// The first row never shows a description. For example, position 0 is blank, while
			// position 2 with description "Video" shows "(Video)".
			if (position == 0) {
				viewHolder.descriptionView.setText("");
			} else {
				viewHolder.descriptionView.setText("("
						+ visit.getDescription() + ")");
			}
			return view;
		}

		@Override
		public int getCount() {
			return visits.size();
		}

		public class ViewHolder {
			public final TextView nameView;
			public final TextView descriptionView;

			public ViewHolder(final TextView nameView,
					final TextView descriptionView) {
				super();
				this.nameView = nameView;
				this.descriptionView = descriptionView;
			}
		}
	}

	/**
	 * A non-static inner task, so it can use the activity's fields and helpers directly. The lint
	 * warning about holding the activity is suppressed.
	 */
	@SuppressLint("StaticFieldLeak")
	public class LoadSettingsTask extends
			AsyncTask<Void, Void, Map<String, List>> {

		/**
		 * Created and shown in onPreExecute, then dismissed in onPostExecute.
		 */
		public Dialog progressDialog = null;

		@Override
		public Map<String, List> doInBackground(final Void... params) {
			// The keys "facility_list" and "visit_type" must match the ones read in onPostExecute.
			// Each fetch catches its own exceptions and returns a list, so normally both keys are
			// present, possibly with empty lists.
			final Map<String, List> map = new HashMap<String, List>();
			try {
				AppLogger.logInfo(getTag(),
						"GetFacilityAndVisitTypeAsyncTask$doInBackground method called.");
				map.put("facility_list", fetchFacilities());
				map.put("visit_type", fetchVisitTypes());
			} catch (RuntimeException e) {
				Log.e(getTag(),
						"Error occur in GetFacilityAndVisitTypeAsyncTask$doInBackground method",
						e);
				AppLogger.logError(
						e,
						getTag(),
						"Error occur in GetFacilityAndVisitTypeAsyncTask$doInBackground method");
			}
			return map;
		}

		/**
		 * Requests the visits for the current user, passed as providerId, and parses the JSON text
		 * with Gson. ensureList runs before sorting. Any exception during the request, parse or
		 * sort leaves the returned list empty, because addAll is the last step.
		 */
		public final List<HubProviderVisit> fetchVisitTypes() {
			final List<HubProviderVisit> providerVisits = new ArrayList<HubProviderVisit>();
			try {
				AppLogger.logInfo(getTag(), "callGetProviderVisitsWebAPI method called.");
				final Map<String, String> extraParams = new HashMap<String, String>();
				extraParams.put("request_url", ServerConfig.getSessionKey());
				extraParams.put("uid", ServerConfig.getUserName());
				extraParams.put("access_token", ServerConfig.getDeviceToken());
				extraParams.put("providerId", ServerConfig.getUserName());

				final HTTPRequestWrapper wrapper = RequestBuilder
						.buildProviderVisitsRequest(extraParams,
								HTTPRequestWrapper.RequestType.POST,
								HTTPRequestWrapper.ResponseType.STRING);

				final String response = RequestExecutor.getInstance().getResponse(
						String.class, wrapper, SolteVanSettingsActivity.this);

				final Gson gson = new Gson();
				Type type = new TypeToken<List<HubProviderVisit>>() {
				}.getType();
				List<HubProviderVisit> list = gson.fromJson(response, type);

				list = AppUtils.ensureList(list);
				// The sort uses String.compareTo, so ordering is case-sensitive ("Zoom" sorts
				// before "audio"). A null name throws, which ends up as an empty result.
				Collections.sort(list, (visit1, visit2) -> {
						final String name1 = visit1.getName();
						final String name2 = visit2.getName();

						return name1.compareTo(name2);
				});

				providerVisits.addAll(list);

			} catch (Exception e) {
				Log.e(getTag(),
						"Error occur in callGetProviderVisitsWebAPI method.", e);
				AppLogger.logError(e, getTag(),
						"Error occur in callGetProviderVisitsWebAPI method.");
			}
			return providerVisits;
		}

		@Override
		public void onPreExecute() {
			progressDialog = DialogUtils.createLoadingDialog(
					SolteVanSettingsActivity.this, null);
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		@Override
		public void onPostExecute(final Map<String, List> result) {
			try {
				AppLogger.logInfo(getTag(),
						"GetFacilityAndVisitTypeAsyncTask$onPostExecute method called.");
				if (null != progressDialog && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Each adapter is built only when its list is non-empty. A preselect result of -1
				// leaves the spinner on its first row.
				if (!AppUtils.isMapEmpty(result)) {
					final List facilities = result.get("facility_list");
					final List visitTypes = result.get("visit_type");

					final AppState appState = AppState.getInstance();
					// If the provider settings are missing, this throws. The exception is caught
					// below, and both spinners are left without adapters.
					final GeneralSettings generalSettings = appState.getProviderSettings().getGeneralSettings();
					
					if (!AppUtils.isNullOrEmpty(facilities)) {
						final FacilityAdapter facilityAdapter = new FacilityAdapter(
								getLayoutInflater(), facilities);
						getFacilitySpinner(SolteVanSettingsActivity.this).setAdapter(facilityAdapter);
						int selectedFacilityIndex = getFacilityIndex(facilities,
								generalSettings.getTelemedFacilityId());
						if (-1 != selectedFacilityIndex) {
							getFacilitySpinner(SolteVanSettingsActivity.this)
									.setSelection(selectedFacilityIndex);
						}
					}
					if (!AppUtils.isNullOrEmpty(visitTypes)) {
						final VisitTypeAdapter visitTypeAdapter = new VisitTypeAdapter(
								getLayoutInflater(), visitTypes);
						getVisitTypeSpinner(SolteVanSettingsActivity.this).setAdapter(visitTypeAdapter);
						int selectedVisitTypeIndex = getVisitTypeIndex(
								visitTypes,
								generalSettings.getTelemedVisitCodeId());
						if (-1 != selectedVisitTypeIndex) {
							getVisitTypeSpinner(SolteVanSettingsActivity.this).setSelection(
									selectedVisitTypeIndex);
						}
					}
				}
			} catch (Exception e) {
				Log.e(getTag(),
						"Error occur in GetFacilityAndVisitTypeAsyncTask$onPostExecute method",
						e);
				AppLogger.logError(
						e,
						getTag(),
						"Error occur in GetFacilityAndVisitTypeAsyncTask$onPostExecute method");
			}
		}

		/**
		 * Requests the facility list with fixed name, start and max values and parses the JSON
		 * text with Gson. Unlike fetchVisitTypes, the parsed list is not passed through
		 * ensureList. A null result from Gson (for example, an empty response) makes the sort
		 * throw, and the method returns an empty list.
		 */
		public final List<Facility> fetchFacilities() {
			final List<Facility> facilities = new ArrayList<Facility>();
			try {
				AppLogger.logInfo(getTag(), "callGetFacilityListWebAPI method called.");
				final Map<String, String> extraParams = new HashMap<String, String>();
				extraParams.put("request_url", ServerConfig.getSessionKey());
				extraParams.put("uid", ServerConfig.getUserName());
				extraParams.put("access_token", ServerConfig.getDeviceToken());
				extraParams.put("name", "");
				extraParams.put("start", "0");
				extraParams.put("max", "100");

				final HTTPRequestWrapper wrapper = RequestBuilder
						.buildFacilityListRequest(extraParams,
								HTTPRequestWrapper.RequestType.POST,
								HTTPRequestWrapper.ResponseType.STRING);

				final String response = RequestExecutor.getInstance().getResponse(
						String.class, wrapper, SolteVanSettingsActivity.this);

				final Gson gson = new Gson();
				Type type = new TypeToken<List<Facility>>() {
				}.getType();
				List<Facility> list = gson.fromJson(response, type);

				// Same case-sensitive name order as the visit list; a null facility name also ends
				// in an empty result.
				Collections.sort(list, (facility1, facility2) -> {
						final String name1 = facility1.getName();
						final String name2 = facility2.getName();

						return name1.compareTo(name2);
				});

				facilities.addAll(list);

			} catch (Exception e) {
				Log.e(getTag(),
						"Error occur in callGetFacilityListWebAPI method.", e);
				AppLogger.logError(e, getTag(),
						"Error occur in callGetFacilityListWebAPI method.");
			}
			return facilities;
		}
	}

	/**
	 * Static accessors the inner task uses to reach the activity's spinner fields.
	 */
	public static Spinner getFacilitySpinner(SolteVanSettingsActivity activity) {
		return activity.facilitySpinner;
	}

	public static Spinner getVisitTypeSpinner(SolteVanSettingsActivity activity) {
		return activity.visitTypeSpinner;
	}
}
