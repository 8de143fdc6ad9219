package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Java side of a native duration model. Every penalty and accessor is computed natively; this
 * class only holds the handle.
 */
public class DurModel extends RefObject {

	static public abstract class Descriptor extends
			com.jalmevan.xcalibur.xml.Descriptor {

		public Descriptor(String name, Attributes attribs, Node parentNode,
				Document doc) {
			super(name, attribs, parentNode, doc);
		}

		public Object buildObject(boolean register) throws Throwable {

			// The map is looked up and built once per descriptor, then cached in map_ and reused
			// on later calls.
			if (map_ == null)
				map_ = (DurModelMap) (mapDesc_ = (DurModelMap.Descriptor) getDescriptor(DurModelMap.class))
						.getObject(register);

			return buildObject(map_, register);
		}

		/**
		 * DurModelMap.Descriptor calls this overload directly with its own map, so in that case
		 * the cached lookup above is skipped.
		 */
		abstract public DurModel buildObject(DurModelMap map_, boolean register);

		public DurModelMap.Descriptor mapDesc_ = null;
		public DurModelMap map_ = null;

		public static final long serialVersionUID = 1L;

		@Override
		public abstract Class<?> getType();

	}

	/**
	 * specialized constructor for transferring of responsibility
	 * 
	 * @param handle
	 *            to C++ object
	 */
	public DurModel(long handle) {
		super(handle);
	}

	/**
	 * constructor, loads a DurModel object from file
	 * 
	 * @param in
	 *            InputStream to read the DurModel object from
	 * @param map
	 *            DurModelMap to register the DurModel object in
	 */
	public DurModel(ObjectInputStream in, DurModelMap map) {
		// The stream must be positioned at a saved DurModel. The handle is built before the
		// wrapper exists, so the factory is static.
		super(DurModel_(in, map));
	}

	/**
	 * saves the DurModel object to file
	 * 
	 * @param out
	 *            OutputStream to write the DurModel object to
	 */
	public native void saveObject(ObjectOutputStream out, DurModelMap mapper);

	/**
	 * retrieves the DurModel name-ID
	 * 
	 */
	public native String getName();

	/**
	 * exit penalty for the non-loop loop
	 */
	public native double exitPenalty(byte loopMode);

	/**
	 * base penalty for the loop
	 */
	public native double basePenalty();

	/**
	 * additional penalty for every loop after the first
	 */
	public native double incrPenalty(byte loopMode);

	public native static long DurModel_(ObjectInputStream in,
			DurModelMap mapper);

}
