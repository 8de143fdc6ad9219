package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Takes an input feature stream and gaussianizes each feature component
 * using a calibration feature stream
 *
 */
public class FeatGaussianize extends Feature
{
	/**
	 * Wraps an existing native gaussianizer along with the calibration stream it was built with.
	 */
	public FeatGaussianize(long handle)
	{
		super(handle);
	}

	/**
	 * create feature with standard offset
	 * 
	 * @param fs input feature
	 * @param calibFs calibration feature
	 * @param filterThresh threshold above which priors are updated
	 * @param windowN size of gaussianization transform
	 * @param lookAheadN look ahead for gaussianization transform
	 */
	public FeatGaussianize(Feature fs, Feature calibFs, 
			float filterThresh, int windowN, int lookAheadN)
	{
		super(FeatGaussianize_(fs, calibFs, filterThresh, windowN, lookAheadN));
	}
	
	public static native long FeatGaussianize_(Feature fs, Feature calibFs, float filterThresh, int windowN, int lookAheadN);
	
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
		 * Two streams are needed: fs is transformed, and calibFs supplies the calibration.
		 */
		public Object buildObject(Feature fs, Feature calibFs, boolean register) throws Throwable
		{
			String name = getAttribute("name", false);
			int windowN    = getIntAttribute("windowN", 300);
			// Look-ahead defaults to half the window, using integer division: windowN 300 gives
			// 150, and 301 also gives 150.
			int lookAheadN = getIntAttribute("lookAheadN", windowN/2);
			// A threshold of 0 is the default, and priors are updated above it.
			float filtThresh = getFloatAttribute("filterThresh", 0);
			
			FeatGaussianize feat = new FeatGaussianize(fs, calibFs, filtThresh, windowN, lookAheadN);
			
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
			return FeatGaussianize.class;
		}
	}
}
