package com.talmezo.dom;

import com.jalmevan.xcalibur.itf.RefObject;

/** Controls the initialization of the native XML library. */
public class XmlFramework extends RefObject {
    /**
     * The library is controlled through the static methods, which need no instance; this
     * constructor only wraps a reference.
     */
    public XmlFramework(long reference) { super(reference); }

    /**
     * Initializes the XML library, if not already initialized.
     */
    public static native void initialize();

    /**
     * @return true if the XML library is initialized.
     */
    public static native boolean isInitialized();

    /**
     * Releases the XML library. */
    public static native void release();
}
