/*
 * Only wraps a native handle; it declares no other members.
 */
package com.jalmevan.xcalibur.modeler;

public class IScaleAccumulator extends com.jalmevan.xcalibur.itf.RefObject{
	
	public IScaleAccumulator(long ptr){ 
		super(ptr); 
	}
}
