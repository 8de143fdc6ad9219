/*
 * Wraps a native duration model defined by a table of penalties and a weight. Its XML descriptor
 * reads the model's attributes, creates the native object through DurModelTable_ and stores it in
 * the given DurModelMap. The inherited buildObject(boolean) first resolves that map from the
 * document, then delegates to the two-argument buildObject here.
 */
package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class DurModelTable extends DurModel {

	static public class Descriptor extends DurModel.Descriptor {

		public Descriptor(String name, Attributes attribs, Node parentNode,
				Document doc) {
			super(name, attribs, parentNode, doc);
		}

		@Override
		public DurModel buildObject(DurModelMap mapper, boolean register) {

			// get name
			String name = getAttribute("name", true);

			// get penalties
			float[] penalties = getFloatArrayAttribute("penalties");

			// get weight
			double weight = getDoubleAttribute("weight", mapper.getDurWeight());

			// create object
			DurModelTable durModel = new DurModelTable(name, penalties, weight);

			// The model is put into the mapper even when register is false; only the descriptor
			// registration depends on that flag.
			mapper.put(durModel);

			// register object
			if (register)
				setObject(durModel);

			return durModel;
		}

		public static final long serialVersionUID = 1L;

		@Override
		public final Class<?> getType() {
			return DurModelTable.class;
		}

	}

	public DurModelTable(long handle) {
		super(handle);
	}

	public DurModelTable(String name, float[] penalties, double weight) {
		super(DurModelTable_(name, penalties, weight));
	}

	public DurModelTable(ObjectInputStream in, DurModelMap mapper) {
		super(DurModelTable_(in, mapper));
	}

	/**
	 * return weight of this model relative to frame-based dissimilarity
	 */
	public native double getWeight();

	public native static long DurModelTable_(ObjectInputStream in,
			DurModelMap mapper);

	/**
	 * Native factory that builds the table model and returns its handle, which the constructor
	 * passes up to DurModel.
	 */
	public native static long DurModelTable_(String name, float[] penalties,
			double weight);
}
