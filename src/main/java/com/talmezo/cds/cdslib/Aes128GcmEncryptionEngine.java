package com.talmezo.cds.cdslib;

/**
 * AES-128 GCM encryption engine. All three authorization setters are implemented in native code.
 */
public class Aes128GcmEncryptionEngine extends BlockCipherEncryptionEngine
{
    public Aes128GcmEncryptionEngine() {
        // The native factory is static because an argument to super() cannot refer to the object
        // being built.
        super(Aes128GcmEncryptionEngine_());
    }

    /**
     * Wraps an existing native object given its address.
     */
    public Aes128GcmEncryptionEngine(long address) {
        super(address);
    }

    public static native long Aes128GcmEncryptionEngine_();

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
