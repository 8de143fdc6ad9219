/*
 * Properties for a recognizer provider, backed by a native object; the no-argument constructor
 * creates a new one through RecognizerProviderProperties_.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.util.Properties;

public class RecognizerProviderProperties extends Properties {
	public RecognizerProviderProperties(long ptr) {
		super(ptr);
	}

	public RecognizerProviderProperties() {
		super(RecognizerProviderProperties_());
	}

	public static native long RecognizerProviderProperties_();
	/// \brief return a deep copy of these properties
	public native RecognizerProviderProperties deepCopy();
}
