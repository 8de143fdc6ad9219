/*
 * Static native conversions between Dsr streams, sample streams and byte input streams in several
 * formats. The Java overloads of toDsrStream fill in defaults and end in the full native version.
 */
package com.talmezo.audio;

import com.jalmevan.xcalibur.base.IInputStream;
import com.jalmevan.xcalibur.itf.RefObject;

public final class DsrStreamTools extends RefObject
{
    public static native ISampleStream toSampleStream(IDsrStream fsource, int frameSize, int overlap);
    public static native IInputStream compress(IDsrStream fsource);
    public static native IDsrStream decompress(IInputStream source);
    public static native IInputStream toA16Format(ISampleStream sampleSource, int perFrameTimeoutMsec, int perUtteranceTimeoutMsec, IVoiceActivityDetector vad);
    public static native IInputStream toAmiFormat(ISampleStream sampleSource, int perFrameTimeoutMsec, int perUtteranceTimeoutMsec, IVoiceActivityDetector vad);
    /**
     * The from-format readers return arrays of Dsr streams; the AsSampleStream variants return a
     * single sample stream instead.
     */
    public static native IDsrStream[] fromAmiFormat(IInputStream source);
    public static native IDsrStream[] fromA16Format(IInputStream source);
    public static native ISampleStream fromAmiFormatAsSampleStream(IInputStream source);
    public static native ISampleStream fromA16FormatAsSampleStream(IInputStream source);

    public static native IDsrStream toDsrStream(ISampleStream source, int microEcuVersion, int vecSize, boolean cmn, boolean ads, boolean cde);

    /**
     * Fixes microEcuVersion at 100 and vecSize at 13, and passes the three flags through
     * unchanged.
     */
    public static IDsrStream toDsrStream(ISampleStream source, boolean cmn, boolean ads, boolean cde)
    {
        return toDsrStream(source, 100, 13, cmn, ads, cde);
    }

    /**
     * Adds cde = true, so the call ends in toDsrStream(source, 100, 13, cmn, ads, true).
     */
    public static IDsrStream toDsrStream( ISampleStream source, boolean cmn, boolean ads )
    {
        return toDsrStream(source, cmn, ads, true );
    }

    /**
     * Same result as toDsrStream(source, true, false, true): cmn on, ads off, cde on, with the
     * same 100 and 13 defaults.
     */
    public static IDsrStream toDsrStream(ISampleStream source)
    {
        return toDsrStream(source, 100, 13, true, false, true);
    }

    public DsrStreamTools(long ptr)
    {
        super(ptr);
    }
};
