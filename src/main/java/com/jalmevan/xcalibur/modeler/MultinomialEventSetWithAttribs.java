package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;

/**
 * An event set of string tokens with stress levels.
 */
public class MultinomialEventSetWithAttribs extends StringTokenEventSet {

	/**
	 * Adopts an existing native handle as is.
	 */
	public MultinomialEventSetWithAttribs(long handle) {
		super(handle);
	}

	/** Construct from a stream in native format. */
	public static native long MultinomialEventSetWithAttribs_(
		ObjectInputStream inputStream);

	/** A simple constructor. */
	public MultinomialEventSetWithAttribs(ObjectInputStream inputStream) {
		super(MultinomialEventSetWithAttribs_(inputStream));
	}

	/**
	 * Create an event set from string tokens and their stress labels.
	 */
	public static native long MultinomialEventSetWithAttribs_(
		String[] stringArray, int[] stressLabelArray, char stressMode);

	/** A simple constructor. */
	public MultinomialEventSetWithAttribs(
		String[] stringArray, int[] stressLabelArray, char stressMode) {
		// Tokens, stress labels and the stress mode go to the native maker unchecked. The lengths
		// of the two arrays are not compared in Java.
		super(MultinomialEventSetWithAttribs_(stringArray, stressLabelArray, stressMode));
	}

	/** A simple deserializor. */
	public static MultinomialEventSetWithAttribs loadObject(String filename) {
		// The returned wrapper is always of this class, so the file has to hold this class's
		// native format.
		ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(filename));
		MultinomialEventSetWithAttribs result;
		try {
			result = new MultinomialEventSetWithAttribs(inputStream);
		} finally {
			inputStream.close();
		}
		return result;
	}

	@Override
	public native int getIndex(String eventName);

	/**
	 * Creates a new Multinomial over this EventSet.
	 *
	 * @return a Multinomial over this EventSet
	 */
	@Override
	public native Multinomial giveNewMultinomial(String multinomialName);

	/**
	 * Gets the stress level of the named event.
	 *
	 * @param eventName the event name's string
	 * @return the event's stress-level
	 */
	public native int giveStressLevel(String eventName);

	/**
	 * Gets the stress level of the event at the given index.
	 *
	 * @param eventIndex the event's index
	 * @return the event's stress-level
	 */
	public native int giveStressLevel(int eventIndex);

	/** Convert to an ObjectOutput stream. */
	@Override
	public native void saveObject(ObjectOutputStream outputStream);

	/** A simple serializor. */
	@Override
	public void saveObject(String filename) {
		// Same steps as the inherited version. The call below writes through this class's native
		// stream overload.
		ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(filename));
		try {
			saveObject(outputStream);
		} finally {
			outputStream.close();
		}
	}

}
