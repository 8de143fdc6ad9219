/*
 * Native result filter configured with annotation rules, each naming an annotation and its start
 * and end tokens.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.recognition.ResultFilter;

public class TokenAnnotator extends ResultFilter {

	public TokenAnnotator(long nativeHandle) {
		super(nativeHandle);
	}

	public static native long TokenAnnotator_();

	public TokenAnnotator() {
		super(TokenAnnotator_());
	}

	public native void addAnnotationRule(String annotName,
			String startTokenName, String endTokenName);

}
