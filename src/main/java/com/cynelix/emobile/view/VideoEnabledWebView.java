package com.cynelix.emobile.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView for the help videos: the embedded players need JavaScript, which it turns on. Going
 * fullscreen is the chrome client's part (FullscreenVideoChromeClient).
 */
public class VideoEnabledWebView extends WebView {

	public VideoEnabledWebView(Context context) {
		super(context);
		enableVideo();
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		enableVideo();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void enableVideo() {
		getSettings().setJavaScriptEnabled(true);
	}
}
