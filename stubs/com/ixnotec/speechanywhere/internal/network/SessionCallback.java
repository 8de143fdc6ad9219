// Stand-in for com.ixnotec.speechanywhere.internal.network.SessionCallback (a cloud speech
// service's SDK, not served): the request and event counters of a web page's speech session, and
// where WebRequestSender hands each completed request: to the page's callback of that request.
package com.ixnotec.speechanywhere.internal.network;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionCallback {
    public static class RequestState {
        private int requestId0;
        private int requestId1;
        private int eventId;

        public int getRequestId0() {
            return requestId0;
        }

        public void setRequestId0(int requestId0) {
            this.requestId0 = requestId0;
        }

        public void setRequestId1(int requestId1) {
            this.requestId1 = requestId1;
        }

        public int getEventId() {
            return eventId;
        }

        public void setEventId(int eventId) {
            this.eventId = eventId;
        }
    }

    public final RequestState requestState = new RequestState();
    private final WebView webView;

    public SessionCallback(WebView webView) {
        this.webView = webView;
    }

    public void onRequestCompleted(final String json) {
        try {
            final String callback = new JSONObject(json).getString("requestCallbackName");
            webView.post(() -> webView.evaluateJavascript(callback + "(" + json + ");", null));
        } catch (JSONException e) {
            // a reply without a callback has no one to go to
        }
    }
}
