package com.jalmevan.xcalibur.tools.scoring;

/**
 * A HypoAlignmentMapper consisting of one or more regex replacement rules. The
 * rules are evaluated in the order that they are added. The entire word must
 * match for a replacement to occur (uses 'find' method instead of 'matches');
 * if REPLACE is false, then the replacement rules must be mutually exclusive
 * (i.e. no string can match more than one rule).
 */
public class HypoAlignmentRegexMapperRegexFilter extends HypoAlignmentRegexMapper {
	/**
	 * Wraps a native HypoAlignmentRegexMapperRegexFilter object.
	 * @param cObject Native object reference.
	 */
	public HypoAlignmentRegexMapperRegexFilter(long cObject) {
		super(cObject);
	}
	/**
	 * Creates a map from or to filter object filtering by phrases that match
	 * a regex string
	 * @param filterRegex Items that match or don't match this regular expression will be used for mapping
	 * @param matches If true use mapper on those items that match, otherwise use those that don't match
	 * @param replace Ensures that the from must not occur in other contexts.
	 */
	public HypoAlignmentRegexMapperRegexFilter(String filterRegex, boolean matches, boolean replace) {
		// Only one regex is held; 'matches' is true for matchRegex and false for nonmatchRegex,
		// selecting which words the rules apply to.
		super(HypoAlignmentRegexMapperRegexFilter_(filterRegex, matches, replace));
	}
	// cObject = new HypoAlignmentRegexMapperRegexFilter(String filterRegex, boolean matches, boolean replace)
	public static native long HypoAlignmentRegexMapperRegexFilter_(String filterRegex, boolean matches, boolean replace);
}
