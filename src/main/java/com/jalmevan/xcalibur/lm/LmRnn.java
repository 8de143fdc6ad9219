/*
 * Wraps a natively implemented recurrent-network language model. It is built either from a
 * serialized stream or from a DnnWordEmbedding, an Rnn, start and end word indices, a context
 * length and an optional output vocabulary. The nested Descriptor loads both the Rnn and the
 * embedding from the file named by href, looks up the bos and eos words in the chosen vocabulary
 * and passes everything to the native factory. Its three buildObject overloads all lead into the
 * Vocab one: with no vocabulary the embedding's own vocabulary is used, and with a LanguageModel
 * that model's vocabulary is used.
 */
package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.base.IWriter;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.NamedResource;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.connect.DnnWordEmbedding;
import com.jalmevan.xcalibur.connect.Rnn;
import com.jalmevan.xcalibur.word.Vocab;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Recurrent Neural Network Language Model, built from Numpy-format
 * model data.
 */
public class LmRnn extends LanguageModel {

    public LmRnn(long handle) {
	super(handle);
    }


    /**
     * An empty array is passed as the embedded LMs for the native stream reader.
     */
    public LmRnn(ObjectInputStream is, Vocab vocab) {
	super(LmRnn_(is, vocab, new LanguageModel[0]));
    }


    public LmRnn(DnnWordEmbedding embedding, Rnn rnn, int bos,
                 int eos, int orderN, Vocab outputVocab) {
	super(LmRnn_(embedding, rnn, bos, eos, orderN, outputVocab));
    }
    public native static long LmRnn_(ObjectInputStream is, Vocab vocab, LanguageModel[] embeddedLms);
    public native static long LmRnn_(DnnWordEmbedding embedding, Rnn rnn, int bos, int eos, int orderN, Vocab outputVocab);


    /** How far back to look for context. */
    native public int getOrderN();

    /** Idx of start-of-sentence word. */
    native public int getBos();

    /** Idx of end-of-sentence word. */
    native public int getEos();

    /** The embedded RNN object. */
    native public Rnn getRnn();

    /** The embedded word embedding layer. */
    native public DnnWordEmbedding getWordEmbedding();

    /** Writes the LM. */
    @Override
    native public void save(IWriter os);


  
    native public void write(ObjectOutputStream os, boolean mode);

    @Override
    native public String toString();


    /** Incremental scoring cache management. */
    native public void resetCache(int cacheSize);


    /**
     * Extends the generic XML Descriptor rather than LanguageModel.Descriptor, and declares its
     * own buildObject overloads.
     */
    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

        /**
         * Serialization stuff.
         */
        final public static long serialVersionUID = 1;


        public Descriptor(String name, Attributes attributes, Node underlyingNode, Document document) {
            super(name, attributes, underlyingNode, document);
        }


        @Override
        public final Class<?> getType() {
            return LmRnn.class;
        }


        /** Builds the model using the word embedding's own vocabulary.
         */
        public Object buildObject(boolean register) throws Throwable {
            return buildObject((Vocab)null, register);
        }


        public Object buildObject(LanguageModel lm, boolean register)
            throws Throwable {
            return buildObject(lm.getVocab(), register);
        }

        
        public Object buildObject(Vocab vocab, boolean register)
            throws Throwable {
            String resourceName = getAttribute("resourceName", true); // optional
            String href = getAttribute("href", true);
            // Defaults apply when attributes are absent: orderN is 15, bos is "<s>" and eos is
            // "</s>". resourceName may be null and is still passed to setResourceName.
            int orderN = getIntAttribute("orderN", 15);
            String bos = getAttribute("bos", "<s>");
            String eos = getAttribute("eos", "</s>");
            NamedResource lm = null;
            if (href != null) {
                String fileName = href2fileName(href);
                // The resolved file name, not href, is logged; for example, file name m with the
                // default order logs <LmRnn href="m" orderN="15"/>.
                Log.getInfo().write("<" + LmRnn.class.getSimpleName() + " "
                                    + "href" + "=\"" + fileName + "\" "
                                    + "orderN" + "=\"" + orderN
                                    + "\"/>\n");
                Rnn rnn = Rnn.loadNumpy(fileName);
                DnnWordEmbedding embedding = null;

                // With an external vocab, the embedding is built over it with
                // vocab.getIndex("<UNK>") as its third argument, and bos and eos are looked up in
                // that vocab. The embedding's original vocabulary becomes the Rnn output
                // vocabulary, so it must be present or IllegalStateException is thrown.
                if (vocab != null) { // use external vocabulary
                    embedding = new DnnWordEmbedding(fileName, vocab, vocab.getIndex("<UNK>"));
                    Vocab origVocab = embedding.getOrigVocab();
                    if (origVocab==null) 
                        throw new IllegalStateException("DnnWordEmbedding must provide original input vocabulary to use as Rnn output vocabulary");
                    lm = new LmRnn(embedding, rnn, vocab.getIndex(bos), vocab.getIndex(eos), orderN, origVocab);
                } else { // use original vocabulary
                    // Otherwise, bos and eos are looked up in the embedding's original vocabulary
                    // and a null output vocabulary is passed.
                    embedding = new DnnWordEmbedding(fileName);
                    Vocab origVocab = embedding.getOrigVocab();
                    lm = new LmRnn(embedding, rnn, origVocab.getIndex(bos), origVocab.getIndex(eos), orderN, null);
                }
            }
            lm.setResourceName(resourceName);
                

            // The model is set as this descriptor's object before its child nodes are built.
            if (register)
                setObject(lm);
            buildNodes(lm, register);
            return lm;
        }
    }
}
