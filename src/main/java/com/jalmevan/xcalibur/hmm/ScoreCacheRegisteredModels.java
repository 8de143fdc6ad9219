/*
 * ScoreCache built from an HmmMap and skip count, with native overrides of clear, add, reset and
 * computeScores.
 */
package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.feature.FeatureFrame;

public class ScoreCacheRegisteredModels extends ScoreCache {
	
	public
	ScoreCacheRegisteredModels(
		long refCXX
	) {
		super(refCXX);
	}

	public
	ScoreCacheRegisteredModels(
		HmmMap hmm_map
	) {
		// Without a skip count, 1 is passed to the native factory.
		this(hmm_map,1);
	}

	public
	ScoreCacheRegisteredModels(
		HmmMap hmm_map,
		int    nskip
	) {
		super(ScoreCacheRegisteredModels_(hmm_map, nskip));
	}

	public static native long ScoreCacheRegisteredModels_(
		HmmMap               hmm_map,
		int                  nskip
	);
	
	public native void clear();
	public native void add(int frame, FeatureFrame frm);
	public native void reset();
	public native void computeScores(int nC);

}
