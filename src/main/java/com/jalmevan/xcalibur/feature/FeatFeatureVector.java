package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Creates a FeatureVector "Feature" object, which represents an entire feature 
 * stream in memory as a vector object.  This object can be used to modify 
 * existing feature vectors using the java interface.
 * 
 */
public class FeatFeatureVector extends Feature
{
	/**
	 * FeatFeatureVector constructor.
	 * 
	 * @param dimN - dimensionality of the feature vectors
	 * @param fps - the frame rate to assign to the feature
	 */
	public FeatFeatureVector(int dimN, double fps)
	{
		super(FeatFeatureVector_(dimN, fps));
	}

	/**
	 * Wraps an existing native handle instead of allocating a new vector.
	 */
	public FeatFeatureVector(long handle)
	{
		super(handle);
	}

	public static native long FeatFeatureVector_(int dimN, double fps);

	/**
	 * Get feature vector generation rate.
	 * 
	 * @return float
	 */
	public native float getFramesPerSecond();

	@SuppressWarnings("unchecked")
	public static class Descriptor extends Feature.Descriptor
	{
		public Descriptor(String name, Attributes attrs, Node node, Document document)
		{
			super(name, attrs, node, document);
		}
		
		/**
		 * No source Feature is taken, because this stream is filled in memory rather than derived
		 * from another feature.
		 */
		public Object buildObject(boolean register) throws Throwable
		{
			String name = getAttribute("name", false);

			// If the attributes are absent, the rate is 100 frames per second and the dimension is
			// 12.
			double fps = getDoubleAttribute("frameRate", 100.0);

			int dimN = getIntAttribute("dimN", 12);
			
			FeatFeatureVector feat = new FeatFeatureVector(dimN, fps);
			if(name != null) feat.setName(name);
			// Registration comes before buildNodes, so child nodes are built with the object
			// already registered.
			if(register) setObject(feat);
			
			buildNodes(feat, register);
			
			return feat;
		}

		@Override
		final public Class getType()
		{
			return FeatFeatureVector.class;
		}		
	}
}
