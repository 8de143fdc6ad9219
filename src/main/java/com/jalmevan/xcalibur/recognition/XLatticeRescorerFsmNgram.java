/*
 * Creates an n-gram lattice rescoring step, optionally bound to an FsmNgram, with a
 * log-probability flag, a beam, a path limit and an optional epsilon beam. Four native factory
 * overloads cover the cases with or without an FSM and with or without an epsilon beam, and setFsm
 * supplies the FSM separately. The Descriptor always picks an epsilon-beam overload, and picks the
 * FSM variant only when an FSM is passed in.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.lm.FsmNgram;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class XLatticeRescorerFsmNgram extends XLatticeRescorerStep {
    public XLatticeRescorerFsmNgram(long handle) {
        super(handle);
    }
    public XLatticeRescorerFsmNgram(FsmNgram fsm, boolean isLogProb, float beam, int maxPaths) {
        super(XLatticeRescorerFsmNgram_(fsm, isLogProb, beam, maxPaths));
    }
    public native static long XLatticeRescorerFsmNgram_(FsmNgram fsm, boolean isLogProb, float beam, int maxPaths);
    public XLatticeRescorerFsmNgram(FsmNgram fsm, boolean isLogProb, float beam, int maxPaths, float epsilonBeam) {
        super(XLatticeRescorerFsmNgram_(fsm, isLogProb, beam, maxPaths, epsilonBeam));
    }
    public native static long XLatticeRescorerFsmNgram_(FsmNgram fsm, boolean isLogProb, float beam, int maxPaths, float epsilonBeam);
    public XLatticeRescorerFsmNgram(boolean isLogProb, float beam, int maxPaths) {
        super(XLatticeRescorerFsmNgram_(isLogProb, beam, maxPaths));
    }
    public native static long XLatticeRescorerFsmNgram_(boolean isLogProb, float beam, int maxPaths);
    public XLatticeRescorerFsmNgram(boolean isLogProb, float beam, int maxPaths, float epsilonBeam) {
        super(XLatticeRescorerFsmNgram_(isLogProb, beam, maxPaths, epsilonBeam));
    }
    public native static long XLatticeRescorerFsmNgram_(boolean isLogProb, float beam, int maxPaths, float epsilonBeam);
    public XLatticeRescorerFsmNgram(ObjectInputStream inputStream) {
        super(XLatticeRescorerFsmNgram_(inputStream));
    }
    public native static long XLatticeRescorerFsmNgram_(ObjectInputStream inputStream);
    public native void write(ObjectOutputStream outputStream);
    public native void setFsm(FsmNgram fsm);


    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        public static final long serialVersionUID = 1L;
        public Descriptor(String nodeName, Attributes attributes, Node node,
                          Document document) {
            super(nodeName, attributes, node, document);
        }
        public Object buildObject(FsmNgram fsm, boolean register) throws Throwable {
            // isLogProb is read from the integer attribute resetCache, and any nonzero value gives
            // true: resetCache="1" gives true and "0" gives false. The topN attribute supplies
            // maxPaths.
            boolean isLogProb = 0!=getIntAttribute("resetCache");
            float beam = getFloatAttribute("beam");
            int maxPaths = getIntAttribute("topN");
            // A missing epsilonBeam yields -1, which is still passed to the epsilon-beam
            // constructor rather than selecting the overload without it.
            float epsilonBeam = getFloatAttribute("epsilonBeam",-1f);
            XLatticeRescorerFsmNgram rescr;
            // With a null fsm the FSM-less constructor is used, leaving the FSM to be given
            // through setFsm if needed.
            if (fsm != null) {
                rescr = new XLatticeRescorerFsmNgram(fsm, isLogProb, beam, maxPaths, epsilonBeam);
            } else {
                rescr = new XLatticeRescorerFsmNgram(isLogProb, beam, maxPaths, epsilonBeam);
            }
            // The step is registered before buildNodes builds its child nodes.
            if (register) setObject(rescr);
            buildNodes(rescr, register);
            return rescr;
        }
        public final Class<?> getType() {
            return XLatticeRescorerFsmNgram.class;
        }
    }

}
