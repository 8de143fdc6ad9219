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
 * A SimpleEventSet is an EventSet made from a plain list of event names.
 */
public class SimpleEventSet extends MultinomialEventSet {

	/**
	 * Adopts an existing native handle as is.
	 */
	public SimpleEventSet(long handle) {
		super(handle);
	}

	/** Construct from a stream in native format. */
	public static native long SimpleEventSet_(
		ObjectInputStream inputStream);

	/** A simple constructor. */
	public SimpleEventSet(ObjectInputStream inputStream) {
		super(SimpleEventSet_(inputStream));
	}

	/** Construct from the given event names. */
	public static native long SimpleEventSet_(
		String[] stringArray);

	/** A simple constructor. */
	public SimpleEventSet(String[] stringArray) {
		// The event names go to the native maker unchecked. Java does not test them for null,
		// empty or duplicate entries.
		super(SimpleEventSet_(stringArray));
	}

	/** A simple deserializor. */
	public static MultinomialEventSet loadObject(String filename) {
		// Declared to return MultinomialEventSet, though the object it builds is always a
		// SimpleEventSet.
		ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(filename));
		SimpleEventSet result;
		try {
			result = new SimpleEventSet(inputStream);
		} finally {
			inputStream.close();
		}
		return result;
	}

	/**
	 * @param eventName the event name
	 * @return the index of the given string
	 */
	public native int getIndex(String eventName);

	/**
	 * Returns the name of the requested index.
	 *
	 * @param index the event index
	 * @return the name of the given event index
	 */
	@Override
	public native String getName(int index);

	/**
	 * Gets the index for the null event.
	 */
	public native int getNullEvent();

	/**
	 * Is this one of the events in our event-space?
	 *
	 * @param eventName the event name's string
	 */
	@Override
	public native boolean isEvent(String eventName);

	/**
	 * Does the index lie within the event-space?
	 */
	@Override
	public native boolean isEvent(int originalIndex);

	/** Convert to an ObjectOutput stream. */
	@Override
	public native void saveObject(ObjectOutputStream outputStream);

	/** A simple serializor. */
	@Override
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
			// Read with the two-argument getAttribute and used with no null check before it is
			// turned into a file name.
			String hrefString = getAttribute("href", true);
			Log.getInfo().writeln("<SimpleEventSet href=\"" + hrefString + "\"/>");
			// The cast only narrows the declared return type of loadObject back to the class it
			// builds, so it cannot fail.
			SimpleEventSet result = (SimpleEventSet) SimpleEventSet.loadObject(href2fileName(hrefString));
			if (register) {
				// Only with register set is the set registered.
				setObject(result);
			}
			return result;
		}

		@Override
		public Class getType() {
			return SimpleEventSet.class;
		}

	}
}
