// Stand-in for com.opentok.android.AudioDeviceManager (OpenTok video-call SDK, whose engine is not
// served): hands out the one audio device of the process.
package com.opentok.android;

public class AudioDeviceManager {
    private static final BaseAudioDevice audioDevice = new BaseAudioDevice();

    public static BaseAudioDevice getAudioDevice() {
        return audioDevice;
    }
}
