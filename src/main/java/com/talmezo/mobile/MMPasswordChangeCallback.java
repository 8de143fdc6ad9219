package com.talmezo.mobile;

/**
 * Outcome of MMAuthor.resetPassword, called on the main thread.
 */
public interface MMPasswordChangeCallback {
	void success();

	void failed(String reason);
}
