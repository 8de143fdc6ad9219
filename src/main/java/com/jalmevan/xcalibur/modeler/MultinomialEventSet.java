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
 * The set of events over which Multinomials count.
 */
public class MultinomialEventSet extends RefObject {

	public MultinomialEventSet(long handle) {
		super(handle);
	}

	/** Construct from a stream in native format. */
	public static native long MultinomialEventSet_(ObjectInputStream inputStream);

	/** A simple constructor. */
	public MultinomialEventSet(ObjectInputStream inputStream) {
		// Reads an event set in native format from the stream.
		super(MultinomialEventSet_(inputStream));
	}

	/** A simple deserializor. */
	public static MultinomialEventSet loadObject(String filename) {
		// Opens, reads and closes the file. The returned wrapper is always a plain
		// MultinomialEventSet, whatever subclass wrote the file.
		ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(filename));
		MultinomialEventSet result;
		try {
			result = new MultinomialEventSet(inputStream);
		} finally {
			inputStream.close();
		}
		return result;
	}

	/**
	 * Gets the name of the given index.
	 *
	 * @param index the category index we're naming
	 * @return the category's name
	 */
	public native String getName(int index);

	/**
	 * Returns the size of the EventSet's event space.
	 *
	 * @return the size of its event space
	 */
	public native int getSize();

	/**
	 * Creates a new Multinomial over this EventSet.
	 *
	 * @return a Multinomial over this EventSet
	 */
	public native Multinomial giveNewMultinomial(String multinomialName);

	/**
	 * Is this one of the events in our event-space?
	 *
	 * @param eventName the event name's string
	 * @return true if it's known
	 */
	public native boolean isEvent(String eventName);

	/**
	 * Is this one of the events in our event-space?
	 *
	 * @param originalIndex the event index
	 * @return true if it's known
	 */
	public native boolean isEvent(int originalIndex);

	/** Convert to an ObjectOutput stream. */
	public native void saveObject(ObjectOutputStream outputStream);

	/** A simple serializor. */
	public void saveObject(String filename) {
		ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(filename));
		try {
			saveObject(outputStream);
		} finally {
			outputStream.close();
		}
	}

	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

		public Descriptor(String name, Attributes attributes, Node context, Document document) {
			super(name, attributes, context, document);
		}

		public Object buildObject(boolean register) {
			// Read with the two-argument getAttribute and used with no null check, unlike the
			// optional href of the model descriptors.
			String hrefString = getAttribute("href", true);
			Log.getInfo().writeln("<MultinomialEventSet href=\"" + hrefString + "\"/>");
			MultinomialEventSet result = MultinomialEventSet.loadObject(href2fileName(hrefString));
			// Only with register set is the set registered. Without it, each build loads a new copy
			// and returns it.
			if (register) {
				setObject(result);
			}
			return result;
		}

		@Override
		public Class getType() {
			return MultinomialEventSet.class;
		}

	}

}
