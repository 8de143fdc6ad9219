package com.talmezo.dom;

/** Provides access to the data of an XML comment. */
public class Comment extends Node {

    /**
     * Wraps an existing native comment node by its reference.
     */
    public Comment(long reference) { super(reference); }

    public native String getData();
}
