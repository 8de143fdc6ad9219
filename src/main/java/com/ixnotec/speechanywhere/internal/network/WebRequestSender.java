/*
 * Sends HTTP GET and POST requests through a Volley queue. The caller describes each request as a
 * JSON object. Every HTTP reply that arrives goes back to the SessionCallback as a JSON string
 * shaped like a finished XMLHttpRequest. dispatchRequest first raises the request and event id
 * high-water marks in the callback's request state, then picks the sender by requestMethod.
 * Successful replies reach deliverResponse from parseNetworkResponse, and error-status replies
 * reach it through RequestErrorListener. The session cookie is shared state: it is captured from
 * the open-session reply and sent as a cookie header on later requests.
 */
package com.ixnotec.speechanywhere.internal.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixnotec.speechanywhere.internal.InternalManager;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebRequestSender {
    public RequestQueue requestQueue;
    public Context context;
    /**
     * Empty means no cookie header is added. It is replaced only by a non-empty setSessionCookie
     * value or by a set-cookie header on the open-session reply.
     */
    public String sessionCookie;
    public SessionCallback callback;

    public WebRequestSender(Context context, SessionCallback callback) {
        sessionCookie = "";
        this.context = context;
        VolleyLog.DEBUG = false;
        // Must run after context is assigned, because the lazy getter builds the queue from it.
        // The field is still null here, so a new queue is created.
        this.requestQueue = WebRequestSender.this.getRequestQueue();
        this.callback = callback;
    }

    /**
     * Empty values are ignored so a known cookie is not cleared, and a null argument throws
     * NullPointerException.
     */
    public void setSessionCookie(String sessionCookie) {
        if (!sessionCookie.isEmpty()) {
            this.sessionCookie = sessionCookie;
        }
    }



    /**
     * Reads url, isXml and body from requestParams itself. A missing key throws JSONException
     * before anything is queued.
     */
    private void sendPostRequest(final JSONObject requestParams, String url, boolean isXml) throws JSONException {
        // The url, content type and body are taken from the request parameters
        String bRequestUrl = requestParams.getString("url");
        final boolean isXmlBody = requestParams.getBoolean("isXml");
        final String finalBody = requestParams.getString("body");

        // The success listener does nothing because results are delivered from
        // parseNetworkResponse, which also sees the status code and headers.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, bRequestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new RequestErrorListener(requestParams)) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();

                headers.put("Content-Type", isXmlBody ? "text/xml" : "text/json; charset=utf-8");

                if (!finalBody.isEmpty()) {
                    // Counts the UTF-8 bytes, not characters, so a body of "é" gives a length of
                    // 2.
                    headers.put("Content-Length", String.valueOf((long) getBody().length));
                }
                // The cookie is read when Volley builds the headers, so a cookie set after queuing
                // is still sent.
                if (!sessionCookie.isEmpty()) {
                    headers.put("cookie", sessionCookie);
                }

                return headers;
            }

            public byte[] getBody() {
                return finalBody == null ? null : finalBody.getBytes(StandardCharsets.UTF_8);
            }

            public Priority getPriority() {
                return Priority.HIGH;
            }

            @Override
            public Response<String> parseNetworkResponse(final NetworkResponse response) {
                // Runs on Volley's worker thread, so SessionCallback.onRequestCompleted is called
                // off the main thread for successful replies.
                WebRequestSender.this.deliverResponse(requestParams, response);
                return super.parseNetworkResponse(response);
            }
        };

        int socketTimeout = 5000;// 5 seconds
        // Uses an initial timeout of 5000 ms, up to 5 retries and a backoff multiplier of 1.0.
        // Volley adds timeout × multiplier after each retry, giving 5 s, 10 s, 20 s and so on.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 5, 1.0f);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Unlike the POST path, this uses the url and isXml arguments and sends no body.
     */
    private void sendGetRequest(final JSONObject requestParams, String url, final boolean isXml) {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new RequestErrorListener(requestParams)) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();


                headers.put("Content-Type", isXml ? "text/xml" : "text/json; charset=utf-8");

                if (!sessionCookie.isEmpty()) {
                    headers.put("cookie",sessionCookie);
                }

                return headers;
            }

            public Priority getPriority() {
                return Priority.HIGH;
            }

            @Override
            public Response<String> parseNetworkResponse(final NetworkResponse response) {
                WebRequestSender.this.deliverResponse(requestParams, response);
                return super.parseNetworkResponse(response);
            }
        };

        int socketTimeout = 5000;// 5 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 5, 1.0f);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    /**
     * Combines the request description with the raw reply. It returns without a callback if the
     * reply has no data or a needed key (async, isXml, log, body, url, requestMethod, callId,
     * requestCallbackName) is missing.
     */
    private void deliverResponse(JSONObject requestParams, NetworkResponse response) {
        try {
            if (response.data != null) {
                // Decodes with the charset named in Content-Type, and Volley falls back to
                // ISO-8859-1 when none is given.
                String utf8String = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                boolean isAsync = requestParams.getBoolean("async");
                boolean isXml = requestParams.getBoolean("isXml");
                boolean islog = requestParams.getBoolean("log");

                Map<String, String> headers = response.headers;
                // The cookie is taken only from the open-session reply, so set-cookie headers on
                // other replies never replace it. It is also pushed to InternalManager.
                if (headers != null && headers.containsKey("set-cookie")) {
                    //If headers contains set cookie at open session response, assign that value sessionCookie
                    if (requestParams.getString("requestCallbackName").equalsIgnoreCase("NUSAICtrl_onOpenSessionCompleted")) {
                        sessionCookie = headers.get("set-cookie");
                        InternalManager.getInstance().setSessionCookie(sessionCookie);
                    }
                }

                // The literal text null, in any case, becomes an empty body.
                String body = requestParams.getString("body").equalsIgnoreCase("null") ? "" : requestParams.getString("body");

                String sessionId = null;
                if (requestParams.has("sessionId")) {
                    if (!requestParams.isNull("sessionId")) {
                        sessionId = requestParams.getString("sessionId");
                    }
                }

                // -1 marks a request without an id.
                int requestId = -1;
                if (requestParams.has("requestId")) {
                    if (requestParams.get("requestId") != null) {
                        requestId = requestParams.getInt("requestId");
                    }
                }

                //OK for HTTP 200, otherwise the error id from the server's response
                String status = response.statusCode == 200 ? "OK" : extractErrorId(utf8String);

                // Keys mirror an XMLHttpRequest's properties, with readyState 4 as its done state,
                // and the decoded text fills both responseXML and responseText. Status 200 gives
                // statusText OK; any other code, including other 2xx codes, takes it from
                // extractErrorId.
                JSONObject successObject = new JSONObject();
                successObject.put("method", "requestCompleted");
                if (sessionId != null) {
                    successObject.put("sessionId", sessionId);
                }
                successObject.put("requestId", requestId);
                successObject.put("isXml", isXml);
                successObject.put("async", isAsync);
                successObject.put("log", islog);
                successObject.put("url", requestParams.getString("url"));
                successObject.put("requestMethod", requestParams.getString("requestMethod"));
                successObject.put("readyState", 4);
                successObject.put("status", response.statusCode);
                successObject.put("statusText", status);
                successObject.put("callId", requestParams.getInt("callId"));
                successObject.put("requestCallbackName", requestParams.getString("requestCallbackName"));
                successObject.put("body", body);
                successObject.put("responseXML", utf8String);
                successObject.put("responseText", utf8String);

                String callbackStr = successObject.toString();

                callback.onRequestCompleted(callbackStr);
            }

        } catch (UnsupportedEncodingException e) {
            // responses that cannot be decoded are ignored
        } catch (JSONException e) {
            // responses with incomplete request parameters are ignored
        }
    }


    /**
     * Forwards error replies that still carry an HTTP response, such as non-2xx statuses, to
     * deliverResponse so the callback sees them like successes. Timeouts or lost connections have
     * no networkResponse and produce no callback.
     */
    public class RequestErrorListener implements Response.ErrorListener {
        public JSONObject requestParams;

        public RequestErrorListener(JSONObject requestParams) {
            this.requestParams = requestParams;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (error.networkResponse != null) {
                deliverResponse(requestParams, error.networkResponse);
            }
        }
    }

    /**
     * Created once from context, and later calls return the same queue.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    /**
     * Returns the text between the first <Id> and </Id> found after ClientErrorDetail, so
     * "<ClientErrorDetail><Id>42</Id>" gives 42. If any of the three markers is missing, it
     * returns ERROR_COMMUNICATION.
     */
    public String extractErrorId(String serverResponse) {
        Integer indexStart = serverResponse.indexOf("ClientErrorDetail");
        if (indexStart < 0) {
            return "ERROR_COMMUNICATION";
        }
        String openTag = "<Id>";
        indexStart = serverResponse.indexOf(openTag, indexStart);
        if (indexStart < 0) {
            return "ERROR_COMMUNICATION";
        }
        indexStart += openTag.length();
        String closeTag = "</Id>";
        Integer indexEnd = serverResponse.indexOf(closeTag, indexStart);
        if (indexEnd < 0) {
            return "ERROR_COMMUNICATION";
        }
        return serverResponse.substring(indexStart, indexEnd);
    }

    public static String getCookie(WebRequestSender webRequestSender) {
        return webRequestSender.sessionCookie;
    }

    /**
     * Stored ids only move upward before sending. With requestId0 at 7, a requestId of 9 sets both
     * request ids to 9, while 5 or 0 leaves them. A requestMethod other than post or get, compared
     * ignoring case, sends nothing.
     */
    public void dispatchRequest(JSONObject objectData) throws JSONException {
        String requestMethod = objectData.getString("requestMethod");
        String requestUrl = objectData.getString("url");
        boolean isXml = objectData.getBoolean("isXml");

        if (objectData.has("requestId")) {
            if (objectData.get("requestId") != null) {
                int pRequestId = objectData.getInt("requestId");
                if (pRequestId > 0 && pRequestId > callback.requestState.getRequestId0()) {
                    callback.requestState.setRequestId0(pRequestId);
                    callback.requestState.setRequestId1(pRequestId);
                }
            }
        }
        if (objectData.has("lastEventId")) {
            if (objectData.get("lastEventId") != null) {
                if (objectData.getInt("lastEventId") > callback.requestState.getEventId()) {
                    callback.requestState.setEventId(objectData.getInt("lastEventId"));
                }
            }
        }

        if (requestMethod.equalsIgnoreCase("post")) {
            sendPostRequest(objectData, requestUrl, isXml);
        } else if (requestMethod.equalsIgnoreCase("get")) {
            sendGetRequest(objectData, requestUrl, isXml);
        }
    }
}
