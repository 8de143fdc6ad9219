package com.talmezo.mobile;

/**
 * The text view that MMTextInputHelper edits: positions are character offsets from the beginning
 * of the document.
 */
public interface MMTextInput {
	MMTextRange getSelectedTextRange();

	void setSelectedTextRange(MMTextRange range);

	MMTextRange textRangeFromPosition(int fromPosition, int toPosition);

	int positionFromPosition(int position, int offset);

	int getBeginningOfDocument();

	int getEndOfDocument();

	String textInRange(MMTextRange range);

	void replaceRange(MMTextRange range, String text);
}
