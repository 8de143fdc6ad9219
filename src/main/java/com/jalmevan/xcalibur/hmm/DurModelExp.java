package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class DurModelExp extends DurModel {

	static public class Descriptor extends DurModel.Descriptor {

		public Descriptor(String name, Attributes attribs, Node parentNode,
				Document doc) {
			super(name, attribs, parentNode, doc);
		}

		/**
		 * Defaults are mean 0.0 and stddev 1.0. The weight falls back to the map's durWeight, so a
		 * map-level weight applies unless this node sets its own.
		 */
		@Override
		public DurModel buildObject(DurModelMap mapper, boolean register) {

			// get name
			String name = getAttribute("name", true);

			// get mean
			double mean = getDoubleAttribute("mean", 0.0);

			// get std-dev
			double stdDev = getDoubleAttribute("stddev", 1.0);

			// get weight
			double weight = getDoubleAttribute("weight", mapper.getDurWeight());

			// create object
			DurModelExp durModel = new DurModelExp(name, mean, stdDev, weight);

			// The model goes into the map whether or not register is set.
			mapper.put(durModel);

			// register object
			if (register)
				setObject(durModel);

			return durModel;
		}

		public static final long serialVersionUID = 1L;

		@Override
		public final Class<?> getType() {
			return DurModelExp.class;
		}

	}

	public DurModelExp(long handle) {
		super(handle);
	}

	public DurModelExp(String name, double mean, double stdDev, double weight) {
		super(DurModelExp_(name, mean, stdDev, weight));
	}

	public DurModelExp(ObjectInputStream in, DurModelMap mapper) {
		super(DurModelExp_(in, mapper));
	}

	/**
	 * return mean of the gaussian to be used as a duration model
	 */
	public native double getMean();

	/**
	 * return std of the gaussian to be used as a duration model
	 */
	public native double getStdDev();

	/**
	 * return weight of this model relative to frame-based dissimilarity
	 */
	public native double getWeight();

	public native static long DurModelExp_(ObjectInputStream in,
			DurModelMap mapper);

	/**
	 * There are two native factories: one reads a saved model from a stream, the other builds one
	 * from explicit parameters.
	 */
	public native static long DurModelExp_(String name, double mean,
			double stdDev, double weight);
}
