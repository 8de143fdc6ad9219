/*
 * Wraps a native feature created from a source Feature with a mel count, window bounds, a cutoff,
 * a warp and a seventh value. Like its counterpart, it exposes a matrix, a log-determinant value
 * and a warp that can be read and set. The Descriptor builds it from attributes and maps "edge"
 * onto the factory's alpha parameter.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FeatWarpMfccLilt extends Feature
{
    public static native long FeatWarpMfccLilt_(Feature obj, int melN, double winFmin, double winFmax, double dcutoff, double warp, double alpha);
    public native float getFramesPerSecond();
    /**
     * These getters read results held by the native object. Nothing is cached on the Java side.
     */
    public native MatrixFloat getW();
    public native double getLogdet();
    public native double getWarp();
    public native void setWarp(double warp);

    public static class Descriptor extends Feature.Descriptor
    {
        public Descriptor (String tag, Attributes attrs, Node parent, Document doc) { super(tag,attrs,parent,doc); }
        public Object buildObject (Feature obj, boolean register)
        throws Throwable
        {
            String name = getAttribute("name", false);
            int melN = getIntAttribute("melN", 30);
            // The cutoff must be read before winFmax, which uses it as its default. For example,
            // fmax="6000" with no winFmax gives a window up to 6000. When both attributes are
            // missing, both values are 4000.
            double dcutoff = getDoubleAttribute("fmax", 4000.);
            double winFmin = getDoubleAttribute("winFmin", 0.);
            double winFmax = getDoubleAttribute("winFmax", dcutoff);
            double warp = getDoubleAttribute("warp", 1.); 
            // "edge" defaults to 0.8 and fills the alpha slot of the factory.
            double edge = getDoubleAttribute("edge", 0.8);
            FeatWarpMfccLilt feat = new FeatWarpMfccLilt(obj,melN,winFmin,winFmax,dcutoff,warp,edge);
            if(name != null) feat.setName(name);
            if(register) setObject(feat);
            buildNodes(feat,register);
            return feat;
        }
        final public Class getType() { return FeatWarpMfccLilt.class; }
    }
    /**
     * Wraps an existing native handle.
     */
    public FeatWarpMfccLilt (long handle)
    {
        super(handle);
    }
    /**
     * Uses warp 1 and 0.8 for the alpha slot.
     */
    public FeatWarpMfccLilt (Feature obj, int melN, double winFmin, double winFmax, double dcutoff)
    { 
        super(FeatWarpMfccLilt_(obj,melN,winFmin,winFmax,dcutoff,1.,0.8)); 
    }
    public FeatWarpMfccLilt (Feature obj, int melN, double winFmin, double winFmax, double dcutoff, double warp, double edge)
    { 
        super(FeatWarpMfccLilt_(obj,melN,winFmin,winFmax,dcutoff,warp,edge)); 
    }
    
};
