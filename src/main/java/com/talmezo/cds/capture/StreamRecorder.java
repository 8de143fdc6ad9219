/*
 * Wraps a native handle as an IRecorder, adding no members.
 */
package com.talmezo.cds.capture;

import com.talmezo.audio.IRecorder;

public class StreamRecorder extends IRecorder {

    public StreamRecorder(long handle) {
        super(handle);
    }
}
