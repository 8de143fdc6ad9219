package com.talmezo.cds.cdslib;

/**
 * Abstract base for decryption engines; EncryptedInputStream hands one back from
 * getDecryptionEngine.
 */
public abstract class BlockCipherDecryptionEngine extends BlockCipherEngine
{
    /**
     * Wraps an existing native object given its address.
     */
    public BlockCipherDecryptionEngine(long address) {
        super(address);
    }
}
