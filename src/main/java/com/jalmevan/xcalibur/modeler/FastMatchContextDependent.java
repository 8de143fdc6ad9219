/*
 * Acts as an IFastMatch backed by a native object that is built from a ModelerFeature or read from
 * an ObjectInputStream. The Descriptor only builds from models and never loads a file. It logs a
 * tag, creates the object, and applies the lookAheadN and flooring attributes. It then optionally
 * registers the object and finally builds the child nodes.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class FastMatchContextDependent extends IFastMatch {

	/**
	 * Adopts an existing native handle as it is.
	 */
	public FastMatchContextDependent(long ref) {
		super(ref);
	}

	/**
	 * Builds the object by reading a stream. The Descriptor does not use this path.
	 */
	public FastMatchContextDependent(ObjectInputStream os) {
		super(FastMatchContextDependent_(os));
	}

	public FastMatchContextDependent(ModelerFeature models) {
		super(FastMatchContextDependent_(models));
	}

	/**
	 * Saves the FastMatchContextDependent object to a stream.
	 * 
	 * @param os
	 *            ObjectOutputStream(file)
	 */
	@Override
	public native void saveObject(ObjectOutputStream os);

	public static native long FastMatchContextDependent_(
			ObjectInputStream objI);

	public static native long FastMatchContextDependent_(ModelerFeature models);

	/******************************************************** XML Descriptor */

	public static class Descriptor extends
			com.jalmevan.xcalibur.xml.Descriptor {

		public static final long serialVersionUID = 1L;

		public Descriptor(String name, Attributes attr,
				Node node,
				Document doc) {
			super(name, attr, node, doc);
		}

		public Object buildObject(ModelerFeature models, boolean register)
				throws Throwable {

			IFastMatch m;
			Log.getInfo().write("<FastMatchContextDependent />");
			m = new FastMatchContextDependent(models);

			// Each default is the object's current value, so a missing attribute leaves that
			// setting unchanged. For example, with no lookAheadN the call becomes
			// setLookAheadN(getLookAheadN()).
			m.setLookAheadN(getIntAttribute("lookAheadN", m.getLookAheadN()));
			m.setFlooring(getBooleanAttribute("flooring", m.getFlooring()));

			if (register) {
				setObject(m);
			}

			// buildNodes always receives false, so child nodes are never registered even when
			// register is true.
			buildNodes(m, false);
			return m;
		}

		@Override
		final public Class<?> getType() {
			return FastMatchContextDependent.class;
		}

	}
}
