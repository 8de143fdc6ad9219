package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.cds.cdslib.CodeVersion;

/**
* A series of explicit editing rules  
*/
public class ExplicitRulesSequence extends RefObject 
{
	/**
	* @hide for Java
	*/
	public ExplicitRulesSequence(long reference) 
	{
		// Wraps an existing native handle rather than allocating a new rule sequence.
		super(reference);
	}

	public ExplicitRulesSequence() 
	{
		// Allocates a new, empty native rule sequence.
		super(ExplicitRulesSequence_());
	}

	/**
	* Load a sequence of explicit rules from stream
	*/
	public ExplicitRulesSequence(ObjectInputStream istream) 
	{
		// Reads the rules natively from the stream; closing it stays with the caller.
		super(ExplicitRulesSequence_(istream));
	}

	public native static long ExplicitRulesSequence_();

	public native static long ExplicitRulesSequence_(ObjectInputStream istream);
	
	/**
	* Load object from file
	*/
	public static ExplicitRulesSequence loadObject(String fileName) 
	{
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName));
		ExplicitRulesSequence ref;
		try
		{
			ref = new ExplicitRulesSequence(in);//constructor reads the stream natively
		}
		finally
		{
			// Closed after construction because the constructor performs the native read.
			in.close();
		}
	    return ref;
	}
	
	/**
	* Save this object to a stream.
	*/
	public native void saveObject(ObjectOutputStream ostream, CodeVersion codeVersion);
	
	
	/**
	* Return the size (number of explicit rules) in this explicit rule sequence
	*/
	public native int getSize();

	/**
	* Return this sequence as text (debugging method)
	*/
	public native String toString();
	
	/**
	* Delete explicit rule at a given index
	*/
	public native void deleteAt(int i);
	
	/**
	* Append a new explicit rule
	*/
	public native int append(String oldStr, String newStr, long dateTime);
	
	/**
	* Append a new explicit rule
	*/
	public native int append(String ruleType, String oldStr, String newStr, String spellText, long dateTime);
	
	/**
	* Determine if this explicit rules sequence and indicated sequence are equal
	*/
	public native boolean equal(ExplicitRulesSequence other);
	
	/**
	* Merge another explicit rules sequence with this one. 
	*/
	public native void merge(ExplicitRulesSequence other);
	
	/**
	* Return a deep copy of this object
	*/
	public native ExplicitRulesSequence deepCopy();
	
}
