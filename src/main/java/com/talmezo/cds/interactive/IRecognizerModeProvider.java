/*
 * Native-backed manager of recognizers. It lists descriptors and pending downloads, checks
 * availability, removes recognizers, schedules downloads and reports download progress for a task
 * id.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

/**
* Recognizers are typically associated to a specific (domain, language, channel) triplet.
*/

public class IRecognizerModeProvider extends RefObject
{
  public IRecognizerModeProvider(long reference) {
    super(reference);
  }
  
  public native RecognizerDesc[] getRecognizersPendingDownload();

  public native int removeRecognizer(RecognizerDesc recDesc);

  public native IRecognizerDescriptor[] getRecognizerDescriptors();

  public native boolean isRecognizerAvailable(String recognizerId);
  /**
   * Each lookup here and below comes in two forms. One takes a single recognizer id; the other
   * takes the domenId, languageId and channelId triplet.
   */
  public native boolean isRecognizerAvailable(String domenId, String languageId, String channelId);

  public native String scheduleRecognizerDownload(String recognizerId);
  public native String scheduleRecognizerDownload(String domenId, String languageId, String channelId);

  public native float getRecognizerDownloadProgress(String taskId);

  public native String getPendingRecognizerDownloadTaskId(String recognizerId);
  public native String getPendingRecognizerDownloadTaskId(String domenId, String languageId, String channelId);
}
