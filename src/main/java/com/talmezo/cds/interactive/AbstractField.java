/*
 * A base field with a string id, a field type that has no setter, an enabled flag and a
 * suspend-on-result flag. It also has a native comparison with another field and a deepCopy that
 * returns an AbstractField.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

public class AbstractField extends RefObject {

  public AbstractField(long ptr) {
    super(ptr);
  }

  public native String getId();

  public native void setId(String id);

  public native String getFieldType();

  public native boolean isEnabled();

  public native void setEnabled(boolean enabled);

  public native boolean isSuspendOnResult();

  public native void setSuspendOnResult(boolean isSuspendOnResult);

  public native boolean equalContent(AbstractField other);

  public native AbstractField deepCopy();
}
