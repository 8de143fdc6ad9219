/*
 * A Java wrapper whose only member is a constructor that hands a long value to RefObject.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

public class SimpleCode extends RefObject {
  public SimpleCode(long peer) {
    super(peer);
  }
  
}
