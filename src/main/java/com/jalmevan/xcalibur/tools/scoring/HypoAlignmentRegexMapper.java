package com.jalmevan.xcalibur.tools.scoring;

/**
 * A HypoAlignmentMapper comprising one or more regex replacement rules. The
 * rules are evaluated in the order they are added; if REPLACE is true, each
 * replacement rule is made to be mutually exclusive of the other rules (ie.
 * no string can match more than one rule).
 */
public class HypoAlignmentRegexMapper extends HypoAlignmentMapper {
	/**
	 * Wraps a native HypoAlignmentRegexMapper object.
	 * @param cObject Native object reference.
	 */
	public HypoAlignmentRegexMapper(long cObject) {
		super(cObject);
	}
	/**
	 * Creates a HypoAlignmentRegexMapper.
	 * @param replace If true, only one side is mapped to the other; if false, any occurrence of
	 *                one side is mapped to the other side and vice versa.
	 */
	public HypoAlignmentRegexMapper(boolean replace) {
		// 'replace' is fixed here, and rules added later through add are evaluated in the order
		// they were added.
		super(HypoAlignmentRegexMapper_(replace));
	}
	// cObject = new HypoAlignmentRegexMapper(boolean replace)
	public static native long HypoAlignmentRegexMapper_(boolean replace);
	/**
	 * Adds a replacement rule.
	 * @param sub A replacement rule.
	 */
	public native void add(HypoAlignmentRegexSub sub);
}
