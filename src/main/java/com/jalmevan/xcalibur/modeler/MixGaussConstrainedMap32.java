package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class MixGaussConstrainedMap32 extends MixGaussMap {

	static public class Descriptor extends MixGaussMap.Descriptor {

		public Descriptor(String localName, Attributes atts, Node parent, Document document) {
			super(localName, atts, parent, document);
		}

		public final Class getType() {
			return MixGaussConstrainedMap32.class;
		}

		/**
		 * With href, the map is read from the referenced binary file. backOffScore defaults to
		 * 100, and a non-null selector is attached before registration.
		 */
		public Object buildObject(GaussSelector selector, boolean register) throws Throwable {
			String href = getAttribute("href", true);
			MixGaussMap mixGaussMap = null;
			if(href != null) {
				Log.getInfo().write("<" + this.getType().getSimpleName() + " href=\"" + href + "\"/>\n");
				mixGaussMap = MixGaussConstrainedMap32.loadObject(href2fileName(href));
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
		}

		/**
		 * Builds a new map from a mixture, with topAll defaulting to false and basisN to 256. This
		 * path never calls setObject, even when register is true.
		 */
		public Object buildObject(MixtureMap mixtureMap, boolean register) {
			boolean topAll = getBooleanAttribute("topAll", false);
			int basisN = getIntAttribute("basisN", 256);
			MixGaussMap gaussMap = new MixGaussConstrainedMap32(mixtureMap, topAll, basisN);
			gaussMap.setBackOffScore(getFloatAttribute("backOffScore", 100.0f));
			return gaussMap;
		}

		/**
		 * Delegates with a null selector, so no GaussSelector is attached.
		 */
		public Object buildObject(boolean register) throws Throwable {
			return buildObject((GaussSelector) null, register);
		}

	} // Descriptor

	// constructor (native call)
	native public static long MixGaussConstrainedMap32_(MixtureMap mixMap32, boolean topAll, int basisN);

	// constructor (native call)
	native public static long MixGaussConstrainedMap32_(ObjectInputStream ois);

	public MixGaussConstrainedMap32(long handle) {
		super(handle);
	}

	/**
	 * @param mixMap32 - A full covariance Gaussian mixture that is to be clustered into this diagonal map.
	 * @param basisN - Number of Gaussian's
	 */
	public MixGaussConstrainedMap32(MixtureMap mixMap32, boolean topAll, int basisN) {
		super(MixGaussConstrainedMap32_(mixMap32, topAll, basisN));
	}

	/**
	 * @param ois - Open stream containing a valid formatted <code>MixGaussMap</code> definition
	 */
	public MixGaussConstrainedMap32(ObjectInputStream ois) {
		super(MixGaussConstrainedMap32_(ois));
	}

	/** Rekonstruiere aus einer binären Datei.
	 * @param fileName
	 * @return -- */
	static public MixGaussMap loadObject(String fileName) {
		// The stream is closed only after the native constructor has read the map.
		ObjectInputStream is = new ObjectInputStream(new FileInputStream(fileName));
		MixGaussMap res;
		try {
			res = new MixGaussConstrainedMap32(is);
		} finally {
			is.close();
		}
		return res;
	}

}
