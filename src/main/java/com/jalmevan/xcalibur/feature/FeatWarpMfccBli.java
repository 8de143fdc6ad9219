/*
 * Wraps a native feature built from a source Feature with a mel count, a window frequency range, a
 * cutoff, a warp and a seventh value. After construction it exposes a matrix, a log-determinant
 * value and a settable warp. The Descriptor reads all of these from attributes and passes its
 * "edge" value into the factory's alpha slot.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FeatWarpMfccBli extends Feature
{
    public static native long FeatWarpMfccBli_(Feature obj, int melN, double winFmin, double winFmax, double dcutoff, double warp, double alpha);
    public native float getFramesPerSecond();
    /**
     * Both accessors return values computed by the native object, not values kept in Java.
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
            // "fmax" is read first because the default for winFmax depends on it. With fmax="8000"
            // and no winFmax, for example, winFmax is also 8000. Without fmax, both are 4000.
            double dcutoff = getDoubleAttribute("fmax", 4000.);
            double winFmin = getDoubleAttribute("winFmin", 0.);
            double winFmax = getDoubleAttribute("winFmax", dcutoff);
            double warp = getDoubleAttribute("warp", 1.); 
            // "edge" defaults to 0.8 and is passed as the factory's alpha argument.
            double edge = getDoubleAttribute("edge", 0.8);
            FeatWarpMfccBli feat = new FeatWarpMfccBli(obj,melN,winFmin,winFmax,dcutoff,warp,edge);
            if(name != null) feat.setName(name);
            if(register) setObject(feat);
            buildNodes(feat,register);
            return feat;
        }
        final public Class getType() { return FeatWarpMfccBli.class; }
    }
    /**
     * Wraps an existing native handle.
     */
    public FeatWarpMfccBli (long handle)
    {
        super(handle);
    }
    /**
     * Fixes warp at 1 and the alpha slot at 0.8.
     */
    public FeatWarpMfccBli (Feature obj, int melN, double winFmin, double winFmax, double dcutoff)
    { 
        super(FeatWarpMfccBli_(obj,melN,winFmin,winFmax,dcutoff,1.,0.8)); 
    }
    public FeatWarpMfccBli (Feature obj, int melN, double winFmin, double winFmax, double dcutoff, double warp, double edge)
    { 
        super(FeatWarpMfccBli_(obj,melN,winFmin,winFmax,dcutoff,warp,edge)); 
    }
    
};
