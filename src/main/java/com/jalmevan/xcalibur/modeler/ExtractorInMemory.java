/*
 * Acts as a ModelerFeature whose frames, model indices and weights are held by a native object and
 * exposed as flat arrays. The object is created empty for a given dimension, or read from an
 * ObjectInputStream. Names are mapped to indices through put, indexOf and nameOf. The String
 * overloads of saveObject and loadObject wrap the stream-based forms and always close the file.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;

public class ExtractorInMemory extends ModelerFeature {

	public ExtractorInMemory(int dimN) {
		super(ExtractorInMemory_(dimN));
	}

	public ExtractorInMemory(long addr) {
		super(addr);
	}

	public ExtractorInMemory(ObjectInputStream is) {
		super(ExtractorInMemory_(is));
	}

	public native int getDimN();

	public native int getFrameN();

	public native float[] getFeatureArray();

	public native int[] getModelArray();

	public native float[] getWeightArray();

	public native void reset();

	public native int put(String name);

	@Override
	public native int indexOf(String name);

	@Override
	public native String nameOf(int index);

	@Override
	public native String toString();
	
	@Override
	public native void saveObject(ObjectOutputStream os);

	/**
	 * Opens the file, writes through the native stream save, and closes the stream in finally even
	 * if the save throws.
	 */
	public void saveObject(String fileName) {
		ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(
				fileName));
		try {
			saveObject(os);
		} finally {
			os.close();
		}
	}

	public static native long ExtractorInMemory_(int dimN);

	public static native long ExtractorInMemory_(ObjectInputStream is);

	/**
	 * Returns from inside try, yet finally still closes the stream once the constructor has read
	 * it, whether or not reading succeeded.
	 */
	public static ExtractorInMemory loadObject(String name) {
		ObjectInputStream is = new ObjectInputStream(new FileInputStream(name));
		try {
			return new ExtractorInMemory(is);
		} finally {
			is.close();
		}
	}
}
