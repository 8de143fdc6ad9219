/*
 * Native read-only view of two tokenized sequences and their vocabulary, where each sequence gives
 * a token count and an int token id by position.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;

public class SequenceAlignmentTokens extends RefObject {

	public SequenceAlignmentTokens(long nativeHandle) {
		super(nativeHandle);
	}

	public native Vocab getVocab();
	public native int getSeq1TokenN();
	public native int getSeq1Token(int whichToken);
	public native int getSeq2TokenN();
	public native int getSeq2Token(int whichToken);

}
