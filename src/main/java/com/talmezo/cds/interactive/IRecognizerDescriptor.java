/*
 * Read-only view of a native recognizer description: its language, channel, domain, recognizer id,
 * and major and minor version numbers.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

public class IRecognizerDescriptor extends RefObject
{
  public IRecognizerDescriptor(long reference) {
    super(reference);
  }

  public native String getLanguage();
  public native String getChannel();
  public native String getDomain();
  public native String getRecognizerId();
  public native int getMajorVersion();
  public native int getMinorVersion();
}
