/*
 * Native object configured by fftN, melN, cepN, fmin, fmax, flags, hoperN and woperN; only the
 * first five can be read back. reset takes an IDsrStream, optionally with res_gain, and returns an
 * ISampleStream. nextFrame is a native step that reports a boolean.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.audio.IDsrStream;
import com.talmezo.audio.ISampleStream;

public class ResynthesisDSR extends RefObject {
    public static native long ResynthesisDSR_(int fftN, int melN, int cepN, float fmin, float fmax, int flags, int hoperN, int woperN);

    public ResynthesisDSR(long nativeObj) {
        super(nativeObj);
    }

    public ResynthesisDSR(int fftN, int melN, int cepN, float fmin, float fmax, int flags, int hoperN, int woperN) {
        super(ResynthesisDSR_(fftN, melN, cepN, fmin, fmax, flags, hoperN, woperN));
    }

    public native int getCepN();

    public native int getFftN();

    public native float getFmax();

    public native float getFmin();

    public native int getMelN();

    public native boolean nextFrame();

    public native ISampleStream reset(IDsrStream iDsrStream);

    public native ISampleStream reset(IDsrStream iDsrStream, float res_gain);
}
