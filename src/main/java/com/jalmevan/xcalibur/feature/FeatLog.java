package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Creates a logarithmic version of the input feature set.  The optional dim
 * parameter may be used to override the dimensionality of the input vectors and
 * only return some subset of the first <code>n</code> members. 
 */
public class FeatLog extends Feature
{
	/**
	 * Wraps an existing native log feature; its output dimension is whatever it was built with.
	 */
	public FeatLog(long handle)
	{
		super(handle);
	}

    /**
     * Class Constructor.
	 * 
     * @param fs the source Feature
     * @param dim the output dimension
     */
    public FeatLog(Feature fs, int dim)
	{
		super(FeatLog_(fs, dim));	
	}

	public static native long FeatLog_(Feature fs, int dim);

    /**
     * Class Constructor.
	 * 
     * @param fs the source Feature
     */
    public FeatLog(Feature fs)
	{
		super(FeatLog_(fs));	
	}

	public static native long FeatLog_(Feature fs);

	
	
    @SuppressWarnings("unchecked")
    public static class Descriptor extends Feature.Descriptor
    {
		/// Automatic version of <code>SerialObject</code>.
		public static final long serialVersionUID = -5168447974561536822L;

        public Descriptor( String name, Attributes attr, Node node, Document doc)
        {
            super(name, attr, node, doc);
        }

		public Object buildObject(Feature fs, boolean register) 
				throws Throwable
		{
	    	/* --- read the config attributes --- */
	    	String name = getAttribute("name", false);
        	// -1 marks dimN as absent. Any value of 0 or below also keeps the full input
        	// dimension.
        	int dim = getIntAttribute("dimN", -1);

        	/* --- create the feature if the inputs are possible --- */
			FeatLog feat;
        	// Only a positive dim truncates, so dimN="13" keeps the first 13 components of each
        	// vector.
        	if(dim > 0) feat = new FeatLog(fs, dim);
            else        feat = new FeatLog(fs);
        	if(name != null) feat.setName(name);
        	// Registration comes before buildNodes, so the object is already registered while its
        	// child nodes are built.
        	if(register) setObject(feat);

        	/* --- create the subnodes --- */
        	buildNodes(feat, register);

            /* --- return the completed object --- */
            return feat;
        }

        @Override
		final public Class<?> getType()
		{
			return FeatLog.class;
		}
	}
}
