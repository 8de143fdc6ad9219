package com.talmezo.cds.capture;

import com.jalmevan.xcalibur.base.IInputStream;
import com.jalmevan.xcalibur.itf.RefObject;

//! Object passed to the recorder callbacks ICaptureRecorderListener::audioAvailable or
//! ICaptureRecorderListener::audioFinalized.
public class IRecorderEventData extends RefObject {
    public IRecorderEventData(long handle) {
        super(handle);
    }

    /**
     * Check hasWavStream or hasEditStream before calling the matching getter, because a stream is
     * returned only when one is available.
     */
    public native boolean hasWavStream();

    public native boolean hasEditStream();


/**
 * Method returns the generated WAV stream, if any.
 *
 * \return the WAV stream, if available.
 */
    public native IInputStream getWavStream();


/**
 * Method returns the generated \ref IEditStream, if any.
 *
 * \return the \ref IEditStream object, if available.
 */
    public native IInputStream getEditStream();
}
