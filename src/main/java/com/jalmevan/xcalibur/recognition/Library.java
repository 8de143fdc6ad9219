package com.jalmevan.xcalibur.recognition;

/**
 * Loads the native speech engine that the xcalibur classes bind to. The engine is not part
 * of this build: where it is not installed on java.library.path, init() fails with an
 * IllegalStateException that says so.
 */
public final class Library
{
	public static final String NAME = "xcalibur";

	private static boolean loaded_ = false;

	public static synchronized void init()
	{
		if (!loaded_) {
			load(NAME);
			loaded_ = true;
		}
	}

	/** System.loadLibrary, failing with a clear message when the library is absent. */
	public static void load(String name)
	{
		try {
			System.loadLibrary(name);
		} catch (UnsatisfiedLinkError e) {
			throw new IllegalStateException("native speech engine library '" + System.mapLibraryName(name)
				+ "' is not installed (java.library.path=" + System.getProperty("java.library.path") + ")", e);
		}
	}
}
