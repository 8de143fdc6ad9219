/*
 * IInputStream produced natively by construct from an ISampleStream and an int, or adopted from an
 * existing native handle.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.base.IInputStream;
import com.talmezo.audio.ISampleStream;

public class SampleStream2OggOpusInputStream extends IInputStream {
    public static native SampleStream2OggOpusInputStream construct(ISampleStream iSampleStream, int i);

    public SampleStream2OggOpusInputStream(long nativeObj) {
        super(nativeObj);
    }
}
