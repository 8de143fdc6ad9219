/*
 * ScoreCache built from an HmmMap, frame count and skip count through a native factory returning
 * the handle.
 */
package com.jalmevan.xcalibur.hmm;

public class ScoreCacheAllModels extends ScoreCache {
	
	public
	ScoreCacheAllModels(
		long refCXX
	) {
		super(refCXX);
	}

	public
	ScoreCacheAllModels(
		HmmMap hmm_map,
		int    nframe,
		int    nskip
	) {
		super(ScoreCacheAllModels_(hmm_map, nframe, nskip));
	}

	public static native long ScoreCacheAllModels_(
		HmmMap               hmm_map,
		int                  nframe,
		int                  nskip
	);

}
