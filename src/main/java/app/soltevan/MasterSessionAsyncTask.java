/*
 * Fetches the SolteVan master session details from the server on a background thread, then acts on
 * them on the UI thread. doInBackground builds a POST request from the session key, user name and
 * device token held by ServerConfig and runs it through RequestExecutor, logging any exception.
 * onPostExecute reads the status of that response. On success it stores the details in
 * SolteVanSessionUtils and asks MasterSessionManager to connect when telemed is enabled for the
 * user. Otherwise it shows the server message, or a generic one, as a toast.
 */
package app.soltevan;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import app.core.AppLogger;
import app.util.AppUtils;
import app.util.RequestExecutor;
import app.util.RequestBuilder;
import app.util.ServerConfig;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.soltevan.MasterSessionDetails;
import com.cynelix.emobile.pojo.soltevan.MasterSessionResponse;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Class to get Master Session's Details from Server Async
 *
 */
public class MasterSessionAsyncTask extends AsyncTask<Void, Void, MasterSessionResponse> {

    /**
     * Only a weak reference is kept, so each use goes through get() at that moment rather than
     * pinning the context for the task's life.
     */
    public WeakReference<Context> contextRef;
    public final String TAG = MasterSessionAsyncTask.class.getSimpleName();

    public MasterSessionAsyncTask(WeakReference<Context> context) {
        this.contextRef = context;
    }

    @Override
    public MasterSessionResponse doInBackground(Void... voids) {
        // Pre-built so a failed request still returns a non-null object; unless its status reads
        // success, onPostExecute takes the error branch.
        MasterSessionResponse masterSessionResponse = new MasterSessionResponse();

        try {
            AppLogger.log(TAG, "GetMasterSessionAsyncTask$doInBackground method called.");
            Map<String, String> newMessageMap = new HashMap<String, String>();
            newMessageMap.put("request_url", ServerConfig.getSessionKey());
            newMessageMap.put("uid", ServerConfig.getUserName());
            newMessageMap.put("access_token", ServerConfig.getDeviceToken());

            HTTPRequestWrapper requestWrapper = RequestBuilder.buildMasterSessionRequest(newMessageMap, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
            masterSessionResponse = RequestExecutor.getInstance().getResponse(MasterSessionResponse.class, requestWrapper, contextRef.get());
        } catch (Exception e) {
            Log.e(TAG, "Error occur in GetMasterSessionAsyncTask$doInBackground method.", e);
            AppLogger.logException(e, TAG, "Error occur in GetMasterSessionAsyncTask$doInBackground method.");
        }

        return masterSessionResponse;
    }

    @Override
    public void onPostExecute(MasterSessionResponse masterSessionResponse) {
        try {
            AppLogger.log(TAG, "GetMasterSessionAsyncTask$onPostExecute method called.");
            // equalsIgnoreCase on the literal tolerates a null status and any letter case, so
            // "SUCCESS" also counts as success.
            if ("success".equalsIgnoreCase(masterSessionResponse.getStatus())) {
                MasterSessionDetails masterSessionDetails = masterSessionResponse.getResponse();
                // Stored before the telemed check, so the details are kept even for users who will
                // not get a master session.
                SolteVanSessionUtils.setMasterSessionDetails(masterSessionDetails);
                // A null or empty flag becomes "" and fails the match, so only a "yes" in any case
                // starts the master session.
                if ("yes".equalsIgnoreCase(AppUtils.defaultIfEmpty(masterSessionDetails.getTelemedEnabledForUser(), ""))) {
                    MasterSessionManager.getInstance().createMasterSession(contextRef.get(), masterSessionResponse.getResponse());
                }
            } else {
                String messageText = AppUtils.defaultIfEmpty(masterSessionResponse.getMessage(), "");
                // A missing or empty server message falls back to the localized generic retry
                // text.
                if ("".equalsIgnoreCase(messageText)) {
                    messageText = contextRef.get().getString(R.string.something_went_wrong_please_try_again);
                }
                Toast.makeText(contextRef.get(), messageText, Toast.LENGTH_LONG).show();
                AppLogger.log(TAG, "Error while getting SolteVan master session details.");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error occur in GetMasterSessionAsyncTask$onPostExecute method.", e);
            AppLogger.logException(e, TAG, "Error occur in GetMasterSessionAsyncTask$onPostExecute method.");
        }
    }
}
