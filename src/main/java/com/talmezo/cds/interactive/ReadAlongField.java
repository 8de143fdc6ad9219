package com.talmezo.cds.interactive;

/** Describes a field that may be used for 'read-along' dictation, where users read text shown on the
    screen of the client device while speaking into the microphone.

    @ingroup Cds */
public class ReadAlongField extends AbstractGrammarField {
	/**
	 * Adopts an existing native field handle.
	 */
	public ReadAlongField(long ptr) {
		super(ptr);
	}

	public native String getText();
	/**
	 * Sets the text shown on screen for read-along dictation.
	 */
	public native void setText(String readAlongText);
	public native void setStartCharX(int startCharX);
}
