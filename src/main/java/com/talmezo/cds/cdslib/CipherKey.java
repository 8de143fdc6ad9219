/*
 * Key identified by an id string and a type string, created either from those two strings or by
 * reading an ObjectInputStream; both routes hand a native address to RefObject.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.itf.RefObject;

public class CipherKey extends RefObject
{
    /**
     * Wraps an existing native object given its address.
     */
    public CipherKey(long address) {
        super(address);
    }

    public CipherKey(ObjectInputStream input) {
        super(CipherKey_(input));
    }

    public CipherKey(String keyId, String keyType) {
        super(CipherKey_(keyId,keyType));
    }

    public static native long CipherKey_(ObjectInputStream input);

    public static native long CipherKey_(String keyId, String keyType);

    public native String getId();

    public native String getType();
}
