// Stand-in for com.opentok.android.BaseAudioDevice (OpenTok video-call SDK, whose engine is not
// served): no audio is played; it keeps the output the call asks for.
package com.opentok.android;

public class BaseAudioDevice {
    public enum OutputMode {
        SpeakerPhone,
        Handset
    }

    private OutputMode outputMode = OutputMode.SpeakerPhone;

    public void setOutputMode(OutputMode outputMode) {
        this.outputMode = outputMode;
    }
}
