/*
 * Wraps a native power feature over a single source, configured only by an optional name. The
 * Descriptor therefore just constructs it, names it, registers it when asked and builds child
 * nodes. getDimN is fixed at 1 in Java, while frame rate and the source list come from native
 * code.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * One-dimensional power feature of its source feature.
 */
public class FeatPower extends Feature {

    public static class Descriptor extends Feature.Descriptor {
        public Descriptor( String type, Attributes attributes, Node topNode, Document doc ) {
            super( type, attributes, topNode, doc);
        }

        /**
         * Reads no attribute other than name, so any other attributes on this descriptor are
         * ignored.
         */
        public Object buildObject( Feature parent, boolean register ) throws Throwable {
            String name           = getAttribute("name", false);

            Feature feat = new FeatPower(parent );

            if( name != null )
                feat.setName(name);

            if( register ) setObject(feat);
            buildNodes(feat, register);
            return feat;
        }

        @Override
        public final Class getType() {
            return FeatPower.class;
        }
    }

    /**
     * Wraps an already created native object; even the name is left as is.
     */
    public FeatPower( long ptr ) { super(ptr); }
    
    public FeatPower( Feature feat1 ) { super(FeatPower_(feat1)); }
    public native static long FeatPower_( Feature feat1 ); 

    @Override
    public int getDimN() { return 1; }

    @Override
    public native float getFramesPerSecond();

    @Override
    public native Feature[] getSourceFeatures();
    
}
