/*
 * Runs one patient identifier request off the main thread and reports the outcome to a
 * ResultCallback as a map. A loading dialog, created in the constructor, is shown in onPreExecute
 * and dismissed in onPostExecute. doInBackground builds a JSON POST from the parameters and
 * returns the parsed response. onPostExecute turns that into "status" "1" with "response", or into
 * "status" "0" with a toast.
 */
package app.patientidentifier;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import app.core.AppLogger;
import app.util.DialogUtils;
import app.util.RequestBuilder;
import app.util.RequestExecutor;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetailResponse;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PatientIdentifierDetailTask extends AsyncTask<Void, Void, PatientIdentifierDetailResponse> {

    public static final String TAG = PatientIdentifierDetailTask.class.getSimpleName();

    public WeakReference<Context> contextRef;
    public Dialog progressDialog;
    public Map<String, String> requestParams;
    public Map<String, Object> responseMap = new HashMap<>();
    public ResultCallback callback;

    public PatientIdentifierDetailTask(final WeakReference<Context> contextRef, Map<String, String> requestParams, ResultCallback callback) {
        this.contextRef = contextRef;
        // contextRef.get() is read here, before any work starts, so the dialog is tied to the
        // context as it exists when the task is made.
        progressDialog = DialogUtils.createLoadingDialog(contextRef.get(), (String) null);
        this.requestParams = requestParams;
        this.callback = callback;
    }

    @Override
    public PatientIdentifierDetailResponse doInBackground(Void... params) {
        AppLogger.logDebug(TAG, "PatientIdentifierDetailAsyncTask$doInBackground method called.");
        // Starting from a fresh response object means a request that throws still passes a
        // non-null object to onPostExecute.
        PatientIdentifierDetailResponse identifierDetailResponse = new PatientIdentifierDetailResponse();
        try {
            // Build the HTTP request from the parameters
            final HTTPRequestWrapper wrapper = RequestBuilder.buildPatientIdentifierRequest(requestParams, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);

            identifierDetailResponse = RequestExecutor.getInstance().getResponse(PatientIdentifierDetailResponse.class, wrapper, contextRef.get());
        } catch (Exception ex) {
            AppLogger.logError(ex, TAG, "Error occur in PatientIdentifierDetailAsyncTask$doInBackground method");
        }
        return identifierDetailResponse;
    }

    @Override
    public void onPreExecute() {
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    @Override
    public void onPostExecute(PatientIdentifierDetailResponse identifierResponse) {
        try {
            AppLogger.logDebug(TAG, "PatientIdentifierDetailAsyncTask$onPostExecute method called.");
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // A null response from RequestExecutor would throw here. The RuntimeException catch
            // logs it, and the finally block still calls back, in that case with an empty map.
            if ("success".equalsIgnoreCase(identifierResponse.getStatus())) {
                responseMap.put("status", "1");
                responseMap.put("response", identifierResponse.getResponse());
            } else {
                responseMap.put("status", "0");
                Toast.makeText(contextRef.get(), R.string.failed_to_fetch_patient_details, Toast.LENGTH_LONG).show();
            }

        } catch (RuntimeException ex) {
            AppLogger.logError(ex, TAG, "Error occur in PatientIdentifierDetailAsyncTask$onPostExecute method");
        } finally {
            // The callback runs on every path (success, failure or exception) and always receives
            // this task's map.
            if (callback != null)
                callback.onResult(responseMap);
        }
    }
}
