/*
 * Reads ZIP archives through a native peer, either created from a file name by ZipFileReader_ or
 * adopted from an existing long. getDirectory lists the entries and getInputStream opens one by
 * name.
 */
package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Allows archives to be read from ZIP formatted files.
 */
public class ZipFileReader extends RefObject {

  public static native long ZipFileReader_ (String fileName);


  public ZipFileReader (long cPeer) {
    super(cPeer);
  }


  public ZipFileReader (String fileName) {
    super(ZipFileReader_(fileName));
  }


  public native void close ();


  public native ZipFileDirectory getDirectory ();


  public native IInputStream getInputStream (String entryName);


  public native String getZipFileName ();
}
