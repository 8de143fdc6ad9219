/*
 * Starts the toolkit in a fixed order: two Java library inits, then the native init_.
 */
package com.talmezo.base;

public final class SpeechTk extends com.jalmevan.xcalibur.itf.RefObject {

	public SpeechTk(long handle) {
		super(handle);
	}

	public static native void init_();

	public static native int getBuildNumber();
	public static native String getBuildNumberString();

	/**
	 * Delegates to init, so it runs the whole sequence rather than a reduced one.
	 */
	public static void initMinimal() {
		init();
	}

	/** loads the native libraries, then initializes the toolkit */
	public static void init() {
		// A failure in either library init is printed to standard error and rethrown wrapped in a
		// RuntimeException, so init_ is reached only after both succeed.
		try {
			com.jalmevan.xcalibur.recognition.Library.init();
		} catch(Throwable ex) {
			System.err.println("[SpeechTk init error loading com.jalmevan.xcalibur.recognition.Library " + ex + "]");
			throw new RuntimeException(ex);
		}
		try {
			com.talmezo.nlp.Library.init();
		} catch(Throwable ex) {
			System.err.println("[SpeechTk init error loading com.talmezo.nlp.Library]");
			throw new RuntimeException(ex);
		}
		init_();
	}

}
