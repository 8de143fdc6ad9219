/*
 * Input stream opened natively from three string arguments, val1 to val3 in order; the returned
 * native address is passed to IInputStream.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.base.IInputStream;

public class EncryptedFileInputStream extends IInputStream
{
    /**
     * Wraps an existing native object given its address.
     */
    public EncryptedFileInputStream(long address) {
        super(address);
    }

    public EncryptedFileInputStream(String val1, String val2, String val3) {

        super(EncryptedFileInputStream_(val1,val2,val3));
    }

    public static native long EncryptedFileInputStream_(String val1, String val2, String val3);

}
