package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * StcItem contains a stochastic matrix and its name
 */
public class StcItem extends RefObject {
	/**
	 * Each native factory creates the native object and returns its handle; the matching
	 * constructor passes that handle to RefObject.
	 */
	public static native long StcItem_(String name, StcMatrix stcMatrix);

	public static native long StcItem_(ObjectInputStream is);

	public static native long StcItem_(String name, int[] dimA);

	public static native long StcItem_(String name, int dim1);

	public static native long StcItem_(String name, int dim1, int dim2);

	public static native long StcItem_(String name, int dim1, int dim2,
			int dim3);

	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
		public Descriptor(String aName, Attributes anAttr, Node aBase,
				Document aDoc) {
			super(aName, anAttr, aBase, aDoc);
		}

		/**
		 * Builds the item from the "name" and "dimA" attributes. When register is true the item is
		 * registered before its child nodes are built, so it stays registered even if buildNodes
		 * throws.
		 */
		public StcItem buildObject(boolean register) throws Throwable {
			String name = getAttribute("name");
			int[] dimA = getIntArrayAttribute("dimA");
			StcItem item = new StcItem(name, dimA);
			if (register)
				setObject(item);
			buildNodes(item, register);
			return item;
		}

		public final Class getType() {
			return StcItem.class;
		}
	}

	/**
	 * Wraps an existing native handle instead of creating a new native object through a factory.
	 */
	public StcItem(long aCptr) {
		super(aCptr);
	}

	/**
	 * Reads the whole item, name and matrix, through the native factory from the open stream.
	 */
	public StcItem(ObjectInputStream is) {
		super(StcItem_(is));
	}

	/**
	 * Composed constructor
	 * 
	 * @param name
	 *            StochasticItem name
	 * @param stcMatrix
	 *            StochasticMatrix
	 */
	public StcItem(String name, StcMatrix stcMatrix) {
		super(StcItem_(name, stcMatrix));
	}

	/**
	 * Composed constructor
	 * 
	 * @param name
	 *            name the StochasticMatrix name
	 * @param dimN
	 *            dimension count
	 */
	public StcItem(String name, int dimN) {
		super(StcItem_(name, dimN));
	}

	/**
	 * Composed constructor
	 * 
	 * @param name
	 *            the StochasticMatrix name
	 */
	public StcItem(String name, int size1, int size2) {
		super(StcItem_(name, size1, size2));
	}

	/**
	 * Composed constructor
	 * 
	 * @param name
	 *            the StochasticMatrix name
	 */
	public StcItem(String name, int size1, int size2, int size3) {
		super(StcItem_(name, size1, size2, size3));
	}

	/**
	 * Composed constructor
	 * 
	 * @param name
	 *            the StochasticMatrix name
	 * @param dimA
	 *            an array holding stochastic matrix dimensions
	 */
	public StcItem(String name, int[] dimA) {
		super(StcItem_(name, dimA));
	}

	/**
	 * Returns the stochastic matrix name
	 */
	public native String getName();

	/**
	 * Returns the stochastic matrix
	 */
	public native StcMatrix getStcMatrix();

	/**
	 * Returns a stochastic matrix value
	 * 
	 * @return float data at [i][j][k]
	 */
	public native float getValue(int i, int j, int k);

	/**
	 * Loads a StcItem instance from a file
	 * 
	 * @param file
	 *            the file name
	 * @return new StcItem
	 */
	public static StcItem loadObject(String file) {
		// The stream is closed only after the constructor has read from it; closing earlier would
		// leave nothing to read.
		ObjectInputStream is = new ObjectInputStream(new FileInputStream(file));
		StcItem stcItem;
		try {
			stcItem = new StcItem(is);
		} finally {
			is.close();
		}
		return stcItem;
	}

	/**
	 * Resets the amplitudes of StcItem to zero
	 */
	public native void reset();

	public native void saveObject(ObjectOutputStream os);

	/**
	 * Saves this StcItem instance to file
	 * 
	 * @param file
	 *            the full path name
	 */
	public void saveObject(String file) {
		// The native saveObject writes through os, so the stream must stay open until that call
		// returns.
		ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(
				file));
		try {
			saveObject(os);
		} finally {
			os.close();
		}
	}

	/**
	 * Sets a stochastic matrix value.
	 * 
	 * @param val
	 *            float data to be set at [i][j][k]
	 */
	public native void setValue(int i, int j, int k, float val);

	/**
	 * Returns a formated text information about this instance
	 */
	public native String toString();

	/**
	 * Transforms an input vector
	 * 
	 * @param in
	 *            the input vector
	 * @param beg
	 *            the start index
	 * @return the transformed vector
	 */
	public native VectorFloat transform(VectorFloat in, int beg);
}
