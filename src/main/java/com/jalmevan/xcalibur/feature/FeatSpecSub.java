/*
 * Wraps a native feature built from a source Feature, an order value and, optionally, a look-ahead
 * count. It also exposes a silence quantile that can be read and set on the native object. The
 * Descriptor always uses the three-argument form and then sets the quantile once the object
 * exists.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FeatSpecSub extends Feature
{
    public static native long FeatSpecSub_(Feature obj, int lowOrder);
    public static native long FeatSpecSub_(Feature obj, int lowOrder, int endUnrolled);
    public native float getFramesPerSecond();
    public native Feature[] getSourceFeatures();
    public native float getSilenceQuantile();
    public native void setSilenceQuantile(float quantile);
    public native int getDimN();
    public static class Descriptor extends Feature.Descriptor
    {
        public Descriptor (String tag, Attributes attrs, Node parent, Document doc) { super(tag,attrs,parent,doc); }
        public Object buildObject (Feature obj, boolean register)
        throws Throwable
        {
            // "dimN" defaults to 30 and is passed as the lowOrder argument.
            int dimN = getIntAttribute("dimN", 30);
            String name = getAttribute("name", false);
            float silenceQuantile = getFloatAttribute("quantile", 0.1f);
            // "lookAheadN" defaults to 0 and becomes endUnrolled.
            int endUnrolled = getIntAttribute("lookAheadN", 0);
            FeatSpecSub feat = new FeatSpecSub(obj,dimN,endUnrolled);
            if(name != null) feat.setName(name);
            // The quantile is not a factory argument, so it is applied after construction. It
            // defaults to 0.1 when "quantile" is absent.
            feat.setSilenceQuantile(silenceQuantile);
            if(register) setObject(feat);
            buildNodes(feat,register);
            return feat;
        }
        final public Class getType() { return FeatSpecSub.class; }
    }
    
    public FeatSpecSub (long handle)
    {
        super(handle);
    }
    
    /**
     * Uses the factory overload that has no look-ahead argument.
     */
    public FeatSpecSub (Feature obj, int lowOrder)
    { 
        super(FeatSpecSub_(obj,lowOrder)); 
    }
    
    public FeatSpecSub (Feature obj, int lowOrder, int endUnrolled)
    { 
        super(FeatSpecSub_(obj,lowOrder,endUnrolled)); 
    }
    
};
