package com.talmezo.dom;

import com.jalmevan.xcalibur.base.IInputStream;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Minimal support to read XML into a Document and to write a node as a
 * string.
 */
public class XmlTools extends RefObject {

        /**
         * All work is done by the static methods, which need no instance; this constructor only
         * wraps a reference.
         */
        public XmlTools(long reference) { super(reference); }

        /**
         * @return the parsed XML document.
         */
        public static native Document createXmlDocument(IInputStream input);

        /**
         * @return the parsed XML document.
         */
        public static native Document createXmlDocument(String text);

        /**
         * @return Serialized contents of the document node.
         */
        public static native String serialize(Node documentNode);
}
