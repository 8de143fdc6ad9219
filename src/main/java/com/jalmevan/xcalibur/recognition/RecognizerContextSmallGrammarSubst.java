/*
 * Wraps a native substitution variant of the small-grammar recognizer context; it reuses the
 * parent's Java type but creates its native object through its own factory. Its Descriptor follows
 * the parent's steps: commit the grammar set, compile it into an FsmGrammarSet with the dictionary
 * vocabulary and create the native context. It then attaches the confidence graph generator,
 * merges override properties, registers and builds child nodes. Unlike the parent, it reads no
 * treeDecoding attribute, and its factory takes no such flag.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.grammar.FsmGrammarSet;
import com.jalmevan.xcalibur.grammar.GrammarSet;
import com.jalmevan.xcalibur.hmm.HmmMap;
import com.jalmevan.xcalibur.tools.RejectionModel;
import com.jalmevan.xcalibur.util.Properties;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.recognition.IConfidenceGraphGenerator;

public class RecognizerContextSmallGrammarSubst extends RecognizerContextSmallGrammar {

    public RecognizerContextSmallGrammarSubst(long nativeHandle) {
        super(nativeHandle);
    }

    /**
     * Redeclared as native, so calls on this class bind to this class's own native implementation
     * rather than the parent's.
     */
    @Override
    public native void setConfidenceGraphGenerator(IConfidenceGraphGenerator generator);

    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        public Descriptor(String tag, Attributes attributes, Node parent, Document doc) {
            super(tag, attributes, parent, doc);
        }

        @Override
        public final Class getType() {
            return RecognizerContextSmallGrammarSubst.class;
        }

        public Object buildObject(DictionaryBase dictionary, ResultFilter resultFilter, RejectionModel rejectionModel, RecognizerContextConfig configuration, IConfidenceGraphGenerator confidenceGraphGenerator, RecognizerSync engine, HmmMap hmmMap, Properties overrideProps, GrammarSet grammarSet, boolean register) throws Throwable {
            // The required name attribute is the only one read here. The grammar set must be
            // non-null because it is committed right away.
            String grammarName = getAttribute("name", true);
            grammarSet.commit();
            FsmGrammarSet fsmGrammarSet = new FsmGrammarSet(grammarSet, dictionary.getDict().getVocab(), 100);
            RecognizerContextSmallGrammarSubst grammar = new RecognizerContextSmallGrammarSubst(grammarName, dictionary, resultFilter, rejectionModel, configuration, engine, hmmMap, fsmGrammarSet);
            grammar.setConfidenceGraphGenerator(confidenceGraphGenerator);
            if (overrideProps != null) {
                final ObjectDescriptor objDesc = (ObjectDescriptor) grammar.getObjectDescriptor();
                objDesc.merge(overrideProps);
            }
            if (register) {
                setObject(grammar);
            }
            buildNodes(grammar, register);
            return grammar;
        }
    }

    public static native long RecognizerContextSmallGrammarSubst_(String grammarName, DictionaryBase dictionary, ResultFilter resultFilter, RejectionModel rejectionModel, RecognizerContextConfig configuration, RecognizerSync engine, HmmMap hmmMap, Fsm fsmGrammar);
    public RecognizerContextSmallGrammarSubst(String grammarName, DictionaryBase dictionary, ResultFilter resultFilter, RejectionModel rejectionModel, RecognizerContextConfig configuration, RecognizerSync engine, HmmMap hmmMap, Fsm fsmGrammar) {
        // The handle goes to the parent's long constructor rather than to its grammar-building
        // one, so only this class's factory runs.
        super(RecognizerContextSmallGrammarSubst_(grammarName, dictionary, resultFilter, rejectionModel, configuration, engine, hmmMap, fsmGrammar));
    }
}
