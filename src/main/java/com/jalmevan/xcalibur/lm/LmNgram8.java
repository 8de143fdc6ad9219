/*
 * Wraps a natively implemented N-gram language model whose handle comes from one of the static
 * native LmNgram8_ factories. These read a serialized model from an ObjectInputStream, copy an
 * LmNgram8 against a Vocab, convert an LmNgram16 or LmNgram32, or read from an IReader. The
 * queries, the unknown-word probability setter and save are native calls on that handle. The
 * nested Descriptor builds the model either from the file named by href or by converting a given
 * LanguageModel, then optionally applies unkClassProb, registers it and builds the element's child
 * nodes.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.IReader;
import com.jalmevan.xcalibur.base.IWriter;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.word.Vocab;
import com.jalmevan.xcalibur.word.VocabBase;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * N-gram language model (8-bit variant).
 */
public class LmNgram8 extends LanguageModel {

    public LmNgram8(long handle) {
        super(handle);
    }


    public LmNgram8(com.jalmevan.xcalibur.base.ObjectInputStream is) {
        // A fresh VocabBase and an empty embedded-LM array are supplied when the caller gives no
        // vocabulary.
        super(LmNgram8_(is, new VocabBase(true), new LanguageModel[0]));
    }


    public LmNgram8(com.jalmevan.xcalibur.base.ObjectInputStream is, Vocab vocab) {
        super(LmNgram8_(is, vocab, new LanguageModel[0]));
    }


    public LmNgram8(LmNgram8 lm, Vocab vocab) {
        super(LmNgram8_(lm, vocab));
    }


    /**
     * Conversion constructors: the source model goes to the matching native LmNgram8_ overload,
     * which Java picks at compile time from the argument's static type.
     */
    public LmNgram8(LmNgram16 lm) {
        super(LmNgram8_(lm));
    }


    public LmNgram8(LmNgram32 lm) {
        super(LmNgram8_(lm));
    }


    public LmNgram8(IReader reader) {
        super(LmNgram8_(reader));
    }


    public native static long LmNgram8_(com.jalmevan.xcalibur.base.ObjectInputStream is, Vocab vocab, LanguageModel[] embeddedLms);

    public native static long LmNgram8_(LmNgram8 lm, Vocab vocab);

    public native static long LmNgram8_(LmNgram16 lm);

    public native static long LmNgram8_(LmNgram32 lm);

    public native static long LmNgram8_(IReader reader);


    public native static float getZeroLprob();

    public native int getN();

    public native int getNgramN(int level);

    public native void setUnkProb(float prob);


    @Override
    public native void save(IWriter os);


    public static class Descriptor extends LanguageModel.Descriptor {

        public Descriptor(String name, Attributes attributes, Node underlyingNode, Document document) {
            super(name, attributes, underlyingNode, document);
        }


        @Override
        public final Class getType() {
            return LmNgram8.class;
        }


        @Override
        public Object buildObject(boolean register) throws Throwable {
            // href is resolved to a file name and loaded with no caller vocabulary. An
            // unkClassProb of 0.0f, the fallback when the attribute is absent, leaves setUnkProb
            // uncalled, while a value such as 0.02 calls setUnkProb(0.02f) and logs it.
            String href = getAttribute("href", true);
            float unkClassProb = getFloatAttribute("unkClassProb", 0.0f);

            LmNgram8 lm = null;
            if (href != null) {
                Log.getInfo().write("<" + LmNgram8.class.getSimpleName() + " "
                        + "href" + "=\"" + href + "\"/>\n");
                String fileName = href2fileName(href);
                lm = new LmNgram8(new com.jalmevan.xcalibur.base.ObjectInputStream(new FileInputStream(fileName)));
            }
            if (unkClassProb != 0.0f) {
                lm.setUnkProb(unkClassProb);
                Log.getInfo().write("DEBUG: setting unkClassProb=" + unkClassProb + "\n");
            }
            if (register) {
                setObject(lm);
            }
            buildNodes(lm, register);
            return lm;
        }


        /**
         * Identical to the overload above, except that the file is read against the caller's
         * vocab.
         */
        public Object buildObject(Vocab vocab, boolean register) throws Throwable {
            String href = getAttribute("href", true);
            float unkClassProb = getFloatAttribute("unkClassProb", 0.0f);

            LmNgram8 lm = null;
            if (href != null) {
                Log.getInfo().write("<" + LmNgram8.class.getSimpleName() + " "
                        + "href" + "=\"" + href + "\"/>\n");
                String fileName = href2fileName(href);
                lm = new LmNgram8(new com.jalmevan.xcalibur.base.ObjectInputStream(new FileInputStream(fileName)), vocab);
            }
            if (unkClassProb != 0.0f) {
                lm.setUnkProb(unkClassProb);
                Log.getInfo().write("DEBUG: setting unkClassProb=" + unkClassProb + "\n");
            }
            if (register) {
                setObject(lm);
            }
            buildNodes(lm, register);
            return lm;
        }


        /**
         * Converts an already built model instead of reading a file; the href attribute is not
         * consulted in this overload.
         */
        public Object buildObject(LanguageModel lm, boolean register) throws Throwable {
            float unkClassProb = getFloatAttribute("unkClassProb", 0.0f);

            LmNgram8 newLm;
            // Only LmNgram16 and LmNgram32 are accepted. Any other type, including a null lm
            // because instanceof is false for null, throws UnsupportedLanguageModelTypeException
            // before anything is registered.
            if (lm instanceof LmNgram16) {
                newLm = new LmNgram8((LmNgram16) lm);
            } else if (lm instanceof LmNgram32) {
                newLm = new LmNgram8((LmNgram32) lm);
            } else {
                throw new UnsupportedLanguageModelTypeException("Only support LmNgram16, LmNgram32");
            }

            if (unkClassProb != 0.0f) {
                newLm.setUnkProb(unkClassProb);
                Log.getInfo().write("DEBUG: setting unkClassProb=" + unkClassProb + "\n");
            }
            // The converted model is registered before its child nodes are built.
            if (register) {
                setObject(newLm);
            }
            buildNodes(newLm, register);
            return newLm;
        }
    }
}
