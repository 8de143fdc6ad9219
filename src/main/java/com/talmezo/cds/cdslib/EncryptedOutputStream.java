/*
 * Output stream layered natively over another IOutputStream with a caller-supplied
 * BlockCipherEncryptionEngine, such as Aes128GcmEncryptionEngine or Des3EncryptionEngine.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.base.IOutputStream;

public class EncryptedOutputStream extends IOutputStream
{
    /**
     * Wraps an existing native object given its address.
     */
    public EncryptedOutputStream(long address) {
        super(address);
    }

    public EncryptedOutputStream(IOutputStream val1, BlockCipherEncryptionEngine val2) {

        super(EncryptedOutputStream_(val1,val2));
    }

    public static native long EncryptedOutputStream_(IOutputStream val1, BlockCipherEncryptionEngine val2);

}
