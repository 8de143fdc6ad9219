/*
 * Wraps a native feature that takes a source Feature and a skip count. The skip count is set at
 * creation and can be read or changed later through the native getSkipN and setSkipN. The
 * Descriptor reads the count from the document.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FeatSkip extends Feature
{
    public static native long FeatSkip_(Feature obj, int skipN);
    public native float getFramesPerSecond();
    /**
     * These accessors act on the native object after construction, so the count is not fixed by
     * the Descriptor.
     */
    public native int getSkipN();
    public native void setSkipN(int skipN);
    public static class Descriptor extends Feature.Descriptor
    {
        public static final long serialVersionUID = 1L;

        public Descriptor (String tag, Attributes attrs, Node parent, Document doc) { super(tag,attrs,parent,doc); }
        public Object buildObject (Feature obj, boolean register)
        throws Throwable
        { 
            String name = getAttribute("name", false);
            // "skipN" defaults to 0 when the attribute is absent.
            int skipN = getIntAttribute("skipN", 0);
            FeatSkip feat = new FeatSkip(obj,skipN);
            if(name != null) feat.setName(name);
            if(register) setObject(feat);
            buildNodes(feat,register);
            return feat;
        }
        final public Class<?> getType() { return FeatSkip.class; }
    }
    
    /**
     * Wraps an existing native handle.
     */
    public FeatSkip (long handle)
    {
        super(handle);
    }
    
    public FeatSkip (Feature obj, int skipN)
    { 
        super(FeatSkip_(obj,skipN)); 
    }
    
};
