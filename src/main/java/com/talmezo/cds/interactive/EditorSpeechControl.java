/*
 * IAmeSpeechControl subclass whose no-argument constructor gets a native handle from
 * EditorSpeechControl_ and hands it to the superclass.
 */
package com.talmezo.cds.interactive;

public class EditorSpeechControl extends IAmeSpeechControl 
{

	public EditorSpeechControl(long reference) 
	{
		super(reference);
	}

	public EditorSpeechControl() 
	{
		super(EditorSpeechControl_());
	}

	//@hide JAVA
	public native static long EditorSpeechControl_();
	
}
