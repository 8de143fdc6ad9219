/*
 * Holds mixture weights per model index natively, with a capacity, a size and a component count
 * for each model. Objects come from a native stream factory or from the static native
 * loadObject(stream), and the String overloads wrap file streams that are closed in finally. mle
 * estimates from a MixtureAccuPool with a default factor of 6.0. The Descriptor creates a pool
 * only through href.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class MixturePool extends RefObject {

	public MixturePool(long cppPtr) {
		super(cppPtr);
	}
	
	/**
	 * Uses the native factory, whereas loadObject(ObjectInputStream) is a separate native static
	 * that returns the object directly.
	 */
	public MixturePool(ObjectInputStream oiStream){
		this(MixturePool_(oiStream));
	}

	// native methods
	public static native long MixturePool_(ObjectInputStream oiStream);
	
	public static native MixturePool loadObject(ObjectInputStream oiStream);

	/**
	 * The stream is closed even if loading throws.
	 */
	public static MixturePool loadObject(String fileName) {
		ObjectInputStream oiStream = new ObjectInputStream(new FileInputStream(
				fileName));
		MixturePool map;
		try {
			map = loadObject(oiStream);
		} finally {
			oiStream.close();
		}
		return map;
	}

	// native methods
	public native int add(int c);

	public native int addVector(VectorFloat mix);

	/**
	 * copy is declared to return a MixturePoolLinear even on this base class.
	 */
	public native MixturePoolLinear copy();

	public native void copyWeights(int idxModel, MixturePool mixPool);

	public native MixtureAccuPool createAccus();

	public native int getCapacity();

	public native int getComponentN(int idxModel);
	
	public native int getSize();

	public native VectorFloat getWeights(VectorFloat mix, int modelIndex);

	public native boolean isCompatible(MixturePool mixPool);

	public native void incrCapacity(int c);

	/**
	 * The default of 6.0 matches MixtureMap.mle and MixturePoolLinear's one-argument accumulator
	 * constructor.
	 */
	public void mle(MixtureAccuPool accu) {
		mle(accu, 6.0);
	}

	public native void mle(MixtureAccuPool accu, double reserveFactorMap);

	/**
	 * The stream is closed even if writing throws.
	 */
	public void saveObject(String fileName) {
		ObjectOutputStream oStream = new ObjectOutputStream(
				new FileOutputStream(fileName));
		try {
			saveObject(oStream);
		} finally {
			oStream.close();
		}
	}

	public native void saveObject(ObjectOutputStream oStream);

	@Override
	public native String toString();

	public native String toString(int idxModel);

	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor{

		public Descriptor(String name, Attributes attributes, Node parent, Document document) {
			super(name, attributes, parent, document);
		}

		public Object buildObject(boolean register) throws Throwable {
			final String href=getAttribute("href", true);
			MixturePool mixPool = null;
			// With no href, mixPool stays null, and null is what gets registered, passed to
			// buildNodes and returned.
			if (href!=null){
			    Log.getInfo().writeln("<MixturePool href=\""+ href +"\"/>");
			    mixPool = MixturePool.loadObject(href2fileName(href));
			}
			if (register){
			    setObject(mixPool);
			}
			buildNodes(mixPool,register);
			return mixPool;
		}

		@Override
		public Class getType() {
			return MixturePool.class;
		}
	}
}
