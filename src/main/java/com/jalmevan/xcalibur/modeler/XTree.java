/*
 * Builds and persists a native tree-based Gaussian selector configured by depth, dimension count,
 * beam width and start depth. The nested Descriptor gets a tree in one of two ways: it reads a
 * saved one from the file named by href, or it builds a new one over a GaussPool or a MixGaussMap.
 * It then applies the XML attributes, optionally registers the tree and builds its child nodes.
 * Static natives expose distThresh, maxIter and maxTrial without reference to any instance.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * The XTree class generates a WORST CASE binary tree XNode structure where a
 * gaussian class is represented at every XNode of the lowest level nodes.
 */
public class XTree extends GaussSelector {
	public static class Descriptor extends GaussSelector.Descriptor {

		public Descriptor(String name, Attributes attr, Node base, Document doc) {
			super(name, attr, base, doc);
		}

		public Object buildObject(boolean register) throws Throwable {
			String href = getAttribute("href", true);
			Log.getInfo().write("<XTree href=\"" + href + "\"/>\n");
			ObjectInputStream is = new ObjectInputStream(new FileInputStream(href2fileName(href)));
			XTree xTree;
			try {
				xTree = new XTree(is);
			} finally {
				is.close();
			}
			// The beam width stored in the file is always replaced here, by the attribute value if
			// present or otherwise by 50; the start depth is not set on this path.
			xTree.setBeamWidth(getFloatAttribute("beamWidth", 50.0f));
			if (register)
				setObject(xTree);
			buildNodes(xTree, register);
			return xTree;
		}

		public Object buildObject(GaussPool gaussPool, boolean register)
				throws Throwable {
			// Defaults used when an attribute is absent are depth 9, dimN from the pool, beam
			// width 50 and start depth 1. For example, an element with only depth="6" gives a
			// depth-6 tree over gaussPool.getDimN() dimensions, with beam width 50 and start depth
			// 1.
			int depth = getIntAttribute("depth", 9);
			int dimN = getIntAttribute("dimN", gaussPool.getDimN());
			float beamWidth = getFloatAttribute("beamWidth", 50.0f);
			int startDepth = getIntAttribute("startDepth", 1);
			XTree xTree = new XTree(gaussPool, depth, dimN);
			xTree.setBeamWidth(beamWidth);
			xTree.setStartDepth(startDepth);
			if (register)
				setObject(xTree);
			buildNodes(xTree, register);
			return xTree;
		}

		public Object buildObject(MixGaussMap modeler, boolean register)
				throws Throwable {
			int depth = getIntAttribute("depth", 9);
			int dimN = getIntAttribute("dimN", modeler.getDimN());
			float beamWidth = getFloatAttribute("beamWidth", 50.0f);
			int startDepth = getIntAttribute("startDepth", 1);
			// The new tree is handed to the modeler through attachGaussSelector only when
			// attachToModeler is true; by default it is just returned.
			boolean attachToModeler = getBooleanAttribute("attachToModeler", false);
			XTree xTree = new XTree(modeler, depth, dimN);
			xTree.setBeamWidth(beamWidth);
			xTree.setStartDepth(startDepth);
			if (attachToModeler)
				modeler.attachGaussSelector(xTree);
			if (register)
				setObject(xTree);
			buildNodes(xTree, register);
			return xTree;
		}

		public Object buildObject(MixtureMap modeler, boolean register)
				throws Throwable {
			// A MixtureMap is reduced to the GaussPool of its GaussSetMap, so it gets the
			// GaussPool overload's defaults and no attachToModeler handling.
			return buildObject(modeler.getGaussSetMap().getGaussPool(), register);
		}

		public Class getType() {
			return XTree.class;
		}
	}

	public static native long XTree_(GaussPool gaussPool, int depth, int dimN);

	public static native long XTree_(MixGaussMap mixGaussMap, int depth,
			int dimN);

	public static native long XTree_(ObjectInputStream is);

	/**
	 * These static natives take no instance, so a value set through them is not tied to any single
	 * tree.
	 */
	public static native double getDistThresh();

	public static native int getMaxIter();

	public static native int getMaxTrial();

	public static native void setDistThresh(double distThresh);

	public static native void setMaxIter(int maxIter);

	public static native void setMaxTrial(int maxTrial);

	/**
	 * Composed constructor
	 * 
	 * @param gaussPool
	 *            corresponding map
	 * @param depth
	 *            tree depth
	 */
	public XTree(GaussPool gaussPool, int depth) {
		// The two-argument constructors use the pool's or the modeler's own dimension count as
		// dimN.
		super(XTree_(gaussPool, depth, gaussPool.getDimN()));
	}

	public XTree(GaussPool gaussPool, int depth, int dimN) {
		super(XTree_(gaussPool, depth, dimN));
	}

	public XTree(long aCptr) {
		super(aCptr);
	}

	/**
	 * Composed constructor
	 * 
	 * @param modeler
	 *            corresponding model
	 * @param depth
	 *            tree depth
	 */
	public XTree(MixGaussMap modeler, int depth) {
		super(XTree_(modeler, depth, modeler.getDimN()));
	}

	public XTree(MixGaussMap modeler, int depth, int dimN) {
		super(XTree_(modeler, depth, dimN));
	}

	public XTree(ObjectInputStream is) {
		super(XTree_(is));
	}

	public native float getBeamWidth();

	/**
	 * Returns the tree depth = deepest level - 1
	 */
	public native int getDepth();

	public native int getDimN();

	public native int getStartDepth();

	public native void saveObject(ObjectOutputStream out);

	public void saveObject(String file) {
		ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(
				file));
		// The stream is closed in finally even if the native write throws; the exception still
		// reaches the caller.
		try {
			saveObject(os);
		} finally {
			os.close();
		}
	}

	/**
	 * Sets the beam width for this tree.
	 * 
	 * @param beamWidth
	 *            higher value results in higher precision, but lower
	 *            selectivity, and vice versa.
	 */
	public native void setBeamWidth(float beamWidth);

	public native void setStartDepth(int startDepth);
}
