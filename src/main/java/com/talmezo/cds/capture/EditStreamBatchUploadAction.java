/*
 * Java wrapper for a native batch upload action, created natively from a config object or adopted
 * from an existing handle.
 */
package com.talmezo.cds.capture;

public class EditStreamBatchUploadAction extends IEditStreamBatchUploadAction {
public EditStreamBatchUploadAction(long handle) { super(handle); }

public EditStreamBatchUploadAction(IEditStreamBatchUploadActionConfig config) {
  super(EditStreamBatchUploadAction_(config));
}
public static native long EditStreamBatchUploadAction_(IEditStreamBatchUploadActionConfig config);
}
