/*
 * Holds a native lattice rescorer with a list of rescoring steps, plus optional overrides for
 * dictionary weight, LM weight, LM penalty, filler penalty and auto-punctuation penalty. Steps are
 * appended through add in argument order by the varargs constructor, or in child-node order by the
 * Descriptor. The file-name overloads of loadObject and saveObject open a stream, delegate to the
 * stream versions and then close the stream.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.jalmevan.xcalibur.xml.NodeList;

public class XLatticeRescorer extends ILatticeRescorer {
    public XLatticeRescorer(long handle) {
        super(handle);
    }
    /**
     * Creates an empty native rescorer and adds the given steps in argument order. With no
     * arguments the rescorer has no steps.
     */
    public XLatticeRescorer(XLatticeRescorerStep... asteps) {
        super(XLatticeRescorer_());
        for (XLatticeRescorerStep s : asteps) {
            add(s);
        }
    }
    public native static long XLatticeRescorer_();
    public native void add(XLatticeRescorerStep step);
    public native float getOverrideDictWeight();
    public native void setOverrideDictWeight(float weight);
    public native float getOverrideLmWeight();
    public native void setOverrideLmWeight(float weight);
    public native float getOverrideLmPenalty();
    public native void setOverrideLmPenalty(float penalty);
    public native float getOverrideAutoPunctPenalty();
    public native void setOverrideAutoPunctPenalty(float penalty);
    public native float getOverrideFillerPenalty();
    public native void setOverrideFillerPenalty(float penalty);

    public XLatticeRescorer(ObjectInputStream inputStream) {
        super(XLatticeRescorer_(inputStream));
    }
    public native static long XLatticeRescorer_(ObjectInputStream inputStream);
    public native static XLatticeRescorer loadObject(ObjectInputStream inputStream);
    public native void saveObject(ObjectOutputStream outputStream);
    /**
     * The finally block closes the stream whether loading succeeds or throws.
     */
    public static XLatticeRescorer loadObject(String inputFileName) {
        ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(inputFileName));
        try {
            return loadObject(inputStream);
        } finally {
            inputStream.close();
        }
    }
    /**
     * The output stream is closed in finally, even when saving throws.
     */
    public void saveObject(String outputFileName) {
        ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(outputFileName));
        try {
            saveObject(outputStream);
        } finally {
            outputStream.close();
        }
    }


    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        public static final long serialVersionUID = 1L;
        public Descriptor(String nodeName, Attributes attributes, Node node,
                          Document document) {
            super(nodeName, attributes, node, document);
        }
        public Object buildObject(boolean register) throws Throwable {
            // 1E19f marks an attribute as absent: a missing attribute yields 1E19f, and only
            // values below it are applied as overrides. For example, dictWeight="0.5" gives 0.5 <
            // 1E19f and calls setOverrideDictWeight(0.5), while an omitted dictWeight leaves that
            // override unset.
            float dictWeight = getFloatAttribute("dictWeight",1E19f);
            float lmWeight = getFloatAttribute("lmWeight",1E19f);
            float lmPenalty = getFloatAttribute("lmPenalty",1E19f);
            float fillerPenalty = getFloatAttribute("fillerPenalty",1E19f);
            float autoPunctPenalty = getFloatAttribute("autoPunctPenalty",1E19f);
            XLatticeRescorer rescr = new XLatticeRescorer();

            if (dictWeight<1E19f) rescr.setOverrideDictWeight(dictWeight);
            if (lmWeight<1E19f) rescr.setOverrideLmWeight(lmWeight);
            if (lmPenalty<1E19f) rescr.setOverrideLmPenalty(lmPenalty);
            if (fillerPenalty<1E19f) rescr.setOverrideFillerPenalty(fillerPenalty);
            if (autoPunctPenalty<1E19f) rescr.setOverrideAutoPunctPenalty(autoPunctPenalty);

            // Registration happens before the child nodes are built, and each child is built with
            // this rescorer passed to buildNode. A child that does not produce an
            // XLatticeRescorerStep fails the cast with ClassCastException.
            if (register) setObject(rescr);
            NodeList nl = getChildNodes();
            int nc = nl.getLength();
            for (int i = 0; i < nc; i++) {
                rescr.add((XLatticeRescorerStep) buildNode(nl.item(i), rescr, register));
            }
            // Prints the finished rescorer's string form to standard output on every build.
            System.out.println(rescr.toString());
            return rescr;
        }
        public final Class<?> getType() {
            return XLatticeRescorer.class;
        }
    }
}
