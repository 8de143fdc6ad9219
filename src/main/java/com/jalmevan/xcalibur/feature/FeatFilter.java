package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Filters an existing feature stream
 * 
 * If padZero is false, the feature output stream will have no leading and
 * trailing frames equal to one minus the length of the filter.  If this padding
 * is added on either side of the feature stream then the input and output 
 * feature streams will be the same length. If the offset is changed, the amount
 * of padding on either side will change correspondingly.
 * 
 */
public class FeatFilter extends Feature
{
	/**
	 * Wraps an existing native filter; filter, offset and padding are those it was built with.
	 */
	public FeatFilter(long handle)
	{
		super(handle);
	}

	/**
	 * Class constructor.
	 * 
	 * @param fs - source <code>Feature</code>
	 * @param filter = filter array
	 * @param offset = offset of the filter delay
	 * @param padZero whether to pad the feature stream with zero values
	 */
	public FeatFilter(Feature fs, float[] filter, int offset, boolean padZero)
	{
		super(FeatFilter_(fs, filter, offset, padZero));
	}

	public static native long FeatFilter_(Feature fs, float[] filter, int offset, boolean padZero);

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
			float[] filter = getFloatArrayAttribute("filter", true);
			// Offset 0 is the default; changing it moves how the padding splits between the start
			// and end of the stream.
			int offset = getIntAttribute("offset", 0);
			// padZero defaults to true, so input and output keep the same length. When it is
			// false, filter length minus one frames of padding are dropped, for example 4 frames
			// for a 5-tap filter.
			boolean padZero = getBooleanAttribute("padZero", true);
			
			FeatFilter feat = new FeatFilter(fs, filter, offset, padZero);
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
			return FeatFilter.class;
		}		
	}
}
