package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.base.IInputStream;
import com.talmezo.audio.ISampleStream;

/**
 * The WavStream2SampleStream wraps an IInputStream providing it 
 * an ISampleStream interface, and offers direct access to the 
 * compression code and the IInputStream.
 */
public class WavStream2SampleStream extends ISampleStream {

    /**
     * Wraps an existing native stream by its handle; new instances come from the static construct
     * factories, which return the wrapper rather than a raw handle.
     */
    public WavStream2SampleStream( long handle ) {
        super( handle );
    }

    // jniSignature: (stream:com.jalmevan.xcalibur.base.IInputStream, dataSize:long)
    public static native WavStream2SampleStream construct( IInputStream stream, long dataSize );

    // jniSignature: (stream:com.jalmevan.xcalibur.base.IInputStream, dataSize:long, releaseStream:boolean)
    public static native WavStream2SampleStream construct( IInputStream stream, long dataSize, boolean releaseStream );

    /**
     * @return compression code for this WavStream
     */
    public native int getCompressionCode();

    /**
     * @return reference to the internal IInputStream
     */
    public native IInputStream getIInputStream();


}
