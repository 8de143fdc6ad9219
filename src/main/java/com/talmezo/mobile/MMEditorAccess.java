package com.talmezo.mobile;

/**
 * An editor that dictation writes into. It also carries out the editing commands, so
 * MMSpeechEdit hands the current editor to MMInteractive as its editing commands delegate.
 */
public interface MMEditorAccess extends MMEditingCommandsDelegate {
	/** text left of the selection */
	String leftContext();

	/** text right of the selection */
	String rightContext();

	void replaceSelectionWith(String text);

	/** moves the caret off a position where inserted text would split a word */
	void adjustCaretLocation();

	void scrollSelectionToVisible();

	void requestFocus();

	boolean hasFocus();

	String getEditorText();
}
