package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.feature.FeatureFrame;

/**
 * A union of ModelerFeatures, each with its own weight.
 **/
public class ModelerFeatureInt extends ModelerFeature {

	/**
	 * Adopts an existing native handle as is; no native maker runs here.
	 */
	public ModelerFeatureInt(long handle) {
		super(handle);
	}

	/** A raw constructor maker */
	public static native long ModelerFeatureInt_(
		ModelerFeature[] modelerFeatureArray, double[] weightArray);

	/** A simple constructor. */
	public ModelerFeatureInt(
		ModelerFeature[] modelerFeatureArray, double[] weightArray) {
		// The native maker has to run inside the super call, because Java allows no statement
		// before super. Both arrays are passed across without any Java-side check for null or
		// matching lengths.
		super(ModelerFeatureInt_(modelerFeatureArray, weightArray));
	}

	/**
	 * Gets the index of the sibling with the given name.
	 *
	 * @param snm the sibling name
	 * @return the sibling index of the sibling
	 */
	public native int getIndex(String snm);

	/**
	 * Number of Models.
	 *
	 * @see #getSize()
	 */
	@Override
	public native int getModelN();

	/**
	 * Gets the ith sibling.
	 *
	 * @param index the sibling index (not sibling tag)
	 * @return the sibling
	 */
	public native ModelerFeature getModelerFeature(int index);

	/**
	 * Number of wrapped Modelers.
	 */
	public native int getSize();

	/**
	 * the weight of the wrapped modeler at the given index
	 * @return the weight
	 */
	public native double getWeight(int modelIndex);

	/**
	 * This Modeler has names for its models
	 */
	@Override
	public native boolean hasNames();

	/**
	 * Returns the model index of the given model name.
	 *
	 * @param modelName
	 * @return the 0-based index of the modelName
	 */
	@Override
	public native int indexOf(String modelName);

	/**
	 * Accumulates a value for the given model.
	 *
	 * @param frame the feature tuple
	 * @param index the feature index
	 * @param modelIndex the index of the subModel
	 * @param value the value to accumulate
	 **/
	@Override
	public native void modelAccu(FeatureFrame frame, int index, int modelIndex, double value);

	/**
	 * Returns the name of the model at the given index.
	 *
	 * @param modelIndex the index of the subModel
	 * @return the name of the model at the given index
	 */
	@Override
	public native String nameOf(int modelIndex);

	/**
	 * Scores the frame for the given model.
	 *
	 * @param frame the feature tuple
	 * @param index the feature index
	 * @param modelIndex the index of the top model
	 * @return the score
	 */
	@Override
	public native double score(FeatureFrame frame, int index, int modelIndex);

	/**
	 * Scores the frame for each of the given models.
	 *
	 * @param frame the feature tuple
	 * @param index the feature index
	 * @param modelArray the model indices
	 * @return the scores of each model
	 */
	@Override
	public native double[] score(FeatureFrame frame, int index, int[] modelArray);

	/**
	 * changes a weight
	 * @param weight new weight
	 */
	public native void setWeight(int modelIndex, double weight);

	/**
	 * The text form comes entirely from the native side.
	 */
	@Override
	public native String toString();

}
