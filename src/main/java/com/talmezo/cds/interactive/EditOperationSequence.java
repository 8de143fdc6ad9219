package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.cds.cdslib.CodeVersion;

/**
* Represent a sequence of edit operations equivalent the diff between two versions of a text field.
*/
public class EditOperationSequence extends RefObject 
{
	/**
	* @hide for Java
	*/
	public EditOperationSequence(long reference) 
	{
		// Wraps an existing native object by its handle; no new native sequence is allocated.
		super(reference);
	}

	/**
	* Create an empty sequence 
	*/
	public EditOperationSequence() 
	{
		// The static native factory is evaluated before super, so RefObject receives a ready
		// handle.
		super(EditOperationSequence_());
	}

	/**
	* Load a sequence of edit operations from stream
	*/
	public EditOperationSequence(ObjectInputStream istream) 
	{
		// The native factory consumes the stream; closing it stays with the caller, as loadObject
		// does.
		super(EditOperationSequence_(istream));
	}

	public native static long EditOperationSequence_();

	public native static long EditOperationSequence_(ObjectInputStream istream);
	
	/**
	* Save this object to a stream.
	*/
	public native void saveObject(ObjectOutputStream ostream, CodeVersion codeVersion);
	
	/**
	* Load object from file
	*/
	public static EditOperationSequence loadObject(String fileName) 
	{
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName));
		EditOperationSequence ref;
		try
		{
			ref = new EditOperationSequence(in);//constructor reads the stream natively
		}
		finally
		{
			// Closed once the constructor returns or throws, since the native read happens inside it.
			in.close();
		}
	    return ref;
	}
	
	/**
	* Return the size (number of edit operations) in this edit operation sequence
	*/
	public native int getSize();
	
	/**
	* Return this sequence as text (debugging method)
	*/
	public native String toString();
	
	/**
	* Append a new edit operation to the sequence.
	*/
	public native int append(String oldStr, String newStr, String beforeStr, String afterStr, long dateTime);

	/**
	* Test if this edited text has already been observed.
	*/
	public native boolean isPreviouslyObserved(String editedText);
	
	/**
	* Delete edit operation at a given index
	*/
	public native void deleteAt(int i);
	
	/**
	* Merge another edit operation sequence with this one. 
	*/
	public native void merge(EditOperationSequence other);
	
	/**
	* Determine if this edit operation sequence and indicated sequence are equal
	*/
	public native boolean equal(EditOperationSequence other);
	
	/**
	* Return a deep copy of this object
	*/
	public native EditOperationSequence deepCopy();  
	
	/**
	* Determine whether the edit from oldText to newText is "trivial"
	*/
	public native static boolean isTrivialEdit(String oldText, String newText);
	
	
}
