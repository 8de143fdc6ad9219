package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Creates a feature stream from a audio object by downsampling the audio data
 * and transforming it using a discrete Fourier transform.
 * 
 */
public class FeatFft extends Feature
{
	/**
	 * Wraps an existing native FFT object; fftN is whatever that object was built with.
	 */
	public FeatFft(long handle)
	{
		super(handle);
	}


	/**
	 * default constructor - loads audio feature and FFT spec
	 * 
	 * @param fs - the source of the audio data (can be any Feature object
	 * 			   with a float16 sample rate)
	 * @param fftN - the size of the FFT to calculate (dim of H)
	 */
	public FeatFft(Feature fs, int fftN)
	{
		super(FeatFft_(fs, fftN));
	}

	/**
	 * Returns the handle of a new native FFT over fs, and the Feature constructor receives that
	 * handle.
	 */
	public static native long FeatFft_(Feature fs, int fftN);

	/**
	 * Get feature vector dimensionality.
	 * 
	 * @return int
	 */
	public native int getDimN();

	/**
	 * Get feature vector generation rate.
	 * 
	 * @return float
	 */
	public native float getFramesPerSecond();

	/**
	 * Gets the sourceFeatures attribute of the Feature.
	 * 
	 * @return Feature[]
	 */
	public native Feature[] getSourceFeatures();
	
	
	
	@SuppressWarnings("unchecked")
	public static class Descriptor extends Feature.Descriptor
	{
		public Descriptor(String name, Attributes attrs, Node node, Document document)
		{
			super(name, attrs, node, document);
		}

		public Object buildObject(Feature fs, boolean register) throws Throwable
		{
			String name = getAttribute("name", false);
			
			// If fftN is absent, a 256-point transform is used.
			int fftN = getIntAttribute("fftN", 256);		
			
			FeatFft feat = new FeatFft(fs, fftN);
			if(name != null) feat.setName(name);
			// Registration comes before buildNodes, so the object is already registered while its
			// child nodes are built.
			if(register) setObject(feat);
			
			buildNodes(feat, register);
			
			return feat;
		}
		
		@Override
		final public Class getType()
		{
			return FeatFft.class;
		}
	}
}
