/*
 * Holds what a local recognizer needs to authenticate and reach its services: mode name, account,
 * user name, password and several endpoints. Each is a native property with a getter and setter.
 * The no-argument constructor creates a new native object through LocalRecognizerConfiguration_.
 * The static createDefaultConfig overloads return a configuration built from an account,
 * credentials and an IStorageManager, optionally with a servlet URL and a mode name.
 */
package com.talmezo.cds.interactive;

/** Provides recognizer authentication and connection parameters for local recognition.

    @ingroup Cds */
public class LocalRecognizerConfiguration extends AudioConfiguration {

    public LocalRecognizerConfiguration() {
        super(LocalRecognizerConfiguration_());
    }

    public LocalRecognizerConfiguration(long ptr) {
        super(ptr);
    }

    public native String getModeName();
    public native void setModeName(String mode);

    public native String getAccount();
    public native void setAccount(String account);
    public native String getUserName();
    public native void setUserName(String username);
    public native String getPassword();
    public native void setPassword(String password);
    public native String getRecognizerResourcesEndpoint();
    public native void setRecognizerResourcesEndpoint(String url);
    public native String getBaseEndpoint();
    public native void setBaseEndpoint(String baseUrl);
    public native String getInteractiveEndpoint();
    public native void setInteractiveEndpoint(String interactiveBaseUrl);
    public native String getProxyEndpoint();
    public native void setProxyEndpoint(String proxyHost);

    /**
     * Native factory for the no-argument constructor; it returns the pointer that the superclass
     * adopts.
     */
    public native static long LocalRecognizerConfiguration_();
    public native static LocalRecognizerConfiguration createDefaultConfig(String account,
                                                                       IStorageManager storageManager,
                                                                       String username,
                                                                       String password,
                                                                       String servletUrl);
    /**
     * Same arguments as the five-argument overload, with a mode name added at the end.
     */
    public native static LocalRecognizerConfiguration createDefaultConfig(String account,
                                                                       IStorageManager storageManager,
                                                                       String username,
                                                                       String password,
                                                                       String servletUrl,
                                                                       String mode);
    /**
     * Unlike the other two overloads, this one takes the user name and password before the storage
     * manager and has no servlet URL. Because the argument order differs, check which overload a
     * call resolves to.
     */
    public native static LocalRecognizerConfiguration createDefaultConfig(String account,
                                                                       String username,
                                                                       String password,
                                                                       IStorageManager storageManager);

}
