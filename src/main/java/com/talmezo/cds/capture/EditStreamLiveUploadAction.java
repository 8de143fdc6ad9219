/*
 * Java wrapper for a native live upload action, created natively from a config or adopted from a
 * handle.
 */
package com.talmezo.cds.capture;

public class EditStreamLiveUploadAction extends IEditStreamLiveUploadAction {
public EditStreamLiveUploadAction(long handle) { super(handle); }

public EditStreamLiveUploadAction(IEditStreamLiveUploadActionConfig config) {
  super(EditStreamLiveUploadAction_(config));
}
public static native long EditStreamLiveUploadAction_(IEditStreamLiveUploadActionConfig config);
}
