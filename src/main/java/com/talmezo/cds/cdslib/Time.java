/*
 * Holds a time value only through the long passed to RefObject; TimeTools builds and formats
 * these.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

public class Time extends RefObject {

  public Time(long ptr) {
    super(ptr);
  }
}
