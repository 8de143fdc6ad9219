package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Creates a feature which merges the vector elements of previous features back together 
 * in one <code>n</code> dimensional feature vector.
 * 
 */
public class FeatMerge extends Feature
{
	/**
	 * Wraps an existing native merge; the source streams are those it was built with.
	 */
	public FeatMerge(long handle)
	{
		super(handle);
	}

	/**
	 * default constructor 
	 * 
	 * @param fs Feature
	 */
	public FeatMerge(Feature[] fs)
	{
		super(FeatMerge_(fs));
	}

	public static native long FeatMerge_(Feature[] fs);

    /**
     * default constructor 
     * 
     * @param fs Feature
     * @param  cut cut array
     */
    public FeatMerge(Feature[] fs, int[] cut)
    {
        // cut is passed to the native layer unchanged; this wrapper does no check against the
        // number of features.
        super(FeatMerge_(fs, cut));
    }

    public static native long FeatMerge_(Feature[] fs, int[] cut);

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
        public Descriptor(String name, Attributes attr, Node node, Document doc)
        {
            super(name, attr, node, doc);
        }
    
        /**
         * Every Feature in fs is merged into one vector per frame, in array order.
         */
        public Object buildObject(Feature[] fs, boolean register) throws Throwable
        {
        	Feature feat;
            String name = getAttribute("name", false);
            int[] cut = getIntArrayAttribute("cut");

            // Only a null cut selects the plain merge. An empty array is not null, so it still
            // goes through the cut form.
            if(cut == null) feat = new FeatMerge(fs);
            else            feat = new FeatMerge(fs, cut);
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
            return FeatMerge.class;
        }
    }
}
