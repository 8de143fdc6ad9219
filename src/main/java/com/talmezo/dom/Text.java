package com.talmezo.dom;

/**
 * Text is defined as "the contents of an element or attribute value" by
 * the W3C XML specification.
 */
public class Text extends Node {

    /**
     * Wraps an existing native text node by its reference.
     */
    public Text(long reference) { super(reference); }

    public native String getData();
}
