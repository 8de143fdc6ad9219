/*
 * An IDsrStream produced natively, either from an IInputStream with two ints and a native pointer
 * or from an ObjectInputStream, or adopted from an existing handle.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.base.IInputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.talmezo.audio.IDsrStream;

public class InputStream2DsrStream extends IDsrStream {
    public static native InputStream2DsrStream construct(IInputStream iInputStream, int i, int i2, long nativeObj);

	public static native InputStream2DsrStream construct(ObjectInputStream objectInputStream);

    public InputStream2DsrStream(long nativeObj) {
        super(nativeObj);
    }
}
