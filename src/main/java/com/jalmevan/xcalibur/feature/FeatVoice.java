/*
 * Wraps a native feature built from an audio source Feature and a minimum length, with an optional
 * threshold. Each constructor calls its own native factory overload, and the handle goes to
 * Feature. The Descriptor always supplies a threshold.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FeatVoice extends Feature
{

    public static native long FeatVoice_(Feature audio, int minLength);
    public static native long FeatVoice_(Feature audio, int minLength, double threshold);
    public native float getFramesPerSecond();
    public native int getDimN();
    public native boolean nextFrame();
    public native Feature[] getSourceFeatures();

    public static class Descriptor extends Feature.Descriptor
    {
        public Descriptor (String tag, Attributes attrs, Node parent, Document doc) { super(tag,attrs,parent,doc); }
        public Object buildObject (Feature obj, boolean register)
        throws Throwable
        { 
            String name = getAttribute("name", false);
            // "blockLength" defaults to -1 and is passed as minLength.
            int minLength = getIntAttribute("blockLength", -1);
            // "scale" defaults to 12.32 and goes into the threshold argument of the three-argument
            // factory.
            double scale = getDoubleAttribute("scale", 12.32);
            FeatVoice feat = new FeatVoice(obj,minLength,scale);
            if(name != null) feat.setName(name);
            if(register) setObject(feat);
            buildNodes(feat,register);
            return feat;
        }
        final public Class getType() { return FeatVoice.class; }
    }
    
    /**
     * Wraps an existing native handle.
     */
    public FeatVoice (long handle)
    {
        super(handle);
    }
    
    /**
     * Leaves the threshold to the two-argument native factory.
     */
    public FeatVoice (Feature audio, int minLength)
    { 
        super(FeatVoice_(audio,minLength)); 
    }

    public FeatVoice (Feature audio, int minLength, double threshold)
    { 
        super(FeatVoice_(audio,minLength,threshold)); 
    }
    
};
