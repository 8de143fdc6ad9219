/*
 * Wraps a native stream normalizer whose mean and inverse-standard-deviation updates are governed
 * by a speech weight and a minimum hypothesis confidence, and lets it be built from XML.
 * Descriptor.buildObject always uses the single-source constructor. It then sets the name if
 * present, followed by doVN, speech weight, maximum mass, default mass and minimum confidence. The
 * channelN constructor passes an extra count to the native factory, and only direct Java callers
 * can reach it. Of the accessors, only doVN, maximum mass, mean and inverse standard deviation are
 * synchronized on the instance.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Mass-weighted stream normalization whose updates depend on a minimum
 * hypothesis confidence and a speech weight, computed in native code.
 */
public class FeatNormMassHypo extends Feature {

    public static class Descriptor extends Feature.Descriptor {
        public Descriptor( String type, Attributes attributes, Node topNode, Document doc ) {
            super( type, attributes, topNode, doc);
        }

        /**
         * Defaults are doVN false, speechWeight 1, maxMass 2000, defaultMass 100 (half the 200
         * used by FeatNormMass's descriptor) and minConfidence 0. The XML attribute is called
         * minConfidence, while the value goes into setMinHypoConfidence. Unlike FeatNormMass, no
         * look-ahead or update count is read.
         */
        public Object buildObject( Feature parent, boolean register ) throws Throwable {
            String name     = getAttribute( "name", false);
            boolean doVN    = getBooleanAttribute( "doVN", false);
            float speechWeight  = getFloatAttribute( "speechWeight", (float)1);
            float maxMass   = getFloatAttribute( "maxMass", (float)2000);
            float defaultMass   = getFloatAttribute( "defaultMass", (float)100);
            float minHypoConfidence = getFloatAttribute( "minConfidence", (float)0);
 
            FeatNormMassHypo feat = new FeatNormMassHypo(parent);

            if( name != null ) feat.setName(name);
            feat.setDoVN(doVN);
            feat.setSpeechWeight(speechWeight);
            feat.setMaxMass(maxMass);
            feat.setDefaultMass(defaultMass);
            feat.setMinHypoConfidence(minHypoConfidence);

            // The object is registered only when register is set, but buildNodes runs in both cases.
            if( register ) setObject(feat);
            buildNodes(feat, register);
            return feat;
        }

        @Override
        public final Class<?> getType() { return FeatNormMassHypo.class; }

        /**
         * Version tag for Java serialization of this descriptor; FeatNormMass.Descriptor declares
         * none.
         */
        public static final long serialVersionUID = 1;
    }

    public FeatNormMassHypo( long ptr ) { super(ptr); }

    /**
     * Both constructors pass the factory's handle straight to Feature, and the Java object keeps
     * no fields of its own. All state therefore lives on the native side and is reached through
     * the native accessors below.
     */
    public FeatNormMassHypo( Feature feat1 ) { super(FeatNormMassHypo_(feat1));  }
    public native static long FeatNormMassHypo_( Feature feat1 );
    
    public FeatNormMassHypo( Feature feat1, int channelN ) {
        super(FeatNormMassHypo_(feat1, channelN));
    }
    public native static long FeatNormMassHypo_( Feature feat1, int channelN );

    public native void setSpeechWeight( float speechWeight_val );
    public native float getSpeechWeight();

    public native synchronized void setDoVN( boolean doVN_val );

    public native synchronized boolean getDoVN();

    public native int getChannelN();

    public native void setDefaultMass( float defaultMass_val );

    public native float getDefaultMass();

    public native synchronized void setMaxMass( float maxMass_val );

    public native synchronized float getMaxMass();

    public native void setMinHypoConfidence( float minHypoConfidence_val );

    public native float getMinHypoConfidence();

    /**
     * getMean and getIsd share the instance monitor with setDoVN, getDoVN and the max-mass pair.
     * This means a read of the mean cannot interleave with those setters that are called from
     * another thread.
     */
    public native synchronized VectorFloat getMean();

    /**
     * Returns the inverse standard deviations of the observation.
     */
    public native synchronized VectorFloat getIsd();

}
