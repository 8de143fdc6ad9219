/*
 * Wraps a native mass-weighted normalizer fed by two source features, which keeps separate voice
 * and silence means and masses that can be read or seeded. Descriptor.buildObject takes both
 * parents and passes the look-ahead count to the native factory. It then applies the name, update
 * count, default mass, maximum mass and scheme number. None of the methods are synchronized,
 * unlike most of those in FeatNormMass.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Mass-weighted normalization over two source features, keeping separate
 * voice and silence means.
 *
 * @see FeatNormMass
 */
public class FeatNormMassWeight extends Feature {

    public static class Descriptor extends Feature.Descriptor {

        public Descriptor( String type, Attributes attributes, Node topNode, Document doc ) {
            super( type, attributes, topNode, doc);
        }

        /**
         * This buildObject takes two parents instead of one. Defaults are updateN 0, lookAheadN 0,
         * defaultMass 200, maxMass 2000 and scheme 1, and the scheme number is passed to setScheme
         * unchanged. There is no doVN or minLookAheadN attribute here.
         */
        public Object buildObject( Feature parent1, Feature parent2, boolean register ) throws Throwable {
            String name           = getAttribute("name", false);
            int updateN           = getIntAttribute("updateN", 0);
            int lookAheadN        = getIntAttribute("lookAheadN", 0);
            float defaultMass     = getFloatAttribute("defaultMass", (float) 200.0);
            float maxMass         = getFloatAttribute("maxMass", (float) 2000.0);
            int scheme            = getIntAttribute( "scheme", 1);

            FeatNormMassWeight feat = new FeatNormMassWeight(parent1, parent2, lookAheadN);

            if( name != null ) feat.setName(name);
            feat.setUpdateN(updateN);
            feat.setDefaultMass(defaultMass);
            feat.setMaxMass(maxMass);
            feat.setScheme( scheme );

            if( register ) setObject(feat);
            buildNodes(feat, register);
            return feat;
        }

        @Override
        public final Class getType() {
            return FeatNormMassWeight.class;
        }
    }

    /**
     * Wraps an existing handle, so none of the descriptor's setters are applied.
     */
    public FeatNormMassWeight( long ptr ) { super(ptr); }

    public FeatNormMassWeight( Feature feat1, Feature feat2, int lookAheadN ) {
        super(FeatNormMassWeight_(feat1, feat2, lookAheadN));
    }
    public native static long FeatNormMassWeight_( Feature feat1, Feature feat2, int lookAheadN );

    public native int getUpdateN();

    public native void update();

    public native float getMaxMass();

    public native void setMaxMass( float maxMass_val );

    public native float getDefaultMass();

    public native void setDefaultMass( float defaultMass_val );

    @Override
    public native float getFramesPerSecond();

    public native void setScheme( int scheme );

    public native void clear();

    public native float getVoiceMass();

    public native float getSilMass();

    public native VectorFloat getVoiceMean();

    public native VectorFloat getSilMean();

    public native void setMass( float mass_val );

    /**
     * Seeds both groups in one call. The first three arguments give the voice mean, silence mean
     * and voice mass; the F2-prefixed three repeat the same pattern. Each group has two mean
     * vectors but only one mass.
     */
    public native void setMeans( VectorFloat voiMean, VectorFloat silMean,
                                 float voiMass, VectorFloat F2voiMean, VectorFloat F2silMean, float F2voiMass );

    public native void setUpdateN( int updateN_val );
}
