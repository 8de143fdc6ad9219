/*
 * Shows one lab result in detail: the header fields and the patient identifier come from the
 * launching intent's extras, and the XML string under "LabDetails" is parsed into lab properties
 * that LabDetailAdapter shows one row per property. Tapping the report name opens a popup, built
 * by initializePopup, that lists the ordered, collection and received dates. A row named "Image
 * Link:" turns its HTML anchor value into an underlined, tappable title that opens
 * WebViewForImageLink with the extracted URL. Any failure during setup shows a retry toast and
 * leaves through exitScreen.
 */
package com.cynelix.emobile.module.patienthub.labs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.core.AppLogger;
import app.ui.widgets.ActionPopupWindow;
import app.ui.widgets.ActionItem;
import app.clinical.format.ScheduleViewHelper;
import app.patientidentifier.PatientIdentifierBinder;
import app.util.AppUtils;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.module.labs.WebViewForImageLink;
import com.cynelix.emobile.pojo.labs.LabProperty;
import com.cynelix.emobile.pojo.labs.PACSImage;
import com.cynelix.emobile.pojo.patienthub.HubLabDetailXMLResponse;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;

import java.util.ArrayList;
import java.util.List;

public class PatientHubLabDetailActivity extends ParentActivity implements View.OnClickListener{
	public static final String TAG = PatientHubLabDetailActivity.class.getSimpleName();
	/**
	 * Property rows read by the adapter. onCreate falls back to an empty list when the XML is
	 * missing or has no properties, so the adapter can size itself without a null check.
	 */
	public List<LabProperty> properties;
	public ListView listView;
	public LayoutInflater inflater;
	public LabDetailAdapter adapter;
	/**
	 * Date popup shown from onClick. It stays null if initializePopup fails, and onClick checks
	 * for that.
	 */
	public ActionPopupWindow popup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);

		try {
			setContentView(R.layout.patient_hub_labs_detail_view);

			Bundle data = getIntent().getExtras();
			// The header values, the identifier and the property XML all come from these extras,
			// so without them there is nothing to show and the screen closes.
			if(data == null) {
				Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
				this.exitScreen();
				return ;
			}
			
			// The inflater must exist before setupActionBar uses it and before the adapter
			// inflates rows.
			inflater = LayoutInflater.from(this);
			setupActionBar();
			
			// Set Patient Identifier
			final PatientIdentifierDetail pId = data.getParcelable("tag_patient_identifier");
			PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierHubLabDetail), pId, false/* Not To display demographic icon */, null);
			
			// setLabDetails
			((TextView) findViewById(R.id.hubLabDetailReportName)).setText( data.getString("LabName") );
			((TextView) findViewById(R.id.hubLabDetailReportDate)).setText( data.getString("LabDate") );
			((TextView) findViewById(R.id.hubLabDetailReportDescription)).setText( data.getString("LabResult") );
			
			// A null parse result and a null property list both fall back to an empty list, which
			// gives a screen with no rows rather than an error.
			HubLabDetailXMLResponse response = AppUtils.parseXml(HubLabDetailXMLResponse.class, data.getString("LabDetails"));
			if(response != null) {
				properties = response.getProperties();
				if(properties == null)
					this.properties = new ArrayList<LabProperty>();
			} else {
				this.properties = new ArrayList<LabProperty>();
			}
					
			adapter = new LabDetailAdapter();
			listView = (ListView) findViewById(R.id.hubLabsDetailLV);
			listView.setAdapter(adapter);
			// The popup is built once, here, from the three date extras; a missing date becomes an
			// empty string through defaultIfEmpty.
			initializePopup(data.getString("lab_order_date"), 
					data.getString("lab_collection_date"),
					data.getString("lab_result_date"));
			
			// The report name is the anchor for the date popup.
			findViewById(R.id.hubLabDetailReportName).setOnClickListener(this);
			
			// Defaults to empty, which hides the HL7 name banner.
			String strPtName = data.getString("lab_hl7_pt_name", "");
			showPatientName(strPtName);
			
		} catch(Exception e) {
			Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
			android.util.Log.e(TAG, "Error occur in onCreate method", e);
			AppLogger.logException(e, TAG, "Error occur in onCreate method");
			exitScreen();
		}
	}
	
	@Override
	public void onDestroy() {
		listView = null;
		properties = null;
		inflater = null;
		adapter = null;
		popup = null;
		
		super.onDestroy();
	}

	/**
	 * Finishes the screen, then calls resetShowPinDialog on the application; both error paths in
	 * onCreate leave through here.
	 */
	public final void exitScreen(){
		finish();
		((EmobileApplication) this.getApplication()).resetShowPinDialog();
	}
	
	public final void setupActionBar() {
		View actionBar = inflater.inflate(R.layout.custom_actionbar_for_detail, null);

		// Hide left icon layout
		actionBar.findViewById(R.id.leftLayout).setVisibility(View.GONE);
		
		((TextView)actionBar.findViewById(R.id.sherlockTitleDetail)).setText(R.string.lab_detail);
		AppUtils.setCustomDetailActionBar(actionBar, this);
	}
	
	// Shows the HL7 patient name banner when a name is available
	public final void showPatientName(String strPatientName) {
		// A non-empty name fills the format argument of the static text and shows its layout; null
		// or "" hides that layout.
		if(!TextUtils.isEmpty(strPatientName)) {
			
			((TextView)findViewById(R.id.tvHL7StaticTextPtHubLabDetail))
				.setText(getString(R.string.hl7_pt_demographics_static_text, strPatientName));
			findViewById(R.id.llHL7StaticTextPtHubLabDetail).setVisibility(View.VISIBLE);
			
		} else
			findViewById(R.id.llHL7StaticTextPtHubLabDetail).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.hubLabDetailReportName) {
			if(popup != null)
				popup.showAtAnchor(view);
		}
	}

	/**
	 * Renders one row per LabProperty in properties, reading the activity's inflater and list
	 * directly.
	 */
	public class LabDetailAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return properties.size();
		}

		@Override
		public Object getItem(int position) {
			return properties.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LabDetailViewHolder holder = null;
			// New rows inflate their views and cache them in a holder stored as the view tag;
			// recycled rows reuse that holder.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.list_item_patient_lookup_labs_detail, null);
				holder = new LabDetailViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.hubLabDetailReportName);
				holder.valueView = (TextView) convertView.findViewById(R.id.hubLabDetailReportValue);
				holder.resultView = (TextView) convertView.findViewById(R.id.hubLabDetailReportResult);
				holder.rangeView = (TextView) convertView.findViewById(R.id.hubLabDetailReportResultRange);
				convertView.setTag(holder);
			}else {
				holder = (LabDetailViewHolder) convertView.getTag();
			}
			final LabProperty property = properties.get(position);
			// Set Name
			String Name = AppUtils.defaultIfEmpty(property.getPropName(), "");
			
			holder.nameView.setText(Name);
			// Set Value
			String Value = AppUtils.defaultIfEmpty(property.getValue(), "");
			
			try {
				// A recycled row may still carry the click handler and PACSImage tag of an earlier
				// image-link row, so both are cleared before this row's value is bound.
				holder.valueView.setOnClickListener(null);
				holder.valueView.setClickable(false);
				holder.valueView.setTag(null);
				// Only a name equal to "Image Link:", ignoring case, is treated as a link.
				if(!TextUtils.isEmpty(Name) && "Image Link:".equalsIgnoreCase(Name)){
					if(!TextUtils.isEmpty(Value)){
						// The capture group holds the anchor text: for a value such as <a
						// href="u">Scan</a> the row shows Scan, underlined because the <u> wrapper
						// is turned into a Spanned.
						String imageTitle = AppUtils.extractByPattern(Value, "<\\s*a[^>]+href=.*?[\\s*^>]*>(.*?)<\\s*/a\\s*>");
						imageTitle = "<u>"+imageTitle+"</u>";
						holder.valueView.setText(ScheduleViewHelper.getInstance().toSpanned(imageTitle));
						
						PACSImage pacsImage = new PACSImage();
						// The property name loses its colon, so "Image Link:" becomes "Image
						// Link".
						pacsImage.setPropName(Name.replace(":", ""));
						// This pattern's group captures the quoted href value, which is "u" in the
						// example above.
						String imageURL = AppUtils.extractByPattern(Value, "<\\s*a[^>]+href=\"(.*?)\"[\\s.*^>]*>.*?<\\s*/a\\s*>");
						pacsImage.setImageURL(imageURL);
						
						// The PACSImage is stored on the view tag, and the click handler reads it
						// back from the clicked view.
						holder.valueView.setTag(pacsImage);
						holder.valueView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								PACSImage pacsImage = (PACSImage) view.getTag();
								Intent webViewForImageLinkIntent = new Intent(PatientHubLabDetailActivity.this, WebViewForImageLink.class);
								webViewForImageLinkIntent.putExtra("pacs_image_link", pacsImage);
								startActivity(webViewForImageLinkIntent);
							}
						});
						
					} else {
						holder.valueView.setText(Value);
					}
					
				} else
					holder.valueView.setText(Value);
			
			} catch(RuntimeException re) {
				// A failure while binding the value is logged, and the row still gets its range
				// and flag.
				AppLogger.logException(re, PatientHubLabDetailActivity.getLogTag(), "Error occur while set Image-link in getView method.");
				android.util.Log.e(PatientHubLabDetailActivity.getLogTag(), "Error occur while set Image-link in getView method.", re);
			}
			
			//Set Range
			String resultRange = AppUtils.defaultIfEmpty(property.getRange(), "");
			// An empty or missing range shows as "--".
			holder.rangeView.setText(TextUtils.isEmpty(resultRange) ? "--" : resultRange);
			
			String resultFlag = property.getFlag();
			// A flag of "N" or "Normal", in any case, marks the row normal with fixed colours. Any
			// other non-empty flag, such as "H", marks it abnormal and paints all four texts with
			// text_soft_red. A null or empty flag leaves the result blank.
			if("N".equalsIgnoreCase(resultFlag) || "Normal".equalsIgnoreCase(resultFlag) ){
				holder.resultView.setText(R.string.normal);
				holder.resultView.setTextColor(Color.parseColor("#6fa408"));
				holder.nameView.setTextColor(Color.parseColor("#143b54"));
				holder.rangeView.setTextColor(Color.parseColor("#6d6d6d"));
				holder.valueView.setTextColor(Color.parseColor("#1aa4ec"));
			}else if(resultFlag!= null && resultFlag.length() > 0){
				holder.resultView.setText(R.string.abnormal);
				int color = ContextCompat.getColor(PatientHubLabDetailActivity.this, R.color.text_soft_red);
				holder.resultView.setTextColor(color);
				holder.nameView.setTextColor(color);
				holder.rangeView.setTextColor(color);
				holder.valueView.setTextColor(color);
			}else {
				// The colours are set here too because a recycled row may still carry abnormal
				// colours.
				holder.resultView.setText("");
				holder.resultView.setTextColor(Color.parseColor("#6fa408"));
				holder.nameView.setTextColor(Color.parseColor("#143b54"));
				holder.rangeView.setTextColor(Color.parseColor("#6d6d6d"));
				holder.valueView.setTextColor(Color.parseColor("#1aa4ec"));
			}
			return convertView;
		}
		
		public class LabDetailViewHolder{
			public TextView nameView;
			public TextView valueView;
			public TextView resultView;
			public TextView rangeView;
		}
	}
	
	/**
	 * Returns TAG; the adapter logs through it.
	 */
	public static String getLogTag() {
		return TAG;
	}
	
	public final void initializePopup(String labOrderDate, String labCollectionDate, String labResultDate) {
		
		try {
			// Items with ids 1 to 3 hold the ordered, collection and received dates. The first two
			// get the divider drawable and the last gets none.
			ActionItem popDataOrdered 
				= new ActionItem(1, getString(R.string.ordered), AppUtils.defaultIfEmpty(labOrderDate, ""), ContextCompat.getDrawable(this, R.drawable.devider_blue));
			
			ActionItem poDataCollectDate 
				= new ActionItem(2, getString(R.string.collection_date), AppUtils.defaultIfEmpty(labCollectionDate, ""), ContextCompat.getDrawable(this, R.drawable.devider_blue));
			
			ActionItem poDataResultDate 
				= new ActionItem(3, getString(R.string.received), AppUtils.defaultIfEmpty(labResultDate, ""), null);
			
			popDataOrdered.setSelected(false);
			poDataCollectDate.setSelected(false);
			poDataResultDate.setSelected(false);
	
			this.popup = new ActionPopupWindow(this, R.layout.show_popup_detail_view, 0, 1);
			
			this.popup.addItem(popDataOrdered, true, false);
			this.popup.addItem(poDataCollectDate, true, false);
			this.popup.addItem(poDataResultDate, true, false);
			
		} catch(Exception e) {
			// After a failure popup may stay null, and a click on the report name then shows
			// nothing.
			android.util.Log.e(TAG, "Error occur in initializePopup method.", e);
			AppLogger.logException(e, TAG, "Error occur in initializePopup method.");
		}
	}
}
