/*
 * Wraps a native feature that is configured entirely by the nine arguments passed to its factory;
 * the Descriptor supplies defaults for all of them. There are no setters, so every parameter is
 * fixed once construction is done. Dimension, frame rate and the source list are all answered by
 * native code.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FeatPlp extends Feature {

    public static class Descriptor extends Feature.Descriptor {
        public Descriptor( String type, Attributes attributes, Node topNode, Document doc ) {
            super( type, attributes, topNode, doc);
        }

        /**
         * Defaults are fmax 11025.0, lpcN 12, cepN 12, fBankN 129, cepLifter 22, compressFact
         * 0.33, and -1.0 for both winFmin and winFmax. The Java code forwards the -1.0 bounds
         * without checking them, so how they are handled rests with the native factory.
         */
        public Object buildObject( Feature parent, boolean register ) throws Throwable {
            String name           = getAttribute("name", false);
            double fmax           = getDoubleAttribute("fmax", 11025.0);
            int lpcN              = getIntAttribute("lpcN", 12);
            int cepN              = getIntAttribute("cepN", 12);
            int fBankN             = getIntAttribute("fBankN", 129);
            int cepLifter         = getIntAttribute("cepLifter", 22);
            double compressFact   = getDoubleAttribute("compressFact", 0.33);
            double winFmin        = getDoubleAttribute("winFmin", -1.0);
            double winFmax        = getDoubleAttribute("winFmax", -1.0);

            Feature feat = new FeatPlp(parent, fmax, lpcN, cepN, fBankN, cepLifter, compressFact, winFmin, winFmax);

            if( name != null )
                feat.setName(name);

            if( register ) setObject(feat);
            buildNodes(feat, register);
            return feat;
        }

        @Override
        public final Class getType() {
            return FeatPlp.class;
        }
    }

    /**
     * Wraps an existing handle, so none of the nine parameters pass through Java.
     */
    public FeatPlp( long ptr ) { super(ptr); }
    
    public FeatPlp( Feature feat1, double fmax, int lpcN, int cepN, int fBankN, int cepLifter,
            double compressFact, double winFmin, double winFmax ) {
        super( FeatPlp_(feat1, fmax, lpcN, cepN, fBankN, cepLifter, compressFact, winFmin, winFmax) );
    }
    public native static long FeatPlp_( Feature feat1, double fmax, int lpcN, int cepN, int fBankN, int cepLifter,
            double compressFact, double winFmin, double winFmax );

    @Override
    public native int getDimN();

    @Override
    public native float getFramesPerSecond();

    @Override
    public native Feature[] getSourceFeatures();
    
}
