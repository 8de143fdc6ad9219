package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.word.Vocab;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.jalmevan.xcalibur.xml.NodeList;

/**
 * An FsmNgram built on a trigram FSM that adds spelled forms of words,
 * using letter pronunciations, a spelling cost, a minimum word length
 * and an optional prefix skip.
 */
public class FsmSpeller extends FsmNgram {
    
    /**
     * Wraps an existing native handle; no new native object is created.
     */
    public FsmSpeller(long handle) { super(handle); }

    /**
     * Native factory that reads a saved speller from the stream and returns its handle.
     */
    public native static long FsmSpeller_(ObjectInputStream strm,
                                          Vocab vocabIn,
                                          Vocab vocabOut);
    /**
     * Constructor to setup the FSM from a stream.
     *
     * @param strm  a stream.
     * @param vocabIn input vocab.
     * @param vocabOut output vocab;
     */
    public FsmSpeller(ObjectInputStream strm,
                      Vocab vocabIn,
                      Vocab vocabOut) {
        super(FsmSpeller_(strm, vocabIn, vocabOut));
    }


    /**
     * Native factory that builds a speller over the given trigram and returns its handle.
     */
    public native static long FsmSpeller_(FsmTrigram ngram);


    /**
     * Constructor based on a trigram FSM.
     *
     * @param ngram trigram FSM.
     */
    public FsmSpeller(FsmTrigram ngram) {
        super(FsmSpeller_(ngram));
    }


    /**
     * Set the pronunciation of a letter.
     *
     * @param letter letter string.
     * @param pron pronunciation string.
     */
    public native void setLetterPronunciation(String letter,
                                              String pron);

    
    /**
     * Add a word with its spelling.
     *
     * @param word word string.
     * @param pron spelling string.
     * @return true if no errors adding word.
     */
    public native boolean addWord(String word,
                                  String pron);


    /**
     * Define minimum word length.
     *
     * @param minWordLength int.
     */
    public native void setMinWordLength(int minWordLength);

    /**
     * Define spelling cost.
     *
     * @param cost float.
     */
    public native void setSpellingCost(float cost);

    
    /**
     * Enable prefix-skip model (partial spellings)
     *
     * @param skip boolean.
     */
    public native void setPrefixSkip(boolean skip);

    
    public native void test(long handle);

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
            return new FsmSpeller(strm, vocabIn, vocabOut);
        } finally {
            strm.close();
        }
    }


    /**
     * Descriptor for this FSM type (part of FsmSpeller)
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
         * Build a speller FSM.
         *
         * @param trigram trigram FSM
         * @param register if <code>true</code> the FSM is registered in the
         * resource manager
         * @return An initialized FSM object.
         */
        public Object buildObject(FsmTrigram trigram,
                                  boolean register)
            throws Throwable {

            // A speller cannot be built without a trigram, so null is rejected before any native
            // call is made.
            if (trigram == null) {
                throw new IllegalArgumentException("Need a trigram FSM.");
            }
            FsmSpeller result = new FsmSpeller(trigram);
            // Get spelling cost as an attribute.
            float spellingCost = 0F;
            float c = 0F;
            // If spellingCost is absent, the cost is 0. The setter is always called, even when the
            // attribute is missing.
            spellingCost = getFloatAttribute("spellingCost", c);
            result.setSpellingCost(spellingCost);

            int minLetterN = -1;
            // The minLetterN attribute feeds setMinWordLength. When it is absent, -1 is passed on
            // unchanged.
            minLetterN = getIntAttribute("minLetterN", minLetterN);
            result.setMinWordLength(minLetterN);

            boolean prefixSkip = false;
            // Prefix skip stays off unless the attribute turns it on. The setter is always called.
            prefixSkip = getBooleanAttribute("prefixSkip", prefixSkip);
            result.setPrefixSkip(prefixSkip);
            
            // Registration comes after the three settings and before the child nodes are built.
            if (register) { setObject(result); }

            int i = 0;
            NodeList children = getChildNodes();
            int n = children.getLength();
            // Letter and Word children are applied in document order. Other child types are built
            // but otherwise ignored.
            for (; i < n; i++ ) {
                Object obj = buildNode(children.item(i), result, register);
                if (obj instanceof Letter) {
                    Letter letter = (Letter) obj;
                    result.setLetterPronunciation(letter.letter_, letter.spokenAs_);
                }
                else if (obj instanceof Word) {
                    Word word = (Word) obj;
                    // The boolean result of addWord is not checked, so the build continues
                    // whatever it returns.
                    result.addWord(word.word_, word.spelledAs_);
                }
            }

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
            return FsmSpeller.class;
        }

    }


    /**
     * A class defining a mapping from a letter to pronunciation.
     */
    public static class Letter {

        /**
         * These defaults are always replaced by the constructor.
         */
        public String letter_ = null;
        public String spokenAs_ = null;
        
        /**
         * Constructor to create a Letter-to-pronunciation parameter.
         */
        public Letter(String letter,
                      String spokenAs) {
            letter_ = letter;
            spokenAs_ = spokenAs;
        }

        /**
         * Letter descriptor.<br>
         * Syntax -- {@code <Letter letter="value" spokenAs="token"/>}
         */
        public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
            
            public Descriptor(String name,
                              Attributes attributes,
                              Node node,
                              Document document) {
                super(name, attributes, node, document);
            }

            /** buildObject creates an FsmSpeller.Letter object.
             *
             * @param register Boolean to register the object.
             * @return A FsmSpeller.Letter object
             */
            public Letter buildObject(boolean register) {
                
                // Both attributes are read with the one-argument form, unlike spelledAs in Word.
                String letter = getAttribute("letter");
                String spokenAs = getAttribute("spokenAs");
                
                Letter result = new Letter(letter, spokenAs);
                if (register) { setObject(result); }
                return result;
            }

            /**
             * Return FsmSpeller.Letter descriptor type
             *
             * @return Class object of Letter type.
             */
            @Override
            public final Class getType() {
                return Letter.class;
            }
        }
    }


    /**
     * Word maps a word to its spelling.
     * <pre>
     * syntax: {@code <Word word="word" spelledAs="spelling"/>}
     * </pre>
     */
    public static class Word {
        /**
         * These defaults are always replaced by the constructor.
         */
        public String word_ = null;
        public String spelledAs_ = null;

        public Word(String word, String spelledAs) {
            word_ = word;
            spelledAs_ = spelledAs;
        }

        public static class Descriptor
            extends com.jalmevan.xcalibur.xml.Descriptor {
            public Descriptor(String name,
                              Attributes attributes,
                              Node node,
                              Document document) {
                super(name, attributes, node, document);
            }
            public Word buildObject(boolean register) {
                String word = getAttribute("word");
                // The spelling is read with the two-argument form and false, unlike the word
                // attribute above it.
                String spelledAs = getAttribute("spelledAs",false);
                Word obj = new Word(word, spelledAs);
                if (register) {
                    setObject(obj);
                }
                return obj;
            }
            @Override
            public final Class getType() {
                return Word.class;
            }
        }
    }

    
}
