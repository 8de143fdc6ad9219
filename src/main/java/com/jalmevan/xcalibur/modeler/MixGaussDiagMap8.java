package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * 8 bit quantized diagonal means and variances
 */
public class MixGaussDiagMap8 extends MixGaussMap {

	/**
	 * Builds 8-bit quantized maps, either from a file through href or from a MixtureMap.
	 */
	static public class Descriptor extends MixGaussMap.Descriptor {

		public Descriptor(String localName, Attributes atts, Node parent, Document document) {
			super(localName, atts, parent, document);
		} // Descriptor

		public final Class getType() {
			return MixGaussDiagMap8.class;
		}

		/** The MixGaussDiagMap8[@href, @varianceN]?
		 * @return - -*/
		public Object buildObject(GaussSelector selector, boolean register) throws Throwable {
			// With href, the map is read from the referenced file. backOffScore defaults to 100,
			// and a non-null selector is attached before registration and buildNodes.
			String href = getAttribute("href", true);
			MixGaussMap mixGaussMap = null;
			if(href != null) {
				Log.getInfo().write("<" + this.getType().getSimpleName() + " href=\"" + href + "\"/>\n");
				mixGaussMap = MixGaussDiagMap8.loadObject(href2fileName(href));
			}
			mixGaussMap.setBackOffScore(getFloatAttribute("backOffScore", 100.0f));
			if(selector != null)
				mixGaussMap.attachGaussSelector(selector);
			if(register)
				setObject(mixGaussMap);
			buildNodes(mixGaussMap, register);
			return mixGaussMap;
		} //  buildObject

		/**
		 * Here topAll defaults to true and varianceN to 256. Unlike the href path, backOffScore is
		 * not set on this path, while setObject is called when register is true.
		 */
		public Object buildObject(MixtureMap mixtureMap, boolean register) {
			boolean topAll = getBooleanAttribute("topAll", true);
			int varianceN = getIntAttribute("varianceN", 256);
			MixGaussDiagMap8 gaussDiagMap = new MixGaussDiagMap8(mixtureMap, varianceN, topAll);
			if(register)
				setObject(gaussDiagMap);
			return gaussDiagMap;
		}

		public Object buildObject(boolean register) throws Throwable {
			return buildObject((GaussSelector) null, register);
		}

	} // Descriptor

	// constructor (native call)
	native public static long MixGaussDiagMap8_(MixtureMap mixMap32, int varianceN, boolean topAll);

	// constructor (native call)
	native public static long MixGaussDiagMap8_(ObjectInputStream ois);

	public MixGaussDiagMap8(long handle) {
		super(handle);
	}

	/**
	 * @param mixMap32 MixtureMap32, must not be dimension reduced, with element number multiple of 16.
	 */
	public MixGaussDiagMap8(MixtureMap mixMap32) {
		// The defaults are varianceN 256, the documented maximum, and topAll true. The element
		// count must be a multiple of 16, so 48 works and 40 does not.
		this(mixMap32, 256, true);
	}

	/**
	 * @param mixMap32 MixtureMap32, must not be dimension reduced, with element number multiple of 16.
	 * @param varianceN    Number of classes to generate is 1<<varianceN. MUST be at most 256!
	 */
	public MixGaussDiagMap8(MixtureMap mixMap32, int varianceN) {
		this(mixMap32, varianceN, true);
	}

	/**
	 * @param mixMap32 MixtureMap32, must not be dimension reduced, with element number multiple of 16.
	 * @param varianceN    Number of classes to generate is 1<<varianceN. MUST be at most 256!
	 * @param topAll compress from smallest Gauss Id (highest freq) if false, otherwise from the smallest X sample points of each Gauss alone.the -whereto parameter.
	 */
	public MixGaussDiagMap8(MixtureMap mixMap32, int varianceN, boolean topAll) {
		// The iteration count from setIterN is static and shared by all instances, so changing it
		// affects every later compression.
		super(MixGaussDiagMap8_(mixMap32, varianceN, topAll));
	}

	/**
	 * @param ois - Open stream containing a valid formatted <code>MixGaussMap</code> definition
	 */
	public MixGaussDiagMap8(ObjectInputStream ois) {
		super(MixGaussDiagMap8_(ois));
	}

	/** Rekonstruiere aus einer binären Datei.
	 * @param fileName
	 * @return -- */
	static public MixGaussMap loadObject(String fileName) {
		// The stream is closed only after the native constructor has read the map.
		ObjectInputStream is = new ObjectInputStream(new FileInputStream(fileName));
		MixGaussDiagMap8 res;
		try {
			res = new MixGaussDiagMap8(is);
		} finally {
			is.close();
		}
		return res;
	}

	// GetMeanCB (native call)
	native public VectorFloat getMeanCB();

	// GetInvCovCB (native call)
	native public VectorFloat getInvCovCB();

	/** @return Current value of a static parameter: the number of iterations done during compression of the diagonal variances. */
	native public static int getIterN();

	/** Set a static parameter: the number of iterations done during compression of the diagonal variances.
	 * @param iterN - New value, must be >0 */
	native public static void setIterN(int iterN);

}
