package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Its Descriptor extends MixGaussMap.Descriptor directly, not MixGaussDiagMap32.Descriptor, so it
 * repeats the parent's build logic.
 */
public class MixGaussDiagMap32STC extends MixGaussDiagMap32 {

	public static class Descriptor extends MixGaussMap.Descriptor {

		public Descriptor(String localName, Attributes atts, Node parent, Document document) {
			super(localName, atts, parent, document);
		}

		public final Class getType() {
			return MixGaussDiagMap32STC.class;
		}

		/**
		 * the MixGaussDiagMap32STC[@href]?
		 * @return - -*/
		public Object buildObject(GaussSelector selector, boolean register) throws Throwable {
			// With href, the map is read through MixGaussDiagMap32STC.loadObject, so the file must
			// hold this type. backOffScore defaults to 100.
			String href = getAttribute("href", true);
			MixGaussMap mixGaussMap = null;
			if(href != null) {
				Log.getInfo().write("<" + this.getType().getSimpleName() + " href=\"" + href + "\"/>\n");
				mixGaussMap = MixGaussDiagMap32STC.loadObject(href2fileName(href));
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
		 * topAll is always true here, and the result is never passed to setObject, even when
		 * register is true.
		 */
		public Object buildObject(MixtureMap mixtureMap, boolean register) {
			MixGaussMap gaussMap = new MixGaussDiagMap32STC(mixtureMap);
			gaussMap.setBackOffScore(getFloatAttribute("backOffScore", 100.0f));
			return gaussMap;
		}

		public Object buildObject(boolean register) throws Throwable {
			return buildObject((GaussSelector) null, register);
		}
	}

	//constructor (native call)
	public native static long MixGaussDiagMap32STC_(ObjectInputStream ois);

	//constructor (native call)
	public native static long MixGaussDiagMap32STC_(MixtureMap mixMap32, boolean topAll);

	/**
	 * Creates a MixGaussDiagMap32STC from its native representation.
	 * @param handle
	 */
	public MixGaussDiagMap32STC(long handle) {
		// The handle is passed up unchanged. The parent constructor does not create a second
		// native map.
		super(handle);
	}

	/**
	 * Creates a MixGaussDiagMap32STC from the given <b>mixMap32</b>.
	 * @param mixMap32 MixtureMap32
	 */
	public MixGaussDiagMap32STC(MixtureMap mixMap32) {
		this(mixMap32, true);
	}

	/**
	 * Creates a MixGaussDiagMap32STC from the given <b>mixMap32</b>.
	 * @param mixMap32 MixtureMap32
	 * @param topAll compress from smallest Gauss Id (highest freq) if false, otherwise from the smallest X sample points of each Gauss alone.the -whereto parameter.
	 */
	public MixGaussDiagMap32STC(MixtureMap mixMap32, boolean topAll) {
		// The STC native constructor supplies the handle, and the parent only wraps it.
		super(MixGaussDiagMap32STC_(mixMap32, topAll));
	}

	/**
	 * Creates a MixGaussDiagMap32STC from the given stream.
	 * @param ois - Open stream containing a valid formatted <code>MixGaussMap</code> definition
	 */
	public MixGaussDiagMap32STC(ObjectInputStream ois) {
		super(MixGaussDiagMap32STC_(ois));
	}

	/**
	 * Reads a binary file and creates a MixGaussDiagMap32STC.
	 * @param fileName
	 * @return -- 
	 **/
	public static MixGaussMap loadObject(String fileName) {
		// This static loadObject hides the parent's rather than overriding it. Callers must name
		// MixGaussDiagMap32STC to get this type.
		ObjectInputStream is = new ObjectInputStream(new FileInputStream(fileName));
		MixGaussMap res;
		try {
			res = new MixGaussDiagMap32STC(is);
		} finally {
			is.close();
		}
		return res;
	}

}
