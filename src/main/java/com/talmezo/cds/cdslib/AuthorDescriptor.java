/*
 * Content descriptor that adds an author quality score as a float and an integer author status,
 * each read and written through native accessors on the wrapped object.
 */
package com.talmezo.cds.cdslib;

public class AuthorDescriptor extends ContentDescriptor
{
    /**
     * Wraps an existing native object given its address.
     */
    public AuthorDescriptor(long address) {
        super(address);
    }

    public AuthorDescriptor() {
        super(AuthorDescriptor_());
    }

    public static native long AuthorDescriptor_();

    public native float getAuthorQScore();

    public native int getAuthorStatus();

    public native void setAuthorQScore(float argAuthorQScore);

    public native void setAuthorStatus(int argAuthorStatus);
}
