package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Creates a Mel scaled version of the input feature set.  
 *
 */
public class FeatMel extends Feature
{
	/**
	 * Wraps an existing native mel filter bank.
	 */
	public FeatMel(long handle)
	{
		super(handle);
	}

	/**
	 * Class constructor.
	 * 
	 * @param fs source Feature 
	 * @param dim the output dimensionality
	 * @param fmax maximum frequency for the windows (and min is 0)
	 */
	public FeatMel(Feature fs, int dim, double fmax)
	{
		// The three-argument form fixes the window minimum at 0, with fmax as its maximum.
		super(FeatMel_(fs, dim, fmax));
	}

	public static native long FeatMel_(Feature fs, int dim, double fmax);
	
    /**
     * Class Constructor.
     * 
     * @param fs source Feature object
     * @param dimN Mel vector dimensionality
     * @param fmax maximum frequency of input audio
     * @param wfmin minimum frequency of analysis window
     * @param wfmax maximum frequency of analysis window
     */
    public FeatMel(
            Feature fs, 
            int dimN, 
            double fmax, 
            double wfmin, 
            double wfmax)
	{
		super(FeatMel_(
		        fs, 
		        dimN, 
		        fmax, 
		        wfmin, 
		        wfmax));
	}

	public static native long FeatMel_(
            Feature fs, 
            int dimN, 
            double fmax, 
            double wfmin, 
            double wfmax);
	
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
    
        public Object buildObject(Feature fs, boolean register) throws Throwable
        {
            String name = getAttribute("name", false);
            // If the attributes are absent, there are 30 mel dimensions and the maximum is 4000
            // Hz.
            int dimN    = getIntAttribute("dimN", 30);
            double fmax = getDoubleAttribute("fmax", 4000.0);
            // winFmax defaults to fmax. Both go to the constructor in wfmin, wfmax order.
            double wfmax = getDoubleAttribute("winFmax", fmax);
            double wfmin = getDoubleAttribute("winFmin", 0.0);
            
            // Argument order matters: wfmin becomes the window's lower bound and wfmax its upper
            // bound.
            FeatMel feat = new FeatMel(fs, dimN, fmax, wfmin, wfmax);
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
            return FeatMel.class;
        }
    }
}
