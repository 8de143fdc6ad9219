/*
 * Wraps a native normalizer that keeps mass-weighted estimates of the mean and the inverse
 * standard deviation, and lets it be built from an XML descriptor and driven from Java.
 * Descriptor.buildObject reads the attributes and constructs the feature on the parent with the
 * look-ahead count. It then applies the name, doVN, update count, default mass and maximum mass,
 * and sets the minimum look-ahead only when that attribute was given. Each constructor hands the
 * handle from a static native factory to the Feature base class. Most methods are synchronized on
 * this instance; setMean(VectorFloat), the two-vector setMeanIsd, setMinLookAheadN, the
 * default-mass pair and getFramesPerSecond are not.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Normalization of the source feature by mass-weighted estimates of
 * its mean and inverse standard deviation, computed in native code.
 */
public class FeatNormMass extends Feature {

    public static class Descriptor extends Feature.Descriptor {
        public Descriptor( String type, Attributes attributes, Node topNode, Document doc ) {
            super( type, attributes, topNode, doc);
        }

        /**
         * Missing attributes fall back to doVN false, updateN 0, lookAheadN 0, defaultMass 200 and
         * maxMass 2000. lookAheadN has to be known before construction because it goes to the
         * native factory; every other setting is applied afterwards through setters.
         */
        public Object buildObject( Feature parent, boolean register ) throws Throwable {
            String name           = getAttribute("name", false);
            boolean doVN          = getBooleanAttribute("doVN", false);
            int updateN           = getIntAttribute("updateN", 0);
            int lookAheadN        = getIntAttribute("lookAheadN", 0);
            // Using -1 as the default lets the later check tell an absent attribute from a given
            // one. A side effect is that minLookAheadN="-1" written in the XML behaves exactly
            // like leaving it out, and setMinLookAheadN is never called.
            int minLookAheadN     = getIntAttribute("minLookAheadN", -1);
            float defaultMass     = getFloatAttribute("defaultMass", (float) 200.0);
            float maxMass         = getFloatAttribute("maxMass", (float) 2000.0);
            
            FeatNormMass feat = new FeatNormMass(parent, lookAheadN);

            if( name != null ) feat.setName(name);
            feat.setDoVN(doVN);
            feat.setUpdateN(updateN);
            feat.setDefaultMass(defaultMass);
            feat.setMaxMass(maxMass);

            // -1 means the attribute was not given
            if( minLookAheadN != -1 ) feat.setMinLookAheadN(minLookAheadN);

            // The object is registered only when register is set, but buildNodes runs in both cases.
            if( register ) setObject(feat);
            buildNodes(feat, register);
            return feat;
        }

        @Override
        public final Class getType() {
            return FeatNormMass.class;
        }
    }

    public FeatNormMass( Feature feat1 ) {
        // This form calls the factory without a look-ahead. The Descriptor never uses it and
        // always calls the two-argument form, so there a missing lookAheadN is passed explicitly
        // as 0.
        super(FeatNormMass_(feat1));
    }
    public native static long FeatNormMass_( Feature feat1 );

    public FeatNormMass( Feature feat1, int lookAheadN ) {
        super(FeatNormMass_(feat1, lookAheadN));
    }
    public native static long FeatNormMass_( Feature feat1, int lookAheadN );
    
    /**
     * Wraps a handle that already exists. No setter runs, so the object keeps whatever state the
     * native object already had.
     */
    public FeatNormMass( long ptr ) { super(ptr); }

    public native synchronized void setDoVN( boolean doVN_val );

    public native synchronized boolean getDoVN();

    @Override
    public native float getFramesPerSecond();

    public native synchronized float getMass();

    public native synchronized VectorFloat getMean();

    /**
     * Returns the inverse of the standard deviations &sigma; of the observation.
     * @return vector with 1/&sigma;.
     */
    public native synchronized VectorFloat getIsd();

    public native synchronized void setMass( float mass_val );

    public native void setMean( VectorFloat mean);

    public native synchronized void setMean( VectorFloat mean, float mass );

    public native void setMeanIsd( VectorFloat mean, VectorFloat isd );

    public native synchronized void setMeanIsd( VectorFloat mean, VectorFloat isd , float mass_val );

    public native synchronized void setUpdateN( int updateN_val );

    public native synchronized int getUpdateN();

    public native void setMinLookAheadN( int minLookAheadN_val);

    public native void setDefaultMass( float defaultMass_val );

    public native float getDefaultMass();

    public native synchronized void setMaxMass( float maxMass_val );

    public native synchronized float getMaxMass();

    public native synchronized void update();

    public native synchronized void clear();

    public native synchronized void zeroMeanUnitVar();

}
