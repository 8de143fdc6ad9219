/*
 * Builds event data for active recording from an audio stream, an audio flag, two amplitudes and a
 * speech-start flag. The data is created natively and read through inherited stream accessors.
 */
package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.audio.EditableAudioStream;

public class RecorderEventDataActive extends IRecorderEventData {

    public RecorderEventDataActive(long handle) {
        super(handle);
    }

    public static native long RecorderEventDataActive_(EditableAudioStream stream, boolean hasAudio, int noiseAmplitude, int recorderAmplitude, boolean speechStart);

    // The native factory takes the two amplitudes in the opposite order
    public RecorderEventDataActive(EditableAudioStream stream, boolean hasAudio, int recorderAmplitude, int noiseAmplitude, boolean speechStart) {
        // For example, (s, true, 70, 20, false) sends noise 20 and recorder 70 to native code.
        super(RecorderEventDataActive_(stream, hasAudio, noiseAmplitude, recorderAmplitude, speechStart));
    }
}
