package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.word.Vocab;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * A unigram FSM built from a language model or loaded from a stream.
 */
public class FsmUnigram extends FsmNgram {
    

    /**
     * Constructor from a native handle.
     */
    public FsmUnigram(long handle){
        // Wraps an existing native handle; no new native object is created.
        super(handle);
    }

    /**
     * Constructor to setup the FSM from a stream.
     *
     * @param strm  a stream.
     * @param vocabIn input vocab.
     * @param vocabOut output vocab;
     */
    public static native long FsmUnigram_(ObjectInputStream strm,
                                          Vocab vocabIn,
                                          Vocab vocabOut);
    /**
     * Reads a saved unigram. The constructor consumes the stream, and closing it is left to the
     * caller.
     */
    public FsmUnigram (ObjectInputStream strm,
                       Vocab vocabIn,
                       Vocab vocabOut) {
        super(FsmUnigram_(strm, vocabIn, vocabOut));
    }


    /**
     * Constructor to setup the FSM from a language model.
     *
     * @param ngram language model.
     */
    public static native long FsmUnigram_(LanguageModel ngram);
    public FsmUnigram (LanguageModel ngram) {
        super(FsmUnigram_(ngram));
    }


    /**
     * Save an object and its state to a persistent store.
     *
     * @param strm Stream to provide state information.
     */
    @Override
    public native void saveObject(ObjectOutputStream strm);
    
    /**
     * Load an object and its state from a persistent store.
     *
     * @param fileName String representation of file name
     * @param vocabIn Vocab input vocabulary information
     * @param vocabOut Vocab output vocabulary information
     * @return An initialized object.
     */
    public static Fsm loadObject(String fileName, Vocab vocabIn, Vocab vocabOut) {
        // The constructor reads from this stream, so the stream is closed only after construction
        // returns or throws.
        ObjectInputStream strm = new ObjectInputStream(new FileInputStream(fileName));
        try {
            return new FsmUnigram(strm, vocabIn, vocabOut);
        } finally {
            strm.close();
        }
    }


    /**
     * Descriptor for this FSM type (part of FsmUnigram)
     */
    public static class Descriptor extends FsmNgram.Descriptor {
        
        /**
         * Constructor creates a new Descriptor.
         */
        public Descriptor(String name,
                  Attributes attributes,
                  Node node,
                  Document document) {
            super(name, attributes, node, document);
        }

        /**
         * Build a unigram FSM.
         *
         * @param ngram language model
         * @param register if <code>true</code> the FSM is registered in the
         * resource manager
         * @return An initialized FSM object.
         */
        public Object buildObject(LanguageModel ngram,
                                  boolean register)
            throws Throwable {
            FsmNgram fsm;
            // If eos is absent, "</s>" is used, the same default as the trigram descriptor.
            String eosAttValue = getAttribute("eos", "</s>");

            // Without an LM there is nothing to build, so null is rejected before any native call
            // is made.
            if (ngram == null) {
                throw new IllegalArgumentException("Need an LM.");
            }
            fsm = new FsmUnigram(ngram);

            // The default is set before resetExitSymbol, so the reset sees the eos value from this
            // element.
            fsm.setDefaultExitSymbol(eosAttValue);
            fsm.resetExitSymbol();
            
            if (register) {
                setObject(fsm);
            }

            // Child nodes are built after the exit symbols and registration are in place.
            buildNodes(fsm, register);

            return fsm;
        }

        /**
         * getType returns the type of the object that Descriptor
         * builds.
         *
         * @return Class object for type of object that can be built.
         */
        @Override
        public final Class getType() {
            return FsmUnigram.class;
        }

    }

}
