package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Source of a feature chain: the samples of the audio stream given to reset, at a fixed
 * sampling rate.
 */
public class FeatAdc extends Feature
{
    public static native long FeatAdc_(int samplingRate);
    public native int getSamplingRate();

    public static class Descriptor extends Feature.Descriptor
    {
        public Descriptor (String tag, Attributes attrs, Node parent, Document doc) { super(tag,attrs,parent,doc); }

        /**
         * No source Feature is taken; the samples come from the stream. The rate defaults to
         * 16000 Hz.
         */
        public Object buildObject (boolean register)
        throws Throwable
        {
            String name = getAttribute("name", false);
            int samplingRate = getIntAttribute("samplingRate", 16000);
            FeatAdc feat = new FeatAdc(samplingRate);
            if(name != null) feat.setName(name);
            if(register) setObject(feat);
            buildNodes(feat,register);
            return feat;
        }
        final public Class<?> getType() { return FeatAdc.class; }
    }

    /**
     * Wraps an existing native handle without creating a new object.
     */
    public FeatAdc (long handle)
    {
        super(handle);
    }

    public FeatAdc (int samplingRate)
    {
        super(FeatAdc_(samplingRate));
    }
}
