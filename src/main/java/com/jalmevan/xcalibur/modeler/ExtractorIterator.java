/*
 * Implements IndexIterator over a native handle, so hasElements, next, getIndex and getSize all
 * run natively. Besides stepping, it can find an extractor by name and reset. It exposes the
 * current extractor's name, models and samples, loads or saves its data, and returns the current
 * Extractor and its owning ExtractorMap.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.MemoryInputStream;
import com.jalmevan.xcalibur.itf.RefObject;

public class ExtractorIterator extends RefObject implements IndexIterator {

	public ExtractorIterator(long addr) {
		super(addr);
	}
	
	@Override
	public final native boolean hasElements();	

	@Override
	public final native boolean isNull();
	
	@Override
	public final native int getIndex();
	
	@Override
	public final native int getSize();
	
	@Override
	public final native boolean next();	
	
	public native boolean find(String extractorName);
	
	public native void reset();
	
	public native String getName();
	
	public native int[] getModels();
	
	public native int getSampleN();
	
	public native MatrixFloat getSamples();
	
	public native void saveData();
	
	public native void loadData();
    
    public native void loadData(MemoryInputStream mIS[]);
	
	public native Extractor getExtractor();
		
	public native ExtractorMap getExtractorMap();	
}
