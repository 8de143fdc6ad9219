/*
 * Wraps a native pitch tracker whose source must be a FeatAdc. The FeatAdc constructor stores that
 * source in srcFeatures_, and getSourceFeatures returns it. getDimN is answered in Java and always
 * reports 1, while frame rate and nextFrame go to native code. The Descriptor constructs the
 * tracker with the look-ahead, then sets the correlation threshold and output mode before the
 * name.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * One-dimensional pitch feature computed from a FeatAdc source.
 */
public class FeatPitch extends Feature {

    /**
     * Public field with exactly one slot. The long constructor allocates it but leaves the slot
     * null, so getSourceFeatures then returns a one-element array holding null.
     */
    public Feature [] srcFeatures_;

    public static class Descriptor extends Feature.Descriptor {
        public Descriptor( String type, Attributes attributes, Node topNode, Document doc ) {
            super( type, attributes, topNode, doc );
        }

        /**
         * The parent is typed FeatAdc, so a general Feature cannot be passed. Defaults are
         * lookAheadT 80, correlationThreshold 0 and shallEmitPitchPlusNormCrossCorr false.
         */
        public Object buildObject( FeatAdc parent, boolean register ) throws Throwable {
            String name           = getAttribute("name", false);
            int lookAheadT        = getIntAttribute("lookAheadT", 80);
            float correlationThreshold = getFloatAttribute("correlationThreshold", (float) 0);
            boolean shallEmitPitchPlusNormCrossCorr          = getBooleanAttribute("shallEmitPitchPlusNormCrossCorr",false);

            FeatPitch feat = new FeatPitch(parent, lookAheadT );

            feat.setCorrelationThreshold(correlationThreshold);
            feat.setShallEmitPitchPlusNormCrossCorr(shallEmitPitchPlusNormCrossCorr);

            if( name != null ) feat.setName(name);

            if( register ) setObject(feat);
            buildNodes(feat, register);
            return feat;
        }

        @Override
        public final Class getType() {
            return FeatPitch.class;
        }
    }

    public FeatPitch( long ptr ) { super(ptr); srcFeatures_ = new Feature[1]; }
    
    public FeatPitch( FeatAdc feat1, int lookAheadT ) {
        super( FeatPitch_(feat1, lookAheadT) );
        srcFeatures_ = new Feature[1];
        srcFeatures_[0] = feat1;
    }
    public native static long FeatPitch_( FeatAdc feat1, int lookAheadT );

    public native void setCorrelationThreshold( float threshold );

    public native void setShallEmitPitchPlusNormCrossCorr( boolean shallEmitPitchPlusNormCrossCorr );

    /**
     * Fixed at 1 in Java whatever setShallEmitPitchPlusNormCrossCorr was given.
     */
    @Override
    public int getDimN() { return 1; }

    @Override
    public native float getFramesPerSecond();

    /**
     * Returns the field itself rather than a copy, so changes a caller makes to the array are seen
     * by later calls.
     */
    @Override
    public Feature[] getSourceFeatures() { return srcFeatures_; }

    @Override
    public native boolean nextFrame();
    
}
