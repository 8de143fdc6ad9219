package com.talmezo.cds.cdslib;

/**
 * Abstract base for encryption engines; EncryptedOutputStream takes one when it is built.
 */
public abstract class BlockCipherEncryptionEngine extends BlockCipherEngine
{
    /**
     * Wraps an existing native object given its address.
     */
    public BlockCipherEncryptionEngine(long address) {
        super(address);
    }
}
