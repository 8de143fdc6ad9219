package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.feature.Feature;

/**
 * Accumulates training statistics for an acoustic model: setInput gives the posteriors and the
 * features, each accumulate call takes in one frame.
 */
public interface ModelAccumulator
{
	/**
	 * @return the number of frames accumulated by this call
	 */
	int accumulate();

	void setInput(PosteriorProvider posteriors, Feature accuFeature, Feature scoreFeature);

	/**
	 * @return the model whose accumulators are filled
	 */
	ModelerFeature getAccuModeler();

	/**
	 * @return the model that scores the frames
	 */
	ModelerFeature getScoreModeler();

	void setWeightFactor(double f);

	double getWeightFactor();
}
