package com.talmezo.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.base.IResourceManager;
import com.talmezo.grammar.IGrammarSet;

/**
 * Four ways to build an FSM context: blank with or without a dictionary, converted from a grammar
 * set, or by name from resources. loadObject restores a saved context and takes no resource
 * manager.
 */
public final class RecognizerContextFsmFactory extends RefObject {
	public RecognizerContextFsmFactory(long addr) {
		super(addr);
	} 
	//construct a blank fix-grammar context bound to the dictionary 
	public static native IRecognizerContextFsm construct(IRecognizer recognizer, IDictionary dict);
	// construct a blank fix-grammar context for the recognizer
	public static native IRecognizerContextFsm construct(IRecognizer recognizer);
	// cast a grammarset to a fix-grammar and bind it to the dictionary object
	public static native IRecognizerContextFsm convertGrammarSet(IGrammarSet grammarSet, IRecognizer recognizer, IDictionary dict);
	// Construct a context with the given name.
	public static native IRecognizerContextFsm construct(String name, IRecognizer recognizer, IResourceManager resource);
	// Loads a previously saved recognition context
	public static native IRecognizerContextFsm loadObject(ObjectInputStream loader, IRecognizer recognizer);
	// Return available context using this tech
	public static native String[] listAvailable(IResourceManager resource);
}
