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
 * Provides a collection of Multinomials.
 **/
public class ModelerMultinomial extends Modeler {

	/**
	 * Adopts an existing native handle as is. The other constructors first obtain a handle from a
	 * native maker.
	 */
	public ModelerMultinomial(long handle) {
		super(handle);
	}

	/**
	 * Construct from a stream in native format.
	 */
	public static native long ModelerMultinomial_(ObjectInputStream objectInputStream);

	/** A simple constructor. */
	public ModelerMultinomial(ObjectInputStream objectInputStream) {
		// Reads a modeler in native format from the stream, the same format the stream overload of
		// saveObject writes.
		super(ModelerMultinomial_(objectInputStream));
	}

	/**
	 * Creates a modeler over the given MultinomialEventSet.
	 */
	public static native long ModelerMultinomial_(MultinomialEventSet multinomialEventSet);

	/** A simple constructor. */
	public ModelerMultinomial(MultinomialEventSet multinomialEventSet) {
		super(ModelerMultinomial_(multinomialEventSet));
	}

	/** A simple deserializor. */
	public static ModelerMultinomial loadObject(String filename) {
		// Opens the file, lets the constructor read the native data, then closes the stream before
		// returning the modeler.
		ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(filename));
		ModelerMultinomial result;
		try {
			result = new ModelerMultinomial(inputStream);
		} finally {
			inputStream.close();
			inputStream.close();
		}
		return result;
	}

	/**
	 * Initialize a model and get its index.
	 *
	 * @param name the new model's name
	 * @return the index of the new model
	 */
	public native int addModel(String name);

	/**
	 * Gets the multinomial for the given name.
	 *
	 * @return the multinomial
	 */
	public native Multinomial get(String stressName);

	/**
	 * Gets the multinomial for the given index.
	 *
	 * @return the multinomial
	 */
	public native Multinomial getAt(int index);

	/**
	 * Returns the entropy of the models for this modeller
	 */
	public native float getEntropy();

	/**
	 * Get the MultinomialEventSet that this modeler uses.
	 */
	public native MultinomialEventSet getEventSet();

	/**
	 * Gets the index of the given model name
	 *
	 * @param name the model's name
	 * @return the model's index
	 */
	public native int getIndex(String name);

	/**
	 * @return the number of defined models for this modeler
	 */
	@Override
	public native int getModelN();

	/**
	 * @return the number of defined models for this modeler
	 */
	public native int getSize();

	/**
	 * This Modeler has names for its models
	 */
	@Override
	public native boolean hasNames();

	/**
	 * Returns the model index of the given model name.
	 *
	 * @param modelName
	 * @return the 0-based index of the modelName
	 */
	@Override
	public native int indexOf(String modelName);

	/**
	 * Joins the given models into a new one.
	 *
	 * @param modelName
	 * @param modelIndex
	 */
	public native Multinomial mergeModels(String modelName, int[] modelIndex);

	/**
	 * Accumulates a value for an event in a model.
	 *
	 * @param modelIndex the index of the model
	 * @param eventIndex the event index
	 * @param value the value to accumulate
	 */
	public native void modelAccu(int modelIndex, int eventIndex, double value);

	/**
	 * Returns the name of the model at the given index.
	 *
	 * @param index
	 * @return the name of the model
	 */
	@Override
	public native String nameOf(int index);

	/**
	 * adds a pre-existing multinomial
	 *
	 * @param multinomialName the name for the insertee
	 * @param multinomial the added multinomial
	 */
	public native int put(String multinomialName, Multinomial multinomial);

	public native int removeModel(String given);

	/**
	 * Convert to an ObjectOutput stream.
	 */
	@Override
	public native void saveObject(ObjectOutputStream objectOutputStream);

	/**
	 * A simple serializor.
	 */
	public void saveObject(String filename) {
		// Each stage is logged, so the Info log shows how far a save got if it stops part way.
		Log.getInfo().writeln("Save ModelerMultinomial to '" + filename + "'.\n");
		ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(filename));
		try {
			Log.getInfo().writeln("Save ModelerMultinomial: got stream.\n");
			// The actual writing is delegated to the native stream overload.
			saveObject(outputStream);
			Log.getInfo().writeln("Save ModelerMultinomial: ran saveObject.");
		} finally {
			outputStream.close();
		}
		Log.getInfo().writeln("Save ModelerMultinomial: stream.close().");
	}

	/**
	 * String form of the model at the given index.
	 *
	 * @param modelIndex
	 */
	public native String stringOf(int modelIndex);

	/**
	 * String form of the model with the given name.
	 *
	 * @param modelName
	 */
	public native String stringOf(String modelName);

	@Override
	public native String toString();

	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {

		public Descriptor(String name, Attributes attributes, Node context, Document document) {
			super(name, attributes, context, document);
		}

		@Override
		public Object buildDescriptor(com.jalmevan.xcalibur.xml.Descriptor child, Object object, boolean register) throws Throwable {
			// Hands back the child descriptor's object, handing register on; the object argument is not
			// used.
			return child.getObject(register);
		}

		public Object buildObject(boolean register) throws Throwable {
			// The href is optional. Without it no file is read and result stays null.
			String hrefString = getAttribute("href");
			ModelerMultinomial result = null;
			if (hrefString != null) {
				Log.getInfo().writeln("<ModelerMultinomial href=\"" + hrefString + "\"/>");
				result = ModelerMultinomial.loadObject(href2fileName(hrefString));
			}
			if (register) {
				// Only with register set is the result registered. Without it, a later build loads the
				// file again and returns that new instance without registering it.
				setObject(result);
			}
			// Child nodes are built against the result even when it is null.
			buildNodes(result, register);
			return result;
		}

		@Override
		public final Class getType() {
			return ModelerMultinomial.class;
		}

	}

}
