// Stand-in for com.ixnotec.speechanywhere.internal.InternalManager (a cloud speech service's SDK,
// not served): keeps the web view registered for speech and the service's session cookie.
package com.ixnotec.speechanywhere.internal;

import android.webkit.WebView;

public class InternalManager {
    private static InternalManager instance;

    private WebView webView;
    private boolean debugMode;
    private String sessionCookie = "";

    public static InternalManager getInstance() {
        if (instance == null) {
            instance = new InternalManager();
        }
        return instance;
    }

    public void registerWebView(WebView webView, boolean debugMode) {
        this.webView = webView;
        this.debugMode = debugMode;
    }

    public void setSessionCookie(String sessionCookie) {
        this.sessionCookie = sessionCookie;
    }
}
