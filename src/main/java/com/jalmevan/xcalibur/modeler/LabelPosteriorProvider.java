package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.hmm.Label;
import com.jalmevan.xcalibur.hmm.LabelFilter;

/**
 * Provides posteriors taken from a Label. The Label stays owned by the caller and is not deleted
 * with this provider.
 */
public class LabelPosteriorProvider extends PosteriorProvider {

	// constructor (native call)
	native public static long LabelPosteriorProvider_(Label providerIn);

	public LabelPosteriorProvider(long handle) {
		super(handle);
	}

	/**
	 * @param providerIn Was this provider in the framework of an hmm iterates over all frames and hands them to the feature for accumulation, and this feature hands on the current frame to this provider, which acquires posteriors via the given feature.
	 *            The input feature that produces probability distributions (will not be deleted in the destructor).
	 */
	public LabelPosteriorProvider(Label providerIn) {
		// The Label must outlive this provider, because this provider keeps using it and does not
		// delete it.
		super(LabelPosteriorProvider_(providerIn));
	}

	// SetLabelFilter (native call)
	native public void setLabelFilter(LabelFilter filter);

	// GetInputName (native call)
	native public String getInputName();

	// GetModelWithPosteriorOne (native call)
	native public int getModelWithPosteriorOne(int frameIdx);

}
