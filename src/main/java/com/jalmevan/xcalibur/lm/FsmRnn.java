package com.jalmevan.xcalibur.lm;

import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * A wrapper for recurrent neural ngram models
 */
public class FsmRnn extends FsmNgram {

    public FsmRnn(long handle) {
        super(handle);
    }

    /**
     * Native factory that wraps the given language model and returns the handle for the
     * superclass.
     */
    public native static long FsmRnn_(LanguageModel lmRnn);
    public FsmRnn(LanguageModel lmRnn) {
        super(FsmRnn_(lmRnn));
    }

    /**
     * Set the auto punctuation tokens.
     *
     * @param autoPunctTokens String[]
     */
    public native void setAutoPunctTokens(String[] autoPunctTokens);

    public native int getOrderN();

    public native LmRnn getLmRnn();

    /**
     * Save an object and its state to a persistent store.
     *
     * @param strm Stream to provide state information.
     */
    @Override
    public native void saveObject(ObjectOutputStream strm);


    public native void reset();


    public static class Descriptor extends FsmNgram.Descriptor {

        
        public static final long serialVersionUID = 1L;

        public Descriptor(String name,
                          Attributes attributes,
                          Node node,
                          Document document) {
            super(name, attributes, node, document);
        }


        /**
         * Builds FsmRnn node.
         *
         * @param lmRnn language model
         * @param register boolean
         * @return Object a FsmRnn object.
         * @exception Throwable if an error occurs
         */
        public Object buildObject(LanguageModel lmRnn,
                                     boolean register)
            throws Throwable {
            
            // If eos is absent, both exit symbols keep whatever values the native FSM starts with.
            String eosAttValue = getAttribute("eos");
            String[] autoPunctTokens = getStringArrayAttribute("autoPunctTokens");

            FsmRnn fsmRnn = new FsmRnn(lmRnn);
            
            if (eosAttValue != null) {
                // set both exit symbols
                fsmRnn.setDefaultExitSymbol(eosAttValue);
                fsmRnn.setExitSymbol(eosAttValue);
            }

            // An empty array is treated like a missing attribute, so the native setter is never
            // called with zero tokens.
            if (autoPunctTokens != null && autoPunctTokens.length > 0) {
                fsmRnn.setAutoPunctTokens(autoPunctTokens);
            }
            
            if (register) {
                setObject(fsmRnn);
            }

            // Children are built last, after the exit symbols, the punctuation tokens and
            // registration are all in place.
            buildNodes(fsmRnn, register);

            return fsmRnn;
        }

        @Override
        public final Class<?> getType() { return FsmRnn.class; }

    }

}
