/*
 * Cipher key that also carries raw key bytes; it is built from an id, a type and a key array or
 * read from an ObjectInputStream, and either route passes a native address to CipherKey.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.base.ObjectInputStream;

public class PrivateKey extends CipherKey
{
    /**
     * Wraps an existing native object given its address.
     */
    public PrivateKey(long address) {
        super(address);
    }

    public PrivateKey(ObjectInputStream input) {
        super(PrivateKey_(input));
    }

    public PrivateKey(String aKeyId, String aKeyType, byte[] aKey) {
        super(PrivateKey_(aKeyId,aKeyType,aKey));
    }

    public static native long PrivateKey_(ObjectInputStream input);

    public static native long PrivateKey_(String aKeyId, String aKeyType, byte[] aKey);

    public native byte[] getKey();
}
