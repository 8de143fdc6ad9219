package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/** feature to mean center and variance normalize a feature vector. 
 * <ul>
 * <li> <code>String  name   </code> - name of the specification's feature.
 * <li> <code>boolean doVN   </code> - should normalize vector
 * <li> <code>int     updateN</code> - frame updates before moving mean update.
 * 		(0 = no mean and isd updates)
 * <li> <code>double  alpha  </code> - convex weight to mean language characteristics.
 * </ul>
 */ 
public class FeatNorm extends Feature
{
	/**
	 * Wraps an existing native normaliser with its current mean, isd and update settings.
	 */
	public FeatNorm(long handle)
	{
		super(handle);
	}

	/**
	 * Class constructor.
	 * 
	 * @param fs source Feature 
	 */
	public FeatNorm(Feature fs)
	{
		super(FeatNorm_(fs));
	}

	public static native long FeatNorm_(Feature fs);
	
	/**
	 * Class constructor.
	 * 
	 * @param fs source Feature 
	 * @param mean initial feature mean
	 */
	public FeatNorm(Feature fs, VectorFloat mean)
	{
		// Seeds only the mean; the inverse standard deviation is left to the native layer.
		super(FeatNorm_(fs, mean));
	}

	public static native long FeatNorm_(Feature fs, VectorFloat mean);

	/**
	 * Class constructor.
	 * 
	 * @param fs source Feature 
	 * @param mean initial feature mean
	 * @param isd initial feature inverse standard deviation
	 */
	public FeatNorm(Feature fs, VectorFloat mean, VectorFloat isd)
	{
		// Seeds both the mean and the inverse standard deviation, so normalisation can start from
		// known statistics.
		super(FeatNorm_(fs, mean, isd));
	}

	public static native long FeatNorm_(Feature fs, VectorFloat mean, VectorFloat isd);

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

//##################################################################
   /* clear */
synchronized /**/   public native void clear();
   /** static normalization means all previous frame norm stats are used
    *  ignore possibility that norm stats have do VN update switched off
    *  Normalization Coefficients are not zeroed, just made basically neutral
    *  for immediate use */
synchronized /**/   public native void zeroMeanUnitVar();
//##################################################################
   /* setMean */
synchronized /**/   public native void setMean(VectorFloat m);
//##################################################################
   /* getMean */
synchronized /**/   public native VectorFloat getMean();
//##################################################################
   /* setMeanIsd */
synchronized /**/   public native void setMeanIsd(VectorFloat m, VectorFloat isd);
//##################################################################
   /* getIsd */
synchronized /**/   public native VectorFloat getIsd();
//##################################################################
	/* setAlpha */
synchronized /**/   public native void setAlpha(double a);
	/* getAlpha */
synchronized /**/   public native double getAlpha();
//##################################################################
   /* setDoVN */
synchronized /**/   public native void setDoVN(boolean doVN);
   /* doVN */
synchronized /**/   public native boolean getDoVN();
//##################################################################
	/* setUpdateN */
synchronized /**/   public native void setUpdateN(int Frames);
	/* getUpdateN */
synchronized /**/   public native int getUpdateN();
//##################################################################
	/* update */
synchronized /**/   public native void update();

	/**
	 * Builds the normaliser from the no-statistics constructor and then sets its options one by
	 * one.
	 */
	public static class Descriptor extends Feature.Descriptor
	{
		public Descriptor(String name, Attributes attr, Node node, Document doc)
		{
			super(name, attr, node, doc);
		}

		@SuppressWarnings("unchecked")
		public Object buildObject(Feature fs, boolean register) throws Throwable
		{
			String name = getAttribute("name", false);

			// By default variance normalisation is off, updateN is 0 (no mean or isd updates), and
			// alpha is 0.5.
			boolean doVN = getBooleanAttribute("doVN", false);
			int updateN = getIntAttribute("updateN", 0);
			double alpha = getDoubleAttribute("alpha", 0.5);

			// The Descriptor never seeds a mean or isd; any starting statistics come from the
			// native defaults or later setMean or setMeanIsd calls.
			FeatNorm feat = new FeatNorm(fs);
			if(name != null) feat.setName(name);

			// The options are set before registration, so nothing that finds the registered object
			// sees it unconfigured.
			feat.setDoVN(doVN);
			feat.setUpdateN(updateN);
			feat.setAlpha(alpha);
            if(register) setObject(feat);

			// buildNodes runs after registration and after every option has been set.
			buildNodes(feat, register);

			return feat;
		}

		@SuppressWarnings("unchecked")
		@Override
		final public Class getType()
		{
			return FeatNorm.class;
		}
	}
}
