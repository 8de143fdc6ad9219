/*
 * Combines an array of source Features into one native selector feature. The Descriptor accepts
 * either an array or exactly two features, and both paths end in the array constructor.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FeatSelector extends Feature
{
    public static native long FeatSelector_(Feature obj[]);
    public native float getFramesPerSecond();
    public static class Descriptor extends Feature.Descriptor
    {
        public Descriptor (String tag, Attributes attrs, Node parent, Document doc) { super(tag,attrs,parent,doc); }
        /**
         * Puts a and b into a two-element array in that order, so a is element 0 and b is element
         * 1, then uses the array overload.
         */
        public Object buildObject (Feature a, Feature b, boolean register)
        throws Throwable
        { 
            return buildObject(new Feature[] { a, b },register);
        }
        /**
         * Uses only the "name" attribute. All the sources come from the caller.
         */
        public Object buildObject (Feature obj[], boolean register)
        throws Throwable
        { 
            String name = getAttribute("name", false);
            FeatSelector feat = new FeatSelector(obj);
            if(name != null) feat.setName(name);
            if(register) setObject(feat);
            buildNodes(feat,register);
            return feat;
        }
        final public Class getType() { return FeatSelector.class; }
    }
    
    /**
     * Wraps an existing native handle.
     */
    public FeatSelector (long handle)
    {
        super(handle);
    }
    
    public FeatSelector (Feature obj[])
    { 
        super(FeatSelector_(obj)); 
    }
    
};
