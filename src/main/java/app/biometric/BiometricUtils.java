/*
 * Decides whether fingerprint login can be offered, and tracks per user whether the enroll
 * question was answered and whether a token is stored. canUseBiometric runs its checks against
 * FingerprintManager and the permission system. showEnrollDialog records in secure preferences
 * that the question was answered, under a key built from the current server user name. On
 * acceptance it hands off to showFingerprintAuth, which builds a
 * ConfiguredFingerprintAuthenticator and passes it the given BiometricAuthCallback.
 */
package app.biometric;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.ui.fingerprint.ConfiguredFingerprintAuthenticator;
import app.util.AppUtils;
import app.util.PreferenceUtilities;
import app.util.ServerConfig;

import com.cynelix.emobile.R;
import com.cynelix.emobile.utilities.GlobalConstants;

import java.util.Locale;

@TargetApi(Build.VERSION_CODES.O)
public class BiometricUtils {
    /**
     * Preference key templates: the %s is filled with the user id, so each user gets separate
     * entries; for example, id 42 gives bio_auth_token_for_42.
     */
    private static final String BIO_AUTH_TOKEN_KEY = "bio_auth_token_for_%s";
    private static final String BIO_AUTH_REQ_KEY = "bio_auth_req_to_%s";

    public BiometricUtils() {
    }

    /**
     * getSystemService can return null on devices without the fingerprint feature, and the null
     * check makes that case read as not enrolled instead of throwing.
     */
    public static boolean isFingerprintEnrolled(Context context) {
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Uses the same null handling as isFingerprintEnrolled, so no manager means no hardware.
     */
    public static boolean isFingerprintHardwareDetected(Context context) {
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        return fingerprintManager != null && fingerprintManager.isHardwareDetected();
    }

    public static boolean hasFingerprintPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The checks run in a fixed order, and the first failure decides both the result and the
     * toast, so a phone with no sensor and no permission shows only the hardware message. With
     * showMsg false the method only returns the answer.
     */
    public static boolean canUseBiometric(Context context, boolean showMsg) {
        if (!AppUtils.isMarshmallowOrAbove()) {
            if (showMsg) {
                Toast.makeText(context, R.string.biometric_error_sdk_not_supported, Toast.LENGTH_LONG).show();
            }
            return false;
        } else if (!BiometricUtils.isFingerprintHardwareDetected(context)) {
            if (showMsg) {
                Toast.makeText(context, R.string.biometric_error_hardware_not_supported, Toast.LENGTH_LONG).show();
            }
            return false;

        } else if (!BiometricUtils.isFingerprintEnrolled(context)) {
            if (showMsg) {
                Toast.makeText(context, R.string.biometric_error_fingerprint_not_available, Toast.LENGTH_LONG).show();
            }
            return false;
        } else if (!BiometricUtils.hasFingerprintPermission(context)) {
            if (showMsg) {
                Toast.makeText(context, R.string.biometric_error_permission_not_granted, Toast.LENGTH_LONG).show();
            }
            return false;
        }
        return true;
    }

    /**
     * The locale does not change the output here, because the template only holds %s.
     */
    public static String getBiometricTokenKey(@NonNull String userId) {
        return String.format(Locale.getDefault(), BIO_AUTH_TOKEN_KEY, userId);
    }

    /**
     * A missing entry reads as the default empty string, so the result is true only when some
     * non-empty value is stored; the device id is passed along to the secure read.
     */
    public static boolean hasBiometricToken(Context context, String userId) {
        return !"".equalsIgnoreCase(PreferenceUtilities.getGeneralSecureString(context, getBiometricTokenKey(userId), "", GlobalConstants.getDeviceId()));
    }

    public static String getBiometricRequestKey(@NonNull String userId) {
        return String.format(Locale.getDefault(), BIO_AUTH_REQ_KEY, userId);
    }

    /**
     * Reads the flag that showEnrollDialog writes. A missing entry defaults to no, so the result
     * is true only once a yes, in any letter case, has been stored.
     */
    public static boolean isBiometricRequested(Context context, String userId) {
        return "yes".equalsIgnoreCase(PreferenceUtilities.getGeneralSecureString(context, getBiometricRequestKey(userId), "no", GlobalConstants.getDeviceId()));
    }

    public static void showEnrollDialog(final Context context, final BiometricAuthCallback callback) {
        AlertDialog.Builder builder = (new AlertDialog.Builder(
                new ContextThemeWrapper(context, R.style.AppCompatAlertDialogStyle)));
        builder.setTitle(R.string.biometric_auth_enroll_dialog_title);
        builder.setMessage(R.string.biometric_auth_enroll_dialog_message);
        // The dialog is not cancelable, so it closes only through one of its two buttons, and each
        // button records the request flag.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.biometric_auth_enroll_dialog_enable_btn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The key uses ServerConfig.getUserName() rather than a parameter, so the
                        // flag belongs to whichever user the server config holds at click time.
                        // Authentication starts with forEnroll true and is given callback; the
                        // decline button calls nothing on callback.
                        PreferenceUtilities.putGeneralSecureString(context, BiometricUtils.getBiometricRequestKey(ServerConfig.getUserName()), "yes", GlobalConstants.getDeviceId());
                        showFingerprintAuth(context, callback, true);
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(R.string.biometric_auth_enroll_dialog_do_not_btn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The request is marked as answered either way, so the dialog is not shown again
                        PreferenceUtilities.putGeneralSecureString(context, BiometricUtils.getBiometricRequestKey(ServerConfig.getUserName()), "yes", GlobalConstants.getDeviceId());
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * forEnroll only switches the description text, while the title, hint, messages and cancel
     * label are the same for both uses. startAuthentication is handed the callback for reporting
     * the outcome.
     */
    public static void showFingerprintAuth(Context context, final BiometricAuthCallback callback, boolean forEnroll) {
        ConfiguredFingerprintAuthenticator.Builder builder = new ConfiguredFingerprintAuthenticator.Builder(context);
        builder.setTitle(context.getString(R.string.fingerprint_title));
        builder.setDescription(context.getString(forEnroll ? R.string.fingerprint_description_enroll : R.string.fingerprint_description_auth));
        builder.setHint(context.getString(R.string.fingerprint_hint));
        builder.setSuccessMessage(context.getString(R.string.fingerprint_success));
        builder.setErrorMessage(context.getString(R.string.fingerprint_not_recognized));
        builder.setNegativeButtonText(context.getString(R.string.cancel));

        ConfiguredFingerprintAuthenticator manager = builder.build();
        manager.startAuthentication(callback);
    }
}
