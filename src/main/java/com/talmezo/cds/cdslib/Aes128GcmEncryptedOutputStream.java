/*
 * Java handle for a native output stream built over another IOutputStream and a byte key; each
 * constructor passes a native address up to IOutputStream.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.base.IOutputStream;

public class Aes128GcmEncryptedOutputStream extends IOutputStream
{
    /**
     * Wraps an existing native object given its address.
     */
    public Aes128GcmEncryptedOutputStream(long address) {
        super(address);
    }

    public Aes128GcmEncryptedOutputStream(IOutputStream ios, byte[] key) {

        super(Aes128GcmEncryptedOutputStream_(ios,key));
    }

    public static native long Aes128GcmEncryptedOutputStream_(IOutputStream ios, byte[] key);

}
