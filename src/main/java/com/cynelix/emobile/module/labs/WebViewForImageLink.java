/*
 * Shows a lab image link from a PACSImage extra in a WebView with zoom controls and JavaScript,
 * and sets the image's name as the title of the custom action bar. If the extra is absent, nothing
 * is loaded. A failure during setup shows a retry toast but leaves the screen open.
 */
package com.cynelix.emobile.module.labs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppLogger;
import app.util.AppUtils;

import com.cynelix.emobile.ParentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.labs.PACSImage;

/**
 * This is Activity display detail view for labs image.
 */
public class WebViewForImageLink extends ParentActivity {

	/** This variable hold tag name for logger. */
	public static final String logTag = WebViewForImageLink.class.getSimpleName();

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lab_webview_for_imagelink);
		try {
			final LayoutInflater inflator = getLayoutInflater();
			final View v = inflator.inflate(R.layout.custom_actionbar_for_detail, null);
			// Only the title stays visible in the action bar; the left layout and the right icon
			// are hidden.
			v.findViewById(R.id.leftLayout).setVisibility(View.GONE);
			final TextView tv = (TextView) v.findViewById(R.id.sherlockTitleDetail);
			v.findViewById(R.id.rightIconText).setVisibility(View.GONE);
			AppUtils.setCustomDetailActionBar(v, this);
			final WebView webView = (WebView) findViewById(R.id.imageWebView);
			final WebSettings settings = webView.getSettings();
			settings.setBuiltInZoomControls(true);
			settings.setJavaScriptEnabled(true);
			AppUtils.secureWebSettings(settings);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			// A plain WebViewClient keeps pages opened from links inside this WebView instead of
			// handing them to another app.
			webView.setWebViewClient(new WebViewClient());
			// The URL is loaded and the title set on every creation, a recreate included, since
			// neither the page nor the new action bar keeps them.
			final Bundle data = getIntent().getExtras();
			PACSImage imageObject = null;
			// Without extras or the pacs_image_link key, imageObject stays null and neither the
			// title nor the page is set.
			if (null != data && data.containsKey("pacs_image_link")) {
				imageObject = data.getParcelable("pacs_image_link");
			}
			if (null != imageObject) {
				tv.setText(imageObject.getPropName());
				webView.loadUrl(imageObject.getImageURL());
			}
		} catch (final Exception exception) {
			AppLogger.logException(exception, logTag, "Error occur in onCreate method.");
			Log.e(logTag, "Error occur in onCreate method.", exception);
			Toast.makeText(WebViewForImageLink.this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
		}

	}
}
