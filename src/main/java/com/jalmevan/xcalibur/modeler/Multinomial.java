package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * A multinomial model over the events of a MultinomialEventSet.
 *
 * This Multinomial has an optional name.
 */
public class Multinomial extends RefObject {

	/**
	 * Adopts an existing native handle as is.
	 */
	public Multinomial(long handle) {
		super(handle);
	}

	/** Construct from a stream in native format. */
	public static native long Multinomial_(ObjectInputStream inputStream);

	/** A simple constructor. */
	public Multinomial(ObjectInputStream inputStream) {
		super(Multinomial_(inputStream));
	}

	/**
	 * Create a named multinomial over the given MultinomialEventSet.
	 */
	public static native long Multinomial_(String name, MultinomialEventSet multinomialEventSet);

	/** A simple constructor. */
	public Multinomial(String name, MultinomialEventSet multinomialEventSet) {
		// Creates a named model over the given event set. The native maker runs inside the super
		// call.
		super(Multinomial_(name, multinomialEventSet));
	}

	/** A simple deserializor. */
	public static Multinomial loadObject(String filename) {
		// Opens the file, reads one multinomial in native format and closes the stream before
		// returning.
		ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(filename));
		Multinomial result;
		try {
			result = new Multinomial(inputStream);
		} finally {
			inputStream.close();
		}
		return result;
	}

	/**
	 * Accumulating Learning.
	 *
	 * @param index the index
	 * @param increment the amount to accumulate
	 */
	public native float accu(int index, double increment);

	/**
	 * Accumulating Learning.
	 *
	 * @param name the category name
	 * @param increment the amount to accumulate
	 */
	public native float accu(String name, double increment);

	/**
	 * Returns raw count for a given index.
	 */
	public native float count(int index);

	/**
	 * Returns raw count for a given string.
	 *
	 * @param name the category name
	 * @return the count
	 */
	public native float count(String name);

	/**
	 * Calculates the entropy of the model.
	 *
	 * @return the entropy
	 */
	public native float entropy();

	/**
	 * Get the name of the model.
	 *
	 * @return the model name
	 */
	public native String getName();

	/** Total count over all events. */
	public native float getTotalCount();

	/**
	 * Log score of another multinomial
	 *
	 * @param multinomial the comparison multinomial
	 * @return the log score
	 */
	public native float logScore(Multinomial multinomial);

	/**
	 * Produces the most likely category.
	 *
	 * @return the category name
	 */
	public native String mostLikely();

	/** Convert to an ObjectOutput stream. */
	public native void saveObject(ObjectOutputStream outputStream);

	/** A simple serializor. */
	public void saveObject(String filename) {
		// Writes through the native stream overload, then closes the file stream.
		ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(filename));
		try {
			saveObject(outputStream);
		} finally {
			outputStream.close();
		}
	}

	/**
	 * Score of the event at the given index.
	 */
	public native float score(int index);

	/**
	 * Score of the named event.
	 *
	 * @param name the category name
	 * @return the score
	 */
	public native float score(String name);

	/** Printable Form */
	@Override
	public native String toString();

	/**
	 * The top-N events.
	 */
	public native String[] topNEvents(int n);

	/**
	 * The top-N scores.
	 */
	public native float[] topNScores(int n);

	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

		public Descriptor(String name, Attributes attributes, Node context, Document document) {
			super(name, attributes, context, document);
		}

		@Override
		public Object buildDescriptor(com.jalmevan.xcalibur.xml.Descriptor child, Object object, boolean register) throws Throwable {
			// Returns the child descriptor's object, handing register on, and ignores the object
			// argument.
			return child.getObject(register);
		}

		public Object buildObject(boolean register) throws Throwable {
			// Optional href: when it is absent, nothing is loaded, and null is registered and
			// returned.
			String hrefString = getAttribute("href");
			Multinomial result = null;
			if (hrefString != null) {
				Log.getInfo().writeln("<Multinomial href=\"" + hrefString + "\"/>");
				result = Multinomial.loadObject(href2fileName(hrefString));
			}
			if (register) {
				// Registration happens only with register set. Without it, a later build reloads the
				// file into a fresh instance that is not registered.
				setObject(result);
			}
			// Child nodes are built even when result is null.
			buildNodes(result, register);
			return result;
		}

		@Override
		public final Class getType() {
			return Multinomial.class;
		}

	}

}
