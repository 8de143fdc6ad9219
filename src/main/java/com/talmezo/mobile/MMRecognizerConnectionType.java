package com.talmezo.mobile;

/** @descr Specifies connection settings for the recognizer.
	 @field RemoteOnly
	 @ex Sends all speech requests to the remote server.
	 @field LocalOnly
	 @ex Routes all speech requests through a local speech recognition engine.
	 @field RemoteWithLocalBackup
	 @ex Local recognition is only used when the remote server is unavailable.
	 @field LocalWithRemoteBackup
*/
public enum MMRecognizerConnectionType
{
  /**
   * value matches declaration order here; reordering the constants leaves value unchanged, unlike
   * ordinal().
   */
  RemoteOnly(0),
  LocalOnly(1),
  RemoteWithLocalBackup(2),
  LocalWithRemoteBackup(3);

  public int value;

  MMRecognizerConnectionType(int value)
  {
    this.value = value;
  }
};
