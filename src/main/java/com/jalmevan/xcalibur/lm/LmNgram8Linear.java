/*
 * Wraps a natively implemented 8-bit N-gram model whose handle comes from the static native
 * LmNgram8Linear_ factories, which either read a serialized model from an ObjectInputStream or
 * convert an LmNgram16. The nested Descriptor loads the model from the file named by href,
 * registers it if asked and then builds child nodes against it. Only the Descriptor overload that
 * takes a vocabulary reads and applies unkClassProb.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.word.Vocab;
import com.jalmevan.xcalibur.word.VocabBase;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * 8-bit N-gram language model with linear encoding, loaded from a stream
 * or converted from an {@link com.jalmevan.xcalibur.lm.LmNgram16 LmNgram16}.
 */
public class LmNgram8Linear extends LanguageModel {

    public LmNgram8Linear(long handle) {
        super(handle);
    }


    public LmNgram8Linear(com.jalmevan.xcalibur.base.ObjectInputStream is) {
        // With no vocabulary given, a new VocabBase and an empty embedded-LM array are supplied to
        // the native reader.
        super(LmNgram8Linear_(is, new VocabBase(true), new LanguageModel[0]));
    }


    public LmNgram8Linear(com.jalmevan.xcalibur.base.ObjectInputStream is, Vocab vocab) {
        super(LmNgram8Linear_(is, vocab, new LanguageModel[0]));
    }


    public LmNgram8Linear(LmNgram16 lm) {
        super(LmNgram8Linear_(lm));
    }

    public native static long LmNgram8Linear_(com.jalmevan.xcalibur.base.ObjectInputStream is, Vocab vocab, LanguageModel[] embeddedLms);

    public native static long LmNgram8Linear_(LmNgram16 lm);


    public native int getN();

    public native void setUnkProb(float prob);


    public static class Descriptor extends LanguageModel.Descriptor {

        public Descriptor(String name, Attributes attributes, Node underlyingNode, Document document) {
            super(name, attributes, underlyingNode, document);
        }


        @Override
        public final Class getType() {
            return LmNgram8Linear.class;
        }


        @Override
        public Object buildObject(boolean register) throws Throwable {
            // This overload reads no unkClassProb attribute, so setUnkProb is never called here.
            String href = getAttribute("href", true);

            LmNgram8Linear lm = null;
            if (href != null) {
                // writeln adds the line ending; for example, href="x.lm" logs <LmNgram8Linear
                // href="x.lm"/>.
                Log.getInfo().writeln("<" + LmNgram8Linear.class.getSimpleName() + " "
                        + "href" + "=\"" + href + "\"/>");
                String fileName = href2fileName(href);
                lm = new LmNgram8Linear(new com.jalmevan.xcalibur.base.ObjectInputStream(new FileInputStream(fileName)));
            }
            if (register) {
                setObject(lm);
            }
            buildNodes(lm, register);
            return lm;
        }


        /**
         * The file is read against the caller's vocab. A nonzero unkClassProb such as 0.1 calls
         * setUnkProb(0.1f) without a log line, while the 0.0f fallback skips it.
         */
        public Object buildObject(Vocab vocab, boolean register) throws Throwable {
            String href = getAttribute("href", true);
            float unkClassProb = getFloatAttribute("unkClassProb", 0.0f);

            LmNgram8Linear lm = null;
            if (href != null) {
                Log.getInfo().writeln("<" + LmNgram8Linear.class.getSimpleName() + " "
                        + "href" + "=\"" + href + "\"/>");
                String fileName = href2fileName(href);
                lm = new LmNgram8Linear(new com.jalmevan.xcalibur.base.ObjectInputStream(new FileInputStream(fileName)), vocab);
            }
            if (unkClassProb != 0.0f) {
                lm.setUnkProb(unkClassProb);
            }
            // Registration comes before buildNodes, so children are built after the model is set
            // as this descriptor's object.
            if (register) {
                setObject(lm);
            }
            buildNodes(lm, register);
            return lm;
        }
    }
}
