/*
 * Java handle for a native capture processor, either adopted from an existing handle or built
 * natively from two timing values and a sample config.
 */
package com.talmezo.cds.capture;

public class CaptureProcessor extends ICaptureProcessor {
public CaptureProcessor(long handle) { super(handle); }

public CaptureProcessor(int tdropReduction, int maxZero, ICaptureSampleConfig sampleConfig) {
  super(CaptureProcessor_(tdropReduction, maxZero, sampleConfig));
}
public static native long CaptureProcessor_(int tdropReduction, int maxZero, ICaptureSampleConfig sampleConfig);
}
