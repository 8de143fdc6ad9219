/*
 * Java handle to a native score table for aligning two token sequences, holding deletion,
 * insertion and substitution scores per token, default match and jump scores, and the two sequence
 * lengths, all read and set through native methods.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.itf.RefObject;

public class SequenceAlignmentScores extends RefObject {

	public SequenceAlignmentScores() {
		// Allocates a new native object and hands its handle to RefObject, while the long-taking
		// constructor wraps a handle that already exists.
		super(SequenceAlignmentScores_());
	}

	public SequenceAlignmentScores(long nativeHandle) {
		super(nativeHandle);
	}

	public static native long SequenceAlignmentScores_();

	public native float getDelScore(int whichToken);

	public native float getInsScore(int whichToken);

	public native float getSubScore(int aWhichToken, int bWhichToken);

	public native void setDelScore(float score);

	public native void setInsScore(float score);

	public native void setSubScore(float score);

	public native int getSeq1Len();

	public native int getSeq2Len();

	public native void setDefaultMatchScore(float score);

	public native void setDefaultJumpScore(float score);

	public native float getDefaultMatchScore();

	public native float getDefaultJumpScore();

	public native void addMatch(int aWhichToken, int bWhichToken,
			int aWhichBeginToken, int bWhichBeginToken, boolean isCached);

}
