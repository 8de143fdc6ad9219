/*
 * Cipher key extended with an encrypted-key id, an IV byte array and key bytes. It is built either
 * from the key id, key type and those three fields or by reading an ObjectInputStream, and both
 * routes hand a native address to CipherKey.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.base.ObjectInputStream;

public class EncryptedCipherKey extends CipherKey
{
    /**
     * Wraps an existing native object given its address.
     */
    public EncryptedCipherKey(long address) {
        super(address);
    }

    public EncryptedCipherKey(ObjectInputStream input) {
        super(EncryptedCipherKey_(input));
    }

    public EncryptedCipherKey(String aKeyId, String aKeyType, String anEncryptedKeyId, byte[] anIv, byte[] aKey) {
        super(EncryptedCipherKey_(aKeyId,aKeyType,anEncryptedKeyId,anIv,aKey));
    }

    public static native long EncryptedCipherKey_(ObjectInputStream input);

    public static native long EncryptedCipherKey_(String aKeyId, String aKeyType, String anEncryptedKeyId, byte[] anIv, byte[] aKey);

    public native String getEncryptedKeyId();

    public native byte[] getIv();

    public native byte[] getKey();
}
