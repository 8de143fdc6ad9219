/*
 * Java handle for a native input stream built over another IInputStream and a byte key; each
 * constructor passes a native address up to IInputStream.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.base.IInputStream;

public class Aes128GcmEncryptedInputStream extends IInputStream
{
    /**
     * Wraps an existing native object given its address.
     */
    public Aes128GcmEncryptedInputStream(long address) {
        super(address);
    }

    public Aes128GcmEncryptedInputStream(IInputStream iis, byte[] key) {
        super(Aes128GcmEncryptedInputStream_(iis,key));
    }

    public static native long Aes128GcmEncryptedInputStream_(IInputStream iis, byte[] key);

}
