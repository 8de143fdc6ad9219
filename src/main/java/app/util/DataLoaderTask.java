/*
 * Runs two server list requests off the UI thread behind the non-cancelable loading dialog from
 * DialogUtils, and stores both results in AppState. onPreExecute shows the dialog. doInBackground
 * calls fetchAssignedToList and then fetchProviderList. onPostExecute dismisses the dialog and
 * notifies the TaskCallback, and after a caught session timeout it passes the context to
 * AppUtils.handleSessionTimeOut. The sessionExpired flag is the only state carried from the worker
 * thread to the UI thread.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.core.AppLogger;
import app.core.AppState;

import com.cynelix.emobile.pojo.labs.AssignedToResponse;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.SessionTimeoutException;

import java.io.IOException;
import java.lang.ref.WeakReference;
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
 * Fetches the telephone assigned-to list and the schedule provider list while a loading dialog is shown.
 */
public class DataLoaderTask extends AsyncTask<Void, Void, java.lang.Boolean> {

	public static final String logTag=DataLoaderTask.class.getSimpleName();
	/**
	 * Set on the worker thread in doInBackground and read on the UI thread in onPostExecute to
	 * decide whether session-timeout handling runs.
	 */
	public boolean sessionExpired=false;
	public Dialog loadingDialog;

	public TaskCallback listener;
	/**
	 * Held weakly so a closed activity can be collected while the requests run. get() may then
	 * return null, and that null is passed on to RequestExecutor and
	 * AppUtils.handleSessionTimeOut.
	 */
	public WeakReference<Context> contextRef;

	public DataLoaderTask(Context activity,TaskCallback listener) {
		// Built eagerly so onPreExecute only has to show it.
		loadingDialog = DialogUtils.createLoadingDialog(activity, null);
		this.listener=listener;
		this.contextRef=new WeakReference<>(activity);
	}

	@Override
	public java.lang.Boolean doInBackground(Void... params) {
		try {
			// The && short-circuits, so the provider list is requested only after the assigned-to
			// fetch reports success. A false from the first call skips the second and makes the
			// task return false.
			if(fetchAssignedToList() && fetchProviderList()){
				return true;
			}
		} catch (SessionTimeoutException e) {
			// Only this exception type sets the flag. Any other exception leaves it false, so
			// onPostExecute shows no session-timeout handling for ordinary failures.
			sessionExpired=true;
			AppLogger.log(logTag,e.getMessage() + "In DataLoaderTask doInBackground.");
			Log.i(logTag, e.getMessage(), e);
		} catch (Exception e) {
			sessionExpired=false;
			Log.e(logTag,"Fail to fetch list from server", e);
			AppLogger.log(logTag,"Exception occured while fetch list from server.");
		}
		return false;
	}

	public final boolean fetchProviderList() throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, ParseException, ParserConfigurationException, XMLStreamException, ConvertException, PersistenceException, NodeException, SAXException, XmlPullParserException {
		// Same request shape as fetchAssignedToList, differing only in the action header. Both
		// replies are parsed into AssignedToResponse.
		final HTTPRequestWrapper listRequest = new HTTPRequestWrapper(ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
		listRequest.setHeader("uid", ServerConfig.getUserName());
		listRequest.setHeader("access_token", ServerConfig.getDeviceToken());
		listRequest.setHeader("action", "getScheduleProviders");
		AssignedToResponse response=RequestExecutor.getInstance().getResponse(AssignedToResponse.class, listRequest,contextRef.get());
		// Compared case-insensitively, with the literal first, so a null status counts as failure
		// instead of throwing.
		if("success".equalsIgnoreCase(response.getStatus())){
			AppState.getInstance().setScheduleProviders(response.getResponse());
			AppLogger.log(logTag, "fetchProviderList call completed.");
			return true;
		} else {
			AppLogger.log(logTag,"Fail to fetch provider list from server");
			Log.e(logTag,"Fail to fetch provider list from server");
			return false;
		}
	}


	@Override
	public void onPreExecute() {
		// Runs on the UI thread before doInBackground, so the spinner is visible for the whole
		// fetch.
		loadingDialog.show();
		super.onPreExecute();
	}

	public final boolean fetchAssignedToList() throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, ParseException, ParserConfigurationException, XMLStreamException, ConvertException, PersistenceException, NodeException, SAXException, XmlPullParserException {
		final HTTPRequestWrapper listRequest = new HTTPRequestWrapper(ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
		listRequest.setHeader("uid", ServerConfig.getUserName());
		listRequest.setHeader("access_token", ServerConfig.getDeviceToken());
		listRequest.setHeader("action", "getTelAssignedToList");
		AssignedToResponse response=RequestExecutor.getInstance().getResponse(AssignedToResponse.class, listRequest,contextRef.get());
		if("success".equalsIgnoreCase(response.getStatus())){
			AppState.getInstance().setAssignedToList(response.getResponse());
			AppLogger.log(logTag, "fetchAssignToList call completed.");
			return true;
		} else {
			AppLogger.log(logTag,"Fail to fetch Assign to list from server");
			Log.e(logTag,"Fail to fetch Assign to list from server");
			return false;
		}
	}

	@Override
	public void onPostExecute(java.lang.Boolean result) {
        try {
        	// The listener and timeout handling run only while the dialog field is still set. Both
        	// fields are then cleared, so a repeated call only reaches super.
        	if(loadingDialog!=null){
                loadingDialog.dismiss();
                // The listener receives the task instance itself, not the Boolean result.
                if(listener!=null) listener.onResult(this);
                if (sessionExpired)
                    AppUtils.handleSessionTimeOut(contextRef.get());
            }
            loadingDialog=null;
            listener=null;
        }
        catch (Exception e){
            Log.e(logTag,"Exception in onPostExecute.", e);
            AppLogger.log(logTag,"Exception in onPostExecute.");
        }
		super.onPostExecute(result);
	}
}
