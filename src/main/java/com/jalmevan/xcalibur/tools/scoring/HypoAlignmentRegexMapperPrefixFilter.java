package com.jalmevan.xcalibur.tools.scoring;

/**
 * Filters the words that are mapped from or to either by matching their prefix and suffix with the given
 * strings or by not matching their respective prefix and suffix with given strings. By default, it is 
 * assumed this mapper is generating replacement rules, that is the there is only one valid mapping for the
 * from phrase and that instances of the from phrase should not occur in other contexts. This will filter
 * out valid mappings, so you can set this using the replace parameter if do not have that requirement.
 */
public class HypoAlignmentRegexMapperPrefixFilter extends HypoAlignmentRegexMapper {
	public HypoAlignmentRegexMapperPrefixFilter(long cObject) {
		super(cObject);
	}
	/**
	 * Creates a map from or to word filtering object.
	 * @param prefix Partial map or reduce phrase
	 * @param matchPrefix Let words in that match prefix otherwise filter
	 * @param suffix Suffix to compare words against
	 * @param matchSuffix Let words that match suffix otherwise filter
	 * @param replace Ensures that the from must not occur in other contexts.
	 */
	public HypoAlignmentRegexMapperPrefixFilter(String prefix, boolean matchPrefix, String suffix, boolean matchSuffix, boolean replace) {
		// prefix or suffix is null when no attribute was given for it; each boolean says whether
		// words must match that string or must not.
		super(HypoAlignmentRegexMapperPrefixFilter_(prefix, matchPrefix, suffix, matchSuffix, replace));
	}
	// cObject = new HypoAlignmentRegexMapperPrefixFilter(String prefix, boolean matchPrefix, String suffix, boolean matchSuffix, boolean replace)
	public static native long HypoAlignmentRegexMapperPrefixFilter_(String prefix, boolean matchPrefix, String suffix, boolean matchSuffix, boolean replace);
}
