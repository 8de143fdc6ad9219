/*
 * Native object built around an ISampleStream that returns an AdcUtt from getAdcUtt. The static
 * getCompleteAdcUtt takes a stream and returns an AdcUtt without needing an instance.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.audio.ISampleStream;

public class SampleStream2AdcUtt extends RefObject {
    public static native long SampleStream2AdcUtt_(ISampleStream iSampleStream);

    public static native AdcUtt getCompleteAdcUtt(ISampleStream iSampleStream);

    public SampleStream2AdcUtt(long nativeObj) {
        super(nativeObj);
    }

    public SampleStream2AdcUtt(ISampleStream iSampleStream) {
        super(SampleStream2AdcUtt_(iSampleStream));
    }

    public native AdcUtt getAdcUtt();
}
