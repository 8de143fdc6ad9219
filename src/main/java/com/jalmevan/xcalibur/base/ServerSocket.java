package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Server socket class to use in client/server desings
 * @see Socket
 * @see SocketInputStream
 * @see SocketOutputStream
 */
public class ServerSocket
        extends RefObject
{

  /** Construct a ServerSocket frm a reference
   * @param p reference
   */
  public ServerSocket(long p)
  {
    // Adopts an existing native server socket handle, for example one returned by a native call.
    super(p);
  }

  /** Construct a socket bound on the specified port, without address reuse
   * @param p The port to bound on
   * @return a new ServerSocket server bound on the specified port
   */
  static public ServerSocket construct(int p)
  {
    // Address reuse is off unless the two-argument form is called with re set to true.
    return construct(p, false);
  }

  /** Constructs a socket that can be reused bound on the specified port
   * @param p The port the socket is bound to
   * @param re Indicates whether the socket is to be reused
   * @return a new ServerSocket server bound on the specified port
   */
  static public native ServerSocket construct(int p,
          boolean re);

  /** Waits for a connection
   * @return a new connection
   */
  public native Socket accept();

  /** Closes the connection
   */
  public native void close();

  /** get the local host address
   * @return the IPv4 local host address
   */
  public native int getInetAddressIPv4();

  /** Get the local port
   * @return the port to connect to
   */
  public native int getLocalPort();

  /** get the reuse socket option
   * @return the socket option TRUE if is reused
   */
  public native boolean getReuseAddr();

  /** set the reuse socket option
   * @param p TRUE is socket should be reused
   */
  public native void setReuseAddr(boolean p);
}
