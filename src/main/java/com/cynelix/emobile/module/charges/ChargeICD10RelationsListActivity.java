/*
 * Lets the user pick ICD-10 codes related to an ICD-9 code by paging through one fragment per
 * candidate in a ViewPager, with at most five indicator dots below it. The launching intent
 * chooses one of two modes. Non-IMO mode pages through scenarios handed over through AppState. IMO
 * mode first posts a smart ICD search and builds its pages from the reply in onResult. The Done
 * button returns the current non-IMO page's codes straight to the caller, or joins every IMO
 * page's modifier type and opens a final selection screen whose OK result is passed back;
 * pageCount and pageGroupSize must be set before an adapter is built and the dots are drawn.
 */
package com.cynelix.emobile.module.charges;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.AppLogger;
import app.core.AppState;
import app.charges.ChargeIcd10RelationsFragment;
import app.charges.ScenarioFragment;
import app.clinical.format.ScheduleViewHelper;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentFragmentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.charges.ResponseScenario;
import com.cynelix.emobile.pojo.charges.Set;
import com.cynelix.emobile.pojo.charges.SmartICDSearch;
import com.cynelix.emobile.pojo.charges.SmartICDSearchResponse;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargeICD10RelationsListActivity extends ParentFragmentActivity
		implements TaskCallback, View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Looked up and given an adapter only in onResult or setupNonImoPager, so it stays null until
	 * one of the two modes has built its pages.
	 */
	public ViewPager viewPager = null;
	public ImoPagerAdapter imoAdapter = null;
	public NonImoPagerAdapter nonImoAdapter = null;
	public LinearLayout pagerDotsContainer = null;
	/**
	 * Page count for whichever mode is active; both adapters report it from getCount and
	 * NonImoPagerAdapter sizes its cache from it, so it must be set before an adapter is built.
	 */
	public int pageCount = 0;

	public String icd9Code,icd9Name;
	public List<SmartICDSearch> searchResults;
	/**
	 * Read from the launch extras; even when true, the IMO search runs if a defaultLexImoCode was
	 * supplied, which leaves nonImoAdapter null so Done takes the IMO route.
	 */
	public boolean isNonImo = false;
	/**
	 * Scenario list taken from AppState in non-IMO mode; one ScenarioFragment page is built per
	 * entry.
	 */
	public List<ResponseScenario> scenarios = null;
	public static final String LOG_TAG = ChargeICD10RelationsListActivity.class.getSimpleName();
	/**
	 * Number of pages each indicator dot stands for: pageCount / 5 rounded down, raised to 1 when
	 * that is zero.
	 */
	public int pageGroupSize;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.log(LOG_TAG, "onCreate called.");
		Bundle extras = null;
		try {
			// Canceled is set first so that leaving by back, or any early finish below, reports no
			// selection to the caller.
			setResult(RESULT_CANCELED);
			setContentView(R.layout.charge_capture_icd10_possiblelist_view);

			LayoutInflater inflater = this.getLayoutInflater();
			View headerView = inflater.inflate(R.layout.custom_actionbar_for_detail, null);
			headerView.findViewById(R.id.leftLayout).setVisibility(View.GONE);
			((TextView) headerView.findViewById(R.id.sherlockTitleDetail)).setText(R.string.add_icd);
			// The right-hand action bar text acts as the Done button; onClick matches it by the
			// rightIconText id.
			TextView doneButton = (TextView) headerView.findViewById(R.id.rightIconText);
			doneButton.setVisibility(View.VISIBLE);
			doneButton.setText(R.string.done);
			doneButton.setOnClickListener(this);

			View dividerView = headerView.findViewById(R.id.dividerLine111);
			dividerView.setVisibility(View.VISIBLE);
			AppUtils.setCustomDetailActionBar(headerView, this);

			pagerDotsContainer = ((LinearLayout) this.findViewById(R.id.pagerDotsContainer));
			// When restored from saved state the activity finishes rather than rebuilding; on the
			// first start the scenarios were already cleared from AppState.
			if (savedInstanceState == null) {
				Intent intent = getIntent();
				extras = intent.getExtras();
				if (extras == null) {
					finish();
					return;
				}

				String defaultLexImoCode = extras.getString("defaultLexImoCode");

				isNonImo = extras.getBoolean("isNonImo");
				icd9Code = extras.getString("icd9Code");
				icd9Name = extras.getString("icd9Name");
				// Non-IMO mode is used only when no defaultLexImoCode was passed; the scenarios
				// are read once and cleared from AppState so a later launch does not pick them up
				// again.
				if (isNonImo
						&& defaultLexImoCode == null) {
					AppState appState = AppState.getInstance();
					scenarios = appState.getResponseScenarios();
					appState.setResponseScenarios(null);
					TextView icd9ValueTV = (TextView) findViewById(R.id.icd9ValueTV);
					icd9ValueTV.setVisibility(View.VISIBLE);
					// HTML heading with a grey label and the bold code and name; for code 250.00
					// named Diabetes it reads 'ICD 9 code 250.00 - Diabetes' once passed through
					// toSpanned.
					String icd9Heading = "<font color=#909090>ICD 9 code </font> <font color=#4f4e4e><b>"
							+ icd9Code + " - "+icd9Name+"</b>" ;
					icd9ValueTV
							.setText(ScheduleViewHelper.getInstance()
									.toSpanned(icd9Heading));
					setupNonImoPager();
				} else {
				// IMO mode: no pages exist yet; they are built in onResult when the server reply
				// arrives.
				fetchSmartIcdCodes(defaultLexImoCode);
				}
			} else
				finish();
		} catch (Exception e) {
			AppLogger.logError(e, LOG_TAG, "Error occur in onCreate method.");
			Log.e(LOG_TAG, "Error occur in onCreate method.", e);
		}
	}

	/**
	 * Method to fetch smart ICD codes.
	 * 
	 * @param defaultLexImoCode
	 *            Lex Imo code
	 */
	public final void fetchSmartIcdCodes(String defaultLexImoCode) {
		// Session key, user name and device token from ServerConfig go into the request parameters
		// together with the lookup code.
		final Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("request_url", ServerConfig.getSessionKey());
		requestParams.put("uid", ServerConfig.getUserName());
		requestParams.put("access_token", ServerConfig.getDeviceToken());
		requestParams.put("defaultLexImoCode", defaultLexImoCode);

		final HTTPRequestWrapper requestWrapper = RequestBuilder.buildSmartIcdSearchRequest(requestParams,
				HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);

		final Dialog progressDialog = DialogUtils.createLoadingDialog(this, null);
		// The activity is both context and callback, so a reply arrives in onResult and a failure
		// in onError2; the loading dialog is handed to the task.
		new RequestTask(this, this, progressDialog, requestWrapper).execute(SmartICDSearchResponse.class);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLogger.log(LOG_TAG, "onActivityResult called.");
		
		// Only an OK result for request 200, the final selection screen opened by
		// submitImoSelection, is forwarded; its data becomes this activity's result and the
		// activity closes so the caller receives it directly.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 200:
				try {
					setResult(RESULT_OK, data);
					finish();
				} catch (Exception e) {
					Log.e(LOG_TAG, "Error in onActivityResult", e);
					AppLogger.logError(e, LOG_TAG, "Error in onActivityResult.");
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		try {
			AppLogger.log(LOG_TAG, "onClick call.");
			switch (v.getId()) {
			case R.id.rightIconText:
				// The non-IMO path runs only when its pager was built; otherwise the IMO path
				// runs, which does nothing if imoAdapter is also null.
				if (isNonImo && nonImoAdapter != null) {
					submitNonImoSelection();
				} else
					submitImoSelection();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "Error in onClick", e);
			AppLogger.logError(e, LOG_TAG, "Error in onClick.");
		}
	}

	public final void submitImoSelection() {
		AppLogger.log(LOG_TAG, "onClickImoScenario called.");
		StringBuilder sb = new StringBuilder();
		if (imoAdapter != null) {
			// getItem creates and caches any page not yet built, so every page is read here, not
			// just those the user has viewed.
			for (int i = 0, size = imoAdapter.getCount(); i < size; i++) {
				ChargeIcd10RelationsFragment fragment = (ChargeIcd10RelationsFragment) imoAdapter
						.getItem(i);
				if (fragment.getModifierType() != null) {
					// Each chosen modifier type is followed by '|', so choices A and B give 'A|B|'
					// with a trailing separator.
					sb.append(fragment.getModifierType()).append('|');
				}
			}

			// No page has a modifier type chosen, so nothing is sent and the user is asked to pick
			// at least one.
			if (TextUtils.isEmpty(sb)) {
				Toast.makeText(this,
						getString(R.string.please_select_at_least_one_option),
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this,
						ChargeICD10FinalSelectionActivity.class);
				intent.putExtra("modifierCombinations", sb.toString());
				intent.putExtra("icd9Code", icd9Code);
				intent.putExtra("icd9Name", icd9Name);
				Bundle extras = getIntent().getExtras();
				// When extras are missing, the preferred name falls back to an empty string and
				// the automap flag to '1'.
				String preferredIcd10Name = extras != null ? extras.getString(
						"preferredICD10Name", "") : "";
				intent.putExtra("preferredICD10Name", preferredIcd10Name);
				String isAutomapIcdChecked = extras != null ? extras.getString(
						"isAutomapICDChecked", "1") : "1";
				intent.putExtra("isAutomapICDChecked", isAutomapIcdChecked);
				// Request code 200 is the one that onActivityResult forwards back to the caller.
				startActivityForResult(intent, 200);
			}
		}
	}

	public final void submitNonImoSelection() {
		AppLogger.log(LOG_TAG, "onClickNonImoScenario called.");
		if (nonImoAdapter != null) {
			// Only the page currently shown is read; choices made on other scenario pages are not
			// returned.
			ScenarioFragment fragment = (ScenarioFragment) nonImoAdapter
					.getItem(viewPager.getCurrentItem());
			int toCount = fragment.getToCount();
			int andCount = fragment.getAndCount();
			Set toSet = fragment.getToSelection();
			Set andSet = fragment.getAndSelection();
			Intent data = new Intent();
			// When the scenario has both TO and AND choices, both must be selected; the four code
			// and name extras then form the result.
			if (toCount != 0 && andCount != 0) {
				if (toSet != null && andSet != null) {
					data.putExtra("icd10CodeTO", toSet.getCode());
					data.putExtra("icd10NameTO", toSet.getDescription());
					data.putExtra("icd10CodeAND", andSet.getCode());
					data.putExtra("icd10NameAND", andSet.getDescription());
					setResult(RESULT_OK, data);
					// finish only schedules the close, so the inactivity timer reset after it
					// still runs.
					finish();
					((EmobileApplication) getApplication()).resetInactivityTimer();
				} else {
					Toast.makeText(this,
							R.string.please_make_selection_for_all_the_choices,
							Toast.LENGTH_SHORT).show();
				}
			} else if (toCount != 0) {
				if (toSet == null) {
					Toast.makeText(this,
							R.string.please_make_selection_for_all_the_choices,
							Toast.LENGTH_SHORT).show();
				} else {
					data.putExtra("icd10CodeTO", toSet.getCode());
					data.putExtra("icd10NameTO", toSet.getDescription());
					setResult(RESULT_OK, data);
					finish();
					((EmobileApplication) getApplication())
							.resetInactivityTimer();
				}
			}
		}
	}

	@Override
	public void onError2(String message) {
		// A null message, as onResult passes for a non-success status, falls back to the generic
		// fetch failure text; the activity then closes with the canceled result set in onCreate.
		String errorMessage = (message == null) ? getString(R.string.failed_to_fetch_smart_icd_codes) : message;
		Log.e(LOG_TAG, "Error occur in onFailure method.");
		AppLogger.log(LOG_TAG, "Error occur in onFailure method.");
		Toast.makeText(ChargeICD10RelationsListActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
		finish();
		((EmobileApplication) getApplication()).resetInactivityTimer();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pageNumber) {
		// The dot is updated first, then the newly selected scenario page has its fragment's
		// adapter reset through resetAdapter.
		updateSelectedIndicator(pageNumber);
		 if (isNonImo && nonImoAdapter != null) {
			 ScenarioFragment fragment = (ScenarioFragment) nonImoAdapter.getItem(pageNumber);
			 fragment.resetAdapter();
		 }
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Pager adapter for the non-IMO scenario fragments.
	 */
	public class NonImoPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Sized from pageCount when the adapter is constructed, so setupNonImoPager sets pageCount
		 * first; entries are filled lazily by getItem and reused after that.
		 */
		public ScenarioFragment[] nonImoFragments = new ScenarioFragment[pageCount];

		public NonImoPagerAdapter(FragmentManager fm) {
			super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			try {
				// Built once per position and cached, so submitNonImoSelection and onPageSelected
				// get the same fragment instance the pager holds.
				if (nonImoFragments[position] == null) {
					ResponseScenario data = scenarios.get(position);
					if (data == null)
						data = new ResponseScenario();
					fragment = ScenarioFragment.newInstance(position, data,
							pageCount);
					nonImoFragments[position] = (ScenarioFragment) fragment;
				} else {
					fragment = nonImoFragments[position];
				}
			} catch (RuntimeException e) {
				AppLogger
						.logError(e, LOG_TAG,
								"Error occur in RelatedIcd10AdapterNonImo$getItem method.");
				Log.e(LOG_TAG,
						"Error occur in RelatedIcd10AdapterNonImo$getItem method.",
						e);
			}
			return fragment;
		}
	}

	/**
	 * Pager adapter for the smart ICD search result fragments.
	 */
	public class ImoPagerAdapter extends FragmentPagerAdapter {

		public ChargeIcd10RelationsFragment[] imoFragments = null;

		public ImoPagerAdapter(FragmentManager fm) {
			super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
			// The array length comes from searchResults while getCount returns pageCount; onResult
			// sets both from the same list so they match.
			imoFragments = new ChargeIcd10RelationsFragment[searchResults.size()];
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			try {
				if (imoFragments[position] == null) {
					SmartICDSearch data = searchResults.get(position);
					if (data == null)
						data = new SmartICDSearch();
					fragment = ChargeIcd10RelationsFragment.newInstance(
							position, data, pageCount);
					imoFragments[position] = (ChargeIcd10RelationsFragment) fragment;
				} else {
					fragment = imoFragments[position];
				}
			} catch (RuntimeException e) {
				AppLogger
						.logError(e, LOG_TAG,
								"Error occur in RelationsListScreenSlidePagerAdapter$getItem method.");
				Log.e(LOG_TAG,
						"Error occur in RelationsListScreenSlidePagerAdapter$getItem method.",
						e);
			}
			return fragment;
		}
	}

	/**
	 * This method is used to set page indicator.
	 * 
	 * @param pageCount
	 *            Total pages
	 */
	public final void addPageIndicators(int pageCount) {
		LayoutInflater inflater = LayoutInflater.from(this);
		// No more than five dots are drawn however many pages there are; each dot then stands for
		// pageGroupSize pages.
		int range = Math.min(pageCount, 5);
		for (int index = 0; index < range; index++) {
			inflater.inflate(R.layout.indicator_view, pagerDotsContainer, true);
		}
	}

	/**
	 * This method is used to set the selected indicator of the ViewPager.
	 * 
	 * @param index
	 *            Position index
	 */
	public final void updateSelectedIndicator(int index) {
		AppLogger.log(LOG_TAG, "setSelectedPageIndicator call.");
		try {
			int set = pagerDotsContainer.getChildCount();
			for (int indicatorsIndex = 0; indicatorsIndex < set; indicatorsIndex++) {
				// A page lights dot index / pageGroupSize, and pages past the last full group
				// light the final dot. With 12 pages the group is 2: page 7 lights dot 3, and page
				// 11 gives 5, which is out of range, but 11 >= 10 so dot 4 is lit. With 7 pages
				// the group is 1, so pages 5 and 6 both light dot 4.
				if ((indicatorsIndex == index / pageGroupSize)
						|| ((indicatorsIndex == set - 1)
								&& (index >= pageGroupSize * set))) {
					pagerDotsContainer.getChildAt(indicatorsIndex).setSelected(
							true);
				} else {
					pagerDotsContainer.getChildAt(indicatorsIndex).setSelected(
							false);
				}
			}
		} catch (Exception e) {
			AppLogger.logError(e, LOG_TAG, "Error in setSelectedPageIndicator");
			Log.e(LOG_TAG, "Error in setSelectedPageIndicator", e);
		}
	}

	@Override
	public void onResult(Object responseObject) {
		AppLogger.log(LOG_TAG, "onSuccess called.");
		try {
			// Replies of any other type are ignored.
			if (responseObject instanceof SmartICDSearchResponse) {
				SmartICDSearchResponse response = (SmartICDSearchResponse) responseObject;
				// Any status other than success, compared ignoring case, is handled as a failure
				// and closes the activity.
				if ("success".equalsIgnoreCase(response.getStatus())) {
					searchResults = response.getResponse();
					// pageCount must be set before ImoPagerAdapter is created and before the group
					// size is worked out.
					pageCount = searchResults.size();

					viewPager = ((ViewPager) findViewById(R.id.pager));
					imoAdapter = new ImoPagerAdapter(getSupportFragmentManager());
					viewPager.setAdapter(imoAdapter);
					viewPager.addOnPageChangeListener(this);

					pageGroupSize = pageCount / 5;
					// Fewer than five pages give 0 here; raising it to 1 keeps the division in
					// updateSelectedIndicator from dividing by zero and makes each dot stand for
					// one page.
					pageGroupSize = pageGroupSize == 0 ? 1 : pageGroupSize;
					addPageIndicators(pageCount);
					updateSelectedIndicator(0);
				} else {
					onError2(null);
				}
			}
		} catch (Exception e) {
			AppLogger.logError(e, LOG_TAG, "Error occur in onSuccess method.");
			Log.e(LOG_TAG, "Error occur in onSuccess method.", e);
		}
	}

	public final void setupNonImoPager() {
		try {
			// pageCount must come from the scenarios before NonImoPagerAdapter is built, since its
			// cache array is sized in its constructor.
			pageCount = scenarios.size();

			viewPager = ((ViewPager) findViewById(R.id.pager));
			nonImoAdapter = new NonImoPagerAdapter(getSupportFragmentManager());
			viewPager.setAdapter(nonImoAdapter);
			viewPager.addOnPageChangeListener(this);

			// Same grouping as the IMO path: 3 scenarios give 3 / 5 = 0, raised to 1, so each of
			// the 3 dots marks one page.
			pageGroupSize = pageCount / 5;
			pageGroupSize = pageGroupSize == 0 ? 1 : pageGroupSize;
			addPageIndicators(pageCount);
			updateSelectedIndicator(0);
		} catch (Exception e) {
			AppLogger.logError(e, LOG_TAG,
					"Error occur in showRelatedIcd10NonImo method.");
			Log.e(LOG_TAG,
					"Error occur in showRelatedIcd10NonImo method.",
					e);
		}
	}

}
