/*
 * Native token normalization result filter with an auto-punctuation switch that can be changed
 * after construction.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.recognition.ResultFilter;

public class TokenNormalizationFilter extends ResultFilter {

	public TokenNormalizationFilter(long nativeHandle) {
		super(nativeHandle);
	}

	public static native long TokenNormalizationFilter_(
			boolean autoPunctEnabled);

	/**
	 * The no-argument constructor turns auto-punctuation on.
	 */
	public TokenNormalizationFilter() {
		super(TokenNormalizationFilter_(true));
	}

	public TokenNormalizationFilter(boolean autoPunctEnabled) {
		super(TokenNormalizationFilter_(autoPunctEnabled));
	}

	public native boolean isAutoPunctEnabled();

	public native void setAutoPunctEnabled(boolean flag);

}
