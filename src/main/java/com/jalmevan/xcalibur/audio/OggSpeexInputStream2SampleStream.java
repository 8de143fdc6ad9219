/*
 * ISampleStream produced natively by construct from an IInputStream alone, or adopted from an
 * existing native handle.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.base.IInputStream;
import com.talmezo.audio.ISampleStream;

public class OggSpeexInputStream2SampleStream extends ISampleStream {
    public static native OggSpeexInputStream2SampleStream construct(IInputStream iInputStream);

    public OggSpeexInputStream2SampleStream(long nativeObj) {
        super(nativeObj);
    }
}
