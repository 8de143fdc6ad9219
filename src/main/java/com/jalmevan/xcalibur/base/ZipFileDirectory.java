package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Represents a central directory for a ZIP file.
 */
public class ZipFileDirectory extends RefObject {
  /**
   * Wraps a native directory peer; ZipFileReader.getDirectory returns instances.
   */
  public ZipFileDirectory (long cPeer) {
    super(cPeer);
  }


  /**
   * Pair with size(), which gives the entry count.
   */
  public native String getFileName (int i);

  public native String getZipFileName ();

  public native int size ();
}
