package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * An StcAccu is a Covariance Accumulator for Semi-tied Covariance
 * estimation.
 */
public class StcAccu extends RefObject {

	/**
	 * Adopts an existing native handle as is.
	 */
	public StcAccu(long handle) {
		super(handle);
	}

	/** Construct from a stream in native format. */
	public static native long StcAccu_(ObjectInputStream inputStream);

	/** A simple constructor. */
	public StcAccu(ObjectInputStream inputStream) {
		// Reads an accumulator in native format from the stream.
		super(StcAccu_(inputStream));
	}

	/**
	 * Wraps an accumulator around a matrix.
	 *
	 * @param stcMatrix the matrix to accumulate for
	 */
	public static native long StcAccu_(StcMatrix stcMatrix);

	/** A simple constructor. */
	public StcAccu(StcMatrix stcMatrix) {
		// Builds an accumulator for the given matrix through the native maker.
		super(StcAccu_(stcMatrix));
	}

	/** A simple deserializor. */
	public static StcAccu loadObject(String filename) {
		// Opens, reads and closes the file, then returns the accumulator.
		ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(filename));
		StcAccu result;
		try {
			result = new StcAccu(inputStream);
		} finally {
			inputStream.close();
		}
		return result;
	}

	/**
	 * Accumulating Learning.
	 *
	 * @param stcAccumulator another accumulator to add in
	 */
	public native void accu(StcAccu stcAccumulator);

	/** Resets this accumulator. */

	public native void clear();

	/**
	 * Estimates a matrix from the accumulated data.
	 *
	 * @param blockIndex the block to estimate
	 * @param minDeterminantEpsilon the minimum determinant
	 */
	public native StcMatrix estimate(int blockIndex, double minDeterminantEpsilon);

	/**
	 * Dimensions of the given block
	 *
	 * @param blockIndex the block
	 * @return the number of dimensions of this block
	 */
	public native int getBlockDimN(int blockIndex);

	/** Number of blocks. */

	public native int getBlockN();

	/** Beginning of each block range. */

	public native int getBlockX(int blockIndex);

	/** Dimensions of this accumulator. */

	public native int getDimN();

	/**
	 * Can we accumulate the given accumulator into this one?
	 *
	 * @param stcAccu another accumulator
	 */
	public native boolean isCompatibleWith(StcAccu stcAccu);

	/** Convert to an ObjectOutput stream. */
	public native void saveObject(ObjectOutputStream outputStream);

	/** A simple serializor. */
	public void saveObject(String filename) {
		// Writes through the native stream overload, then closes the file stream.
		ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(filename));
		try {
			saveObject(outputStream);
		} finally {
			outputStream.close();
		}
	}

	/**
	 * String-rep for this accumulator.
	 */
	@Override
	public native String toString();

}
