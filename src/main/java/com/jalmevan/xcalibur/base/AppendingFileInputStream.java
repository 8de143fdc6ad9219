package com.jalmevan.xcalibur.base;

/// An input stream that comes from a binary file. The stream is not finished yet when
/// the end of file has been reached, but still waiting for some bytes to be appended. This
/// implementation works for files where the end bytes are appended and will never be replaced
/// or modified.
///
public class AppendingFileInputStream extends IInputStream
{
    /// @cond INTERNAL

    public AppendingFileInputStream(long jcPtr)
    {
        // Adopts a native handle that already exists; no file is opened by this constructor.
        super(jcPtr);
    }

    /**
     * Returns the native handle that the String constructor passes to the superclass.
     */
    native public static long AppendingFileInputStream_(String file,String provider);

    /// @endcond

    /// Construct the AppendingFileInputStream from a filename.
    public AppendingFileInputStream(String file){
        // Only the file name is given; the provider argument is always null from this constructor.
        super(AppendingFileInputStream_(file,null));
    }

    /// Constructor that takes a @p path and the name of a @p provider.
    ///
    native public static AppendingFileInputStream construct(String path, String provider);

    /// Constructor that takes a @p path. While it has reached the end of this file,
    /// the file is being polled for more bytes.
    ///
    native public static AppendingFileInputStream construct(String path);

    /// Provide the timeout for polling inactive input streams.
    /// \param seconds indicates when the given value are considered final.
    ///
    native public void setTimeout(int seconds);

    /// Use this method to indicate that is will be the final size. So instead of
    /// polling for more content it can consider itself to have reached the end of the stream.
    native public void fileReachedFinalSize();

}
