/*
 * Wraps a native topology that has a name and a state array. Its abstract XML Descriptor looks up
 * the TopoMap descriptor on the first buildObject call, caches the map in map_, and hands it to
 * the subclass's buildObject(map, register).
 */
package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class Topo extends RefObject {

	public static abstract class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
		
		public Descriptor(String tagName, Attributes attribs, Node parent, Document doc) {
			super(tagName, attribs, parent, doc);
		}
		
		public Object buildObject(boolean register) throws Throwable {
			// The map is fetched only once; later calls reuse it whatever register is.
			if (map_ == null) {
				mapDesc_ = (TopoMap.Descriptor) this.getDescriptor(TopoMap.class);
				map_ = (TopoMap) mapDesc_.getObject(register);
			}
			return this.buildObject(map_, register);
		}
		
		public abstract Class getType();
		public abstract Topo buildObject(TopoMap map, boolean register) throws Throwable;
		
		public TopoMap.Descriptor mapDesc_ = null;
		public TopoMap map_ = null;
	}
	
	public Topo(long refCXX) {
		super(refCXX);
	}
	
	public native String  getName();
	public native int[]   getStateArray();
}
