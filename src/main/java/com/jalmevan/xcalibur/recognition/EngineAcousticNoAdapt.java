/*
 * Builds and configures the acoustic engine without adaptation settings, on top of
 * AbstractEngineAcoustic. The engine is made from an HmmSet through the static native factory, and
 * it adds native access to the fast match, the original modeler feature, the top-all range and the
 * x-tree beam. EngineAcoustic extends it with adaptation controls. The Descriptor builds the
 * engine, sets its feature, applies the range attributes only when present, sets the fast match,
 * registers the engine if asked and builds child nodes.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.feature.Feature;
import com.jalmevan.xcalibur.hmm.HmmSet;
import com.jalmevan.xcalibur.modeler.FastMatch;
import com.jalmevan.xcalibur.modeler.GaussAdaptTree;
import com.jalmevan.xcalibur.modeler.IFastMatch;
import com.jalmevan.xcalibur.modeler.ModelerFeature;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;

public class EngineAcousticNoAdapt extends AbstractEngineAcoustic
{
    public EngineAcousticNoAdapt(long handle)
    {
        super(handle);
    }


    public static native long EngineAcousticNoAdapt_(HmmSet hmmSet);
    public EngineAcousticNoAdapt(HmmSet hmmSet)
    {
        super(EngineAcousticNoAdapt_(hmmSet));
    }


    public native FastMatch getFastMatch();

    public native ModelerFeature getOrgModelerFeature();


    public native void setFeature(Feature feature);


    public native void setTopAllRange(float[] topAllRange);

    public native float getXTreeBeam();

    public native void setXTreeBeamRange(float[] xtreeBeamRange);


    public native void setFastMatch(IFastMatch fastMatch);


    public static class Descriptor extends AbstractEngineAcoustic.Descriptor
    {
        public static final long serialVersionUID = 1L;

        public Descriptor(String name, Attributes attr, com.jalmevan.xcalibur.xml.Node parent,
                          Document doc)
        {
            super(name, attr, parent, doc);
        }


        /**
         * Takes the same parameter list as EngineAcoustic.Descriptor.buildObject.
         */
        public Object buildObject(HmmSet hmmSet, GaussAdaptTree gaussAdaptTree, Feature feature,
                                  IFastMatch fastMatch, boolean register) throws Throwable
        {

            EngineAcousticNoAdapt engineAcoustic = new EngineAcousticNoAdapt(hmmSet);

            // The feature is set unconditionally, so a null feature is handed to native code as
            // is.
            engineAcoustic.setFeature(feature);

            // getFloatArrayAttribute returns null for a missing attribute, and then the matching
            // setter is not called.
            float[] topAllRange = getFloatArrayAttribute("topAllRange");
            if (topAllRange != null)
                engineAcoustic.setTopAllRange(topAllRange);


            float[] xTreeBeamRange = getFloatArrayAttribute("xTreeBeamRange");
            if (xTreeBeamRange != null)
                engineAcoustic.setXTreeBeamRange(xTreeBeamRange);


            // The fast match is passed even when null.
            engineAcoustic.setFastMatch(fastMatch);


            // Registration follows full configuration, so a registered engine already has its
            // feature, ranges and fast match set.
            if (register)
                setObject(engineAcoustic);
            buildNodes(engineAcoustic, register);

            return engineAcoustic;
        }


        @Override
        public final Class<?> getType()
        {
            return EngineAcousticNoAdapt.class;
        }
    }
}
