package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * FeatLinear creates a Feature object which creates a specified dimensional feature 
 * vector stream from a Feature source using a linear transform. The linear transform 
 * may be generated using the Linear Discriminant Analysis Feature Trainer, as an Identity transform, 
 * or generated using using the Configurable Feature Generator (using the cfg keyword).
 * 
 */
public class FeatLinear extends Feature
{
	/**
	 * Wraps an existing native linear transform; its matrix can still be replaced through
	 * setMatrix or setIdentityMatrix.
	 */
	public FeatLinear(long handle)
	{
		super(handle);
	}


	/**
	 * Dimension-only form with no matrix supplied; the Descriptor uses it when the matrix
	 * attribute is missing or empty.
	 */
	public FeatLinear(Feature fs, int dim)
	{
		super(FeatLinear_(fs, dim));
	}

	public FeatLinear(Feature fs, MatrixFloat ldaMatrix, int ldaDimN)
	{
		super(FeatLinear_(fs, ldaMatrix, ldaDimN));
	}

	/**
	 * Here ldaMatrix is a file name for the native layer to read, not matrix data.
	 */
	public FeatLinear(Feature fs, String ldaMatrix, int ldaDimN)
	{
		super(FeatLinear_(fs, ldaMatrix, ldaDimN));
	}

	public static native long FeatLinear_(Feature fs, int dim);

	public static native long FeatLinear_(Feature fs, MatrixFloat ldaMatrix, int ldaDimN);

	public static native long FeatLinear_(Feature fs, String ldaMatrix, int ldaDimN);
	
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


//******************************************************************/
/** setIdentityMatrix **/
/**/   public native void setIdentityMatrix();
/******************************************************************/
/** setMatrix **/
/**/   public native void setMatrix(MatrixFloat ldaMatrix);
/******************************************************************/

	@SuppressWarnings("unchecked")
	public static class Descriptor extends Feature.Descriptor
	{
        public Descriptor(
                String name, 
                Attributes attr, 
                Node node, 
                Document doc)
        {
            super(name, attr, node, doc);
        }

        /**
         * The matrix is passed in directly, so any matrix attribute is ignored on this path.
         */
        public Object buildObject(
                Feature  fs, 
                MatrixFloat m, 
                boolean register) 
                throws Throwable
        {
            // If dimN is absent, the output has 39 dimensions.
            int dimN = getIntAttribute("dimN", 39);
            String name = getAttribute("name");
            
            FeatLinear feat = new FeatLinear(fs, m, dimN);
            if(name != null) feat.setName(name);
            if(register) setObject(feat);
            
            buildNodes(feat, register);
            
            return feat;
        }
        
        public Object buildObject(
                Feature  fs, 
				boolean register) 
                throws Throwable
        {
        	int dimN = getIntAttribute("dimN", 39);
        	String name = getAttribute("name");
        	String matrix = getAttribute("matrix");

        	FeatLinear feat;
        	// Both a missing attribute and matrix="" lead to the dimension-only constructor, and
        	// nothing is logged.
        	if(matrix == null || matrix.isEmpty())
        	{
        		feat = new FeatLinear(fs, dimN);
        	}
        	else
        	{
        		// A null name is written as the text "null" because of string concatenation.
        		Log.getInfo().write("<FeatLinear name=\"" + name + "\" " +
        				"matrix=\"" + matrix + "\"/>\n");
        		// The attribute value goes through href2fileName before it reaches the native
        		// loader.
        		feat = new FeatLinear(fs, href2fileName(matrix), dimN);
        	}
        	if(name != null) feat.setName(name);
        	// Registration comes before buildNodes, so child nodes are built with the object
        	// already registered.
        	if(register) setObject(feat);

        	buildNodes(feat, register);

        	return feat;
        }
        
		@Override
		final public Class<?> getType()
		{
			return FeatLinear.class;
		}

		/** Automatic version of <code>SerialObject</code>. */
		public static final long serialVersionUID = 1;
	}
}
