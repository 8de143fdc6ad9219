/*
 * Lists authentication schemes, each carrying a fixed integer code equal to its declaration
 * position.
 */
package com.talmezo.mobile;

public enum MMAuthentication {
    mmAuthBasic(0), mmAuthDigest(1), mmAuthProprietary(2), mmAuthNone(3), mmAuthNTLM(4), mmAuthKerberos(5);

    public int value;

    private MMAuthentication (int value) {
        this.value = value;
    }
}
