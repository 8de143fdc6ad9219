package com.ixnotec.speechanywhere.partner;

import android.webkit.WebView;

public abstract class SessionWebView {
    /**
     * Shared session Web View instance
     */
    public static SessionWebView SessionWebViewInstance = null;

    //Returns the shared instance, creating it on first use
    public static SessionWebView getSharedSession() {
        if (SessionWebViewInstance == null) {
            SessionWebViewInstance = new SessionWebViewImpl();
        }
        return SessionWebViewInstance;
    }


    /**
     * Register a web view for speech recognition.
     */

    public abstract void registerForSpeechRecognition(WebView webView, boolean debugMode);


}
