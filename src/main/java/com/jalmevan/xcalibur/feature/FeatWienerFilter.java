/*
 * Wraps a native feature built from a single source Feature. The Descriptor reads only a name, the
 * factory's handle goes to Feature, and the native object reports frame rate, dimension and source
 * features.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FeatWienerFilter extends Feature
{
    
    /**
     * Takes only the source. No other parameters are passed to the native side.
     */
    public static native long FeatWienerFilter_(Feature src);
    public native float getFramesPerSecond();
    public native Feature[] getSourceFeatures();
    public native int getDimN();
    public static class Descriptor extends Feature.Descriptor
    {
        public Descriptor (String tag, Attributes attrs, Node parent, Document doc) { super(tag,attrs,parent,doc); }
        /**
         * Reads only the "name" attribute. The source comes from the caller.
         */
        public Object buildObject (Feature obj, boolean register)
        throws Throwable
        { 
            String name = getAttribute("name", false);
            FeatWienerFilter feat = new FeatWienerFilter(obj);
            if(name != null) feat.setName(name);
            if(register) setObject(feat);
            buildNodes(feat,register);
            return feat;
        }
        final public Class getType() { return FeatWienerFilter.class; }
    }
    
    /**
     * Wraps an existing native handle.
     */
    public FeatWienerFilter (long handle)
    {
        super(handle);
    }
    public FeatWienerFilter (Feature obj)
    { 
        super(FeatWienerFilter_(obj)); 
    }
    
}
