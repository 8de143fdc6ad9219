package app.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

import app.core.AppLogger;

import com.cynelix.emobile.utilities.GlobalConstants;

/**
 * Runs the device checks for a screen: a process being debugged is ended by the native ptrace
 * check, and a screen on a rooted device is closed with its task.
 */
public final class SecurityMonitor {

    private static final String TAG = "SecurityMonitor";
    private static WeakReference<Activity> registered = new WeakReference<>(null);

    private SecurityMonitor() {
    }

    /** The screen to close when a check fails. */
    public static void register(Activity activity) {
        registered = new WeakReference<>(activity);
    }

    public static void startChecks(Activity activity) {
        GlobalConstants.checkForPtrace();
        DeviceSecurity.checkRootAccess(rooted -> {
            if (rooted) {
                AppLogger.log(TAG, "startChecks :: rooted device, closing.");
                Activity screen = registered.get() != null ? registered.get() : activity;
                if (screen != null && !screen.isFinishing()) {
                    screen.finishAffinity();
                }
            }
        });
    }
}
