package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;

/**
 * A Modeler holding the given number of multinomial models over one event set. Counts and scores
 * are addressed by model and event.
 */
public class MultinomialPredictor extends Modeler {

	/**
	 * Adopts an existing native handle as is.
	 */
	public MultinomialPredictor(long handle) {
		super(handle);
	}

	/** Construct from a stream in native format. */
	public static native long MultinomialPredictor_(ObjectInputStream inputStream);

	/** A simple constructor. */
	public MultinomialPredictor(ObjectInputStream inputStream) {
		// Reads a predictor in native format from the stream.
		super(MultinomialPredictor_(inputStream));
	}

	/**
	 * Many models over one EventSet
	 *
	 * @param multinomialEventSet the EventSet
	 * @param size the number of models
	 */
	public static native long MultinomialPredictor_(MultinomialEventSet multinomialEventSet, int size);

	/** A simple constructor. */
	public MultinomialPredictor(MultinomialEventSet multinomialEventSet, int size) {
		// size is the number of models. It reaches the native maker without any range check in
		// Java, so zero or negative values are passed on unchanged.
		super(MultinomialPredictor_(multinomialEventSet, size));
	}

	/** A simple deserializor. */
	public static MultinomialPredictor loadObject(String filename) {
		// Opens, reads and closes the file, then returns the predictor.
		ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(filename));
		MultinomialPredictor result;
		try {
			result = new MultinomialPredictor(inputStream);
		} finally {
			inputStream.close();
		}
		return result;
	}

	/**
	 * @param modelIndex which multinomial we're teaching
	 * @param eventIndex which event in that multinomial
	 * @param size size by which we're learning that event
	 * @return the new count for that event
	 */
	public native int accu(int modelIndex, int eventIndex, int size);

	/**
	 * @param modelIndex what multinomial we're doing
	 * @param eventName what event of that multinomial
	 * @param size size by which we're learning that event
	 * @return the new count for that event
	 */
	public native int accu(int modelIndex, String eventName, int size);

	/**
	 * @param modelIndex which multinomial we're asking about
	 * @param eventIndex which event in that multinomial
	 * @return count for that event
	 */
	public native int count(int modelIndex, int eventIndex);

	/**
	 * @param modelName the multinomial
	 * @param eventIndex the event
	 * @return count for that model:event
	 */
	public native int count(String modelName, int eventIndex);

	/** Returns true if eventName in EventSet */
	public native boolean getEventIndex(String eventName);

	/**
	 * Get the name of an eventIndex
	 *
	 * @param eventIndex the desired index
	 * @return the desired name
	 */
	public native String getEventName(int eventIndex);

	/** Get the MultinomialEventSet that this modeler uses. */
	public native MultinomialEventSet getEventSet();

	/**
	 * Number of models.
	 */
	@Override
	public native int getModelN();

	/**
	 * Event count for a model
	 *
	 * @param modelIndex which index is of interest
	 * @return the total count for the model
	 */
	public native int getTotalEventCount(int modelIndex);

	/**
	 * @param modelName name of the model
	 * @return the total count for the model
	 */
	public native int getTotalEventCount(String modelName);

	/**
	 * Leaf count for a model
	 *
	 * @param modelIndex which index is of interest
	 * @return the total leaf count for the model
	 */
	public native int getTotalLeafCount(int modelIndex);

	/** Convert to an ObjectOutput stream. */
	@Override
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
	 * @param modelIndex which multinomial we're asking about
	 * @param eventIndex which event in that multinomial
	 * @return score for that event
	 */
	public native float score(int modelIndex, int eventIndex);

	/**
	 * @param modelName the model's name
	 * @param eventIndex the event index
	 * @return score for that model:event
	 */
	public native float score(String modelName, int eventIndex);

	/**
	 * String rep
	 */
	@Override
	public native String toString();

}
