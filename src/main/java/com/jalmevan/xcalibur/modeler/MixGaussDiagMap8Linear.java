package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class MixGaussDiagMap8Linear extends MixGaussMap {

	static public class Descriptor extends MixGaussMap.Descriptor {

		public Descriptor(String localName, Attributes atts, Node parent, Document document) {
			super(localName, atts, parent, document);
		}

		public final Class getType() {
			return MixGaussDiagMap8Linear.class;
		}

		/**
		 * Rules shared by both build paths. accuQuantBitN defaults to 32 and must lie in [0,32].
		 * With shallAccuVars true, which is the default, only 32 passes: shallAccuVars=true with
		 * 16 fails, and shallAccuVars=false with 16 passes.
		 */
		private void commonBuildObjectCode(MixGaussMap mixGaussMap) throws Exception {
			boolean shallAccuVars = getBooleanAttribute("shallAccuVars", true);
			int accuQuantBitN = getIntAttribute("accuQuantBitN", 32);
			// This check runs first, so shallAccuVars=true with 40 reports the 32-only message,
			// not the range message.
			if(shallAccuVars && accuQuantBitN != 32)
				throw new Exception("accuQuantBitN must be 32 if shallAccuVars=true [current implementation restriction]");
			if(accuQuantBitN < 0 || accuQuantBitN > 32)
				throw new Exception("accuQuantBitN must be in [0,32]");
			// Settings are applied only after both checks pass, so a rejected configuration leaves
			// the map untouched.
			mixGaussMap.setShallAccuVars(shallAccuVars);
			mixGaussMap.setAccuQuantBitN(accuQuantBitN);
			mixGaussMap.setBackOffScore(getFloatAttribute("backOffScore", 100.0f));
		}

		/**
		 * the MixGaussDiagMap8Linear[@href, @shallAccuVars?=true]?([+GaussSelector, @accuQuantBitN?=32])
		 * @return - -*/
		public Object buildObject(GaussSelector selector, boolean register) throws Throwable {
			String href = getAttribute("href", true);

			MixGaussMap mixGaussMap = null;
			if(href != null) {
				Log.getInfo().write("<" + this.getType().getSimpleName() + " href=\"" + href + "\"/>\n");
				mixGaussMap = MixGaussDiagMap8Linear.loadObject(href2fileName(href));
			}

			// The selector is attached before the common settings and registration. backOffScore
			// is set inside commonBuildObjectCode.
			if(selector != null)
				mixGaussMap.attachGaussSelector(selector);

			commonBuildObjectCode(mixGaussMap);
			if(register)
				setObject(mixGaussMap);

			buildNodes(mixGaussMap, register);
			return mixGaussMap;
		} // buildObject

		/**
		 * The MixGaussDiagMap8Linear element
		 * @param mixtureMap MixtureMap32 to be quantized into the new map
		 * @param selector optional GaussSelector to attach, may be null
		 * @return a new MixGaussDiagMap8Linear instance
		 */
		public Object buildObject(MixtureMap mixtureMap, GaussSelector selector, boolean register) throws Exception {
			// topAll defaults to true and both quantiles to 0.02. This path has the same checks
			// and setObject as the href path, but no buildNodes.
			boolean topAll = getBooleanAttribute("topAll", true);
			float meanQuantil = getFloatAttribute("meanQuantil", 0.02f);
			float ivarQuantil = getFloatAttribute("ivarQuantil", 0.02f);
			MixGaussMap mixGaussMap = new MixGaussDiagMap8Linear(mixtureMap, topAll, meanQuantil, ivarQuantil);
			if(selector != null)
				mixGaussMap.attachGaussSelector(selector);
			commonBuildObjectCode(mixGaussMap);
			if(register)
				setObject(mixGaussMap);
			return mixGaussMap;
		}

		public Object buildObject(boolean register) throws Throwable {
			return buildObject((GaussSelector) null, register);
		}

	} // Descriptor

	// constructor (native call)
	native public static long MixGaussDiagMap8Linear_(MixtureMap mixMap32, boolean topAll, float meanQuantil, float ivarQuantil);

	// constructor (native call)
	native public static long MixGaussDiagMap8Linear_(ObjectInputStream ois);

	public MixGaussDiagMap8Linear(long handle) {
		super(handle);
	}

	/**
	 * @param mixMap32 - A full covariance Gaussian mixture that is to be clustered into this linear quantized diagonal map.
	 */
	public MixGaussDiagMap8Linear(MixtureMap mixMap32) {
		// Same defaults as the Descriptor: topAll true, meanQuantil and ivarQuantil 0.02.
		this(mixMap32, true, 0.02f, 0.02f);
	}

	/**
	 * @param mixMap32 - A full covariance Gaussian mixture that is to be clustered into this linear quantized diagonal map.
	 */
	public MixGaussDiagMap8Linear(MixtureMap mixMap32, boolean topAll, float meanQuantil, float ivarQuantil) {
		super(MixGaussDiagMap8Linear_(mixMap32, topAll, meanQuantil, ivarQuantil));
	}

	/**
	 * @param ois - Open stream containing a valid formatted MixGaussMap definition
	 */
	public MixGaussDiagMap8Linear(ObjectInputStream ois) {
		super(MixGaussDiagMap8Linear_(ois));
	}

	/** Rekonstruiere aus einer binären Datei.
	 * @param fileName
	 * @return -- */
	static public MixGaussMap loadObject(String fileName) {
		// The stream is closed only after the native constructor has read the map.
		ObjectInputStream is = new ObjectInputStream(new FileInputStream(fileName));
		MixGaussDiagMap8Linear res;
		try {
			res = new MixGaussDiagMap8Linear(is);
		} finally {
			is.close();
		}
		return res;
	}

	// GetMeanQuantizationRange (native call)
	native public float[] getMeanQuantizationRange();

	// GetIsigmaQuantizationRange (native call)
	native public float[] getIsigmaQuantizationRange();

}
