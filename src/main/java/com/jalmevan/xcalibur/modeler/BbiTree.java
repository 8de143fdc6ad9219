/*
 * Wraps a native Gaussian-selector tree that lives behind a long handle, which each constructor
 * passes up to GaussSelector. New trees come from a static native factory that either reads a
 * stream or takes a GaussPool or a MixGaussMap with a depth and a threshold weight. The nested
 * Descriptor builds a tree from XML in one of two ways. It creates one over a pool or map supplied
 * by the caller, or it loads one from the file named by href. Each path optionally registers the
 * tree, then builds child nodes with the same flag.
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

public class BbiTree extends GaussSelector {

	/**
	 * Adopts an existing native handle as it is, without creating a new tree.
	 */
	public BbiTree(long addr) {
		super(addr);
	}

	public BbiTree(ObjectInputStream ois) {
		super(BbiTree_(ois));
	}

	public BbiTree(GaussPool gsp, int depth, double dWeight) {
		super(BbiTree_(gsp, depth, dWeight));
	}

	public BbiTree(MixGaussMap gsm, int depth, double dWeight) {
		super(BbiTree_(gsm, depth, dWeight));
	}

	public native int getDepth();

	public native String getNodeDesc(int nodo);

	@Override
	public native void saveObject(ObjectOutputStream oos);

	/**
	 * Opens the file, delegates to the native stream save, and closes the stream in finally so it
	 * is released even if the save throws.
	 */
	public void saveObject(String fName) {
		ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(
				fName));
		try {
			saveObject(oos);
		} finally {
			oos.close();
		}
	}
	
	public native double getThreshold();

	public static native long BbiTree_(ObjectInputStream ois);

	public static native long BbiTree_(GaussPool gsp, int depth, double dWeight);

	public static native long BbiTree_(MixGaussMap gsm, int depth, double dWeight);
	
	public static class Descriptor extends	GaussSelector.Descriptor {

		public Descriptor(String name, Attributes attr, Node node, Document doc) {
			super(name, attr, node, doc);
		}

		public Object buildObject(GaussPool gsp, boolean register) 
			throws Throwable {
			// When the attributes are absent, depth defaults to 9 and the threshold to 0.15. The
			// threshold value becomes the dWeight constructor argument.
			int depth = getIntAttribute("depth", 9);
			double dWeight = getDoubleAttribute("threshold", .15);
			BbiTree bbiTree = new BbiTree(gsp, depth, dWeight);
			// The tree is set on the document before its child nodes are built, and the children
			// receive the same register flag.
			if (register) 
				setObject(bbiTree);
			buildNodes(bbiTree, register);
			return bbiTree;
		}
		
		public Object buildObject(MixGaussMap gsm, boolean register)
				throws Throwable {
			int depth = getIntAttribute("depth", 9);
			double dWeight = getDoubleAttribute("threshold", .15);
			BbiTree bbiTree = new BbiTree(gsm, depth, dWeight);
			if (register) 
				setObject(bbiTree);
			buildNodes(bbiTree, register);
			return bbiTree;
		}

		public Object buildObject(MixtureMap mmp, boolean register)
				throws Throwable {
			int depth = getIntAttribute("depth", 9);
			double dWeight = getDoubleAttribute("threshold", .15);		
			// Reaches the pool through mmp.getGaussSetMap().getGaussPool(), so this path ends in
			// the same constructor as the GaussPool overload.
			BbiTree bbiTree = new BbiTree(mmp.getGaussSetMap().getGaussPool(),
											depth, dWeight);
			if (register) 
				setObject(bbiTree);
			buildNodes(bbiTree, register);
			return bbiTree;
		}			
		
		@Override
		public Object buildObject(boolean register) throws Throwable {
			// The file path comes from href2fileName. On this load path depth and threshold are
			// not read, because they come from the stored tree.
			String href = getAttribute("href", true);
			Log.getInfo().write("<BbiTree href=\"" + href + "\"/>\n");
			String fName = href2fileName(href);
			ObjectInputStream ois = 
				new ObjectInputStream(new FileInputStream(fName));
			BbiTree bbiTree;
			try {
				bbiTree = new BbiTree(ois);
			} finally {
				ois.close();
			}
			if (register) 
				setObject(bbiTree);
			buildNodes(bbiTree, register);
			return bbiTree;			
		}

		@Override
		public Class getType() {
			return BbiTree.class;
		}
	}
}
