/*
 * Wraps a native pool of mixture weight accumulators by its handle: sizes, per-model component
 * counts, compatibility checks, scaling, text dumps and creating the matching MixturePool all run
 * on the native object. The nested Descriptor reports MixtureAccuPool as the type an XML
 * declaration builds.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Native pool of mixture weight accumulators indexed by model, the counterpart of MixturePool.
 * MixtureAccuPoolLinear overrides its native methods.
 */
public class MixtureAccuPool extends RefObject {

	/**
	 * Only the handle is kept in Java; capacity, sizes and weights live natively and are read
	 * through the native getters.
	 */
	public MixtureAccuPool(long cppPtr) {
		super(cppPtr);
	}

	public native MixturePool createMixturePool();

	public native int getCapacity();

	public native int getComponentN(int modelIndex);

	public native int getSize();

	public native boolean isCompatible(MixtureAccuPool mixAccu);

	public native void scale(double factor);

	@Override
	public native String toString();

	public native String toString(int idxModel);

	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

		public Descriptor(String name, Attributes attributes, Node parent, Document document) {
			super(name, attributes, parent, document);
		}

		@Override
		public Class getType() {
			return MixtureAccuPool.class;
		}
	}
}
