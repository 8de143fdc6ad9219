/*
 * Holds a Java handle to a native extractor, and every method is native apart from the
 * constructors. A new extractor is created from a name, a model count, a dimension, a modulo count
 * and an extractor name. Callers feed it feature frames tagged with a model index through accu.
 * They can then read back samples and model indices, or save, load or scan the data through
 * streams.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.feature.FeatureFrame;
import com.jalmevan.xcalibur.itf.RefObject;

public class Extractor extends RefObject {

	/**
	 * Wraps an existing native handle without creating a new extractor.
	 */
	public Extractor(long addr) {
		super(addr);		
	}

	public Extractor(String name, int modelN, int dimN, int moduloN,
			String extractorName) {
		super(Extractor_(name, modelN, dimN, moduloN, extractorName));
	}

	public native String getName();

	public native void setCapacity(int size);

	public native void clear();

	public native void setFileName(String fileName);

	public native void setBufferN(int bufN);

	public native void setModuloN(int moduloN);	
	
	public native int getBufferN();
	
	public native int getModuloN();
	
	public native String getFileName();
	
	public native int getDimN();
	
	public native int getSampleN();
	
	public native int[] getModels();
	
	public native MatrixFloat getSamples();
	
	public native void accu(FeatureFrame featureFrame, int modelIndex);

	public native void saveData();

	public native int loadData(ObjectInputStream ois);

	public native int scanData(ObjectInputStream ois);
	
	public static native long Extractor_(String name, int modelN, int dimN,
			int moduloN, String extractorName);

}
