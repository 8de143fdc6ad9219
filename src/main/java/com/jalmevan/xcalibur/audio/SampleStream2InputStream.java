/*
 * IInputStream whose native object is created from an ISampleStream, or adopted from an existing
 * native handle.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.base.IInputStream;
import com.talmezo.audio.ISampleStream;

public class SampleStream2InputStream extends IInputStream {
    public static native long SampleStream2InputStream_(ISampleStream iSampleStream);

    public SampleStream2InputStream(long nativeObj) {
        super(nativeObj);
    }

    public SampleStream2InputStream(ISampleStream iSampleStream) {
        super(SampleStream2InputStream_(iSampleStream));
    }
}
