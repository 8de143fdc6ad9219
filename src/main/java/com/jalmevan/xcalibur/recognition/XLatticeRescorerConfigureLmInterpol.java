/*
 * Creates a lattice rescoring step from an interpolated LM, two weights and another step passed as
 * the extractor. All of these go to a native factory that returns the handle. The Descriptor reads
 * the weights from XML, builds the step, optionally registers it and then builds its child nodes.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.lm.LmInterpol;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class XLatticeRescorerConfigureLmInterpol extends XLatticeRescorerStep {
    /**
     * Wraps an existing native step by its handle.
     */
    public XLatticeRescorerConfigureLmInterpol(long handle) {
        super(handle);
    }
    public XLatticeRescorerConfigureLmInterpol(LmInterpol lm, float cxWeight,
                                               float weight, XLatticeRescorerStep extractor) {
        super(XLatticeRescorerConfigureLmInterpol_(lm, cxWeight, weight, extractor));
    }
    public native static long XLatticeRescorerConfigureLmInterpol_(LmInterpol lm, float cxWeight,
                                                                    float weight, XLatticeRescorerStep extractor);
    public XLatticeRescorerConfigureLmInterpol(ObjectInputStream inputStream) {
        super(XLatticeRescorerConfigureLmInterpol_(inputStream));
    }
    public native static long XLatticeRescorerConfigureLmInterpol_(ObjectInputStream inputStream);
    public native void write(ObjectOutputStream outputStream);

    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        public static final long serialVersionUID = 1L;
        public Descriptor(String nodeName, Attributes attributes, Node node,
                          Document document) {
            super(nodeName, attributes, node, document);
        }
        public Object buildObject(LmInterpol lm, XLatticeRescorerStep extractor,
                                  boolean register) throws Throwable {
            // The XML names differ from the constructor's: rescoreLambda becomes cxWeight and
            // defaultLambda becomes weight. cxWeight comes first in the constructor arguments, so
            // keep this mapping in that order.
            float cxWeight = getFloatAttribute("rescoreLambda");
            float weight = getFloatAttribute("defaultLambda");
            XLatticeRescorerConfigureLmInterpol rescr = new XLatticeRescorerConfigureLmInterpol(lm,
                    cxWeight, weight, extractor);
            // Registration comes before buildNodes, so the step is already registered when its
            // child nodes are built.
            if (register) setObject(rescr);
            buildNodes(rescr, register);
            return rescr;
        }
        public final Class<?> getType() {
            return XLatticeRescorerConfigureLmInterpol.class;
        }
    }
}
