package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/** Parameters to assign to a X509 certificate
 */
public class TlsCertificateInfo extends RefObject
{
  /** Constructs a certificate info
   * @param cn Common Name
   * @param o Organization
   * @param ou Organization Unit
   * @param l Locality
   * @param c Country
   */
  public TlsCertificateInfo(String cn,
          String o,
          String ou,
          String l,
          String c)
  {
    // Arguments go in X.509 subject order: CN, O, OU, L, C. All are Strings, so the compiler
    // cannot catch a swapped argument.
    super(TlsCertificateInfo_(cn, o, ou, l, c));
  }
  /**
   * Static so it can run inside super(...).
   */
  public static native long TlsCertificateInfo_(String cn,
          String o,
          String ou,
          String l,
          String c);
}
