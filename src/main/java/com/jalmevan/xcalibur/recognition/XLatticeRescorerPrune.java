/*
 * Creates a lattice pruning step from a minimum posterior probability, an LM weight scale and an
 * optional minimum hypothesis posterior scale, each forwarded to a native factory. The Descriptor
 * reads these values from XML and chooses between the two- and three-argument constructors by the
 * sign of the optional value.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class XLatticeRescorerPrune extends XLatticeRescorerStep {
    public XLatticeRescorerPrune(float minPosteriorProb, float lmWeightScale) {
        super(XLatticeRescorerPrune_(minPosteriorProb, lmWeightScale));
    }
    public native static long XLatticeRescorerPrune_(float minPosteriorProb, float lmWeightScale);
    public XLatticeRescorerPrune(float minPosteriorProb, float lmWeightScale, float minHypoPosteriorScale) {
        super(XLatticeRescorerPrune_(minPosteriorProb, lmWeightScale, minHypoPosteriorScale));
    }
    public native static long XLatticeRescorerPrune_(float minPosteriorProb, float lmWeightScale, float minHypoPosteriorScale);
    /**
     * Wraps an existing native step by its handle.
     */
    public XLatticeRescorerPrune(long handle) {
        super(handle);
    }
    public XLatticeRescorerPrune(ObjectInputStream inputStream) {
        super(XLatticeRescorerPrune_(inputStream));
    }
    public native static long XLatticeRescorerPrune_(ObjectInputStream inputStream);
    public native void write(ObjectOutputStream outputStream);


    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        public static final long serialVersionUID = 1L;
        public Descriptor(String nodeName, Attributes attributes, Node node,
                          Document document) {
            super(nodeName, attributes, node, document);
        }
        public Object buildObject(boolean register) throws Throwable {
            float minPosteriorProb = getFloatAttribute("minPosteriorProb");
            float lmWeightScale = getFloatAttribute("lmWeightScale");
            float minHypoPosteriorScale = getFloatAttribute("minHypoPosteriorScale",-1f);

            XLatticeRescorerPrune rescr;
            // Only a strictly positive minHypoPosteriorScale selects the three-argument
            // constructor. For example, 0.5 is passed on, while an absent attribute (default -1),
            // 0 or any negative value falls back to the two-argument constructor.
            if (minHypoPosteriorScale>0) {
                rescr = new XLatticeRescorerPrune(minPosteriorProb,
                        lmWeightScale, minHypoPosteriorScale);
            } else {
                rescr = new XLatticeRescorerPrune(minPosteriorProb, lmWeightScale);
            }
            // Registration precedes buildNodes, so the step is registered before its child nodes
            // are built.
            if (register) setObject(rescr);
            buildNodes(rescr, register);
            return rescr;
        }
        public final Class<?> getType() {
            return XLatticeRescorerPrune.class;
        }
    }

}
