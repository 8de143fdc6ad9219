/*
 * Adds adaptation controls to the non-adapting acoustic engine: an adaptation confidence, a frame
 * count, tau1, a Gauss adaptation tree and a flag for smaller accumulators in profiles, all set
 * through native calls. The Descriptor reads these from attributes with defaults, builds the
 * engine from an HmmSet and applies them. It then sets the inherited map threshold and maximum
 * adaptation time, the optional top-all and x-tree beam ranges and the fast match. Last, it
 * registers the engine if asked and builds child nodes.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.feature.Feature;
import com.jalmevan.xcalibur.hmm.HmmSet;
import com.jalmevan.xcalibur.modeler.GaussAdaptTree;
import com.jalmevan.xcalibur.modeler.IFastMatch;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;

public class EngineAcoustic extends EngineAcousticNoAdapt
{
    public EngineAcoustic(long handle)
    {
        super(handle);
    }

    public static native long EngineAcoustic_(HmmSet hmmSet);
    public EngineAcoustic(HmmSet hmmSet)
    {
        super(EngineAcoustic_(hmmSet));
    }


    public native float getAdaptConfidence();

    public native void setAdaptConfidence(float confidenceRatio);

    public native float getAdaptFrameN();

    public native void setAdaptFrameN(float frameN);

    public native boolean getReduceMixGaussAccuSizeInProfiles();

    public native void setReduceMixGaussAccuSizeInProfiles(boolean doit);


    public native void setTau1(float topTau1);


    public native void setGaussAdaptTree(GaussAdaptTree gaussAdaptTree);


    public static class Descriptor extends AbstractEngineAcoustic.Descriptor
    {
        public static final long serialVersionUID = 1L;

        public Descriptor(String name, Attributes attr, com.jalmevan.xcalibur.xml.Node parent,
                          Document doc)
        {
            super(name, attr, parent, doc);
        }


        public Object buildObject(HmmSet hmmSet, GaussAdaptTree gaussAdaptTree, Feature feature,
                                  IFastMatch fastMatch, boolean register) throws Throwable
        {
            // The defaults are adaptFrameN 5000, adaptConfidence 0 and tau1 4.
            float frameN = getFloatAttribute("adaptFrameN", 5000.0f);

            float confidence = getFloatAttribute("adaptConfidence", 0.0f);

            float tau1 = getFloatAttribute("tau1", 4.0f);

            // The default works out to 40 * 30 * 60000 = 72,000,000, and the map threshold below
            // to 20 * 1000 * 60 = 1,200,000, both in whatever unit the native setters take.
            long maxTime = getLongAttribute("maxAdaptationTime", 40L * 30L * 60000L);

            long mapThreshold = getLongAttribute("mapThreshold", 20L * 1000L * 60L);

            boolean reduceMixGaussAccuSizeInProfiles =
                getBooleanAttribute("reduceMixGaussAccuSizeInProfiles", false);


            EngineAcoustic engineAcoustic = new EngineAcoustic(hmmSet);

            // The tree is set only when one is given; otherwise setGaussAdaptTree is not called at
            // all.
            if (gaussAdaptTree != null)
                engineAcoustic.setGaussAdaptTree(gaussAdaptTree);

            engineAcoustic.setAdaptFrameN(frameN);

            engineAcoustic.setFeature(feature);

            engineAcoustic.setTau1(tau1);

            engineAcoustic.setAdaptConfidence(confidence);

            engineAcoustic.setReduceMixGaussAccuSizeInProfiles(reduceMixGaussAccuSizeInProfiles);

            engineAcoustic.setMapThreshold(mapThreshold);

            engineAcoustic.setMaxAdaptationTime(maxTime);


            // Each range is applied only when its attribute is present; a missing attribute yields
            // null and the setter is skipped.
            float[] topAllRange = getFloatArrayAttribute("topAllRange");
            if (topAllRange != null)
                engineAcoustic.setTopAllRange(topAllRange);


            float[] xTreeBeamRange = getFloatArrayAttribute("xTreeBeamRange");
            if (xTreeBeamRange != null)
                engineAcoustic.setXTreeBeamRange(xTreeBeamRange);


            // Passed through as given, with no null check, unlike the Gauss tree above.
            engineAcoustic.setFastMatch(fastMatch);

            if (register)
                setObject(engineAcoustic);
            buildNodes(engineAcoustic, register);

            return engineAcoustic;
        }


        @Override
        public final Class<?> getType()
        {
            return EngineAcoustic.class;
        }
    }
}
