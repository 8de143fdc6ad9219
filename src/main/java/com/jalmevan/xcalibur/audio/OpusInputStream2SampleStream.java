/*
 * ISampleStream produced natively from an IInputStream, either alone or with an int and a native
 * pointer, or adopted from an existing handle.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.base.IInputStream;
import com.talmezo.audio.ISampleStream;

public class OpusInputStream2SampleStream extends ISampleStream {
    public static native OpusInputStream2SampleStream construct(IInputStream iInputStream);

    public static native OpusInputStream2SampleStream construct(IInputStream iInputStream, int i, long nativeObj);

    public OpusInputStream2SampleStream(long nativeObj) {
        super(nativeObj);
    }
}
