package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Allows archives to be written in ZIP formatted files.
 */
public class ZipFileWriter extends RefObject {

  /**
   * Creates the native writer for fileName and returns its handle.
   */
  public static native long ZipFileWriter_ (String fileName);


  /**
   * Wraps an existing peer without creating a new archive.
   */
  public ZipFileWriter (long cPeer) {
    super(cPeer);
  }


  public ZipFileWriter (String fileName) {
    super(ZipFileWriter_(fileName));
  }
}
