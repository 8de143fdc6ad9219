/*
 * Wraps a native feature built from a source Feature with warp and edge values. The warp can be
 * read and changed later on the native object. The Descriptor and the one-argument constructor use
 * the same defaults.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FeatWarp extends Feature
{
    public static native long FeatWarp_(Feature obj, double warp, double edge);
    public native float getFramesPerSecond();
    public native double getWarp();
    /**
     * Changes the warp after construction. The edge has no setter here.
     */
    public native void setWarp(double warp);
    public static class Descriptor extends Feature.Descriptor
    {
        public Descriptor (String tag, Attributes attrs, Node parent, Document doc) { super(tag,attrs,parent,doc); }
        public Object buildObject (Feature obj, boolean register)
        throws Throwable
        { 
            String name = getAttribute("name", false);
            // The defaults are warp 1 and edge 0.8, so an element with neither attribute builds
            // the same object as FeatWarp(obj).
            double warp = getDoubleAttribute("warp", 1);
            double edge = getDoubleAttribute("edge", 0.8);
            FeatWarp feat = new FeatWarp(obj,warp,edge);
            if(name != null) feat.setName(name);
            if(register) setObject(feat);
            buildNodes(feat,register);
            return feat;
        }
        final public Class getType() { return FeatWarp.class; }
    }
    
    /**
     * Wraps an existing native handle.
     */
    public FeatWarp (long handle)
    {
        super(handle);
    }
    
    /**
     * Uses warp 1 and edge 0.8.
     */
    public FeatWarp (Feature obj)
    { 
        super(FeatWarp_(obj,1,0.8)); 
    }
    
    public FeatWarp (Feature obj, double warp, double edge)
    { 
        super(FeatWarp_(obj,warp,edge)); 
    }
    
};
