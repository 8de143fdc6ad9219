package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Creates delta features from a single feature set.  Delta features are those
 * which represent the change in the feature values from one frame to the next.
 */
public class FeatDelta extends Feature
{
	/**
	 * Wraps a native delta object that already exists; no new native state is created here.
	 */
	public FeatDelta(long handle)
	{
		super(handle);
	}


	/**
	 * default constructor - loads feature and dimensionality
	 * 
	 * @param fs - <code>Feature</code> which will produce the delta features
	 * @param dimN - dimensionality of output vector
	 * @param deltaN - size of window to calculate the slope around each point
	 */
	public FeatDelta(Feature fs, int dimN, int deltaN)
	{
		// FeatDelta_ runs before the Feature constructor, so if it throws, no FeatDelta instance
		// is created.
		super(FeatDelta_(fs, dimN, deltaN));
	}

	public static native long FeatDelta_(Feature fs, int dimN, int deltaN);

	/**
	 * Get feature vector dimensionality.
	 * 
	 * @return int
	 */
	public native int getDimN();

	/**
	 * Gets the sourceFeatures attribute of the Feature.
	 * 
	 * @return Feature[]
	 */
	public native Feature[] getSourceFeatures();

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
		
		public Object buildObject(Feature fs, boolean register) throws Throwable
		{
			String name = getAttribute("name", false);
			// If the attributes are absent, the output has 39 dimensions and the slope window is
			// 2.
			int dimN = getIntAttribute("dimN", 39);
			int deltaN = getIntAttribute("deltaN", 2);
			
			FeatDelta feat = new FeatDelta(fs, dimN, deltaN);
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
			return FeatDelta.class;
		}
	}
}
