/*
 * Wraps a native handle as an ISpeechMikeHandler, inheriting every control and listener method.
 */
package com.talmezo.cds.capture;

public class PhilipsSpeechMikeController extends ISpeechMikeHandler {

    public PhilipsSpeechMikeController(long handle) {
        super(handle);
    }
}
