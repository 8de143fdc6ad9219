/*
 * Shows one encounter's note as HTML on a ViewPager page, switching between the progress note and
 * the OB note for OB visits. Every fetch uses createRequest, whose headers carry the encounter,
 * the selected patient, a refresh flag and obMode. onResume starts the inner DetailLoadTask, or
 * for an already loaded OB visit a RequestTask through loadNotes. The result goes to a response
 * handler that parses it with Gson, stores the note and calls updateUI, then updateFaxIcon. The
 * encounter's showFax flag is shared state written by the handlers and updateUI and read by
 * updateFaxIcon.
 */
package app.patient.hub.encounter;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.core.AppLogger;
import app.core.AppState;
import app.core.BaseFragment;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestExecutor;
import app.util.TaskCallback;
import app.util.RequestTask;
import app.util.ServerConfig;

import com.google.gson.Gson;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.patienthub.HubEncounter;
import com.cynelix.emobile.pojo.patienthub.HubProgressNote;
import com.cynelix.emobile.pojo.patienthub.HubVellaLinResponse;
import com.cynelix.emobile.pojo.cylato.Patient;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.SessionTimeoutException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.NodeException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A fragment showing the progress notes or OB notes of a single encounter.
 */
public class EncounterDetailFragment extends BaseFragment implements View.OnClickListener,TaskCallback{

    /**
     * debug tag
     */
    public static final String TAG = EncounterDetailFragment.class.getSimpleName();

	/**
	 * Set by newInstance or restored from saved state; its id goes into every request, and it
	 * carries the showFax flag and the last loaded note.
	 */
	public HubEncounter encounter;
	public Patient patient;
	/**
	 * Index of this fragment in the pager, read from the arguments in onCreate; updateFaxIcon only
	 * acts when the pager's current item equals it.
	 */
	public int page;
	public ViewGroup rootView;
	public WebView webView;
	public View lockIcon;
	public Button obButton;
	public int obMode;              // value sent as the pgnotes request parameter
	public ViewPager pager;
	/**
	 * Last note parsed from a successful response; while it is null, onResume runs DetailLoadTask.
	 */
	public HubProgressNote progressNote;
	public TextView noAccessView;
	/**
	 * Fallback context for the loading dialog and the session timeout handler when no activity is
	 * available; only setContext assigns it.
	 */
	public Context context;
	
	/*
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public EncounterDetailFragment() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment is expected to come from
        // newInstance or to be given a bundle carrying page.
        page = getArguments().getInt("page");
    	getArguments().getInt("lobResponsePostion");
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        rootView = (ViewGroup) inflater.inflate(R.layout.patient_hub_encounter_detail_sliding_fragment,
                container, false);
        // The patient comes from the shared AppState; createRequest dereferences it, so a patient
        // must be selected before any load.
        patient = AppState.getInstance().getSelectedPatient();
        // After recreation the encounter and pager are not in the arguments, so they are restored
        // from what onSaveInstanceState wrote; this must run before initializeViews, which fills
        // the header from the encounter.
        if (savedInstanceState != null) {
			setEncounter((HubEncounter) savedInstanceState.getParcelable("hubEncounter"));
			if (pager == null) {
		        pager = (ViewPager)getActivity().findViewById(R.id.encPager);
		        pager.setCurrentItem(savedInstanceState.getInt("pagerCurrentItem"));
			}
		} 
        initializeViews();
        obButton = (Button) rootView.findViewById(R.id.pnOBButton);
        // Each new view starts in progress-note mode, so the next request sends pgnotes 0.
        obMode = 0;
        obButton.setText(R.string.show_pn);
        obButton.setOnClickListener(this);
        return rootView;
    }
    
	/**
	 * A helper method for initialization of UI components.
	 */
	public void initializeViews(){
		try {
			webView = (WebView) rootView.findViewById(R.id.documentWebView);
			noAccessView = (TextView) rootView.findViewById(R.id.noAccessTextView);
			WebSettings webSettings = webView.getSettings();
			webSettings.setBuiltInZoomControls(true);
			AppUtils.secureWebSettings(webSettings);
			
			lockIcon = rootView.findViewById(R.id.lockIV);
			// With no encounter, the header text views keep their layout defaults.
			if (encounter!=null) {
				((TextView) rootView.findViewById(R.id.reasonTV)).setText(encounter.getVisitReason());
				((TextView) rootView.findViewById(R.id.dateTV)).setText(encounter.getFormatedDate());
				((TextView) rootView.findViewById(R.id.visit_typeTV)).setText(encounter.getVisitType());
			}
		}catch(Exception ex) {
			Log.e(TAG, "Error occur in initializeView method.", ex);
			AppLogger.logException(ex, TAG, "Error occur in initializeView method.");
		}
	}

    @Override
	public void onError2(String errMsg) {
		AppLogger.log(TAG, "onFailure call.");
		if (errMsg == null)
			errMsg = "Fail to fetch encounter detail";
		if (getActivity() != null) {
			Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
			Log.e(TAG, errMsg);
			AppLogger.log(TAG, errMsg);
			getActivity().finish();
			EmobileApplication app = (EmobileApplication) getActivity().getApplication();
			app.resetShowPinDialog();
			return;
		} 
	}
	public void reload() {
		// force true sends refresh=1 in the request headers, unlike the loads from onResume and
		// onClick.
		loadNotes(true);
	}

    @Override
    public void onResume() {
        try {
            // The web view stays hidden until a response handler decides what to show, so content
            // from the previous load is not visible meanwhile.
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            patient = AppState.getInstance().getSelectedPatient();
            // No note yet, or a note that is not an OB visit, reloads through DetailLoadTask; an
            // OB visit resets to progress-note mode and reloads through loadNotes. Both send
            // refresh=0.
            if (getProgressNote() == null) {
                new DetailLoadTask().execute(null, null);
            } else if ("1".equalsIgnoreCase(getProgressNote().getIsOBVisit())) {
                obMode = 0;
                obButton.setText(R.string.show_pn);
                loadNotes(false);
            } else {
                new DetailLoadTask().execute(null, null);
            }
        } catch (Exception ex) {
            AppLogger.logException(ex, TAG, "Error occur in onResume method.");
            Log.e(TAG, "Error occur in onResume method.", ex);
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        state.putParcelable("hubEncounter", getEncounter());
        // Without a pager, item 0 is saved.
        int pos = pager != null ? pager.getCurrentItem() : 0;
        state.putInt("pagerCurrentItem", pos);
        super.onSaveInstanceState(state);
    }

	@Override
    public void onDetach() {
		// View and context references are dropped on detach; a reattached fragment rebuilds its
		// views in onCreateView and reloads in onResume.
		encounter = null;
		rootView = null;
		patient = null;
    	webView = null;
    	lockIcon = null;
    	progressNote = null;
    	obButton = null;
    	noAccessView = null;
    	pager = null;
    	context = null;
    	super.onDetach();
    }

    @Override
    public void onClick(View v) {
    	if (R.id.pnOBButton == v.getId()) {
    		// obMode toggles between 0 and 1 and the button is relabelled, then the notes are
    		// refetched without forced refresh so the new pgnotes value is sent.
    		if (obMode == 0) {
    			obMode = 1;
    			obButton.setText(R.string.show_ob);
    		} else {
    			obMode = 0;
    			obButton.setText(R.string.show_pn);
    		}
    		loadNotes(false);
    	}
    }


    
	/**
	 * Fetch progress note or ob note based on the flag set previously
	 */
    public class DetailLoadTask extends AsyncTask<String, Void, String> {
        /**
         * Set when the request reports a session timeout; doInBackground then returns an empty
         * string and onPostExecute hands off to the timeout handler instead of parsing.
         */
        public boolean sessionTimedOut = false;
        public Dialog dialog = null;
        public DetailLoadTask() {
        }

        @Override
        public void onPreExecute() {
            // The activity is preferred for the loading dialog, with the stored context as
            // fallback; with neither, the task runs without a dialog.
            if (dialog == null) {
                if (getActivity() != null) {
                    dialog = DialogUtils.createLoadingDialog(getActivity(), null);
                } else if (getStoredContext() != null) {
                    dialog = DialogUtils.createLoadingDialog(getStoredContext(), null);
                }
            }
            if (dialog != null && !dialog.isShowing())
                dialog.show();
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                if (!sessionTimedOut) {
                    return fetchEncounterDetail();
                }
            } catch (SessionTimeoutException e) {
                sessionTimedOut = true;
                Log.d(getLogTag(), "Session timeout exception.", e);
                AppLogger.log(getLogTag(), "Session timeout exception.");
            } catch (Exception ex) {
                Log.e(getLogTag(), "Error in fetchVellaLinOrOB", ex);
                AppLogger.logException(ex, getLogTag(), "Error in fetchVellaLinOrOB");
            }
            // Errors and timeouts both yield an empty string, which the response handler shows as
            // the unavailable message.
            return "";
        }

        @Override
        public void onPostExecute(String response) {
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The timeout handler runs only while an activity is attached, although it is
                // given the stored context.
                if (sessionTimedOut) {
                    if (getActivity() != null) {
                        AppUtils.handleSessionTimeOut(getStoredContext());
                    }
                    return;
                } else {
                    // showFax is cleared before parsing, so any response other than success leaves
                    // the fax icon hidden; on success updateUI sets it from the note's fax
                    // permission.
                    getEncounter().setShowFax(false);
                    handleNotesResponse(response);
                    updateFaxIcon();
                }
            } catch (RuntimeException ex) {
                Log.e(getLogTag(), "Error occur in EncouterDetailAsyncTask$onPostExecute method.", ex);
                AppLogger.logException(ex, getLogTag(), "Error occur in EncouterDetailAsyncTask$onPostExecute method.");
            }
            super.onPostExecute(response);
        }

        public String fetchEncounterDetail() throws IOException,
                ClassNotFoundException, IllegalAccessException,
                java.lang.InstantiationException, NoSuchMethodException,
                InvocationTargetException, ParseException,
                ParserConfigurationException, XMLStreamException,
                ConvertException, PersistenceException, NodeException,
                SAXException, XmlPullParserException {
            HTTPRequestWrapper request = createRequest(false);
            // A null or empty body is normalised to an empty string.
            return AppUtils.defaultIfEmpty(RequestExecutor.getInstance().getResponse(String.class, request, getActivity()), "");
        }
    }

    public void loadNotes(boolean force) {
		// This fragment is passed as the TaskCallback, so the result arrives in onResult and
		// failures in onError2; the loading dialog is built from getActivity().
		RequestTask task = new RequestTask(getActivity(), this, DialogUtils
                   .createLoadingDialog(getActivity(), null), createRequest(force));
		// The class argument requests the response as a String, matching the cast in onResult.
		task.execute(new Class[]{String.class});
    }

    @Override
    public void onResult(Object result) {
        try {
            AppLogger.log(TAG, "onSuccess call.");
            String response = (String) result;
            // Same order as DetailLoadTask.onPostExecute: clear showFax, parse, then refresh the
            // icon.
            getEncounter().setShowFax(false);
            handleNotesResponseV2(response);
            updateFaxIcon();
        } catch (RuntimeException ex) {
            AppLogger.logException(ex, TAG, "Error occur in onSuccess method.");
            Log.e(TAG, "Error occur in onSuccess method.", ex);
        }
    }

	/**
	 * Create Hub VellaLin Request.
	 * @return HTTPRequestWrapper
	 */
	public HTTPRequestWrapper createRequest(boolean forceRefresh) {
		HTTPRequestWrapper request;
		//Fetch encounterId, "0" if no encounter is set.
		String encounterIdValue = (encounter != null) ? encounter.getEncid() : "0";
		
		request = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
				HTTPRequestWrapper.RequestType.POST,
				HTTPRequestWrapper.ResponseType.STRING);
		// Credentials come from ServerConfig and the action names the call; numeric values go
		// through setLongHeader. For example, forceRefresh false with obMode 1 sends refresh=0 and
		// pgnotes=1.
		request.setHeader("uid", ServerConfig.getUserName());
		request.setHeader("access_token", ServerConfig.getDeviceToken());
		request.setHeader("action","getVellaLin");
        request.setHeader("encounterid", encounterIdValue);
		request.setLongHeader("patientid",patient.getPatientid());
		request.setLongHeader("refresh", forceRefresh?1:0);
		request.setLongHeader("pgnotes", obMode);
        request.setLongHeader("getSyncDate",1);

		return request;
	}

    public HubProgressNote getProgressNote() {
		return progressNote;
	}

	public void setProgressNote(HubProgressNote progressNote) {
		this.progressNote = progressNote;
	}
	
	public HubEncounter getEncounter() {
		return encounter;
	}

	public void setEncounter(HubEncounter encounter) {
		this.encounter = encounter;
	}

	public Context getStoredContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Encounter and pager are set on the instance, not in the arguments, so after recreation they
     * come back from saved state in onCreateView.
     */
    public static EncounterDetailFragment newInstance(int page, HubEncounter encounter, int totalNoPage, ViewPager pager) {
        EncounterDetailFragment fragment = new EncounterDetailFragment();
        final Bundle args = new Bundle();
        args.putInt("page", page);
        args.putInt("lobResponsePostion",page);
        args.putInt("totalNoPage", totalNoPage);
        fragment.setArguments(args);
        fragment.setEncounter(encounter);
        fragment.pager = pager;
        return fragment;
    }
    
    public void updateFaxIcon() {
    	if (pager != null) {
    		// faxIconView belongs to the activity and every page shares it, so only the fragment
    		// on the visible page updates it. For example, with page 2 and current item 2 it
    		// follows showFax; with current item 3 it is left unchanged.
    		if (pager.getCurrentItem() == page) {
    			if (getEncounter().isShowFax()) {
    				getActivity().findViewById(R.id.faxIconView).setVisibility(View.VISIBLE);
    			} else {
    				getActivity().findViewById(R.id.faxIconView).setVisibility(View.GONE);
    			}
    		}
    	}
    }

    /**
     * Handle the server Progress Notes Response
     *
     * @param responseString Hub Encounter Detail Response in text format.
     */
    public void handleNotesResponseV2(String responseString) {
        AppLogger.log(TAG,"handleGetVellaLinAPIResponse2 API called");
        // Plain-text answers are checked before JSON: "noaccess" in any case shows the classified
        // message, and an empty string or "failed" shows the unavailable message. Anything else is
        // parsed as a HubVellaLinResponse.
        if ("noaccess".equalsIgnoreCase(responseString)) {
            webView.setVisibility(View.GONE);
            noAccessView.setVisibility(View.VISIBLE);
            noAccessView.setText(R.string.patient_information_classified_contact_administrator);
        } else if (!"".equals(responseString) && !"failed".equalsIgnoreCase(responseString)) {
            try {
                Gson gson = new Gson();
                // A malformed body throws a Gson runtime exception, caught below and routed to
                // onError2, which closes the activity.
                HubVellaLinResponse apiResponse = gson.fromJson(responseString, HubVellaLinResponse.class);
                if (apiResponse != null && "success".equalsIgnoreCase(apiResponse.getStatus())) {
                    AppLogger.log(TAG, "handleGetVellaLinAPIResponse2 :: status SUCCESS found.");
                    getEncounter().setShowFax(true);
                    webView.setVisibility(View.VISIBLE);
                    noAccessView.setVisibility(View.GONE);
                    HubProgressNote note = apiResponse.getResponse();
                    // OB or Progress Notes
                    boolean isPNResponse = "0".equalsIgnoreCase(note.getIsOBVisit());
                    // The flag is true for a progress-note visit (isOBVisit "0") and otherwise
                    // follows obMode; for an OB visit it is false with obMode 0 and true with
                    // obMode 1.
                    note.setVellaLin(isPNResponse ? isPNResponse : obMode != 0);
                    setProgressNote(note);
                    // The note is kept both on the fragment, for onResume and updateUI, and on the
                    // encounter.
                    getEncounter().setHubProgressNote(note);
                    updateUI();
                } else {
                    // Any status other than success goes to handleFailedResponse, including a null
                    // parse result.
                    handleFailedResponse(apiResponse);
                }
            } catch (RuntimeException e) {
                AppLogger.logException(e, TAG, "Error occur in handleGetVellaLinAPIResponse2 method.");
                Log.e(TAG, "Error occur in handleGetVellaLinAPIResponse2 method.", e);
                onError2(null);
            }
        } else {
            webView.setVisibility(View.GONE);
            noAccessView.setVisibility(View.VISIBLE);
            noAccessView.setText(R.string.patient_information_currently_unavailable_on_eclinicalmobile);
        }
    }

    /**
     * Handle the server Progress Notes Response
     *
     * @param responseString Hub Encounter Detail Response in text format.
     */
    public void handleNotesResponse(String responseString) {
        // Same branching as handleNotesResponseV2; this one is called from DetailLoadTask, the
        // other from onResult.
        AppLogger.log(TAG,"handleGetVellaLinAPIResponse API called");
        if ("noaccess".equalsIgnoreCase(responseString)) {
            webView.setVisibility(View.GONE);
            noAccessView.setVisibility(View.VISIBLE);
            noAccessView.setText(R.string.patient_information_classified_contact_administrator);
        } else if (!"".equals(responseString) && !"failed".equalsIgnoreCase(responseString)) {
            try {
                Gson gson = new Gson();
                HubVellaLinResponse apiResponse = gson.fromJson(responseString, HubVellaLinResponse.class);
                if (apiResponse != null && "success".equalsIgnoreCase(apiResponse.getStatus())) {
                    AppLogger.log(TAG, "handleGetVellaLinAPIResponse :: status SUCCESS found.");
                    getEncounter().setShowFax(true);
                    webView.setVisibility(View.VISIBLE);
                    noAccessView.setVisibility(View.GONE);
                    HubProgressNote note = apiResponse.getResponse();
                    // OB or Progress Notes
                    boolean isPNResponse = "0".equalsIgnoreCase(note.getIsOBVisit());
                    note.setVellaLin(isPNResponse ? isPNResponse : obMode != 0);
                    setProgressNote(note);
                    getEncounter().setHubProgressNote(note);
                    updateUI();
                } else {
                    handleFailedResponse(apiResponse);
                }
            } catch (RuntimeException e) {
                AppLogger.logException(e, TAG, "Error occur in handleGetVellaLinAPIResponse method.");
                Log.e(TAG, "Error occur in handleGetVellaLinAPIResponse method.", e);
                onError2(null);
            }
        } else {
            webView.setVisibility(View.GONE);
            noAccessView.setVisibility(View.VISIBLE);
            noAccessView.setText(R.string.patient_information_currently_unavailable_on_eclinicalmobile);
        }
    }
	
	/**
	 * Helper method to handle scenarios when we get back the HubVellaLinResponse with status:Failed.
	 * 
	 * If the response gives noaccess as reason, the PSAC progress note message with the last
	 * modified date is shown; otherwise the no info message is shown.
	 * A null or not failed response is handled as an error.
	 * 
	 * @param apiResponse HubVellaLinResponse Object.
	 */
	public void handleFailedResponse(HubVellaLinResponse apiResponse) {
		AppLogger.log(TAG, "handleFailedResponseScenario method called.");
		// A null response, or a status that is neither success nor failed, is treated as an error
		// and closes the activity through onError2.
		if (apiResponse == null || !"failed".equalsIgnoreCase(apiResponse.getStatus())) {
			// null or not failed response scenario.
			AppLogger.log(TAG, "handleFailedResponseScenario :: NULL response.");
			onError2(null);
			return;
		}
		
		final HubProgressNote vellaLinInfo = apiResponse.getResponse();
		// A failed status with no note, or with a reason other than noaccess (an empty reason
		// included), shows the centred unavailable message.
		if (vellaLinInfo == null || !"noaccess".equalsIgnoreCase(AppUtils.defaultIfEmpty(vellaLinInfo.getReason(), ""))) {
			// Handle the case when the user have not required information from server.
			AppLogger.log(TAG, "handleFailedResponseScenario :: status FAILED :: EMPTY response.");
			noAccessView.setText(R.string.patient_information_currently_unavailable_on_eclinicalmobile);
			noAccessView.setGravity(Gravity.CENTER);
			noAccessView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			return;
		}
		
		// Handle the case if server provides reason as no-access...to the progress notes info.
		AppLogger.log(TAG, "handleFailedResponseScenario :: status FAILED :: NOACCESS response");
		// For noaccess, the note's last-modified value is formatted into the message, or an empty
		// string when the note has none, and the text is aligned top-start.
		noAccessView.setText(getString(R.string.psac_progress_note_text, AppUtils.defaultIfEmpty(vellaLinInfo.getLastModified(), "")));
		noAccessView.setGravity(Gravity.TOP | Gravity.START);
		noAccessView.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
	}
	
	
	/**
	 * Update the progress notes view displayed.
	 * 
	 */
	public void updateUI(){
		AppLogger.log(TAG, "updateUI method called.");
		// The HTML is loaded with a null base URL, and both the MIME type and the encoding
		// argument state UTF-8.
		webView.loadDataWithBaseURL(null, getProgressNote().getHtml(), "text/html; charset=utf-8", "UTF-8", null);
		// An encStatus of "0" shows the unlocked icon; any other value, null included, shows the
		// lock.
		if("0".equalsIgnoreCase(getProgressNote().getEncStatus())){
			lockIcon.setBackgroundResource(R.drawable.unlock_icon);
		} else {
			lockIcon.setBackgroundResource(R.drawable.lock_icon_pn);
		}
		
		//Show OB button only if this is OB Visit.
		if ("1".equalsIgnoreCase(getProgressNote().getIsOBVisit())) {
			obButton.setVisibility(View.VISIBLE);		
		} else {
			obButton.setVisibility(View.GONE);
		}

		// fax option depends on the fax permission of the progress note.
		if (progressNote != null && "1".equalsIgnoreCase(progressNote.getFaxprogresspermission())) {
			getEncounter().setShowFax(true);
		} else {
			getEncounter().setShowFax(false);
		}				
	}
	
}
