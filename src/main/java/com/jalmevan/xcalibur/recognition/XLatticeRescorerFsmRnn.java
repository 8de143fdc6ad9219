/*
 * Specialises the n-gram rescoring step for an FsmRnn, using its own native factories, which take
 * no log-probability flag. The resulting handle is passed up through the parent's handle
 * constructor, so on the Java side the object is also an XLatticeRescorerFsmNgram. The Descriptor
 * reads beam, topN and an optional epsilonBeam and always builds with an FSM.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.lm.FsmRnn;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class XLatticeRescorerFsmRnn extends XLatticeRescorerFsmNgram{
    public XLatticeRescorerFsmRnn(long handle) {
        super(handle);
    }
    /**
     * Overload without an epsilon beam, which the Descriptor never uses.
     */
    public XLatticeRescorerFsmRnn(FsmRnn fsm, float beam, int maxPaths) {
        super(XLatticeRescorerFsmRnn_(fsm, beam, maxPaths));
    }
    public native static long XLatticeRescorerFsmRnn_(FsmRnn fsm, float beam, int maxPaths);
    public XLatticeRescorerFsmRnn(FsmRnn fsm, float beam, int maxPaths, float epsilonBeam) {
        super(XLatticeRescorerFsmRnn_(fsm, beam, maxPaths, epsilonBeam));
    }
    public native static long XLatticeRescorerFsmRnn_(FsmRnn fsm, float beam, int maxPaths, float epsilonBeam);
    public XLatticeRescorerFsmRnn(ObjectInputStream inputStream) {
        super(XLatticeRescorerFsmRnn_(inputStream));
    }
    public native static long XLatticeRescorerFsmRnn_(ObjectInputStream inputStream);
    public native void write(ObjectOutputStream outputStream);

    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        public static final long serialVersionUID = 1L;
        public Descriptor(String nodeName, Attributes attributes, Node node,
                          Document document) {
            super(nodeName, attributes, node, document);
        }
        public Object buildObject(FsmRnn fsm, boolean register) throws Throwable {
            float beam = getFloatAttribute("beam");
            int maxPaths = getIntAttribute("topN");
            // A missing epsilonBeam yields -1, which is passed on unchanged to the four-argument
            // constructor. topN becomes maxPaths.
            float epsilonBeam = getFloatAttribute("epsilonBeam",-1f);
            XLatticeRescorerFsmRnn rescr = new XLatticeRescorerFsmRnn(fsm, beam,
                    maxPaths,epsilonBeam);
            // The step is registered before its child nodes are built.
            if (register) setObject(rescr);
            buildNodes(rescr, register);
            return rescr;
        }
        public final Class<?> getType() {
            return XLatticeRescorerFsmRnn.class;
        }
    }

}
