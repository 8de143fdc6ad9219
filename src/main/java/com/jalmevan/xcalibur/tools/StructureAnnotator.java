/*
 * Native annotator, extending TokenSequenceSegmenter, that ties each annotation type to a pair of
 * open and close rule names within a named grammar. Types are added through addAnnotationType or
 * addDynamicAnnotationType, and clearDynamicTypes is a separate call for the dynamic ones.
 * Instances are built from a GrammarSet or read from an ObjectInputStream, and are saved back to a
 * stream or file.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.grammar.GrammarSet;
import com.talmezo.grammar.IRule;

public class StructureAnnotator extends TokenSequenceSegmenter {

	public StructureAnnotator(long nativeHandle) {
		super(nativeHandle);
	}

	public static native long StructureAnnotator_(GrammarSet grammarSet);

	public StructureAnnotator(GrammarSet grammarSet) {
		super(StructureAnnotator_(grammarSet));
	}

	public static native long StructureAnnotator_(ObjectInputStream in);

	public StructureAnnotator(ObjectInputStream in) {
		super(StructureAnnotator_(in));
	}

	public static StructureAnnotator loadObject(ObjectInputStream in) {
		return new StructureAnnotator(in);
	}

	/**
	 * Opens fileName through FileInputStream and delegates to loadObject(ObjectInputStream).
	 */
	public static StructureAnnotator loadObject(String fileName) {
		// The finally block runs after the return expression has been evaluated, so the stream is
		// closed once the annotator is read, and also when reading throws.
		ObjectInputStream oin = new ObjectInputStream(new FileInputStream(fileName));
		try {
			return loadObject(oin);
		} finally {
			oin.close();
		}
	}

	public native void addAnnotationType(String annotType, String openRuleName, String closeRuleName, String grammarName);
	public native void addDynamicAnnotationType(String annotType, String openRuleName, String closeRuleName, String grammarName);
	public native void clearDynamicTypes();

    public native void setRule(IRule rule, String openRuleName, String closeRuleName);
    
    public native String [] getAnnotationTypes();
    
	public native void saveObject(ObjectOutputStream out);

	/**
	 * Opens fileName for writing, hands the stream to the native saveObject and closes it
	 * afterwards.
	 */
	public void saveObject(String fileName) {
		ObjectOutputStream oout = new ObjectOutputStream(new FileOutputStream(fileName));
		try {
			saveObject(oout);
		} finally {
			oout.close();
		}
	}

}
