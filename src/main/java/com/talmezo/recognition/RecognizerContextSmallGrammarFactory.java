package com.talmezo.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.grammar.IGrammarSet;

public final class RecognizerContextSmallGrammarFactory extends RefObject {

	public RecognizerContextSmallGrammarFactory(long addr) {
		super(addr);
	}

	/**
	 * Blank context bound to dict. The convert methods below fill a context from a grammar set
	 * instead.
	 */
	public static native IRecognizerContextSmallGrammar construct(IRecognizer recognizer, IDictionary dict);

	// convert a grammar set into a recognition context bound to the given IDictionary object. 
	public static native IRecognizerContextSmallGrammar convertGrammarSet(IGrammarSet grammarSet, IRecognizer recognizer, IDictionary dict);
	
	/**
	 * Same inputs as convertGrammarSet, but the result is built as a tree.
	 */
	public static native IRecognizerContextSmallGrammar convertGrammarSetToTree(IGrammarSet grammarSet, IRecognizer recognizer, IDictionary dict);
	
	/**
	 * Loads a recognition context from the given ObjectInputStream
	 * @param loader ObjectInputStream
	 * @see IInstallable
	 */
	public static native IRecognizerContextSmallGrammar loadObject(ObjectInputStream loader, IRecognizer recognizer);
}
