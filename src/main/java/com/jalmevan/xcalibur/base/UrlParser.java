package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Wraps a native URL parser and exposes the parts of a parsed URL.
 */
public class UrlParser
        extends RefObject
{

  /**
   * Construct an empty UrlParser
   */
  public UrlParser()
  {
    // Holds no URL.
    super(UrlParser_());
  }

  /**
   * Adopts an existing native parser handle.
   */
  public UrlParser(long p)
  {
    super(p);
  }

  /**
   * Construct a UrlParser from url
   * @param p url
   */
  public UrlParser(String p)
  {
    super(UrlParser_(p));
  }

  /**
   * Construct a UrlParser from url with base url
   * @param p url
   * @param base base url
   */
  public UrlParser(String p,
          String base)
  {
    // p is resolved against base.
    super(UrlParser_(p, base));
  }

  /**
   * Construct a UrlParser from an other UrlParser
   * @param p base url
   */
  public UrlParser(UrlParser p)
  {
    // Builds a new native parser from p's state.
    super(UrlParser_(p));
  }

  /**
   * Construct a UrlParser from an other UrlParser
   * @param p base url
   * @param url url
   */
  public UrlParser(UrlParser p,
          String url)
  {
    // url is resolved against the URL held by p.
    super(UrlParser_(p, url));
  }
  /**
   * The native factories match the constructors one to one. They are static so they can run inside
   * super(...).
   */
  public static native long UrlParser_();

  public static native long UrlParser_(String f);

  public static native long UrlParser_(String f,
          String base);

  public static native long UrlParser_(UrlParser f);

  public static native long UrlParser_(UrlParser f,
          String base);

  /**
   * Get fragment
   * @return fragment
   */
  public native String getFragment();

  /**
   * Get host
   * @return host
   */
  public native String getHost();

  /**
   * Get password
   * @return password
   */
  public native String getPassword();

  /**
   * Get path
   * @return path
   */
  public native String getPath();

  /**
   * Get port number
   * @return port number
   */
  public native int getPortNum();

  /**
   * Ids returned by getProtocol(). PROTOCOL_COUNT equals the number of ids below it (0 to 3), and
   * PROTOCOL_UNKNOWN lies past it.
   */
  public static final int PROTOCOL_FILE = 0,
          PROTOCOL_HTTP = 1,
          PROTOCOL_HTTPS = 2,
          PROTOCOL_FTP = 3,
          PROTOCOL_COUNT = 4,
          PROTOCOL_UNKNOWN = 5;

  /**
   * Get protocol
   * @return protocol id
   */
  public native int getProtocol();

  /**
   * Get protocol
   * @return protocol name
   */
  public native String getProtocolName();

  /**
   * Get query
   * @return query
   */
  public native String getQuery();

  /**
   * Get user
   * @return user
   */
  public native String getUser();

  /**
   * Convert to String
   * @return string corersponding to the url
   */
  @Override
  public native String toString();
}
