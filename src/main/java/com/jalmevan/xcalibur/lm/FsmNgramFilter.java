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
 * An FsmNgram built on a trigram FSM that maps each word to two word
 * classes, C1 and C2, and assigns costs to transitions between classes.
 * <p>
 * FsmNgramFilter.Descriptor handles two element types:
 * <ul>
 * <li><i>word map</i> -- map a word to two word classes, C1 and C2.
 * <li><i>transition cost</i> -- the cost of a word class C1 transitioning to another word class C2.
 * </ul>
 */
public class FsmNgramFilter extends FsmNgram {
    
    /**
     * Wraps an existing native handle; no new native object is created here.
     */
    public FsmNgramFilter(long handle) {
        super(handle);
    }

    /**
     * Native factory that reads a saved filter from the stream and returns its handle for the
     * superclass.
     */
    public static native long FsmNgramFilter_(ObjectInputStream strm,
                                              Vocab vocabIn,
                                              Vocab vocabOut);
    /**
     * Reads a saved filter. The vocabularies are passed through to the native reader along with
     * the stream.
     */
    public FsmNgramFilter(ObjectInputStream strm,
                        Vocab vocabIn,
                        Vocab vocabOut) {
        super(FsmNgramFilter_(strm, vocabIn, vocabOut));
    }

    /**
     * Native factory that builds a filter on top of the given trigram FSM and returns its handle.
     */
    public static native long FsmNgramFilter_(FsmTrigram trigram);
    public FsmNgramFilter(FsmTrigram trigram) {
        super(FsmNgramFilter_(trigram));
    }

    /**
     * Define the cost for a transition between two classes. 
     *
     * @param c1 String value for first word class.
     * @param c2 String value for second word class.
     * @param costValue float value for cost.
     */
    public native void setTransitionCost(String c1,
                                         String c2,
                                         float costValue);  
    
    /**
     * Define the first class for a word.
     *
     * @param str word.
     * @param cls first word class.
     */
    public native void setClassC1(String str,
                                  String cls);              

    /**
     * Get the first class of a word.
     *
     * @param str word.
     * @return first word class.
     */
    public native String getClassC1(String str);

    /**
     * Define the second class for a word.
     *
     * @param str word.
     * @param cls second word class.
     */
    public native void setClassC2(String str,
                                  String cls);              

    
    /**
     * Get the second class of a word.
     *
     * @param str word.
     * @return second word class.
     */
    public native String getClassC2(String str);

    
    /**
     * Get the transition cost between two words.
     *
     * @param c1 first word.
     * @param c2 second word.
     * @return float value for cost.
     */
    public native float getWordTransitionCost(String c1,
                                              String c2);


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
        // The constructor reads the whole object from this stream, so the stream is closed only
        // after construction ends, whether it returns or throws.
        ObjectInputStream strm = new ObjectInputStream(new FileInputStream(fileName));
        try {
            return new FsmNgramFilter(strm, vocabIn, vocabOut);
        } finally {
            strm.close();
        }
    }


    /**
     * Descriptor for this FSM type.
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
         * buildObject creates an FsmNgramFilter
         *
         * @param ngram trigram FSM.
         * @param register boolean.
         * @return Object value of type FsmNgramFilter.
         */
        public Object buildObject(FsmTrigram ngram,
                                  boolean register)
            throws Throwable {
            FsmNgramFilter fsm;
            // A filter cannot be built without a trigram, so null is rejected before any native
            // call is made.
            if (ngram == null) {
                throw new IllegalArgumentException("Need a trigram FSM.");
            }
            fsm = new FsmNgramFilter(ngram);

            // Registration happens before the child nodes are built, so the object stays
            // registered even if a later child fails to build.
            if (register) {
                setObject(fsm);
            }

            int i = 0;
            NodeList children = getChildNodes();
            int nodeCount = children.getLength();
            // Children are applied in document order. A later WordMap for the same word, or a
            // later TransCost for the same class pair, is applied after the earlier one.
            for (i=0; i < nodeCount; i++ ) {
                // Any built child that is neither a WordMap nor a TransCost is ignored by this
                // loop.
                Object obj = buildNode(children.item(i), fsm, register);
                if (obj instanceof WordMap) {
                    WordMap wordMap = (WordMap) obj;
                    // C1 and C2 always come from the same WordMap entry. Missing attributes are
                    // passed on as they are, including null.
                    fsm.setClassC1(wordMap.word_, wordMap.c1_);
                    fsm.setClassC2(wordMap.word_, wordMap.c2_);
                }
                else if (obj instanceof TransCost) {
                    TransCost transCost = (TransCost) obj;
                    fsm.setTransitionCost(transCost.c1_, transCost.c2_, transCost.cost_);
                }
            }
            

            return fsm;
        }

        /**
         * getType returns the type of the object that Descriptor
         * builds.
         *
         * @return Class object for type of object that can be build.
         */
        @Override
        public Class getType() {
            return FsmNgramFilter.class;
        }
    }


    /**
     * TransCost defines the cost associated with transition between two word
     * classes, read from the attributes c1, c2 and cost.
     */
    public static class TransCost {
        /**
         * These defaults are always replaced by the constructor, which sets all three fields.
         */
        public String c1_ = null;
        public String c2_ = null;
        public float cost_ = 0.0F;
        public TransCost(String c1, String c2, float cost) {
            c1_ = c1;
            c2_ = c2;
            cost_ = cost;
        }
        public static class Descriptor
            extends com.jalmevan.xcalibur.xml.Descriptor {
            public Descriptor(String name,
                              Attributes attributes,
                              Node node,
                              Document document) {
                super(name, attributes, node, document);
            }
            /**
             * The cost is read with no default, unlike the optional attributes in the sibling
             * descriptors.
             */
            public TransCost buildObject(boolean register) {
                String c1 = getAttribute("c1");
                String c2 = getAttribute("c2");
                float cost = getFloatAttribute("cost");
                TransCost transCost = new TransCost(c1, c2, cost);
                if (register) {
                    setObject(transCost);
                }
                return transCost;
            }
            @Override
            public final Class getType() {
                return TransCost.class;
            }
        }
    }


    /**
     * WordMap maps a word to two classes, read from the attributes
     * word, c1 and c2. Both classes can be the same values.
     */
    public static class WordMap {
        public String word_ = null;
        public String c1_ = null;
        public String c2_ = null;
        public WordMap(String word, String c1, String c2) {
            word_ = word;
            c1_ = c1;
            c2_ = c2;
        }
        
        public static class Descriptor
            extends com.jalmevan.xcalibur.xml.Descriptor {
            public Descriptor(String name,
                              Attributes attributes,
                              Node node,
                              Document document) {
                super(name, attributes, node, document);
            }
            /**
             * The word and both classes are read as given. The two classes may name the same
             * class.
             */
            public WordMap buildObject(boolean register) {
                String word = getAttribute("word");
                String c1 = getAttribute("c1");
                String c2 = getAttribute("c2");
                WordMap wordMap = new WordMap(word, c1, c2);
                if (register) {
                    setObject(wordMap);
                }
                return wordMap;
            }
            @Override
            public final Class getType() {
                return WordMap.class;
            }
        }
    }
}
