/*
 * Implements the shared session by passing each web view and its debug flag straight to the
 * InternalManager singleton.
 */
package com.ixnotec.speechanywhere.partner;

import android.webkit.WebView;

import com.ixnotec.speechanywhere.internal.InternalManager;

public class SessionWebViewImpl extends SessionWebView {


    @Override
    public void registerForSpeechRecognition(WebView webView, boolean debugMode) {
        InternalManager.getInstance().registerWebView(webView, debugMode);
    }
}
