package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Base of the trees (XTree, XTree8Linear, BbiTree) that pick the Gaussians worth scoring for a
 * frame; attached to a GaussPool or MixGaussMap.
 */
public class GaussSelector extends RefObject {

	public GaussSelector(long addr) {
		super(addr);
	}

	public native void saveObject(ObjectOutputStream oos);

	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

		public Descriptor(String name, Attributes attr, Node node, Document doc) {
			super(name, attr, node, doc);
		}

		@Override
		public Class getType() {
			return GaussSelector.class;
		}
	}
}
