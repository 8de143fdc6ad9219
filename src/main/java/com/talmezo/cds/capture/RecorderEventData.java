/*
 * Builds recorder event data natively from an EditableStreamRecorder and a has-audio flag. The
 * stream accessors it inherits are what ICaptureRecorderListener callbacks read.
 */
package com.talmezo.cds.capture;

public class RecorderEventData extends IRecorderEventData {

    public RecorderEventData(long handle) {
        super(handle);
    }

    public static native long RecorderEventData_(EditableStreamRecorder recorder, boolean hasAudio);

    public RecorderEventData(EditableStreamRecorder recorder, boolean hasAudio) {
        super(RecorderEventData_(recorder, hasAudio));
    }
}
