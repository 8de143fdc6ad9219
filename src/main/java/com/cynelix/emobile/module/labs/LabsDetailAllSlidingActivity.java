/*
 * Fetches every lab for the current patient with one POST request, then shows each lab as a
 * LabDetailFragment page in a ViewPager with a row of dot indicators. Application settings choose
 * one of two voice setups: a VuiController command set, or an MModal toolbar whose editors follow
 * the visible page. The voice commands and the action-bar button can open LabApplyToAllActivity,
 * save the visible lab's notes or move between pages, and a successful save clears that page's
 * note fields. pendingResponseClass records which request is in flight so onError2 can word its
 * message. H2H call icons appear when the user setting and an enrollment list allow it.
 */
package com.cynelix.emobile.module.labs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.AppLogger;
import app.core.AppState;
import app.h2h.EnrollmentDialog;
import app.h2h.H2HEnrollmentListener;
import app.h2h.H2HHelper;
import app.labs.LabDetailFragment;
import app.mmodal.MModalSpeechHelper;
import app.patientidentifier.PatientIdentifierBinder;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.h2h.H2HAudioVideoCallActivity;
import com.cynelix.emobile.module.cylato.PatientHubHome;
import com.cynelix.emobile.pojo.h2h.H2HPatientEnrollment;
import com.cynelix.emobile.pojo.labs.Labs;
import com.cynelix.emobile.pojo.labs.LabsResponse;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.utilities.DateHelper;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.talmezo.mobile.MMEditingCommand;
import com.talmezo.mobile.MMHelp;
import com.talmezo.mobile.MMHelpEntry;
import com.talmezo.mobile.MMResultObject;
import com.talmezo.mobile.MMSpeechEdit;
import com.talmezo.mobile.MMSpeechEditProtocol;
import com.talmezo.mobile.MMToolbar;
import com.ixnotec.speechanywhere.CommandSet;
import com.ixnotec.speechanywhere.Session;
import com.ixnotec.speechanywhere.VuiController;
import com.ixnotec.speechanywhere.VuiControllerEventListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, page-change, request-callback, VuiController, MMSpeechEdit and enrollment
 * listener, so all of those callbacks share the fields below.
 */
public class LabsDetailAllSlidingActivity extends ParentActivity 
                                          implements View.OnClickListener, ViewPager.OnPageChangeListener, TaskCallback, VuiControllerEventListener,MMSpeechEditProtocol,H2HEnrollmentListener{

	public static final String logTag = LabsDetailAllSlidingActivity.class.getSimpleName();
	
	public ViewPager pager;
	public PagerAdapter pagerAdapter;
	public LinearLayout pagerDotsContainer;
	
	/**
	 * Set from the fetch response and handed to the pager adapter as the same list, so pager index
	 * i maps to labs.get(i), which the note lookup and save methods rely on.
	 */
	public List<Labs> labs;
	
	public Dialog progressDialog;

	/**
	 * Assigned only in onPageSelected; the next and previous voice commands step from this value,
	 * so it must follow the pager's real position.
	 */
	public int currentPage = 0;
	public VuiController vuiController = null;
	public LinearLayout llRightDetailText = null;
	public RelativeLayout mModalToolbarContainer = null;
	public MMSpeechEdit speechEdit = null;
	/**
	 * Read from the launching intent's labsBundle and passed to every fragment and to the
	 * apply-all screen; it stays null when the bundle lacks the key.
	 */
	public HashMap<String, String> labKeywordMap;
	/**
	 * Stays null unless labsBundle carries the list; it decides whether the call icons are shown
	 * and which call path runs.
	 */
	public ArrayList<H2HPatientEnrollment> h2hEnrollmentList;
	public String patientName;
	public PatientIdentifierDetail patientIdentifier;
	/**
	 * Set to the expected response type just before each request so onError2 can tell a failed
	 * fetch from a failed save.
	 */
	public Class<?> pendingResponseClass;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try{
			// The speech bar layout must contain vuicontrollerLabDetail, because the controller is
			// read from that view.
			if("yes".equalsIgnoreCase(((EmobileApplication)getApplication()).getSpeechBarValue())){
				setContentView(R.layout.labs_detail_sliding_activity_speechbar_view);
				((EmobileApplication)getApplication()).setVuiController((VuiController)findViewById(R.id.vuicontrollerLabDetail));
				// The controller is stored in the application first because initVuiCommands reads
				// it back from there, not from the view.
				initVuiCommands();
			} else {
				setContentView(R.layout.labs_detail_sliding_activity);
			}

			pagerDotsContainer = (LinearLayout) findViewById(R.id.pagerDotsContainer);

			final Intent intent = getIntent();
			// Any exit before a successful apply-all or back press therefore reports
			// RESULT_CANCELED to the caller.
			setResult(RESULT_CANCELED);

			final Bundle bundle = intent.getExtras();



			// Without extras there is no patient context, so the screen shows a retry toast and
			// closes.
			if (null == bundle) {

				Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();

				((EmobileApplication) (getApplication())).resetInactivityTimer();

				finish();

				return;

			}
			
			Bundle labsBundle = null;
			// labsBundle is optional; without it labKeywordMap and h2hEnrollmentList both stay
			// null.
			if(bundle.containsKey("labsBundle")){
				labsBundle = bundle.getBundle("labsBundle");
			}
			
			if(labsBundle!=null && labsBundle.containsKey("labKeywordMap")){
				labKeywordMap = (HashMap<String, String>) labsBundle.getSerializable("labKeywordMap");
			}

            final View	viewActionBarDetailSave = getLayoutInflater().inflate(R.layout.custom_actionbar_detail_save, null);

            
            //Remove save button
            viewActionBarDetailSave.findViewById(R.id.saveLayout).setVisibility(View.GONE);

			final TextView tvTitle = ((TextView) viewActionBarDetailSave.findViewById(R.id.sherlockTitleDetail));

			tvTitle.setText(R.string.labs_imaging);

			// The apply-all text is shown now, but this class attaches its click handler only in
			// onResult after labs load.
			llRightDetailText = (LinearLayout) (viewActionBarDetailSave.findViewById(R.id.llRightDetailText));

			llRightDetailText.setVisibility(View.VISIBLE);

			((TextView) viewActionBarDetailSave.findViewById(R.id.tvRightDetailText)).setText(R.string.apply_all);

			final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
			// -1 is RelativeLayout.TRUE for rules that take no anchor; together with RIGHT_OF it
			// centers the title vertically beside the back button.
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.layoutBackButton);
			tvTitle.setLayoutParams(layoutParams);

			
            AppUtils.setCustomDetailActionBar(viewActionBarDetailSave, this);
            
            if(bundle.containsKey("ptName")){
            	// Falls back to an empty name, which is later passed to H2HHelper.initCallParam.
            	patientName = AppUtils.defaultIfEmpty(bundle.getString("ptName"), "");
            } else {
            	patientName = "";
            }
            
            // May be null when the extra is absent; the same object is bound to the header and
            // forwarded to the apply-all and call screens.
            patientIdentifier = bundle.getParcelable("tag_patient_identifier");
            setupPatientHubLink();
            
            h2hEnrollmentList = null;
            if(null != labsBundle && labsBundle.containsKey("h2h_enrollment_list") ){
            	h2hEnrollmentList = labsBundle.getParcelableArrayList("h2h_enrollment_list");
            }
            showHideH2HCallIcons(h2hEnrollmentList);

			// The rest of the setup (pager, dots, apply-all click, MModal link) waits for
			// onResult.
			fetchLabs();

		} catch (Exception e) {

			// Any failure during setup is logged and the screen closes instead of staying half
			// built.
			Log.e(logTag, "Error occurred in onCreate method", e);
			
			AppLogger.logException(e, logTag, e.getMessage());

			finish();

		}
	}
	
	/**
	 * Called from onResume whenever MModal mode is on. Giving the pager container zero height with
	 * weight 1 lets it fill whatever space is left after the toolbar's fixed height.
	 */
	public void addMModalToolbarToLayout(){
		
		try{

	          final View view = findViewById(R.id.viewPagerContainer);

	          final LinearLayout.LayoutParams layoutParamsList = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f);

	          view.setLayoutParams(layoutParamsList);

	          mModalToolbarContainer = (RelativeLayout) MModalSpeechHelper.getToolbarView(LabsDetailAllSlidingActivity.this);

	          mModalToolbarContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, MModalSpeechHelper.getToolbarHeight(this)));

	          // A View can have only one parent and addView throws when it already has one, so the
	          // toolbar is detached from any previous parent first.
	          final ViewGroup oldParent = (ViewGroup) mModalToolbarContainer.getParent();

	          if (null != oldParent) {

	        	  oldParent.removeView(mModalToolbarContainer);

	          }

	          final ViewGroup relativeLayout = (ViewGroup) findViewById(R.id.llLabAllSliding);

	          relativeLayout.addView(mModalToolbarContainer);
		} catch (Exception e) {
			AppLogger.logException(e, logTag, "Error in addMModalToolBarIntoLayout Method");
			Log.e(logTag, "Error in addMModalToolBarIntoLayout method.", e);
		}
	}

	/**
	 * Posts getAllLabsForPatient for the patient held in AppState, showing a loading dialog that
	 * RequestTask receives.
	 */
	public void fetchLabs() {
		
		progressDialog = DialogUtils.createLoadingDialog(LabsDetailAllSlidingActivity.this, null);
		
		final HTTPRequestWrapper httpRequestWrapper = new HTTPRequestWrapper(
				ServerConfig.getSessionKey(),HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);

		httpRequestWrapper.setHeader("uid", ServerConfig.getUserName());

		httpRequestWrapper.setHeader("access_token",
				ServerConfig.getDeviceToken());

		httpRequestWrapper.setHeader("action", "getAllLabsForPatient");

		httpRequestWrapper.setLongHeader("patientId", AppState.getInstance().getCurrentPatient().getPatientid());
		
		pendingResponseClass = LabsResponse.class;

		// The expected type LabsResponse matches the first branch of onResult.
		new RequestTask(this, this, progressDialog, httpRequestWrapper).execute(LabsResponse.class);

	}

	@Override
	public void onResult(Object response) {

		try{
			if (response instanceof LabsResponse) {
				LabsResponse labsResponse = (LabsResponse)response;
				// Any status other than "success" goes to onError2(null), which shows "Failed to
				// fetch lab data".
				if("success".equals(labsResponse.getStatus())){
					labs = labsResponse.getResponse();

					if(!AppUtils.isNullOrEmpty(labs)){
						pager = (ViewPager) findViewById(R.id.pager);
						// A new adapter is built on each successful fetch, and its fragment cache
						// is sized to this list.
						pagerAdapter = new LabsPagerAdapter(getSupportFragmentManager(), labs);
						pager.setAdapter(pagerAdapter);

						pager.addOnPageChangeListener(LabsDetailAllSlidingActivity.this);
						
						// Sync speech editors with the page shown first
						pager.post(new Runnable() {
							@Override
							public void run() {
								// ViewPager does not report the initial item to its listeners, and
								// posting waits until the first page's views are attached so
								// getNoteEditTexts can find them.
								onPageSelected(pager.getCurrentItem());
							}
						});

						// One dot per lab: with 3 labs, 3 dots are added and currentPage 0 selects
						// the first.
						addPageIndicators(labs.size());

						updatePageIndicators(currentPage);

						llRightDetailText.setOnClickListener(LabsDetailAllSlidingActivity.this);
						
						// On first launch onResume runs before the labs arrive and skips the link,
						// so this is where the speech bar first gets the page's editors.
						if("yes".equalsIgnoreCase(((EmobileApplication)getApplication()).getMModalSetting()) && !AppUtils.isNullOrEmpty(labs) && pager!=null){
							connectWithMModalSpeechBar();
						}

					} else {

						((EmobileApplication)(getApplication())).resetInactivityTimer();

						Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
						
						AppLogger.log(logTag, "labList is empty.");

						finish();
					}
				} else {
					onError2(null);
				}

				if(null != progressDialog && progressDialog.isShowing()){

					progressDialog.dismiss();

				}
			} else if(response instanceof String){
				String successString = (String)response;
				// A save reply is a plain string; "success" in any case shows a toast and clears
				// the notes of the page shown now.
				if("success".equalsIgnoreCase(successString)){
					Toast.makeText(LabsDetailAllSlidingActivity.this, R.string.saved_successfully, Toast.LENGTH_SHORT).show();
					clearNoteFields();
				} else {
					onError2(null);
				}
			}
		}
		catch(Exception ex){
			AppLogger.logException(ex, logTag, "Error occur in onSuccess()");
			Log.e(logTag, "Error occur in onSuccess()", ex);
		}

	}

	@Override
	public void onError2(String message) {
		
		// A null message is worded from pendingResponseClass, so after saveLabDetails the toast
		// reads "Failed to save lab detail".
		if(message == null){
			if(pendingResponseClass == LabsResponse.class){
				message = "Failed to fetch lab data";
			} else if(pendingResponseClass == String.class){
				message = "Failed to save lab detail";
			}
			Log.e(logTag, message);
			AppLogger.log(logTag, message);
			Toast.makeText(LabsDetailAllSlidingActivity.this, message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		//Do nothing
	}

	@Override
	public void onPageSelected(final int position) {
		// Records the position, moves the selected dot and re-syncs whichever voice setup is
		// active.
		this.currentPage = position;
		updatePageIndicators(position);
		if("yes".equalsIgnoreCase(((EmobileApplication)getApplication()).getSpeechBarValue())){	        
			vuiController = ((EmobileApplication)getApplication()).getVuiController();
			vuiController.synchronize();
		} else if("yes".equalsIgnoreCase(((EmobileApplication)getApplication()).getMModalSetting())){ 
			if(speechEdit!=null){
				// Points the MModal editors at the new page's two note fields; this is skipped
				// until connectWithMModalSpeechBar has created speechEdit.
				MModalSpeechHelper.setEditors(speechEdit, getNoteEditTexts());
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		//Do nothing
	}
	
	/**
	 * Appends pageCount indicator_view children to the dots container without removing any that
	 * are already there.
	 */
	public void addPageIndicators(int pageCount) {
		final LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(int i=0;i<pageCount;i++){
			mInflater.inflate(R.layout.indicator_view, pagerDotsContainer, true);
		}
	}
	
	/**
	 * With 4 dots and pos 2, only the third dot is selected; a pos past the last dot selects none.
	 */
	public void updatePageIndicators(final int pos) {
		int childViewCount = pagerDotsContainer.getChildCount();
		
		for(int i=0;i < childViewCount ; i++){
			View childView = pagerDotsContainer.getChildAt(i);
			childView.setSelected(i == pos);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Both settings are read again on every resume; when both are "yes", the speech bar branch
		// wins.
		String speechBarValue = ((EmobileApplication)getApplication()).getSpeechBarValue();
		String mModalValue = ((EmobileApplication)getApplication()).getMModalSetting();

        if("yes".equalsIgnoreCase(speechBarValue)){		
            ((EmobileApplication)getApplication()).setVuiController((VuiController)findViewById(R.id.vuicontrollerLabDetail)); 
            vuiController = ((EmobileApplication)getApplication()).getVuiController();
            vuiController.synchronize();
            // Takes this activity off the shared Session's event listeners.
            Session.getSharedSession().removeSessionEventListener(this);
        } else if("yes".equalsIgnoreCase(mModalValue)){

            addMModalToolbarToLayout();
        	
        	// Connects again only once the labs and pager exist, because the first resume comes
        	// before the fetch result.
        	if(!AppUtils.isNullOrEmpty(labs) && pager!=null){
        		connectWithMModalSpeechBar();
        	}
        }
	}
	
	@Override
	public void onProcessingStarted(){
		//Do nothing
	}

	@Override
	public void onProcessingFinished(){
		//Do nothing
	}

	/**
	 * Command ids are those registered in initVuiCommands.
	 */
	@Override
	public void onCommandRecognized(String commandId, String spoken_phrase, String command_content,
		HashMap<String, String> tokens){


		AppLogger.log(logTag,"onCommandRecognized id = "+commandId+", content = "+command_content+", spokenPhrase = "+spoken_phrase);

		try {

			if ("apply_all".equalsIgnoreCase(commandId)) {

				openApplyToAllScreen();

			} else if ("save".equalsIgnoreCase(commandId)) {

				saveLabDetails();

			} else if ("next_lab".equalsIgnoreCase(commandId)) {

				if (null != pager) {


					// ViewPager clamps setCurrentItem to the last page, so on the last lab this
					// does nothing; a real move calls onPageSelected, which updates currentPage.
					pager.setCurrentItem(currentPage + 1, true);

				}

			} else if ("previous_lab".equalsIgnoreCase(commandId)) {

				// The first page is guarded explicitly, so saying "previous lab" there leaves the
				// pager where it is.
				if (0 != currentPage && null != pager) {


					pager.setCurrentItem(currentPage - 1, true);

				}

			}

		} catch (RuntimeException e) {

			// Reached for example when save or apply-all runs before labs are loaded.
			Log.e(logTag, "Error occurred in onCommandRecognized method", e);
			
			AppLogger.logException(e, logTag, "Error occurred in onCommandRecognized method");

			Toast.makeText(LabsDetailAllSlidingActivity.this, R.string.try_again_message, Toast.LENGTH_SHORT).show();

		}
	}
	
	/**
	 * Reads the controller from the application, so setVuiController must run first. The four ids
	 * must match the strings tested in onCommandRecognized.
	 */
	public void initVuiCommands(){
		vuiController = ((EmobileApplication)getApplication()).getVuiController();
		vuiController.setLanguage("en-US");


		CommandSet cmdSet = new CommandSet( "Labs Detail screens commands", "Labs Detail screens commands");

		cmdSet.createCommand( "apply_all", "Apply all", "Apply all", "To open apply all screen.");
		cmdSet.createCommand( "save", "Save", "Save", "Save lab detail data");
		cmdSet.createCommand( "next_lab", "Next lab", "Next lab", "Scroll to next lab");
		cmdSet.createCommand( "previous_lab", "Previous lab", "Previous lab", "Scroll to previous lab");

		vuiController.assignCommandSets(new CommandSet[]{cmdSet});
	}
		
	/**
	 * Lists the same four commands as initVuiCommands; this is help text only, and what the
	 * toolbar recognizes comes from the grammar passed in connectWithMModalSpeechBar.
	 */
	public MMHelp buildMModalHelp(){

		AppLogger.log(logTag, "getMMHelpCommands method called.");
		
		MMHelp mmHelp = new MMHelp();
		mmHelp.addEntry(new MMHelpEntry("Apply all", "To open apply all screen."));
		mmHelp.addEntry(new MMHelpEntry("Save", "Save lab detail data"));
		mmHelp.addEntry(new MMHelpEntry("Next lab", "Scroll to next lab"));
		mmHelp.addEntry(new MMHelpEntry("Previous lab", "Scroll to previous lab"));

		return mmHelp;
	}
	
	/**
	 * Needs mModalToolbarContainer from addMModalToolbarToLayout. getNoteEditTexts may return an
	 * empty array when the page's view is not attached yet.
	 */
	public void connectWithMModalSpeechBar(){
		try{
			MMToolbar mmToolbar = (MMToolbar) mModalToolbarContainer.findViewById(R.id.mmModalToolbarView);

			speechEdit = MModalSpeechHelper.attachSpeechEditsWithGrammar(mmToolbar,getNoteEditTexts(), 
					"MModal_LabAllSlidingCommands", "MModal_LabAllSlidingCommands.jsgf", 
					buildMModalHelp(), true, getApplicationContext());

			// Making this activity the delegate is what routes grammar results to grammarResult.
			speechEdit.delegate = LabsDetailAllSlidingActivity.this;
		} catch (Exception e) {
			// A missing toolbar or any other failure is only logged, so the screen stays usable
			// without voice.
			AppLogger.logException(e, logTag, "Error in connectWithMModalSpeechBar Method");
			Log.e(logTag, "Error in connectWithMModalSpeechBar method.", e);
		}
  		
	}
	
	/**
	 * Takes the patient id from the first lab, so labs must be non-empty. The whole list and the
	 * keyword map go along in labsBundle.
	 */
	public void openApplyToAllScreen(){
		Intent intentApplyToAll=new Intent(LabsDetailAllSlidingActivity.this,LabApplyToAllActivity.class);
		intentApplyToAll.putExtra("patient_id", (labs.get(0)).getPatientId());
		final Bundle bundle =new Bundle();
		bundle.putParcelableArrayList("labsList", (ArrayList<Labs>) labs);
		bundle.putSerializable("labKeywordMap", labKeywordMap);
		intentApplyToAll.putExtra("labsBundle", bundle);
		intentApplyToAll.putExtra("tag_patient_identifier", patientIdentifier);
		// Request code 660 is the one onActivityResult checks.
		startActivityForResult(intentApplyToAll,660);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	

	@Override
	public void onClick(View v) {
		try{
			if (v.getId() == R.id.llRightDetailText) {

				// Action-bar button; the call icons pass call type 1 for audio and 2 for video.
				openApplyToAllScreen();

			} else if(v.getId() == R.id.ibAudioCall){

				showPtEnrollmentPopUpOrStartH2hCall(1, h2hEnrollmentList);

			} else if(v.getId() == R.id.ibVideoCall){

				showPtEnrollmentPopUpOrStartH2hCall(2, h2hEnrollmentList);

			}
		} catch (RuntimeException e) {

			Log.e(logTag, "Error occurred in onClick method", e);
			
			AppLogger.logException(e,logTag,"Error occurred in onClick method");

			Toast.makeText(LabsDetailAllSlidingActivity.this, R.string.try_again_message, Toast.LENGTH_SHORT).show();

		}
	}
	
	@Override
	public void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK from the apply-all screen closes this one; any other result leaves it
		// open.
		if ((RESULT_OK == resultCode)

				&& (660 == requestCode)) {

			if (null != data) {

				// The apply-all result data is passed through unchanged to this screen's caller.
				setResult(RESULT_OK, data);

				finish();
				((EmobileApplication)(getApplication())).resetInactivityTimer();

			} else {

				setResult(RESULT_OK);

				finish();
				((EmobileApplication)(getApplication())).resetInactivityTimer();

			}
		}

	}

	@Override
	public void onBackPressed() {
		// Checks only the current page's two note fields; the confirm dialog's button leads to
		// finishWithResult, which discards them.
		if(AppUtils.hasNonEmptyValue(getNoteTextMap())){
			DialogUtils.showUnsavedDataDialog(LabsDetailAllSlidingActivity.this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finishWithResult();
				}
			});
	       
    	} else {
    		finishWithResult();
    	}
    }
	
	/**
	 * Returns the current page's public and internal note text under the keys allNotesET and
	 * allIntNotesET, or an empty map while labs are not loaded.
	 */
	public Map<String,String> getNoteTextMap(){
		final Map<String, String> noteTextMap = new HashMap<String, String>(2);
		
		if(!AppUtils.isNullOrEmpty(labs) && pager!=null){
			final Labs labDetail =  labs.get(pager.getCurrentItem());
			
			final View selectedPagerView = pager.findViewWithTag(labDetail.getLabId());
			
			noteTextMap.put("allNotesET", getViewText(selectedPagerView,R.id.labAddNote));
			noteTextMap.put("allIntNotesET", getViewText(selectedPagerView,R.id.labAddIntNote));
		}
		
		return noteTextMap;
	}
    
    public void finishWithResult(){
		// Reports RESULT_OK even when nothing was saved.
		setResult(RESULT_OK);
		finish();
		((EmobileApplication)(getApplication())).resetInactivityTimer();
		LabsDetailAllSlidingActivity.super.onBackPressed();
    }

	@Override
	public void onDestroy() {

		// Dismissing here keeps the dialog from outliving the activity's window.
		if ((null != progressDialog) && progressDialog.isShowing()){

			progressDialog.dismiss();

		}

		labs = null;

		pager = null;

		pagerAdapter = null;

		pagerDotsContainer = null;

		progressDialog = null;

		if (null != vuiController) {

			// Closes the controller this activity last bound.
			vuiController.close();

		}

		vuiController = null;

		llRightDetailText = null;
		
		labKeywordMap = null;
		
		if(speechEdit!=null){
			// Clearing the delegate and removing the grammar stops the speech edit from calling
			// back into the destroyed activity.
			speechEdit.delegate = null;
			speechEdit.removeGrammar("MModal_LabAllSlidingCommands");
		}
		
		speechEdit = null;
		mModalToolbarContainer = null;
		h2hEnrollmentList = null;
		patientIdentifier = null;

		super.onDestroy();

	}
	
	/**
	 * Handles voice commands recognized through the MModal grammar.
	 */
	@Override
	public void grammarResult(MMResultObject mmResultObject,
			String grammarName, String ruleName) {
		
		try{

			AppLogger.log(logTag, "grammarResult() method call start.");
			
			String resultString = null;
			
			if(null!=mmResultObject){
				// The result's "$value" entry carries the grammar tag, and it stays null when no
				// result object arrives.
				resultString = mmResultObject.getStringValueFromJsonDetail("$value");
			}
			
			// The field_ values trigger the same four actions as the VuiController command ids.
			if("field_apply_all".equalsIgnoreCase(resultString)){

				openApplyToAllScreen();

			} else if ("field_save".equalsIgnoreCase(resultString)) {

				saveLabDetails();

			} else if ("field_next_lab".equalsIgnoreCase(resultString)) {

				if (pager != null) {


					pager.setCurrentItem(currentPage + 1, true);

				}

			} else if ("field_previous_lab".equalsIgnoreCase(resultString)) {

				if (0 != currentPage && null != pager) {


					pager.setCurrentItem(currentPage - 1, true);

				}

			}
			
			AppLogger.log(logTag, "grammarResult() method call end.");
		
		} catch (RuntimeException e) {

			AppLogger.logException(e, logTag, "Error occured in grammarResult() method");
			
			Log.e(logTag, "Error occured in grammarResult() method", e);
		}
	}
	
	/**
	 * These remaining callbacks do nothing; grammarResult is the only one that acts on speech
	 * events.
	 */
	@Override
	public void audioRouteChangedTo(String audioDestination) {
		
	}

	@Override
	public void canceledDownloadFor(String recognizer) {
		
	}

	@Override
	public void downloadingRecognizer() {
		
	}

	@Override
	public void executedEditingCommand(MMEditingCommand command, String description) {
		
	}

	@Override
	public void failedToLoadRecognizer() {
		
	}

	@Override
	public void fallingBackToLocalRecognizer() {
		
	}

	@Override
	public void fallingBackToLocalRecognizerUnavailable() {
		
	}

	@Override
	public void fallingBackToRemoteRecognizer() {
		
	}

	@Override
	public void localRecognizerAvailable() {
		
	}

	@Override
	public void lostRecognizerConnection() {
		
	}

	@Override
	public void networkDown() {
		
	}

	@Override
	public void networkRestored() {
		
	}

	@Override
	public void newSessionId(String sessionId) {
		
	}

	@Override
	public void onProcessingFinished(View specializedEditingControl) {
		
	}

	@Override
	public void onProcessingStarted(View specializedEditingControl) {
	}

	@Override
	public void recognizerActive() {
		
	}

	@Override
	public void recognizerDone() {
		
	}

	@Override
	public void recognizerDownloaded() {
		
	}

	@Override
	public void recognizerReady() {
		
	}

	@Override
	public void recordingStarted() {
		
	}

	@Override
	public void recordingStopped() {
		
	}

	@Override
	public void remoteFailingOver() {
		
	}

	@Override
	public void remoteSessionCanceled() {
		
	}

	@Override
	public void selectDictationField(String domain) {
		
	}
	
	/**
	 * Returns the current page's public and internal note fields, or an empty array (never null)
	 * when labs, pager or the page view are missing.
	 */
	public EditText[] getNoteEditTexts(){
		
		EditText[] editTexts = new EditText[0];
		
		if(!AppUtils.isNullOrEmpty(labs) && pager!= null){
			
			final Labs labDetail =  labs.get(pager.getCurrentItem());
			
			// The page view is found by the lab id set as its tag, so it must be attached to the
			// pager.
			final View selectedPagerView = (labDetail!=null?pager.findViewWithTag(labDetail.getLabId()):null);

			if(null!=selectedPagerView){
				
				editTexts = new EditText[] { 
						(EditText)selectedPagerView.findViewById(R.id.labAddNote),
						(EditText)selectedPagerView.findViewById(R.id.labAddIntNote) 
					};
			}
		}

		return editTexts;
	}
	
	public void clearNoteFields(){
		// Needs labs and pager to be set; it clears only the page shown when it is called.
		Labs labDetail =  labs.get(pager.getCurrentItem());
		
		View selectedPagerView = (labDetail!=null?pager.findViewWithTag(labDetail.getLabId()):null);

		if(selectedPagerView != null){
			((EditText)selectedPagerView.findViewById(R.id.labAddNote)).getText().clear();
			((EditText)selectedPagerView.findViewById(R.id.labAddIntNote)).getText().clear();
		}
	}
	
	/**
	 * Needs labs loaded and the current page view attached, or the lookups below throw; the voice
	 * handlers catch RuntimeException.
	 */
	public void saveLabDetails() {

		progressDialog = DialogUtils.createLoadingDialog(this, null);
		
		final Labs currentLab = labs.get(pager.getCurrentItem());
		final View selectedPagerView = pager.findViewWithTag(currentLab.getLabId());
		
		
		final CheckBox dntPublishCB = ((CheckBox) selectedPagerView.findViewById(R.id.labDetailSCheckBox));

		// The don't-publish flag is sent as 1 when the box is unticked and 0 otherwise.
		int dontPublishIntVal = 0;
		if (!dntPublishCB.isChecked()) {

			dontPublishIntVal = 1;

		}

		//Save Functionality
		final HTTPRequestWrapper httpRequestWrapper = new HTTPRequestWrapper(
				ServerConfig.getSessionKey(),HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);
		
		httpRequestWrapper.setHeader("uid", ServerConfig.getUserName());
		
		httpRequestWrapper.setHeader("access_token", ServerConfig.getDeviceToken());
		
		httpRequestWrapper.setHeader("action", "saveLabDetails");
		
		//Parameters
		
		httpRequestWrapper.setLongHeader("assignedTo", currentLab.getAssignedToId());
		
		httpRequestWrapper.setLongHeader("status", currentLab.getStatus());
		
		httpRequestWrapper.setLongHeader("donotpubtoportal", dontPublishIntVal);
		
		httpRequestWrapper.setLongHeader("labId", currentLab.getLabId());
		
		// The assignee name is sent as the page's displayed text, next to the assignee id from the
		// model.
		httpRequestWrapper.setHeader("docname", ((TextView) selectedPagerView.findViewById(R.id.labDetailSAssignToValue)).getText().toString());
		
		// The lab's stored notes go as preNotes next to the newly typed text, and the same is done
		// for internal notes below.
		httpRequestWrapper.setHeader("preNotes", currentLab.getNotes());
		
		httpRequestWrapper.setHeader("notes", ((AutoCompleteTextView) selectedPagerView.findViewById(R.id.labAddNote)).getText().toString());

		httpRequestWrapper.setHeader("preIntNotes", currentLab.getIntNotes());

		httpRequestWrapper.setHeader("intnotes", ((AutoCompleteTextView) selectedPagerView.findViewById(R.id.labAddIntNote)).getText().toString());
		
		// Stamps the request with the current device time in DateHelper's FORMAT_12.
		httpRequestWrapper.setHeader("time", DateHelper.getInstance().formatDate(new Date(), DateHelper.ECWDATEFORMATS.FORMAT_12));
		
		// A String result sends the reply to onResult's string branch and makes onError2 word it
		// as a save failure.
		pendingResponseClass = String.class;
		
		new RequestTask(LabsDetailAllSlidingActivity.this, LabsDetailAllSlidingActivity.this, progressDialog, httpRequestWrapper).execute(String.class);
	}
	
	public void setupPatientHubLink(){
		// Binds the identifier header; tapping it opens PatientHubHome with commingFrom set to 3.
		PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierAllLab), patientIdentifier, true, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LabsDetailAllSlidingActivity.this, PatientHubHome.class);
				intent.putExtra("commingFrom", 3);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Inner class, so getItem can read the activity's labKeywordMap.
	 */
	public class LabsPagerAdapter extends FragmentPagerAdapter{

		public LabDetailFragment[] fragments;
		public List<Labs> labs;
		
		public LabsPagerAdapter(FragmentManager fm, List<Labs> labs) {
			// With this behavior only the visible fragment is resumed; the others stay started.
			super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
			this.labs = labs;
			fragments = new LabDetailFragment[labs.size()];
		}

		@Override
		public int getCount() {
			return labs.size();
		}

		@Override
		public Fragment getItem(int pos) {
			// Fragments are cached by position, so asking again for a position returns the same
			// instance.
			if(fragments[pos]== null){
				fragments[pos] = LabDetailFragment.newInstance(pos, labs.get(pos), labs.size(), labKeywordMap);
			}
			return fragments[pos];
		}
		
	}
	
	public void showHideH2HCallIcons(List<H2HPatientEnrollment> h2hEnrollmentList){
		AppLogger.log(logTag, "showHideH2HCallIcons method called.");
		
		// Only reveals the icons and wires their clicks; nothing here hides them again.
		if( 1 == AppState.getInstance().getAppUser().getH2hEnable() && !AppUtils.isNullOrEmpty(h2hEnrollmentList)){
            AppLogger.log(logTag, "showHideH2HCallIcons :: H2H is enabled and patient enrollment list found.");

			findViewById(R.id.llH2HCallIconsView).setVisibility(View.VISIBLE);

			findViewById(R.id.ibAudioCall).setOnClickListener(LabsDetailAllSlidingActivity.this);
			findViewById(R.id.ibVideoCall).setOnClickListener(LabsDetailAllSlidingActivity.this);
		}

	}
	
	/**
	 * Call type 1 is audio and 2 is video, as passed from onClick.
	 */
	public void showPtEnrollmentPopUpOrStartH2hCall(int h2HcallType, List<H2HPatientEnrollment> h2hEnrollmentList){
		AppLogger.log(logTag, "showPtEnrollmentPopUpOrStartH2hCall method called. CallType: "+h2HcallType);

        // The call path runs only when the user's process status flag equals 2; otherwise a toast
        // explains the device is not enrolled.
        if(2 !=  AppState.getInstance().getAppUser().getH2HProcessStatusFlag()){
            Toast.makeText(this, R.string.device_not_enroll_message, Toast.LENGTH_LONG).show();
            AppLogger.log(logTag, "showPtEnrollmentPopUpOrStartH2hCall :: Device has not been enroll for H2H.");
            return;
        }

		if(h2hEnrollmentList == null){
			return;
		}
		
		H2HHelper.setCallType(h2HcallType);
		
		// A single enrollment calls directly; any other size opens EnrollmentDialog, which reports
		// the choice to onEnrollmentSelected.
		if(1 == h2hEnrollmentList.size()){	
			AppLogger.log(logTag, "showPtEnrollmentPopUpOrStartH2hCall :: Single enrollment found, make direct call.");

			openH2HAudioVideoCall(h2hEnrollmentList.get(0));

		} else {
			AppLogger.log(logTag, "showPtEnrollmentPopUpOrStartH2hCall :: Multiple enrollments found, need to show enrolled patients list.");

			final EnrollmentDialog enrollmentDialog = new EnrollmentDialog(this, this, h2hEnrollmentList);
			enrollmentDialog.show();
		}
	}
	
	@Override
	public void onEnrollmentSelected(H2HPatientEnrollment selectedItem) {
		AppLogger.log(logTag, "selectedItem method called.");
		
		// Callback from EnrollmentDialog, with the enrollment the user picked.
		openH2HAudioVideoCall(selectedItem);
	}
	
	public void openH2HAudioVideoCall(H2HPatientEnrollment selectedItem){
		AppLogger.log(logTag, "openH2HAudioVideoCallActivity method called.");

		// Sets up the shared call parameters before the call screen starts; an empty patient name
		// is replaced by "".
		H2HHelper.initCallParam(selectedItem, 104, AppUtils.defaultIfEmpty(patientName, ""));
		final Intent intent = new Intent(this, H2HAudioVideoCallActivity.class);
		intent.putExtra("tag_patient_identifier", patientIdentifier);
		startActivity(intent);
	}
}
