// Stand-in for com.ixnotec.speechanywhere.internal.InternalManager (a cloud speech service's SDK,
// not served): the web view registered for speech and the service's session cookie go to the
// cloud service, so nothing here keeps them.
package com.ixnotec.speechanywhere.internal;

import android.webkit.WebView;

public class InternalManager {
    private static InternalManager instance;

    public static InternalManager getInstance() {
        if (instance == null) {
            instance = new InternalManager();
        }
        return instance;
    }

    public void registerWebView(WebView webView, boolean debugMode) {
    }

    public void setSessionCookie(String sessionCookie) {
    }
}
