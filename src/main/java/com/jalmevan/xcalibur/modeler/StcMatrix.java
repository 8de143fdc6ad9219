package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * StcMatrix contains an array of up to three dimensions.
 */
public class StcMatrix extends RefObject {

	/**
	 * Each size constructor calls the native factory with the same argument list; at most three
	 * sizes are accepted, matching the limit of three dimensions.
	 */
	public StcMatrix(int size1) {
		super(StcMatrix_(size1));
	}

	public StcMatrix(int size1, int size2) {
		super(StcMatrix_(size1, size2));
	}

	public StcMatrix(int size1, int size2, int size3) {
		super(StcMatrix_(size1, size2, size3));
	}

	public StcMatrix(long aCptr) {
		super(aCptr);
	}

	public StcMatrix(ObjectInputStream is) {
		super(StcMatrix_(is));
	}

	/**
	 * Creates a native matrix from the given accumulator through the native factory.
	 */
	public StcMatrix(StcAccu stcAccu) {
		super(StcMatrix_(stcAccu));
	}

	/**
	 * Goes through the native factory, whereas StcMatrix(long) wraps an existing handle directly.
	 */
	public StcMatrix(StcMatrix stcMatrix) {
		super(StcMatrix_(stcMatrix));
	}

	/**
	 * Takes the sizes as an array instead of one to three separate arguments.
	 */
	public StcMatrix(int[] dimA) {
		super(StcMatrix_(dimA));
	}

	public static native long StcMatrix_(int size1);

	public static native long StcMatrix_(int size1, int size2);

	public static native long StcMatrix_(int size1, int size2, int size3);

	public static native long StcMatrix_(ObjectInputStream is);

	public static native long StcMatrix_(StcAccu stcAccu);

	public static native long StcMatrix_(StcMatrix stcMatrix);

	public static native long StcMatrix_(int[] dimA);

	/**
	 * Applies this StochasticMatrix to a vector and writes the result to an out
	 * vector.
	 * 
	 * @param input
	 *            the input vector
	 * @param output
	 *            the output vector
	 */
	public native void apply(VectorFloat input, VectorFloat output);

	/**
	 * Returns a sub-matrix
	 * 
	 * @return a submatrix
	 */
	public native MatrixFloat getBlock(int x);

	/**
	 * Returns a sub-matrix dimension count
	 * 
	 * @return a submatrix dimension count
	 */
	public native int getBlockDimN(int x);

	/**
	 * Returns number of lines (blocks) contained in this matrix.
	 */
	public native int getBlockN();

	/**
	 * Returns element size1 of the x[th] line.
	 * 
	 * @return the block width
	 */
	public native int getBlockX(int x);

	/**
	 * Returns number of dimensions (sub-blocks) contained in a block.
	 */
	public native int getDimN();

	/**
	 * Always takes three indices, even for a matrix built with fewer sizes.
	 */
	public native float getValue(int i, int j, int k);

	public native boolean isCompatibleWith(StcMatrix stcMatrix);

	/**
	 * Loads a StcMatrix instance from a file
	 * 
	 * @param file
	 *            the file name
	 * @return new StcMatrix
	 */
	public static StcMatrix loadObject(String file) {
		ObjectInputStream is = new ObjectInputStream(new FileInputStream(file));
		StcMatrix stcMatrix;
		try {
			stcMatrix = new StcMatrix(is);
		} finally {
			// Closed only after the constructor has read the matrix from the stream.
			is.close();
		}
		return stcMatrix;
	}

	public native void saveObject(ObjectOutputStream os);

	/**
	 * Saves this StcMatrix instance to file
	 * 
	 * @param file
	 *            the full path name
	 */
	public void saveObject(String file) {
		ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(
				file));
		try {
			saveObject(os);
		} finally {
			os.close();
		}
	}

	public native void setValue(int i, int j, int k, float val);

	public native String toString();
}
