/*
 * Holds a native handle; its static getUpsampledValue maps an int through native code.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.itf.RefObject;

public final class OpusConverter extends RefObject {
	public static native int getUpsampledValue(int n);

	public OpusConverter(long nativeObj) {
		super(nativeObj);
	}
}
