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
 * A trigram FSM built from a language model or loaded from a stream.
 */
public class FsmTrigram extends FsmNgram {
    

    /**
     * Constructor from a native handle.
     */
    public FsmTrigram(long handle){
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
    public static native long FsmTrigram_(ObjectInputStream strm,
                                          Vocab vocabIn,
                                          Vocab vocabOut);
    /**
     * Reads a saved trigram. The constructor consumes the stream, and closing it is left to the
     * caller.
     */
    public FsmTrigram (ObjectInputStream strm,
                       Vocab vocabIn,
                       Vocab vocabOut) {
        super(FsmTrigram_(strm, vocabIn, vocabOut));
    }


    /**
     * Constructor to setup the FSM from a language model.
     *
     * @param ngram language model.
     */
    public static native long FsmTrigram_(LanguageModel ngram);
    /**
     * Builds the trigram from the language model through the native factory.
     */
    public FsmTrigram (LanguageModel ngram) {
        super(FsmTrigram_(ngram));
    }


    /**
     * getState maps an historical state as two (integer)
     * symbols to a second-order ngram state.
     *
     * @param h1 integer symbol.
     * @param h2 integer symbol.
     * @return long corresponding to an FSM state.
     */
    public native long getState(int h1, int h2);


    /**
     * getState maps an historical state as two (string)
     * symbols to a second-order ngram state.
     *
     * @param h1 String symbol.
     * @param h2 String symbol.
     * @return long corresponding to an FSM state.
     */
    public native long getState(String h1, String h2);


    /**
     * Set initial state for ngram two words.
     *
     * @param h1 integer value of symbol.
     * @param h2 integer value of symbol.
     */
    public native void setInitialState(int h1, int h2);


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
        // returns or fails.
        ObjectInputStream strm = new ObjectInputStream(new FileInputStream(fileName));
        try {
            return new FsmTrigram(strm, vocabIn, vocabOut);
        } finally {
            strm.close();
        }
    }


    /**
     * Descriptor for this FSM type (part of FsmTrigram)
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
         * Build a trigram FSM.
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
            String eosAttValue; 
            // If eos is absent, "</s>" is used. The attribute is read before the null check, so a
            // missing LM still fails below.
            eosAttValue = getAttribute("eos", "</s>");

            if (ngram == null) {
                // Without an LM there is nothing to build, so null is rejected before any native
                // call is made.
                throw new IllegalArgumentException("Need an LM.");
            }
            fsm = new FsmTrigram(ngram);

            // The default exit symbol is set first, so the resetExitSymbol call that follows sees
            // the eos value from this element.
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
            return FsmTrigram.class;
        }

    }

}
