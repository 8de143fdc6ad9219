/*
 * One recognition alternative with text, confidence, detail, field type, field id and tokens. It
 * can be created through the no-argument constructor or through the static native construct.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * A result received from the recognizer.
 *
 *
 */
public class AsyncResultAlternative extends RefObject {

	public AsyncResultAlternative(long ptr) {
		super(ptr);
	}

	public native static long AsyncResultAlternative_();

	public AsyncResultAlternative() {
		super(AsyncResultAlternative_());
	}

	public native String getText();

	public native void setText(String text);

	public native float getConfidence();

	public native void setConfidence(float confidence);

	/**
	 * Only the setter is deprecated; getDetail remains available for reading.
	 */
	@Deprecated
	public native void setDetail(String detail);

	public native String getDetail();

	public native String getFieldType();

	public native void setFieldType(String fieldType);

	public native String getFieldId();

	public native void setFieldId(String fieldId);

	/**
	 * Separate from getFieldId, and has no setter.
	 */
	public native String getFieldIdForPartialResult();

	public native AsyncResultAlternativeToken[] getTokens();

	public static native AsyncResultAlternative construct();

	@Override
	public native String toString();
}
