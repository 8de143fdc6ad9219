/*
 * A Java wrapper whose only member hands a long peer value to RefObject.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

public class XStreamSerializable extends RefObject {
  
  public XStreamSerializable(long peer)
  {
    super(peer);
  }
}
