package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

public class FinalTextFilter extends RefObject
{
	public FinalTextFilter(long reference) throws NoSuchMethodException 
	{
		// super must come first, so the throw follows it; the class is meant to be used only
		// through its static method.
		super(reference);
		//  Prevent instantiation of this class. 
        throw new NoSuchMethodException();
	}
	
	/**
* Filter the final corrected text against the original text
*/

public native static String filterFinalCorrectedText(String originalText, String correctedText);
	
}
