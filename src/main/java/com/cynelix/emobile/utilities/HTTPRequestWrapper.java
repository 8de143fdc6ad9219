package com.cynelix.emobile.utilities;

import app.util.AppUtils;

import com.cynelix.emobile.pojo.CustomNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Mutable description of one HTTP request: url, method, expected response kind, headers and
 * params, and the body that setBody gives it to send.
 */
public class HTTPRequestWrapper {

    public Map<String, String> headers = new HashMap<>();
    public Map<String, String> parameters = new HashMap<>();
    /**
     * Params added with addParam go here. The parameters map is separate, and addParam never
     * writes to it.
     */
    public ArrayList<CustomNameValuePair> pairs = new ArrayList<>();
    public RequestType requestType;
    public ResponseType responseType;
    public String url;
    /**
     * A JSON body (setBody) to send instead of the form fields; RequestExecutor then sends the
     * parameters map as headers.
     */
    public String requestBody;
    public boolean multipart;

    public enum RequestType {
        POST,
        GET,
        DELETE
    }

    public enum ResponseType {
        JSON,
        XML,
        STRING
    }

    public HTTPRequestWrapper(String url, RequestType requestType, ResponseType responseType) {
        this.url = url;
        this.requestType = requestType;
        this.responseType = responseType;
        // Requests start out non-multipart.
        this.multipart = false;
    }

    /**
     * Sets a header with the long value provided.
     */
    public void setLongHeader(String key, long value) {
        headers.put(key, Long.toString(value));
    }

    /**
     * Sets a header with the String value provided.
     */
    public void setHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * Returns the parameters that will be added to the request
     */
    public Map<String, String> getParameters() {
        return parameters;
    }

    /**
     * Returns the type of request that will be sent
     */
    public RequestType getRequestType() {
        return requestType;
    }

    /**
     * Returns the headers that will be added to the request
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Returns the type of response to interpret
     */
    public ResponseType getResponseType() {
        return responseType;
    }

    /**
     * Returns the request url
     */
    public String getUrl() {
        return url;
    }

    public boolean isMultipart() {
        return multipart;
    }


    public void addParam(String key, String value) {
        pairs.add(new CustomNameValuePair(key, value));
    }

    public ArrayList<CustomNameValuePair> getPairs() {
        return pairs;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addParam(String key, int value) {
        pairs.add(new CustomNameValuePair(key, value));
    }

    public void addParam(String key, long value) {
        pairs.add(new CustomNameValuePair(key, Long.toString(value)));
    }

    public String getJsonBody() {
        return requestBody;
    }

    public void setBody(String body) {
        this.requestBody = body;
    }

    public String getBody() {
        return requestBody;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    /**
     * Looks the key up in the headers first, then in the added params.
     */
    public String getParam(String key) {
        String value = "";
        if (headers == null || pairs == null)
            return "";
        key = AppUtils.defaultIfEmpty(key, "");
        if (headers.containsKey(key)) {
            value = headers.get(key);
        }
        if (AppUtils.defaultIfEmpty(value, "").isEmpty()) {
            for (CustomNameValuePair pair : pairs) {
                if (key.equals(pair.getKey())) {
                    value = pair.getValue();
                    break;
                }
            }
        }
        return AppUtils.defaultIfEmpty(value, "");
    }
}
