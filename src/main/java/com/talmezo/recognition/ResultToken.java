package com.talmezo.recognition;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.util.Properties;

/**
 *  Contains automatically generated result tokens (strings with time stamps and token-attribute hints).
 *  Not to be confused with  tokens defined in a grammar or other fields.
*/
public class ResultToken extends RefObject {
	public ResultToken(long addr) {
		super(addr);
	}

	// accessor methods for member fields
	public  native long getStartTime(); 
	/**
	 * Times are long here, while the per-token getters on IRecognizerContext return int
	 * milliseconds.
	 */
	public  native long getEndTime();
	public  native float getConfidence();

	public  native String getSpokenForm();
	public  native String getWrittenForm();

	public  native String getInternalForm();
	public  native boolean isAutoPunctToken();
	
	// whether the token came from a grammar
	public  native boolean isGrammarToken();

	// Constants for setting spacing hints.
	public static final int SEPARATE = 0;       //exists independent
	/**
	 * Spacing hints are 0, 1, 2 and 4, and the capitalization codes are 10 to 13. A value from one
	 * getter therefore never collides with the other kind.
	 */
	public static final int ATTACH_PREVIOUS = 1;//attache to token on the immediate left 
	public static final int ATTACH_FOLLOWING = 2;//attache to token on the immediate right
	public static final int ATTACH_GROUP = 4;   //attache to a word group with other tokens of the same group 
	
	// Retrieves hints for the generation of spaces and punctuations around each individual token.
	public  native int getSpacingHint();

	// Constants for setting capitalization hints.
	public static final int CAP_AS_IS = 10;            //neither capitalize nor uncapitalize. If the letter is already capitalized like "IBM" then it stays capitalized.
	public static final int CAP_FIRST = 11;            //only capitalize the first letter, change rest to lower case
	public static final int UPPERCASE = 12;            //convert to uppercase
	public static final int LOWERCASE = 13;            //convert to lowercase

	// Retrieves hints for capitalization of all the tokens.
	//  @return can be one of CAP_AS_IS, CAP_FIRST, LOWERCASE, UPPERCASE
	public native int getCapitalizationHint();

	
	/**
	 * Annotations are a Properties map. setAnnotations supplies a whole set at once, while
	 * addAnnotation adds one key-value pair.
	 */
	public native Properties getAnnotations();
	public native void setAnnotations(Properties props);

	// Add a key-value pair to the annotations
	public native void addAnnotation(String key, String value);
	
	/**
	 * Builds a token from plain values, e.g. spacingHint ATTACH_PREVIOUS (1) with
	 * capitalizationHint CAP_FIRST (11). The two hint arguments are adjacent ints, so swapping
	 * them still compiles.
	 */
	public static native ResultToken construct( long startTime, long endTime,
                        float confidence, String spokenForm, String writtenForm,
                        String internalForm, boolean autoPunctuationToken, int spacingHint, 
                        int capitalizationHint, boolean grammarToken);
	public native String toXmlString();
	@Override
	public native String toString();

}
