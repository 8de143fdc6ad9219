/*
 * Connection settings kept on a native object: account and user credentials, a base endpoint plus
 * per-service endpoints, proxy settings, home ids and redirect flags. Service clients such as
 * AuthorSet take an instance in their constructors, and the proxy and credential values have
 * matching getters and setters.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

public class IServerConnection extends RefObject
{
    /**
     * Wraps an existing native object given its address.
     */
    public IServerConnection(long address) {
        super(address);
    }

    public native String getAccount();

    public native String getAudioArchiveEndpoint();

    public native String getAuthorSetEndpoint();

    /**
     * Of the endpoints, only the base endpoint has a setter here; the per-service endpoints are
     * read-only.
     */
    public native String getBaseEndpoint();

    public native ObjectId getCdsHome();

    public native boolean getCdsRedirectEnabled();

    public native String getCloudRegistryServiceEndpoint();

    public native String getInteractiveDictationEndpoint();

    public native String getJobControlEndpoint();

    public native String getLiveJobControlEndpoint();

    public native String getMediaEndpoint();

    public native String getPassword();

    public native int getProxyAuthScheme();

    public native boolean getProxyAutoDetect();

    /**
     * The proxy version comes back as a CodeVersion, so compare can order it against
     * getServerCodeVersion results.
     */
    public native CodeVersion getProxyCodeVersion();

    public native String getProxyPassword();

    public native int getProxyPort();

    public native String getProxyServer();

    public native String getProxyUserName();

    public native String getRecognizerResourcesEndpoint();

    public native String getRedirectedEndpoint();

    public native String getRemoteRecognizerServiceEndpoint();

    /**
     * Takes a service name and returns that service's server version as a CodeVersion.
     */
    public native CodeVersion getServerCodeVersion(String argService);

    public native String getSystemInfoEndpoint();

    public native String getUserManagerEndpoint();

    public native String getUserName();

    public native boolean isServerRedirecting();

    public native void setAccount(String argAccount);

    public native void setBaseEndpoint(String argBaseEndpoint);

    public native void setCdsRedirectEnabled(boolean argCdsRedirectEnabled);

    /**
     * Two setters for the CDS home, one global and one session scoped, take strings, while
     * getCdsHome returns a single ObjectId.
     */
    public native void setGlobalCdsHome(String argCdsHome);

    public native void setPassword(String argPassword);

    public native void setProxyAuthScheme(int argProxyAuthScheme);

    public native void setProxyAutoDetect(boolean argProxyAutoDetect);

    public native void setProxyPassword(String argProxyPassword);

    public native void setProxyPort(int argProxyPort);

    public native void setProxyServer(String argProxyServer);

    public native void setProxyUserName(String argProxyUserName);

    public native void setSessionCdsHome(String argCdsHome);

    public native void setUserName(String argUserName);
}
