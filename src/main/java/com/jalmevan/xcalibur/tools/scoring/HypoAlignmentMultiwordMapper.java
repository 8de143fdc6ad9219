package com.jalmevan.xcalibur.tools.scoring;

/**
 * A HypoAlignmentMapper that maps a fixed sequence of words to another fixed sequence
 * of words. It can ensure that replacement only occur once (i.e. there's only one valid mapping
 * for the from phrase).
 */
public class HypoAlignmentMultiwordMapper extends HypoAlignmentMapper {
	/**
	 * Wraps a native HypoAlignmentMultiwordMapper object.
	 * @param cObject Native object reference.
	 */
	public HypoAlignmentMultiwordMapper(long cObject) {
		super(cObject);
	}
	/**
	 * Creates a HypoAlignment multiword mapper.
	 * @param fromWords The words that are mapped.
	 * @param toWords The words to which the mapping goes.
	 * @param replace Ensures that the from must not occur in other contexts.
	 */
	public HypoAlignmentMultiwordMapper(String[] fromWords, String[] toWords, boolean replace) {
		// The descriptor passes whitespace-split words; toWords is an empty array when the 'to'
		// attribute is empty.
		super(HypoAlignmentMultiwordMapper_(fromWords, toWords, replace));
	}
	// cObject = new HypoAlignmentMultiwordMapper(JArrayObject, JArrayObject, boolean replace)
	public static native long HypoAlignmentMultiwordMapper_(String[] fromWords, String[] toWords, boolean replace);
}
