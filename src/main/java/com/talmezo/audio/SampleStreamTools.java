/*
 * Static native sample-stream utilities for offset correction, resampling, warping and rescaling
 * by position maps. They also convert between sample streams and headerless or WAV byte streams,
 * including writing WAV directly to a file stream.
 */
package com.talmezo.audio;

import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.IInputStream;
import com.jalmevan.xcalibur.itf.RefObject;

public final class SampleStreamTools extends RefObject
{
	public static native ISampleStream offsetCorrection( ISampleStream source, int maxBufferSize);
	public static native ISampleStream resample( ISampleStream source, int newRateMsec);
	public static native ISampleStream warp(ISampleStream source, float factor);
	public static native ISampleStream warp(ISampleStream source, long[] orgPos, float[] newPos);
	
	/**
	 * Takes the same position-map arguments as the second warp, but returns an
	 * ISampleStreamScaled, which adds getCurrentTime.
	 */
	public static native ISampleStreamScaled rescale(ISampleStream source, long[] orgPos, float[] newPos);
	
	public static native ISampleStream fromHeaderlessFormat(IInputStream source, String formatString, int msecPerSecond, int sampleRate, int channels, long eos);
	/**
	 * Shorter form of the previous method, without the sampleRate and channels arguments.
	 */
	public static native ISampleStream fromHeaderlessFormat(IInputStream source, String formatString, int msecPerSecond, long eos);
	/**
	 * Multi-channel variant that takes a channel count and an interleaved flag, and has no
	 * sampleRate argument.
	 */
	public static native ISampleStream fromHeaderlessFormatMulti(IInputStream source, String formatString, int msecPerSecond, int channels, long eos, boolean interleaved);
	public static native ISampleStream fromWavFormat(IInputStream source, long eos);
	public static native IInputStream toHeaderlessFormat(ISampleStream fsource);
	public static native IInputStream toWavFormat(ISampleStream fsource);
	/**
	 * Unlike the other toWavFormat, this one returns nothing and writes into the given file
	 * stream.
	 */
	public static native void toWavFormat(ISampleStream fsource,FileOutputStream sink);

	public SampleStreamTools(long ptr)
    {
        super(ptr);
    }
};
