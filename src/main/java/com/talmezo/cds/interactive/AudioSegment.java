package com.talmezo.cds.interactive;

import com.talmezo.audio.ISampleStream;

/**
 * A sample stream holding a segment of audio data.
 */
public class AudioSegment extends ISampleStream
{
    /**
     * The encoded format is exchanged as intValue(): SPEEX is 0, OPUS is 1.
     */
    public enum EncodedAudioFormat {
        // Note for Java programmers: Java numbers enum constants implicitly in the
        // order of definition starting from zero. intValue() reports the explicit
        // integer value associated with each constant instead.
        ENCODEDAUDIOFORMAT_SPEEX           (0),
        ENCODEDAUDIOFORMAT_OPUS            (1);

        public final int value_;
        EncodedAudioFormat(int value) { this.value_ = value; }
        public int intValue() { return value_; }
    }

    /**
     * Only a peer constructor exists, so segments always come from native code.
     */
    public AudioSegment (long peer)
    {
        super (peer);
    }
}
