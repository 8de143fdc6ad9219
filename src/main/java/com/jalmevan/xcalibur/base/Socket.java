package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Socket class for client server desings
 * @see ServerSocket
 * @see SocketAcceptedInputStream
 * @see SocketAcceptedOutputStream
 */
public class Socket
        extends RefObject
{

  /** Construct a Socket frm a reference
   * @param p reference to connect to
   */
  public Socket(long p)
  {
    // Adopts an existing native socket handle, such as the one accept() returns on a ServerSocket.
    super(p);
  }

  /** Construct an IPv4 socket connected to the addresse
   * @param p IPv4 address (4 bytes)
   * @param port Port to connect to
   * @return a new Socket
   */
  static public native Socket constructIPv4(int p,
          int port);

  /** Constructs a socket connected to the specified host and port
   * @param p Host to connect to
   * @param port TCP port to connect
   * @return a new Socket
   */
  static public native Socket constructSocket(String p,
          int port);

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

  /** Creates the output stream from the socket connection
   * @return the (on heap) output stream
   */
  public native IOutputStream getOutputStream();

  /** Creates an input stream to the socket
   * @return the (on heap) input stream
   */
  public native IInputStream getInputStream();

  /** get the reuse socket option
   * @return the socket option TRUE if is reused
   */
  public native boolean getReuseAddr();

  /** set the reuse socket option
   * @param p TRUE is socket should be reused
   */
  public native void setReuseAddr(boolean p);
}
