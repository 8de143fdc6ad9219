package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Keeps every frame of its source, so that one utterance can be read again: reset goes back to
 * the first frame without reading the source again (Labeler decodes an utterance once per
 * speed vs accuracy setting).
 */
public class FeatCache extends Feature
{
    public static native long FeatCache_(Feature obj);

    /**
     * Starts over at the first cached frame.
     */
    public native void reset();

    public static class Descriptor extends Feature.Descriptor
    {
        public Descriptor (String tag, Attributes attrs, Node parent, Document doc) { super(tag,attrs,parent,doc); }
        public Object buildObject (Feature obj, boolean register)
        throws Throwable
        {
            String name = getAttribute("name", false);
            FeatCache feat = new FeatCache(obj);
            if(name != null) feat.setName(name);
            if(register) setObject(feat);
            buildNodes(feat,register);
            return feat;
        }
        final public Class<?> getType() { return FeatCache.class; }
    }

    /**
     * Wraps an existing native handle without creating a new object.
     */
    public FeatCache (long handle)
    {
        super(handle);
    }

    public FeatCache (Feature obj)
    {
        super(FeatCache_(obj));
    }
}
