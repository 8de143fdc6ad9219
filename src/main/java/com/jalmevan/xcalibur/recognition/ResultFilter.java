/*
 * Wraps a native filter that turns a lattice hypothesis into result tokens for a given frame ID
 * and frame rate. It also offers static native helpers that render token arrays or partial token
 * sequences, with overloads taking an offset and tokenN. Its Descriptor builds a filter with or
 * without a dictionary, registers it on request and then builds its child nodes.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.lattice.Hypo;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.recognition.IDictionary;
import com.talmezo.recognition.ResultToken;

public class ResultFilter extends RefObject {
    public native ResultToken[] filter(Hypo hypo, long frameID, float frameRate, boolean switchingIntoNormalMode);

    public static native String render(ResultToken[] tokens);
    public static native String render(ResultToken[] tokens, int offset, int tokenN);
    public static native ResultToken[] renderTokens(ResultToken[] tokens);
    public static native ResultToken[] renderTokens(ResultToken[] tokens, int offset, int tokenN);
    public static native PartialResultTokenSequence renderTokensPartial(PartialResultTokenSequence seq);
    public static native PartialResultTokenSequence renderTokensPartial(PartialResultTokenSequence seq, int offset, int tokenN);

    public ResultFilter(long nativeHandle) {
        super(nativeHandle);
    }

    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        public Descriptor(String tag, Attributes attributes, Node parent, Document doc) {
            super(tag, attributes, parent, doc);
        }

        /**
         * Not final, unlike most descriptors here, so a subclass descriptor could return a
         * different type.
         */
        @Override
        public Class getType() {
            return ResultFilter.class;
        }

        /**
         * This overload uses the argument-less native factory, while the one below passes the
         * dictionary to its own factory. Both register before building child nodes, so children
         * see a registered filter.
         */
        public Object buildObject(boolean register) throws Throwable {
            ResultFilter filter = new ResultFilter();
            if (register) {
                setObject(filter);
            }
            buildNodes(filter, register);
            return filter;
        }

        public Object buildObject(IDictionary dictionary, boolean register) throws Throwable {
            ResultFilter filter = new ResultFilter(dictionary);
            if (register) {
                setObject(filter);
            }
            buildNodes(filter, register);
            return filter;
        }
    }

    public static native long ResultFilter_(com.talmezo.recognition.IDictionary dictionary);
    public ResultFilter(com.talmezo.recognition.IDictionary dictionary) { super(ResultFilter_(dictionary)); }
    public static native long ResultFilter_();
    public ResultFilter() { super(ResultFilter_()); }
}
