/*
 * Wraps a natively held, ordered collection of lattice rescorer steps that is itself a rescorer
 * step, so one array can be added to another. An instance comes from a raw handle, from a native
 * read of an object stream, or from an empty native array filled by add. The nested Descriptor
 * builds one from an XML element by turning each child node into a step and adding it in document
 * order. write hands serialization to native code.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.jalmevan.xcalibur.xml.NodeList;

public class XLatticeRescorerStepArray extends XLatticeRescorerStep {
    public XLatticeRescorerStepArray(long handle) {
        super(handle);
    }

    public XLatticeRescorerStepArray(ObjectInputStream ois) {
        super(XLatticeRescorerStepArray_(ois));
    }

    /**
     * Starts from the empty native array made by XLatticeRescorerStepArray_() and adds the steps
     * in argument order; with no arguments the array stays empty.
     */
    public XLatticeRescorerStepArray(XLatticeRescorerStep... steps) {
        super(XLatticeRescorerStepArray_());
        for (XLatticeRescorerStep s : steps) {
            add(s);
        }
    }

    public native void add(XLatticeRescorerStep xLatticeRescorerStep);
    public native void write(ObjectOutputStream oos);

    public static native long XLatticeRescorerStepArray_(ObjectInputStream ois);
    public static native long XLatticeRescorerStepArray_();

    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        public Descriptor(String name, Attributes attrs, Node node, Document doc) {
            super(name, attrs, node, doc);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final Class<?> getType() {
            return XLatticeRescorerStepArray.class;
        }

        public Object buildObject(boolean register) throws Throwable {
            // With no arguments this resolves to the varargs constructor with an empty step list,
            // giving an empty native array.
            XLatticeRescorerStepArray xLatticeRescorerStepArray = new XLatticeRescorerStepArray();
            if (register) {
                // Registration happens before any child is built, so it has already taken place if
                // a later child fails.
                setObject(xLatticeRescorerStepArray);
            }
            NodeList childNodes = getChildNodes();
            int n = childNodes.getLength();
            for (int i=0; i < n; i++) {
                Node node = childNodes.item(i);
                // Each child node must build to an XLatticeRescorerStep; any other object makes
                // the cast throw ClassCastException, which ends the build and leaves the steps
                // added so far in the array.
                XLatticeRescorerStep xLatticeRescorerStep = (XLatticeRescorerStep)buildNode(node, xLatticeRescorerStepArray, register);
                xLatticeRescorerStepArray.add(xLatticeRescorerStep);
            }
            return xLatticeRescorerStepArray;
        }

        public static final long serialVersionUID = 1L;
    }
}
