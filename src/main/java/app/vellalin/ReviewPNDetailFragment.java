/*
 * Shows one progress note under review inside a pager page, loading its HTML into a WebView and
 * offering co-sign, review, lock, reassign and add-note actions. Notes load by two paths that end
 * in the same place. onResume starts the inner FetchNotesTask, whose result goes to
 * handleVellaLinResponse. The OB toggle and refreshNotes send a RequestTask whose String result
 * comes back through onResult to handleVellaLinResponseV2. Both handlers parse the reply, store
 * the HubProgressNote and call updateUI. Each action sets pendingAction, and for co-sign or review
 * also coSignOrReviewStatus, before saveReviewNotes; handleSaveResponse reads those same fields to
 * pick its message, so the values set before a save decide how its reply is reported.
 */
package app.vellalin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.core.AppLogger;
import app.core.BaseFragment;
import app.patientidentifier.PatientIdentifierBinder;
import app.patientidentifier.PatientIdentifierUtils;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestExecutor;
import app.util.RequestTask;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.R;
import com.cynelix.emobile.module.reviewpn.ReviewPNAddNotes;
import com.cynelix.emobile.pojo.patienthub.HubProgressNote;
import com.cynelix.emobile.pojo.patienthub.HubVellaLinResponse;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;
import com.cynelix.emobile.pojo.reviewpn.ReviewPN;
import com.cynelix.emobile.pojo.reviewpn.SaveReviewPNResponse;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.SessionTimeoutException;

import com.google.gson.Gson;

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
 * Page fragment for one review item; it is its own click listener for every button and its own
 * TaskCallback for both RequestTask calls, so onResult must tell the two reply types apart.
 */
public class ReviewPNDetailFragment
        extends BaseFragment
        implements android.view.View.OnClickListener, TaskCallback
{

    /**
     * Starts with pendingAction empty and coSignOrReviewStatus -1, meaning no action and no
     * co-sign or review choice until a button is pressed.
     */
    public ReviewPNDetailFragment()
    {
        pendingAction = "";
        coSignOrReviewStatus = -1;
        progressDialog = null;
        context = null;
    }

    /**
     * Builds a page with its page number and page count in the arguments; the viewpager argument
     * is not used in this body.
     */
    public static ReviewPNDetailFragment newInstance(int pageNo, ReviewPN reviewpn, int totalNoPage, ViewPager viewpager, boolean allowCoSign)
    {
        AppLogger.log(TAG, "ReviewPNDetailSliddingFragment > create method call.");
        ReviewPNDetailFragment reviewpndetailfragment = new ReviewPNDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", pageNo);
        bundle.putInt("totalNoPage", totalNoPage);
        reviewpndetailfragment.setArguments(bundle);
        // The review item and the co-sign flag are held in fields and copied to the arguments
        // bundle, so a recreated fragment can restore them.
        bundle.putString("reviewPn", new Gson().toJson(reviewpn));
        bundle.putBoolean("allowCoSign", allowCoSign);
        reviewpndetailfragment.setReviewPn(reviewpn);
        reviewpndetailfragment.setCoSignAllowed(allowCoSign);
        return reviewpndetailfragment;
    }

    /**
     * Must run after rootView is inflated, because every view here is found from it; it also
     * resets obState to 0 so each new view starts on the progress-note page.
     */
    public final void initializeView()
    {
        AppLogger.log(TAG, "initializeView call.");
        ((TextView)rootView.findViewById(R.id.pnDate)).setText(reviewPn.getDisplayDate());
        ((TextView)rootView.findViewById(R.id.pnVisitType)).setText(reviewPn.getVisitType());
        ImageView img = (ImageView)rootView.findViewById(R.id.addNoteIcon);
        img.setVisibility(View.VISIBLE);
        img.setOnClickListener(this);
        // The add-note icon uses the read image when the item has no notes (null or empty) and the
        // unread image when notes exist.
        if(reviewPn.getReviewPnNotes() == null || reviewPn.getReviewPnNotes().isEmpty())
            img.setImageResource(R.drawable.read);
        else
            img.setImageResource(R.drawable.unread);
        webView = (WebView)rootView.findViewById(R.id.reviewPNWebView);
        webView.getSettings().setBuiltInZoomControls(true);
        noAccessTextView = (TextView)rootView.findViewById(R.id.noAccessTextView);
        // The WebView is shown and the no-access text hidden by default; the response handlers
        // swap them when the server denies access or has nothing.
        webView.setVisibility(View.VISIBLE);
        noAccessTextView.setVisibility(View.GONE);
        obButton = (Button)rootView.findViewById(R.id.pnOBButton);
        obState = 0;
        obButton.setText(R.string.show_pn);
        obButton.setVisibility(View.GONE);
        obButton.setOnClickListener(this);
        rootView.findViewById(R.id.pnReassign).setOnClickListener(this);
    }

    /**
     * Reads patientIdentifier as set by updateUI, so it must be called after that field is
     * assigned.
     */
    public final void bindPatientHeader()
    {
        // Without a patient identifier feature, build a minimal identifier from the patient's name
        if(!PatientIdentifierUtils.isPatientIdentifierEnabled())
        {
            // The patient name is split on its comma and the two parts fill the first two fields
            // of the identifier; a null or empty name is first replaced by an empty string.
            String[] nameParts = AppUtils.splitCommaPair(AppUtils.defaultIfEmpty(reviewPn.getPatientName(), ""));
            patientIdentifier = PatientIdentifierUtils.createDetail(nameParts[0], nameParts[1], "", "");
        }
        View header = rootView.findViewById(R.id.viewPtIdentifierReviewPNDetail);
        header.setBackground(null);
        PatientIdentifierBinder.getInstance().bindView(header, patientIdentifier, false, null);
    }

    /**
     * Needs progressNote to be set, so it is only called after a successful parse has stored the
     * note.
     */
    public final void updateUI()
    {
        AppLogger.log(TAG, "updateUI call.");
        patientIdentifier = getProgressNote().getPatientIdentifierDetail();
        bindPatientHeader();
        webView.loadDataWithBaseURL(null, getProgressNote().getHtml(), "text/html; charset=utf-8", "UTF-8", null);
        // An encStatus of "0" is treated as unlocked: the lock button is offered and co-sign and
        // review are hidden; any other value shows the locked icon and offers co-sign and review
        // only when co-signing is allowed.
        if("0".equalsIgnoreCase(getProgressNote().getEncStatus()))
        {
            ((ImageView)rootView.findViewById(R.id.lockIV)).setBackgroundResource(R.drawable.unlock_icon);
            rootView.findViewById(R.id.pnLock).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.pnLock).setOnClickListener(this);
            rootView.findViewById(R.id.pnCoSign).setVisibility(View.GONE);
            rootView.findViewById(R.id.pnReview).setVisibility(View.GONE);
        } else
        {
            ((ImageView)rootView.findViewById(R.id.lockIV)).setBackgroundResource(R.drawable.lock_icon_pn);
            rootView.findViewById(R.id.pnLock).setVisibility(View.GONE);
                if(isCoSignAllowed())
                {
                    rootView.findViewById(R.id.pnCoSign).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.pnCoSign).setOnClickListener(this);
                    rootView.findViewById(R.id.pnReview).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.pnReview).setOnClickListener(this);
                }
                else{
                    rootView.findViewById(R.id.pnCoSign).setVisibility(View.GONE);
                    rootView.findViewById(R.id.pnReview).setVisibility(View.GONE);
                }

        }
        // The OB toggle appears only for notes whose OB flag is "1".
        if("1".equalsIgnoreCase(getProgressNote().getIsOBVisit()))
            obButton.setVisibility(View.VISIBLE);
        else
            obButton.setVisibility(View.GONE);

        // hideBottomBtns is set true by a successful save, so a later refresh keeps the action
        // buttons hidden once an action has succeeded.
        if(getReviewPn().isHideBottomBtns())
            rootView.findViewById(R.id.bottomBtnContainer).setVisibility(View.GONE);
        else
            rootView.findViewById(R.id.bottomBtnContainer).setVisibility(View.VISIBLE);

        // Runs after the hideBottomBtns check so that a note with a pending reviewed action still
        // waiting to sync hides the buttons even when hideBottomBtns is false.
        if("yes".equalsIgnoreCase(AppUtils.defaultIfEmpty(getProgressNote().getIsPendingReviewedActionToBeSync(), "")))
            rootView.findViewById(R.id.bottomBtnContainer).setVisibility(View.GONE);
    }

    /**
     * Receives the result of the notes activity started by showAddNotesActivity; pendingAction is
     * still "assign" from the click that opened it, so saveReviewNotes sends the notes and
     * assignee.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.log(TAG, "onActivityResult call.");
        Activity activity = getActivity();
        if(resultCode == Activity.RESULT_OK)
            if(requestCode == 2100)
            {
                String notes = data.getExtras().getString("addedNotes");
                int assignedToID = data.getExtras().getInt("assignedToID");
                saveReviewNotes(notes, assignedToID);
            }
    }

    @Override
    public void onClick(View v)
    {
        AppLogger.log(TAG, "onClick call.");
        int id = v.getId();
        // The OB button flips obState between 0 and 1 and then refetches, because
        // buildNotesRequest sends obState as pgnotes; for example, pressing it at 0 sets 1,
        // changes the label to show_ob and requests again with pgnotes 1.
        if(id == R.id.pnOBButton)
        {
            if(obState == 0)
            {
                obState = 1;
                obButton.setText(R.string.show_ob);
            } else
            {
                obState = 0;
                obButton.setText(R.string.show_pn);
            }
            fetchVellaLinOrOBInForeground(false);
        } else
        if(id == R.id.pnCoSign)
        {
            // Co-sign and review share the "status" action and differ only by
            // coSignOrReviewStatus, 1 for co-sign and 2 for review; the empty notes and -1
            // assignee are not read for this action.
            pendingAction = "status";
            coSignOrReviewStatus = 1;
            saveReviewNotes("", -1);
        } else
        if(id == R.id.pnReview)
        {
            pendingAction = "status";
            coSignOrReviewStatus = 2;
            saveReviewNotes("", -1);
        } else
        if(id == R.id.pnLock)
        {
            // Lock sends no extra field, so coSignOrReviewStatus keeps whatever value it had.
            pendingAction = "lock";
            saveReviewNotes("", -1);
        } else
        if(id == R.id.pnReassign)
        {
            // Reassign and the add-note icon both open the notes activity with pendingAction
            // "assign"; only the isAssignTo flag differs, true for reassign and false for the
            // icon.
            pendingAction = "assign";
            showAddNotesActivity(reviewPn, true);
        } else
        if(id == R.id.addNoteIcon)
        {
            pendingAction = "assign";
            showAddNotesActivity(reviewPn, false);
        }
    }

    /**
     * Restores the review item and co-sign flag from the arguments only when the field is empty,
     * as it is when the system recreates the fragment without calling newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppLogger.log(TAG, "onCreate call.");
        Bundle restoreArgs = getArguments();
        if(reviewPn == null && restoreArgs != null && restoreArgs.getString("reviewPn") != null)
        {
            reviewPn = new Gson().fromJson(restoreArgs.getString("reviewPn"), ReviewPN.class);
            coSignAllowed = restoreArgs.getBoolean("allowCoSign");
        }
        if(savedInstanceState == null)
        {
            Bundle args = getArguments();
            int pageno = args.getInt("page");
        }
    }

    /**
     * Any exception while inflating or binding is logged and swallowed, so the method may return a
     * null or partly bound rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try
        {
            AppLogger.log(TAG, "onCreateView call.");
            rootView = (ViewGroup)inflater.inflate(R.layout.review_pn_detail_sliding_fragmentview, container, false);
            initializeView();
            obButton = (Button)rootView.findViewById(R.id.pnOBButton);
            obState = 0;
            obButton.setText(R.string.show_pn);
            obButton.setOnClickListener(this);
        }
        catch(Exception e)
        {
            android.util.Log.e(TAG, "Error occur in onCreateView method.", e);
            AppLogger.logError(e, TAG, "Error occur in onCreateView method.");
        }
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        AppLogger.log(TAG, "onDestroy call.");
        // A showing dialog is dismissed and the reference cleared so a later FetchNotesTask builds
        // a new dialog instead of reusing this one.
        if(progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        // Clearing the host context makes getAppContext return null, so FetchNotesTask can then
        // only create its dialog from an attached activity.
        context = null;
        super.onDetach();
    }

    @Override
    public void onResume()
    {
        // The WebView stays hidden until a response handler decides between showing the note and
        // showing the no-access text.
        if(webView != null)
            webView.setVisibility(View.GONE);
        try
        {
            // With no stored note, or a stored note that is not an OB visit, the note is loaded
            // through FetchNotesTask; a stored OB-visit note instead resets to the progress-note
            // page (obState 0) and refetches through RequestTask.
            if(getProgressNote() == null)
                (new FetchNotesTask()).execute(new String[] {
                    null, null
                });
            else
            if("1".equalsIgnoreCase(getProgressNote().getIsOBVisit()))
            {
                obState = 0;
                obButton.setText(R.string.show_pn);
                fetchVellaLinOrOBInForeground(false);
            } else
            {
                (new FetchNotesTask()).execute(new String[] {
                    null, null
                });
            }
        }
        catch(Exception e)
        {
            AppLogger.logError(e, TAG, "Error in onResume method.");
            android.util.Log.e(TAG, "Error in onResume method.", e);
        }
        super.onResume();
    }

    /**
     * Reloads with the current obState through the RequestTask path, so the reply is handled by
     * handleVellaLinResponseV2.
     */
    public void refreshNotes()
    {
        fetchVellaLinOrOBInForeground(true);
    }

    /**
     * Shows the message, or a default when it is null, and then finishes the host activity, so any
     * failure routed here closes the screen.
     */
    @Override
    public void onError2(String message)
    {
        AppLogger.log(TAG, "onFailure call.");
        if(message == null)
            message = "Fail to fetch review progress notes";
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        AppLogger.log(TAG, message);
        android.util.Log.e(TAG, message);
        getActivity().finish();
        ((EmobileApplication)getActivity().getApplication()).resetShowPinDialog();
    }

    /**
     * A String reply is a note fetch and a SaveReviewPNResponse is a save reply; any other type is
     * ignored, and a RuntimeException from either handler, such as a Gson parse error, is logged
     * and the screen is left as it was.
     */
    @Override
    public void onResult(Object result)
    {
        try
        {
            AppLogger.log(TAG, "onSuccess call.");
            if(result instanceof String)
                handleVellaLinResponseV2((String)result);
            else
            if(result instanceof SaveReviewPNResponse)
                handleSaveResponse((SaveReviewPNResponse)result);
        }
        catch(RuntimeException e)
        {
            AppLogger.logError(e, TAG, "Error occur in onSuccess method.");
            android.util.Log.e(TAG, "Error occur in onSuccess method.", e);
        }
    }

    public final boolean isCoSignAllowed()
    {
        return coSignAllowed;
    }

    public final void setCoSignAllowed(boolean coSignAllowed)
    {
        this.coSignAllowed = coSignAllowed;
    }

    public final ReviewPN getReviewPn()
    {
        return reviewPn;
    }

    public final void setReviewPn(ReviewPN reviewPn)
    {
        this.reviewPn = reviewPn;
    }

    public final HubProgressNote getProgressNote()
    {
        return progressNote;
    }

    public final void setProgressNote(HubProgressNote progressNote)
    {
        this.progressNote = progressNote;
    }

    public final Context getHostContext()
    {
        return context;
    }

    public void setHostContext(Context context)
    {
        this.context = context;
    }

    // Accessors used by FetchNotesTask
    public static Dialog getProgressDialog(ReviewPNDetailFragment fragment)
    {
        return fragment.progressDialog;
    }

    public static Dialog setProgressDialog(ReviewPNDetailFragment fragment, Dialog dialog)
    {
        fragment.progressDialog = dialog;
        return dialog;
    }

    public static Context getAppContext(ReviewPNDetailFragment fragment)
    {
        return fragment.getHostContext();
    }

    public static String getLogTag()
    {
        return TAG;
    }

    public static void forwardNotesResponse(ReviewPNDetailFragment fragment, String response)
    {
        fragment.handleVellaLinResponse(response);
    }

    public static HTTPRequestWrapper buildNotesRequestFor(ReviewPNDetailFragment fragment, boolean refresh)
    {
        return fragment.buildNotesRequest(refresh);
    }

    /**
     * The refresh argument does not change the request: the refresh header is always 1. pgnotes
     * carries obState, so the same call fetches the progress note (0) or the OB page (1).
     */
    public final HTTPRequestWrapper buildNotesRequest(boolean refresh)
    {
        HTTPRequestWrapper request;

        request = new HTTPRequestWrapper(ServerConfig.getSessionKey(),
                HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);
        request.setHeader("uid", ServerConfig.getUserName());
        request.setHeader("access_token", ServerConfig.getDeviceToken());
        request.setHeader("action", "getVellaLin");
        // When no review item is set, 0 is sent for the encounter and patient ids.
        request.setLongHeader("encounterid", reviewPn!=null ? reviewPn.getEncounterId() : 0);
        request.setLongHeader("patientid", reviewPn!=null ? reviewPn.getPatientId() : 0);
        request.setLongHeader("refresh", 1L);
        request.setLongHeader("pgnotes", obState);
        request.setLongHeader("getSyncDate", 1L);
        request.setLongHeader("encSummaryViewStyle", 1L);
        return request;
    }

    /**
     * The shared progressDialog, which may still be null, is handed to RequestTask, and the reply
     * comes back to onResult because this fragment is the callback.
     */
    public final void fetchVellaLinOrOBInForeground(boolean refresh)
    {
        AppLogger.log(TAG, "fetchVellaLinOrOBInForeground call.");
        RequestTask task = new RequestTask(getActivity(), this, progressDialog, buildNotesRequest(refresh));
        task.execute(new Class[] { String.class });
    }

    /**
     * Opens the notes screen with request code 2100, passing the patient identifier and the
     * existing notes (an empty string when none), so onActivityResult can pick up the reply; a
     * null item only shows a try-again toast.
     */
    public final void showAddNotesActivity(ReviewPN reviewPN, boolean isAssignTo)
    {
        AppLogger.log(TAG, "showAddNotesActivity call.");
        try {
            if(reviewPN != null)
            {
                Intent intent = new Intent(getActivity(), ReviewPNAddNotes.class);
                intent.putExtra("tag_patient_identifier", patientIdentifier);
                intent.putExtra("existingNotes", reviewPN.getReviewPnNotes() == null ? "" : reviewPN.getReviewPnNotes());
                intent.putExtra("isAssignTo", isAssignTo);
                startActivityForResult(intent, 2100);
            } else
            {
                Toast.makeText(getHostContext(), com.cynelix.emobile.R.string.try_again_message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e){
            android.util.Log.e(TAG, "Error occur in showAddNotesActivity method.", e);
            AppLogger.logError(e, TAG, "Error occur in showAddNotesActivity method.");
        }
    }

    public final void saveReviewNotes(final String assignTo, final int assignToId)
    {
        AppLogger.log(TAG, "saveReviewNotes call.");
        HTTPRequestWrapper request = new HTTPRequestWrapper(ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
        request.setHeader("uid", ServerConfig.getUserName());
        request.setHeader("access_token", ServerConfig.getDeviceToken());
        request.setHeader("action", "reviewVellaLin");
        request.setHeader("todo", pendingAction);
        // reviewPn is dereferenced without a null check, so this method needs a review item
        // already set.
        request.setLongHeader("encounterId", reviewPn.getEncounterId());
        request.setHeader("facilityId", reviewPn.getFacilityId());
        if("status".equalsIgnoreCase(pendingAction))
            request.setLongHeader("coAssignOrReview", coSignOrReviewStatus);
        if("assign".equalsIgnoreCase(pendingAction))
        {
            request.setHeader("notes", assignTo);
            request.setLongHeader("assignedToId", assignToId);
        }
        // The reply type SaveReviewPNResponse is what lets onResult send this reply to
        // handleSaveResponse and not to the note handler.
        RequestTask task = new RequestTask(getActivity(), this, progressDialog, request);
        task.execute(new Class[] { SaveReviewPNResponse.class });
    }

    /**
     * Handles replies that parsed but were not "success". A "failed" status with reason "noaccess"
     * shows the last-modified text aligned top-start; any other "failed" reply shows the
     * unavailable text centred. A null reply or any other status goes to onError2, which closes
     * the screen.
     */
    public final void handleFailedResponse(HubVellaLinResponse hubProgressResponse)
    {
        AppLogger.log(TAG, "handleFailedResponseScenario method called.");
        if(hubProgressResponse != null && "failed".equalsIgnoreCase(hubProgressResponse.getStatus()))
        {
            HubProgressNote hubProgressNote = hubProgressResponse.getResponse();
            if(hubProgressNote != null && "noaccess".equalsIgnoreCase(AppUtils.defaultIfEmpty(hubProgressNote.getReason(), "")))
            {
                AppLogger.log(TAG, "handleFailedResponseScenario :: status FAILED :: NOACCESS response");
                noAccessTextView.setText(getString(R.string.psac_progress_note_text, new Object[] {
                    AppUtils.defaultIfEmpty(hubProgressNote.getLastModified(), "")
                }));
                noAccessTextView.setGravity(Gravity.TOP | Gravity.START);
                noAccessTextView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            } else
            {
                AppLogger.log(TAG, "handleFailedResponseScenario :: status FAILED :: EMPTY response.");
                noAccessTextView.setText(R.string.patient_information_currently_unavailable_on_eclinicalmobile);
                noAccessTextView.setGravity(Gravity.CENTER);
                noAccessTextView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
            // The lock button is hidden in both failed cases so an action cannot be started on a
            // note that did not load.
            rootView.findViewById(R.id.pnLock).setVisibility(View.GONE);
        } else
        {
            AppLogger.log(TAG, "handleFailedResponseScenario :: NULL response.");
            onError2(null);
        }
    }

    /**
     * On success every action hides the bottom buttons and the add-note icon and sets
     * hideBottomBtns, so a later updateUI keeps them hidden. The toast is picked from
     * pendingAction, and for "status" from coSignOrReviewStatus as well.
     */
    public final void handleSaveResponse(SaveReviewPNResponse saveReviewPNResponse)
    {
        if("success".equalsIgnoreCase(saveReviewPNResponse.getStatus()))
        {
            getReviewPn().setHideBottomBtns(true);
            if("status".equalsIgnoreCase(pendingAction) && coSignOrReviewStatus == 1)
                Toast.makeText(getActivity(), R.string.co_signed_successfully, Toast.LENGTH_LONG).show();
            else
            if("status".equalsIgnoreCase(pendingAction) && coSignOrReviewStatus == 2)
                Toast.makeText(getActivity(), R.string.reviewed_successfully, Toast.LENGTH_LONG).show();
            else
            if("lock".equalsIgnoreCase(pendingAction))
                Toast.makeText(getActivity(), R.string.locked_successfully, Toast.LENGTH_LONG).show();
            else
            if("assign".equalsIgnoreCase(pendingAction))
                Toast.makeText(getActivity(), R.string.assigned_successfully, Toast.LENGTH_LONG).show();
            rootView.findViewById(R.id.bottomBtnContainer).setVisibility(View.GONE);
            rootView.findViewById(R.id.addNoteIcon).setVisibility(View.GONE);
            // After a lock, encStatus is set to "1" on the stored note so that updateUI, which
            // treats "0" as unlocked, no longer offers the lock button.
            if("lock".equalsIgnoreCase(pendingAction))
            {
                ((ImageView)rootView.findViewById(R.id.lockIV)).setBackgroundResource(R.drawable.lock_icon_pn);
                getProgressNote().setEncStatus("1");
            }

        } else
        {
            // On failure hideBottomBtns is cleared so the buttons stay available for another try.
            getReviewPn().setHideBottomBtns(false);
            Toast.makeText(getActivity(), R.string.failed_to_save_review_progress_note, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Used by the RequestTask path. The raw strings "noaccess", "failed" and "" are checked before
     * parsing; anything else is parsed as JSON. Unlike handleVellaLinResponse it has no catch of
     * its own, so a parse error rises to onResult, which logs it and leaves the screen unchanged.
     */
    public final void handleVellaLinResponseV2(String jsonResponse)
    {
        AppLogger.log(TAG, "handleGetVellaLinAPIResponse2 API called");
        if("noaccess".equalsIgnoreCase(jsonResponse))
        {
            webView.setVisibility(View.GONE);
            noAccessTextView.setVisibility(View.VISIBLE);
            noAccessTextView.setText(R.string.patient_information_classified_contact_administrator);
        } else
        if("".equals(jsonResponse) || "failed".equalsIgnoreCase(jsonResponse))
        {
            webView.setVisibility(View.GONE);
            noAccessTextView.setVisibility(View.VISIBLE);
            noAccessTextView.setText(R.string.patient_information_currently_unavailable_on_eclinicalmobile);
        } else
        {
            Gson gson = new Gson();
            HubVellaLinResponse hubVellaLinResponse = gson.fromJson(jsonResponse, HubVellaLinResponse.class);
            if(hubVellaLinResponse == null || !"success".equalsIgnoreCase(hubVellaLinResponse.getStatus()))
                handleFailedResponse(hubVellaLinResponse);
            else
            {
                AppLogger.log(TAG, "handleGetVellaLinAPIResponse2 :: status SUCCESS found.");
                webView.setVisibility(View.VISIBLE);
                noAccessTextView.setVisibility(View.GONE);
                HubProgressNote response = hubVellaLinResponse.getResponse();
                boolean isPNResponse = "0".equalsIgnoreCase(response.getIsOBVisit());
                // isPNResponse is true when the visit flag is "0". In that case progress notes are
                // set to true; otherwise the flag follows obState, so obState 1 gives true and 0
                // gives false.
                response.setVellaLin(!isPNResponse ? obState != 0 : isPNResponse);
                // The note is stored both here and on the review item before updateUI, because
                // updateUI reads getProgressNote.
                setProgressNote(response);
                getReviewPn().setHubProgressNote(response);
                updateUI();
            }
        }
    }

    /**
     * Used by the FetchNotesTask path with the same raw-string checks and flag rule as
     * handleVellaLinResponseV2. Here any exception, parse errors included, goes to onError2, which
     * closes the host activity.
     */
    public final void handleVellaLinResponse(String jsonResponse)
    {
        AppLogger.log(TAG, "handleGetVellaLinAPIResponse API called");
        if("noaccess".equalsIgnoreCase(jsonResponse))
        {
            webView.setVisibility(View.GONE);
            noAccessTextView.setVisibility(View.VISIBLE);
            noAccessTextView.setText(R.string.patient_information_classified_contact_administrator);
        } else
        if("".equals(jsonResponse) || "failed".equalsIgnoreCase(jsonResponse))
        {
            webView.setVisibility(View.GONE);
            noAccessTextView.setVisibility(View.VISIBLE);
            noAccessTextView.setText(R.string.patient_information_currently_unavailable_on_eclinicalmobile);
        } else
        {
            try
            {
                Gson gson = new Gson();
                HubVellaLinResponse hubVellaLinResponse = gson.fromJson(jsonResponse, HubVellaLinResponse.class);
                if(hubVellaLinResponse == null || !"success".equalsIgnoreCase(hubVellaLinResponse.getStatus()))
                    handleFailedResponse(hubVellaLinResponse);
                else
                {
                    AppLogger.log(TAG, "handleGetVellaLinAPIResponse :: status SUCCESS found.");
                    webView.setVisibility(View.VISIBLE);
                    noAccessTextView.setVisibility(View.GONE);
                    HubProgressNote response = hubVellaLinResponse.getResponse();
                    boolean isPNResponse = "0".equalsIgnoreCase(response.getIsOBVisit());
                    response.setVellaLin(!isPNResponse ? obState != 0 : isPNResponse);
                    setProgressNote(response);
                    getReviewPn().setHubProgressNote(response);
                    updateUI();
                }
            }
            catch(Exception e)
            {
                AppLogger.logError(e, TAG, "Error occurred in handleGetVellaLinAPIResponse");
                onError2(null);
            }
        }
    }

    /**
     * Background fetch whose lifecycle methods reach the fragment only through its static helpers;
     * a fresh task is created on each resume, so sessionTimedOut starts false every time.
     */
    public class FetchNotesTask extends AsyncTask<String, Void, String>
    {
        @Override
        public String doInBackground(String params[])
        {
            AppLogger.log(ReviewPNDetailFragment.getLogTag(), "doInBackground call.");
            // A timeout sets sessionTimedOut and falls through to the empty result; onPostExecute
            // then handles the timeout instead of forwarding the result.
            if(!sessionTimedOut)
                try
                {
                    String notes = fetchNotes();
                    return notes;
                }
                catch(SessionTimeoutException esx)
                {
                    sessionTimedOut = true;
                    android.util.Log.i(ReviewPNDetailFragment.getLogTag(), "Session timeout.", esx);
                    AppLogger.log(ReviewPNDetailFragment.getLogTag(), "Session timeout exception.");
                }
                catch(Exception ex)
                {
                    android.util.Log.e(ReviewPNDetailFragment.getLogTag(), "Error in fetchVellaLinOrOB", ex);
                    AppLogger.logError(ex, ReviewPNDetailFragment.getLogTag(), "Error in fetchVellaLinOrOB");
                }
            // An empty string is reached on any error and makes handleVellaLinResponse show
            // the unavailable message.
            return "";
        }

        /**
         * Creates the loading dialog only when none is stored yet, preferring the attached
         * activity and falling back to the host context; if neither exists the dialog stays null
         * and nothing is shown.
         */
        @Override
        public void onPreExecute()
        {
            Dialog dialog = null;
            if(ReviewPNDetailFragment.getProgressDialog(ReviewPNDetailFragment.this) == null)
            {
                if(ReviewPNDetailFragment.this.getActivity() != null)
                    dialog = DialogUtils.createLoadingDialog(ReviewPNDetailFragment.this.getActivity(), (String) null);
                else
                if(ReviewPNDetailFragment.getAppContext(ReviewPNDetailFragment.this) != null)
                    dialog = DialogUtils.createLoadingDialog(ReviewPNDetailFragment.getAppContext(ReviewPNDetailFragment.this), (String) null);
                // Storing the dialog on the fragment lets onPostExecute, onDestroy and later
                // RequestTask calls reuse or dismiss the same instance.
                ReviewPNDetailFragment.setProgressDialog(ReviewPNDetailFragment.this, dialog);
            }
            if(ReviewPNDetailFragment.getProgressDialog(ReviewPNDetailFragment.this) != null && !ReviewPNDetailFragment.getProgressDialog(ReviewPNDetailFragment.this).isShowing())
                ReviewPNDetailFragment.getProgressDialog(ReviewPNDetailFragment.this).show();
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(String result)
        {
            AppLogger.log(ReviewPNDetailFragment.getLogTag(), "onPostExecute call.");
            if(ReviewPNDetailFragment.getProgressDialog(ReviewPNDetailFragment.this) != null && ReviewPNDetailFragment.getProgressDialog(ReviewPNDetailFragment.this).isShowing())
                ReviewPNDetailFragment.getProgressDialog(ReviewPNDetailFragment.this).dismiss();
            // After a timeout the result is not forwarded, so no response handler runs and the
            // views keep their current state.
            if(sessionTimedOut)
            {
                AppUtils.handleSessionTimeOut(ReviewPNDetailFragment.getAppContext(ReviewPNDetailFragment.this));
            } else
            {
                ReviewPNDetailFragment.forwardNotesResponse(ReviewPNDetailFragment.this, result);
                super.onPostExecute(result);
            }
        }

        /**
         * Builds the request on the background thread, with the same headers as the RequestTask
         * path, and turns a null reply into "", which handleVellaLinResponse shows as unavailable.
         */
        public final String fetchNotes()
            throws IOException, ClassNotFoundException, IllegalAccessException, java.lang.InstantiationException, NoSuchMethodException, InvocationTargetException, ParseException, ParserConfigurationException, XMLStreamException, ConvertException, PersistenceException, NodeException, SAXException,
                XmlPullParserException
        {
            AppLogger.log(ReviewPNDetailFragment.getLogTag(), "fetchVellaLinOrOB call.");
            boolean refresh = false;
            HTTPRequestWrapper request = ReviewPNDetailFragment.buildNotesRequestFor(ReviewPNDetailFragment.this, refresh);
            String response = RequestExecutor.getInstance().getResponse(String.class, request, ReviewPNDetailFragment.this.getActivity());
            return response != null ? response : "";
        }

        public boolean sessionTimedOut;

        public FetchNotesTask()
        {
            sessionTimedOut = false;
        }
    }

	/**
	 * Log tag shared with the inner task through getLogTag.
	 */
	public static final String TAG = ReviewPNDetailFragment.class.getSimpleName();
    /**
     * Restored from the arguments JSON in onCreate; updated with the fetched note and the
     * hideBottomBtns flag as responses arrive.
     */
    public ReviewPN reviewPn;
    public ViewGroup rootView;
    public HubProgressNote progressNote;
    public WebView webView;
    public TextView noAccessTextView;
    public Button obButton;
    /**
     * Page selector sent as pgnotes: 0 is the progress-note page with the show_pn label, and 1 is
     * the OB page with the show_ob label.
     */
    public int obState;
    public boolean coSignAllowed;
    public PatientIdentifierDetail patientIdentifier;
    /**
     * One of "", "status", "lock" or "assign", set by onClick and read by both saveReviewNotes and
     * handleSaveResponse.
     */
    public String pendingAction;
    /**
     * -1 until chosen, then 1 for co-sign or 2 for review; sent only when pendingAction is
     * "status".
     */
    public int coSignOrReviewStatus;
    /**
     * Shared loading dialog, created lazily by FetchNotesTask, passed to each RequestTask and
     * dismissed in onDestroy.
     */
    public android.app.Dialog progressDialog;
    /**
     * Fallback context for dialogs and session-timeout handling; cleared in onDetach.
     */
    public Context context;

}
