/*
 * ISampleStream made natively from an IInputStream by the static construct, or adopted from an
 * existing native handle.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.base.IInputStream;
import com.talmezo.audio.ISampleStream;

public class OggInputStream2SampleStream extends ISampleStream {
    public static native OggInputStream2SampleStream construct(IInputStream iInputStream);

    public OggInputStream2SampleStream(long nativeObj) {
        super(nativeObj);
    }
}
