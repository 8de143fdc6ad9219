package com.talmezo.mobile;

/**
 * One row of the help screens: what to say, and an optional longer description shown on the
 * detail screen.
 */
public class MMHelpEntry {
	public String mHelpText;
	public String mHelpDescription;

	public MMHelpEntry(String helpText, String helpDescription) {
		mHelpText = helpText;
		mHelpDescription = helpDescription;
	}
}
