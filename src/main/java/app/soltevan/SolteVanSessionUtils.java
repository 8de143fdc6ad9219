/*
 * Static helpers and shared state for the SolteVan master session. MasterSessionAsyncTask stores
 * the fetched details here, and the getters read them, falling back to "" or false while none are
 * set. parseConnectionData turns an OpenTok connection's data string into a small map that
 * MasterSessionManager uses to tell patient connections apart. sendDetailsToJtn builds a POST
 * request on the calling thread and sends it from a pool thread without looking at the reply.
 */
package app.soltevan;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.core.AppLogger;
import app.core.AppState;
import app.util.AppUtils;
import app.util.RequestExecutor;
import app.util.RequestBuilder;
import app.util.ServerConfig;

import com.cynelix.emobile.pojo.authentication.PracticeSettings;
import com.cynelix.emobile.pojo.soltevan.MasterSessionDetails;
import com.cynelix.emobile.pojo.soltevan.SendDetailsToJTNResponse;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class to handle SolteVan session's utility methods
 *
 */
public class SolteVanSessionUtils {
    
    public static final String TAG = "e";
    /**
     * Shared across the app; null until a successful master session fetch, and replaced on each
     * later one.
     */
    public static MasterSessionDetails masterSessionDetails;

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns "" both when no details are stored and when the stored session id is null or empty.
     */
    public static String getMasterSessionId() {
        return masterSessionDetails != null ? AppUtils.defaultIfEmpty(masterSessionDetails.getMasterSession(), "") : "";
    }

    /**
     * True only when practice settings are loaded and report SolteVan as activated.
     */
    public static boolean isSolteVanActivated() {
        PracticeSettings practiceSettings = AppState.getInstance().getPracticeSettings();
        return (practiceSettings !=null && practiceSettings.isSolteVanActivated());
    }

    public static boolean isTelemedEnabledForUser() {
        return masterSessionDetails != null && masterSessionDetails.isTelemedEnabledForUser();
    }

    public static void setMasterSessionDetails(MasterSessionDetails masterSessionDetails) {
        SolteVanSessionUtils.masterSessionDetails = masterSessionDetails;
    }

    /**
     * Expects JSON like {"data":{"encId":"42"}}, which yields encId=42, device="" and ptid="".
     * Input that is empty, invalid JSON, or has no "data" key yields an empty map. If "data" is
     * not an object, the JSONException is caught and a map that may still be empty is returned.
     */
    public static Map<String, String> parseConnectionData(String data) {
        Map<String, String> connectionData = new HashMap<>();
        try {
            if (!"".equals(AppUtils.defaultIfEmpty(data, "")) && AppUtils.isValidJson(AppUtils.defaultIfEmpty(data, ""))) {
                JSONObject responseJsonObject = new JSONObject(AppUtils.defaultIfEmpty(data, ""));
                if (responseJsonObject.has("data")) {
                    JSONObject dataJsonObject = responseJsonObject.getJSONObject("data");
                    // Each missing key is stored as "" rather than left out, so callers can read
                    // all three keys without null checks.
                    connectionData.put("encId", dataJsonObject.has("encId") ? dataJsonObject.getString("encId") : "");
                    connectionData.put("device", dataJsonObject.has("device") ? dataJsonObject.getString("device") : "");
                    connectionData.put("ptid", dataJsonObject.has("ptid") ? dataJsonObject.getString("ptid") : "");
                }
            }
        } catch (RuntimeException | JSONException e) {
            AppLogger.logException(e, TAG, "Error occur in parseConnectionData method.");
            Log.e(TAG, "Error occur in parseConnectionData method.", e);
        }
        return connectionData;
    }

    /**
     * Fire-and-forget: the response is discarded, failures are only logged, and the context is
     * held by the task until it finishes.
     */
    public static void sendDetailsToJtn(String data, final Context context) {
        try {
            AppLogger.log(TAG, "sendDetailsToJTNWebAPI method called.");
            Map<String, String> map = new HashMap<>();
            map.put("request_url", ServerConfig.getSessionKey());
            map.put("uid", ServerConfig.getUserName());
            map.put("access_token", ServerConfig.getDeviceToken());
            map.put("data", data);
            final HTTPRequestWrapper wrapper = RequestBuilder.buildSendDetailsToJtnRequest(map, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);

            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... params) {
                    try {
                        RequestExecutor.getInstance().getResponse(SendDetailsToJTNResponse.class, wrapper, context);
                        AppLogger.log(TAG, "sendDetailsToJTNWebAPI :: API called.");
                    } catch (Exception e) {
                        Log.e(TAG, "Error occur while post data to JTN in sendDetailsToJTNWebAPI method.", e);
                        AppLogger.logException(e, TAG, "Error occur while post data to JTN in sendDetailsToJTNWebAPI method.");
                    }
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Log.e(TAG, "Error occur in sendDetailsToJTNWebAPI method.", e);
            AppLogger.logException(e, TAG, "Error occur in sendDetailsToJTNWebAPI method.");
        }
    }
}
