package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * A single token in an utterance alignment.
 */
public class AlignmentToken extends RefObject {
	/**
	 * Wraps a native AlignmentToken object.
	 * @param cObject Native object reference.
	 */
	public AlignmentToken(long cObject) {
		super(cObject);
	}
	
	/**
	 * Creates an AlignmentToken object from reference and hypothesis token
	 * string arrays and reference and hypothesis token weights.
	 * @param hypoTokens Hypothesis tokens.
	 * @param refTokens Reference tokens.
	 * @param hypoWeight Hypothesis token weight.
	 * @param refWeight Reference token weight.
	 */
	public AlignmentToken(String[] hypoTokens, String[] refTokens, float hypoWeight, float refWeight) {
		// The native factory builds the token from both token arrays and weights, and the base
		// wrapper then takes over its handle.
		super(AlignmentToken_(hypoTokens, refTokens, hypoWeight, refWeight));
	}
	// cObject = new AlignmentToken(JArrayObject, JArrayObject, jfloat, jfloat)
	public static native long AlignmentToken_(String[] hypoTokens, String[] refTokens, float hypoWeight, float refWeight);
	/**
	 * Gets the hypothesis tokens in this alignment token.
	 * @return Hypothesis tokens.
	 */
	public native String[] getHypo();
	/**
	 * Gets the reference tokens in this alignment token.
	 * @return Reference tokens.
	 */
	public native String[] getRef();
	// Calls native method getType and returns it as an AlignmentType instance.
	/**
	 * Gets the alignment information associated with this token.
	 * @return Alignment information represented by this token.
	 */
	public AlignmentType getTokenType() {
		// Maps native codes 0 to 5 onto the enum in its declared order; any other code returns
		// null, which a caller's switch must handle.
		switch (getType()) {
			case 0:
				return AlignmentType.MATCH;
			case 1:
				return AlignmentType.DEL;
			case 2:
				return AlignmentType.INS;
			case 3:
				return AlignmentType.SUB;
			case 4:
				return AlignmentType.MERGE;
			case 5:
				return AlignmentType.SPLIT;
			default:	// should not be encountered
				return null;
		}
	}
	
	/**
	 * Raw native code behind getTokenType; the 0 to 5 mapping there must stay in step with the
	 * native numbering.
	 */
	public native int getType();
}
