/*
 * Shows the drug interaction details for an e-prescription as HTML in a WebView. onCreate reads a
 * serialized parameter map from the launching intent, calls setupWebView and then sends the
 * request, with this activity as the callback. onResult decodes the Base64 response, rewrites its
 * "../.." references against the session key's parent path and loads the page. onError2 and any
 * failure in onResult show a toast instead. setupWebView must run before the request, because
 * every later path uses the WebView and the loading dialog it creates.
 */
package com.cynelix.emobile.module.patienthub.eprescription;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ServerConfig;
import app.util.RequestTask;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestBuilder;
import app.util.TaskCallback;
import app.core.AppLogger;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;

import java.util.HashMap;

public class PatientHubEprescriptionDrugInteractionActivity extends ParentActivity implements TaskCallback {

	private WebView webView;

	private Dialog progressDialog;

	/**
	 * Creates the loading dialog and shows it at once. It stays up until the page finishes, a load
	 * error arrives, or onError2 or onResult's failure handler closes it.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView(){
		webView = (WebView) findViewById(R.id.webView);
		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		AppUtils.secureWebSettings(settings);
		progressDialog = DialogUtils.createLoadingDialog(this, null);
		progressDialog.show();
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request,
									  WebResourceError error) {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				//Display dialog to user about detailed error details.
				DialogUtils.createMessageDialog(error.getDescription().toString(),
						PatientHubEprescriptionDrugInteractionActivity.this).show();
			}

		});
	}

	/**
	 * If the string has no '/', lastIndexOf returns -1 and substring throws
	 * StringIndexOutOfBoundsException, which the RuntimeException handler in onResult catches.
	 */
	private String getParentUrl(String urlStr) {
		// The session URL is plain text: Android's Base64 skips the characters it does not know,
		// so decoding it gave bytes of nonsense rather than the URL back.
		// Keeps everything before the last '/', so "a/b/c" becomes "a/b".
		return urlStr.substring(0,urlStr.lastIndexOf('/'));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.patient_hub_eprescription_drug_interaction_activity);

		try{
			final LayoutInflater inflater = getLayoutInflater();
			final View customActionBar = inflater.
					inflate(R.layout.custom_actionbar_for_detail, null);
			customActionBar.findViewById(R.id.dividerLine).setVisibility(View.GONE);
			((TextView)customActionBar.findViewById(R.id.sherlockTitleDetail)).
					setText(R.string.drug_interaction);
			((LinearLayout)customActionBar.findViewById(R.id.leftLayout)).
					setVisibility(View.VISIBLE);
			((TextView)customActionBar.findViewById(R.id.leftDetailText)).
					setVisibility(View.GONE);
			AppUtils.setCustomDetailActionBar(customActionBar, this);

			// Without extras no request can be built, so the screen closes with a retry toast.
			final Bundle extras = getIntent().getExtras();
			if(extras == null){
				Toast.makeText(this,
						R.string.try_again_message, Toast.LENGTH_SHORT).show();
				((EmobileApplication)getApplication()).resetShowPinDialog();
				finish();
			}else{
				final HashMap<String, String> requestParams;
				// A missing key leaves requestParams null. Only when AppUtils.isMapEmpty reports
				// the map as non-empty is the WebView set up and the request sent; otherwise the
				// activity stays open with nothing loaded.
				if(extras.containsKey("get_interaction_details_req_params")){
					requestParams =
							(HashMap<String, String>) extras.getSerializable("get_interaction_details_req_params");
				}else{
					requestParams = null;
				}
				if(!AppUtils.isMapEmpty(requestParams)){
					setupWebView();
					loadInteractionDetails(requestParams);
				}
			}
		}catch (Exception e) {
			// Any failure during setup, such as a value of the wrong type under the extras key, is
			// logged, shown as a toast and closes the activity.
			AppLogger.logException(e, PatientHubEprescriptionDrugInteractionActivity.
					class.getSimpleName(),"Error occur in onCreate method.");
			Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
			finish();
			((EmobileApplication)getApplication()).resetShowPinDialog();
		}
	}

	@Override
	public void onDestroy() {
		// The dialog is dismissed before its activity goes away so its window is not leaked. The
		// WebView is destroyed to release its resources before both fields are cleared.
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		if(webView != null){
			webView.destroy();
		}
		webView = null;
		progressDialog = null;
		super.onDestroy();
	}

	private void loadInteractionDetails(
			final HashMap<String, String> requestParams){
		// This is a POST whose response is kept as a string. This activity is passed as the
		// TaskCallback, so the outcome arrives in onResult or onError2.
		HTTPRequestWrapper httpRequestWrapper =
				RequestBuilder.buildInteractionDetailsRequest(requestParams,
								HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.STRING);
		new RequestTask(this, this,
				null, httpRequestWrapper).execute(String.class);

	}

	@Override
	public void onError2(String message) {
		AppLogger.logError(PatientHubEprescriptionDrugInteractionActivity.
				class.getSimpleName(), "onFailure :: Error occur while"
				+ " load Drug Interaction.");
		Toast.makeText(this, R.string.failed_to_load_drug_interaction,
				Toast.LENGTH_SHORT).show();
		// Only the toast and the dialog are handled here, and the WebView is left as it was.
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	@Override
	public void onResult(Object result) {
		try{
			// The base URL passed below is null, so relative paths in the page would not reach the
			// server. For example, a session key of "p/q/r" gives "p/q", and "../../style.css" in
			// the page becomes "p/q/style.css".
			String responseStr = AppUtils.decodeBase64((String) result);
			final String sessionURL = ServerConfig.getSessionKey();
			responseStr = responseStr.replace("../..", getParentUrl(sessionURL));
			webView.loadDataWithBaseURL(null,
					responseStr, "text/html; charset=utf-8", "UTF-8", null);
		}catch (RuntimeException e) {
			// This covers a result that is not a String, a failed decode and a session key with no
			// '/'. The dialog is closed here because no page load started, so onPageFinished will
			// not fire.
			AppLogger.logException(e,  PatientHubEprescriptionDrugInteractionActivity.
					class.getSimpleName(),
					"Error occur in onSuccess method.");
			Toast.makeText(this, R.string.failed_to_load_drug_interaction,
					Toast.LENGTH_SHORT).show();
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}
	}
}
