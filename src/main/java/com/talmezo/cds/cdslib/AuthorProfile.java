/*
 * Partition value that adds an author speciality, a native language and a postal address; the
 * no-argument constructor asks native code for a new object and wraps its address.
 */
package com.talmezo.cds.cdslib;

public class AuthorProfile extends PartitionValue
{
    /**
     * Wraps an existing native object given its address.
     */
    public AuthorProfile(long address) {
        super(address);
    }

    public AuthorProfile() {
        super(AuthorProfile_());
    }

    public static native long AuthorProfile_();

    /**
     * The speciality is a CodedValue, which can write itself to an ObjectOutputStream.
     */
    public native CodedValue getAuthorSpeciality();

    public native String getNativeLanguage();

    public native void setAddress(PostalAddress argAddress);

    public native void setAuthorSpeciality(CodedValue argAuthorSpeciality);

    public native void setNativeLanguage(String argNativeLanguage);
}
