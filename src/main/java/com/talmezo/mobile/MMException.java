package com.talmezo.mobile;

/** @class MMException
 *  @ingroup public
 *  @brief Checked exception of the SDK: connecting, recording, saving audio and author look-ups
 *  report their failures with it.
 */
public class MMException extends Exception {

	public MMException(String message) {
		super(message);
	}

	public MMException(String message, Throwable cause) {
		super(message, cause);
	}
}
