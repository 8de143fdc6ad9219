/*
 * Wraps a native transcription utterance held through a RefObject handle; apart from equals, every
 * member is a native accessor for its audio file and stream, channels, time span, speaker, text,
 * labels and format, with isSet methods telling which of these values are set.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.audio.IAudioStream;

public class TrsUtterance extends RefObject {
    public TrsUtterance(long handle_) {
        super(handle_);
    }

    public native void audioFileExtensionIsMeaningful(boolean audioFileExtensionIsMeaningful_);

    /**
     * Overloads rather than overrides Object.equals, so it runs only when the argument's static
     * type is TrsUtterance. It compares audio file name, channel X and the from and to times,
     * floats by exact ==; speaker, text and labels are ignored.
     */
    public boolean equals(TrsUtterance other_) {
        boolean eq_ = true;
        eq_ &= getAudioFileName().equals(other_.getAudioFileName());
        eq_ &= getChannelX() == other_.getChannelX();
        eq_ &= getFrom() == other_.getFrom();
        eq_ &= getTo() == other_.getTo();
        return eq_;
    }

    public native String getAudioFileName();

    public native IAudioStream getAudioStream();

    public native int getChannelN();

    public native int getChannelX();

    public native String getFormat();

    public native float getFrom();

    public native int getHeaderN();

    public native String[] getLabels();

    public native int getSampleRate();

    public native String getSpeakerName();

    public native String getText();

    public native Fsm getTextAsFsm();

    public native float getTo();

    public native boolean isSetChannelN();

    public native boolean isSetChannelX();

    public native boolean isSetFormat();

    public native boolean isSetFrom();

    public native boolean isSetHeaderN();

    public native boolean isSetSamplingRate();

    public native boolean isSetTo();

    public native void setAdcPath(String adcPath_);

    public native String toStmString();

    @Override
    public native String toString();
}
