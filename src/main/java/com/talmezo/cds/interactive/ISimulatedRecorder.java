package com.talmezo.cds.interactive;

import com.talmezo.audio.IRecorder;
import com.talmezo.audio.ISampleStream;

/** Describes a recorder that takes its data from a sample stream
            @ingroup Cds
*/
public class ISimulatedRecorder extends IRecorder {
    /**
     * Adopts an existing native recorder handle; the sample stream that stands in for recorded
     * audio is given later through setAudioData.
     */
    public ISimulatedRecorder(long ptr) {
      super(ptr);
    }

    /** Defines the audio stream that will act as the recorded data
            @ingroup Cds
*/
public native void setAudioData(ISampleStream samples);
    
    
    /** Position the stream to the time position given by argument
            @ingroup Cds
*/
public native void rePosition(float msec);
    
}
