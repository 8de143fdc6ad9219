/*
 * Callbacks an editor implements so that spoken editing commands act on its text. They cover
 * clipboard and selection actions, moving the caret to the bounds of the document, a paragraph or
 * a sentence, or to a given text, and deleting or selecting the current, next or previous sentence
 * or paragraph. They also cover case changes and deletions over a count of words. Every method
 * returns nothing, so each implementation applies the change to its own text and selection.
 */
package com.talmezo.mobile;

/**
 * Carries out the voice editing commands that MMEditingCommands.processEditingGrammarResult maps
 * from the editing grammar's results.
 */
public interface MMEditingCommandsDelegate {
	void copySelection();
	void cutSelection();
	void pasteSelection();
	void deleteSelection();
	void deselect();
	void selectAll();
	void selectNext();
	void selectPrev();
	void undoLastAction();
	void scrollSelectionToVisible();
	void scrollUp();
	void scrollDown();
	void toggleCase();
	void lowercaseSelection();
	void uppercaseSelection();
	void nextField();
	void previousField();

	void moveCaretToBeginOfDocument();
	void moveCaretToBeginOfParagraph();
	void moveCaretToBeginOfSentence();
	void moveCaretToEndOfDocument();
	void moveCaretToEndOfParagraph();
	void moveCaretToEndOfSentence();
	void moveCaretToBeginOfText(String text);
	void moveCaretToEndOfText(String text);
	void selectText(String text);

	void deleteCurrentParagraph();
	void deleteCurrentSentence();
	void deleteNextParagraph();
	void deleteNextSentence();
	void deletePreviousParagraph();
	void deletePreviousSentence();
	void selectCurrentParagraph();
	void selectCurrentSentence();
	void selectNextParagraph();
	void selectNextSentence();
	void selectPreviousParagraph();
	void selectPreviousSentence();

	void deleteNextWords(int numWords);
	void deletePreviousWords(int numWords);
	void selectNextWords(int numWords);
	void selectPreviousWords(int numWords);
	void lowercaseNextWords(int numWords);
	void lowercasePreviousWords(int numWords);
	void uppercaseNextWords(int numWords);
	void uppercasePreviousWords(int numWords);
}
