/*
 * Holds the user name, password, account and media, recognizer, resources and base endpoints used
 * to reach a remote recognition service. Each is stored as a property of a native object with a
 * getter and setter. Instances come from the no-argument constructor, from an existing native
 * pointer, or from the static createDefaultConfig overloads.
 */
package com.talmezo.cds.interactive;

/** Provides recognizer authentication and connection parameters for communicating
    with a remote recognition service.

    @ingroup Cds */
public class RemoteRecognizerConfiguration extends AudioConfiguration {

    public RemoteRecognizerConfiguration() {
        super(RemoteRecognizerConfiguration_());
    }

    public RemoteRecognizerConfiguration(long ptr) {
        super(ptr);
    }

    public native String getUserName();
    public native void setUserName(String username);
    public native String getPassword();
    public native void setPassword(String password);
    public native String getAccount();
    public native void setAccount(String account);
    public native String getMediaEndpoint();
    public native void setMediaEndpoint(String mediaUrl);
    public native String getRecognizerEndpoint();
    public native void setRecognizerEndpoint(String recognizerUrl);
    public native String getRecognizerResourcesEndpoint();
    public native void setRecognizerResourcesEndpoint(String resourcesUrl);
    public native String getBaseEndpoint();
    public native void setBaseEndpoint(String baseUrl);

    public static native long RemoteRecognizerConfiguration_();

    /**
     * The three createDefaultConfig overloads all start from a default URL and a user name. Each
     * later overload adds one trailing argument, first the password and then the account.
     */
    public static native RemoteRecognizerConfiguration createDefaultConfig(String defaultUrl, String userName);

    public static native RemoteRecognizerConfiguration createDefaultConfig(String defaultUrl, String userName, String password);

    public static native RemoteRecognizerConfiguration createDefaultConfig(String defaultUrl, String userName, String password, String account);
}
