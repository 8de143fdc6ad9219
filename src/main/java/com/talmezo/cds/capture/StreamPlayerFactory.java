/*
 * Holds a native handle and declares only the handle-wrapping constructor.
 */
package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.itf.RefObject;

public final class StreamPlayerFactory extends RefObject {

    public StreamPlayerFactory(long handle) {
        super(handle);
    }
}
