/*
 * Lets a user search billing codes of one type (ICD or CPT, from the "ChargeICDCPT" extra), build
 * a selection, and hand it back, either to the scribe caller as a result intent or to charge
 * capture through the shared AppState selection caches. Searches go out through fetchBillingCodes
 * and RequestTask and come back in onResult. They fill searchResults, which IcdCptAdapter shows in
 * pages of 15, with more loaded on scroll. Tapping an ICD row starts one of several paths
 * (secondary-code dialog, ICD10 relations screen, scenario lookup, id lookup in IcdDetailTask)
 * that can lead to addCodeToSelection, whose CustomArrayList keeps the badge count current.
 * selectedCode carries the tapped row through these asynchronous steps.
 */
package com.cynelix.emobile.module.charges;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.core.AppLogger;
import app.core.AppState;
import app.charges.IcdSelectionDialog;
import app.mmodal.MModalSpeechHelper;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestExecutor;
import app.util.PreferenceUtilities;
import app.util.RequestBuilder;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;
import app.ui.widgets.LoadMoreScrollListener;
import app.ui.widgets.OnLoadMoreListener;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.authentication.PracticeSettings;
import com.cynelix.emobile.pojo.charges.ChargeICDCPT;
import com.cynelix.emobile.pojo.charges.FavoritesResponse;
import com.cynelix.emobile.pojo.charges.ICDItemIdResponse;
import com.cynelix.emobile.pojo.charges.IcdCodeDetails;
import com.cynelix.emobile.pojo.charges.PossibleICD10NonImoResponse;
import com.cynelix.emobile.pojo.charges.ResponseScenario;
import com.cynelix.emobile.pojo.charges.SaveFavoriteResponse;
import com.cynelix.emobile.pojo.charges.Scenario;
import com.cynelix.emobile.pojo.charges.Set;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.RequestType;
import com.cynelix.emobile.utilities.HTTPRequestWrapper.ResponseType;
import com.cynelix.emobile.utilities.SessionTimeoutException;
import com.cynelix.emobile.view.CustomListView;
import com.talmezo.mobile.MMEditingCommand;
import com.talmezo.mobile.MMHelp;
import com.talmezo.mobile.MMHelpEntry;
import com.talmezo.mobile.MMResultObject;
import com.talmezo.mobile.MMSpeechEdit;
import com.talmezo.mobile.MMSpeechEditProtocol;
import com.talmezo.mobile.MMToolbar;
import com.ixnotec.speechanywhere.CommandSet;
import com.ixnotec.speechanywhere.VuiController;
import com.ixnotec.speechanywhere.VuiControllerEventListener;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.NodeException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements the view, dialog, request and speech listener interfaces itself, so widgets, dialogs,
 * RequestTask and both speech integrations call back into this one instance; most speech callbacks
 * below are empty and only satisfy the interfaces.
 */
public class ChargeAddICDCPTActivity extends ParentActivity implements TaskCallback, OnItemClickListener,
		OnLoadMoreListener, OnFocusChangeListener, OnEditorActionListener, OnCheckedChangeListener, OnItemLongClickListener, OnDismissListener, OnClickListener, VuiControllerEventListener, MMSpeechEditProtocol
{
	public static final String TAG = ChargeAddICDCPTActivity.class.getSimpleName();
	
	/**
	 * Read from the "ChargeICDCPT" extra and compared case-insensitively with "ICD" and "CPT"
	 * throughout; anything not equal to "ICD" takes the CPT setup path in onCreate.
	 */
	public String codeType;
	public EditText searchCodeEdit;
	public EditText searchNameEdit;
	public CustomListView listView;
	/**
	 * Rows the adapter shows: favorites replace it, each search page appends to it, and
	 * clearSearchResults empties it before a new search.
	 */
	public List<ChargeICDCPT> searchResults;
	public IcdCptAdapter adapter;
	/**
	 * The process-wide AppState singleton; here it supplies the ICD and CPT selection caches
	 * charge capture reads, the practice settings, and the scenario list passed to the relations
	 * screen.
	 */
	public AppState selectionCache;
	public boolean fromScribe = false;
	public String searchText;
	/**
	 * Match mode sent as codeSearchType, "startwith" by default; onRadioButtonClicked changes it,
	 * and for CPT setupCptSearch restores the saved choice.
	 */
	public String searchType = "startwith";
	public boolean icd10Enabled = false;
	/**
	 * Set by every fetchBillingCodes call from imoToggle, so it describes the rows currently
	 * listed even after the toggle has been flipped again.
	 */
	public boolean imoSearchActive;
	public ToggleButton imoToggle;
	public LayoutInflater inflater;
	/**
	 * Whether onLoadMore may request another page; updatePaging and onError2 set it, onLoadMore
	 * and clearSearchResults clear it.
	 */
	public boolean hasMorePages;
	public LoadMoreScrollListener scrollListener;
	public View loadingFooter;
	/**
	 * Start index of the next page; updatePaging adds 15 for each full page and clearSearchResults
	 * puts it back to 0.
	 */
	public int pageOffset = 0;
	/**
	 * Which field searchText came from, "code" or "Name", chosen in performSearch and reused
	 * unchanged for later pages.
	 */
	public String searchField = "code";
	/**
	 * Codes already present on the caller's side, from the "addedIcdCpts" bundle; may stay null,
	 * and is read only by the duplicate checks.
	 */
	public ArrayList<Parcelable> previouslyAdded;
	/**
	 * Result class of the latest request, set just before it is sent; onError2 uses it to choose
	 * between the favorites and the search failure text.
	 */
	public Class<?> responseType;
	/**
	 * The row or code being worked on by the current selection path; the dialog, the relations
	 * screens and the lookups all read it later, so a new tap replaces it for any path still in
	 * progress.
	 */
	public ChargeICDCPT selectedCode = new ChargeICDCPT();
	public TextView selectedBadge = null;
	public Animation badgeAnimation = null;
	/**
	 * Assigned a CustomArrayList in onCreate, so every add or addAll through this field refreshes
	 * the badge.
	 */
	public List<ChargeICDCPT> selectedCodes;
	/**
	 * Set when a search is started from the keyboard or by voice; until then refreshICDSearchList
	 * returns at once.
	 */
	public boolean searchRequested = false;
    public VuiController voiceController;
    public MMSpeechEdit speechEdit = null;
    public RelativeLayout toolbarLayout = null;

    public static String getTag() {
        return TAG;
    }

    /**
     * These static accessors only read fields of the given instance or forward to it;
     * IcdDetailTask and the ICD10 radio listener use some of them.
     */
    public static boolean isImoSearch(ChargeAddICDCPTActivity chargeAddICDCPTActivity) {
        return chargeAddICDCPTActivity.imoSearchActive;
    }

    public static boolean isFromScribe(ChargeAddICDCPTActivity chargeAddICDCPTActivity) {
        return chargeAddICDCPTActivity.fromScribe;
    }

    public static String getCodeType(ChargeAddICDCPTActivity chargeAddICDCPTActivity) {
        return chargeAddICDCPTActivity.codeType;
    }

    public static ArrayList getPreviouslyAdded(ChargeAddICDCPTActivity chargeAddICDCPTActivity) {
        return chargeAddICDCPTActivity.previouslyAdded;
    }

    public static List getSelectedCodes(ChargeAddICDCPTActivity chargeAddICDCPTActivity) {
        return chargeAddICDCPTActivity.selectedCodes;
    }

    public static boolean isIcd10Enabled(ChargeAddICDCPTActivity chargeAddICDCPTActivity) {
        return chargeAddICDCPTActivity.icd10Enabled;
    }

    public static TextView getSelectedBadge(ChargeAddICDCPTActivity chargeAddICDCPTActivity) {
        return chargeAddICDCPTActivity.selectedBadge;
    }

    public static Animation getBadgeAnimation(ChargeAddICDCPTActivity chargeAddICDCPTActivity) {
        return chargeAddICDCPTActivity.badgeAnimation;
    }

    /**
     * Forwards to refreshICDSearchList, so it changes nothing before a search has been requested.
     */
    public static void refreshSearchHeader(ChargeAddICDCPTActivity chargeAddICDCPTActivity) {
        chargeAddICDCPTActivity.refreshICDSearchList();
    }

    public static List getSearchResults(ChargeAddICDCPTActivity chargeAddICDCPTActivity) {
        return chargeAddICDCPTActivity.searchResults;
    }

    public static LayoutInflater getInflater(ChargeAddICDCPTActivity chargeAddICDCPTActivity) {
        return chargeAddICDCPTActivity.inflater;
    }

    /**
     * Reads the launch extras, picks one of three layouts, wires the search fields and the list,
     * then either starts a prefilled scribe search or loads favorites; any exception closes the
     * screen with a retry toast.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {
            Bundle bundle = getIntent().getExtras();
            // Without extras there is no code type or caller data to work with, so the screen
            // closes before any layout is set.
            if (bundle == null) {
                finish();
                return;
            }

            fromScribe = bundle.getBoolean("isFromScribe");
            codeType = bundle.getString("ChargeICDCPT");
            
            String speechBarValue = ((EmobileApplication)this.getApplication()).getSpeechBarValue();
            String mmodalSetting = ((EmobileApplication)this.getApplication()).getMModalSetting();
            // The MModal toolbar applies only to scribe ICD searches with that setting "yes"; the
            // speech-bar test below runs first, so when both settings are on the speech-bar layout
            // is used.
            boolean isMModalSetting = ("yes".equalsIgnoreCase(mmodalSetting) && fromScribe && "ICD".equalsIgnoreCase(codeType));
            
            // Choose the speech bar layout when speech input is enabled for scribe ICD search
            if("yes".equalsIgnoreCase(speechBarValue) && fromScribe && "ICD".equalsIgnoreCase(codeType)){
            	setContentView(R.layout.charge_capture_add_cpt_icd_speechbar_view );
            	// voiceController exists only in this layout; in the other two it stays null and
            	// the speech-anywhere methods and onDestroy skip it.
            	voiceController = (VuiController) findViewById(R.id.vuiControllerAddIcdCpt);
            	setSpeechAnywhereCommands();
            }
            else if(isMModalSetting){
            	setContentView(R.layout.charge_capture_add_cpt_icd);
            	// Must run before connectWithMModalSpeechBar, which looks up the toolbar view
            	// inside toolbarLayout set here.
            	addMModalToolbarIntoLayout();
            	connectWithMModalSpeechBar();
            }
            else{
            	setContentView(R.layout.charge_capture_add_cpt_icd);
            }
            // Assigned before setupActionBar and the adapter, both of which inflate views with it.
            inflater = LayoutInflater.from(this);
            // The badge-aware list; it must exist before any code path adds a selection.
            selectedCodes = new CustomArrayList();
            boolean showFavCodes = bundle.getBoolean("isShowICDCPTFav");
            Bundle codeBundle = bundle.getBundle("addedIcdCptsBundle");
            if(null != codeBundle && codeBundle.containsKey("addedIcdCpts")){
            	// Left null when the caller passed no earlier codes; isCodeAlreadyAdded tests for
            	// an empty collection before calling contains on it.
            	previouslyAdded = codeBundle.getParcelableArrayList("addedIcdCpts");
            }

            int patientId = bundle.getInt("patientId");
            boolean isSearchByName = bundle.getBoolean("isSearchByName");
            String searchTokenForScribeAssmt = bundle.getString("searchTokenForScribeAssmt");
            // Normalized to "" so the isEmpty checks below can't meet null.
            if (searchTokenForScribeAssmt == null) {
                searchTokenForScribeAssmt = "";
            }
			
            setupActionBar();

            // Both search fields report focus changes and the keyboard Search action back to this
            // activity.
            searchCodeEdit = (EditText) findViewById(R.id.editTextSearchCode);
            searchNameEdit = (EditText) findViewById(R.id.editTextSearchName);
            searchCodeEdit.setOnFocusChangeListener(this);
            searchNameEdit.setOnFocusChangeListener(this);
            searchCodeEdit.setOnEditorActionListener(this);
            searchNameEdit.setOnEditorActionListener(this);
            // The toggle starts hidden and its listener is attached before setupIcdSearch, which
            // may show it and restore its checked state.
            imoToggle = (ToggleButton) findViewById(R.id.btnIQ);
            configureSpeechAnywhere(speechBarValue);
            listView = (CustomListView) findViewById(R.id.listViewCPTICD);
            listView.setOnItemClickListener(this);
            listView.setFastScrollEnabled(true);
            listView.setOnItemLongClickListener(this);
            selectionCache = AppState.getInstance();
            imoToggle.setVisibility(View.GONE);
            imoToggle.setOnCheckedChangeListener(this);
            // Sets hints and headers for the code type; the ICD path also loads the ICD10 automap
            // status, possibly by a background request.
            if ("ICD".equalsIgnoreCase(codeType))
            {
                setupIcdSearch(patientId);
            }
            else
            {
            	setupCptSearch();
            }
            // A scribe token fills the matching field and searches at once. Focusing the filled
            // field makes onFocusChange clear the other one, so performSearch reads the intended
            // field.
            if (fromScribe) {
                if (!searchTokenForScribeAssmt.isEmpty()) {
                    if (isSearchByName) {
                        searchNameEdit.setText(searchTokenForScribeAssmt);
                        searchNameEdit.requestFocus();
                        performSearch();
                    } else {
                        searchCodeEdit.setText(searchTokenForScribeAssmt);
                        searchCodeEdit.requestFocus();
                        performSearch();
                    }
                } else if ("ICD".equalsIgnoreCase(codeType)) {
                    searchNameEdit.requestFocus();
                }
            } else {
                // Outside scribe the shared selection caches are emptied, so codes from an earlier
                // visit aren't returned with this one.
                selectionCache.getIcdSelectionCache().clear();
                selectionCache.getCptSelectionCache().clear();
            }

            adapter = new IcdCptAdapter();
            
            // Favorites are skipped when a prefilled search was started, since both would write
            // searchResults.
            if (showFavCodes && searchTokenForScribeAssmt.isEmpty())
            {
                fetchFavorites();
            }
			
            // On older platform versions ListView accepts a footer added later, here onLoadMore's
            // loadingFooter, only if one was present when setAdapter ran; the dummy footer added
            // and removed around setAdapter covers that.
            listView.setOnScrollListener(scrollListener = new LoadMoreScrollListener(this));
            loadingFooter = inflater.inflate(R.layout.loading_view, null);
            View dummy = new View(this);
            listView.addFooterView(dummy);
            listView.setAdapter(adapter);
            listView.removeFooterView(dummy);
            
            // Default result for leaving without applying; saveSelectedCodesToCache and
            // returnSelectedCodesToScribe replace it with RESULT_OK.
            setResult(RESULT_CANCELED);
            
            
        } catch (Exception e) {
            // Any failure while building the screen is logged, shown as a retry toast, and ends
            // the activity.
            Log.e(TAG, "Error in onCreate.", e);
            AppLogger.logError(e,TAG,"Error in onCreate.");
            Toast.makeText(ChargeAddICDCPTActivity.this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            ((EmobileApplication) getApplication()).resetShowPinDialog();
            finish();
        }
    }

    /**
     * Drops view and data references and shuts down both speech integrations: the voice controller
     * is closed, and the speech edit is detached from this activity and its grammar removed.
     */
    @Override
    public void onDestroy()
    {
    	inflater = null;
    	codeType = null;
    	searchField = null;
    	searchCodeEdit = null;
    	listView = null;
    	searchResults = null;
    	adapter = null;
    	searchText = null;
    	selectedCode = null;
    	responseType = null;
    	imoToggle = null;
    	searchNameEdit = null;
    	previouslyAdded = null;
        selectedBadge = null;
        selectedCodes = null;
        badgeAnimation = null;

        if(voiceController != null){
            voiceController.close();
        }
        voiceController = null;

        if(speechEdit != null){
            speechEdit.delegate = null;
            speechEdit.removeGrammar("MModal_AddICDCommands");
        }
        speechEdit = null;
        toolbarLayout = null;

        super.onDestroy();
    }
    
    /**
     * This method sets the action bar view
     */
	public void setupActionBar(){
		// Builds a custom action bar whose title is the add_code_type format filled with the
		// upper-cased code type.
		View view = inflater.inflate(R.layout.custom_actionbar_for_detail, null);
		view.findViewById(R.id.leftLayout).setVisibility(View.GONE);
		((TextView)view.findViewById(R.id.sherlockTitleDetail)).setText(String.format(getString(R.string.add_code_type), codeType.toUpperCase()));
		// The right-hand text serves as the Apply button; onClick tells it apart from the badge by
		// view id.
		final TextView btnDone = ((TextView)view.findViewById(R.id.rightIconText));
		btnDone.setVisibility(View.VISIBLE);
		btnDone.setText(R.string.apply);
		btnDone.setOnClickListener(this);
		btnDone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.save_white, 0, 0, 0);
		
		// The badge starts at "0"; CustomArrayList.updateBadgeCount rewrites it whenever codes are
		// added.
		selectedBadge = (TextView)view.findViewById(R.id.tvSelectedCodeBadge);
        selectedBadge.setVisibility(View.VISIBLE);
        selectedBadge.setTextSize(10.0f);
        selectedBadge.setText("0");
        view.findViewById(R.id.rlSelectedCodeBadge).setOnClickListener(this);
        view.findViewById(R.id.rlSelectedCodeBadge).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ivDividerLine).setVisibility(View.VISIBLE);
        view.findViewById(R.id.dividerLine111).setVisibility(View.VISIBLE);
		AppUtils.setCustomDetailActionBar(view, this);
	}
	
	/**
	 * Apply submits the current selection; tapping the badge area opens the selected-codes screen
	 * for review.
	 */
	@Override
	public void onClick(View v){
		try{
			if(R.id.rightIconText == v.getId()){
				submitSelectedCodes(selectedCodes, codeType, fromScribe);
	        }else if(R.id.rlSelectedCodeBadge == v.getId()){
	        	openSelectedList(selectedCodes, codeType);
	        }
		}catch(Exception ex){
			AppLogger.logError(ex, TAG, "Error occur in onClick method.");
			Log.e(TAG, "Error occur in onClick method.", ex);
		}
	}
	
	/**
	 * List of selected codes that keeps the selected-code badge in sync
	 */
	public class CustomArrayList extends ArrayList<ChargeICDCPT>{ 

		public CustomArrayList() {
		}

		/**
		 * Only add and addAll refresh the badge; inherited methods such as clear and remove don't,
		 * so handleSelectedListResult clears and then calls addAll to end with the right count.
		 */
		@Override
		public boolean addAll(Collection<? extends ChargeICDCPT> c) {
			boolean isAdded =  super.addAll(c);
			updateBadgeCount();
			return isAdded;
		}
		@Override
		public boolean add(ChargeICDCPT value) {
			boolean isAdded =  super.add(value);
			updateBadgeCount();
			return isAdded;
		}
		
		/**
		 * Counts the outer selectedCodes field, which is this same list once onCreate has assigned
		 * it. Example: after a third add the badge shows "3" and fades in again.
		 */
		public void updateBadgeCount(){
			if(selectedBadge != null){
				int seletedCode = (AppUtils.isCollectionEmpty(selectedCodes) ? 0 : selectedCodes.size());
				selectedBadge.setText(String.valueOf(seletedCode));
				selectedBadge.startAnimation(getBadgeAnimation());
			}
		}
		
		/**
		 * Created on first use as a 500 ms fade from transparent to opaque and reused for later
		 * badge updates.
		 */
		public Animation getBadgeAnimation(){
			if(badgeAnimation == null){
				badgeAnimation = new AlphaAnimation(0, 1);
				badgeAnimation.setDuration(500);
			}
			return badgeAnimation;
		}
	}
	
	/**
	 * This method is used to set the layout of the labels depending upons the search type
	 */
	public void refreshICDSearchList(){
		// Repaints the list and sets the code column headers; handleBillingCodeResponse applies
		// the same header rules without the searchRequested check.
		try{
			if(!searchRequested) return;
			if(adapter != null) adapter.notifyDataSetChanged();
			// With imoToggle checked the main header shows the icd_9 text with no left margin and
			// the ICD10 column appears only when ICD10 is enabled; otherwise the ICD10 column
			// hides and, for ICD, the header gets a 30 dp indent.
			if(imoToggle.isChecked()){
				if (icd10Enabled)
                {
                	findViewById(R.id.headerICD10).setVisibility(View.VISIBLE);
                } else
                {
                	findViewById(R.id.headerICD10).setVisibility(View.GONE);
                }
				TextView tvHeaderIcd = ((TextView)findViewById(R.id.headerICDCPT));
				tvHeaderIcd.setText(R.string.icd_9);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvHeaderIcd.getLayoutParams();
				lp.setMargins(0, 0, 0, 0);
				tvHeaderIcd.setLayoutParams(lp);
			}else{
				findViewById(R.id.headerICD10).setVisibility(View.GONE);
				if("ICD".equalsIgnoreCase(codeType)){
					TextView tvHeaderIcd = ((TextView)findViewById(R.id.headerICDCPT));
					tvHeaderIcd.setText(R.string.icd);
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvHeaderIcd.getLayoutParams();
					lp.setMargins(AppUtils.dpToPx(30), 0, 0, 0);
					tvHeaderIcd.setLayoutParams(lp);
				}
			}
		}catch(Exception ex){
			AppLogger.logError(ex, TAG, "Error occur in refreshICDSearchList method.");
			Log.e(TAG, "Error occur in refreshICDSearchList method.", ex);
		}
	}
	
	/**
	 * this method checks whether the code is already present in the previously added or selected list
	 * @param selectedCode
	 */
	public boolean isCodeAlreadyAdded( List<Parcelable> previouslyAdded, List<ChargeICDCPT> selectedCodes, ChargeICDCPT selectedCode){
		// Duplicate test by List.contains, so it rests on ChargeICDCPT.equals; each list is
		// checked for emptiness first, and an empty one counts as not holding the code.
		return ( (!AppUtils.isCollectionEmpty(previouslyAdded) && previouslyAdded.contains(selectedCode)) || ( !AppUtils.isCollectionEmpty(selectedCodes) && selectedCodes.contains(selectedCode)) );
	}
	
	/**
	 * this method opens the selected CPT/ICD codes list
	 * @param codeType
	 */
	public void openSelectedList(List<ChargeICDCPT> selectedCodes, String codeType) {
		// Sends the current selection to SelectedICDCPTListActivity under request code 101; the
		// cast holds because selectedCodes is a CustomArrayList, an ArrayList subclass.
		Intent intent = new Intent(ChargeAddICDCPTActivity.this, SelectedICDCPTListActivity.class);
		Bundle dataBundle = new Bundle();
		dataBundle.putParcelableArrayList("selected_icd_cpt_code", (ArrayList<? extends Parcelable>) selectedCodes);
		dataBundle.putString("codtype", codeType);
		dataBundle.putBoolean("open_from_scribe", fromScribe);
		dataBundle.putString("patientName", getIntent().getStringExtra("patientName"));
		intent.putExtras(dataBundle);
		startActivityForResult(intent, 101);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only RESULT_OK is handled: 1011 comes from openImoIcd10Relations, 1012 from
		// openRelationsForNonImo, and 101 from openSelectedList.
		if(resultCode == RESULT_OK)
		{
			if(requestCode == 1011){
				handleAutomapResult(data);
			}else if (requestCode == 1012){
				handleIcd10Result(data);
			} else if (requestCode == 101) {
				handleSelectedListResult(data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * this method updates the selected codes from the selected list screen
	 * @param data
	 */
	public void handleSelectedListResult(Intent data){
		String action = null;
		ArrayList<ChargeICDCPT> listArray = null;
		Bundle bundle = null;
		if(data != null){
			bundle = data.getExtras();
		}
		// A result without the list key yields an empty list, which then replaces the whole
		// selection below.
		if(bundle != null && bundle.containsKey("selected_icd_cpt_code")){
			listArray = bundle.getParcelableArrayList("selected_icd_cpt_code");
		}else{
			listArray = new ArrayList<ChargeICDCPT>();
		}
		if(bundle != null && bundle.containsKey("action")){
			action = bundle.getString("action");
		}
		// The returned list fully replaces the selection, so removals made on the review screen
		// take effect here.
		if(listArray != null && selectedCodes != null){
			selectedCodes.clear();
			selectedCodes.addAll(listArray);
		}
		
		// the apply action submits the selected codes right away
		if("apply".equalsIgnoreCase(action)){
			submitSelectedCodes(selectedCodes, codeType, fromScribe);
		}
	}
	
	/**
	 * this method returns the selected codes to scribe or stores them for charge capture
	 */
	public void submitSelectedCodes(List<ChargeICDCPT> selectedCodes, String codeType, boolean fromScribe){
		// An empty selection only shows a toast naming the code type, and the screen stays open.
		if(!AppUtils.isCollectionEmpty(selectedCodes)){
			if(fromScribe){
				returnSelectedCodesToScribe(selectedCodes, codeType);
			}else{
				saveSelectedCodesToCache(selectedCodes, codeType);
			}
		}else{
			Toast.makeText(getApplicationContext(), String.format(getString(R.string.please_select_at_least_one_code), codeType), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * this method adds the selected codes to the selection cache for charge capture
	 */
	public void saveSelectedCodesToCache(List<ChargeICDCPT> selectedCodes, String chargeICDCPT) {
		// Charge capture gets no data in the result intent; the codes are appended to the AppState
		// cache for the code type, alongside anything already there.
		if("ICD".equalsIgnoreCase(chargeICDCPT)){
            selectionCache.getIcdSelectionCache().addAll(selectedCodes);
        }else{
        	selectionCache.getCptSelectionCache().addAll(selectedCodes);
        }
		setResult(RESULT_OK);
		finish();
		((EmobileApplication) getApplication()).resetShowPinDialog();
	}
	
	/**
	 * this method returns the selected codes to the calling scribe screen
	 */
	public void returnSelectedCodesToScribe(List<ChargeICDCPT> selectedCodes, String chargeICDCPT) {
		// Scribe receives the codes directly as a parcelable list together with the code type.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("selected_icd_cpt_code", (ArrayList<ChargeICDCPT>) selectedCodes);
		bundle.putString("codtype", chargeICDCPT);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
		((EmobileApplication) getApplication()).resetShowPinDialog();
	}
	
	@Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Persists the toggle state so setupIcdSearch can restore it on a later visit; it affects
        // the next request only, since imoSearchActive is set per request.
        if (buttonView.getId() == R.id.btnIQ)
        {
            if (isChecked)
            {
                Toast.makeText(this, R.string.powered_by_imo, Toast.LENGTH_SHORT).show();
                PreferenceUtilities.putPrivateString(ChargeAddICDCPTActivity.this, "ecw_is_imo_selected", "true");
            }else {
            	PreferenceUtilities.putPrivateString(ChargeAddICDCPTActivity.this, "ecw_is_imo_selected", "false");
            }
        }
    }

    /**
     * fetch imo/non-imo search codes
     *
     * @param startIndex
     * @param maxResults
     * @param name
     */
    public void fetchBillingCodes(int startIndex, int maxResults, String name, String searchField, boolean showLoadingDialog) {
        // Builds one search page request; both callers pass 15 as maxResults, startIndex is the
        // paging offset, and the reply arrives in onResult as a String.
        HTTPRequestWrapper wrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(), RequestType.POST, ResponseType.STRING);
        wrapper.setHeader("uid", ServerConfig.getUserName());
        wrapper.setHeader("access_token", ServerConfig.getDeviceToken());
        wrapper.setHeader("action", "getBillingCode");
        // The imoToggle search sends the typed text only as Name. The other search sends it as
        // Code or Name according to searchField, plus match mode and code type. Example: "12"
        // typed in the code field gives Code "12" and Name "".
        if (imoToggle.isChecked()) {
            wrapper.setHeader("Name", name);
            wrapper.setHeader("q", "getImo");
            imoSearchActive = true;
        } else {
            imoSearchActive = false;
            wrapper.setHeader("Code", "code".equalsIgnoreCase(searchField) ? name : "");
            wrapper.setHeader("Name", "Name".equalsIgnoreCase(searchField) ? name : "");
            wrapper.setHeader("searchtype", searchField);
            wrapper.setHeader("codeSearchType", searchType);
            wrapper.setHeader("q", "ICD".equalsIgnoreCase(codeType) ? "geticd" : "getcpt");
            wrapper.setHeader("codtype", codeType);
        }
        
        wrapper.setLongHeader("start", startIndex);
        wrapper.setLongHeader("max", maxResults);
        // Both search kinds send the ICD10 setting as "1" or "0".
        wrapper.setHeader("useicd10", icd10Enabled ? "1" : "0");
        // Paging requests pass false and show no dialog, because the loading footer already shows
        // progress.
        Dialog loadingDialog = showLoadingDialog ? DialogUtils.createLoadingDialog(this, null) : null;
        // Recorded so a failure is reported by onError2 as a search failure, not a favorites one.
        responseType = String.class;
        RequestTask requestTask = new RequestTask(this, this, loadingDialog, wrapper);
        requestTask.execute(String.class);
    }

    /**
     * fetch icd/cpt favorites
     */
    public void fetchFavorites() 
    {
        // Favorites for the code type come back as a FavoritesResponse, which onResult routes to
        // handleFavoritesResponse.
        HTTPRequestWrapper wrapper = RequestBuilder.buildCodeFavRequest(ServerConfig.getSessionKey(), ServerConfig.getUserName(), ServerConfig.getDeviceToken(), codeType,
        		RequestType.POST, ResponseType.JSON);
        
        Dialog loadingDialog = DialogUtils.createLoadingDialog(this, null);
        responseType = FavoritesResponse.class;
        RequestTask requestTask = new RequestTask(this, this, loadingDialog, wrapper);
        requestTask.execute(FavoritesResponse.class);
    }

    @Override
    public void onResult(Object response)
    {
        // Dispatches on the runtime type of the result: favorites, ICD10 scenarios, or the raw
        // search JSON string.
        if (response instanceof FavoritesResponse)
        {
        	handleFavoritesResponse((FavoritesResponse) response);
        }
        else if (response instanceof PossibleICD10NonImoResponse)
        {
            handlePossibleIcd10Response(response);
        } else if (response instanceof String) {
            handleBillingCodeResponse((String) response);
        }
    }

    /**
     * fetch icd9 to icd10 scenarios
     *
     * @param code
     */
    public void fetchIcd10Relations(String code) {

        // Asks the server how the given code maps to ICD10; the reply is handled in
        // handlePossibleIcd10Response, with a loading dialog meanwhile.
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("request_url", ServerConfig.getSessionKey());
        queryMap.put("uid", ServerConfig.getUserName());
        queryMap.put("access_token", ServerConfig.getDeviceToken());
        queryMap.put("code", code);

        HTTPRequestWrapper wrapper = RequestBuilder.buildRelatedNonImoIcd10Request(queryMap, RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
        Dialog loadingDialog = DialogUtils.createLoadingDialog(this, null);
        responseType = PossibleICD10NonImoResponse.class;
        RequestTask requestTask = new RequestTask(this, this, loadingDialog, wrapper);
        requestTask.execute(PossibleICD10NonImoResponse.class);
    }

    /**
     * This method handles the possible icd10 for non imo code response
     */
    public void handlePossibleIcd10Response(Object response) {
        try {
            PossibleICD10NonImoResponse relations = (PossibleICD10NonImoResponse) response;

            // A success with no scenarios means there is no mapping to choose, so the tapped code
            // is added as it is; charge capture first rejects a duplicate with a toast.
            if ("success".equalsIgnoreCase(relations.getStatus())) {
                List<ResponseScenario> mainResponse = relations.getResponse();
                int count = AppUtils.collectionSize(mainResponse);
                if (count > 0) {
                    handleScenarioCount(mainResponse, count);
                } else {
                	if(fromScribe){
                		addCodeToSelection(selectedCodes, selectedCode);
                	}else if (isCodeAlreadyAdded(previouslyAdded, selectedCodes, selectedCode))
                	{
                		Toast.makeText(ChargeAddICDCPTActivity.this, String.format(getString(R.string.icd_code_already_added), selectedCode.getValue()), Toast.LENGTH_SHORT).show();
                	}else{
                		addCodeToSelection(selectedCodes, selectedCode);
                	}
                }
            } else {
                // responseType is PossibleICD10NonImoResponse at this point, so onError2 shows the
                // generic search failure text.
                onError2(null);
            }
        } catch (Exception e) {
            AppLogger.logError(e, TAG, "Error occur in possibleIcd10ResponseToShow method.");
            Log.e(TAG, "Error occur in possibleIcd10ResponseToShow method.", e);
        }
    }

    /**
     * This method will process the scenario count
     */
    public void handleScenarioCount(List<ResponseScenario> mainResponse, int count) {
        // One response entry lets its scenarios decide between a direct add and the relations
        // screen; if that entry has no scenarios nothing is added. Several entries go straight to
        // the relations screen.
        if (count == 1)
        {
            List<Scenario> scenarios = mainResponse.get(0).getScenario();
            if (!AppUtils.isCollectionEmpty(scenarios))
            {
                processScenarios(mainResponse, scenarios);
            }
        }
        else
        {
            openRelationsForNonImo(mainResponse);
        }
    }

    /**
     * This method processes the scenarios of the possible icd10 for non imo code response
     */
    public void processScenarios(List<ResponseScenario> mainResponse, List<Scenario> scenarios) {

        // Example: one scenario holding one set gives that set's code and description on a copy of
        // the tapped code; one scenario with several sets, or three or more scenarios, sends the
        // user to choose on the relations screen.
        if (scenarios.size() == 1) {
            List<Set> list = scenarios.get(0).getSet();
            if (list != null && list.size() == 1) {
                Set set = list.get(0);
                ChargeICDCPT icdcpt = parseSelectedCode(selectedCode);
                icdcpt.setName(set.getDescription());
                icdcpt.setValue(set.getCode());
                if(fromScribe){
                	addCodeToSelection(selectedCodes, icdcpt);
                }else{
                	// Charge capture first resolves the server id with the non-batch lookup, which
                	// adds the code when it finishes.
                	new IcdDetailTask(icdcpt, false).execute();
                }
            } else {
                openRelationsForNonImo(mainResponse); // Call total ICD10 List
            }
        } else if (scenarios.size() == 2) {
            List<Set> setListFirst = scenarios.get(0).getSet();
            List<Set> setListSecond = scenarios.get(1).getSet();
            // Two scenarios become a pair of codes only when each holds exactly one set; otherwise
            // the user picks on the relations screen.
            if (AppUtils.isCollectionEmpty(setListFirst) || 1 != setListFirst.size() || AppUtils.isCollectionEmpty(setListSecond) || 1 != setListSecond.size()) {
                openRelationsForNonImo(mainResponse);
            } else {
                processOneToOneScenario(selectedCodes, setListFirst, setListSecond);
            }
        } else {
            openRelationsForNonImo(mainResponse);
        }
    }

    /**
     * This method process one to one status
     * Will perform all steps for scribe and charge capture
     */
    public void processOneToOneScenario(List<ChargeICDCPT> selectedCodes, List<Set> setListFirst, List<Set> setListSecond) {
        try {
            Set set1 = setListFirst.get(0);
            Set set2 = setListSecond.get(0);

            // Both codes are new objects built from the two sets, not copies of the tapped row,
            // and each gets setSelectedAssessment2(true).
            ChargeICDCPT icdcpt1 = new ChargeICDCPT();
            icdcpt1.setValue(set1.getCode());
            icdcpt1.setName(set1.getDescription());
            icdcpt1.setSelectedAssessment2(true);

            ChargeICDCPT icdcpt2 = new ChargeICDCPT();
            icdcpt2.setValue(set2.getCode());
            icdcpt2.setName(set2.getDescription());
            icdcpt2.setSelectedAssessment2(true);
            
            if(fromScribe)
            {
                ArrayList<ChargeICDCPT> icdcptList = new ArrayList<ChargeICDCPT>();
                icdcptList.add(icdcpt1);
                icdcptList.add(icdcpt2);
                addCodesForScribe(selectedCodes, icdcptList);
            }
            else
            {
                // The two-code constructor sends both codes in one non-batch request so a single
                // reply supplies both ids.
                new IcdDetailTask(icdcpt1, icdcpt2, false).execute();
            }
        } catch (Exception e) {
            AppLogger.logError(e, TAG, "Error occur in processICD10NonImoForOneToOneScenario method.");
            Log.e(TAG, "Error occur in processICD10NonImoForOneToOneScenario method.", e);
        }
    }

    /**
     * fetch default relations for icd9+icd10 data
     *
     */
    public void openRelationsForNonImo(List<ResponseScenario> mainResponse)
    {
        // The scenario list travels through the AppState singleton rather than the intent extras;
        // the user's choice returns under request code 1012.
        Intent intent = new Intent(this, ChargeICD10RelationsListActivity.class);
        intent.putExtra("isNonImo", true);
        intent.putExtra("icd9Code", selectedCode.getValue());
        intent.putExtra("icd9Name", selectedCode.getName());
        intent.putExtra("isAutomapICDChecked", icd10Enabled ? "1" : "0");
        selectionCache.setScenarios(mainResponse);
        startActivityForResult(intent, 1012);
    }

    public void handleFavoritesResponse(FavoritesResponse response)
    {
        // Favorites replace searchResults outright, and the paging fields aren't touched here.
        if ("success".equalsIgnoreCase(response.getStatus())) {
            searchResults = response.getResponse();
            if (AppUtils.isCollectionEmpty(searchResults)) {
                ((TextView) findViewById(android.R.id.empty)).setText(getString(R.string.no_favourite_code_found, codeType));
            }
            adapter.notifyDataSetChanged();
            if ("ICD".equalsIgnoreCase(codeType)) {
                TextView tvHeaderIcd = ((TextView) findViewById(R.id.headerICDCPT));
                tvHeaderIcd.setText(R.string.icd);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvHeaderIcd.getLayoutParams();
                lp.setMargins(AppUtils.dpToPx(30), 0, 0, 0);
                tvHeaderIcd.setLayoutParams(lp);
            }
        } else {
            onError2(null);
        }
    }

    @Override
    public void onError2(String message)
    {
        // A failed page load removes the loading footer and allows paging again after a scroll.
        if (listView != null && loadingFooter != null && listView.removeFooterView(loadingFooter))
        {
            hasMorePages = true;
            scrollListener.pageFailed = true;
        }
        // With no message given, responseType picks the text: the favorites request gets its own
        // message, every other request the search one.
        if (message == null)
        {
            if (responseType == FavoritesResponse.class) {
                message = "Failed to show " + codeType + " favourites";
                AppLogger.logInfo(TAG, "Fail to fetch " + codeType + " favourites");
                Log.e(TAG, "Fail to fetch " + codeType + " favourites");
            } else {
                message = "Failed to search " + codeType;
                AppLogger.logInfo(TAG, "Fail to fetch " + codeType + " list");
                Log.e(TAG, "Fail to fetch " + codeType + " list");
            }
        }

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * This method handles the billing code search response and refreshes the list
     */
    public void handleBillingCodeResponse(String response) {
        try {
            // Renames the lower-case keys to Name, Id and Value before Gson reads the array into
            // ChargeICDCPT objects; these replaceAll patterns hold no regex metacharacters, so
            // they match literally.
            response = response.replaceAll("\"name\"", "\"Name\"");
            response = response.replaceAll("\"itemid\"", "\"Id\"");
            response = response.replaceAll("\"code\"", "\"Value\"");
            com.google.gson.Gson gson = new com.google.gson.Gson();
            Type collectionType = new com.google.gson.reflect.TypeToken<List<ChargeICDCPT>>(){}.getType();
            List<ChargeICDCPT> resArr = (List<ChargeICDCPT>) gson.fromJson(response, collectionType);
            if(searchResults == null) searchResults = new ArrayList<ChargeICDCPT>();
            // Pages are appended to the rows already listed; a new search has to go through
            // clearSearchResults first, or the old rows stay.
            searchResults.addAll(resArr);
            // Paging is decided by this page's row count alone, not by the total listed.
            updatePaging(resArr.size());
            if (AppUtils.isCollectionEmpty(searchResults)) {
                ((TextView) findViewById(android.R.id.empty)).setText(getString(R.string.no_searched_icd_cpt_found, codeType.toUpperCase()));
            } else {
            	((TextView) findViewById(android.R.id.empty)).setText("");
            }

            adapter.notifyDataSetChanged();
            // Same header layout as refreshICDSearchList, applied here after every successful
            // page.
            if(imoToggle.isChecked()){
				if (icd10Enabled)
                {
                	findViewById(R.id.headerICD10).setVisibility(View.VISIBLE);
                } else
                {
                	findViewById(R.id.headerICD10).setVisibility(View.GONE);
                }
				TextView tvHeaderIcd = ((TextView)findViewById(R.id.headerICDCPT));
				tvHeaderIcd.setText(R.string.icd_9);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvHeaderIcd.getLayoutParams();
				lp.setMargins(0, 0, 0, 0);
				tvHeaderIcd.setLayoutParams(lp);
			}else{
				findViewById(R.id.headerICD10).setVisibility(View.GONE);
				if("ICD".equalsIgnoreCase(codeType)){
					TextView tvHeaderIcd = ((TextView)findViewById(R.id.headerICDCPT));
					tvHeaderIcd.setText(R.string.icd);
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvHeaderIcd.getLayoutParams();
					lp.setMargins(AppUtils.dpToPx(30), 0, 0, 0);
					tvHeaderIcd.setLayoutParams(lp);
				}
			}
            
        } catch (Exception e) {
            AppLogger.logError(e, TAG, "Error occur in handleGetBillingCodeAPIResponse method.");
            Log.e(TAG, "Error occur in handleGetBillingCodeAPIResponse method.", e);
            onError2(null);
        }
    }

    /**
     * Sets up the ICD search hints, the automap status and the IMO toggle
     */
    public void setupIcdSearch(int patientId) {
        searchCodeEdit.setHint(R.string.assessment_code);
        searchNameEdit.setHint(R.string.assessment_name);
        loadAutomapStatus(patientId);
        PracticeSettings practiceSettings = selectionCache.getPracticeSettings();
        // The toggle appears only when the practice build number is at least 1 and smart ICD
        // search is "yes".
        int emrMobileBuildVersion = AppUtils.parseIntOrZero(practiceSettings.getEmrMobileBuild(), TAG);
        if (emrMobileBuildVersion >= 1 && "yes".equalsIgnoreCase(practiceSettings.getSmartSearchICD())) {
            imoToggle.setVisibility(View.VISIBLE);
            // Restores the choice saved by onCheckedChanged; checking the toggle here also runs
            // onCheckedChanged, which writes the same preference value back.
            String imostatus = PreferenceUtilities.getPrivateString(ChargeAddICDCPTActivity.this, "ecw_is_imo_selected", "");
            if ("true".equalsIgnoreCase(imostatus)) {
                imoToggle.setChecked(true);
                Toast.makeText(this, R.string.powered_by_imo, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * This method loads the stored automap status or fetches it from the server
     */
    public void loadAutomapStatus(int patientId){
    	// A stored status of "0", also the default when nothing is stored, means unknown and is
    	// fetched for the patient; any other value is applied at once. A server answer of 0 is
    	// stored as "0" again, so the next visit fetches again.
    	int automap = Integer.parseInt(PreferenceUtilities.getPrivateString(ChargeAddICDCPTActivity.this, "automap_icd10_status", "0"));
    	
    	if(automap == 0){
    		new AutomapStatusTask(patientId).execute();
    	}else{
    		applyAutomapStatus(automap);
    	}
    }

    /**
     * This method handle status API response
     */
    public void applyAutomapStatus(int value){
    	// Example: 1 shows the ICD10 radio checked and enables ICD10; 2 shows it unchecked with
    	// ICD10 off; any other value hides it and turns ICD10 off.
    	if(value == 1 || value == 2){
    		RadioButton radioButton = (RadioButton)findViewById(R.id.radio_icd10);
    		radioButton.setVisibility(View.VISIBLE);
	        if(value == 1){
	        	radioButton.setChecked(true);
	        	icd10Enabled = true;
	        }else{
	        	radioButton.setChecked(false);
	        	icd10Enabled = false;
	        }
	        // A RadioButton can't be unchecked by tapping it, so this listener flips the state by
	        // hand and refreshes the headers. The flip changes icd10Enabled for this screen only;
	        // the stored status stays as written below.
	        radioButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					RadioButton rb = (RadioButton) v;
					if(!icd10Enabled){
						rb.setChecked(true);
						icd10Enabled = true;
					}else{
						rb.setChecked(false);
						icd10Enabled = false;
					}
					refreshSearchHeader(ChargeAddICDCPTActivity.this);
				}
			});
        }else{
        	icd10Enabled = false;
        	findViewById(R.id.radio_icd10).setVisibility(View.GONE);
        }
    	// The value is stored whatever it was, so later visits skip the request when it is 1 or 2.
    	PreferenceUtilities.putPrivateString(ChargeAddICDCPTActivity.this, "automap_icd10_status", String.valueOf(value));
    }
    
    public void setupCptSearch(){
    	searchCodeEdit.setHint(R.string.procedure_code);
        searchNameEdit.setHint(R.string.procedure_name);
        ((TextView) findViewById(R.id.headerICDCPT)).setText(R.string.cpt);
        if (fromScribe) {
            // Scribe CPT lists show the extra header cell tvCPTBlankHeader, matching the type
            // label the adapter adds to scribe CPT rows.
            findViewById(R.id.tvCPTBlankHeader).setVisibility(View.VISIBLE);
        }
        
        // Restores the CPT match mode saved by onRadioButtonClicked into the radio buttons and
        // searchType; with nothing saved, searchType keeps "startwith".
        String savedSearch = PreferenceUtilities.getSecurePrivateString(ChargeAddICDCPTActivity.this, "cpt_search_type", "");
        if(!TextUtils.isEmpty(savedSearch)){
        	if("startwith".equalsIgnoreCase(savedSearch)){
        		((RadioButton) findViewById(R.id.radio_startwith)).setChecked(true);
        		((RadioButton) findViewById(R.id.radio_contains)).setChecked(false);
        	}else{
        		((RadioButton) findViewById(R.id.radio_startwith)).setChecked(false);
        		((RadioButton) findViewById(R.id.radio_contains)).setChecked(true);
        	}
        	searchType = savedSearch;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        try
        {
            // Only the secondary-code dialog opened by showSecondaryCodeDialog is handled here;
            // other dialogs are ignored.
            if (dialog instanceof IcdSelectionDialog)
            {
                IcdSelectionDialog selectionDialog = (IcdSelectionDialog) dialog;
                // With selectedCode already cleared there is no code to update.
                if (selectedCode == null)
                {
                    return;
                }
                
                // Stores the chosen secondary names on the code, or "" when none were picked.
                String secondaryNames = TextUtils.isEmpty(selectionDialog.getSelectedNames()) ? "" : selectionDialog.getSelectedNames();
                selectedCode.setSecondaryICDCodesAndDesc(secondaryNames);
                
                String secondaryCodes = TextUtils.isEmpty(selectionDialog.getSelectedCodes()) ? "" : selectionDialog.getSelectedCodes();
                String mainCodeDetails = selectedCode.getICDData();
                // ICDDataNew becomes the existing ICDData followed by a fixed marker carrying 0
                // when no secondary codes were chosen, or a marker carrying 1 followed by the
                // chosen codes.
                mainCodeDetails = TextUtils.isEmpty(secondaryCodes) ? (mainCodeDetails + "#@#@0#@#@") : (mainCodeDetails + "#@#@1#@#@" + secondaryCodes);
                if (!TextUtils.isEmpty(mainCodeDetails))
                {
                	selectedCode.setICDDataNew(mainCodeDetails);
                }
                
                // Closing without confirming keeps the updated fields on selectedCode but adds
                // nothing.
                if (selectionDialog.isSelectionConfirmed())
                {
                    processConfirmedIcdSelection();
                }
            }
        }
        catch (Exception e)
        {
            AppLogger.logError(e, TAG, "Error occur in onDismiss method.");
            Log.e(TAG, "Error occur in onDismiss method.", e);
        }
    }

    /*
     * After successful ICD selection we will process the codes for charge capture and scribe, also update UI list for
     * scribe
     */
    public void processConfirmedIcdSelection() {
        if (fromScribe) {
            // Scribe with no secondaries adds selectedCode itself; with secondaries it adds a copy
            // followed by one code per parsed pair.
            if (TextUtils.isEmpty(selectedCode.getSecondaryICDCodesAndDesc())) {
                addCodeToSelection(selectedCodes, selectedCode);
            } else {
                ChargeICDCPT mainCode = parseSelectedCode(selectedCode);
                List<ChargeICDCPT> codes = new ArrayList<ChargeICDCPT>();
                codes.add(mainCode);
                codes.addAll(parseSecondaryCodes(mainCode.getSecondaryICDCodesAndDesc()));
                addCodesForScribe(selectedCodes, codes);
            }
        } else {
            // Charge capture works on a copy with "+" removed from the code and the ICD10 code,
            // then resolves server ids in batch mode: either the single code, or the main code
            // plus its secondaries.
            ChargeICDCPT icdcpt = parseSelectedCode(selectedCode);
            icdcpt.setValue(icdcpt.getValue().replace("+", ""));
            if (icdcpt.getICD10() != null) {
                icdcpt.setICD10(icdcpt.getICD10().replace("+", ""));
            }
            if (TextUtils.isEmpty(icdcpt.getSecondaryICDCodesAndDesc())) {
                new IcdDetailTask(icdcpt, true).execute();
            } else {
                List<ChargeICDCPT> codes = new ArrayList<ChargeICDCPT>();
                codes.add(icdcpt);
                codes.addAll(parseSecondaryCodes(icdcpt.getSecondaryICDCodesAndDesc()));
                
                new IcdDetailTask(codes, true).execute();
            }
        }
    }

    /**
     * Convert secondarycodes and desc into arraylist
     */
    public ArrayList<ChargeICDCPT> parseSecondaryCodes(String secondaryCodesAndName) {
        // Example: "A1=First~~B2+=Second" gives two secondary codes, A1 and B2 with "+" removed,
        // named First and Second; with ICD10 enabled the code goes into the ICD10 field instead of
        // Value. A pair without "=" or a null input throws, and the codes parsed before that are
        // still returned.
        ArrayList<ChargeICDCPT> secondaryList = new ArrayList<ChargeICDCPT>();
        try {
            String[] codePairs = secondaryCodesAndName.split("~~");
            for (String pairs : codePairs) {
                String[] codeAndName = pairs.split("=");
                ChargeICDCPT icdcpt = new ChargeICDCPT();
                if (icd10Enabled) {
                    icdcpt.setICD10(codeAndName[0].replace("+",""));
                } else {
                    icdcpt.setValue(codeAndName[0].replace("+",""));
                }
                icdcpt.setName(codeAndName[1]);
                icdcpt.setIcdflag(icd10Enabled ? 1 : 0);
                icdcpt.setSecondaryICDCode(true);
                secondaryList.add(icdcpt);
            }
        } catch (RuntimeException e) {
            AppLogger.logError(e, TAG, "Error occur in convertSecondaryICDCodesAndDescIntoList method.");
            Log.e(TAG, "Error occur in convertSecondaryICDCodesAndDescIntoList method.", e);
        }
        return secondaryList;
    }

    @Override
    public boolean onEditorAction(TextView v, final int actionId, final KeyEvent event) {
        // Only the keyboard Search action starts a search: the keyboard hides, old rows and paging
        // are cleared, and page one is requested. Other actions return false so default handling
        // runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            try {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                clearSearchResults();
                searchRequested = true;
                performSearch();
                return true;
            } catch (Exception e) {
                Log.e(TAG, "Error occur in onEditorAction method.", e);
                AppLogger.logError(e, TAG, "Error occur in onEditorAction method.");
                return false;
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focusing one field clears the other, so performSearch, which prefers a non-empty code
        // field, uses the field the user is typing in.
        if (hasFocus && v.getId() == R.id.editTextSearchCode) {
            searchNameEdit.setText("");

        } else if (hasFocus && v.getId() == R.id.editTextSearchName) {
            searchCodeEdit.setText("");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // selectedCode now refers to the listed row object itself, so in-place changes made
            // later, for example by addCodeToSelection, also change that row.
            selectedCode = searchResults.get(position);
            if ("ICD".equalsIgnoreCase(codeType)) {
            	if(fromScribe){
            		handleScribeIcdSelection();
            	}else{
            		handleChargeCaptureIcdSelection();
            	}
            } else {
                // CPT codes skip the ICD flows and are added as a clone of the row.
                addCodeToSelection(selectedCodes, selectedCode.clone());
            }
        } catch (RuntimeException e) {
            AppLogger.logError(e, TAG, "Error occur in onItemClick method.");
            Log.e(TAG, "Error occur in onItemClick method.", e);
        }
    }

    /**
     * The clicked view's tag holds the match mode sent as codeSearchType; only CPT persists it,
     * for setupCptSearch to restore.
     */
    public void onRadioButtonClicked(View view) {
        searchType = view.getTag().toString();
        if("CPT".equalsIgnoreCase(codeType)){
        	PreferenceUtilities.putSecureString(ChargeAddICDCPTActivity.this, "cpt_search_type", searchType);
        }
    }

    /*
     * This method is used by Scribe to add codes to lists and perform further actions like automap and ICD
     * relations
     */
    public void handleScribeIcdSelection() {
        if (selectedCode == null) {
            return;
        }
        // Three cases: rows from the imoToggle search go to handleScribeImoCode; with ICD10
        // enabled, a row whose icdflag isn't 1 has its ICD10 mapping fetched first; anything else
        // is added as it is.
        if (imoSearchActive) {
            handleScribeImoCode();
        } else if (icd10Enabled && 1 != selectedCode.getIcdflag()) {
            fetchIcd10Relations(selectedCode.getValue()); // Fetch ICD10 Relations only for
                                        // Non-Imo case
        } else {
            addCodeToSelection(selectedCodes, selectedCode);
        }
    }

    /*
     * This method is used by Scribe to perform further actions for IMO codes - add code to list or show ICD10
     * relations
     */
    public void handleScribeImoCode() {
        // With ICD10 enabled, a row with isPostCordLexFlagGreaterThanZero opens the relations
        // screen, a hasSecCode of "1" opens the secondary-code dialog, and otherwise the ICD10
        // code replaces the value before adding. Without ICD10 only the hasSecCode test applies.
        if (icd10Enabled) {
            if (selectedCode.isPostCordLexFlagGreaterThanZero()) {
                openImoIcd10Relations();
            } else if ("1".equalsIgnoreCase(selectedCode.getHasSecCode())) {
                showSecondaryCodeDialog(selectedCode);
            } else {
                // The ICD10 code becomes the main code
                selectedCode.setValue(selectedCode.getICD10());
                addCodeToSelection(selectedCodes, selectedCode);
            }
        } else {
            if ("1".equalsIgnoreCase(selectedCode.getHasSecCode())) {
                showSecondaryCodeDialog(selectedCode);
            } else {
                addCodeToSelection(selectedCodes, selectedCode);
            }
        }
    }

    /**
     * Passes the tapped row's codes and names to the relations screen; the choice comes back under
     * 1011 to handleAutomapResult.
     */
    public void openImoIcd10Relations() {
        Intent intent = new Intent(this, ChargeICD10RelationsListActivity.class);
        intent.putExtra("defaultLexImoCode", selectedCode.getDefaultLexTextImoCode());
        intent.putExtra("icd9Code", selectedCode.getValue());
        intent.putExtra("icd9Name", selectedCode.getName());
        intent.putExtra("preferredICD10Name", AppUtils.trimSafe(selectedCode.getStrPreferredICD10Name()));
        intent.putExtra("isAutomapICDChecked", icd10Enabled ? "1" : "0");
        startActivityForResult(intent, 1011);
    }

    /**
     * Builds a copy of selectedCode updated with the chosen ICD10 code, title, ICD data and
     * secondary pairs from the result extras; scribe adds it, plus parsed secondaries, directly,
     * while charge capture goes through processIcdForChargeCapture.
     */
    public void handleAutomapResult(Intent data) {
        if ("ICD".equalsIgnoreCase(codeType))
        {
            ChargeICDCPT icdcpt = parseSelectedCode(selectedCode);
            icdcpt.setICD10(data.getStringExtra("icd10Code"));
            icdcpt.setName(data.getStringExtra("icd10Title"));
            icdcpt.setICDDataNew(data.getStringExtra("icdData"));
            icdcpt.setSecondaryICDCodesAndDesc(data.getStringExtra("secondaryICDCodesAndDesc"));
            if(fromScribe){
            	if (TextUtils.isEmpty(icdcpt.getSecondaryICDCodesAndDesc())) {
            		addCodeToSelection(selectedCodes, icdcpt);
            	}else{
            		ArrayList<ChargeICDCPT> secondaryList = new ArrayList<ChargeICDCPT>();
            		secondaryList.add(icdcpt);
            		secondaryList.addAll(parseSecondaryCodes(icdcpt.getSecondaryICDCodesAndDesc()));
            		addCodesForScribe(selectedCodes, secondaryList);
            	}
            }else{
            	processIcdForChargeCapture(icdcpt);
            }
        }
    }

    /**
     * The relations screen returns a main code in the TO extras and, when both AND extras exist, a
     * second code; a pair gets setSelectedAssessment2(true) on both. Charge capture resolves them
     * in one non-batch lookup, passing null as the second code when there is none.
     */
    public void handleIcd10Result(Intent data) {
        if ("ICD".equalsIgnoreCase(codeType))
        {
            ChargeICDCPT icdcpt = new ChargeICDCPT();
            icdcpt.setValue(data.getStringExtra("icd10CodeTO"));
            icdcpt.setName(data.getStringExtra("icd10NameTO"));
            String icd10CodeAnd = data.getStringExtra("icd10CodeAND");
            String icd10NameAnd = data.getStringExtra("icd10NameAND");

            ChargeICDCPT icdcpt2 = null;
            if (icd10CodeAnd != null && icd10NameAnd != null) {
                icdcpt2 = new ChargeICDCPT();
                icdcpt2.setValue(data.getStringExtra("icd10CodeAND"));
                icdcpt2.setName(data.getStringExtra("icd10NameAND"));

                icdcpt.setSelectedAssessment2(true);
                icdcpt2.setSelectedAssessment2(true);
            }
            if (fromScribe) {
                ArrayList<ChargeICDCPT> icdcptList = new ArrayList<ChargeICDCPT>();
                icdcptList.add(icdcpt);
                if (icdcpt2 != null) {
                    icdcptList.add(icdcpt2);
                }
                addCodesForScribe(selectedCodes, icdcptList);
            } else {
                new IcdDetailTask(icdcpt, icdcpt2, false).execute();
            }

        }
    }

    /**
     * Process the ICD code after selection for Charge capture
     *
     */
    public void processIcdForChargeCapture(ChargeICDCPT icdcpt) {
        // Codes from the imoToggle search still need server ids, looked up in batch mode code by
        // code; other codes are added here after the duplicate check.
        if (imoSearchActive) {
            if (TextUtils.isEmpty(icdcpt.getSecondaryICDCodesAndDesc())) {
                new IcdDetailTask(icdcpt, true).execute();
            } else {
                icdcpt.setValue(icdcpt.getValue().replace("+", ""));
                icdcpt.setICD10(icdcpt.getICD10().replace("+", ""));
                List<ChargeICDCPT> codes = new ArrayList<ChargeICDCPT>();
                codes.add(icdcpt);
                codes.addAll(parseSecondaryCodes(icdcpt.getSecondaryICDCodesAndDesc()));
                new IcdDetailTask(codes, true).execute();
            }
        } else {
            if (isCodeAlreadyAdded(previouslyAdded, selectedCodes, icdcpt)) {
                Toast.makeText(getApplicationContext(), String.format(getString(R.string.icd_code_already_added), icdcpt.getValue()),
                        Toast.LENGTH_SHORT).show();
            } else {
                addCodeToSelection(selectedCodes, icdcpt);
            }
        }
    }

    /*
     * This method is used by Charge capture to add codes to lists and perform further actions like automap and ICD
     * relations
     */
    public void handleChargeCaptureIcdSelection() {
        // Same three cases as handleScribeIcdSelection, except that the plain case rejects a code
        // already present with a toast.
        if (selectedCode == null) {
            return;
        }
        if (imoSearchActive) {
            handleChargeCaptureImoCode();
        } else if (icd10Enabled && 1 != selectedCode.getIcdflag()) {
            fetchIcd10Relations(selectedCode.getValue()); // Fetch ICD10 Relations only for
                                        // Non-Imo case
        } else {
            if (isCodeAlreadyAdded(previouslyAdded, selectedCodes, selectedCode)) {
                Toast.makeText(getApplicationContext(), String.format(getString(R.string.icd_code_already_added), selectedCode.getValue()),
                        Toast.LENGTH_SHORT).show();
            } else {
                addCodeToSelection(selectedCodes, selectedCode);
            }
        }
    }

    /**
     * This method is used by Charge capture to perform further actions for IMO codes - add code to list or show ICD10
     * relations
     */
    public void handleChargeCaptureImoCode() {
        // Mirrors handleScribeImoCode, but the direct cases resolve a copy of the row through
        // IcdDetailTask's batch lookup, which adds it, instead of adding it here.
        if (icd10Enabled) {
            if (selectedCode.isPostCordLexFlagGreaterThanZero()) {
                openImoIcd10Relations();
            } else if ("1".equalsIgnoreCase(selectedCode.getHasSecCode())) // Show
                                                                                            // Icd9+Icd10
                                                                                            // Secondary
                                                                                            // code
                                                                                            // dialog
            {
                showSecondaryCodeDialog(selectedCode);
            } else {
                ChargeICDCPT icdcpt = parseSelectedCode(selectedCode);
                new IcdDetailTask(icdcpt, true).execute();
            }
        } else {
            if ("1".equalsIgnoreCase(selectedCode.getHasSecCode())) // Show
                                                                                      // Icd9+Icd10
                                                                                      // Secondary
                                                                                      // code
                                                                                      // dialog
            {
                showSecondaryCodeDialog(selectedCode);
            } else {
                ChargeICDCPT icdcpt = parseSelectedCode(selectedCode);
                new IcdDetailTask(icdcpt, true).execute();
            }
        }
    }

    /**
     * Selecting main and secondary ICD9 codes and process accordingly for both charge capture and scribe
     */
    public void showSecondaryCodeDialog(ChargeICDCPT chargeCPTNICD) {
        // The dialog lists the main code and up to four secondaries from the ICD9 or ICD10 fields;
        // with nothing to list no dialog opens and the tap ends here. Its dismissal comes back to
        // onDismiss.
        ArrayList<IcdCodeDetails> icdCodeDetails = getIcdDetails(chargeCPTNICD, icd10Enabled ? 1 : 0);
        if (!AppUtils.isCollectionEmpty(icdCodeDetails)) {
            Dialog selectionDialog = new IcdSelectionDialog(this, icdCodeDetails, chargeCPTNICD.getName());
            selectionDialog.setOnDismissListener(this);
            selectionDialog.show();
        }
    }

    /**
     * This method adds a code to the selected list
     */
    public void addCodeToSelection(List<ChargeICDCPT> selectedCodes, ChargeICDCPT selectedCode) {
        // Scribe ICD codes are changed in place before adding: with ICD10 enabled a non-empty
        // ICD10 code becomes the value and icdflag is 1, else icdflag is 0; "+" is stripped and
        // the automap setting recorded. Example: value "X1+" and ICD10 "Y2" with ICD10 on gives
        // value "Y2", flag 1. Adding through CustomArrayList refreshes the badge.
        try {
            if ("ICD".equalsIgnoreCase(codeType) && fromScribe) {
                if (icd10Enabled) {
                    if (!TextUtils.isEmpty(selectedCode.getICD10())) {
                        selectedCode.setValue(selectedCode.getICD10());
                    }
                    selectedCode.setIcdflag(1);
                } else {
                    selectedCode.setIcdflag(0);
                }
                
                selectedCode.setValue(selectedCode.getValue().replace("+", ""));
                selectedCode.setAutoMapToICDEnabled(icd10Enabled);
            }
            selectedCodes.add(selectedCode);
        } catch (Exception e) {
            AppLogger.logError(e, TAG, "Error occur in addSelectedCodeToList method.");
            Log.e(TAG, "Error occur in addSelectedCodeToList method.", e);
        }
    }

    /**
     * This method adds several codes to the selected list
     */
    public void addCodesForScribe(List<ChargeICDCPT> selectedCodes, List<ChargeICDCPT> codesList) {
        // Adds the codes in list order through addCodeToSelection, which catches its own
        // exceptions, so a failing code doesn't stop the rest.
        try {
            for (ChargeICDCPT icdcpt : codesList) {
                addCodeToSelection(selectedCodes, icdcpt);
            }
        } catch (RuntimeException e) {
            AppLogger.logError(e, TAG, "Error occur in addSelectedCodeToListForScribe method.");
            Log.e(TAG, "Error occur in addSelectedCodeToListForScribe method.", e);
        }
    }

    /**
     * Adds the MModal toolbar to the layout
     */
    public void addMModalToolbarIntoLayout() {
        try {
            // Zero height with weight 1 lets the scroll view take only the space left after the
            // toolbar appended to the container below.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            linearParams.weight = 1.0f;
            findViewById(R.id.svAddICDCPT).setLayoutParams(linearParams);
            toolbarLayout = (RelativeLayout) MModalSpeechHelper.getToolbarView((Context) this);
            toolbarLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MModalSpeechHelper.getToolbarHeight(this)));

            // A View can have only one parent, so the toolbar is detached from any earlier parent
            // before being added here.
            ViewGroup parent = (ViewGroup) toolbarLayout.getParent();
            if (parent != null) {
                parent.removeView(toolbarLayout);
            }
            ViewGroup rlPatientAddView = (ViewGroup) findViewById(R.id.llAddPatientToRLMainView);
            rlPatientAddView.addView(toolbarLayout);
        } catch (Exception e) 
        {
            AppLogger.logError(e, TAG, "Error in addMModalToolBarIntoLayout Method");
            Log.e(TAG, "Error in addMModalToolBarIntoLayout method.", e);
        }

    }

    /** This method connects with mmodal speech sdk. */
    public void connectWithMModalSpeechBar() {
    	try{
	        // Binds the speech edit to the name field with the add-ICD grammar; with this activity
	        // as delegate, recognized commands arrive in grammarResult.
	        MMToolbar toolBar = (MMToolbar) toolbarLayout.findViewById(R.id.mmModalToolbarView);
	        EditText editText = (EditText) findViewById(R.id.editTextSearchName);
	        speechEdit = MModalSpeechHelper.attachSpeechEditWithGrammar(toolBar, editText, "MModal_AddICDCommands", "MModal_AddICDCommands.jsgf", getMMHelpCommands(), true, getApplicationContext());
	        speechEdit.delegate = this;
    	}catch(Exception e){
    		AppLogger.logError(e, TAG, "Error in connectWithMModalSpeechBar Method");
    		Log.e(TAG, "Error in connectWithMModalSpeechBar method.", e);
    	}
    }

    /** This method will supply the help commands for MModel Speech */
    public MMHelp getMMHelpCommands() {
        AppLogger.logInfo(TAG, "getMMHelpCommands method called.");
        // Help lists a single entry, the Search command.
        MMHelp helpCommands = new MMHelp();
        helpCommands.addEntry(new MMHelpEntry("Search", "Search"));
        return helpCommands;
    }

    @Override
    public void grammarResult(MMResultObject mmResultObject, String s1, String s2) {
        try {
            AppLogger.logInfo(TAG, "grammarResult() method call start.");
            String command = null;
            if (mmResultObject != null) {
                // The spoken command comes from the "$value" detail; a null result object passes
                // null on to handleSpeechCommand.
                command = mmResultObject.getStringValueFromJsonDetail("$value");
            }
            AppLogger.logInfo(TAG, "grammarResult() :: Command: " + command);
            handleSpeechCommand(command);
            AppLogger.logInfo(TAG, "grammarResult() method call end.");
        } catch (RuntimeException e) {
            AppLogger.logError(e, TAG, "Error occur in grammarResult() method");
            Log.e(TAG, "Error occur in grammarResult() method", e);
        }
    }

    /**
     * Required by MMSpeechEditProtocol; nothing is done here or in executedEditingCommand.
     */
    @Override
    public void selectDictationField(String domain) {

    }

    @Override
    public void executedEditingCommand(MMEditingCommand mmEditingCommand, String description) {

    }

    /**
     * This method checks the actual command.
     * 
     * @param command
     * @return boolean
     */
    public boolean handleSpeechCommand(String command) {
        // Example: " Search " trims to "search", runs the search and returns true; any other text
        // returns false and does nothing.
        if (!"".equals(AppUtils.trimSafe(command))) {
            if ("search".equalsIgnoreCase(AppUtils.trimSafe(command))) {
                performCommandExecution();
                return true;
            }
        }
        return false;
    }

    /**
     * Perform speech command execution.
     */
    public void performCommandExecution() {
        try {
            AppLogger.logInfo(TAG, "searchGivenICD() method called.");
            // Clearing the code field makes performSearch read the name field; clearing results
            // first makes the search start from page one.
            searchCodeEdit.getText().clear();
            searchNameEdit.requestFocus();
            clearSearchResults();
            searchRequested = true;
            performSearch();
        } catch (Exception e) {
            AppLogger.logError(e, TAG, "Error occur in performCommandExecution() method");
            Log.e(TAG, "Error occur in performCommandExecution() method", e);
        }
    }

    /* Initialize the speechanywhere and add the available commands along with the command sets. */
    public void setSpeechAnywhereCommands() {
        // Registers one command set holding a single "search" command in US English; matches
        // arrive in onCommandRecognized.
        AppLogger.logInfo(TAG, "setSpeechAnyWhereCommands call.");
        if (voiceController != null) {
            voiceController.setLanguage("en-US");
            CommandSet commandSet = new CommandSet("Add ICD Commands", "Add ICD Commands");
            commandSet.createCommand("search", "Search", "Search", "Search");
            voiceController.assignCommandSets(new CommandSet[] { commandSet });
        }
    }

    //Speech anywhere commands.
    public void configureSpeechAnywhere(String speechToText)
    {
        // Runs only with the speech-bar setting "yes" and a controller present, passing
        // searchCodeEdit to enableView with false.
        if ("yes".equalsIgnoreCase(speechToText))
        {
            if (voiceController != null)
            {
                voiceController.enableView(searchCodeEdit, false);
            }
        }
    }  


    @Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		try
		{
			// Long-press shows the row's name in a styled long toast placed 300 px below the top
			// and consumes the event.
			Toast toast = Toast.makeText(this, searchResults.get(position).getName(), Toast.LENGTH_LONG);
			View toastView = toast.getView();
			toastView.setBackgroundResource(R.drawable.toast_custom);
			TextView text =(TextView) toastView.findViewById(android.R.id.message);
			text.setTextSize(14);
			text.setTextColor(Color.parseColor("#143b54"));
			text.setPadding(10, 20, 10, 20);
			text.setGravity(Gravity.CENTER);
			text.setShadowLayer(0, 0, 0, 0);
			toast.setGravity(Gravity.TOP, 0, 300);
			toast.show();
			
			return true;
		}
		catch (Exception e)
		{
			AppLogger.logError(e, TAG, "Error in long item click.");
	        Log.e(TAG, "Error in long item click.", e);
			return false;
		}
	}

	/**
	 * Collects up to five code/text pairs: the main code with "+" removed, then the four secondary
	 * ICD9 slots; a pair is kept only when areBothNonEmpty accepts it. Example: main code plus
	 * slot 2 filled gives two entries.
	 */
	public ArrayList<IcdCodeDetails> buildIcd9Details(ChargeICDCPT data) {
        ArrayList<IcdCodeDetails> list = new ArrayList<IcdCodeDetails>(5);
        if (data == null) {
            return list;
        }
        if (AppUtils.areBothNonEmpty(data.getValue(), data.getName())) {
            list.add(new IcdCodeDetails(data.getValue().replace("+", ""), data.getName()));
        }

        if (AppUtils.areBothNonEmpty(data.getSECONDARY_ICD9_CODE1(), data.getSECONDARY_ICD9_TEXT1())) {
            list.add(new IcdCodeDetails(data.getSECONDARY_ICD9_CODE1(), data.getSECONDARY_ICD9_TEXT1()));
        }

        if (AppUtils.areBothNonEmpty(data.getSECONDARY_ICD9_CODE2(), data.getSECONDARY_ICD9_TEXT2())) {
            list.add(new IcdCodeDetails(data.getSECONDARY_ICD9_CODE2(), data.getSECONDARY_ICD9_TEXT2()));
        }

        if (AppUtils.areBothNonEmpty(data.getSECONDARY_ICD9_CODE3(), data.getSECONDARY_ICD9_TEXT3())) {
            list.add(new IcdCodeDetails(data.getSECONDARY_ICD9_CODE3(), data.getSECONDARY_ICD9_TEXT3()));
        }

        if (AppUtils.areBothNonEmpty(data.getSECONDARY_ICD9_CODE4(), data.getSECONDARY_ICD9_TEXT4())) {
            list.add(new IcdCodeDetails(data.getSECONDARY_ICD9_CODE4(), data.getSECONDARY_ICD9_TEXT4()));
        }
        return list;
    }

    /**
     * Same as buildIcd9Details over the ICD10 fields, except the main entry's text is
     * getDisplayName, which prefers the preferred ICD10 name.
     */
    public ArrayList<IcdCodeDetails> getIcd10Details(ChargeICDCPT data) {
        ArrayList<IcdCodeDetails> list = new ArrayList<IcdCodeDetails>(5);
        if (data == null) {
            return list;
        }
        String name = getDisplayName(data);
        if (AppUtils.areBothNonEmpty(data.getICD10(), name)) {
            list.add(new IcdCodeDetails(data.getICD10().replace("+", ""), name));
        }

        if (AppUtils.areBothNonEmpty(data.getSECONDARY_ICD10_CODE1(), data.getSECONDARY_ICD10_TEXT1())) {
            list.add(new IcdCodeDetails(data.getSECONDARY_ICD10_CODE1(), data.getSECONDARY_ICD10_TEXT1()));
        }

        if (AppUtils.areBothNonEmpty(data.getSECONDARY_ICD10_CODE2(), data.getSECONDARY_ICD10_TEXT2())) {
            list.add(new IcdCodeDetails(data.getSECONDARY_ICD10_CODE2(), data.getSECONDARY_ICD10_TEXT2()));
        }

        if (AppUtils.areBothNonEmpty(data.getSECONDARY_ICD10_CODE3(), data.getSECONDARY_ICD10_TEXT3())) {
            list.add(new IcdCodeDetails(data.getSECONDARY_ICD10_CODE3(), data.getSECONDARY_ICD10_TEXT3()));
        }

        if (AppUtils.areBothNonEmpty(data.getSECONDARY_ICD10_CODE4(), data.getSECONDARY_ICD10_TEXT4())) {
            list.add(new IcdCodeDetails(data.getSECONDARY_ICD10_CODE4(), data.getSECONDARY_ICD10_TEXT4()));
        }
        return list;
    }

    /**
     * Mode 1 selects the ICD10 fields; any other value selects the ICD9 ones.
     */
    public ArrayList<IcdCodeDetails> getIcdDetails(ChargeICDCPT data, int useIcd10Mode) {

        if (1 == useIcd10Mode) {
            return getIcd10Details(data);
        }
        return buildIcd9Details(data);
    }

    /**
     * Returns a copy of the given code; returns the given code itself if copying fails
     */
    public ChargeICDCPT parseSelectedCode(ChargeICDCPT chargeICDCPT)
    {
        // Copies the listed fields one by one; the name goes through getDisplayName, so a
        // preferred ICD10 name replaces the plain name in the copy, and fields not listed keep
        // what the no-argument constructor gives.
        ChargeICDCPT icdcpt = new ChargeICDCPT();
        try
        {
            icdcpt.setId(chargeICDCPT.getId());
            icdcpt.setName(getDisplayName(chargeICDCPT));
            icdcpt.setValue(chargeICDCPT.getValue());
            icdcpt.setCptInfo(chargeICDCPT.getCptInfo());
            icdcpt.setICDData(chargeICDCPT.getICDData());
            icdcpt.setICD10(chargeICDCPT.getICD10());
            icdcpt.setPostCordLexFlagGreaterThanZero(chargeICDCPT.isPostCordLexFlagGreaterThanZero());
            icdcpt.setDefaultLexTextImoCode(chargeICDCPT.getDefaultLexTextImoCode());
            icdcpt.setIndexOfList(chargeICDCPT.getIndexOfList());
            icdcpt.setIcdflag(chargeICDCPT.getIcdflag());
            icdcpt.setICDDataNew(chargeICDCPT.getICDDataNew());
            icdcpt.setSecondaryICDCodesAndDesc(chargeICDCPT.getSecondaryICDCodesAndDesc());
            icdcpt.setHasSecCode(chargeICDCPT.getHasSecCode());
            icdcpt.setSECONDARY_ICD9_CODE1(chargeICDCPT.getSECONDARY_ICD9_CODE1());
            icdcpt.setSECONDARY_ICD9_TEXT1(chargeICDCPT.getSECONDARY_ICD9_TEXT1());
            icdcpt.setSECONDARY_ICD9_CODE2(chargeICDCPT.getSECONDARY_ICD9_CODE2());
            icdcpt.setSECONDARY_ICD9_TEXT2(chargeICDCPT.getSECONDARY_ICD9_TEXT2());
            icdcpt.setSECONDARY_ICD9_CODE3(chargeICDCPT.getSECONDARY_ICD9_CODE3());
            icdcpt.setSECONDARY_ICD9_TEXT3(chargeICDCPT.getSECONDARY_ICD9_TEXT3());
            icdcpt.setSECONDARY_ICD9_CODE4(chargeICDCPT.getSECONDARY_ICD9_CODE4());
            icdcpt.setSECONDARY_ICD9_TEXT4(chargeICDCPT.getSECONDARY_ICD9_TEXT4());
            icdcpt.setSECONDARY_ICD10_CODE1(chargeICDCPT.getSECONDARY_ICD10_CODE1());
            icdcpt.setSECONDARY_ICD10_TEXT1(chargeICDCPT.getSECONDARY_ICD10_TEXT1());
            icdcpt.setSECONDARY_ICD10_CODE2(chargeICDCPT.getSECONDARY_ICD10_CODE2());
            icdcpt.setSECONDARY_ICD10_TEXT2(chargeICDCPT.getSECONDARY_ICD10_TEXT2());
            icdcpt.setSECONDARY_ICD10_CODE3(chargeICDCPT.getSECONDARY_ICD10_CODE3());
            icdcpt.setSECONDARY_ICD10_TEXT3(chargeICDCPT.getSECONDARY_ICD10_TEXT3());
            icdcpt.setSECONDARY_ICD10_CODE4(chargeICDCPT.getSECONDARY_ICD10_CODE4());
            icdcpt.setSECONDARY_ICD10_TEXT4(chargeICDCPT.getSECONDARY_ICD10_TEXT4());
            icdcpt.setAutoMapToICDEnabled(chargeICDCPT.isAutoMapToICDEnabled());
            icdcpt.setSelectedAssessment2(chargeICDCPT.isSelectedAssessment2());
            icdcpt.setSecondaryICDCode(chargeICDCPT.isSecondaryICDCode());
            chargeICDCPT = icdcpt;
        }
        catch (RuntimeException e)
        {
            AppLogger.logError(e, TAG, "Error occur in parseSelectedCode method.");
            Log.e(TAG, "Error occur in parseSelectedCode method.", e);
        }
        return chargeICDCPT;
    }

    public String getDisplayName(ChargeICDCPT chargeCptICD)
    {
        if (chargeCptICD == null)
        {
            return "";
        }

        // Example: preferred name " Foo " and name "Bar" gives "Foo"; a null or empty preferred
        // name falls back to the name, trimmed by trimSafe.
        String name = (chargeCptICD.getStrPreferredICD10Name() != null && !chargeCptICD.getStrPreferredICD10Name().isEmpty()) ? chargeCptICD.getStrPreferredICD10Name()
                : chargeCptICD.getName();
        return AppUtils.trimSafe(name);
    }

    /**
     * Looks up server ids for one code, a code pair, or a list on a background thread behind a
     * loading dialog, then on the UI thread adds the resolved codes, reporting duplicates with a
     * toast.
     */
    public class IcdDetailTask extends AsyncTask<Void, Void, Boolean> {

        public ChargeICDCPT primaryCode;
        public ChargeICDCPT secondaryCode = null;
        public boolean batchMode; // true: IMO vendor id lookup, false: non-IMO vendor id lookup
        public Dialog progressDialog;
        public boolean sessionExpired = false;
        /**
         * Starts empty so the single-code constructors take the primaryCode path in batch mode and
         * the single-code branch in onPostExecute.
         */
        public List<ChargeICDCPT> pendingCodes = new ArrayList<ChargeICDCPT>();

        public IcdDetailTask(ChargeICDCPT primaryCode, ChargeICDCPT secondaryCode, boolean batchMode) {
            this.primaryCode = primaryCode;
            this.secondaryCode = secondaryCode;
            this.batchMode = batchMode;
        }

        public IcdDetailTask(ChargeICDCPT primaryCode, boolean batchMode) {
            this.primaryCode = primaryCode;
            this.batchMode = batchMode;
        }

        public IcdDetailTask(List<ChargeICDCPT> pendingCodes, boolean batchMode) {
            this.pendingCodes = pendingCodes;
            this.batchMode = batchMode;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                // Batch mode looks up each pending code through the IMO call, or just the primary
                // code when the list is empty. Otherwise the non-IMO call resolves the primary and
                // the optional secondary code in one request. With several pending codes, only the
                // codes whose lookup succeeded are kept, and the task succeeds when any did.
                if (batchMode) {
                    if (AppUtils.isCollectionEmpty(pendingCodes)) {
                        return fetchVendorIdImo(primaryCode);
                    } else {
                        boolean isProcessed = false;
                        List<ChargeICDCPT> resolvedCodes = new ArrayList<ChargeICDCPT>();
                        for (ChargeICDCPT codes : pendingCodes) {
                            if (fetchVendorIdImo(codes)) {
                                resolvedCodes.add(codes);
                                isProcessed = true;
                            }
                        }
                        pendingCodes = resolvedCodes;
                        return isProcessed;
                    }
                } else {
                    return fetchVendorIdsNonImo();
                }

            } catch (SessionTimeoutException ex) {
                // A session timeout is flagged for onPostExecute, which then runs the timeout
                // handling instead of the retry toast.
                sessionExpired = true;
                AppLogger.logInfo(TAG, ex.getMessage());
                Log.i(TAG, ex.getMessage(), ex);
            } catch (Exception e) {
                AppLogger.logError(e, TAG, "Error in fetching imo icd detail ");
                Log.e(TAG, "Error in fetching imo icd detail ", e);
            }

            return false;
        }

        @Override
        public void onPreExecute() {
            progressDialog = DialogUtils.createLoadingDialog(ChargeAddICDCPTActivity.this, null);
            progressDialog.show();
            super.onPreExecute();
        }

        public Boolean fetchVendorIdsNonImo() throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, ParseException, ParserConfigurationException, XMLStreamException, JSONException, ConvertException, PersistenceException, NodeException, SAXException, XmlPullParserException
        {
	        // The action travels as a query parameter and the code data as a JSON body; the URL is
	        // rebuilt from the session key plus the encoded pairs.
	        HTTPRequestWrapper wrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(), RequestType.POST, ResponseType.STRING);
	        wrapper.setHeader("uid", ServerConfig.getUserName());
	        wrapper.setHeader("access_token", ServerConfig.getDeviceToken());	        
	        wrapper.addParam("action", "getVendorIdForNonImo");
	        
	        JSONObject bodyParam = new JSONObject();
	        bodyParam.put("Code", primaryCode.getValue());
	        bodyParam.put("Name", primaryCode.getName());
	        
	        if (secondaryCode != null)
	        {
	        	bodyParam.put("Code2", secondaryCode.getValue());
	        	bodyParam.put("Name2", secondaryCode.getName());
	        }
	        
	        wrapper.setBody(bodyParam.toString());
	        
			String queryUrl = ServerConfig.getSessionKey() + "?" + RequestExecutor.buildPairQuery(wrapper.getPairs(), "UTF-8");
			wrapper.setUrl(queryUrl);
	        String response = RequestExecutor.getInstance().getResponse(String.class, wrapper, ChargeAddICDCPTActivity.this);
	        response = response.replace("name", "Name").replace("itemid", "Id").replace("code", "Value");
	        ICDItemIdResponse icdItemIdResponse = new com.google.gson.Gson().fromJson(response, ICDItemIdResponse.class);
	        // On success the first response entry's id goes to the primary code and the second's
	        // to the secondary code, so the reply order must match Code then Code2.
	        if ("success".equalsIgnoreCase(icdItemIdResponse.getStatus())) {
	            primaryCode.setId(icdItemIdResponse.getResponse().get(0).getId());
	            if (secondaryCode != null) {
	                secondaryCode.setId(icdItemIdResponse.getResponse().get(1).getId());
	            }
	            return true;
	        } else {
	            return false;
	        }
        }

        public boolean fetchVendorIdImo(ChargeICDCPT requestedCode) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, ParseException, ParserConfigurationException, XMLStreamException, JSONException, ConvertException, PersistenceException, NodeException, SAXException, XmlPullParserException {
            HTTPRequestWrapper wrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(), RequestType.POST, ResponseType.STRING);
            wrapper.setHeader("uid", ServerConfig.getUserName());
            wrapper.setHeader("access_token", ServerConfig.getDeviceToken());
            wrapper.addParam("action", "getVendorIdForImoNew");

            JSONObject bodyParam = new JSONObject();
            // With ICD10 enabled the ICD10 code is sent and UseICD9 is 0; otherwise the value is
            // sent and UseICD9 is 1. "+" is removed in both cases.
            if (ChargeAddICDCPTActivity.isIcd10Enabled(ChargeAddICDCPTActivity.this)) {
                bodyParam.put("Code", requestedCode.getICD10().replace("+", ""));
            } else {
                bodyParam.put("Code", requestedCode.getValue().replace("+", ""));
            }
            bodyParam.put("Name", requestedCode.getName());
            String defaultIcdData = TextUtils.isEmpty(requestedCode.getICDData()) ? "" : requestedCode.getICDData();
            bodyParam.put("ICDData", defaultIcdData);
            // ICDDataNew falls back to ICDData when empty, which itself was replaced by "" when
            // empty.
            defaultIcdData = TextUtils.isEmpty(requestedCode.getICDDataNew()) ? defaultIcdData : requestedCode.getICDDataNew();
            bodyParam.put("ICDDataNew", defaultIcdData);
            bodyParam.put("UseICD9", (ChargeAddICDCPTActivity.isIcd10Enabled(ChargeAddICDCPTActivity.this) ? 0 : 1));
            wrapper.setBody(bodyParam.toString());
            String queryUrl = ServerConfig.getSessionKey() + "?" + RequestExecutor.buildPairQuery(wrapper.getPairs(), "UTF-8");
            wrapper.setUrl(queryUrl);
            String response = RequestExecutor.getInstance().getResponse(String.class, wrapper, ChargeAddICDCPTActivity.this);
            response = response.replace("\"name\"", "\"Name\"").replace("\"itemid\"", "\"Id\"")
                    .replace("\"code\"", "\"Value\"");
            JSONObject jsonResonse = new JSONObject(response);
            String status = jsonResonse.has("status") ? jsonResonse.getString("status") : "";
            // The response field is read as a string and parsed separately as a list; status must
            // be success and that string non-empty.
            String responseText = jsonResonse.has("response") ? jsonResonse.getString("response") : "";
            if ("success".equalsIgnoreCase(status) && !TextUtils.isEmpty(responseText)) {
                Type type = new com.google.gson.reflect.TypeToken<List<ChargeICDCPT>>() {
                }.getType();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                List<ChargeICDCPT> responseList = (List<ChargeICDCPT>) gson.fromJson(responseText, type);
                if (!AppUtils.isCollectionEmpty(responseList)) {
                    // The first match overwrites id, ICD data, value and name on the requested
                    // object itself, so onPostExecute adds the resolved code through the same
                    // reference.
                    ChargeICDCPT icdcpt = responseList.get(0);
                    requestedCode.setId(icdcpt.getId());
                    requestedCode.setICDData(icdcpt.getICDData());
                    requestedCode.setValue(icdcpt.getValue());
                    requestedCode.setName(icdcpt.getName());
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The dialog is dismissed first, whatever the outcome.
            progressDialog.dismiss();
            if (result) {
                // Three shapes: one primary code, pendingCodes (already cut down to resolved
                // codes), or a primary plus secondary pair. Codes already present are named
                // together in one toast. Example: pending A, B, C with B already added adds A and
                // C and reports B.
                if(secondaryCode == null){
                	if(AppUtils.isCollectionEmpty(pendingCodes)){
                		if(isCodeAlreadyAdded(getPreviouslyAdded(ChargeAddICDCPTActivity.this), getSelectedCodes(ChargeAddICDCPTActivity.this), primaryCode)){
                			Toast.makeText(ChargeAddICDCPTActivity.this, String.format(getString(R.string.icd_code_already_added), primaryCode.getValue()), Toast.LENGTH_SHORT).show();
                		}else{
                			addCodeToSelection(getSelectedCodes(ChargeAddICDCPTActivity.this), primaryCode);
                		}
                	}else{
                		StringBuilder duplicateCodes = new StringBuilder();
                		for(ChargeICDCPT code : pendingCodes){
                			if(isCodeAlreadyAdded(getPreviouslyAdded(ChargeAddICDCPTActivity.this), getSelectedCodes(ChargeAddICDCPTActivity.this), code)){
                				if(!TextUtils.isEmpty(duplicateCodes)){
                					duplicateCodes.append(", ");
                				}
                				duplicateCodes.append(code.getValue());
                			}else{
                				addCodeToSelection(getSelectedCodes(ChargeAddICDCPTActivity.this), code);
                			}
                		}
                		if(!TextUtils.isEmpty(duplicateCodes)){
                			Toast.makeText(ChargeAddICDCPTActivity.this, String.format(getString(R.string.icd_code_already_added), duplicateCodes), Toast.LENGTH_SHORT).show();
                		}
                	}
                }else{
                	// Each code of the pair is checked separately, and the secondary's check
                	// already sees the primary if it was just added.
                	StringBuilder duplicate = new StringBuilder();
                	
                	if(isCodeAlreadyAdded(getPreviouslyAdded(ChargeAddICDCPTActivity.this), getSelectedCodes(ChargeAddICDCPTActivity.this), primaryCode)){
                		duplicate.append(primaryCode.getValue());
                	}else{
                		addCodeToSelection(getSelectedCodes(ChargeAddICDCPTActivity.this), primaryCode);
                	}
                	if(isCodeAlreadyAdded(getPreviouslyAdded(ChargeAddICDCPTActivity.this), getSelectedCodes(ChargeAddICDCPTActivity.this), secondaryCode)){
                		if(TextUtils.isEmpty(duplicate.toString())){
                			duplicate.append(secondaryCode.getValue());
                		}else{
                			duplicate.append(", ").append(secondaryCode.getValue());
                		}
                	}else{
                		addCodeToSelection(getSelectedCodes(ChargeAddICDCPTActivity.this), secondaryCode);
                	}
                	if(!TextUtils.isEmpty(duplicate.toString())){
                		Toast.makeText(ChargeAddICDCPTActivity.this, String.format(getString(R.string.icd_code_already_added), duplicate), Toast.LENGTH_SHORT).show();
                	}
                }
                
            } else if (sessionExpired) {
            	AppUtils.handleSessionTimeOut(getApplicationContext());
            } else {
                Toast.makeText(ChargeAddICDCPTActivity.this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    @Override
    public void onLoadMore()
    {
        if (hasMorePages)
        {
            // Cleared before the request, so repeated scroll callbacks while the page loads send
            // no second request. updatePaging sets it again when a full page arrives, and onError2
            // when the page fails.
            hasMorePages = false;
            // The footer shows paging progress; updatePaging removes it after a page arrives,
            // onError2 after a failure.
            listView.addFooterView(loadingFooter);
            // Reuses the stored searchText and searchField, so later pages keep the first page's
            // query even if the fields were edited since.
            fetchBillingCodes(pageOffset, 15, searchText, searchField, false);
        }
    }

    public class IcdCptAdapter extends BaseAdapter
    {
        /**
         * Holds a row's child views in the row's tag so recycled rows skip findViewById.
         */
        public class IcdCptViewHolder
        {
            public TextView codeView;
            public TextView nameView;
            public TextView icd10View;
            public ImageView flagView;
            public TextView cptTypeView;
        }

        public IcdCptAdapter() {
        }

        @Override
        public int getCount() {
            // A null searchResults, as before favorites or a first search arrive, shows an empty
            // list.
            return (searchResults != null) ? searchResults.size() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IcdCptViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_charge_add_cpt_icd, parent, false);
                holder = new IcdCptViewHolder();
                holder.codeView = (TextView) convertView.findViewById(R.id.codeNo);
                holder.nameView = (TextView) convertView.findViewById(R.id.favoriteName);
                holder.icd10View = (TextView) convertView.findViewById(R.id.icd10CodeNo);
                holder.flagView = (ImageView) convertView.findViewById(R.id.icd9_10_codeflag);
                holder.cptTypeView = (TextView) convertView.findViewById(R.id.tvCPTCodeType);
                convertView.setTag(holder);
            }
            holder = (IcdCptViewHolder) convertView.getTag();
            ChargeICDCPT icdcpt = searchResults.get(position);
            holder.codeView.setText(icdcpt.getValue());
            holder.nameView.setText(icdcpt.getName());
            
            // The ICD10 column shows only for imoToggle results with ICD10 enabled and a non-null
            // ICD10 code; rows with isPostCordLexFlagGreaterThanZero get a blue text color, the
            // others grey.
            if (imoSearchActive && icd10Enabled && icdcpt.getICD10() != null) {
                holder.icd10View.setVisibility(View.VISIBLE);
                holder.icd10View.setText(icdcpt.getICD10());
                if (icdcpt.isPostCordLexFlagGreaterThanZero()) {
                    holder.icd10View.setTextColor(Color.parseColor("#1aa4ec"));
                } else {
                    holder.icd10View.setTextColor(Color.parseColor("#4f4e4e"));
                }
            } else {
                holder.icd10View.setText("");
                holder.icd10View.setVisibility(View.GONE);
            }
           
            // The type label is hidden first because a recycled row may still show it from an
            // earlier bind.
            holder.cptTypeView.setVisibility(View.GONE);
            // Rows outside the imoToggle search with icdflag other than -1 get the ICD9 icon for 0
            // and the ICD10 icon otherwise; the rest hide the icon and, for scribe CPT, label the
            // row E&M when keyName is 0, else CPT.
            if (icdcpt.getIcdflag() != -1 && !imoSearchActive) {
	            holder.flagView.setVisibility(View.VISIBLE);
	            	if (icdcpt.getIcdflag() == 0) {
	                    holder.flagView.setImageResource(R.drawable.icd9_icon);
	                } else {
	                    holder.flagView.setImageResource(R.drawable.icd10_icon);
	                }
            }else{
            	holder.flagView.setVisibility(View.GONE);
            	// Show E&M or CPT type for CPT codes on scribe
            	if(fromScribe && "CPT".equalsIgnoreCase(codeType)){
	                	holder.cptTypeView.setVisibility(View.VISIBLE);
                        holder.cptTypeView.setText(icdcpt.getKeyName() == 0 ? R.string.e_and_m : R.string.cpt);
                }
            }
            return convertView;
        }

        @Override
        public ChargeICDCPT getItem(int position) {
            return searchResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are not used here; every row reports 0.
            return 0;
        }
    }

    /**
     * Resets paging before a fresh search so the next request starts at offset 0 and its rows
     * don't append to the previous search's; the listener's pageFailed flag is reset as well.
     */
    public void clearSearchResults() {
        hasMorePages = false;
        scrollListener.pageFailed = false;
        pageOffset = 0;
        if (searchResults != null) {
            searchResults.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void performSearch() {
        try {
            // A non-empty code field takes precedence over the name field. Example: code "" and
            // name "diab" searches Name for "diab"; both empty shows a prompt and sends nothing.
            if (searchCodeEdit.getText().toString().isEmpty()) {
                searchText = searchNameEdit.getText().toString();
                searchField = "Name";
            } else {
                searchText = searchCodeEdit.getText().toString();
                searchField = "code";
            }
            if (searchText.isEmpty()) {
                Toast.makeText(this, R.string.please_enter_value_in_search_box, Toast.LENGTH_SHORT).show();
            } else {
                // The first page shows the loading dialog and starts at pageOffset, which is 0
                // after clearSearchResults or at startup.
                fetchBillingCodes(pageOffset, 15, searchText, searchField, true);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while performing performSearch", e);
            AppLogger.logError(e, TAG, "Error while performing performSearch");
        }
    }

    public void updatePaging(int recordCount) {
        // A full page of 15 suggests more rows. Example: pages of 15 and then 9 rows move the
        // offset from 0 to 15, then stop paging with 24 rows listed.
        if (recordCount >= 15) {
            pageOffset += 15;
            hasMorePages = true;
        } else {
            hasMorePages = false;
        }
        // removeFooterView returns false without effect when the footer isn't attached, as after
        // the first page.
        listView.removeFooterView(loadingFooter);
    }
    
    /**
     * Fetches the patient's ICD10 automap status off the UI thread and applies it on return; a
     * failure other than a timeout leaves icd10Enabled false and the radio as the layout defines
     * it.
     */
    public class AutomapStatusTask extends AsyncTask<String, Void, Boolean>{
    	public int patientId;
    	public int automapStatus;
    	public boolean timedOut;
    	
    	public AutomapStatusTask(int patientId){
    		this.patientId = patientId;
    	}
    	
		@Override
		public Boolean doInBackground(String... params) {
			try{
				return fetchAutomapStatus();
			}catch(SessionTimeoutException ex){
				AppLogger.logInfo(TAG, "Session time-out.");
				Log.i(TAG, "Session time-out.", ex);
				timedOut = true;
			}catch(Exception ex){
				AppLogger.logError(ex,TAG,"Failed to fetch automatp icd10 status");
				Log.e(TAG,"Failed to fetch automatp icd10 status", ex);
			}
			return false;
		}
		
		public boolean fetchAutomapStatus() throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, ParseException, ParserConfigurationException, XMLStreamException, ConvertException, PersistenceException, NodeException, SAXException, XmlPullParserException{
			Map<String,String> params = new HashMap<String, String>();
			params.put("request_url", ServerConfig.getSessionKey());
			params.put("uid", ServerConfig.getUserName());
			params.put("access_token", ServerConfig.getDeviceToken());
			params.put("patientId", Integer.toString(patientId));
			HTTPRequestWrapper wrapper = RequestBuilder.buildAutomapIcd10StatusRequest(params, RequestType.POST, ResponseType.STRING);
			String response = RequestExecutor.getInstance().getResponse(String.class, wrapper, ChargeAddICDCPTActivity.this);
			// A non-empty answer counts as success and is parsed with parseIntOrZero; an empty or
			// null answer leaves the status unapplied.
			if(response != null && !response.isEmpty()){
				automapStatus = AppUtils.parseIntOrZero(response, TAG);
				return true;
			}
			return false;
		}
		
		@Override
		public void onPostExecute(Boolean response) {
			// A timeout takes precedence; the result is false in that case anyway.
			if(timedOut){
				AppUtils.handleSessionTimeOut(ChargeAddICDCPTActivity.this.getApplicationContext());
			}else if(response){
				applyAutomapStatus(automapStatus);
			}
			super.onPostExecute(response);
		}
    }
    
    /**
     * The remaining VuiControllerEventListener callbacks are required by the interface and left
     * empty; onCommandRecognized is the only one that acts.
     */
    @Override
    public void downloadingRecognizer() {
    }
    @Override
    public void failedToLoadRecognizer() {
    }
    @Override
    public void onProcessingStarted(View specializedEditingControl) {
    }
    @Override
    public void onProcessingFinished(View specializedEditingControl) {
    }
    @Override
    public void localRecognizerAvailable() {
    }
    @Override
    public void remoteFailingOver() {
    }
    @Override
    public void canceledDownloadFor(String recognizer) {
    }
    @Override
    public void lostRecognizerConnection() {
    }
    @Override
    public void recordingStarted() {
    }
    @Override
    public void recordingStopped() {
    }
    @Override
    public void recognizerDone() {
    }
    @Override
    public void recognizerReady() {
    }
    
    /**
     * Called when a spoken command matches the assigned command sets.
     * @param command
     * @param commandSet
     * @param name
     * @param slots
     */
    @Override
    public void onCommandRecognized(String command, String commandSet, String name, HashMap<String, String> slots){
        // Commands recognized by the speech bar go through the same handleSpeechCommand test as
        // the MModal grammar results.
        AppLogger.logInfo(TAG, "onCommandRecognized() method call start. Command: " + command);
        handleSpeechCommand(command);
        AppLogger.logInfo(TAG, "onCommandRecognized() method call end.");
    }

    @Override
    public void onProcessingStarted() {
    }
    @Override
    public void onProcessingFinished() {
    }
    @Override
    public void networkDown() {
    }
    @Override
    public void networkRestored() {
    }
    @Override
    public void recognizerActive() {
    }
    @Override
    public void recognizerDownloaded() {
    }
    @Override
    public void remoteSessionCanceled() {
    }
    @Override
    public void fallingBackToLocalRecognizer() {
    }
    @Override
    public void fallingBackToRemoteRecognizer() {
    }
    @Override
    public void fallingBackToLocalRecognizerUnavailable() {
    }
    @Override
    public void newSessionId(String sessionId) {
    }
    @Override
    public void audioRouteChangedTo(String route) {
    }
}
