/*
 * Creates a lattice rescoring step that pairs a multiword map with an inner rescoring step, both
 * passed to a native factory. getRescorerStep returns the inner step from the native side. The
 * Descriptor receives the map and inner step already built, constructs this step, optionally
 * registers it and then builds its child nodes.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.lm.LmMultiwordMap;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

// FIXME: Clarify contract
public class XLatticeRescorerExpandMultiwords extends XLatticeRescorerStep {
    public XLatticeRescorerExpandMultiwords(long handle) {
        super(handle);
    }
    public XLatticeRescorerExpandMultiwords(LmMultiwordMap map,
                                            XLatticeRescorerStep rescorerStep) {
        super(XLatticeRescorerExpandMultiwords_(map, rescorerStep));
    }
    public native static long XLatticeRescorerExpandMultiwords_(LmMultiwordMap map,
                                                                 XLatticeRescorerStep rescorerStep);
    /**
     * Reads the step from a serialized stream through the native factory overload.
     */
    public XLatticeRescorerExpandMultiwords(ObjectInputStream inputStream) {
        super(XLatticeRescorerExpandMultiwords_(inputStream));
    }
    public native static long XLatticeRescorerExpandMultiwords_(ObjectInputStream inputStream);
    public native void write(ObjectOutputStream outputStream);
    public native XLatticeRescorerStep getRescorerStep();


    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        public static final long serialVersionUID = 1L;
        public Descriptor(String nodeName, Attributes attributes, Node node,
                          Document document) {
            super(nodeName, attributes, node, document);
        }
        public Object buildObject(LmMultiwordMap map, XLatticeRescorerStep rescorerStep,
                                  boolean register) throws Throwable {
            // No XML attributes are read here, so the step's whole configuration is the two
            // objects passed in.
            XLatticeRescorerExpandMultiwords rescr = new XLatticeRescorerExpandMultiwords(map, rescorerStep);
            // Registration precedes buildNodes, so the step is registered before any of its child
            // nodes are built.
            if (register) setObject(rescr);
            buildNodes(rescr, register);
            return rescr;
        }
        public final Class<?> getType() {
            return XLatticeRescorerExpandMultiwords.class;
        }
    }

}
