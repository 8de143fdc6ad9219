/*
 * Subclass of ResultFilter whose native object comes from its own factories, one with a dictionary
 * and one without, plus a constructor that wraps an existing handle. Its Descriptor mirrors
 * ResultFilter's: it picks the factory by whether a dictionary is given, registers on request,
 * then builds child nodes.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.recognition.IDictionary;

public class ResultFilterAll extends ResultFilter {

    /**
     * Extends the generic xml Descriptor rather than ResultFilter.Descriptor, so it declares both
     * buildObject overloads itself.
     */
    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        public Descriptor(String tag, Attributes attributes, Node parent, Document doc) {
            super(tag, attributes, parent, doc);
        }

        @Override
        public Class getType() {
            return ResultFilterAll.class;
        }

        public Object buildObject(boolean register) throws Throwable {
            ResultFilterAll filter = new ResultFilterAll();
            if (register) {
                setObject(filter);
            }
            buildNodes(filter, register);
            return filter;
        }

        public Object buildObject(IDictionary dictionary, boolean register) throws Throwable {
            ResultFilterAll filter = new ResultFilterAll(dictionary);
            if (register) {
                setObject(filter);
            }
            buildNodes(filter, register);
            return filter;
        }
    }

    /**
     * Each constructor passes the handle from its matching factory to ResultFilter's
     * handle-wrapping constructor.
     */
    public static native long ResultFilterAll_(com.talmezo.recognition.IDictionary dictionary);
    public ResultFilterAll(com.talmezo.recognition.IDictionary dictionary) { super(ResultFilterAll_(dictionary)); }
    public static native long ResultFilterAll_();
    public ResultFilterAll() { super(ResultFilterAll_()); }
    public ResultFilterAll(long nativeHandle) { super(nativeHandle); }
}
