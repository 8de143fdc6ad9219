/*
 * Java front for a natively held, editable recording. Almost every operation is a native call on
 * the object whose long handle the constructors pass to the superclass. The only Java logic is in
 * a few overloads that fill in default arguments. Callers add sample streams with addAudioStream
 * and attach named properties at relative or absolute times. They then read back durations, single
 * or combined streams and properties, or serialize the whole through toInputStream or
 * getCompressedStream. The short constants group values for serialization format, header
 * heuristic, location and edit operation, and the short overloads take their defaults from them.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.base.IInputStream;
import com.jalmevan.xcalibur.base.MemoryOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.audio.ISampleStream;

public class EditableAudioStream extends RefObject {
    /**
     * Creates the native object from the rate alone; the overloads below also take an IInputStream
     * to build from.
     */
    public EditableAudioStream(int sampleRate) {
        super(EditableAudioStream_(sampleRate));
    }

    public EditableAudioStream(int sampleRate, IInputStream inputStream) {
        // Both z and z2 default to false.
        this(sampleRate, inputStream, false, false);
    }

    public EditableAudioStream(int sampleRate, IInputStream inputStream, boolean z, boolean z2) {
        super(EditableAudioStream_(sampleRate, inputStream, z, z2));
    }

    /**
     * Adopts an already created native object by its handle instead of constructing a new one.
     */
    public EditableAudioStream(long nativeObj) {
        super(nativeObj);
    }

    public static native long EditableAudioStream_(int sampleRate);

    public static native long EditableAudioStream_(int sampleRate, IInputStream inputStream, boolean z, boolean z2);

    public void addAudioStream(ISampleStream iSampleStream, int i, short operation) {
        // Passes null for both MemoryOutputStream arguments, so no replacement thresholds or voice
        // frames are supplied.
        addAudioStream(iSampleStream, i, operation, null, null);
    }

    public native void addAudioStream(ISampleStream iSampleStream, int i, short replacementHandlerFormat, MemoryOutputStream replacementThresholds, MemoryOutputStream voiceFrames);

    public native void addProperty(String name, String value, short scope, int i, boolean visible);

    public native void addProperty(String name, byte[] content, short scope, int i, boolean visible);

    public native void addPropertyAbsolute(String name, String value, short scope, long time, boolean visible);

    public native void close();

    public native String debugInfo();

    public CombinedSampleStream getCombinedStream(int i) {
        // Uses a streamDelay of 0.
        return getCombinedStream(i, 0);
    }

    public native CombinedSampleStream getCombinedStream(int i, int streamDelay);

    /**
     * The one-argument form always asks for GET_WHATEVER (8) as the header heuristic.
     */
    @Deprecated
    public IInputStream getCompressedStream(int format) {
        return getCompressedStream(format, GET_WHATEVER);
    }

    public native IInputStream getCompressedStream(int streamFormat, short streamHeuristic);

    public native int getDuration();

    public native int getEffectiveDuration();

    public native int getLastSegmentEndTime();

    public native EmbeddedProperty[] getProperties();

    public native long getStartTime();

    public native ISampleStream getStream(int index);

    public native ISampleStream getStream(int streamIndex, short denoiseFlags);

    public native int getStreamFormat();

    public native int getStreamN();

    public native boolean isActive();

    public native IInputStream toInputStream();

    public IInputStream toInputStream(short format) {
        // Fills the two remaining int parameters from LOC_GLOBAL (10) and GET_OPUS (7), widened
        // from short.
        return toInputStream(format, LOC_GLOBAL, GET_OPUS);
    }

    public native IInputStream toInputStream(short format, int format2, int extend);

    //AnyModalCaptureCtrl_SerializationFormats serialization

    public static final short SERIALIZATION_FORMAT_PCM = 1000;
    public static final short SERIALIZATION_FORMAT_SPEEX = 1001;
    public static final short SERIALIZATION_FORMAT_OPUS = 1002;
    public static final short SERIALIZATION_FORMAT_SPEEX_AND_OPUS = 1003;


    // Header Heuristics (get)
    public static final Short GET_PCM = 0b0100;
    public static final short GET_SPEEX = 0b0101;
    public static final short GET_OPUS = 0b0111;
    public static final short GET_WHATEVER = 0b1000;

    // Locations

    public static final short LOC_GLOBAL = 0b1010;
    public static final short LOC_LOCAL =  0b1100;


    // Operations

    public static final short OPER_OVERWRITE = 0b0000;
    /**
     * EditableStreamRecorder.startRecording passes the literal 0 or 1, the values of
     * OPER_OVERWRITE and this constant.
     */
    public static final short OPER_INSERT =  0b0001;
    public static final short OPER_TRUNCATE =  0b0010;



}
