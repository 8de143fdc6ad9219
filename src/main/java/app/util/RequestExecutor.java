package app.util;

import android.content.Context;
import android.util.Log;

import com.cynelix.emobile.pojo.CustomNameValuePair;
import com.cynelix.emobile.utilities.CertificatePinningException;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.SessionTimeoutException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.NodeException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

import app.core.AppLogger;
import app.core.AppState;

public class RequestExecutor {

    public static final String TAG = "j0";

    public static RequestExecutor instance = null;
    public static CookieManager cookieManager;
    public static Gson gson;
    public String host = "";
    public X509Certificate[] pinnedCertificates;
    public boolean pinningFailed;

    static {
        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);
        GsonBuilder builder = new GsonBuilder();
        DateDeserializer deser = new DateDeserializer();
        builder.registerTypeAdapter(Date.class, deser);
        builder.registerTypeAdapter(List.class, new JsonDeserializer<List>() {
            public Gson gson;

            {
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(Date.class, deser);
                gson = builder.create();
            }

            @Override
            public List deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
                List list = null;
                try {
                    list = gson.fromJson(element, type);
                } catch (JsonParseException e) {
                    Log.e(getTag(), "Error while parsing Json", e);
                    list = new ArrayList();
                }
                return list;
            }
        });
        gson = builder.create();
    }

    public static String getTag() {
        return TAG;
    }

    public static synchronized RequestExecutor getInstance() {
        if (null == instance) {
            instance = new RequestExecutor();
        }
        return instance;
    }

    /**
     * This method is used to send Post request
     *
     * @param request : HTTPRequestWrapper to send request
     * @return String : response (JSON,XML or String)
     * @throws IOException : throw IOException when error occur while send request
     */
    public final String sendPost(HTTPRequestWrapper request) throws IOException {
        String response = null;
        //Create URL
        HttpURLConnection connection = openConnection(request);
        //install trust manager
        if (connection instanceof HttpsURLConnection) {
            installTrustManager((HttpsURLConnection) connection);
        }
        connection.setConnectTimeout(60000);
        connection.setDoOutput(true);
        //set the Follow Redirects of this HttpURLConnection instance.
        connection.setInstanceFollowRedirects(true);
        //set request headers
        Map<String, String> headers = request.getHeaders();
        if (null != headers && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        StringBuilder requestBody = new StringBuilder();
        if (null != request.getJsonBody()) {
            connection.setRequestProperty("Content-Type", "application/json");
            requestBody.append(request.getJsonBody());
            Map<String, String> requestHeaders = request.getParameters();
            if (null != requestHeaders && requestHeaders.size() > 0) {
                for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
        } else {
            requestBody.append(buildRequestBody(request, "UTF-8"));
        }
        try {
            //Send request
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            try {
                wr.write(requestBody.toString().getBytes());
                wr.flush();
            } finally {
                wr.close();
            }
            //Get Response
            response = readResponse(connection);
            //store cookie
            storeCookies(connection);
        } finally {
            //Disconnect connection
            connection.disconnect();
        }
        return response;
    }

    public final HttpURLConnection openConnection(HTTPRequestWrapper request) throws IOException {
        URL url = new URL(request.getUrl());
        HttpURLConnection connection = null;
        if (AppState.getInstance().isMockEnabled()) {
            String action = request.getParam("action");
            if(MockScenarios.mockResponses.containsKey(action)) {
                connection = new CachedHttpConnection(url, action);
            }
        }
        if (connection == null) {
            connection = (HttpURLConnection) url.openConnection();
        }
        return connection;
    }

    /**
     * This method is used to send request and get response depending on RequestType
     *
     * @param request : HTTPRequestWrapper to send request
     * @param tClass  : Class (For return response (JSON,XML or String))
     * @return T : Class type
     * @throws IOException                    : throws when Error occurred while opening the connection or sending request
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws ParseException
     * @throws ParserConfigurationException
     * @throws XMLStreamException
     * @throws ConvertException
     * @throws PersistenceException
     * @throws NodeException
     * @throws SAXException
     * @throws XmlPullParserException
     */
    public synchronized <T> T execute(Class<T> tClass, HTTPRequestWrapper request) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, ParseException, ParserConfigurationException, XMLStreamException, ConvertException, PersistenceException, NodeException, SAXException, XmlPullParserException {
        String response = null;
        pinningFailed = false;
        HTTPRequestWrapper.RequestType requestType = request.getRequestType();
        if (requestType == HTTPRequestWrapper.RequestType.GET) {
            response = sendGet(request);
        } else if (requestType == HTTPRequestWrapper.RequestType.POST) {
            response = sendPost(request);
        }
        response = AppUtils.defaultIfEmpty(response, "");
        return parseResponse(request.getResponseType(), tClass, response);
    }

    /**
     * Sends the request like {@link #execute(Class, HTTPRequestWrapper)}; on failure notifies about a
     * certificate pinning error if one occurred, logs the exception and rethrows it
     *
     * @param tClass  : Class (For return response (JSON,XML or String))
     * @param request : HTTPRequestWrapper to send request
     * @param context : Context used to report a certificate pinning error
     * @return T : Class type
     */
    public synchronized <T> T getResponse(Class<T> tClass, HTTPRequestWrapper request, Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, ParseException, ParserConfigurationException, XMLStreamException, ConvertException, PersistenceException, NodeException, SAXException, XmlPullParserException {
        try {
            return execute(tClass, request);
        } catch (Exception e) {
            if (isPinningFailed()) {
                DialogUtils.showConnectionError(context);
            }
            AppLogger.logException(e, TAG, "Error occur in getResponse method.");
            Log.e(TAG, "Error occur in getResponse method.", e);
            throw e;
        }
    }

    /**
     * Send GET request
     *
     * @param request : HTTPRequestWrapper to send request
     * @return String : response (JSON,XML or String)
     * @throws IOException : throw IOException when error occur while send request
     */
    public final String sendGet(HTTPRequestWrapper request) throws IOException {
        String response = null;
        String query = request.getUrl() + "?" + buildRequestBody(request, "UTF-8");
        URL url = new URL(query);
        //Create URL
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        //install trust manager
        if (connection instanceof HttpsURLConnection) {
            installTrustManager((HttpsURLConnection) connection);
        }
        connection.setConnectTimeout(60000);
        //set the Follow Redirects of this HttpURLConnection instance.
        connection.setInstanceFollowRedirects(true);
        //set request headers
        Map<String, String> headers = request.getHeaders();
        if (null != headers && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        int status = connection.getResponseCode();
        boolean redirect = false;
        // normally, 3xx is redirect
        if (status != HttpURLConnection.HTTP_OK) {
            if (status == HttpURLConnection.HTTP_MOVED_TEMP
                    || status == HttpURLConnection.HTTP_MOVED_PERM
                    || status == HttpURLConnection.HTTP_SEE_OTHER)
                redirect = true;
        }
        if (redirect) {
            // get redirect url from "location" header field
            String newUrl = connection.getHeaderField("Location");
            // get the cookie from the response
            String cookies = connection.getHeaderField("Set-Cookie");
            connection.disconnect();
            // open the new connnection again
            connection = (HttpURLConnection) new URL(newUrl).openConnection();
            //install trust manager
            if (connection instanceof HttpsURLConnection) {
                installTrustManager((HttpsURLConnection) connection);
            }
            //set the Follow Redirects of this HttpURLConnection instance.
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Cookie", cookies);
            if (null != headers && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            connection.getResponseCode();
        }
        try {
            //get Response
            response = readResponse(connection);
            //Store cookie
            storeCookies(connection);
        } finally {
            //Disconnect connection
            connection.disconnect();
        }
        return response;
    }


    public final void rejectPinning() {
        pinningFailed = true;
        throw new CertificatePinningException("Certificate Error");
    }


    /**
     * This method is used to send request when upload file at server
     *
     * @param urlValue  : Server URL
     * @param params    : Request params
     * @param fileName  : File Name
     * @param fieldName : Field Name
     * @param mimeType  : mimeType of File
     * @param bytes     : byte[] of the file content
     * @return String : response(Json,XML or String)
     * @throws IOException : throws when Error occurred while opening the connection or sending request
     */
    public String uploadMultipart(String urlValue, Map<String, String> params, String fileName, String fieldName, String mimeType, byte[] bytes) throws IOException {
        String response = null;
        String boundary = "*****" + Long.toString(System.currentTimeMillis()) + "*****";
        DataOutputStream outputStream = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlValue);
            connection = (HttpURLConnection) url.openConnection();
            if (connection instanceof HttpsURLConnection) {
                installTrustManager((HttpsURLConnection) connection);
            }
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("User-Agent", "Android Multipart HTTP Client 1.0");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            StringBuilder postDataBytes = new StringBuilder();
            postDataBytes.append(buildQuery(params, "UTF-8"));
            outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.writeBytes(postDataBytes.toString());
            outputStream.writeBytes("--" + boundary + "\r\n");
            outputStream.write(("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"\r\n").getBytes("UTF-8"));
            outputStream.writeBytes("Content-Type: " + mimeType + "\r\n");
            outputStream.writeBytes("Content-Transfer-Encoding: binary" + "\r\n");
            outputStream.writeBytes("\r\n");
            if (null != bytes && bytes.length > 0) {
                outputStream.write(bytes, 0, bytes.length);
            }
            outputStream.writeBytes("\r\n");
            if (null != params) {
                for (String key : params.keySet()) {
                    String value = params.get(key);
                    outputStream.writeBytes("--" + boundary + "\r\n");
                    outputStream.write(("Content-Disposition: form-data; name=\"" + key + "\"\r\n").getBytes("UTF-8"));
                    outputStream.writeBytes("Content-Type: text/plain" + "\r\n");
                    outputStream.writeBytes("\r\n");
                    outputStream.write(value.getBytes("UTF-8"));
                    outputStream.writeBytes("\r\n");
                }
            }
            outputStream.writeBytes("--" + boundary + "--\r\n");
            //Flush the stream
            outputStream.flush();
            //Close the stream
            outputStream.close();
            //Get response
            response = readResponse(connection);
            //save cookie
            storeCookies(connection);
        } catch (Exception ex) {
            Log.e(TAG, "Exception while upload image.", ex);
            AppLogger.logException(ex, TAG, "Exception while upload image.");
            throw ex;
        } finally {
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException Ex) {
                    Log.e(TAG, "Exception while close output stream.", Ex);
                    AppLogger.logException(Ex, TAG, "Exception while close output stream.");
                }
            }
            //Disconnect connection
            if (null != connection) {
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * This method is used to build String from Map
     *
     * @param params          : Map of parameters
     * @param paramsEncoding: String of param Encoding like UTF-8
     * @return String[Format will be like:  param_one=one&param_two=two]
     */

    public static String buildQuery(Map<String, String> params, String paramsEncoding) {
        StringBuilder sb = new StringBuilder();
        if (null != params && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                value = null != value ? urlEncode(value, paramsEncoding) : "";
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(urlEncode(entry.getKey(), paramsEncoding)).append("=").append(value);
            }
        }
        return sb.toString();
    }

    /**
     * This method is used to build String from List
     *
     * @param params          : List of name/value pairs
     * @param paramsEncoding: String of param Encoding like UTF-8
     * @return String[Format will be like:  param_one=one&param_two=two]
     */
    public static String buildPairQuery(ArrayList<CustomNameValuePair> params, String paramsEncoding) {
        StringBuilder sb = new StringBuilder();
        if (null != params && params.size() > 0) {
            for (CustomNameValuePair entry : params) {
                String value = entry.getValue();
                value = null != value ? urlEncode(value, paramsEncoding) : "";
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(urlEncode(entry.getKey(), paramsEncoding)).append("=").append(value);
            }
        }
        return sb.toString();
    }

    /**
     * This method is used to URL encode
     *
     * @param content  : Content(URL etc)
     * @param encoding : Encoding method
     * @return String URL encoded content
     */
    public static String urlEncode(String content, String encoding) {
        try {
            content = AppUtils.defaultIfEmpty(content, "");
            return URLEncoder.encode(content, null == encoding ? Charset.defaultCharset().toString() : encoding);
        } catch (UnsupportedEncodingException uue) {
            throw new IllegalArgumentException(uue);
        }
    }

    /**
     * Parse response depending on ResponseType
     *
     * @param responseType : ResponseType
     * @param response     : Response from GET or POST
     * @param tClass       : Class
     * @return T : Class type
     * @throws IOException
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     * @throws ParseException
     * @throws ParserConfigurationException
     * @throws XMLStreamException
     * @throws ConvertException
     * @throws PersistenceException
     * @throws NodeException
     * @throws SAXException
     * @throws XmlPullParserException
     */
    public final <T> T parseResponse(HTTPRequestWrapper.ResponseType responseType, Class<T> tClass, String response) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, ParseException, ParserConfigurationException, XMLStreamException, ConvertException, PersistenceException, NodeException, SAXException, XmlPullParserException {
        T responseObject = null;
        AppState appState = AppState.getInstance();
        if (isSessionTimeout(response) && appState.isFirstTimeSessionOut()) {
            AppLogger.log(TAG, "isFirstTimeSessionOut value is : true");
            appState.setFirstTimeSessionOut(false);
            throw new SessionTimeoutException();
        }
        if (responseType == HTTPRequestWrapper.ResponseType.JSON) {
            try {
                responseObject = gson.fromJson(response, tClass);
            } catch (JsonSyntaxException json) {
                AppLogger.logException(json, TAG, "Error occur while parsing Invalid Json in postProcess method.");
                Log.e(TAG, "Error occur while parsing Invalid Json in postProcess method.", json);
                throw json;
            }
        } else if (responseType == HTTPRequestWrapper.ResponseType.XML) {
            try {
                Serializer serializer = new Persister();
                int index = response.indexOf("<SOAP-ENV:Body>");
                if (index != -1) {
                    index = index + 15;
                    response = response.substring(index);
                }
                responseObject = serializer.read(tClass, response);
            } catch (Exception x) {
                AppLogger.logException(x, TAG, "Error occur while parsing XML in postProcess method.");
                Log.e(TAG, "Error occur while parsing XML in postProcess method.", x);
                // Persister.read declares Exception, so other failures go on as persistence errors.
                throw (x instanceof PersistenceException) ? (PersistenceException) x
                        : new PersistenceException(x, "Error occur while parsing XML in postProcess method.");
            }
        } else if (responseType == HTTPRequestWrapper.ResponseType.STRING) {
            responseObject = tClass.cast(response);
        }
        return responseObject;
    }

    /**
     * This method is used to check gain session timeout or not
     *
     * @param response : Response from GET or POST
     * @return boolean[True : session timeout, False : No session timeout]
     */
    public final boolean isSessionTimeout(String response) {
        boolean sessionTimedOut = false;
        if (response.contains("\"Invalid token request\"")) {
            sessionTimedOut = true;
        }
        return sessionTimedOut;
    }

    /**
     * This method is used to read response get from server
     *
     * @param connection : HttpURLConnection
     * @return String:  response in String format
     * @throws IOException : throw IOException when error occur while get response form server
     */
    public final String readResponse(HttpURLConnection connection) throws IOException {
        StringBuilder responseString = new StringBuilder();
        int responseCode = connection.getResponseCode();
        InputStream in = null;

        try {
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                in = connection.getInputStream();
            } else if (responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED || responseCode == HttpsURLConnection.HTTP_INTERNAL_ERROR || responseCode == HttpsURLConnection.HTTP_BAD_REQUEST || responseCode == HttpsURLConnection.HTTP_UNAVAILABLE) {
                in = connection.getErrorStream();
            } else {
                in = connection.getErrorStream();
            }
            if (in != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        responseString.append(line);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e, TAG, "Error in readResponseFromConnection() method");
                    Log.e(TAG, "Error in readResponseFromConnection() method.", e);
                    throw e;
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error in readResponseFromConnection() method");
            Log.e(TAG, "Error in readResponseFromConnection() method.", e);
            throw e;
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return responseString.toString();
    }

    /**
     * This method is used to build String from Map for Body content
     *
     * @param request         : HTTPRequestWrapper for request
     * @param paramsEncoding: Encoding param
     * @return String[Format will be like:  param_one=one&param_two=two]
     */
    public String buildRequestBody(HTTPRequestWrapper request, String paramsEncoding) {
        String query = "";
        if (!request.getPairs().isEmpty()) {
            query = buildPairQuery(request.getPairs(), paramsEncoding);
        } else {
            Map<String, String> requestParams = request.getParameters();
            query = buildQuery(requestParams, paramsEncoding);
        }
        return query;
    }

    /**
     * This method is used to add a cookie to the CookieManager
     *
     * @param url    : Request URL
     * @param cookie : cookie String
     */

    public final void addCookie(String url, String cookie) {
        try {
            if (null != cookieManager && null != cookieManager.getCookieStore() && !cookie.isEmpty()) {
                URI uri = new URI(url);
                HttpCookie httpCookie = HttpCookie.parse(cookie).get(0);
                cookieManager.getCookieStore().add(uri, httpCookie);
            }
        } catch (URISyntaxException e) {
            AppLogger.logException(e, TAG, "Error in addCookie() method");
            Log.e(TAG, "Error in addCookie() method.", e);
        }
    }

    /**
     * This method is used to store the cookies of the Set-Cookie response headers
     *
     * @param connection : HttpURLConnection
     */
    public final void storeCookies(HttpURLConnection connection) {
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        if (null != headerFields && headerFields.size() > 0) {
            if (headerFields.containsKey("Set-Cookie")) {
                List<String> list = headerFields.get("Set-Cookie");
                if (null != list && list.size() > 0) {
                    for (String cookie : list) {
                        addCookie(AppUtils.defaultIfEmpty(connection.getURL().toString(), ""), AppUtils.defaultIfEmpty(cookie, ""));
                    }
                }
            }
        }
    }


    /**
     * This method is used to set specific SSLSocketFactory.
     *
     * @param connection :  HttpsURLConnection
     */
    public final void installTrustManager(HttpsURLConnection connection) {

        final String connectionHost = connection.getURL().getHost();
        final TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {
            public void checkClientTrusted(
                    final X509Certificate[] chain,
                    final String authType) {
            }

            public void checkServerTrusted(
                    final X509Certificate[] certs,
                    final String authType) throws CertificateException {


                pinnedCertificates = certs;
                if (isUntrustedIssuer(connectionHost, certs)) {
                        rejectPinning();
                }
                // Validate the chain against the platform's trusted CAs
                systemTrustManager().checkServerTrusted(certs, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }};

        final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(final String hostname, final SSLSession session) {
                host = hostname;

                if (pinnedCertificates != null && isUntrustedIssuer(hostname, pinnedCertificates)) {
                        rejectPinning();
                }
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };

        try {
            //Set specific SSLSocketFactory.
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
            connection.setHostnameVerifier(hostnameVerifier);
        } catch (RuntimeException | NoSuchAlgorithmException | KeyManagementException ex) {
            AppLogger.logException(ex, TAG, "Error occurred while set SSLSocketFactory & HostnameVerifier in checkCert() method.");
            Log.e(TAG, "Error occurred while set SSLSocketFactory & HostnameVerifier in checkCert() method.", ex);
        }
    }

    /**
     * Returns the platform's default X509TrustManager
     */
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager available");
    }

    /**
     * For the pinned hosts, reports whether any certificate of the chain comes from an issuer other than
     * DigiCert or Symantec
     */
    public final boolean isUntrustedIssuer(X509Certificate[] certificates) {
        return isUntrustedIssuer(host, certificates);
    }

    /**
     * Same check as {@link #isUntrustedIssuer(X509Certificate[])} for the given host
     */
    private static boolean isUntrustedIssuer(String host, X509Certificate[] certificates) {

        boolean isUntrustedIssuer = false;

            if (!AppUtils.defaultIfEmpty(host, "").isEmpty() && (host.contains("alpha-host.example") || host.contains("beta-host.example") || host.contains("gamma-host.example") || host.contains("delta-host.example") || host.contains("epsilon-host.example"))) {
                for (X509Certificate certificate : certificates) {
                    String issuer = certificate.getIssuerDN().getName().toLowerCase();
                    if (!issuer.contains("digicert") && !issuer.contains("symantec")) {
                        return true;
                    }
                }
        }

        return isUntrustedIssuer;
    }

    public boolean isPinningFailed() {
        return pinningFailed;
    }
}
