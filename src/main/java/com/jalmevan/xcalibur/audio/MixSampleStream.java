/*
 * ISampleStream created natively from two sample streams and two double coefficients, passed
 * through in that order, or adopted from an existing native handle.
 */
package com.jalmevan.xcalibur.audio;

import com.talmezo.audio.ISampleStream;

public class MixSampleStream extends ISampleStream {
	public static native long MixSampleStream_(ISampleStream stream1, ISampleStream stream2, double coeff1, double coeff2);

	public MixSampleStream(long nativeObj) {
		super(nativeObj);
	}

	public MixSampleStream(ISampleStream stream1, ISampleStream stream2, double coeff1, double coeff2) {
		super(MixSampleStream_(stream1, stream2, coeff1, coeff2));
	}
}
