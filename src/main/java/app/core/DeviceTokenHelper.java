package app.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util.PreferenceUtilities;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class DeviceTokenHelper {
    public static final String TAG = "x";

    /**
     * @return Returns reference to the TAG.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * @param context - reference to the calling context.
     * @return Returns FCM device token which was generated for calling context.
     */
    public static String getDeviceToken(Context context) {
        AppLogger.log(TAG, "getDeviceToken method called.");

        // Reads the token saved by storeDeviceToken, so the key must match there. Returns an empty
        // string, never null, when nothing is stored, including before requestDeviceToken
        // completes.
        String deviceToken = PreferenceUtilities.getGeneralString(context,
                "fcm_device_token", "", true);

        if (TextUtils.isEmpty(deviceToken)) {
            AppLogger.log(TAG, "FCM device token not found.");
            return "";
        }

        return deviceToken;
    }

    /**
     * This method is responsible to generate the device token.
     *
     * @param context - reference to the calling context.
     */
    public static void requestDeviceToken(Context context) {
        AppLogger.log(TAG, "generateDeviceToken method called.");

        // Runs asynchronously. This method returns before a token exists, and the result arrives
        // in onComplete.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                AppLogger.log(getTag(), "generateDeviceToken$onComplete method called.");

                // Only a successful task with a non-empty token is stored. Otherwise any
                // previously stored token stays.
                if (task.isSuccessful()) {
                    String token = "";

                    if (task.getResult() != null) {
                        token = task.getResult().getToken();
                    }

                    if (!TextUtils.isEmpty(token)) {
                        AppLogger.log(getTag(), "FCM device token successfully generated.");
                        storeDeviceToken(context, token);
                    } else {
                        AppLogger.log(getTag(), "FCM device token is empty.");
                    }
                } else {
                    // Failure is only logged and nothing retries here.
                    AppLogger.logError(task.getException(), getTag(), "Failed to generate FCM device token.");
                }
            }
        });
    }

    /**
     * @param context - reference to the calling context.
     * @param token   - generated FCM device token.
     */
    public static void storeDeviceToken(Context context, String token) {
        AppLogger.log(TAG, "Device token stored.");
        // Key must match the one getDeviceToken reads.
        PreferenceUtilities.putGeneralString(context, "fcm_device_token", token, true);
    }
}
