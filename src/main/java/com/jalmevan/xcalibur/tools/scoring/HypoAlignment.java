package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.tools.TrsUtteranceSet;

/**
 * Aligns a recognition run's output with a transcript using a Levenshtein
 * alignment. Alignment data for a collection of utterances is stored in
 * this class, which is in native code.
 */
public class HypoAlignment extends RefObject {
	/**
	 * Wraps a native HypoAlignment object.
	 * @param cObject Native object reference.
	 */
	public HypoAlignment(long cObject) {super(cObject);}
	/**
	 * Creates an empty HypoAlignment for a set of utterances in a transcript.
	 * @param trsUtterances The transcript containing the reference utterances.
	 * @param hypoSet The STM hypothesis utterances to align.
	 * @param mapperSet A set of mappers to apply to the utterances.
	 * @param stats Aggregate statistics.
	 * @param utteranceStats Per-utterance statistics.
	 */
	public HypoAlignment(TrsUtteranceSet trsUtterances, HypoSet hypoSet, HypoAlignmentMapperSet mapperSet, HypoAlignmentStats stats, HypoAlignmentStats utteranceStats) {
		// Builds the native alignment without explicit costs or processors; the aggregate and
		// per-utterance stats collectors are passed as two separate objects.
		super(HypoAlignment_(trsUtterances, hypoSet, mapperSet, stats, utteranceStats));
	}
	// cObject = new HypoAlignment(TrsUtteranceSet, HypoSet, HypoAlignmentMapperSet, HypoAlignmentStats, HypoAlignmentStats)
	public static native long HypoAlignment_(TrsUtteranceSet trsUtterances, HypoSet hypoSet, HypoAlignmentMapperSet mapperSet, HypoAlignmentStats stats, HypoAlignmentStats utteranceStats);
	/**
	 * Creates a HypoAlignment object using the given parameters and the specified
	 * LevenshteinCosts object.
	 * @param trsUtterances The transcript containing the reference utterances.
	 * @param hypoSet The STM hypothesis utterances to align.
	 * @param mapperSet A set of mappers to apply to the utterances.
	 * @param stats Aggregate statistics.
	 * @param utteranceStats Per-utterance statistics.
	 * @param levenshteinCosts Costs for 'levenshtein' type alignment
	 */
	public HypoAlignment(TrsUtteranceSet trsUtterances, HypoSet hypoSet, HypoAlignmentMapperSet mapperSet, HypoAlignmentStats stats, HypoAlignmentStats utteranceStats, LevenshteinCosts levenshteinCosts) {
		// Same as above, but the alignment uses the supplied LevenshteinCosts.
		super(HypoAlignment_(trsUtterances, hypoSet, mapperSet, stats, utteranceStats, levenshteinCosts));
	}
	// cObject = new HypoAlignment(TrsUtteranceSet, HypoSet, HypoAlignmentMapperSet, HypoAlignmentStats, HypoAlignmentStats, LevenshteinCosts)
	public static native long HypoAlignment_(TrsUtteranceSet trsUtterances, HypoSet hypoSet, HypoAlignmentMapperSet mapperSet, HypoAlignmentStats stats, HypoAlignmentStats utteranceStats, LevenshteinCosts levenshteinCosts);
	/**
	 * Creates a HypoAlignment object using the given parameters, LevenshteinCosts sets,
	 * and alignment processors. (AlignmentProcessors are self-created in native code.)
	 * @param trsUtterances The transcript containing the reference utterances.
	 * @param hypoSet The STM hypothesis utterances to align.
	 * @param mapperSet A set of mappers to apply to the utterances.
	 * @param stats Aggregate statistics.
	 * @param utteranceStats Per-utterance statistics.
	 * @param levenshteinCosts Costs for 'levenshtein' type alignment
	 * @param processors Processors that will be called as the alignments are constructed.
	 */
	public HypoAlignment(TrsUtteranceSet trsUtterances, HypoSet hypoSet, HypoAlignmentMapperSet mapperSet, HypoAlignmentStats stats, HypoAlignmentStats utteranceStats, LevenshteinCosts levenshteinCosts, AlignmentProcessor[] processors) {
		// Processors cross to native code as an array of wrappers that hold only handles, so each
		// processor must have been created natively.
		super(HypoAlignment_(trsUtterances, hypoSet, mapperSet, stats, utteranceStats, levenshteinCosts, processors));
	}
	// cObject = new HypoAlignment(TrsUtteranceSet, HypoSet, HypoAlignmentMapperSet, HypoAlignmentStats, HypoAlignmentStats, LevenshteinCosts, JArrayObject)
	public static native long HypoAlignment_(TrsUtteranceSet trsUtterances, HypoSet hypoSet, HypoAlignmentMapperSet mapperSet, HypoAlignmentStats stats, HypoAlignmentStats utteranceStats, LevenshteinCosts levenshteinCosts, AlignmentProcessor[] processors);
	public native void align();
	/**
	 * Single-utterance form of align; the index is into the utterance set this alignment was built
	 * from.
	 */
	public native void align(int utteranceIndex);
	/**
	 * Per-utterance accessors below take the same utterance index; hasAlignment reports whether a
	 * given index has an alignment.
	 */
	public native AlignmentToken[] getAlignmentTokens(int utteranceIndex);
	public native HypoSet getHypoSet();
	public native String[] getHypoTokens(int utteranceIndex);
	public native HypoAlignmentMapperSet getMapperSet();
	public native String[] getRefTokens(int utteranceIndex);
	public native HypoAlignmentStats getStats();
	public native TrsUtteranceSet getTrsUtteranceSet();
	public native HypoAlignmentStats getUtteranceStats(int utteranceIndex);
	public native boolean hasAlignment(int utteranceIndex);
	/**
	 * Renders the alignment as sclite SGML in the requested format.
	 */
	public native String toScliteSgml(String format);
	/**
	 * Same SGML rendering, restricted to one speaker.
	 */
	public native String toScliteSgmlForSpeaker(String format, String speaker);
	@Override
	public native String toString();
	/**
	 * Text for a single utterance, unlike the whole-set toString above.
	 */
	public native String toString(int utteranceIndex);
}
