/*
 * Output stream opened natively from three string arguments and a write mode; the returned native
 * address is passed to IOutputStream.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.base.IOutputStream;

public class EncryptedFileOutputStream extends IOutputStream
{
    /**
     * Write-mode codes forwarded as the int argument; the three-string constructor picks
     * OVERWRITE, value 1.
     */
    public static final int APPEND = 0;
    public static final int OVERWRITE = 1;

    /**
     * Wraps an existing native object given its address.
     */
    public EncryptedFileOutputStream(long address) {
        super(address);
    }

    public EncryptedFileOutputStream(String val1, String val2, String val3) {
        this(val1, val2, val3, OVERWRITE);  // default to overwrite
    }

    public EncryptedFileOutputStream(String val1, String val2, String val3, int writeMode) {
        super(EncryptedFileOutputStream_(val1,val2,val3,writeMode));
    }

    public static native long EncryptedFileOutputStream_(String val1, String val2, String val3, int writeMode);

}
