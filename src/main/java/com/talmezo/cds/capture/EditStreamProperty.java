/*
 * Java handle for a native edit-stream property with a name, a value, a scope code and an
 * effective stream time.
 */
package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;

public class EditStreamProperty extends RefObject {
public EditStreamProperty(long handle) { super(handle); }

public EditStreamProperty() {
  super(EditStreamProperty_());
}
public static native long EditStreamProperty_();
/**
 * Scope codes are 10 and 12, not ordinals; match getScope() results against intValue.
 */
public enum Scope {
  LOC_GLOBAL(10),
  LOC_LOCAL(12);

  public final int value_;
  Scope(int value) { value_ = value; }
  public int intValue() { return value_; }
}

public native String getName();
public native String getValue();
public native int getScope();
public native int getEffectiveStreamTime();
}
