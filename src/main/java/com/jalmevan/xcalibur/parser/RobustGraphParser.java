/*
 * Native graph parser wrapped as an IParser; it takes no grammar at construction, parses an Fsm
 * into an IRuleParse, and has its anchor-pruning and backpointer options set through native calls.
 */
package com.jalmevan.xcalibur.parser;

import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.word.Vocab;
import com.talmezo.grammar.IRuleParse;
import com.talmezo.nlp.IParser;

public class RobustGraphParser extends IParser {
        public RobustGraphParser() {
		super(RobustGraphParser_());
	}
	public RobustGraphParser(long handle) {
		super(handle);
	}
        public native IRuleParse parse(Fsm Fsm);
        public native Vocab getVocab();
        
        public native void setAnchorPruningParameters(int maxHops, int numAnchors);
        public native void setUseAnchorPruning(boolean ap);
        public native void setUseBackpointerReferenceCounting(boolean ref);
        
        public static native long RobustGraphParser_();
}
