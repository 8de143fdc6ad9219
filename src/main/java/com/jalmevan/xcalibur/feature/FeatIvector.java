package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.modeler.IvecConfig;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Calculates a Ivector statistic on a feature stream using the Recognizer 
 * and segmentation based on the Detection Config file and post processing 
 * based on the Ivector Model Config file.
 */
public class FeatIvector extends Feature
{
	/**
	 * Wraps an existing native ivector feature; getIvectorSize reports 0 if no ivector is bound to
	 * it.
	 */
	public FeatIvector(long handle)
	{
		super(handle);
	}

	/**
	 * Class constructor.
	 * 
	 * @param fs source Feature
	 */
	public FeatIvector(Feature fs)
	{
		// Single-argument form: there is no IvecConfig, look-ahead or padding.
		super(FeatIvector_(fs));
	}

    /**
     * Class constructor.
     * 
     * @param fs source Feature
     * @param vecCfg ivector configuration
     * @param lookAheadN
     * @param padLeft
     * @param padRight
     */
	public FeatIvector(Feature fs, IvecConfig vecCfg, int lookAheadN, 
	        int padLeft, int padRight)
	{
		super(FeatIvector_(fs, vecCfg, lookAheadN, padLeft, padRight));
	}

	public static native long FeatIvector_(Feature fs);
	
	public static native long FeatIvector_(Feature fs, IvecConfig vecCfg, int lookAheadN, int padLeft, int padRight);

	
	//*****  FEATURE STUFF
	
	/**
	 * Get feature vector generation rate.
	 */
	public native float getFramesPerSecond();

	//*****  DECODER STUFF
	
	/**
	 * returns the ivector size for this feature stream
	 * this is not known until the ivector binding object is created
	 * returns 0 if no ivector is bound
	 */
	public native int getIvectorSize();

	/**
	 * Returns Ivector Value in Argument
	 */
	public native void fillInIvector(VectorFloat ivector);

	
	
	 
	 
	
	@SuppressWarnings("unchecked")
	public static class Descriptor extends Feature.Descriptor
	{
		public Descriptor(String name, Attributes attrs, Node node, Document document)
		{
			super(name, attrs, node, document);
		}

		public Object buildObject(Feature fs, IvecConfig vecCfg, boolean register) 
		        throws Throwable
    	{
    		String name = getAttribute("name", false);
    		// If the attributes are absent, look-ahead is 30000 and padding is 0 on both sides.
    		int lookAheadN = getIntAttribute("lookAheadN", 30000);
    		int padLeft = getIntAttribute("padLeft", 0);
    		int padRight = getIntAttribute("padRight", 0);

    		FeatIvector feat = new FeatIvector(fs, vecCfg, lookAheadN, padLeft, padRight);
    		if(name != null) feat.setName(name);
    		// Registration comes before buildNodes, so the object is already registered while its
    		// child nodes are built.
    		if(register) setObject(feat);
    		
    		buildNodes(feat, register);
    		
    		return feat;        	
    	}
		
		/**
		 * Overload for specs without an IvecConfig; it reads no look-ahead or padding attributes.
		 */
		public Object buildObject(Feature fs, boolean register) 
		        throws Throwable
        {
            String name = getAttribute("name", false);

            FeatIvector feat = new FeatIvector(fs);
            if(name != null) feat.setName(name);
            if(register) setObject(feat);
            
            buildNodes(feat, register);
            
            return feat;        	
        }
		
		@Override
		final public Class getType()
		{
			return FeatIvector.class;
		}
	}
}
