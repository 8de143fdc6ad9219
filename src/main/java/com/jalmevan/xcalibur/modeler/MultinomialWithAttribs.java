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
 * A multinomial over a MultinomialEventSetWithAttribs.
 */
public class MultinomialWithAttribs extends Multinomial {

	/**
	 * logScore in this class takes a MultinomialWithAttribs, so it overloads rather than overrides
	 * Multinomial.logScore(Multinomial). A call through a Multinomial reference runs the inherited
	 * method.
	 */
	public MultinomialWithAttribs(long handle) {
		super(handle);
	}

	/** Construct from a stream in native format. */
	public static native long MultinomialWithAttribs_(
		ObjectInputStream inputStream);

	/** A simple constructor. */
	public MultinomialWithAttribs(ObjectInputStream inputStream) {
		// Reads a model in this class's native format.
		super(MultinomialWithAttribs_(inputStream));
	}

	/**
	 * Simply wraps a multinomial around an event set.
	 */
	public static native long MultinomialWithAttribs_(
		String name, MultinomialEventSetWithAttribs multinomialEventSetWithAttribs);

	/** A simple constructor. */
	public MultinomialWithAttribs(
		String name, MultinomialEventSetWithAttribs multinomialEventSetWithAttribs) {
		// Ties the named model to an event set with attributes. The superclass maker for a plain
		// event set is never used here.
		super(MultinomialWithAttribs_(name, multinomialEventSetWithAttribs));
	}

	/** A simple deserializor. */
	public static MultinomialWithAttribs loadObject(String filename) {
		// Opens, reads and closes the file. The wrapper is always a MultinomialWithAttribs.
		ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(filename));
		MultinomialWithAttribs result;
		try {
			result = new MultinomialWithAttribs(inputStream);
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
	@Override
	public native float accu(int index, double increment);

	/**
	 * Accumulating Learning.
	 *
	 * @param name the category name
	 * @param increment the amount to accumulate
	 */
	@Override
	public native float accu(String name, double increment);

	/**
	 * Returns raw count for a given index.
	 *
	 * @param index the index
	 * @return the count
	 */
	@Override
	public native float count(int index);

	/**
	 * Returns raw count for a given name.
	 *
	 * @param name the category name
	 * @return the count
	 */
	@Override
	public native float count(String name);

	/**
	 * Calculates the entropy of the model
	 *
	 * @return the entropy
	 */
	@Override
	public native float entropy();

	/**
	 * Get the name of the model.
	 *
	 * @return the model name
	 */
	@Override
	public native String getName();

	/** Total count over all events. */
	@Override
	public native float getTotalCount();

	/**
	 * Log score of another MultinomialWithAttribs
	 *
	 * @param multinomialWithAttribs the comparison multinomial
	 * @return the log score
	 */
	public native float logScore(MultinomialWithAttribs multinomialWithAttribs);

	/**
	 * Produces the most likely category.
	 *
	 * @return the category name
	 */
	@Override
	public native String mostLikely();

	/** Convert to an ObjectOutput stream. */
	@Override
	public native void saveObject(ObjectOutputStream outputStream);

	/** A simple serializor. */
	@Override
	public void saveObject(String filename) {
		// Same steps as in Multinomial. The stream overload below is this class's native writer.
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
	@Override
	public native float score(int index);

	/**
	 * Score of the named event.
	 *
	 * @param name the category name
	 * @return the score
	 */
	@Override
	public native float score(String name);

	/** Printable Form */
	@Override
	public native String toString();

	/**
	 * The top-N events.
	 */
	@Override
	public native String[] topNEvents(int n);

	/**
	 * The top-N scores.
	 */
	@Override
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
			// Optional href; without it the result stays null.
			String hrefString = getAttribute("href");
			MultinomialWithAttribs result = null;
			if (hrefString != null) {
				Log.getInfo().writeln("<MultinomialWithAttribs href=\"" + hrefString + "\"/>");
				result = MultinomialWithAttribs.loadObject(href2fileName(hrefString));
			}
			if (register) {
				// Only with register set is the result registered. Without it, a later build reloads the
				// file without registering it.
				setObject(result);
			}
			// Child nodes are built even against a null result.
			buildNodes(result, register);
			return result;
		}

		@Override
		public final Class getType() {
			return MultinomialWithAttribs.class;
		}

	}

}
