/*
 * Wraps a natively implemented N-gram language model. Its handle comes from the static native
 * LmNgram32_ factories, which either read a serialized model from an ObjectInputStream or copy an
 * existing LmNgram32 against a given Vocab. The queries, the unknown-word probability setter and
 * save are native calls on that handle. The nested Descriptor turns an XML element into a model:
 * it resolves href to a file, loads it, optionally applies unkClassProb, registers the result if
 * asked and then builds the element's child nodes.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.IWriter;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.word.Vocab;
import com.jalmevan.xcalibur.word.VocabBase;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * N-gram language model (32-bit variant).
 */
public class LmNgram32 extends LanguageModel {

    public LmNgram32(long handle) {
        super(handle);
    }


    public LmNgram32(com.jalmevan.xcalibur.base.ObjectInputStream is) {
        // With no caller vocabulary, a fresh VocabBase and an empty LanguageModel array for the
        // embedded models are handed to the native reader.
        super(LmNgram32_(is, new VocabBase(true), new LanguageModel[0]));
    }


    public LmNgram32(com.jalmevan.xcalibur.base.ObjectInputStream is, Vocab vocab) {
        super(LmNgram32_(is, vocab, new LanguageModel[0]));
    }


    public LmNgram32(LmNgram32 lm, Vocab vocab) {
        super(LmNgram32_(lm, vocab));
    }

    public native static long LmNgram32_(com.jalmevan.xcalibur.base.ObjectInputStream is, Vocab vocab, LanguageModel[] embeddedLms);
    public native static long LmNgram32_(LmNgram32 lm, Vocab vocab);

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
            return LmNgram32.class;
        }


        @Override
        public Object buildObject(boolean register) throws Throwable {
            // An unkClassProb of 0.0f, the fallback given to getFloatAttribute, skips setUnkProb.
            // For example, unkClassProb="0.05" calls setUnkProb(0.05f) and logs "DEBUG: setting
            // unkClassProb=0.05".
            String href = getAttribute("href", true);
            float unkClassProb = getFloatAttribute("unkClassProb", 0.0f);

            LmNgram32 lm = null;
            if (href != null) {
                // Logs the element before the file name is resolved; for example, href="x.lm"
                // writes <LmNgram32 href="x.lm"/> followed by a newline.
                Log.getInfo().write("<" + LmNgram32.class.getSimpleName() + " "
                        + "href" + "=\"" + href + "\"/>\n");
                String fileName = href2fileName(href);
                lm = new LmNgram32(new com.jalmevan.xcalibur.base.ObjectInputStream(new FileInputStream(
                        fileName)));
            }
            if (unkClassProb != 0.0f) {
                lm.setUnkProb(unkClassProb);
                Log.getInfo().write("DEBUG: setting unkClassProb=" + unkClassProb + "\n");
            }
            // Registration precedes buildNodes, so the model is already set as this descriptor's
            // object while its children are built.
            if (register) {
                setObject(lm);
            }
            buildNodes(lm, register);
            return lm;
        }


        public Object buildObject(Vocab vocab, boolean register) throws Throwable {
            // Same steps as the overload above, except the file is read against the caller's vocab
            // instead of a new VocabBase.
            String href = getAttribute("href", true);
            float unkClassProb = getFloatAttribute("unkClassProb", 0.0f);

            LmNgram32 lm = null;
            if (href != null) {
                Log.getInfo().write("<" + LmNgram32.class.getSimpleName() + " "
                        + "href" + "=\"" + href + "\"/>\n");
                String fileName = href2fileName(href);
                lm = new LmNgram32(new com.jalmevan.xcalibur.base.ObjectInputStream(new FileInputStream(
                        fileName)), vocab);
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
    }
}
