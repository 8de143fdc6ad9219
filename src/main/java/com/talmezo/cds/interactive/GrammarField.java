package com.talmezo.cds.interactive;

/**
 * AbstractField specialization for Grammar field type
 **/
public class GrammarField extends AbstractGrammarField {

	public GrammarField(long reference) {
		super(reference);
	}

	public GrammarField() {
		// Allocates the native grammar field and passes its handle up through
		// AbstractGrammarField.
		super(GrammarField_());
	}

	native static public long GrammarField_();
	
	/**
	 * JSGF grammar definition
	 */
	public native String getGrammar();

	/**
	 * JSGF grammar definition
	 */
	public native void setGrammar(String grammarText);
}
