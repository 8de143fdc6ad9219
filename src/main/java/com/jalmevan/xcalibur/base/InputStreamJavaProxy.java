package com.jalmevan.xcalibur.base;

import java.io.InputStream;

/// Input stream Proxy to a JAVA implementation. Creates a wrapper such that
/// the input stream is a Java object.
///
public class InputStreamJavaProxy extends IInputStream
{
    /** @private */
    public InputStream stream_;

    /// @cond INTERNAL
    public InputStreamJavaProxy(long jcPtr)
    {
        // Adopts a handle; this constructor sets no Java stream.
        super(jcPtr);
    }

    public InputStreamJavaProxy(InputStream stream)
    {
        // The native object must exist before noitf_setStream is called, because that call
        // attaches the Java stream to it.
        super(InputStreamJavaProxy_());
        noitf_setStream(stream);
    }

    native public static long InputStreamJavaProxy_();

    native private  void noitf_setStream(InputStream stream);
    /// @endcond

}
