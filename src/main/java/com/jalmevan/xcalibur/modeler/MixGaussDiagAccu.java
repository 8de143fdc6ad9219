package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.VectorDouble;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Holds accumulators for a diagonal Gaussian map. Methods taking g address one Gaussian by index.
 */
public class MixGaussDiagAccu extends RefObject {

	// constructor (native call)
	native public static long MixGaussDiagAccu_(MixGaussMap mixGaussMap, boolean shallAccuVars, int accuQuantBitN);

	/**
	 * Wraps an existing native accumulator and creates no new one.
	 */
	public MixGaussDiagAccu(long handle) {
		super(handle);
	}

	/**
	 * @param mixGaussMap
	 *            The diagonal map that needs to be accumulated
	 * @param shallAccuVars
	 *            If false, accumulators for variances are not generated at construction time. Use with caution, if you accumulate as much data that the variances make sense, they improve speech recognition significantly.
	 * @param accuQuantBitN
	 *            Number of bits we allow to keep the accumulator. Must be smaller than bitN of the map. Set it for instance 4 bits lower than the map to have a good resolution on the accumulator.
	 */
	public MixGaussDiagAccu(MixGaussMap mixGaussMap, boolean shallAccuVars, int accuQuantBitN) {
		// accuQuantBitN must be below the map's bitN, and about 4 bits lower keeps good
		// resolution: a map with bitN 16 would use 12. With shallAccuVars false, no variance
		// accumulators are created.
		super(MixGaussDiagAccu_(mixGaussMap, shallAccuVars, accuQuantBitN));
	}

	// Copy (native call)
	native public MixGaussDiagAccu copy();

	// GetDimN (native call)
	native public int getDimN();

	// GetGaussN (native call)
	native public int getGaussN();

	// GetAccuMass (native call)
	native public float getAccuMass(int g);

	// HasGaussian (native call)
	native public boolean hasGaussian(int g);

	// SetIoMassThreshold (native call)
	native public void setIoMassThreshold(float massThres);

	// AddAccu (native call)
	native public void addAccu(MixGaussDiagAccu add);

	// GetAccuVector (native call)
	native public VectorDouble getAccuMean(int g);

	// GetAccuVar (native call)
	native public VectorDouble getAccuVar(int g);

	// GetAccuWeights (native call)
	native public VectorDouble getAccuWeights(int g);

	// ClearAccu (native call)
	native public void clearAccu(int g);

	// Clear (native call)
	native public void clear();

	// HasAccuVar (native call)
	native public boolean hasAccuVar();

	// GetSize (native call)
	native public int getSize();

	// GetMeanQuantBitN (native call)
	native public int getMeanQuantBitN();

	// SetMeanQuantBitN (native call)
	native public void setMeanQuantBitN(int mqbn);

	// HasModel (native call)
	native public boolean hasModel(int g);

	// Scale (native call)
	native public void scale(float s);

	// GetShallAccuVars (native call)
	native public boolean getShallAccuVars();

	// SetShallAccuVars (native call)
	native public void setShallAccuVars(boolean s);

	// GetTotalMass (native call)
	native public float getTotalMass();

}
