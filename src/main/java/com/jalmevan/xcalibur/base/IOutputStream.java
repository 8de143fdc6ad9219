package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/// Output stream. Byte based output stream interface to all the data generated
/// by the system.
///
public class IOutputStream extends RefObject implements AutoCloseable
{
    /// @cond INTERNAL

    public IOutputStream(long jcPtr)
    {
        // Subclasses pass in their native handle. AutoCloseable lets try-with-resources call close
        // at the end of the block.
        super(jcPtr);
    }

    /// @endcond

    /// Dumps the bytes to the output stream.
    ///
    native public void        write(byte[] buffer);

    /// This will flush any information that has not been dumped before to the output stream.
    ///
    native public void        flush();

    /// Closes the output stream.
    ///
    @Override
    native public void        close();
}
