/*
 * Pairs a SampleStreamLogger2 with an audio id, a configuration id and a provenance string. It
 * exposes native getters for the logger, the audio id, the required configuration id and the
 * recording device name.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.audio.EncodedAudioStreamLogger2;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.audio.SampleStreamLogger2;

public class AddedAudioStream extends RefObject {

	public AddedAudioStream(long ptr) {
		super(ptr);
	}

	public native static long AddedAudioStream_(SampleStreamLogger2 audioStream, int audioId,
                                                int configurationId, String provenance,
                                                boolean doEncode, EncodedAudioStreamLogger2 encoder);

	/**
	 * This constructor always passes false for doEncode and a null encoder. The doEncode and
	 * encoder arguments of AddedAudioStream_ can only be set by calling that method directly and
	 * wrapping its result with the long constructor.
	 */
	public AddedAudioStream(SampleStreamLogger2 audioStream, int audioId,
                          int configurationId, String provenance) {
		super(AddedAudioStream_(audioStream, audioId, configurationId, provenance,
                            false, null));
	}

	public native SampleStreamLogger2 getLogger();

	public native int getAudioId();

	public native int getRequiredConfigId();

	public native String getRecordingDeviceName();
}
