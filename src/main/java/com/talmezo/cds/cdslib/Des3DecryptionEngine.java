package com.talmezo.cds.cdslib;

/**
 * Triple DES decryption engine. All three authorization setters are implemented in native code.
 */
public class Des3DecryptionEngine extends BlockCipherDecryptionEngine
{
    public Des3DecryptionEngine() {
        // The native factory is static because an argument to super() cannot refer to the object
        // being built.
        super(Des3DecryptionEngine_());
    }

    /**
     * Wraps an existing native object given its address.
     */
    public Des3DecryptionEngine(long address) {
        super(address);
    }

    public static native long Des3DecryptionEngine_();

    /**
     * set the authorization information as a raw blob
     */
    @Override
    public native void setAuth(byte[] userId, byte[] password);

    /**
     * set the authorization information as a base64 encoded string
     */
    @Override
    public native void setBase64Auth(String base64UserId, String base64Password);

    /**
     * set the authorization information as a hashed blob
     */
    @Override
    public native void setHashedAuth(String hashedUserId, String hashedPassword);
}
