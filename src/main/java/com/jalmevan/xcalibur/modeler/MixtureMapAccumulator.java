/*
 * Accumulates model statistics natively over two MixtureMaps, which come back from getAccuModeler
 * and getScoreModeler. setInput takes a PosteriorProvider and two separate features, one for
 * accumulation and one for scoring. accumulate returns an int, and a weight factor can be set and
 * read.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.feature.Feature;
import com.jalmevan.xcalibur.itf.RefObject;

public class MixtureMapAccumulator extends RefObject implements ModelAccumulator{

    public MixtureMapAccumulator(MixtureMap accuMap,MixtureMap referenceMap) {
        super(MixtureMapAccumulator_(accuMap,referenceMap));
    }
    
    @Override
    public native int accumulate();
    @Override
    public native void setInput(PosteriorProvider posteriors,Feature accuFeature,Feature scoreFeature);
    @Override
    public native MixtureMap getAccuModeler();
    @Override
    public native MixtureMap getScoreModeler();
    @Override
    public native void setWeightFactor(double f);
    @Override
    public native double getWeightFactor();
    
    public static native long MixtureMapAccumulator_(MixtureMap accuMap,MixtureMap referenceMap);
}
