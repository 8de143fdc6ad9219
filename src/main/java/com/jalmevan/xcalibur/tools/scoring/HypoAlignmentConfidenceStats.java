package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.base.ObjectInputStream;

/**
 * Aggregates confidence-scoring statistics during alignment. Such stats include,
 * but are not limited to,
 * <ul>
 *   <li>number of correct hypotheses per confidence bin</li>
 *   <li>number of incorrect hypotheses per confidence bin</li>
 *   <li>log loss entropy</li>
 * </ul>
 */
public class HypoAlignmentConfidenceStats extends HypoAlignmentStats {
	/**
	 * Creates a HypoAlignmentConfidenceStats object.
	 */
	public HypoAlignmentConfidenceStats() {
		// Allocates a new native collector; results are read back as parallel per-bin arrays from
		// getHypoHistogram, getCorrectHypoHistogram and getHypoHistogramBinCenters.
		super(HypoAlignmentConfidenceStats_());
	}
	/**
	 * Creates a HypoAlignmentConfidenceStats object from a native object reference.
	 * @param cObject Native object reference.
	 */
	public HypoAlignmentConfidenceStats(long cObject) {
		// Wraps an existing handle without allocating; stream-saved collectors come back through
		// loadObject instead.
		super(cObject);
	}
	// cObject = new HypoAlignmentConfidenceStats()
	public static native long HypoAlignmentConfidenceStats_();
	/**
	 * Creates a new HypoAlignmentConfidenceStats object from an ObjectInputStream. In practice
	 * this generally isn't used, since the loadObject method in HypoAlignmentStats will do
	 * the job for you.
	 * @param in An input stream.
	 * @return The HypoAlignmentConfidenceStats object.
	 */
	public static native HypoAlignmentConfidenceStats loadObject(ObjectInputStream in);
	/**
	 * Returns the correct hypothesis histogram.
	 * @return The correct hypothesis histogram.
	 */
	public native int[] getCorrectHypoHistogram();
	/**
	 * Returns the hypothesis histogram.
	 * @return The hypothesis histogram.
	 */
	public native int[] getHypoHistogram();
	/**
	 * Returns the hypothesis histogram bin centers, an array of values corresponding
	 * to the centers of the bins returned by getHypoHistogram. This can be used to
	 * get the confidence score represented by each bin.
	 * @return Hypothesis histogram bin centers.
	 */
	public native float[] getHypoHistogramBinCenters();
	/**
	 * Returns -1.0*average log confidence over correctly-recognized words.
	 * @return -1.0*average log confidence over correctly-recognized words.
	 */
	public native float getNormalizedCrossEntropy();
	/**
	 * Merges the supplied HypoAlignmentConfidenceStats object with the current object.
	 * @param stats The object to be merged.
	 */
	@Override
	public native void merge(HypoAlignmentStats stats);
	/**
	 * Returns a string representation of the hypothesis and correct hypothesis histograms.
	 * @return A string representation of the hypothesis and correct hypothesis histograms.
	 */
	public native String toHistogramString();
	/**
	 * Returns a brief string representation of the content of this object.
	 * @return A brief string representation of the content of this object.
	 */
	@Override
	public native String toString();
}
