/*
 * ISampleStream produced natively by construct from an IInputStream and a native pointer, or
 * adopted from an existing handle.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.base.IInputStream;
import com.talmezo.audio.ISampleStream;

public class OggOpusInputStream2SampleStream extends ISampleStream {
    public static native OggOpusInputStream2SampleStream construct(IInputStream iInputStream, long nativeObj);

    public OggOpusInputStream2SampleStream(long nativeObj) {
        super(nativeObj);
    }
}
