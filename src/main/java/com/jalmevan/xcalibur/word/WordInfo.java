/*
 * A word carrying pronunciation data, layered on IWord. Its native object is created by the
 * WordInfo_ factories from an object stream, from a spelling form, or from a spelling form plus an
 * internal form, and is then wrapped through the handle constructor of the base. Costs, internal
 * form and pronunciations are set natively. saveObject writes the word to an ObjectOutputStream,
 * and toString renders it natively.
 */
package com.jalmevan.xcalibur.word;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.talmezo.recognition.IWord;

/**
 Wort mit Ausspracheinformation
 */
public class WordInfo extends IWord
{
	//- Public  Operations ----------------------------------------------------------------------------------------//

	//------------------------------------------------------------------------------------------------------ WordInfo ---
	/**
	 Konstruiert ein Wort-Objekt aus einem Stream.
	 */
	public native static long WordInfo_(ObjectInputStream ois);
	/**
	 * Wraps an existing native word handle without calling a WordInfo_ factory.
	 */
	public  WordInfo(long handle)
	{
		super(handle);
	}
	public  WordInfo(ObjectInputStream ois)
	{
		// Reads the word from the stream through the native factory before the base constructor
		// receives the handle.
		super(WordInfo_(ois));
	}
	//--------------------------------------------------------------------------------------- saveObject ---
	public native void saveObject(ObjectOutputStream oos);

	//------------------------------------------------------------------------------------------ setCosts ---
	public   native void setCosts          (float[] costs);
	//----------------------------------------------------------------------------- setInternalForm ---
	public   native void setInternalForm(String internalForm);
	//------------------------------------------------------------------------------- setPronunciations ---
	public   native void setPronunciations
	(
		String[] pronunciations
	);
	//------------------------------------------------------------------------------------------ toString ---
	public   native String toString();
	//------------------------------------------------------------------------------------------------------------------//

	//- Constructors --------------------------------------------------------------------------------------------------//

	public native static long WordInfo_(String spellingForm);
	/**
	 * Creates a native word whose internal form is given explicitly, not only its spelling form.
	 */
	public native static long WordInfo_(String spellingForm, String internalForm);

	public WordInfo(String spellingForm)
	{
		// Creates the word from its spelling form alone.
		super(WordInfo_(spellingForm));
	}

	public WordInfo(String spellingForm, String internalForm)
	{
		// Creates the word from both forms in one native call.
		super(WordInfo_(spellingForm, internalForm));
	}
}
