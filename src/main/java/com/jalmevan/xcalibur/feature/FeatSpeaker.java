/*
 * Builds a native feature from a dimension count plus either a FeatIvector or a property name,
 * without any source Feature. Each path calls its own native factory overload, and the returned
 * handle goes to Feature. The Descriptor offers one builder per path.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FeatSpeaker extends Feature
{
    public static native long FeatSpeaker_(int dimN, FeatIvector weightProd);
    public static native long FeatSpeaker_(int dimN, String propName);
    public static class Descriptor extends Feature.Descriptor
    {
        public Descriptor (String tag, Attributes attrs, Node parent, Document doc) { super(tag,attrs,parent,doc); }
        /**
         * Uses the caller's FeatIvector together with "dimN", which defaults to 0. This builder
         * ignores any "propName" attribute.
         */
        public Object buildObject (boolean register, FeatIvector weightProd)
        throws Throwable
        { 
            String name = getAttribute("name", false);
            int dimN = getIntAttribute("dimN", 0);
            FeatSpeaker feat = new FeatSpeaker(dimN,weightProd);
            if(name != null) feat.setName(name);
            if(register) setObject(feat);
            buildNodes(feat,register);
            return feat;
        }
        /**
         * Reads "propName" and passes it to the String factory as returned by getAttribute. "dimN"
         * also defaults to 0 here.
         */
        public Object buildObject (boolean register)
        throws Throwable
        { 
            String name = getAttribute("name", false);
            String propName = getAttribute("propName", false);
            int dimN = getIntAttribute("dimN", 0);
            FeatSpeaker feat = new FeatSpeaker(dimN,propName);
            if(name != null) feat.setName(name);
            if(register) setObject(feat);
            buildNodes(feat,register);
            return feat;
        }
        final public Class getType() { return FeatSpeaker.class; }
    }
    public FeatSpeaker (int dimN, FeatIvector weightProd)
    { 
        super(FeatSpeaker_(dimN,weightProd));
    }
    public FeatSpeaker (int dimN, String propName)
    { 
        super(FeatSpeaker_(dimN,propName));
    }
    /**
     * Wraps an existing native handle.
     */
    public FeatSpeaker (long handle)
    {
        super(handle);
    }
    
};
