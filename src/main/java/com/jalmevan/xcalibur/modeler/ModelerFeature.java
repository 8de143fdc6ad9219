/*
 * A Modeler that works on feature frames, where scoring, posteriors and accumulation each take a
 * FeatureFrame and two indices and run natively. MixtureMap extends it and overrides modelAccu and
 * both score overloads. copy and compressDelta return new native modelers, and scoreSequence
 * scores a whole MatrixFloat.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.feature.FeatureFrame;

public class ModelerFeature extends Modeler {

    public ModelerFeature(long cppPtr) {
        super(cppPtr);
    }

    /* PUBLIC FUNCTIONS ************************************************************** */

    public native ModelerFeatureDelta compressDelta(ModelerFeature weightMap, int order);

    public native ModelerFeature copy();

    public native boolean hasPosteriors();

    public native boolean hasPriors();

    /**
     * MixtureMap overrides this with parameters named modelIndex and frameX in these positions;
     * only the position matters to callers.
     */
    public native void modelAccu(FeatureFrame feature, int stateIndex,
            int modelIndex, double weight);

    public native double posterior(FeatureFrame feature, int stateIndex,
            int modelIndex);

    public native double prior(int modelIndex);

    public native double score(FeatureFrame feature, int stateIndex,
            int modelIndex);

    /**
     * Scores several indices for one frame in a single native call.
     */
    public native double[] score(FeatureFrame feature, int stateIndex,
            int[] modelIndex);

    /*!
     * \brief score a feature sequence
     */

    public native double scoreSequence(MatrixFloat f, int stateIndex,
            int modelIndex);

}
