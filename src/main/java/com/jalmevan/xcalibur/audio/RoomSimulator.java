/*
 * ISampleStream built natively from another sample stream and a MatrixFloat, or adopted from an
 * existing handle.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.base.MatrixFloat;
import com.talmezo.audio.ISampleStream;

public class RoomSimulator extends ISampleStream {
    public static native RoomSimulator construct(ISampleStream iSampleStream, MatrixFloat matrixFloat);

    public RoomSimulator(long nativeObj) {
        super(nativeObj);
    }
}
