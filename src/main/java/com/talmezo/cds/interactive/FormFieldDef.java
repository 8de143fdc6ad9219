package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Represents a single field in a form in software that supports forms like structured reporting
 */
public class FormFieldDef extends RefObject {

	/**
	 * Wraps an existing native field definition by handle; the no-argument constructor allocates a
	 * new one instead.
	 */
	public FormFieldDef(long reference) {
		super(reference);
	}

	public FormFieldDef() {
		super(FormFieldDef_());
	}

	native static public long FormFieldDef_();
	
	/**
	 * The title of the field, as it appears in the document
	 */
	public native String getTitle();
	
	/** 
	 * The title of the field, as it appears in the document
	 */
	public native void setTitle(String title);
	
	/**
	 * Whether dictation is enabled for this field, as last set through setDictationEnabled.
	 */
	public native boolean isDictationEnabled();
	
	public native void setDictationEnabled(boolean enabled);

	/**
	 * The grammar to use in search for a match in the document
	 */
	public native String getGrammar(); 

	/**
	 * The grammar to use in search for a match in the document
	 */
	public native void setGrammar(String grammar); 

	/**
	 * The raw text preceding the identified value
	 */
	public native String getLeftContext();
	
	/**
	 * The raw text preceding the identified value
	 */
	public native void setLeftContext(String leftContext);
	
	/**
	 * The raw text after the identified value
	 */
	
	public native String getRightContext();
	
	/**
	 * The raw text after the identified value
	 */
	public native void setRightContext(String rightContext);
	
	/**
	 * The replacement value for the field
	 */
	public native String getValue();
	
	/**
	 * The replacement value for the field
	 */
	public native void setValue(String value);

	/**
	 * The prompt text for the field
	 */
	public native String getCue();
	
	/**
	 * The prompt text for the field
	 */
	public native void setCue(String cue);

	
	/**
	 * Load an object from a string of text
	 */
	native static public FormFieldDef parse(String json);
	
	
	/**
	 * Save an object to a string of text
	 */
	public native String toJson();

}
