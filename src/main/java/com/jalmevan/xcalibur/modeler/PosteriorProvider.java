package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * A native provider of posteriors.
 */
public class PosteriorProvider extends RefObject {

	public PosteriorProvider(long handle) {
		super(handle);
	}

	/** Simple initializer.*/
	public static native long PosteriorProvider_();

	/** Simple empty initializer.*/
	public PosteriorProvider() {
		// Obtains a fresh handle from the native maker, which takes no arguments.
		super(PosteriorProvider_());
	}

}
