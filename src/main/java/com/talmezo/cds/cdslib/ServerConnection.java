/*
 * Represents a server connection with no Java fields: every getter and setter is a native method.
 * Java code only creates the connection, either from four strings through the long-returning
 * ServerConnection_ or by wrapping an existing long value in IServerConnection.
 */
package com.talmezo.cds.cdslib;

public class ServerConnection extends IServerConnection {

  public ServerConnection(long ptr) {
    super(ptr);
  }

  public native static long ServerConnection_(String baseEndpoint, String account, String username, String password);

  /**
   * The native object must exist first, because a constructor has to pass its value to super
   * before any other statement runs; the four strings are passed through unchanged.
   */
  public ServerConnection(String baseEndpoint, String account, String username, String password) {
    super(ServerConnection_(baseEndpoint, account, username, password));
  }

  public native String getAccount();

  public native void setAccount(String account);

  public native String getBaseEndpoint();

  public native void setBaseEndpoint(String baseEndpoint);

  /**
   * This getter and the other service endpoint getters below have no setters; only base endpoint,
   * account, user name and password can be changed from Java.
   */
  public native String getJobControlEndpoint();

  public native String getLiveJobControlEndpoint();

  public native String getMediaEndpoint();

  public native String getSystemInfoEndpoint();

  public native String getAudioArchiveEndpoint();

  public native String getUserManagerEndpoint();

  public native String getPassword();

  public native void setPassword(String password);

  public native String getUserName();

  public native void setUserName(String userName);

  public native String getAuthorSetEndpoint();

  public native String getRemoteRecognizerServiceEndpoint();

  public native String getInteractiveDictationEndpoint();

  public native CodeVersion getServerCodeVersion(String serviceName);

  public native CodeVersion getProxyCodeVersion();
}
