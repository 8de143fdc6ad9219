/*
 * Holds a native map of Extractor objects bound to the ModelerFeature it was built with, and
 * itself acts as a ModelerFeature. Extractors are added with put and looked up by name or index,
 * either directly or as an ExtractorIterator starting at begin or find. Frames go in through
 * modelAccu, finishAccu ends accumulation, and directories for accumulation and loading are
 * configurable. On disk only the shallow form is written and read.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.feature.FeatureFrame;

public class ExtractorMap extends ModelerFeature {

	/**
	 * Adopts an existing native handle as it is.
	 */
	public ExtractorMap(long addr) {
		super(addr);
	}
	
	public native void loadShallow(ObjectInputStream is);

	public ExtractorMap(ModelerFeature modeler) {
		super(ExtractorMap_(modeler));		
	}
		
	public native int put(Extractor extractor);
	
	@Override
	public native boolean hasNames();
	
	@Override
	public native String toString();

	/**
	 * Saves the "shallow" extractor map.
	 */		
	public native void saveShallow(ObjectOutputStream os);

	/**
	 * Writes the shallow form through saveShallow rather than a full object save. This is the
	 * counterpart of loadObject, which reads with loadShallow.
	 */
	public void saveObject(String fileName) {
		ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(
				fileName));
		try {
			saveShallow(os);
		} finally {
			os.close();
		}
	}
	
	/**
	 * The map is built over the caller's modeler before loadShallow fills it, so the modeler must
	 * be supplied here. If the load throws, the stream is still closed and no map is returned.
	 */
	public static ExtractorMap loadObject(String name, ModelerFeature modeler) {
		ObjectInputStream is = new ObjectInputStream(new FileInputStream(name));
		try {
			ExtractorMap extractorMap = new ExtractorMap(modeler);
			extractorMap.loadShallow(is);
			return extractorMap;
		} finally {
			is.close();
		}
	}	

	@Override
	public native int getModelN();
	
	public native void finishAccu();
	
	public native void setAccuDirectory(String accuDirectory);
	
	public native void setLoadDirectories(String[] loadDirectories);
	
	public native ExtractorMap deepCopy(String copyName);    
	
	public native String getAccuDirectory();
	
	public native String[] getLoadDirectories();
	
	public native ExtractorIterator begin();	
		
	public native ExtractorIterator find(String extractorKey);

	public native ExtractorIterator find(int index);

	public native Extractor get(String modelName);

	public native Extractor getAt(int index);

	public native int getIndex(String modelName);

	public native int getSize();
	
	@Override
	public native int indexOf(String modelName);

	@Override
	public native String nameOf(int index);
	
	public native int map(int index, int repetition);
	
	@Override
	public native void modelAccu(FeatureFrame featFrame, int modelIndex,
			int repCur, double weight);
	
	public native ModelerFeature getModeler();

	public static native long ExtractorMap_(ModelerFeature modeler);
	
}
