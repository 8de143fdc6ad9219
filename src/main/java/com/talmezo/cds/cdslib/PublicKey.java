/*
 * Cipher key that also carries raw key bytes; it is built from an id, a type and a key array or
 * read from an ObjectInputStream, and either route passes a native address to CipherKey.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.base.ObjectInputStream;

public class PublicKey extends CipherKey
{
    /**
     * Wraps an existing native object given its address.
     */
    public PublicKey(long address) {
        super(address);
    }

    public PublicKey(ObjectInputStream input) {
        super(PublicKey_(input));
    }

    public PublicKey(String aKeyId, String aKeyType, byte[] aKey) {
        super(PublicKey_(aKeyId,aKeyType,aKey));
    }

    public static native long PublicKey_(ObjectInputStream input);

    public static native long PublicKey_(String aKeyId, String aKeyType, byte[] aKey);

    public native byte[] getKey();
}
