/*
 * Runs one server request off the main thread and turns its outcome into a single reaction on the
 * main thread. onPreExecute checks the network and shows the dialog, doInBackground runs a
 * RequestExecutor and records each kind of failure in the flag fields, and onPostExecute reads
 * those flags to choose the reaction. It checks them in a fixed order: a pinning failure, no
 * network, an expired session, a required login, success, and then any other error. The flags are
 * written on the worker thread and read only after it ends.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import app.core.AppLogger;

import com.cynelix.emobile.LoginActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.SessionTimeoutException;

import java.net.SocketTimeoutException;

/**
 * RequestTask executes the request in the background and signals a callback when
 * the server returns the data.  It shows the given progress dialog while the
 * request is being made. 
 **/
public class RequestTask extends AsyncTask<Class<?>, Integer, Object> {
	public final static String TAG = RequestTask.class.getSimpleName();
	
	/**
	 * Starts true and is only cleared by the catch blocks, so a request that returns null without
	 * throwing still counts as a success.
	 */
	public boolean succeeded = true;
	public boolean loginRequired, sessionExpired;
    public Context context;
    /**
     * Optional; gets the timeout message and, on session expiry, a reset in place of the global
     * timeout handling.
     */
    public MessageListener callback = null;
    public Dialog progressDialog;
    public TaskCallback resultCallback;
    public HTTPRequestWrapper request;
    public RequestExecutor executor;
    public boolean promptOnExpiry;
    /**
     * Set in onPreExecute; if the check throws, it stays false and the request is skipped as if
     * offline.
     */
    public boolean networkAvailable;

    /**
     * RequestTask constructor that will invoke the resultCallback when the
     * server returns.  If the request failed, it will invoke onError2
     * otherwise it will call onResult().
     *
     * @param context             Usually Activity, used for displaying the progress
     * @param resultCallback      Called when the server request has completed.
     * @param progressDialog      Dialog state when loading from server
     * @param request             Describes the request used to invoke the servelet.
     * @param promptOnExpiry      If true, an expired session is reported to
                                  resultCallback. The default behavior is to invoke
                                  AppUtils.handleSessionTimeOut().
    **/
	public RequestTask(Context context, TaskCallback resultCallback,
						 Dialog progressDialog, HTTPRequestWrapper request) {
        super();
        this.context = context;
        this.resultCallback = resultCallback;
        this.request = request;
        this.progressDialog = progressDialog;
        // The same as the constructor below with promptOnExpiry false and no MessageListener.
        promptOnExpiry = false;
	}

    public RequestTask(Context context, TaskCallback resultCallback, Dialog progressDialog,
            HTTPRequestWrapper request, boolean promptOnExpiry) {
        super();
        this.context = context;
        this.resultCallback = resultCallback;
        this.request = request;
        this.progressDialog = progressDialog;
        this.promptOnExpiry = promptOnExpiry;
    }

	public RequestTask(Context context, TaskCallback resultCallback, Dialog progressDialog,
                       HTTPRequestWrapper request, MessageListener callback) {
		super();
		this.context = context;
		this.resultCallback = resultCallback;
		this.request = request;
		this.progressDialog = progressDialog;
		promptOnExpiry = false;
		this.callback = callback;
	}
	
    @Override
    public void onPreExecute() {
        try {
            networkAvailable = AppUtils.isNetworkAvailable(context);
            // show progress dialog only when the network is available
            if (networkAvailable && progressDialog != null)
                progressDialog.show();
        } catch (Exception e) {
            AppLogger.logException (e, TAG, "Exception ocured onPreExecute");
            Log.e(TAG, "Exception ocured onPreExecute", e);
        }
    }

    @Override
    public Object doInBackground(Class<?>... params) {
        // The returned false is never delivered, because onPostExecute takes the no-network branch
        // first.
        if(networkAvailable == false){
            return false;
        }
        // Created before the try block, so onPostExecute can read its pinning state even when
        // execute throws.
        executor = new RequestExecutor();
        try {
            // params[0] is the class given to execute(); calling with no argument throws, is
            // caught below and ends as a plain error.
            return executor.execute(params[0], request);
        } catch (IllegalStateException e) {
            // Reported in onPostExecute by sending the user to the login screen rather than to
            // resultCallback.
            loginRequired = true;
            succeeded = false;
            Log.e(TAG, "IllegalStateException occur in doInBackground method.", e);
            AppLogger.logException (e, TAG, "IllegalStateException occur in doInBackground method.");  
        } catch (SessionTimeoutException e) {
            sessionExpired = true;
            succeeded = false;
            AppLogger.logException (e, TAG, "SessionTimeoutException occur in doInBackground method.");
            Log.e(TAG, "SessionTimeoutException occur in doInBackground method.", e);
        } catch (SocketTimeoutException e){
            AppLogger.logException (e, TAG, "SessionTimeoutException(Request Timeout) occur in doInBackground method.");
            Log.e(TAG, "SessionTimeoutException(Request Timeout) occur in doInBackground method.", e); 
            succeeded = false;
            if(callback != null){
            	callback.showMessage(e.getMessage());
            }
        	// The flag is only written here, as "yes"; this class never clears it.
        	PreferenceUtilities.putPrivateString(context, "is_request_timeout_occur", "yes");
        } catch (Exception e) {
            succeeded = false;
            AppLogger.logException (e, TAG, "Exception occur in doInBackground method.");
            Log.e(TAG, "Exception occur in doInBackground method.", e);
        }
		// Reached only after a caught exception, so the result is null and the flags say why.
		return null;
    }

    @Override
    public void onPostExecute(Object result) {
        // dismiss progress dialog here
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                // Dropping the reference keeps a later onPostExecute call from dismissing the same
                // dialog again.
                progressDialog = null;
            } catch (Exception e) {
                AppLogger.logException (e, TAG, "Exception ocured onPostExecute-Dialog Closing");
                Log.e(TAG, "Exception ocured onPostExecute-Dialog Closing", e);
            }
        }

        // Checked before every other flag, so a pinning failure hides any other outcome; the
        // connection error dialog is shown before onError2(null).
        if(executor != null && executor.isPinningFailed()){	
        	DialogUtils.showConnectionError(context);
        	resultCallback.onError2 (null);
            return;
        	
        }else{
            if(networkAvailable == false){
                resultCallback.onError2(context.getString(R.string.no_network_connected));
                
            } else if(sessionExpired){
                // With promptOnExpiry false, resultCallback is not called at all; the listener's
                // reset or AppUtils.handleSessionTimeOut handles the expiry.
                if (!promptOnExpiry) {
                	if (callback != null) {
                		callback.reset();
                	}else {
                		AppUtils.handleSessionTimeOut(context);
					}
                    
                } else if (succeeded) {
                    resultCallback.onResult(result);
                    
                } else {
                    // Reached when promptOnExpiry is true, since sessionExpired is only set
                    // together with succeeded = false.
                    resultCallback.onError2(null);
                }
            } else if (loginRequired){
                // Clears the task and opens the login screen with a toast; resultCallback gets no
                // call on this path.
                Intent intent = new Intent(context, LoginActivity.class);
                AppUtils.startActivityClearTask(context, intent);
                Toast.makeText(context, R.string.something_went_wrong_please_login_again, Toast.LENGTH_LONG).show();
                
            }else if (succeeded){
                // The result may be null if the executor returned null.
                resultCallback.onResult(result);
        	
            }else{
                // The generic error path; onError2 gets null, so the caller supplies its own
                // message.
                resultCallback.onError2(null);
            }
    	}
    }
};
