/*
 * Holds process-wide mutable values for the app version and device id, read and written through
 * static accessors. It also declares native methods whose code lives in a native library. The
 * static initializer loads that library when the class is first initialised.
 */
package com.cynelix.emobile.utilities;

public abstract class GlobalConstants {

    /**
     * Both values start as empty strings rather than null until a setter runs.
     */
    public static String appVersion = "";
    public static String deviceId = "";

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static void setDeviceId(String deviceId) {
        GlobalConstants.deviceId = deviceId;
    }

    public static void setAppVersion(String appVersion) {
        GlobalConstants.appVersion = appVersion;
    }

    public static native int checkForRoot(Object[] pObject);

    public static native void checkForPtrace();

    public static native boolean checkRootAccessMethod1();

    public static native boolean checkRootAccessMethod3();

    static {
        // Runs once during class initialisation; if the library cannot be found, loadLibrary
        // throws UnsatisfiedLinkError and the class fails to initialise.
        System.loadLibrary("eclinicalmobile");
    }
}
