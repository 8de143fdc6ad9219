/*
 * ISampleStream built natively from an IInputStream, a string, an int and a native pointer.
 * getIInputStream hands back an IInputStream from the native object.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.base.IInputStream;
import com.talmezo.audio.ISampleStream;

public class InputStream2SampleStream extends ISampleStream {
    public static native InputStream2SampleStream construct(IInputStream iInputStream, String str, int i, long nativeObj);

    public native IInputStream getIInputStream();

    public InputStream2SampleStream(long nativeObj) {
        super(nativeObj);
    }
}
