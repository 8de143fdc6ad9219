/*
 * Shows the ICD-10 codes the server suggests for one ICD-9 code, lets the user pick one, and
 * returns the choice to the calling activity. onCreate reads the intent extras and calls
 * requestIcdCodes. onResult then fills the shared results list and installs IcdCodeAdapter.
 * Tapping a row toggles the selection that the adapter, selectedResult and selectedView share. A
 * row flagged primary may open an IcdSelectionDialog whose dismissal runs handleDialogResult. The
 * result leaves through returnSelection, either from the Add button or from a confirmed dialog,
 * while onError2 closes the screen with no result.
 */
package com.cynelix.emobile.module.charges;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppLogger;
import app.charges.IcdSelectionDialog;
import app.clinical.format.ScheduleViewHelper;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.charges.IcdCodeDetails;
import com.cynelix.emobile.pojo.charges.RelatedSmartIcdResult;
import com.cynelix.emobile.pojo.charges.RelatedSmartIcdResultResponse;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own callback for the network task, row clicks, the Add button and the
 * secondary-code dialog's dismissal, so all of these share the fields below.
 */
public class ChargeICD10FinalSelectionActivity extends ParentActivity implements TaskCallback,
		AdapterView.OnItemClickListener, View.OnClickListener, DialogInterface.OnDismissListener {

	public static final String TAG = ChargeICD10FinalSelectionActivity.class
			.getSimpleName();

	public List<RelatedSmartIcdResult> results;
	public ListView listView;
	public IcdCodeAdapter adapter;
	public RelatedSmartIcdResult selectedResult;
	/**
	 * Starts empty and is only replaced by a confirmed dialog, so an Add without the dialog
	 * returns an empty secondary-codes extra.
	 */
	public String secondaryIcdCodes = "";
	/**
	 * Holds the text of the ICD-10 flag; getUseIcd10Flag parses it for both the request and the
	 * choice of detail fields.
	 */
	public String isAutomapIcdChecked = "";
	public String preferredIcd10Name;
	/**
	 * Row view of the current selection, kept so clearSelection can uncheck its radio button
	 * directly.
	 */
	public View selectedView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything can fail, so a back press or an early finish reports
		// RESULT_CANCELED; only returnSelection replaces it with RESULT_OK.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.charge_icd10_final_select_view);

		try {
			AppLogger.log(TAG, "onCreate called.");

			View topSearchBar = getLayoutInflater().inflate(
					R.layout.custom_actionbar_for_detail, null);

			topSearchBar.findViewById(R.id.leftLayout).setVisibility(View.GONE);

			TextView titleView = (TextView) topSearchBar.findViewById(R.id.sherlockTitleDetail);
			titleView.setText(R.string.add_icd);

			TextView rightIconText = (TextView) topSearchBar.findViewById(R.id.rightIconText);
			rightIconText.setVisibility(View.VISIBLE);
			rightIconText.setText(R.string.add);
			rightIconText.setOnClickListener(this);

			topSearchBar.findViewById(R.id.dividerLine111).setVisibility(View.VISIBLE);
			AppUtils.setCustomDetailActionBar(topSearchBar, this);

			Bundle bundle = getIntent().getExtras();
			String pipeSeparatedModifierCombinations = bundle
					.getString("modifierCombinations");

			String icd9Code = bundle
					.getString("icd9Code");

			String icd9Name = bundle
					.getString("icd9Name");

			// Defaults to "1" when the caller omits the key, which selects the ICD-10 branch in
			// buildIcdDetails.
			isAutomapIcdChecked = bundle.getString(
					"isAutomapICDChecked", "1");
			
			preferredIcd10Name = bundle.getString("preferredICD10Name");

			listView = (ListView) findViewById(R.id.listViewICD10);
			listView.setOnItemClickListener(this);

			TextView icd9TextView = (TextView) findViewById(R.id.icd9ValueTV);
			// HTML font markup, converted to styled text below, shows a grey label followed by the
			// bold code and name.
			String icd9TextDisplay = "<font " + "color=" + "#909090" + ">"
					+ "ICD 9 code " + "</font> " + "<font " + "color=" + "#4f4e4e" + "><b>"
					+ icd9Code + " - " + icd9Name + "</b>";
			icd9TextView.setText(ScheduleViewHelper.getInstance().toSpanned(
					icd9TextDisplay));
			
			// Sent last so that listView is already set when onResult installs the adapter.
			requestIcdCodes(pipeSeparatedModifierCombinations);

		} catch (Exception e) {
			AppLogger.logError(e, TAG, "Error in onCreate");
			Log.e(TAG, "Error in onCreate", e);
		}
	}

	/**
	 * Builds the POST parameters from the session, user, device token, modifier combinations and
	 * ICD-10 flag. It then runs a RequestTask behind a loading dialog with this activity as its
	 * TaskCallback, so the response comes back through onResult or onError2.
	 */
	@SuppressWarnings("unchecked")
	public final void requestIcdCodes(String pipeSeparatedModifierCombinations) {
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("request_url",
				ServerConfig.getSessionKey());
		keyValues.put("uid", ServerConfig.getUserName());
		keyValues.put("access_token",
				ServerConfig.getDeviceToken());
		keyValues.put("pipeSeparatedModifierCombinations",
				pipeSeparatedModifierCombinations);
		keyValues.put("useicd10", Integer.toString(getUseIcd10Flag()));

		HTTPRequestWrapper wrapper = RequestBuilder
				.buildRelatedSmartIcdRequest(keyValues, HTTPRequestWrapper.RequestType.POST,
						HTTPRequestWrapper.ResponseType.JSON);

		Dialog loadingDialog = DialogUtils.createLoadingDialog(this, null);
		new RequestTask(this, this, loadingDialog, wrapper)
				.execute(RelatedSmartIcdResultResponse.class);
	}

	@Override
	public void onDestroy() {
		// Drops the references to the list, adapter, selection and strings before the base class
		// tears down.
		results = null;
		listView = null;
		adapter = null;
		selectedResult = null;
		secondaryIcdCodes = null;
		isAutomapIcdChecked = null;
		selectedView = null;
		preferredIcd10Name = null;
		super.onDestroy();
	}

	/**
	 * Reads the activity's results list directly rather than keeping its own copy.
	 * selectedPosition -1 means no row is selected, and at most one row is selected at a time.
	 */
	public class IcdCodeAdapter extends BaseAdapter {

		public int selectedPosition = -1;

		public class ViewHolder {
			public TextView codeText;
			public TextView nameText;
			public RadioButton radioButton;
			public ImageView moreIndicator;
		}

		@Override
		public int getCount() {
			return results != null ? results.size() : 0;
		}

		@Override
		public RelatedSmartIcdResult getItem(int position) {
			return results.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are not used here; onItemClick works from the position.
			return 0;
		}

		public final void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public final int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled rows keep their holder. Each bind below must therefore reset the radio
			// button, the icon and the single-line state, or a previous row's state would show
			// through.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.list_item_charge_icd10_view, parent, false);

				ViewHolder viewHolder = new ViewHolder();
				viewHolder.codeText = (TextView) convertView.findViewById(R.id.icd10CodeNo);
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.icd10Name);
				viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.radioBtn);
				viewHolder.moreIndicator = (ImageView) convertView.findViewById(R.id.moreTextIndicator);
				convertView.setTag(viewHolder);
			}

			ViewHolder viewHolder = (ViewHolder) convertView.getTag();

			RelatedSmartIcdResult result = results.get(position);
			if (result != null) {
				String icdName = result.getItitle();

				String icdCode = result.getIcd10Code();
				// Primary items get a plus sign after the code, so "A01" is shown as "A01+"; the
				// same flag decides in showPrimaryIcdDetails whether the dialog opens.
				if ("1".equalsIgnoreCase(result.getISPRIMARY()) ) {
					icdCode = icdCode + "+";
				}
				viewHolder.codeText.setText(icdCode);

				// The selected row shows its full title on several lines with the expanded icon,
				// while other rows are cut to one ellipsized line with an arrow.
				if (selectedPosition == position) {
					viewHolder.radioButton.setChecked(true);
					viewHolder.moreIndicator
							.setImageResource(R.drawable.ic_expanded);
					viewHolder.moreIndicator.setVisibility(View.VISIBLE);
					viewHolder.nameText.setSingleLine(false);
					viewHolder.nameText.setEllipsize(null);
					viewHolder.nameText.setText(icdName);
				} else {
					viewHolder.radioButton.setChecked(false);
					viewHolder.moreIndicator
							.setImageResource(R.drawable.right_arrow);
					viewHolder.nameText.setSingleLine(true);
					viewHolder.nameText.setEllipsize(TruncateAt.END);
					viewHolder.nameText.setText(icdName);
				}

				// Long titles may be truncated, so show the "more" indicator when needed
				if (!(icdName == null || icdName.isEmpty() || icdName.length() < 35)) {
					
					if(selectedPosition != position) {
						viewHolder.nameText.setSingleLine(true);
						viewHolder.nameText.setEllipsize(TruncateAt.END);
					} 

					updateEllipsisIndicator(viewHolder.nameText,
							viewHolder.moreIndicator, selectedPosition == position);
				} else {
					// A title shorter than 35 characters is not measured. For example, a
					// 20-character title hides the indicator here, even in a selected row where it
					// was made visible above.
					viewHolder.moreIndicator.setVisibility(View.GONE);
				}
			}

			return convertView;
		}
	}

	/**
	 * Posts the check 300 ms later on a Handler for the current thread, by which time the TextView
	 * usually has a Layout. An unselected row shows the icon only when its last line is
	 * ellipsized, while a selected row always shows it. With no layout or zero lines, the
	 * visibility is left as it was.
	 */
	public final void updateEllipsisIndicator(final TextView textView,
			final ImageView imageView, final boolean isSelectedPosition) {
		// Wait for the layout so the ellipsis count of the last line is known
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Layout layout = textView.getLayout();
				if (null != layout) {
					int count = layout.getLineCount();
					if (count > 0) {
						boolean ellipsis = layout.getEllipsisCount(count - 1) > 0;

						if (!isSelectedPosition) {
							imageView
									.setVisibility(ellipsis ? View.VISIBLE
											: View.GONE);
						} else {
							imageView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}, 300);
	}

	/**
	 * Tapping the selected row again clears the selection, and tapping another row selects it and
	 * may open the dialog. notifyDataSetChanged then rebinds every visible row so the radio
	 * buttons and expansion follow the new position.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			if(adapter.getSelectedPosition() == position) {
				adapter.setSelectedPosition(-1);
				selectedResult = null;
				selectedView = null;
			} else {
				RelatedSmartIcdResult item = (RelatedSmartIcdResult) parent
						.getAdapter().getItem(position);
				
				selectedResult = item;
				adapter.setSelectedPosition(position);
				selectedView = view;
				showPrimaryIcdDetails();
			}
			
			adapter.notifyDataSetChanged();

		} catch (Exception e) {
			AppLogger.logError(e, TAG, "Error in onItemClick");
			Log.e(TAG, "Error in onItemClick", e);
		}
	}

	/**
	 * Only items whose ISPRIMARY is "1", in any case, open the dialog; other items stay selected
	 * until the user taps Add.
	 */
	public final void showPrimaryIcdDetails() {
		if ((selectedResult != null)
				&& "1".equalsIgnoreCase(selectedResult.getISPRIMARY())) {
			showSecondaryCodesDialog(selectedResult);
			return;
		}
	}

	/**
	 * When the item yields no code and text pairs, no dialog opens and the row simply stays
	 * selected for Add.
	 */
	public final void showSecondaryCodesDialog(RelatedSmartIcdResult item) {
		ArrayList<IcdCodeDetails> detailList = buildIcdDetails(item,
				getUseIcd10Flag(), preferredIcd10Name);
		if (AppUtils.isNullOrEmpty(detailList)) {
			return;
		}

		IcdSelectionDialog selectionDialog = new IcdSelectionDialog(this,
				detailList, item.getItitle());
		selectionDialog.setOnDismissListener(this);
		selectionDialog.show();
	}

	/**
	 * A flag of 1 uses the ICD-10 fields, and any other value uses the ICD-9 fields.
	 */
	public ArrayList<IcdCodeDetails> buildIcdDetails(RelatedSmartIcdResult item,
			int useIcd10, String preferredIcd10Name) {
		if (1 == useIcd10) {
			return buildIcd10Details(item, preferredIcd10Name);
		}
		return buildIcd9Details(item);
	}
	
	/**
	 * Collects at most five entries in a fixed order: the main code with its resolved title, then
	 * secondary pairs 1 to 4. A pair is added only when AppUtils.areBothNonEmpty accepts both
	 * values, and a null item gives an empty list.
	 */
	public ArrayList<IcdCodeDetails> buildIcd10Details(
			RelatedSmartIcdResult item, String preferredIcd10Name) {
		ArrayList<IcdCodeDetails> detailsList = new ArrayList<IcdCodeDetails>(5);
		if (item == null) {
			return detailsList;
		}

		String icd10Title = resolveIcd10Title(item, preferredIcd10Name);

		if (AppUtils.areBothNonEmpty(item.getIcd10Code(), icd10Title)) {
			IcdCodeDetails detail = new IcdCodeDetails(item.getIcd10Code(),
					icd10Title);
			detailsList.add(detail);
		}

		if (AppUtils.areBothNonEmpty(item.getSECONDARY_ICD10_CODE1(), item
				.getSECONDARY_ICD10_TEXT1())) {
			IcdCodeDetails detail = new IcdCodeDetails(item
					.getSECONDARY_ICD10_CODE1(), item.getSECONDARY_ICD10_TEXT1());
			detailsList.add(detail);
		}

		if (AppUtils.areBothNonEmpty(item.getSECONDARY_ICD10_CODE2(), item
				.getSECONDARY_ICD10_TEXT2())) {
			IcdCodeDetails detail = new IcdCodeDetails(item
					.getSECONDARY_ICD10_CODE2(), item.getSECONDARY_ICD10_TEXT2());
			detailsList.add(detail);
		}

		if (AppUtils.areBothNonEmpty(item.getSECONDARY_ICD10_CODE3(), item
				.getSECONDARY_ICD10_TEXT3())) {
			IcdCodeDetails detail = new IcdCodeDetails(item
					.getSECONDARY_ICD10_CODE3(), item.getSECONDARY_ICD10_TEXT3());
			detailsList.add(detail);
		}
		
		if (AppUtils.areBothNonEmpty(item.getSECONDARY_ICD10_CODE4(), item
				.getSECONDARY_ICD10_TEXT4())) {
			IcdCodeDetails detail = new IcdCodeDetails(item
					.getSECONDARY_ICD10_CODE4(), item.getSECONDARY_ICD10_TEXT4());
			detailsList.add(detail);
		}

		return detailsList;
	}
	
	/**
	 * Same order and pair rule as the ICD-10 version, but it starts from the ICD-9 base text code
	 * and base text.
	 */
	public ArrayList<IcdCodeDetails> buildIcd9Details(RelatedSmartIcdResult item) {
		ArrayList<IcdCodeDetails> detailsList = new ArrayList<IcdCodeDetails>(5);
		if (item == null) {
			return detailsList;
		}

		if (AppUtils.areBothNonEmpty(item.getICD9_BASE_TEXT_CODE(), item.getBASE_TEXT())) {
			IcdCodeDetails detail = new IcdCodeDetails(item
					.getICD9_BASE_TEXT_CODE(), item.getBASE_TEXT());
			detailsList.add(detail);
		}

		if (AppUtils.areBothNonEmpty(item.getSECONDARY_ICD9_CODE1(), item
				.getSECONDARY_ICD9_TEXT1())) {
			IcdCodeDetails detail = new IcdCodeDetails(item.getSECONDARY_ICD9_CODE1(),
					item.getSECONDARY_ICD9_TEXT1());
			detailsList.add(detail);
		}

		if (AppUtils.areBothNonEmpty(item.getSECONDARY_ICD9_CODE2(), item
				.getSECONDARY_ICD9_TEXT2())) {
			IcdCodeDetails detail = new IcdCodeDetails(item.getSECONDARY_ICD9_CODE2(),
					item.getSECONDARY_ICD9_TEXT2());
			detailsList.add(detail);
		}

		if (AppUtils.areBothNonEmpty(item.getSECONDARY_ICD9_CODE3(), item
				.getSECONDARY_ICD9_TEXT3())) {
			IcdCodeDetails detail = new IcdCodeDetails(item.getSECONDARY_ICD9_CODE3(),
					item.getSECONDARY_ICD9_TEXT3());
			detailsList.add(detail);
		}
		
		if (AppUtils.areBothNonEmpty(item.getSECONDARY_ICD9_CODE4(), item
				.getSECONDARY_ICD9_TEXT4())) {
			IcdCodeDetails detail = new IcdCodeDetails(item.getSECONDARY_ICD9_CODE4(),
					item.getSECONDARY_ICD9_TEXT4());
			detailsList.add(detail);
		}

		return detailsList;
	}
	

	/**
	 * Also reached from onResult when a response fails or is empty. A null message falls back to
	 * the not-found text, and finish leaves the RESULT_CANCELED set in onCreate.
	 */
	@Override
	public void onError2(String errorMessage) {
		String message = errorMessage;

		if (message == null) {
			message = getString(R.string.result_not_found);
		}

		Log.e(TAG, "Error occur in onFailure method.");
		AppLogger.log(TAG, "Error occur in onFailure method.");

		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		finish();

		((EmobileApplication) getApplication()).resetShowPinDialog();
	}

	@Override
	public void onResult(Object result) {

		try {
			AppLogger.log(TAG, "onSuccess called.");

			// Results of any other type are ignored without error.
			if (result instanceof RelatedSmartIcdResultResponse) {
				RelatedSmartIcdResultResponse responseResult = (RelatedSmartIcdResultResponse) result;

				if ("success"
						.equalsIgnoreCase(responseResult.getStatus())) {
					results = responseResult.getResponse();
					// The adapter is created only for a success status with at least one result. A
					// failed status, or a success with an empty list, falls through to onError2
					// and closes the screen.
					if (results != null && results.size() > 0) {
						adapter = new IcdCodeAdapter();
						listView.setAdapter(adapter);
						return;
					}
				}
				onError2(null);
			}
		} catch (Exception e) {
			AppLogger.logError(e, TAG, "Error in onSuccess");
			Log.e(TAG, "Error in onSuccess", e);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			AppLogger.log(TAG, "onClick called.");

			int id = v.getId();
			// Only the Add text in the custom action bar is handled; other clicks are logged and
			// ignored.
			if (id == R.id.rightIconText) {
				if(selectedResult != null) {
					// The Add button returns the item title; secondary codes come back only
					// through a confirmed dialog, which returns on its own.
					returnSelection(false);
				} else {
					Toast.makeText(this, R.string.please_select_any_one_icd_code, Toast.LENGTH_SHORT).show();
				}
				return;
			}
		} catch (Exception e) {
			AppLogger.logError(e, TAG, "Error in onClick");
			Log.e(TAG, "Error in onClick", e);
		}
	}

	/**
	 * Expects selectedResult to be set. The dialog path passes true and gets the ICD-10 title from
	 * resolveIcd10Title, while the Add button passes false and gets the item's general title. The
	 * code, trimmed title, ICD data and secondary names go back with RESULT_OK before the activity
	 * finishes.
	 */
	public final void returnSelection(boolean isNecessaryShowIfEmpty) {
		String icdTitle;
	
		if (isNecessaryShowIfEmpty) {
			icdTitle = resolveIcd10Title(selectedResult,
					preferredIcd10Name);
		} else {
			icdTitle = selectedResult.getItitle();
		}
		
		Intent resultIntent = new Intent();
		resultIntent.putExtra("icd10Code",
				selectedResult.getIcd10Code());
		resultIntent.putExtra("icd10Title",
				AppUtils.trimSafe(icdTitle));
		// After a confirmed dialog, this data already carries the flag and code suffix added in
		// handleDialogResult.
		resultIntent.putExtra("icdData",
				selectedResult.getICDData());
		resultIntent.putExtra("secondaryICDCodesAndDesc",
				secondaryIcdCodes);
		setResult(RESULT_OK, resultIntent);
		finish();
		((EmobileApplication) getApplication()).resetShowPinDialog();
	}


	/**
	 * Turns the stored flag text into the integer sent as useicd10 and compared in
	 * buildIcdDetails; with the default "1", this is 1.
	 */
	public final int getUseIcd10Flag() {
		return AppUtils.parseIntOrZero(isAutomapIcdChecked, TAG);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		try {
			AppLogger.log(TAG, "onDismiss called.");

			// Other dialogs are ignored. If the selection was cleared while this dialog was open,
			// its result is dropped as well.
			if (dialog instanceof IcdSelectionDialog) {
				IcdSelectionDialog selectionDialog = (IcdSelectionDialog) dialog;

				if (selectedResult == null) {
					return;
				}

				handleDialogResult(selectionDialog);
			}
		} catch (RuntimeException e) {

			AppLogger.logError(e, TAG, "Error occur in onDismiss method.");
			Log.e(TAG, "Error occur in onDismiss method.", e);
		}
	}

	public final void handleDialogResult(IcdSelectionDialog selectionDialog) {
		// A cancelled dialog deselects the row and leaves the item's ICD data and the secondary
		// codes as they were.
		if (!selectionDialog.isSelectionConfirmed()) {
			clearSelection();
			return;
		}
		// The selected names travel back as the secondary-codes extra, while the selected codes
		// are appended to the ICD data below.
		secondaryIcdCodes = TextUtils.isEmpty(selectionDialog
				.getSelectedNames()) ? "" : selectionDialog.getSelectedNames();
		String s_ICD10Codes = TextUtils.isEmpty(selectionDialog
				.getSelectedCodes()) ? "" : selectionDialog.getSelectedCodes();

		String icdData = selectedResult.getICDData();

		// Append a flag telling whether secondary codes were chosen, followed by those codes
		if (!TextUtils.isEmpty(s_ICD10Codes)) {
			// The flag tells consumers whether secondary codes follow. For example, ICD data "X"
			// with selected codes "A,B" becomes "X#@#@1#@#@A,B", and with none it becomes
			// "X#@#@0#@#@".
			icdData += "#@#@1#@#@" + s_ICD10Codes;
		} else {
			icdData += "#@#@0#@#@";
		}

		if (!TextUtils.isEmpty(icdData)) {
			selectedResult.setICDData(icdData);
		}

		// A confirmed dialog finishes the activity, and it takes the ICD-10 title path.
		returnSelection(true);

	}

	/**
	 * Does nothing when either no row view was remembered or the adapter does not exist yet;
	 * otherwise it unchecks the remembered radio button and resets the adapter position and
	 * selectedResult.
	 */
	public final void clearSelection() {
		if (selectedView != null && adapter != null) {			
			RadioButton selectedButton = (RadioButton) selectedView.findViewById(R.id.radioBtn);
			selectedButton.setChecked(false);
			adapter.setSelectedPosition(-1);
			selectedResult = null;
		}
	}
	
	/**
	 * Chooses the title in this order: the item's own ICD-10 title, trimmed; then the preferred
	 * name as passed; then the item's general title, trimmed. For example, an empty ICD-10 title
	 * with the preferred name "Fever" gives "Fever", and a null result gives "".
	 */
	public String resolveIcd10Title(RelatedSmartIcdResult result,
			String preferredIcd10Name) {
		
		if (result == null) {
			return "";
		}
		
		String icd10Name = preferredIcd10Name;
		if (result.getIcd10Title() != null
				&& !result.getIcd10Title().isEmpty()) {
			icd10Name = AppUtils.trimSafe(result.getIcd10Title());
		} else if (preferredIcd10Name == null || preferredIcd10Name.isEmpty()) {
			icd10Name = AppUtils.trimSafe(result.getItitle());
		}

		return icd10Name;
	}

}
