package com.jalmevan.xcalibur.base;

/// Wrapping class around any input stream. It will decompress input streams that
/// have been meant to be compressed the same way as for the CompressingInputStream.
///
public class DeCompressingInputStream extends IInputStream
{
    /// @cond INTERNAL

    public DeCompressingInputStream(long jcPtr)
    {
        super(jcPtr);
    }

    /// @endcond

    public DeCompressingInputStream(IInputStream stream)
    {
        // The gzip flag is false and the buffer size is 512.
        super(DeCompressingInputStream_(stream,false,512));
    }

    public DeCompressingInputStream(IInputStream stream,int buffer_size)
    {
        // The gzip flag is always false from the public constructors; only the buffer size can be
        // chosen.
        super(DeCompressingInputStream_(stream,false,buffer_size));
    }

    native public static long DeCompressingInputStream_(IInputStream in,boolean gzip, int buffer_size);
}
