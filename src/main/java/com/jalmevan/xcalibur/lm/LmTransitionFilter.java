package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.jalmevan.xcalibur.xml.NodeList;

/** Filters an underlying LM with class-based transition costs
 * between words.
 */
public class LmTransitionFilter extends LanguageModel {

    /**
     * Wraps an existing native handle.
     */
    public LmTransitionFilter(long handle) {
        super(handle);
    }

    
    /**
     * Wraps lm with no class labels or costs; the descriptor adds them through the setters.
     */
    public LmTransitionFilter(LanguageModel lm) {
        super(LmTransitionFilter_(lm));
    }
    
    public native static long LmTransitionFilter_(LanguageModel lm);

    
    /** Set the transition cost from class c1 to class c2.
     */
    native public void setTransitionCost(String c1, String c2, float cost);
    
    /** Get the transition cost between the words c1 and c2.
     */
    native public float getWordTransitionCost(String c1, String c2);


    /**
     * Assign the c1 transition-class label for a word.
     */
    native public void setClassC1(String word, String classC1);

    /**
     * Returns the c1 transition-class label for a word.
     */
    native public String getClassC1(String word);

    /**
     * Assign the c2 transition-class label for a word.
     */
    native public void setClassC2(String word, String classC2);

    /**
     * Returns the c2 transition-class label for a word.
     */
    native public String getClassC2(String word);

    
    /////// inner class ///////

    public static class Descriptor extends LanguageModel.Descriptor {

        public Descriptor(String name, Attributes attributes, Node underlyingNode, Document document) {
            super(name, attributes, underlyingNode, document);
        }


        @Override
        public Class getType() {
            return LmTransitionFilter.class;
        }


        public Object buildObject(LanguageModel lm, boolean register)
            throws Throwable {
            
            // A filter cannot be built without a model to wrap.
            if ( lm == null )
                throw new IllegalArgumentException("Need an underlying LM.");
            
            LmTransitionFilter lmf = new LmTransitionFilter(lm); 
            // Registered before the children are built, so the filter is already recorded while
            // they are processed.
            if ( register )
                setObject(lmf);

            NodeList children = getChildNodes();
            int children_size = children.getLength();
            Object o;
            for ( int i = 0; i < children_size; i++ ) {
		// Each child is built with the filter as its parent. Results other than WordMap and
		// TransCost are ignored here.
		o = buildNode(children.item(i), lmf, register);
                if ( o instanceof FsmNgramFilter.WordMap ) {
                    FsmNgramFilter.WordMap map = (FsmNgramFilter.WordMap) o;
                    // One WordMap sets both the c1 and c2 labels for its word.
                    lmf.setClassC1(map.word_, map.c1_);
                    lmf.setClassC2(map.word_, map.c2_);
                } else if ( o instanceof FsmNgramFilter.TransCost ) {
                    FsmNgramFilter.TransCost transCost = (FsmNgramFilter.TransCost) o;
                    // Costs are keyed by class labels, not by words.
                    lmf.setTransitionCost(transCost.c1_, transCost.c2_, transCost.cost_);

		}
            }  // end for
            return lmf;
        }
    }
}
