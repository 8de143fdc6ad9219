package com.talmezo.nlp;

/**
 * Loads the native language-processing library of the speech engine; like
 * com.jalmevan.xcalibur.recognition.Library, init() fails with an IllegalStateException
 * when it is not installed.
 */
public final class Library
{
	public static final String NAME = "talmezonlp";

	private static boolean loaded_ = false;

	public static synchronized void init()
	{
		if (!loaded_) {
			com.jalmevan.xcalibur.recognition.Library.load(NAME);
			loaded_ = true;
		}
	}
}
