/*
 * Input stream layered natively over another IInputStream; getDecryptionEngine returns a
 * BlockCipherDecryptionEngine from the native object.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.base.IInputStream;

public class EncryptedInputStream extends IInputStream
{
    /**
     * Wraps an existing native object given its address.
     */
    public EncryptedInputStream(long address) {
        super(address);
    }

    public EncryptedInputStream(IInputStream val1) {
        super(EncryptedInputStream_(val1));
    }

    public static native long EncryptedInputStream_(IInputStream val1);

    public native BlockCipherDecryptionEngine getDecryptionEngine();
}
