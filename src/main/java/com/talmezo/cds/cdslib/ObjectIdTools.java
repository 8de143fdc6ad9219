/*
 * Static native helpers that build an ObjectId from a root, optionally with a second label string,
 * and render an ObjectId as text.
 */
package com.talmezo.cds.cdslib;

import com.jalmevan.xcalibur.itf.RefObject;

public final class ObjectIdTools extends RefObject
{
    public static native ObjectId construct(String argRoot);

    public static native ObjectId construct(String argRoot, String argLabel);

    public static native String toString(ObjectId argRef);

    /**
     * Wraps an existing native object given its address.
     */
    public ObjectIdTools(long address) {
        super(address);
    }
}
