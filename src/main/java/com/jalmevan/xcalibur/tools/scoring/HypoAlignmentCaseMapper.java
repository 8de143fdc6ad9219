package com.jalmevan.xcalibur.tools.scoring;

/**
 * Maps case, i.e. maps a word on one side of an alignment to all possible versions of case
 * for that word on the other side of the alignment, or if replace is specified then all
 * occurrences on the first side are mapped to all occurrences in the second side.
 */
public class HypoAlignmentCaseMapper extends HypoAlignmentMapper {
	/**
	 * Wraps a native HypoAlignmentCaseMapper object.
	 * @param cObject Native object reference.
	 */
	public HypoAlignmentCaseMapper(long cObject) {
		super(cObject);
	}
	/**
	 * Creates a HypoAlignmentCaseMapper.
	 * @param replace If true, only one side is mapped to the other; if false, any occurrence of
	 *                one side is mapped to the other side and vice versa.
	 */
	public HypoAlignmentCaseMapper(boolean replace) {
		// The replace flag is fixed at construction; the descriptor reaches this only when
		// 'ignoreCase' is set and there are no child rules.
		super(HypoAlignmentCaseMapper_(replace));
	}
	// cObject = new HypoAlignmentCaseMapper(boolean replace)
	public static native long HypoAlignmentCaseMapper_(boolean replace);
}
