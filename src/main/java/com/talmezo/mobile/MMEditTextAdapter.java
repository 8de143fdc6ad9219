/*
 * Connects an EditText to the voice editing commands. Most offsets pass through clamp, so they
 * stay within 0..length of the text. Most commands first call helper(), which points the shared
 * MMTextInputHelper at this adapter; the helper then does the work through this adapter's
 * MMTextInput methods, which are its view of the field. replaceRange saves the text and selection
 * before each change, giving undoLastAction one step to restore. Clipboard and scrolling work
 * directly on the view.
 */
package com.talmezo.mobile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

/** @class MMEditTextAdapter
 *  @ingroup public
 *  @brief Lets dictation and the voice editing commands work on an EditText. The commands run
 *  through MMTextInputHelper with this adapter as its text input; the clipboard, scrolling and
 *  undo commands are done here.
 */
public class MMEditTextAdapter implements MMEditorAccess, MMTextInput {
	public EditText mEditText;
	// text and selection before the last change, for undoLastAction
	public String mUndoText;
	/**
	 * Saved in ascending order, as taken from getSelectedTextRange.
	 */
	public int mUndoSelectionStart;
	public int mUndoSelectionEnd;

	public MMEditTextAdapter(EditText editText) {
		mEditText = editText;
	}

	/** the helper, set to edit this text field */
	public MMTextInputHelper helper() {
		// The helper is one shared instance, so it is re-pointed on every call; without this, a
		// command could act on whichever field another adapter bound last.
		MMTextInputHelper helper = MMTextInputHelper.getInstance();
		helper.setTextInput(this);
		return helper;
	}

	//
	// MMTextInput
	//

	public int clamp(int position) {
		// With 5 characters, -3 gives 0 and 9 gives 5; EditText returns -1 when there is no
		// selection, which becomes 0.
		return Math.max(0, Math.min(position, mEditText.length()));
	}

	@Override
	public MMTextRange getSelectedTextRange() {
		int start = clamp(mEditText.getSelectionStart());
		int end = clamp(mEditText.getSelectionEnd());
		// A backward selection has start after end, so the pair is ordered to keep start <= end.
		return new MMTextRange(Math.min(start, end), Math.max(start, end));
	}

	@Override
	public void setSelectedTextRange(MMTextRange range) {
		mEditText.setSelection(clamp(range.start), clamp(range.end));
	}

	@Override
	public MMTextRange textRangeFromPosition(int fromPosition, int toPosition) {
		int from = clamp(fromPosition);
		int to = clamp(toPosition);
		return new MMTextRange(Math.min(from, to), Math.max(from, to));
	}

	@Override
	public int positionFromPosition(int position, int offset) {
		// Not clamped here; an out-of-range result is held to 0..length only when it is later
		// passed to a method that clamps.
		return position + offset;
	}

	@Override
	public int getBeginningOfDocument() {
		return 0;
	}

	@Override
	public int getEndOfDocument() {
		return mEditText.length();
	}

	@Override
	public String textInRange(MMTextRange range) {
		// Both ends are clamped, so a range that runs past the text is cut to it.
		return mEditText.getText().subSequence(clamp(range.start), clamp(range.end)).toString();
	}

	@Override
	public void replaceRange(MMTextRange range, String text) {
		Editable editable = mEditText.getText();
		// The snapshot is taken before the edit, and each call overwrites the previous one, so
		// only one step can be undone.
		mUndoText = editable.toString();
		MMTextRange selection = getSelectedTextRange();
		mUndoSelectionStart = selection.start;
		mUndoSelectionEnd = selection.end;
		editable.replace(clamp(range.start), clamp(range.end), text);
	}

	//
	// MMEditorAccess
	//

	@Override
	public String leftContext() {
		return helper().leftContext();
	}

	@Override
	public String rightContext() {
		return helper().rightContext();
	}

	@Override
	public void replaceSelectionWith(String text) {
		helper().replaceSelectionWith(text);
		// the caret goes after the inserted text, ready for the next utterance
		MMTextRange range = getSelectedTextRange();
		// The range is read after the helper's replacement: with start 4 and "dog", the caret
		// lands at 7.
		setSelectedTextRange(new MMTextRange(range.start + text.length(), range.start + text.length()));
	}

	@Override
	public void adjustCaretLocation() {
		// a caret inside a word moves to the end of that word
		MMTextRange range = getSelectedTextRange();
		// Runs only for a bare caret with a non-whitespace character on both sides.
		if (range.start == range.end && !helper().isLeftCharacterWhiteSpace() && !helper().isRightCharacterWhiteSpace()) {
			helper().moveCaretToEndOfWord();
		}
	}

	@Override
	public void scrollSelectionToVisible() {
		mEditText.bringPointIntoView(getSelectedTextRange().end);
	}

	@Override
	public void requestFocus() {
		mEditText.requestFocus();
	}

	@Override
	public boolean hasFocus() {
		return mEditText.hasFocus();
	}

	@Override
	public String getEditorText() {
		return mEditText.getText().toString();
	}

	//
	// MMEditingCommandsDelegate: clipboard, undo and scrolling
	//

	public ClipboardManager clipboard() {
		return (ClipboardManager) mEditText.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
	}

	@Override
	public void copySelection() {
		// An empty selection puts an empty string on the clipboard.
		clipboard().setPrimaryClip(ClipData.newPlainText("text", textInRange(getSelectedTextRange())));
	}

	@Override
	public void cutSelection() {
		// The copy must come before the delete, while the selection still holds the text.
		copySelection();
		helper().deleteSelection();
	}

	@Override
	public void pasteSelection() {
		ClipData clip = clipboard().getPrimaryClip();
		// An empty clipboard is ignored; coerceToText turns non-text items such as URIs into text,
		// and replaceSelectionWith then places the caret after the pasted text.
		if (clip != null && clip.getItemCount() > 0) {
			replaceSelectionWith(clip.getItemAt(0).coerceToText(mEditText.getContext()).toString());
		}
	}

	@Override
	public void undoLastAction() {
		if (mUndoText != null) {
			String text = mUndoText;
			// Cleared first, so a second undo does nothing until the next replaceRange; setText
			// goes straight to the view and saves no snapshot.
			mUndoText = null;
			mEditText.setText(text);
			mEditText.setSelection(clamp(mUndoSelectionStart), clamp(mUndoSelectionEnd));
		}
	}

	@Override
	public void scrollUp() {
		// Moves up at most one view height and never above the top: scrollY 300 with height 800
		// gives scrollBy(0, -300).
		mEditText.scrollBy(0, -Math.min(mEditText.getScrollY(), mEditText.getHeight()));
	}

	@Override
	public void scrollDown() {
		// Moves down one full view height, with no bound at the bottom.
		mEditText.scrollBy(0, mEditText.getHeight());
	}

	//
	// MMEditingCommandsDelegate: the rest through MMTextInputHelper
	//

	@Override public void deleteSelection() { helper().deleteSelection(); }
	/**
	 * Each of these binds the helper to this field first, then lets it do the command.
	 */
	@Override public void deselect() { helper().deselect(); }
	@Override public void selectAll() { helper().selectAll(); }
	@Override public void selectNext() { helper().selectNext(); }
	@Override public void selectPrev() { helper().selectPrev(); }
	@Override public void toggleCase() { helper().toggleCase(); }
	@Override public void lowercaseSelection() { helper().lowercaseSelection(); }
	@Override public void uppercaseSelection() { helper().uppercaseSelection(); }
	@Override public void nextField() { helper().nextField(); }
	@Override public void previousField() { helper().previousField(); }
	@Override public void moveCaretToBeginOfDocument() { helper().moveCaretToBeginOfDocument(); }
	@Override public void moveCaretToBeginOfParagraph() { helper().moveCaretToBeginOfParagraph(); }
	@Override public void moveCaretToBeginOfSentence() { helper().moveCaretToBeginOfSentence(); }
	@Override public void moveCaretToEndOfDocument() { helper().moveCaretToEndOfDocument(); }
	@Override public void moveCaretToEndOfParagraph() { helper().moveCaretToEndOfParagraph(); }
	@Override public void moveCaretToEndOfSentence() { helper().moveCaretToEndOfSentence(); }
	@Override public void moveCaretToBeginOfText(String text) { helper().moveCaretToBeginOfText(text); }
	@Override public void moveCaretToEndOfText(String text) { helper().moveCaretToEndOfText(text); }
	@Override public void selectText(String text) { helper().selectText(text); }
	@Override public void deleteCurrentParagraph() { helper().deleteCurrentParagraph(); }
	@Override public void deleteCurrentSentence() { helper().deleteCurrentSentence(); }
	@Override public void deleteNextParagraph() { helper().deleteNextParagraph(); }
	@Override public void deleteNextSentence() { helper().deleteNextSentence(); }
	@Override public void deletePreviousParagraph() { helper().deletePreviousParagraph(); }
	@Override public void deletePreviousSentence() { helper().deletePreviousSentence(); }
	@Override public void selectCurrentParagraph() { helper().selectCurrentParagraph(); }
	@Override public void selectCurrentSentence() { helper().selectCurrentSentence(); }
	@Override public void selectNextParagraph() { helper().selectNextParagraph(); }
	@Override public void selectNextSentence() { helper().selectNextSentence(); }
	@Override public void selectPreviousParagraph() { helper().selectPreviousParagraph(); }
	@Override public void selectPreviousSentence() { helper().selectPreviousSentence(); }
	@Override public void deleteNextWords(int numWords) { helper().deleteNextWords(numWords); }
	@Override public void deletePreviousWords(int numWords) { helper().deletePreviousWords(numWords); }
	@Override public void selectNextWords(int numWords) { helper().selectNextWords(numWords); }
	@Override public void selectPreviousWords(int numWords) { helper().selectPreviousWords(numWords); }
	@Override public void lowercaseNextWords(int numWords) { helper().lowercaseNextWords(numWords); }
	@Override public void lowercasePreviousWords(int numWords) { helper().lowercasePreviousWords(numWords); }
	@Override public void uppercaseNextWords(int numWords) { helper().uppercaseNextWords(numWords); }
	@Override public void uppercasePreviousWords(int numWords) { helper().uppercasePreviousWords(numWords); }
}
