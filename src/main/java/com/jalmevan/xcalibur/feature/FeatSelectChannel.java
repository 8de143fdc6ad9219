/*
 * Wraps a native feature that selects channels from a source Feature. It can be created from a
 * source alone, from a source and one channel index, from a source with an array of channel ids
 * and a merge flag, or from an ObjectInputStream. Each path goes through a static native factory
 * whose long handle is passed to Feature. The Descriptor uses only the array form.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FeatSelectChannel extends Feature
{
    /**
     * All four factory overloads return a native handle, and the constructor with the matching
     * arguments consumes it.
     */
    public static native long FeatSelectChannel_(Feature obj);
    public static native long FeatSelectChannel_(Feature obj, int keep);
    public static native long FeatSelectChannel_(Feature obj, int keep[], boolean uniq);
    public static native long FeatSelectChannel_(ObjectInputStream obj);
    public native void map(int keep, int idx);
    public native void resize();
    public native float getFramesPerSecond();
    public native int getDimN();
    public native Feature[] getSourceFeatures();
    public native boolean nextFrame();
    public static class Descriptor extends Feature.Descriptor
    {
        public static final long serialVersionUID = 1L;
        public Descriptor (String tag, Attributes attrs, Node parent, Document doc) { super(tag,attrs,parent,doc); }
        public Object buildObject (Feature obj, boolean register)
        throws Throwable
        { 
            String name = getAttribute("name", false);
            // The "channelIds" attribute is passed unchanged as the keep array of the
            // three-argument factory.
            int keep[] = getIntArrayAttribute("channelIds");
            // "merge" defaults to false and is passed to the factory as the uniq flag.
            boolean uniq = getBooleanAttribute("merge", false);
            FeatSelectChannel feat = new FeatSelectChannel(obj,keep,uniq);
            if(name != null) feat.setName(name);
            if(register) setObject(feat);
            buildNodes(feat,register);
            return feat;
        }
        final public Class<?> getType() { return FeatSelectChannel.class; }
    }
    
    public FeatSelectChannel (long handle)
    {
        super(handle);
    }
    
    /**
     * Restores the feature from a stream through the ObjectInputStream factory rather than from a
     * source feature.
     */
    public FeatSelectChannel (ObjectInputStream ois)
    { 
        super(FeatSelectChannel_(ois)); 
    }
    
    public FeatSelectChannel (Feature obj)
    { 
        super(FeatSelectChannel_(obj)); 
    }
    
    /**
     * Selects by a single int, which goes to the two-argument factory.
     */
    public FeatSelectChannel (Feature obj, int keep)
    { 
        super(FeatSelectChannel_(obj,keep)); 
    }
    
    public FeatSelectChannel (Feature obj, int keep[], boolean uniq)
    { 
        super(FeatSelectChannel_(obj,keep,uniq)); 
    }
    
};
