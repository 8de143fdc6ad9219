/*
 * A static native factory that builds an IServerConnection from the same four strings the
 * ServerConnection constructor takes, so the caller does not name a concrete class.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.pinvoke.Pinvoke;

@Pinvoke(isStatic = true)
public final class ServerConnectionFactory extends RefObject {

  public ServerConnectionFactory(long ptr) {
    super(ptr);
  }

  public native static IServerConnection constructServerConnection(String baseEndpoint, String account, String username,
      String password);
}
