package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.feature.FeatureFrame;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Maps components of a source feature to LDA classes, which can be named. It also holds
 * accumulators that modelAccu fills and the accu methods clear, load or save.
 */
public class LdaClassMap extends ModelerFeature {

	static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

		public Descriptor(String localName, Attributes atts, Node parent, Document document) {
			super(localName, atts, parent, document);
		}

		public final Class getType() {
			return LdaClassMap.class;
		}

		/**
		 * Building from XML is not supported: this overload always throws, so an LdaClassMap must
		 * be made with the constructor.
		 */
		public Object buildObject(ModelerFeature mapFrom, boolean register) throws Exception {
			throw new Exception("LdaClassMap.buildObject");
		}

	} // Descriptor

	// constructor (native call)
	native public static long LdaClassMap_(ModelerFeature mapFrom, int vectorSize);

	public LdaClassMap(long handle) {
		super(handle);
	}

	/**
	 * @param mapFrom - source feature to be mapped
	 * @param vectorSize - target vector length
	 */
	public LdaClassMap(ModelerFeature mapFrom, int vectorSize) {
		// mapFrom is the feature whose components are mapped, and vectorSize is the target vector
		// length.
		super(LdaClassMap_(mapFrom, vectorSize));
	}

	// GetSize (native call)
	native public int getSize();

	// GetModelN (native call)
	native public int getModelN();

	// GetIndex (native call)
	native public int getIndex(String name);

	// HasNames (native call)
	native public boolean hasNames();

	// NameOf (native call)
	native public String nameOf(int idx);

	// IndexOf (native call)
	native public int indexOf(String name);

	// Put (native call)
	native public int put(String name);

	// Map (native call)
	native public int map(int comp, String name);

	// Map (native call)
	native public int map(int comp, int model);

	// AddIn (native call)
	native public void modelAccu(FeatureFrame in, int t, int m, double val);

	// Lda (native call)
	native public MatrixFloat lda();

	// ToString (native call)
	native public String toString();

	// ClearAccus (native call)
	native public void clearAccus();

	// LoadAccus (native call)
	native public void loadAccus(ObjectInputStream is);

	/**
	 * The file stream is closed only after loadAccus has read from it. Accumulators are loaded
	 * from the named file.
	 */
	public void loadAccus(String filename) {
		ObjectInputStream is = new ObjectInputStream(new FileInputStream(filename));
		try {
			loadAccus(is);
		} finally {
			is.close();
		}
	}

	// SaveAccus (native call)
	native public void saveAccus(ObjectOutputStream os);

	/**
	 * Counterpart of loadAccus(String). The stream is closed after the native write.
	 */
	public void saveAccus(String filename) {
		ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(filename));
		try {
			saveAccus(os);
		} finally {
			os.close();
		}
	}

}
