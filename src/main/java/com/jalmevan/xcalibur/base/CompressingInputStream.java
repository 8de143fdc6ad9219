package com.jalmevan.xcalibur.base;

/// Wrapping class around any input stream whose bytes get compressed.
/// By default a buffer size of 512 and a compression level of 6 are used.
///
public class CompressingInputStream extends IInputStream
{
    /// @cond INTERNAL

    public CompressingInputStream(long jcPtr)
    {
        super(jcPtr);
    }

    native public static long CompressingInputStream_(IInputStream stream,int buffer_size,int level_of_compression);

    /// @endcond

    public CompressingInputStream(IInputStream stream)
    {
        // Uses a buffer size of 512 and a compression level of 6, the defaults named in the class
        // comment.
        super(CompressingInputStream_(stream,512,6));
    }

    /**
     * Both values go to the native side without any range check in this class.
     */
    public CompressingInputStream(IInputStream stream,int buffer_size,int level_of_compression)
    {
        super(CompressingInputStream_(stream,buffer_size,level_of_compression));
    }
}
