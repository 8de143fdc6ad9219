/*
 * Runs sequence alignments in native code on SequenceAlignmentTokens or on int arrays. The
 * overloads taking lists or object arrays first turn both sequences into int ids with
 * findObjectIndices, so objects equal by equals/hashCode get one id across both sequences. They
 * then call the native int[] overload.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.Tokenizer;
import com.jalmevan.xcalibur.itf.RefObject;

import java.util.HashMap;
import java.util.List;

public class SequenceAlignmentTools extends RefObject {

	public SequenceAlignmentTools(long nativeHandle) {
		super(nativeHandle);
	}

	public static native SequenceAlignmentTokens tokenizeSequences(
			Tokenizer Seq1, Tokenizer Seq2);

	public static native SequenceAlignment alignSid(
			SequenceAlignmentTokens seqTokens);

	public static native SequenceAlignment alignSid(int[] seq1, int[] seq2);

	public static SequenceAlignment alignSid(List<?> seq1, List<?> seq2) {
		return alignSid(seq1.toArray(), seq2.toArray());
	}

	public static SequenceAlignment alignSid(Object[] seq1, Object[] seq2) {
		ObjectIndices oi = findObjectIndices(seq1, seq2);
		return alignSid(oi.seq1_, oi.seq2_);
	}

	public static native SequenceAlignment alignSidr(
			SequenceAlignmentTokens seqTokens);

	public static native SequenceAlignment alignSidr(
			SequenceAlignmentTokens seqTokens, float delCost);

	public static native SequenceAlignment alignSidr(
			SequenceAlignmentTokens seqTokens, float delCost, float insCost);

	public static native SequenceAlignment alignSidr(int[] seq1, int[] seq2,
			float delCost, float insCost);

	public static SequenceAlignment alignSidr(List<?> seq1, List<?> seq2,
			float delCost, float insCost) {
		return alignSidr(seq1.toArray(), seq2.toArray(), delCost, insCost);
	}

	public static SequenceAlignment alignSidr(Object[] seq1, Object[] seq2,
			float delCost, float insCost) {
		ObjectIndices oi = findObjectIndices(seq1, seq2);
		return alignSidr(oi.seq1_, oi.seq2_, delCost, insCost);
	}

	public static ObjectIndices findObjectIndices(Object[] seq1, Object[] seq2) {
		ObjectIndices oi = new ObjectIndices(seq1.length, seq2.length);
		HashMap<Object, Integer> map = new HashMap<>();
		// Both sequences share one map and seq2 numbering continues where seq1 stopped; e.g. seq1
		// [a,b,a] gives [0,1,0] and returns 2, then seq2 [b,c] gives [1,2].
		int lastIndex = addObjectIndices(map, seq1, oi.seq1_, 0);
		addObjectIndices(map, seq2, oi.seq2_, lastIndex);
		return oi;
	}

	/**
	 * Writes the id of seq[i] into indices[i], assigning lastIndex and incrementing it for each
	 * object not yet mapped, and returns the next free id; indices must be at least seq.length
	 * long, and a null element is mapped like any other key.
	 */
	public static int addObjectIndices(HashMap<Object, Integer> map,
			Object[] seq, int[] indices, int lastIndex) {
		for (int i = 0; i < seq.length; i++) {
			Integer intObj = map.get(seq[i]);
			if (intObj == null) {
				map.put(seq[i], lastIndex);
				indices[i] = lastIndex++;
			} else
				indices[i] = intObj;

		}
		return lastIndex;
	}

	public static class ObjectIndices {
		public int[] seq1_;
		public int[] seq2_;

		public ObjectIndices(int seq1Len, int seq2Len) {
			seq1_ = new int[seq1Len];
			seq2_ = new int[seq2Len];
		}
	}

}
