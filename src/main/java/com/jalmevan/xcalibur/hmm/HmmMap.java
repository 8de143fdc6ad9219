package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.inducer.Context;
import com.jalmevan.xcalibur.inducer.Inducer;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Built from a model inducer and a topo inducer instead of the TopoMap and modeler that HmmSet
 * takes.
 */
public class HmmMap extends HmmSet {

	static public class Descriptor extends
			com.jalmevan.xcalibur.xml.Descriptor {

		public Descriptor(String name, Attributes atts, Node parentNode,
				Document doc) {
			super(name, atts, parentNode, doc);
		}

		/**
		 * Inducers are supplied by the caller, not read from attributes. The map is registered
		 * before buildNodes, so it is already registered while children are built.
		 */
		@SuppressWarnings("unchecked")
		public Object buildObject(Inducer modelInducer, Inducer topoInducer,
				boolean register) throws Throwable {

			HmmMap map = new HmmMap(modelInducer, topoInducer);

			// register object
			if (register)
				setObject(map);

			// build child nodes
			buildNodes(map, register);

			return map;
		}

		@Override
		public final Class getType() {
			return HmmMap.class;
		}

	}

	/**
	 * specialized constructor for transferring of responsibility
	 * 
	 * @param handle
	 *            to C++ object
	 */
	public HmmMap(long handle) {
		super(handle);
	}

	/**
	 * constructs hmm map for given induction context
	 * 
	 * @param modelInducer
	 *            induction context used for accessing gaussians
	 * @param topoInducer
	 *            induction context used for accessing topos
	 */
	public HmmMap(Inducer modelInducer, Inducer topoInducer) {
		super(HmmMap_(modelInducer, topoInducer));
	}

	/**
	 * loads hmm map
	 * 
	 * @param in
	 *            input stream to read hmm map from
	 */
	public HmmMap(ObjectInputStream in) {
		super(HmmMap_(in));
	}

	public native void saveObject(ObjectOutputStream os);

	/**
	 * Returns an int index for the context, the same kind of value getIndex(context) returns.
	 */
	public native int put(Context context);

	public native int getIndex(Context context);

	public native Context[] modelerContextArray(Context context);

	public native Inducer getModelInducer();

	public native Inducer getTopoInducer();

	/**
	 * Takes an input size and pairs with deleteCache.
	 */
	public native void createCache(int inputSize);

	public native void deleteCache();

	public native short getMaxLeftContext();

	public native short getMaxRightContext();

	public native short getMaxLeftXWContext();

	public native short getMaxRightXWContext();

	public native static long HmmMap_(Inducer modelInducer, Inducer topoInducer);

	public native static long HmmMap_(ObjectInputStream in);
}
