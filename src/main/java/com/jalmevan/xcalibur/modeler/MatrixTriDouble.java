package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.VectorDouble;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * A <code>MatrixTriDouble</code> is an upper triangle symmetric matrix represented as a vector of length dimension * (dimension+1)/2.
 */
public class MatrixTriDouble extends RefObject {

	// constructor (native call)
	native public static long MatrixTriDouble_(int dimN);

	/**
	 * Wraps an existing native matrix. Only the upper triangle is stored, so dimN 4 needs 4*5/2 =
	 * 10 values instead of 16.
	 */
	public MatrixTriDouble(long handle) {
		super(handle);
	}

	/**
	 * Constructs a new instance of this class with the given dimension
	 * 
	 * @param dimN
	 */
	public MatrixTriDouble(int dimN) {
		// dimN is the side length. Storage holds dimN*(dimN+1)/2 values, so dimN 3 gives 6.
		super(MatrixTriDouble_(dimN));
	}

	// Add (native call)
	native public void add(MatrixTriDouble addFrom);

	// Init (native call)
	native public void init(double val);

	// Set (native call)
	native public void set(int i, int j, double val);

	// Get (native call)
	native public float get(int i, int j);

	// DataVector (native call)
	native public VectorDouble getDataVector();

	// AccuWeightedOuterProduct (native call)
	native public void accuWeightedOuterProduct(VectorFloat v, float weight);

	// GetDimN (native call)
	native public int getDimN();

	// GetVerbosity (native call)
	native public int getVerbosity();

	// SetVerbosity (native call)
	native public void setVerbosity(int v);

}
