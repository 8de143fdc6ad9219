package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Diagonal Gaussian mixture map, either built from a MixtureMap or read from a binary stream.
 */
public class MixGaussDiagMap32 extends MixGaussMap {

	static public class Descriptor extends MixGaussMap.Descriptor {

		public Descriptor(String localName, Attributes atts, Node parent, Document document) {
			super(localName, atts, parent, document);
		}

		public final Class getType() {
			return MixGaussDiagMap32.class;
		}

		/**
		 * the MixGaussDiagMap32[@href]?
		 * @return - -*/
		public Object buildObject(GaussSelector selector, boolean register) throws Throwable {
			// With href, the map is read from the referenced file. backOffScore defaults to 100.
			String href = getAttribute("href", true);
			MixGaussMap mixGaussMap = null;
			if(href != null) {
				Log.getInfo().write("<" + this.getType().getSimpleName() + " href=\"" + href + "\"/>\n");
				mixGaussMap = MixGaussDiagMap32.loadObject(href2fileName(href));
			}
			mixGaussMap.setBackOffScore(getFloatAttribute("backOffScore", 100.0f));
			if(selector != null)
				mixGaussMap.attachGaussSelector(selector);
			// Registration comes before buildNodes, so the object is already set while its child
			// nodes are built.
			if(register)
				setObject(mixGaussMap);
			buildNodes(mixGaussMap, register);
			return mixGaussMap;
		} //  buildObject

		/**
		 * Uses the one-argument constructor, so topAll is always true here. Only backOffScore is
		 * read, and the result is never passed to setObject.
		 */
		public Object buildObject(MixtureMap mixtureMap, boolean register) {
			MixGaussMap gaussMap = new MixGaussDiagMap32(mixtureMap);
			gaussMap.setBackOffScore(getFloatAttribute("backOffScore", 100.0f));
			return gaussMap;
		}

		public Object buildObject(boolean register) throws Throwable {
			return buildObject((GaussSelector) null, register);
		}

	} // Descriptor

	// constructor (native call)
	native public static long MixGaussDiagMap32_(MixtureMap mixMap32, boolean topAll);

	// constructor (native call)
	native public static long MixGaussDiagMap32_(ObjectInputStream ois);

	public MixGaussDiagMap32(long handle) {
		super(handle);
	}

	/**
	 * @param mixMap32 MixtureMap32, must not be dimension reduced, since we assume dimN is a multiple of 4, false ==> only take mixture IDs >= maxGaussN into account!
	 */
	public MixGaussDiagMap32(MixtureMap mixMap32) {
		// topAll defaults to true. dimN must be a multiple of 4, so the mixture must not be
		// dimension reduced: 40 works, 39 does not.
		this(mixMap32, true);
	}

	/**
	 * @param mixMap32 MixtureMap32, must not be dimension reduced, since we assume dimN is a multiple of 4, false ==> only take mixture IDs >= maxGaussN into account!
	 * @param topAll compress from smallest Gauss Id (highest freq) if false, otherwise from the smallest X sample points of each Gauss alone.the -whereto parameter.
	 */
	public MixGaussDiagMap32(MixtureMap mixMap32, boolean topAll) {
		super(MixGaussDiagMap32_(mixMap32, topAll));
	}

	/**
	 * @param ois - Open stream containing a valid formatted <code>MixGaussMap</code> definition
	 */
	public MixGaussDiagMap32(ObjectInputStream ois) {
		super(MixGaussDiagMap32_(ois));
	}

	/**
	 * Read a binary file.
	 * @param fileName
	 * @return -- */
	static public MixGaussMap loadObject(String fileName) {
		// The stream is closed only after the native constructor has read the map.
		ObjectInputStream is = new ObjectInputStream(new FileInputStream(fileName));
		MixGaussMap res;
		try {
			res = new MixGaussDiagMap32(is);
		} finally {
			is.close();
		}
		return res;
	}

}
