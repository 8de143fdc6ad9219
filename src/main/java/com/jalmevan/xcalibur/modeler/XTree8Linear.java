/*
 * Builds and persists a native Gaussian selector tree configured by depth, dimension count, beam
 * width and start depth. The nested Descriptor either loads a saved instance from the file named
 * by href, or constructs a new one over a GaussPool or a MixGaussMap. It then applies the beam
 * width and start depth, optionally attaches the tree to the modeler, registers it and builds its
 * child nodes. Depth, beamWidth and startDepth are read with no fallback value given; only dimN
 * falls back to the pool's or the modeler's dimension count.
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

public class XTree8Linear extends GaussSelector {
	public static class Descriptor extends GaussSelector.Descriptor {

		public Descriptor(String name, Attributes attr, Node base, Document doc) {
			super(name, attr, base, doc);
		}

		public Object buildObject(boolean register) throws Throwable {
			// read but unused when loading from a file
			getIntAttribute("depth");
			getIntAttribute("startDepth");
			String href = getAttribute("href", true);
			Log.getInfo().write("<XTree8Linear href=\"" + href + "\"/>\n");
			ObjectInputStream is = new ObjectInputStream(new FileInputStream(href2fileName(href)));
			XTree8Linear xTree8Linear;
			try {
				xTree8Linear = new XTree8Linear(is);
			} finally {
				is.close();
			}
			// The beamWidth attribute, read with no default, replaces whatever beam width the file
			// held, while the start depth stays as loaded.
			xTree8Linear.setBeamWidth(getFloatAttribute("beamWidth"));
			if (register)
				setObject(xTree8Linear);
			buildNodes(xTree8Linear, register);
			return xTree8Linear;
		}

		public Object buildObject(GaussPool gaussPool, boolean register)
				throws Throwable {
			// Nothing here checks depth or startDepth before they go to the native constructor and
			// setter. For example, depth="8" startDepth="2" beamWidth="30" with no dimN gives a
			// depth-8 tree over gaussPool.getDimN() dimensions, with start depth 2 and beam width
			// 30.
			int depth = getIntAttribute("depth");
			int dimN = getIntAttribute("dimN", gaussPool.getDimN());
			float beamWidth = getFloatAttribute("beamWidth");
			int startDepth = getIntAttribute("startDepth");
			XTree8Linear xTree8Linear = new XTree8Linear(gaussPool, depth, dimN);
			xTree8Linear.setBeamWidth(beamWidth);
			xTree8Linear.setStartDepth(startDepth);
			if (register)
				setObject(xTree8Linear);
			buildNodes(xTree8Linear, register);
			return xTree8Linear;
		}

		public Object buildObject(MixGaussMap modeler, boolean register)
				throws Throwable {
			int depth = getIntAttribute("depth");
			int dimN = getIntAttribute("dimN", modeler.getDimN());
			float beamWidth = getFloatAttribute("beamWidth");
			int startDepth = getIntAttribute("startDepth");
			// attachToModeler defaults to false, so the tree is attached through
			// attachGaussSelector only when the element asks for it.
			boolean attachToModeler = getBooleanAttribute("attachToModeler", false);
			XTree8Linear xTree8Linear = new XTree8Linear(modeler, depth, dimN);
			xTree8Linear.setBeamWidth(beamWidth);
			xTree8Linear.setStartDepth(startDepth);
			if (attachToModeler)
				modeler.attachGaussSelector(xTree8Linear);
			if (register)
				setObject(xTree8Linear);
			buildNodes(xTree8Linear, register);
			return xTree8Linear;
		}

		public Object buildObject(MixtureMap modeler, boolean register)
				throws Throwable {
			// A MixtureMap is reduced to the GaussPool of its GaussSetMap, so it takes the
			// GaussPool path and ignores attachToModeler.
			return buildObject(modeler.getGaussSetMap().getGaussPool(), register);
		}

		public Class getType() {
			return XTree8Linear.class;
		}
	}

	public static native long XTree8Linear_(GaussPool gaussPool, int depth, int dimN);

	public static native long XTree8Linear_(MixGaussMap modeler, int depth,  int dimN);

	public static native long XTree8Linear_(ObjectInputStream is);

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
	public XTree8Linear(GaussPool gaussPool, int depth) {
		// Without an explicit dimN, the pool's own dimension count is used; the MixGaussMap
		// two-argument constructor does the same with the modeler's count.
		super(XTree8Linear_(gaussPool, depth, gaussPool.getDimN()));
	}

	/**
	 * Composed constructor
	 * 
	 * @param gaussPool
	 *            corresponding map
	 * @param depth
	 *            tree depth
	 */
	public XTree8Linear(GaussPool gaussPool, int depth, int dimN) {
		super(XTree8Linear_(gaussPool, depth, dimN));
	}

	public XTree8Linear(long aCptr) {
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
	public XTree8Linear(MixGaussMap modeler, int depth) {
		super(XTree8Linear_(modeler, depth, modeler.getDimN()));
	}

	/**
	 * Composed constructor
	 * 
	 * @param modeler
	 *            corresponding model
	 * @param depth
	 *            tree depth
	 */
	public XTree8Linear(MixGaussMap modeler, int depth, int dimN) {
		super(XTree8Linear_(modeler, depth, dimN));
	}

	public XTree8Linear(ObjectInputStream is) {
		super(XTree8Linear_(is));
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
		// The stream is closed in finally even if the native write throws, and the exception still
		// propagates.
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

	/**
	 * Both building overloads call this after construction, but the file-loading path never does,
	 * so a loaded tree keeps its saved start depth.
	 */
	public native void setStartDepth(int startDepth);
}
