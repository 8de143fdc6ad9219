/*
 * Wraps a native object reached through a long handle, with its methods run in native code; the
 * nested XML descriptor reports this class as the type it stands for.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.NamedResource;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class ModelerFeatureDelta extends NamedResource {

	public ModelerFeatureDelta(long handle) {
		super(handle);
	}

	public native ModelerFeature reconstituteModeler(
		ModelerFeature a_template);

	@Override
	public native String toString();

	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

		public static final long serialVersionUID = 1L;

		public Descriptor(String name, Attributes attributes, Node context, Document document) {
			super(name, attributes, context, document);
		}

		/**
		 * Only the reported type is overridden here; everything else comes from the base
		 * descriptor.
		 */
		@Override
		public Class<?> getType() {
			return ModelerFeatureDelta.class;
		}

	}

}
