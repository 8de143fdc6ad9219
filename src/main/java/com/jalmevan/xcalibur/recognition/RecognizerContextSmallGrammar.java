/*
 * Wraps a natively implemented small-grammar recognizer context and assembles one from an XML
 * descriptor. Descriptor.buildObject reads the required name attribute and the optional
 * treeDecoding attribute, commits the supplied grammar set, and compiles it with the dictionary's
 * vocabulary into an FsmGrammarSet. It then hands everything to the native factory, whose returned
 * handle backs the Java object. The new context next receives, in this order, the confidence graph
 * generator, any override properties, optional registration and its child nodes.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.grammar.FsmGrammarSet;
import com.jalmevan.xcalibur.grammar.GrammarSet;
import com.jalmevan.xcalibur.hmm.HmmMap;
import com.jalmevan.xcalibur.hmm.LabelIterator;
import com.jalmevan.xcalibur.lattice.Hypo;
import com.jalmevan.xcalibur.tools.RejectionModel;
import com.jalmevan.xcalibur.util.Properties;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.recognition.IConfidenceGraphGenerator;
import com.talmezo.recognition.IRecognizerContextSmallGrammar;

public class RecognizerContextSmallGrammar extends IRecognizerContextSmallGrammar {

    public RecognizerContextSmallGrammar(long nativeHandle) {
        super(nativeHandle);
    }

    public native Hypo getHypo();
    public native LabelIterator getLabel();
    public native void setConfidenceGraphGenerator(IConfidenceGraphGenerator generator);

    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        public Descriptor(String tag, Attributes attributes, Node parent, Document doc) {
            super(tag, attributes, parent, doc);
        }

        @Override
        public final Class getType() {
            return RecognizerContextSmallGrammar.class;
        }

        /**
         * grammarSet and dictionary must be non-null, because both are dereferenced before the
         * native object exists. overrideProps may be null, in which case nothing is merged.
         */
        public Object buildObject(DictionaryBase dictionary, ResultFilter resultFilter, RejectionModel rejectionModel, RecognizerContextConfig configuration, IConfidenceGraphGenerator confidenceGraphGenerator, RecognizerSync engine, HmmMap hmmMap, Properties overrideProps, GrammarSet grammarSet, boolean register) throws Throwable {
            String grammarName = getAttribute("name", true);
            // treeDecoding defaults to false when the attribute is absent and is passed straight
            // to the native factory.
            boolean treeDecoding = getBooleanAttribute("treeDecoding", false);
            // The set is committed before conversion, so the FsmGrammarSet is built from its
            // committed state.
            grammarSet.commit();
            FsmGrammarSet fsmGrammarSet = new FsmGrammarSet(grammarSet, dictionary.getDict().getVocab(), 100);
            RecognizerContextSmallGrammar grammar = new RecognizerContextSmallGrammar(grammarName, dictionary, resultFilter, rejectionModel, configuration, engine, hmmMap, fsmGrammarSet, treeDecoding);
            grammar.setConfidenceGraphGenerator(confidenceGraphGenerator);
            if (overrideProps != null) {
                final ObjectDescriptor objDesc = (ObjectDescriptor) grammar.getObjectDescriptor();
                objDesc.merge(overrideProps);
            }
            // Registration comes before buildNodes, so when register is true the child nodes are
            // built while the context is already registered.
            if (register) {
                setObject(grammar);
            }
            buildNodes(grammar, register);
            return grammar;
        }
    }

    /**
     * Native factory that returns the handle of a newly created context; the descriptor passes its
     * FsmGrammarSet here as the Fsm argument.
     */
    public static native long RecognizerContextSmallGrammar_(String grammarName, DictionaryBase dictionary, ResultFilter resultFilter, RejectionModel rejectionModel, RecognizerContextConfig configuration, RecognizerSync engine, HmmMap hmmMap, Fsm fsmGrammar, boolean treeDecoding);
    public RecognizerContextSmallGrammar(String grammarName, DictionaryBase dictionary, ResultFilter resultFilter, RejectionModel rejectionModel, RecognizerContextConfig configuration, RecognizerSync engine, HmmMap hmmMap, Fsm fsmGrammar, boolean treeDecoding) {
        super(RecognizerContextSmallGrammar_(grammarName, dictionary, resultFilter, rejectionModel, configuration, engine, hmmMap, fsmGrammar, treeDecoding));
    }
}
