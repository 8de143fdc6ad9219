/*
 * ScoreCache built from an HmmMap, frame count and skip count through its own native factory
 * returning the handle.
 */
package com.jalmevan.xcalibur.hmm;

public class ScoreCacheAllModelsThread extends ScoreCache {
	
	public
	ScoreCacheAllModelsThread(
		long refCXX
	) {
		super(refCXX);
	}

	public
	ScoreCacheAllModelsThread(
		HmmMap hmm_map,
		int    nframe,
		int    nskip
	) {
		super(ScoreCacheAllModelsThread_(hmm_map, nframe, nskip));
	}

	public static native long ScoreCacheAllModelsThread_(
		HmmMap               hmm_map,
		int                  nframe,
		int                  nskip
	);

}
