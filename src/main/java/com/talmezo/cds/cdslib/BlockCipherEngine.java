package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Common base of every engine. The three setters take credentials as raw bytes, base64 text or
 * hashed text, and each concrete engine implements them natively.
 */
public abstract class BlockCipherEngine extends RefObject
{
    /**
     * Wraps an existing native object given its address.
     */
    public BlockCipherEngine(long address) {
        super(address);
    }

    /**
     * set the authorization information as a raw blob
     */
    public abstract void setAuth(byte[] userId, byte[] password);

    /**
     * set the authorization information as a base64 encoded string
     */
    public abstract void setBase64Auth(String base64UserId, String base64Password);

    /**
     * set the authorization information as a hashed blob
     */
    public abstract void setHashedAuth(String hashedUserId, String hashedPassword);
}
