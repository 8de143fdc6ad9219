package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.word.Vocab;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Construct a transparent n-gram from a normal n-gram, in which
 * the listed words are transparent.
 */
public class FsmTransparentWords extends FsmNgram {
    
    /**
     * Wraps an existing native handle; no new native object is created.
     */
    public FsmTransparentWords(long handle) { super(handle); }


    /**
     * Native factory that reads a saved transparent-words FSM from the stream and returns its
     * handle.
     */
    public native static long FsmTransparentWords_(ObjectInputStream strm,
                                                   Vocab vocabIn,
                                                   Vocab vocabOut);
    public FsmTransparentWords(ObjectInputStream strm,
                               Vocab vocabIn,
                               Vocab vocabOut) {
        super(FsmTransparentWords_(strm, vocabIn, vocabOut));
    }


    /**
     * Accepts any FsmNgram as its base, not only a trigram.
     */
    public native static long FsmTransparentWords_(FsmNgram ngram);
    public FsmTransparentWords(FsmNgram ngram) {
        super(FsmTransparentWords_(ngram));
    }


    /**
     * Is a vocab token transparent?
     *
     * @param symbol int symbol to check.
     * @return boolean True if transparent.
     */
    public native boolean isTransparent(int symbol);


    /**
     * Add a transparent word.
     *
     * @param word word string.
     * @return true if no errors adding word.
     */
    public native boolean addWord(String word);
    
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
        ObjectInputStream strm = new ObjectInputStream(new FileInputStream(fileName));
        try {
            return new FsmTransparentWords(strm, vocabIn, vocabOut);
        } finally {
            // The constructor reads from this stream, so the stream is closed only after construction
            // finishes.
            strm.close();
        }
    }


    /**
     * Descriptor for this FSM type (part of FsmTransparentWords)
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
         * Build a transparent-words FSM.
         *
         * @param ngram ngram FSM
         * @param register if <code>true</code> the FSM is registered in the
         * resource manager
         * @return An initialized FSM object.
         */
        public Object buildObject(FsmNgram ngram,
                                  boolean register)
            throws Throwable {

            // A base n-gram is required, so null is rejected before any native call is made.
            if (ngram == null) {
                throw new IllegalArgumentException("Need an ngram FSM.");
            }
            FsmTransparentWords result = new FsmTransparentWords(ngram);

            // Get the transparent words as an attribute if set.
            String[] words = getStringArrayAttribute("words", false);
            
            // The log line is fixed text and never lists the actual words.
            Log.getInfo().write("<FsmTransparentWords words=\"...\"/>\n");
            // If the words attribute is absent, no words are added here, but child nodes are still
            // built. The results of addWord are not checked.
            if (words != null) {
                for (int i=0; i < words.length; i++) {
                    result.addWord(words[i]);
                }
            }
            
            // Registration happens after the attribute words are added and before the child nodes
            // are built.
            if (register) { setObject(result); }

            buildNodes(result, register);

            return result;
        }

        /**
         * getType returns the type of the object that Descriptor
         * builds.
         *
         * @return Class object for type of object that can be built.
         */
        @Override
        public Class getType() {
            return FsmTransparentWords.class;
        }

    }

}
