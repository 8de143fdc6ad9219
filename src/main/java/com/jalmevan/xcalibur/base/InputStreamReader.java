package com.jalmevan.xcalibur.base;

/// Input stream to a reader. We use the Reader stream in order to give it the chance to
/// convert to a different character set.
///
public class InputStreamReader extends IReader
{
    /// @cond INTERNAL

    public InputStreamReader(long jcPtr)
    {
        super(jcPtr);
    }

    native static public long InputStreamReader_(IInputStream in_stream,CharSet character_set);
    /// @endcond

    public InputStreamReader(IInputStream in_stream,CharSet charset){
        // The stream and the charset are handed to the native reader together.
        super(InputStreamReader_(in_stream, charset));
    }

}
