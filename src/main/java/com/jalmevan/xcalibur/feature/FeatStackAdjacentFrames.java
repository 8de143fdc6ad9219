/*
 * Wraps a native feature that stacks frames around each frame of a source Feature. It is created
 * with a back count, a front count and a padding code. The Descriptor converts a padding keyword
 * into that code and passes the two offset attributes as the counts.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FeatStackAdjacentFrames extends Feature
{
    public static native long FeatStackAdjacentFrames_(Feature obj, int backN, int frontN, int padMode);
    public native float getFramesPerSecond();
    public native int getDimN();
    public native int getStartOffset();
    public native int getEndOffset();
    public native Feature[] getSourceFeatures();
    public static class Descriptor extends Feature.Descriptor
    {
        public Descriptor (String tag, Attributes attrs, Node parent, Document doc) { super(tag,attrs,parent,doc); }
        public Object buildObject (Feature obj, boolean register)
        throws Throwable
        { 
            String name = getAttribute("name", false);
            // Both offsets default to 0. startOffset becomes backN and endOffset becomes frontN.
            int startOffset = getIntAttribute("startOffset", 0);
            int endOffset = getIntAttribute("endOffset", 0);
            String padMode = getAttribute("pad", "none");
            // Maps the padding keyword to a code: "zero" gives 1 and "same" gives 2. The default
            // "none", and any other string, leaves the code at 0. For example, pad="same" gives
            // type 2, while pad="Same" gives 0 because equals is case-sensitive.
            int type = 0;
            if("zero".equals(padMode)) type = 1; 
            else if("same".equals(padMode)) type = 2; 
            FeatStackAdjacentFrames feat = new FeatStackAdjacentFrames(obj,startOffset,endOffset,type);
            if(name != null) feat.setName(name);
            if(register) setObject(feat);
            buildNodes(feat,register);
            return feat;
        }
        final public Class<?> getType() { return FeatStackAdjacentFrames.class; }
    }
    
    /**
     * Wraps an existing native handle.
     */
    public FeatStackAdjacentFrames (long handle)
    {
        super(handle);
    }
    
    public FeatStackAdjacentFrames (Feature obj, int startOffset, int endOffset, int padMode)
    { 
        super(FeatStackAdjacentFrames_(obj,startOffset,endOffset,padMode)); 
    }
    
};
