/*
 * Java wrapper around a native set of HMMs built from a TopoMap and a ModelerFeature; every
 * accessor on it is native. Its XML descriptor constructs the native set from those two objects
 * and registers it with the descriptor only if asked. It then builds the child nodes with the new
 * set passed in as their parent object, so the set exists before any child is built.
 */
package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.modeler.ModelerFeature;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class HmmSet extends RefObject {

	static public class Descriptor extends
			com.jalmevan.xcalibur.xml.Descriptor {

		public Descriptor(String name, Attributes atts, Node parentNode,
				Document doc) {
			super(name, atts, parentNode, doc);
		}

		@SuppressWarnings("unchecked")
		public Object buildObject(TopoMap topoMap, ModelerFeature modeler,
				boolean register) throws Throwable {

			HmmSet set = new HmmSet(topoMap, modeler);

			// register object
			if (register)
				setObject(set);

			// build child nodes
			buildNodes(set, register);

			return set;
		}

		@Override
		public final Class getType() {
			return HmmSet.class;
		}
	}

	/**
	 * specialized constructor for transferring of responsibility
	 * 
	 * @param handle
	 *            to C++ object
	 */
	public HmmSet(long handle) {
		super(handle);
	}

	/**
	 * constructs for given modeler
	 * 
	 * @param modeler
	 *            modeler to be used for feature scoring
	 */
	public HmmSet(TopoMap topoMap, ModelerFeature modeler) {
		super(HmmSet_(topoMap, modeler));
	}

	public native void setModeler(ModelerFeature modeler);

	public native ModelerFeature getModeler();

	public native Hmm getAt(int i);

	public native int getNull();

	public native int getMaxSize();

	public native int getSize();

	public native boolean isNull(int i);

	public native TopoMap getTopoMap();

	/**
	 * Native factory returning the handle of a new set for the given topology map and modeler; the
	 * two-argument constructor passes this handle to RefObject.
	 */
	public native static long HmmSet_(TopoMap topoMap, ModelerFeature modeler);

}
