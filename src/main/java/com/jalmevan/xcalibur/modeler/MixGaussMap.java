/*
 * Wraps a native compressed Gaussian mixture map by its handle; every method here only forwards to
 * the native object, to attach a Gauss selector, read the dimension or set the back-off score,
 * variance accumulation and accumulator quantisation. The Descriptor reports MixGaussMap as the
 * type an XML declaration builds.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Base of the compressed Gaussian mixture maps (MixGaussDiagMap32, MixGaussDiagMap8,
 * MixGaussConstrainedMap32, ...); scoring and accumulation run natively.
 */
public class MixGaussMap extends ModelerFeature {

	public MixGaussMap(long handle) {
		super(handle);
	}

	public native void attachGaussSelector(GaussSelector selector);

	public native int getDimN();

	public native void setBackOffScore(float backOffScore);

	public native void setShallAccuVars(boolean shallAccuVars);

	public native void setAccuQuantBitN(int accuQuantBitN);

	static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

		public Descriptor(String localName, Attributes atts, Node parent, Document document) {
			super(localName, atts, parent, document);
		}

		public Class getType() {
			return MixGaussMap.class;
		}
	}
}
