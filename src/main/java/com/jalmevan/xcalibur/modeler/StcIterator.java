package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.IndexIterator;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * StcIterator is used to iterate StcItems in a StcMap object.
 */
public class StcIterator extends RefObject implements IndexIterator {

	/**
	 * No native factory is declared here, so an iterator is only obtained by wrapping a handle
	 * that already exists on the native side.
	 */
	public StcIterator(long aCptr) {
		super(aCptr);
	}

	/**
	 * Returns true if this StcIterator points to an object in this StcMap
	 * 
	 * @param index
	 *            the item index
	 */
	public final native boolean at(int index);

	/**
	 * Sets the iterator to point to the Item with the given name
	 * 
	 * @param name
	 *            the Item name
	 * @return true, if an Item is found
	 */
	public native boolean find(String name);

	/**
	 * Returns this iterator's current index
	 */
	public final native int getIndex();

	/**
	 * Gets the item name which this iterator points to
	 * 
	 * @return StcMatrix name
	 */
	public native String getName();

	/**
	 * Returns the current pattern
	 */
	public native VectorFloat getPattern();

	/**
	 * Returns the index of the first set pattern
	 */
	public native int getPatternIndex();

	/**
	 * Returns the StcMatrix size
	 */
	public final native int getSize();

	/**
	 * Returns the map
	 */
	public native StcMap getStcMap();

	/**
	 * Returns the stochastic matrix
	 */
	public native StcMatrix getStcMatrix();

	/**
	 * Returns a stochastic matrix value
	 * 
	 * @return float data at [i][j][k]
	 */
	public native float getValue(int i, int j, int k);

	/**
	 * Returns true if this iterator points to an existing object inside the
	 * corresponding map
	 */
	public final native boolean hasElements();

	/**
	 * Returns true if this is a NULL iterator
	 * 
	 * @return true, if this is a NULL iterator
	 */
	public final native boolean isNull();

	/**
	 * Declared final like at, getIndex, getSize, hasElements and isNull, so subclasses cannot
	 * replace how the iterator steps or reports its position.
	 */
	public final native boolean next();

	/**
	 * Resets the iterator (points to the first item)
	 */
	public native void reset();

	/**
	 * Sets the amplitude of this item at the current index
	 */
	public native void setValue(int i, int j, int k, float val);

	/**
	 * Transforms an input vector and writes the result to an output vector
	 */
	public native VectorFloat transform(VectorFloat in);

	/**
	 * Transforms an input vector and writes the result to an output vector
	 */
	public native VectorFloat transform(VectorFloat in, int beg);
}
