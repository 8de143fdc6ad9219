/*
 * Builds a native feature from three typed sources: a FeatAdc, a FeatPitch and a FeatFft. The
 * Descriptor passes them in that order, applies only the "name" attribute, and the factory's
 * handle goes to Feature.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FeatVoicing extends Feature
{
    /**
     * The parameter types limit the sources to these three feature classes. A plain Feature is not
     * accepted.
     */
    public static native long FeatVoicing_(FeatAdc adc, FeatPitch pitch, FeatFft fft);
    public native float getFramesPerSecond();
    public native int getDimN();
    public native boolean nextFrame();
    public native Feature[] getSourceFeatures();
    public static class Descriptor extends Feature.Descriptor
    {
        public Descriptor (String tag, Attributes attrs, Node parent, Document doc) { super(tag,attrs,parent,doc); }
        /**
         * All inputs come from the caller. The document supplies nothing except an optional name.
         */
        public Object buildObject (FeatAdc adc, FeatPitch pitch, FeatFft fft, boolean register)
        throws Throwable
        { 
            String name = getAttribute("name", false);
            FeatVoicing feat = new FeatVoicing(adc, pitch, fft);
            if(name != null) feat.setName(name);
            if(register) setObject(feat);
            buildNodes(feat,register);
            return feat;
        }
        final public Class getType() { return FeatVoicing.class; }
    }
    
    /**
     * Wraps an existing native handle.
     */
    public FeatVoicing (long handle)
    {
        super(handle);
    }
    
    public FeatVoicing (FeatAdc adc, FeatPitch pitch, FeatFft fft)
    { 
        super(FeatVoicing_(adc, pitch, fft)); 
    }
    
};
