/*
 * Static wrappers over android.util.Log whose names differ only in the log level they pick.
 * log(tag, message), logInfo and logMessage write at info level; logDebug, debug and d write at
 * debug level. The throwable log overload, both logError overloads, logException, error and e
 * write at error level, and all but one of them pass the throwable along.
 */
package app.core;

import android.util.Log;

/**
 * The app's log: each call goes to android.util.Log under the caller's tag.
 */
public final class AppLogger {

    /**
     * The private constructor keeps the class from being instantiated; every method is static.
     */
    private AppLogger() {
    }

    public static void log(String tag, String message) {
        // String.valueOf turns a null message into "null", so Log always receives a non-null
        // string.
        Log.i(tag, String.valueOf(message));
    }

    public static void log(Throwable throwable, String tag, String message) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logMessage(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logError(Throwable throwable, String tag, String message) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void logException(Throwable throwable, String tag, String message) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void error(Throwable throwable, String tag, String message) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void e(Throwable throwable, String tag, String message) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
