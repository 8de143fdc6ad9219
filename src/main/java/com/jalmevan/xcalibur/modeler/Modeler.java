/*
 * The native base for modelers that address models by index, with lookup between names and
 * indices. Static natives give the sentinel index for a null model and the worst score, each with
 * a predicate to test a value; MixtureMap.Mixture uses getNullModel as its default offset.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.NamedResource;

public class Modeler extends NamedResource {

	public Modeler(long cppPtr) {
		super(cppPtr);
	}

	/* PUBLIC FUNCTIONS ************************************************************** */

	public native int getModelN();

	public native boolean hasNames();

	public native int indexOf(String modelName);

	public native String nameOf(int modelIndex);

	/* STATIC FUNCTIONS ************************************************************** */

	public static native int getNullModel();

	public static native float getWorstScore();

	public static native boolean isNullModel(int index);

	public static native boolean isWorstScore(float x);

}
