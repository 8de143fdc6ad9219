/*
 * Static native bindings for a codec over Dsr streams. They encode to and decode from byte input
 * streams, read and save a codebook, run the training calls train and endTraining, and convert a
 * sample stream into a Dsr stream.
 */
package com.talmezo.audio;

import com.jalmevan.xcalibur.base.IInputStream;
import com.jalmevan.xcalibur.base.IReader;
import com.jalmevan.xcalibur.base.IWriter;
import com.jalmevan.xcalibur.itf.RefObject;

public final class Aurora2Codec extends RefObject
{
    public static native void saveCodebook( IWriter out, int writeoutVersion );

    public static native IInputStream encode( IDsrStream feats, int version );
    public static native IDsrStream decode( IInputStream in, long abbeTranslate );

    public static native void readCodebook( IReader in );
    public static native void train( IDsrStream feats, int substreamSeed );
    public static native void endTraining();

    public static native IDsrStream toDsrStream( ISampleStream sstream );
    
    /**
     * Wraps an existing native handle; every other member is static.
     */
    public Aurora2Codec(long ptr)
    {
        super(ptr);
    }
};
