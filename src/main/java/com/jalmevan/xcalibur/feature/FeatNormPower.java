/*
 * Wraps a native power-normalizing feature and builds it from XML. The update count, snr and
 * noiseEnergy all go to the native factory at construction. There are no setters, so once an
 * instance is built these values cannot be changed from Java.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FeatNormPower extends Feature {

    public static class Descriptor extends Feature.Descriptor {
        public Descriptor( String type, Attributes attributes, Node topNode, Document doc ) {
            super( type, attributes, topNode, doc);
        }

        /**
         * Defaults are updateN 0, snr 2.0 and noiseEnergy 0.0. The feature is held as a plain
         * Feature because only setName is called on it before it is registered.
         */
        public Object buildObject( Feature parent, boolean register ) throws Throwable {
            String name           = getAttribute("name", false);
            int updateN           = getIntAttribute("updateN", 0);
            float snr             = getFloatAttribute("snr", (float) 2.0);
            float noiseEnergy     = getFloatAttribute("noiseEnergy", (float) 0.0);

            Feature feat = new FeatNormPower(parent, updateN, snr, noiseEnergy);

            if( name != null )
                feat.setName(name);

            if( register ) setObject(feat);
            buildNodes(feat, register);
            return feat;
        }

        @Override
        public final Class getType() {
            return FeatNormPower.class;
        }
    }

    /**
     * Wraps a handle that already exists, with no configuration applied from Java.
     */
    public FeatNormPower( long ptr ) { super(ptr); }
    
    public FeatNormPower( Feature feat1, int updateN, float snr, float noiseEnergy ) {
        super(FeatNormPower_(feat1, updateN, snr, noiseEnergy));
    }
    public native static long FeatNormPower_( Feature feat1, int updateN, float snr, float noiseEnergy );
    
    @Override
    public native float getFramesPerSecond();

}
