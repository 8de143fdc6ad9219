/*
 * Shows one help screen chosen by the integer "comingFrom" intent extra. Codes 1–3 render built-in
 * HTML instructions, 6 opens the privacy policy page with JavaScript on, and 4 and 5 load video
 * pages in a video-capable web view whose chrome client can switch playback to fullscreen.
 * onCreate reads the code, builds a custom action bar with the back and refresh areas hidden and a
 * title from getTitleForType, then calls showContent, which picks the layout and sets up only one
 * of helpWebView or videoWebView. Loading dialogs close when a page finishes or fails,
 * contentLoaded lets onResume tell the first resume from later ones, and onDestroy tears down
 * whichever web view was used.
 */
package com.cynelix.emobile;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import app.core.AppLogger;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.ui.widgets.FullscreenVideoChromeClient;

import com.cynelix.emobile.view.VideoEnabledWebView;

public class HelpDetailActivity extends ParentActivity {

	public static final String LOG_TAG = HelpDetailActivity.class.getSimpleName();

	/**
	 * Used for every code except 4 and 5 and stays null on the video screens; onDestroy relies on
	 * that to pick which view to clean up.
	 */
	public WebView helpWebView = null;
	/**
	 * Set only for codes 4 and 5 by setUpVideoWebView, together with videoChromeClient.
	 */
	public VideoEnabledWebView videoWebView = null;
	public FullscreenVideoChromeClient videoChromeClient = null;
	/**
	 * Screen code from the intent. It is 0 when the extra is absent, which gives the Help title
	 * and an empty default web view because no switch case in showContent matches 0.
	 */
	public int comingFrom;
	/**
	 * True from the end of showContent until the end of the next onResume, so the resume that
	 * directly follows onCreate skips the fullscreen reset.
	 */
	public boolean contentLoaded;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any failure while building the screen is logged, reported with a retry toast and ends
		// the activity. This includes a missing view in the custom action bar layout and any
		// exception thrown by showContent.
		try {
			LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// set comingFrom to zero until it set from intent extras.
			comingFrom = 0;

			Bundle data = getIntent().getExtras();
			if (data != null && data.containsKey("comingFrom")) {
				comingFrom = data.getInt("comingFrom");
			}
			View customActionbarView = inflator.inflate(R.layout.custom_actionbar_for_detail, null);

			// hide back button layout.
			View llarrowBackButton = customActionbarView.findViewById(R.id.leftLayout);
			llarrowBackButton.setVisibility(View.GONE);

			// Set Title for current current screen
		    TextView titleTextView = (TextView) customActionbarView.findViewById(R.id.sherlockTitleDetail);
 		    titleTextView.setText(getTitleForType(comingFrom));

			// hide refresh button layout.
			View llrefreshButton = customActionbarView.findViewById(R.id.rightIconText);
			llrefreshButton.setVisibility(View.GONE);

			AppUtils.setCustomDetailActionBar(customActionbarView, HelpDetailActivity.this);
			// Runs after the custom action bar is in place; showContent then replaces the content
			// view with the layout for this code.
			showContent(comingFrom);
		} catch (Exception eObj) {
			AppLogger.logError(eObj, LOG_TAG, "Error occur in onCreate method.");
			Toast.makeText(HelpDetailActivity.this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
			finish();
		}
	};

	// 6: privacy policy, 4 and 5: videos, anything else: help text.
	public final String getTitleForType(int type) {
		// For example, code 2 (create account) fails both checks and gets the generic help title,
		// as do unknown codes such as 0.
		if (6 == type) {
			return getString(R.string.privacy_policy);
		} else if (4 == type ||
				5 == type) {
			return getString(R.string.eclinicalmobile_support_videos);
		}
		return getString(R.string.help);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public final void showContent(int type) {
		String heading = null;

		// Codes 4 and 5 use the video layout and never touch helpWebView. Every other code,
		// unknown ones included, gets the default layout and helpWebView, so each switch case
		// below only uses the view set up for its code.
		if (4 == type ||
				5 == type) {
			// Load different layout
			setContentView(R.layout.help_detail_customwebview);
			setUpVideoWebView();
		} else {
			// Load the default layout
			setContentView(R.layout.activity_help_detail);

			helpWebView = (WebView) findViewById(R.id.wvHelp);
			helpWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			WebSettings webSettings = helpWebView.getSettings();
			webSettings.setBuiltInZoomControls(true);
			// JavaScript is turned on after the shared settings are applied, and only for code 6;
			// codes 1–3 show static HTML only.
			AppUtils.secureWebSettings(webSettings);

			if (6 == type) {
				// enable JavaScript only for Privacy policy screen
				webSettings.setJavaScriptEnabled(true);
				// Only the privacy page gets the loading dialog and error toast, because it is the
				// only network load on this layout.
				setUpWebView();
			}
		}

		// Codes without a case, such as 0 or 7, leave the view blank but still set contentLoaded.
		switch (type) {
		case 1: // Practice ID
			heading = "<p>From the Medora Health EMR, go to File, then Settings, then My Settings. On the My Settings window, click the Medora Go tab. Your Practice ID is the same as your Medora Go Account code.</p><p>Note: If the Medora Go tab is not visible in this screen, please refer to your Medora Health administrator to activate this product.&nbsp;</p>";
			// The HTML is passed inline as UTF-8 text, so nothing is fetched from the network for
			// codes 1–3.
			helpWebView.loadDataWithBaseURL("", heading, "text/html", "UTF-8", "");
			break;

		case 2: // Create account
			heading = "<p>From the Medora Health EMR, go to File, then Settings, then My Settings. On the My Settings window, click the Medora Go tab. Follow the instructions below to complete the setup.</p><p>Note: If the Medora Go tab is not visible in this screen, please refer to your Medora Health administrator to activate this product.</p><ul><li>Click the Password Settings link.</li><li>Enter your new username for Medora Go.</li><li>Enter a password for Medora Go in the New Password field.</li><li>Re-enter your new password in the Confirm Password field.</li><li>In the E-Mail Address field, enter the e-mail address where you want notifications to be sent.</li> <li>Enter a security question and answer.</li><li>Click the Save button.</li><li>Your Medora Go account is now configured.</li></ul><p>Wait for 10-15 minutes for the information to sync and then you can log in to the Medora Go app.&nbsp;</p>";
			helpWebView.loadDataWithBaseURL("", heading, "text/html", "UTF-8", "");
			break;

		case 3: // Password reset
			heading = "<p>From the Medora Health EMR, go to File, then Settings, then My Settings. On the My Settings window, click the Medora Go tab. Follow the instructions below to complete the setup.</p><p>Note: If the Medora Go tab is not visible in this screen, please refer to your Medora Health administrator to activate this product.</p><ul><li>Click the Password settings link.</li><li>Click the Forgot Medora Go Password? link. The Manage Medora Go Account options display.</li><li>Enter the current password for the Medora Health EMR application in the MH EMR Password field.</li><li>Enter your new password for Medora Go in the New Password field.</li><li>Re-enter your new password in the Confirm Password field.</li><li>In the E-Mail address field, enter the e-mail address where you want notifications to be sent.</li><li>Click the Update button. Your Medora Go password has now been changed.</li></ul><p>&nbsp;</p><p>Wait for 10-15 minutes for the information to sync and then you can log in to the Medora Go app.&nbsp;</p>";
			helpWebView.loadDataWithBaseURL("", heading, "text/html", "UTF-8", "");
			break;

		case 6: // Privacy policy
			helpWebView.loadUrl("https://www.medora-health.example/privacy-policy/");
			break;

		case 4: // How-to video
			videoWebView.loadUrl("https://vimeo.com/medorahealth/review/123456789/abcdef0123");
			break;
			
		case 5: // Support videos
			videoWebView.loadUrl("https://vimeopro.com/medorahealth/medorago");
			break;
		}
		contentLoaded = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only one of the two views is non-null on a given screen, so the else-if covers both
		// cases. clearCache(true) also removes the disk cache, and clearing the client drops the
		// web view's reference to the client, which holds this activity.
		if (helpWebView != null) {
			helpWebView.stopLoading();
			helpWebView.clearCache(true);
			helpWebView.destroyDrawingCache();
			helpWebView.setWebViewClient(null);
			helpWebView = null;
		} else if (videoWebView != null) {
			videoWebView.stopLoading();
			videoWebView.clearCache(true);
			videoWebView.destroyDrawingCache();
			videoWebView.setWebViewClient(null);
			videoWebView = null;
			videoChromeClient = null;
		}
	}

	public final void setUpVideoWebView() {
		// Must run after setContentView with the video layout, because every findViewById here
		// targets that layout. On any failure it logs and finishes the activity.
		try {
			videoWebView = (VideoEnabledWebView)findViewById(R.id.webView);
			View nonVideoLayout = findViewById(R.id.nonVideoLayout);
			ViewGroup videoLayout = (ViewGroup)findViewById(R.id.videoLayout);
			View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);

			// Chrome client that can switch video playback to fullscreen.
			videoChromeClient = new FullscreenVideoChromeClient(nonVideoLayout, videoLayout, loadingView, videoWebView) {
				// Overridden with an empty body so load progress is not displayed; the loading
				// dialog stands in for it.
				@Override
				public void onProgressChanged(WebView view, int progress) {
					// Progress is not shown.
				}
			};
			videoChromeClient.setFullscreenListener(new FullscreenVideoChromeClient.FullscreenListener() {
				@Override
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				public void onFullscreenToggled(boolean fullscreen) {
					// Entering fullscreen hides the action bar, sets FLAG_FULLSCREEN and
					// FLAG_KEEP_SCREEN_ON so the screen stays awake during playback, and dims the
					// system bars. Leaving reverses each step, clearing the same flags by masking.
					if (fullscreen) {
						ActionBar actionBar = getSupportActionBar();
						if (actionBar != null) {
							actionBar.hide();
						}
						WindowManager.LayoutParams attrs = getWindow().getAttributes();
						attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
						attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
						getWindow().setAttributes(attrs);
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
					} else {
						ActionBar actionBar = getSupportActionBar();
						if (actionBar != null) {
							actionBar.show();
						}
						WindowManager.LayoutParams attrs = getWindow().getAttributes();
						attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
						attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
						getWindow().setAttributes(attrs);
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					}
				}
			});
			// The client below captures this dialog. The isShowing checks keep it from being
			// dismissed twice when both a finish and an error are reported.
			final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, null);
			loadingDialog.show();
			videoWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}

				@Override
				public void onReceivedError(WebView view, WebResourceRequest request,
						WebResourceError error) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
			});
			videoWebView.setWebChromeClient(videoChromeClient);
		} catch (Exception eObj) {
			AppLogger.log(LOG_TAG, "Error occur in setWebView method.");
			finish();
		}
	}

	public final void setUpWebView() {
		// Shows the dialog at once, before showContent starts loading the privacy page. The client
		// closes it when the page finishes or an error is reported, and each error is also shown
		// as a long toast with the WebView's description.
		final Dialog loadingDialog = DialogUtils.createLoadingDialog(this, null);
		loadingDialog.show();
		helpWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
				Toast.makeText(HelpDetailActivity.this, error.getDescription().toString(), Toast.LENGTH_LONG).show();
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home button acts like the back key, which through
		// ParentActivity.onBackPressed also resets the inactivity timer.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume after onCreate sees contentLoaded true and skips this block. On later
		// resumes, a video screen asks the chrome client to leave any custom fullscreen view,
		// building the client first if it is missing.
		if (contentLoaded == false) {
			if (4 == comingFrom ||
					5 == comingFrom) {

				if (videoChromeClient == null) {
					setUpVideoWebView();
				}
				videoChromeClient.onHideCustomView();
			}
		}
		// Cleared on every resume, so only the resume right after showContent is skipped.
		contentLoaded = false;
	}
}
