package com.talmezo.mobile;

/**
 * What MMAuthor.checkPassword found in a new password.
 */
public class MMPasswordCheck {
	public boolean isValidPassword;
	public boolean requiresComplex;
	public boolean hasAllowedLength;
	public boolean hasLowercase;
	public boolean hasUppercase;
	public boolean hasNumeric;
	public boolean hasSpecial;
}
