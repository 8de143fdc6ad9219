package com.talmezo.cds.interactive;

/**
 * The DictationField defines a text field for dictation with left and right context.
 */
public class DictationField extends com.talmezo.cds.interactive.AbstractField
{
	public DictationField (long peer)
	{
		super (peer);
	}

	/**
	 * Creates a new native field. The left and right context are then set separately as plain
	 * strings.
	 */
	public DictationField()
	{
		super(DictationField_());
	}

	public static native long DictationField_();

	public native String getLeftContext();
	public native void setLeftContext(String leftContext);
	public native String getRightContext();
	public native void setRightContext(String rightContext);


}
