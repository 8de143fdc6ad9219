package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Fast match object. It can be built from an XML file:
 * <br><pre>{@code
 * <FastMatch href=\"mlf/Align2/repFactorFastMatch20_lookAheadN400.fastmatch\"
 *   lookAheadN=\"600\" flooring=\"true\"/>
 * or
 * <FastMatch lookAheadN=\"600\" flooring=\"true\"/>
 * }</pre>
 */
public class FastMatch extends IFastMatch {

	/**
	 * Used internally by JNI.
	 * @param hRef Handle of FastMatch object.
	 */
	public FastMatch(long hRef) {
		super(hRef);
	}

	/**
	 * Creates a FastMatch object from a module modeler and a synonyms modeler.
	 * @param moduleModeler Modeler whose labels correspond to hypothesis
	 * labels.
	 * @param synonymsModeler Modeler with models for synonyms.
	 */
	public FastMatch(ModelerFeature moduleModeler, ModelerFeature synonymsModeler) {
		// Handle comes from the native factory built on both modelers.
		super(FastMatch_(moduleModeler, synonymsModeler));
	}

	/**
	 * Creates a FastMatch object and loads it from an ObjectInputStream.
	 * 
	 * @param os
	 *            for reading the content of a fastMatch object
	 */
	public FastMatch(ObjectInputStream os) {
		super(FastMatch_(os));
	}

	/**
	 * Loads a FastMatch object without its modelers, using the given
	 * modelers instead.
	 * 
	 * @param os
	 *            stream to read from
	 * @param moduleModeler
	 *            module modeler
	 * @param synonymsModeler
	 *            synonyms modeler
	 */
	public static native FastMatch loadWithoutModelers(ObjectInputStream os,
			ModelerFeature moduleModeler, ModelerFeature synonymsModeler);

	/**
	 * @param fileName
	 *            file to read from
	 * @param moduleModeler
	 *            module modeler
	 * @param synonymsModeler
	 *            synonyms modeler
	 * @see FastMatch#loadWithoutModelers
	 */
	public static FastMatch loadWithoutModelers(String fileName, 
			ModelerFeature moduleModeler, ModelerFeature synonymsModeler) {
		// The file stream is closed after the native load returns the new object or throws.
		ObjectInputStream oIS = new ObjectInputStream(
				new FileInputStream(fileName));
		FastMatch result;
		try {
			result = loadWithoutModelers(oIS, moduleModeler, synonymsModeler);
		} finally {
			oIS.close();
		}
		return result;
	}

	/**
	 * Saves a FastMatch and all modelers of hypothesis and synonyms.
	 * @param os Stream to save object.
	 */
	@Override
	public native void saveObject(ObjectOutputStream os);

	/**
	 * Saves a FastMatch but no modelers of hypothesis and synonyms.
	 * @param os Stream to save object.
	 */
	public native void saveWithoutModelers(ObjectOutputStream os);

	/**
	 * Saves a FastMatch but no modelers of hypothesis and synonyms.
	 * @param fileName Name of file to save object.
	 */	
	public void saveWithoutModelers(String fileName) {
		// The file is written without modelers and then closed.
		ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(
				fileName));
		try {
			saveWithoutModelers(os);
		} finally {
			os.close();
		}
	}
	
	/**
	 * Maps a hypothesis label to a synonym label.
	 */
	public native void map(String hypo, String result);

	/******************************************************** JNI REFERENCES */

	public static native long FastMatch_(ObjectInputStream is);

	public static native long FastMatch_(ModelerFeature moduleModeler, 
			ModelerFeature synonymsModeler);
	
	
	/**
	 * XML descriptor. Example: <pre>{@code
	 * <FastMatch href=\"mlf/Align2/repFactorFastMatch20_lookAheadN400.fastmatch\" 
	 *   lookAheadN=600 flooring=true/>
	 * or
	 * <FastMatch lookAheadN=600 flooring=true/>
	 * }</pre>
	 */
	public static class Descriptor extends
			com.jalmevan.xcalibur.xml.Descriptor {

		public static final long serialVersionUID = 1L;

		public Descriptor(String name, Attributes attr,
				Node node,
				Document doc) {
			super(name, attr, node, doc);
		}

		/**
		 * With href and both modelers given, only the FastMatch is read and the given modelers are
		 * attached. With href but a null modeler, the file must also hold the modelers, and the
		 * arguments are not used. Without href, a new object is built from the modelers.
		 */
		public Object buildObject(ModelerFeature moduleModeler,
				ModelerFeature synonymsModeler, boolean register)
				throws Throwable {
			IFastMatch m;
			String href = getAttribute("href");
			if (href != null) {
				Log.getInfo().write("<FastMatch href=\"" + href + "\"/>");
				if ((moduleModeler != null) && (synonymsModeler != null)) {
					Log.getInfo().write(
							"<!-- load partial, modelers provided -->\n");
					m = FastMatch.loadWithoutModelers(href2fileName(href),
							moduleModeler, synonymsModeler);
				} else {
					Log.getInfo().write(
							"<!-- load FastMatch including modelers -->\n");
					ObjectInputStream oIS = new ObjectInputStream(
							new FileInputStream(href2fileName(href)));
					try {
						m = new FastMatch(oIS);
					} finally {
						oIS.close();
					}
				}
			} else {
				Log.getInfo().write("<FastMatch />\n");
				m = new FastMatch(moduleModeler, synonymsModeler);
			}

			// Missing attributes default to the object's current values, so a loaded or newly
			// built setting is kept unless the XML overrides it.
			m.setLookAheadN(getIntAttribute("lookAheadN", m.getLookAheadN()));
			m.setFlooring(getBooleanAttribute("flooring", m.getFlooring()));

			if (register) {
				setObject(m);
			}

			// Child nodes are never registered, whatever register says.
			buildNodes(m, false);

			return m;
		}

		@Override
		final public Class<?> getType() {
			return FastMatch.class;
		}
	}
}
