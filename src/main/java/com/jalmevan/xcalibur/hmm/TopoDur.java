/*
 * Adds native get/set access to duration penalties: a per-state increment penalty, a single base
 * penalty and a per-state exit penalty. Its Descriptor repeats Topo.Descriptor's lazy TopoMap
 * lookup.
 */
package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class TopoDur extends Topo {

	public static abstract class Descriptor extends Topo.Descriptor {
		
		public Descriptor(String tagName, Attributes attribs, Node parent, Document doc) {
			super(tagName, attribs, parent, doc);
		}
		
		public Object buildObject(boolean register) throws Throwable {
			if (map_ == null) {
				mapDesc_ = (TopoMap.Descriptor) this.getDescriptor(TopoMap.class);
				map_ = (TopoMap) mapDesc_.getObject(register);
			}
			return this.buildObject(map_, register);
		}
		
		public abstract Class getType();
		public abstract Topo buildObject(TopoMap map, boolean register) throws Throwable;
		
		/**
		 * These fields hide the same-named fields of Topo.Descriptor, and this override's
		 * buildObject reads and writes only these.
		 */
		public TopoMap.Descriptor mapDesc_ = null;
		public TopoMap map_ = null;
	}
	
	public TopoDur(long refCXX) {
		super(refCXX);
	}
	
	public native float   durModelIncrPenalty(int state);
	public native void    setDurModelIncrPenalty(int state, float p);
	
	public native float   durModelBasePenalty();
	public native void    setDurModelBasePenalty(float p);

	public native float   durModelExitPenalty(int state);
	public native void    setDurModelExitPenalty(int state, float p);

}
