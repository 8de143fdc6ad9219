/*
 * Unchecked exception that carries only a message, with no cause, so callers need not declare it.
 */
package com.cynelix.emobile.utilities;

public class CertificatePinningException extends RuntimeException{

    public CertificatePinningException(String msg) {

        super(msg);
    }
}
