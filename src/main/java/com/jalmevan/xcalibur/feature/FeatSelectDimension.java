/*
 * Wraps a native feature that selects a dimension range from a source Feature. The Descriptor
 * reads two integer attributes and passes them to the native factory, and the resulting handle
 * goes to Feature.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FeatSelectDimension extends Feature
{
    /**
     * The argument order is (source, keep, from). The Descriptor fills these slots from
     * differently named attributes.
     */
    public static native long FeatSelectDimension_(Feature obj, int keep, int from);
    public native float getFramesPerSecond();
    public native int getDimN();
    public native Feature[] getSourceFeatures();
    public static class Descriptor extends Feature.Descriptor
    {
        public static final long serialVersionUID = 1L;
        public Descriptor(String tag, Attributes attrs, Node parent, Document doc) { super(tag,attrs,parent,doc); }
        public Object buildObject (Feature obj, boolean register)
        throws Throwable
        {
            String name = getAttribute("name", false);
            // The value of "fromDim" goes into the keep slot, and the value of "toDim" goes into
            // the from slot. Neither call supplies a default, so both attributes are read by the
            // plain getIntAttribute.
            int keep = getIntAttribute("fromDim");
            int from = getIntAttribute("toDim");
            FeatSelectDimension feat = new FeatSelectDimension(obj,keep,from);
            if(name != null) feat.setName(name);
            if(register) setObject(feat);
            buildNodes(feat,register);
            return feat;
        }
        final public Class<?> getType() { return FeatSelectDimension.class; }
    }
    
    /**
     * Wraps an existing native handle.
     */
    public FeatSelectDimension (long handle)
    {
        super(handle);
    }
    
    public FeatSelectDimension (Feature obj, int keep, int from)
    { 
        super(FeatSelectDimension_(obj,keep,from)); 
    }
    
};
