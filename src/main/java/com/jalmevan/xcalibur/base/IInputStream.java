package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/// Input stream. Byte based input stream class. This
/// interface defines the most generic input stream to be used
/// on reading information.
///
public class IInputStream extends RefObject implements AutoCloseable
{
    /// @cond INTERNAL

    public IInputStream(long jcPtr)
    {
        // Subclasses pass in the handle that their native factory created. Because this class
        // implements AutoCloseable, try-with-resources calls close at the end of the block.
        super(jcPtr);
    }

    /// @endcond

    /// Returns how many bytes are available to be read at the present time.
    ///
    native public int            available();

    /// It will define an active stream. When the stream has reached the end it
    /// is not active and needs to be renewed eventually. Calling read will renew
    /// the stream anyways.
    ///
    native public boolean        isActive();

    /// Reads a given number of bytes from the input stream. If for some reason
    /// the input is not available anymore it might be returning less than required.
    ///
    native public byte[]         read(int n);

    /// It will skip n bytes from the input stream. If for some reason
    /// the input is not available anymore it might be returning less than required.
    ///
    native public int            skip(int n);

    /// Closes the input stream. After some InputStream are closed nothing can
    /// be read from them. Not all of them work like that. Check the stream docs.
    ///
    @Override
    native public void           close();

}
