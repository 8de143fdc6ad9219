/*
 * Holds static state and helpers for a call and enrollment flow. An API key, a call type and a
 * cached current user feed initCallParam, which rebuilds the shared callParam from a patient
 * enrollment. A non-cancelable skip-enrollment dialog reports the user's choice to a listener, and
 * skipEnrollment sends a cancel-enrollment POST on an AsyncTask, reporting the parsed status
 * through a TaskCallback on the main thread. The remaining helpers parse connection JSON with Gson
 * and format second counts as clock or text durations. setApiKey and setCallType must run before
 * initCallParam, which copies their current values.
 */
package app.h2h;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.core.AppLogger;
import app.core.AppState;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestExecutor;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.google.gson.Gson;

import com.cynelix.emobile.R;
import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.h2h.H2HCallParam;
import com.cynelix.emobile.pojo.h2h.H2HConnectionData;
import com.cynelix.emobile.pojo.h2h.H2HEnrollProcessStatusResponse;
import com.cynelix.emobile.pojo.h2h.H2HPatientEnrollment;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;

public class H2HHelper {
    public static final String TAG = "c";
    /**
     * Copied into each H2HCallParam built by initCallParam; stays null until setApiKey runs.
     */
    public static String apiKey;
    /**
     * Loaded from AppState only while null, so once set it keeps the first user found until
     * something reassigns it.
     */
    public static AppUser appUser;
    public static int callType;
    /**
     * The one shared call parameter set: initCallParam replaces it and clearCallParam drops it, so
     * getCallParam returns null before the first init and after a clear.
     */
    public static H2HCallParam callParam;

    public static void clearCallParam() {
        callParam = null;
    }
    public static String getApiKey() {
        return apiKey;
    }
    public static int getCallType() {
        return callType;
    }
    public static H2HCallParam getCallParam() {
        return callParam;
    }
    public static void setApiKey(String apiKey) {
        H2HHelper.apiKey = apiKey;
    }
    public static void setCallType(final int callType) {
        H2HHelper.callType = callType;
    }

    /**
     * Returns null if inflating or building fails, so callers must check the result before calling
     * show.
     */
    public static AlertDialog createEnrollSkipDialog(Context context, final SkipEnrollmentListener listener) {
        AlertDialog dialog = null;
        View view;
        try {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_h2h_skip_enrollment, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppCompatAlertDialogStyle));
            builder.setView(view);
            // Not cancelable, so the back key or an outside touch does nothing and only the two
            // buttons close the dialog.
            builder.setCancelable(false);
            dialog = builder.create();

            // A final copy is needed for the click listeners to capture, because dialog itself is
            // reassigned in the catch block.
            final AlertDialog finalDialog = dialog;
            view.findViewById(R.id.btnYesSkipEnroll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is notified before the dialog is dismissed; with a null
                    // listener the button only closes the dialog.
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    finalDialog.dismiss();
                }
            });

            view.findViewById(R.id.btnNoSkipEnroll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    finalDialog.dismiss();
                }
            });
        }
        catch (Exception e) {
            Log.e(TAG, "Error occur in getEnrollmentSkipDialog method.", e);
            AppLogger.logError(e, TAG, "Error occur in getEnrollmentSkipDialog method.");
            dialog = null;
        }
        return dialog;
    }

    public static void skipEnrollment(Context context, TaskCallback callback) {
        callSkipEnrollmentWebService(context, callback);
    }

    /**
     * patientEnrollment must not be null; it is read only after the old callParam has been cleared
     * and replaced.
     */
    public static void initCallParam(H2HPatientEnrollment patientEnrollment, int callContext, String callerName) {
        if (appUser == null) {
            appUser = AppState.getInstance().getCurrentUser();
        }

        clearCallParam();
        callParam = new H2HCallParam();
        callParam.setPatientId(patientEnrollment.getPortalUid());                       // Patient portal UID.
        callParam.setPatientName(callerName);
        callParam.setManagedHealowId(patientEnrollment.getManagedByHealowUid());
        callParam.setPatientHealowId(patientEnrollment.getHealowUid());
        callParam.setManagedByName(patientEnrollment.getManagedByName());
        callParam.setManagedByRelation(patientEnrollment.getManagedByRelation());
        callParam.setSessionId(patientEnrollment.getSessionId());
        callParam.setCellNo(patientEnrollment.getCellNo());

        // Call type and API key are read from the static fields at this moment, so later setter
        // calls do not change an already built callParam.
        callParam.setCallType(getCallType());
        callParam.setCallContext(callContext);
        // With no current user, both name fields become empty strings rather than null.
        callParam.setUserFirstName(appUser != null ? appUser.getFirst_name() : "");
        callParam.setUserLastName(appUser != null ? appUser.getLast_name() : "");
        callParam.setApiKey(getApiKey());
    }

    /**
     * Returns null for a null or empty string; malformed JSON makes Gson throw JsonSyntaxException
     * instead of returning null.
     */
    public static H2HConnectionData parseConnectionData(String jsonString) {
        H2HConnectionData connectionData = null;
        if (!TextUtils.isEmpty(jsonString)) {
            connectionData = new Gson().fromJson(jsonString, H2HConnectionData.class);
        }
        return connectionData;
    }

    /**
     * Delegates to buildCancelEnrollRequest with the same arguments in the same order.
     */
    public static HTTPRequestWrapper buildCancelRequest(String sessionKey, String username, String token, String deviceId) {
        return buildCancelEnrollRequest(sessionKey, username, token, deviceId);
    }

    /**
     * Formats seconds as MM:SS, adding a zero-padded HH: prefix only when at least one hour is
     * present; zero or negative gives "-". For 3725 seconds: 5 s, 62 min, 1 h with 2 min left,
     * giving "01:02:05"; 125 seconds gives "02:05".
     */
    public static String formatClock(final int durationInSec) {
        if (durationInSec <= 0) {
            return "-";
        }

        int clockS = durationInSec % 60;
        int clockM = durationInSec / 60;
        int clockH = (clockM / 60);
        clockM = clockM % 60;

        StringBuilder sb = new StringBuilder();
        // Hours above 9 are printed unpadded and in full, so 360000 seconds gives "100:00:00".
        if (clockH > 0 && clockH < 10) {
            sb.append("0").append(clockH).append(":");
        }
        else if (clockH > 9) {
            sb.append(clockH).append(":");
        }

        if (clockM < 10) {
            sb.append("0").append(clockM).append(":");
        }
        else {
            sb.append(clockM).append(":");
        }

        if (clockS < 10) {
            sb.append("0").append(clockS);
        }
        else {
            sb.append(clockS);
        }

        return sb.toString();
    }

    /**
     * Builds text such as "1hours 2min 5sec" from 3725 seconds, leaving out any zero unit, so 3600
     * gives "1hours " with a trailing space and 60 gives "1min "; zero or negative gives "-".
     */
    @NonNull
    public static String formatDurationText(int durationInSec) {
        if (durationInSec <= 0) {
            return "-";
        }

        int durS = durationInSec % 60;
        int durM = durationInSec / 60;
        int durH = (durM / 60);
        durM = durM % 60;

        StringBuilder sb = new StringBuilder();
        if (durH > 0) {
            sb.append(durH).append("hours").append(" ");
        }
        if (durM > 0) {
            sb.append(durM).append("min").append(" ");
        }
        if (durS > 0) {
            sb.append(durS).append("sec");
        }

        return sb.toString();
    }

    /**
     * Builds a JSON POST whose action headers ask the server to cancel the enrollment process; the
     * user, token and device travel in the uid, access_token and deviceid headers.
     */
    public static HTTPRequestWrapper buildCancelEnrollRequest(String url, String username, String token, String deviceId) {
        HTTPRequestWrapper request = new HTTPRequestWrapper(url, HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
        request.setHeader("uid", username);
        request.setHeader("action", "setH2HEnrollProcessStatus");
        request.setHeader("access_token", token);
        request.setHeader("deviceid", deviceId);
        request.setHeader("h2huseraction", "cancelH2HEnrollAction");
        return request;
    }

    /**
     * Call on the main thread: it creates a dialog and starts an AsyncTask, whose onPostExecute
     * shows a toast and invokes the callback there.
     */
    public static void callSkipEnrollmentWebService(final Context context, final TaskCallback callback) {
        // Created before the try block so the outer catch can dismiss it; the null checks cover a
        // null result.
        final Dialog progressing = DialogUtils.createLoadingDialog(context, null);

        try {
            AppLogger.log(TAG, "callH2HSkipEnrollmentWebService method called.");
            new AsyncTask<Void, Void, H2HEnrollProcessStatusResponse>() {

                @Override
                public void onPreExecute() {
                    if (progressing != null) {
                        progressing.show();
                    }
                }

                @Override
                public H2HEnrollProcessStatusResponse doInBackground(Void... voids) {
                    H2HEnrollProcessStatusResponse jsonEnroll = null;
                    try {
                        HTTPRequestWrapper request = buildCancelRequest(ServerConfig.getSessionKey(),
                                                                        ServerConfig.getUserName(),
                                                                        ServerConfig.getDeviceToken(),
                                                                        AppUtils.getDeviceId(context));
                        jsonEnroll = RequestExecutor.getInstance().getResponse(H2HEnrollProcessStatusResponse.class, request, context);
                    }
                    catch (Exception e) {
                        Log.e(getTag(), "Error occur in callH2HEnrollProcessStatusWebService AsynTask$doInBackground method.", e);
                        AppLogger.logError(e, getTag(), "Error occur in callH2HEnrollProcessStatusWebService AsynTask$doInBackground method.");
                    }
                    return jsonEnroll;
                }

                @Override
                public void onPostExecute(H2HEnrollProcessStatusResponse jsonEnroll) {

                    if (progressing != null && progressing.isShowing()) {
                        progressing.dismiss();
                    }

                    // Only a status equal to "success", ignoring case, counts as success; a null
                    // response or any other status goes to onError2 with the server message, or
                    // with null when there is no response.
                    if (jsonEnroll != null && "success".equalsIgnoreCase(jsonEnroll.getStatus())) {
                        Toast.makeText(context, jsonEnroll.getMessage(), Toast.LENGTH_LONG).show();
                        callback.onResult(jsonEnroll);
                    }
                    else {
                        callback.onError2(jsonEnroll != null ? jsonEnroll.getMessage() : null);
                    }
                }
            }.execute();
        }
        catch (Exception e) {
            // Reached when the task cannot be created or started; the dialog is closed and
            // onError2 receives null.
            Log.e(TAG, "Error occur in callH2HSkipEnrollmentWebService method.", e);
            AppLogger.logError(e, TAG, "Error occur in callH2HSkipEnrollmentWebService method.");
            if (progressing != null && progressing.isShowing()) {
                progressing.dismiss();
            }
            callback.onError2(null);
        }
    }

    public static String getTag() {
        return TAG;
    }
}
