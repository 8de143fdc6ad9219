/*
 * Moves the caret, selects, deletes and changes case in an MMTextInput by word, sentence,
 * paragraph, bracketed field or searched text, working only through the input's selection range
 * and its position, range and text calls. Most operations step the caret one character at a time
 * and test that character against small character sets, and higher-level commands are built from
 * lower ones: word deletion first puts the caret on a word boundary, then scans right or left,
 * then replaces the range it spanned. Sentence scanning checks a fixed abbreviation set, so the
 * period in an entry such as "Dr." does not end a sentence. The context fields record the last
 * select or delete command, and selectNext and selectPrev replay it. replaceSelectionWith and the
 * document-edge moves clear that record, so commands store it as their last step. setTextInput
 * must be called before any command, because every command reads the document through
 * getTextInput.
 */
package com.talmezo.mobile;

import java.util.HashSet;
import java.util.Set;

/**
 * Singleton
 */
public class MMTextInputHelper {

    /**
     * Created eagerly when the class loads, and getInstance returns this object; the field is
     * public and not final, so it can also be read or reassigned directly.
     */
    public static MMTextInputHelper ourInstance = new MMTextInputHelper();
    /**
     * Every command reads and writes the document through this reference; it is null until
     * setTextInput is called.
     */
    public MMTextInput textInput;

    // scope, type and token of last executed command is kept here
    public MMEditingCommandScope contextScope;
    /**
     * Whether the last command selected or deleted; selectNext and selectPrev act only when this
     * is mmTypeSelect. It stays null until resetContext or a command first sets it.
     */
    public MMEditingCommandType contextType;
    /**
     * Recorded for replay, but selectNext and selectPrev treat mmDirectionNext and
     * mmDirectionPrevious alike, so only the scope and the type steer them.
     */
    public MMEditingCommandDirection contextDirection;
    /**
     * Number of words the last word command covered, reused as the count when a word selection is
     * replayed; 1 for sentence, paragraph and text commands, 0 after resetContext.
     */
    public int contextNumToken;
    /**
     * Search text of the last selectText or selectPreviousText call, handed back to them on
     * replay; every other command stores null here.
     */
    public String contextTextArea;

    /**
     * Paragraph boundaries are found by scanning for either of these line-break characters.
     */
    public final String newLineSet = "\n\r";
    /**
     * Characters that end a sentence, both for scanning and for hasNextSentence and
     * hasPreviousSentence, so a colon splits sentences just as a period does.
     */
    public final String endOFSentenceSet = ".:!?";
    /**
     * Blank characters plus both line-break characters; words are separated by this set, and the
     * skip methods step over it.
     */
    public final String whitespaceAndNewlineSet = "  \n\r";


    /**
     * Tokens containing a period that should not end a sentence; isAbbreviation matches a trimmed
     * word against them exactly and case-sensitively, so "dr." does not match the "Dr." entry.
     */
    public static final Set abbreviations;
    /**
     * Read only through isNoCapAbbreviation within this class; each of its entries also appears in
     * abbreviations, while entries such as "Dr." and "Mr." appear only in abbreviations.
     */
    public static final Set noCapAbbreviations;
    static {
        abbreviations = new HashSet();
        abbreviations.add("p.o.");
        abbreviations.add("Dr.");
        abbreviations.add("q.day");
        abbreviations.add("p.r.n.");
        abbreviations.add("b.i.d.");
        abbreviations.add("t.i.d.");
        abbreviations.add("a.m.");
        abbreviations.add("q.h.s.");
        abbreviations.add("q.");
        abbreviations.add("Ms.");
        abbreviations.add("Mr.");
        abbreviations.add("q.6h");
        abbreviations.add("h.s.");
        abbreviations.add("q.i.d.");
        abbreviations.add("q.4h");
        abbreviations.add("q.8h");
        abbreviations.add("q.a.m.");
        abbreviations.add("St.");
        abbreviations.add("q.12h");
        abbreviations.add("p.m.");
        abbreviations.add("q.p.m.");
        abbreviations.add("i.d.");
        abbreviations.add("C.");
        abbreviations.add("E.");
        abbreviations.add("Mrs.");
        abbreviations.add("H.");
        abbreviations.add("q.2h");
        abbreviations.add("a.c.");
        abbreviations.add("B.");
        abbreviations.add("q.a.c.");
        abbreviations.add("O.D.");
        abbreviations.add("q.3h");
        abbreviations.add("q.24h");
        abbreviations.add("D.O.");
        abbreviations.add("q.week");
        abbreviations.add("A.");
        abbreviations.add("M.D.");
        abbreviations.add("G.");
        abbreviations.add("e.d.");
        abbreviations.add("M.");
        abbreviations.add("T.");
        abbreviations.add("i.e.");
        abbreviations.add("J.");
        abbreviations.add("S.");
        abbreviations.add("q.month");
        abbreviations.add("q.1h");
        abbreviations.add("P.");
        abbreviations.add("q.o.d.");
        abbreviations.add("I.");
        abbreviations.add("q.daily");
        abbreviations.add("D.");
        abbreviations.add("q.72h");
        abbreviations.add("K.");
        abbreviations.add("q.3day");
        abbreviations.add("Jr.");
        abbreviations.add("q.falseon");
        abbreviations.add("p.r.");
        abbreviations.add("O.");
        abbreviations.add("R.");
        abbreviations.add("q.3month");
        abbreviations.add("L.");
        abbreviations.add("F.");
        abbreviations.add("m.d.");
        abbreviations.add("P.O.");
        abbreviations.add("N.");
        abbreviations.add("U.S.");
        abbreviations.add("q.6");
        abbreviations.add("q.48h");
        abbreviations.add("V.");
        abbreviations.add("q.6month");
        abbreviations.add("p.c.");
        abbreviations.add("I.V.");
        abbreviations.add("F.N.P.");
        abbreviations.add("P.M.");
        abbreviations.add("o.");
        abbreviations.add("q.2week");
        abbreviations.add("W.");
        abbreviations.add("V.A.C.");
        abbreviations.add("q.hour");
        abbreviations.add("v.");
        abbreviations.add("O.S.");
        abbreviations.add("q.8");
        abbreviations.add("l.a.");
        abbreviations.add("E.E.S.");
        abbreviations.add("w.");
        abbreviations.add("s.c.");
        abbreviations.add("q.shift");
        abbreviations.add("O.U.");
        abbreviations.add("D.C.");
        abbreviations.add("U.");
        abbreviations.add("q.12");
        abbreviations.add("q.h.");
        abbreviations.add("q.36h");
        abbreviations.add("q.18h");
        abbreviations.add("Ph.D.");
        abbreviations.add("gm.");
        abbreviations.add("e.coli");
        abbreviations.add("Sr.");
        abbreviations.add("q.3week");
        abbreviations.add("mg.");
        abbreviations.add("Amazon.com");
        abbreviations.add("X.");
        abbreviations.add("R.N.");
        abbreviations.add("b.i.w.");
        abbreviations.add("q.4week");
        abbreviations.add("y.");
        abbreviations.add("e.g.");
        abbreviations.add("Z.");
        abbreviations.add("Q.");
        abbreviations.add("q.2month");
        abbreviations.add("p.a.");
        abbreviations.add("M.A.");
        abbreviations.add("B.J.");
        abbreviations.add("Y.");
        abbreviations.add("t.i.w.");
        abbreviations.add("p.i.d.");
        abbreviations.add("D.J.");
        abbreviations.add("Mt.");
        // With this entry an ellipsis left of the caret counts as an abbreviation, so the sentence
        // scanners move past it instead of ending the sentence there.
        abbreviations.add("...");





        noCapAbbreviations = new HashSet();
        noCapAbbreviations.add("p.o.");
        noCapAbbreviations.add("p.r.n.");
        noCapAbbreviations.add("b.i.d.");
        noCapAbbreviations.add("t.i.d.");
        noCapAbbreviations.add("a.m.");
        noCapAbbreviations.add("q.h.s.");
        noCapAbbreviations.add("q.");
        noCapAbbreviations.add("h.s.");
        noCapAbbreviations.add("q.i.d.");
        noCapAbbreviations.add("q.a.m.");
        noCapAbbreviations.add("St.");
        noCapAbbreviations.add("p.m.");
        noCapAbbreviations.add("q.p.m.");
        noCapAbbreviations.add("i.d.");
        noCapAbbreviations.add("C.");
        noCapAbbreviations.add("E.");
        noCapAbbreviations.add("H.");
        noCapAbbreviations.add("a.c.");
        noCapAbbreviations.add("B.");
        noCapAbbreviations.add("q.a.c.");
        noCapAbbreviations.add("O.D.");
        noCapAbbreviations.add("D.O.");
        noCapAbbreviations.add("A.");
        noCapAbbreviations.add("M.D.");
        noCapAbbreviations.add("G.");
        noCapAbbreviations.add("e.d.");
        noCapAbbreviations.add("M.");
        noCapAbbreviations.add("T.");
        noCapAbbreviations.add("i.e.");
        noCapAbbreviations.add("J.");
        noCapAbbreviations.add("S.");
        noCapAbbreviations.add("P.");
        noCapAbbreviations.add("q.o.d.");
        noCapAbbreviations.add("I.");
        noCapAbbreviations.add("D.");
        noCapAbbreviations.add("K.");
        noCapAbbreviations.add("Jr.");
        noCapAbbreviations.add("p.r.");
        noCapAbbreviations.add("O.");
        noCapAbbreviations.add("R.");
        noCapAbbreviations.add("L.");
        noCapAbbreviations.add("F.");
        noCapAbbreviations.add("m.d.");
        noCapAbbreviations.add("P.O.");
        noCapAbbreviations.add("N.");
        noCapAbbreviations.add("U.S.");
        noCapAbbreviations.add("V.");
        noCapAbbreviations.add("p.c.");
        noCapAbbreviations.add("I.V.");
        noCapAbbreviations.add("F.N.P.");
        noCapAbbreviations.add("P.M.");
        noCapAbbreviations.add("o.");
        noCapAbbreviations.add("W.");
        noCapAbbreviations.add("V.A.C.");
        noCapAbbreviations.add("v.");
        noCapAbbreviations.add("O.S.");
        noCapAbbreviations.add("q.8");
        noCapAbbreviations.add("l.a.");
        noCapAbbreviations.add("E.E.S.");
        noCapAbbreviations.add("w.");
        noCapAbbreviations.add("s.c.");
        noCapAbbreviations.add("O.U.");
        noCapAbbreviations.add("D.C.");
        noCapAbbreviations.add("U.");
        noCapAbbreviations.add("q.h.");
        noCapAbbreviations.add("Ph.D.");
        noCapAbbreviations.add("gm.");
        noCapAbbreviations.add("Sr.");
        noCapAbbreviations.add("mg.");
        noCapAbbreviations.add("X.");
        noCapAbbreviations.add("R.N.");
        noCapAbbreviations.add("b.i.w.");
        noCapAbbreviations.add("y.");
        noCapAbbreviations.add("e.g.");
        noCapAbbreviations.add("Z.");
        noCapAbbreviations.add("Q.");
        noCapAbbreviations.add("p.a.");
        noCapAbbreviations.add("M.A.");
        noCapAbbreviations.add("B.J.");
        noCapAbbreviations.add("Y.");
        noCapAbbreviations.add("t.i.w.");
        noCapAbbreviations.add("p.i.d.");
        noCapAbbreviations.add("D.J.");
        noCapAbbreviations.add("Mt.");
        noCapAbbreviations.add("...");
    }

    /**
     * Returns the instance created at class load; there is no lazy creation and no locking.
     */
    public static MMTextInputHelper getInstance() {
        return ourInstance;
    }

    /**
     * The word is trimmed before the lookup, so " p.o. " matches; a null word throws
     * NullPointerException at trim.
     */
    public static boolean isNoCapAbbreviation(String word) {

        if (noCapAbbreviations.contains(word.trim())) {
            return true;
        }
        return false;
    }

    /**
     * The sentence scanners call this on the result of wordToTheLeft. Matching is exact after
     * trimming, so "Dr.," with a trailing comma is not an abbreviation.
     */
    public static boolean isAbbreviation(String word) {

        if (abbreviations.contains(word.trim())) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when any character of charSet occurs anywhere in checkString; an empty charSet
     * or an empty checkString gives false. Example: contains("a\nb", newLineSet) is true because
     * '\n' is found.
     */
    public boolean contains(String checkString, String charSet) {

        boolean exist = false;
        for (Character c : charSet.toCharArray()) {
            if (checkString.indexOf(c) >= 0) exist = true;
        }

        return exist;
    }

    /**
     * The context ends up cleared, because deleteSelection resets what selectCurrentParagraph
     * recorded; the line break after the paragraph is outside the selection, so it stays.
     */
    public void deleteCurrentParagraph() {
        selectCurrentParagraph();
        deleteSelection();

    }

    public void deleteCurrentSentence() {

        selectCurrentSentence();

        // The sentence start is saved first because skipWhiteSpacesToTheRight collapses the
        // selection. The end is then pushed across the blanks after the sentence, so the next
        // sentence moves up without a leftover gap.
        int caretPosition = getTextInput().getSelectedTextRange().start;
        skipWhiteSpacesToTheRight();

        int endPosition = getTextInput().getSelectedTextRange().end;
        MMTextRange tr = getTextInput().textRangeFromPosition(caretPosition, endPosition);
        getTextInput().setSelectedTextRange(tr);

        deleteSelection();
        // The fields are set one by one after deleteSelection, which clears them; the direction
        // stays unknown because the sentence removed was the current one.
        contextScope = MMEditingCommandScope.mmScopeSentence;
        contextType = MMEditingCommandType.mmTypeDelete;
        contextDirection = MMEditingCommandDirection.mmDirectionUnknown;
        contextNumToken = 1;
        contextTextArea = null;



    }

    /**
     * Deletes from the selection start through n objects to the right. Each round moves to the
     * next character of cs and then over the blanks after it, so the range ends where the next
     * object begins. With n = 0 only the current selection is deleted. Example with cs =
     * whitespaceAndNewlineSet and n = 2, caret before "one two three": the first round ends before
     * "two", the second before "three", and "one two " is removed.
     */
    public void deleteNextCharacterSetSeperatedObject(String cs, int n)  {
        int startPosition = getTextInput().getSelectedTextRange().start;

        for (int i = 0; i < n; ++i) {
            moveCaretRightUntilItFindsCharacterSet(cs);
            skipWhiteSpacesToTheRight();

        }

        int endPosition = getTextInput().getSelectedTextRange().end;

        MMTextRange tr = getTextInput().textRangeFromPosition(startPosition,endPosition);
        getTextInput().setSelectedTextRange(tr);
        // replaceSelectionWith leaves the caret where the deleted range began and clears the
        // context.
        replaceSelectionWith("");

    }

    public void deleteNextParagraph() {
        // The text right of the selection, once trimmed, must still contain a line break; a break
        // that only trails the document does not count.
        if (!hasNextParagraph()) return;

        MMTextRange originalSelectionRange = getTextInput().getSelectedTextRange();
        // The current paragraph is selected only to learn its end, which is compared after the
        // move to tell whether selectNextParagraph reached a different paragraph.
        selectCurrentParagraph();

        MMTextRange currentParagraphRange = getTextInput().getSelectedTextRange();

        selectNextParagraph();

        // Same end means no later paragraph was reached, so the earlier selection is put back and
        // nothing is deleted.
        if(getTextInput().getSelectedTextRange().end==currentParagraphRange.end) {
            getTextInput().setSelectedTextRange(originalSelectionRange);
            return;
        }

        // The deleted range runs from the start of the next paragraph across the line breaks and
        // blanks after it, so the paragraph beyond moves up without extra empty lines.
        int caretPosition = getTextInput().getSelectedTextRange().start;
        skipWhiteSpacesToTheRight();

        int endPosition = getTextInput().getSelectedTextRange().end;
        MMTextRange tr = getTextInput().textRangeFromPosition(caretPosition, endPosition);
        getTextInput().setSelectedTextRange(tr);

        deleteSelection();

        // After deletion the caret is where the next paragraph began; stepping left over blanks
        // brings it back to the end of the current paragraph's text.
        skipWhiteSpacesToTheLeft();

        // Recorded last because deleteSelection cleared the context.
        setContextScopeTo(MMEditingCommandScope.mmScopeParagraph, MMEditingCommandType.mmTypeDelete,
                MMEditingCommandDirection.mmDirectionNext, 1, null);

    }

    public void deleteNextSentence() {

        // The trim removes only blanks, so a sentence mark anywhere in the remaining text,
        // including a final period, lets the command proceed.
        if (!hasNextSentence()) return;

        MMTextRange originalSelectionRange = getTextInput().getSelectedTextRange();
        selectCurrentSentence();

        MMTextRange currentSentenceRange = getTextInput().getSelectedTextRange();
        selectNextSentence();

        // As in deleteNextParagraph, an unchanged end after selectNextSentence means no further
        // sentence was reached, so the command stops and restores the selection.
        if (getTextInput().getSelectedTextRange().end == currentSentenceRange.end){
            getTextInput().setSelectedTextRange(originalSelectionRange);
            return;
        }

        // The deleted range runs from the next sentence's start across the blanks after it.
        int caretPosition = getTextInput().getSelectedTextRange().start;
        skipWhiteSpacesToTheRight();

        int endPosition = getTextInput().getSelectedTextRange().end;
        MMTextRange tr = getTextInput().textRangeFromPosition(caretPosition, endPosition);
        getTextInput().setSelectedTextRange(tr);


        deleteSelection();
        skipWhiteSpacesToTheLeft();

        // Puts back the selection held before the command, replacing the caret position the skip
        // just produced.
        getTextInput().setSelectedTextRange(originalSelectionRange);

        setContextScopeTo(MMEditingCommandScope.mmScopeSentence, MMEditingCommandType.mmTypeDelete,
                MMEditingCommandDirection.mmDirectionNext, 1, null);
        return;

    }

    public void deleteNextWords(int numWords) {


        // The positioning step moves a caret inside a word, or at its end, to the start of the
        // following word, so the word under the caret is kept and deletion begins with the next
        // one. Example: caret in "wor|ld" of "hello world again" with numWords = 1 deletes
        // "again".
        positionForRightSideWordOperationAndSkipWhiteSpace(true);
        deleteNextCharacterSetSeperatedObject(whitespaceAndNewlineSet, numWords);

        setContextScopeTo(MMEditingCommandScope.mmScopeWord, MMEditingCommandType.mmTypeDelete,
                MMEditingCommandDirection.mmDirectionNext, numWords, null);
    }

    /**
     * Mirror of deleteNextCharacterSetSeperatedObject with the selection end fixed. Each round
     * moves left to just after the previous character of cs, then back over the blanks before it,
     * so the removed range begins right after the preceding text and carries its leading blanks.
     * Example: caret after "one two three" with n = 1 removes " three".
     */
    public void deletePreviousCharacterSetSeperatedObject(String cs, int n) {

        int endPosition = getTextInput().getSelectedTextRange().end;

        for (int i = 0; i < n; ++i) {
            moveCaretLeftUntilItFindsCharacterSet(cs);
            skipWhiteSpacesToTheLeft();
        }

        int startPosition = getTextInput().getSelectedTextRange().start;
        MMTextRange tr = getTextInput().textRangeFromPosition(startPosition, endPosition);
        getTextInput().setSelectedTextRange(tr);
        replaceSelectionWith("");

    }

    public void deletePreviousParagraph() {
        // Requires a line break somewhere in the trimmed text left of the selection.
        if (!hasPreviousParagraph()) return;

        MMTextRange originalSelectionRange = getTextInput().getSelectedTextRange();

        selectPreviousParagraph();
        // Unlike deletePreviousSentence, this compares with the start of the selection held
        // before: if selectPreviousParagraph did not move the start, there is no earlier paragraph
        // to remove.
        if (getTextInput().getSelectedTextRange().start == originalSelectionRange.start) {
            getTextInput().setSelectedTextRange(originalSelectionRange);
            return;
        }

        // The removed range is the previous paragraph plus the line breaks and blanks after it, so
        // the current paragraph moves up to where the previous one began.
        int caretPosition = getTextInput().getSelectedTextRange().start;
        skipWhiteSpacesToTheRight();

        int endPosition = getTextInput().getSelectedTextRange().end;
        MMTextRange tr = getTextInput().textRangeFromPosition(caretPosition, endPosition);
        getTextInput().setSelectedTextRange(tr);

        deleteSelection();

        // Steps over any blanks left at the caret so it rests on the first visible character that
        // follows.
        skipWhiteSpacesToTheRight();

        setContextScopeTo(MMEditingCommandScope.mmScopeParagraph, MMEditingCommandType.mmTypeDelete,
                MMEditingCommandDirection.mmDirectionPrevious, 1, null);

    }

    public void deletePreviousSentence() {
        if (!hasPreviousSentence()) return;

        MMTextRange originalSelectionRange = getTextInput().getSelectedTextRange();

        selectCurrentSentence();
        // The current sentence start is the reference: if selectPreviousSentence ends on that same
        // start, no earlier sentence exists and the selection is restored.
        MMTextRange currentSentenceRange = getTextInput().getSelectedTextRange();

        selectPreviousSentence();
        if (getTextInput().getSelectedTextRange().start == currentSentenceRange.start){

            getTextInput().setSelectedTextRange(originalSelectionRange);
            return;
        }

        // Removes the previous sentence together with the blanks after it, so the current sentence
        // takes its place.
        int caretPosition = getTextInput().getSelectedTextRange().start;
        skipWhiteSpacesToTheRight();

        int endPosition = getTextInput().getSelectedTextRange().end;
        MMTextRange tr = getTextInput().textRangeFromPosition(caretPosition,endPosition);
        getTextInput().setSelectedTextRange(tr);

        deleteSelection();

        skipWhiteSpacesToTheRight();

        setContextScopeTo(MMEditingCommandScope.mmScopeSentence, MMEditingCommandType.mmTypeDelete,
                MMEditingCommandDirection.mmDirectionPrevious, 1, null);


    }

    public void deletePreviousWords(int numWords) {

        // Positioning moves a caret inside a word to before that word and then back over blanks,
        // so the word under the caret survives and deletion covers the words before it. Example:
        // caret in "wor|ld" of "hello world" with numWords = 1 removes "hello" and leaves "
        // world".
        positionForLeftSideWordOperationAndSkipWhiteSpace(true);
        deletePreviousCharacterSetSeperatedObject(whitespaceAndNewlineSet, numWords);

        setContextScopeTo(MMEditingCommandScope.mmScopeWord, MMEditingCommandType.mmTypeDelete,
                MMEditingCommandDirection.mmDirectionPrevious, numWords, null);
    }

    public void deleteSelection() {
        // The caret ends where the selection began.
        replaceSelectionWith("");
        resetContext();
    }

    public void deselect() {

        // Collapses to the selection end, not its start, so the caret lands after the text that
        // was selected.
        int caretPosition = getTextInput().getSelectedTextRange().end;
        MMTextRange tr = getTextInput().textRangeFromPosition(caretPosition,caretPosition);
        getTextInput().setSelectedTextRange(tr);
        resetContext();
    }

    public MMTextInput getTextInput() {
        return textInput;
    }

    public boolean hasNextParagraph() {
        // trim drops leading and trailing characters up to the space code, line breaks included,
        // so only a break followed by more text counts. Example: right context "abc\n" trims to
        // "abc" and gives false, while "abc\ndef" gives true.
        return contains(rightContext().trim(), newLineSet);
    }

    public boolean hasNextSentence() {
        // Example: right context "Yes." gives true and "yes" gives false.
        return contains(rightContext().trim(), endOFSentenceSet);
    }

    public boolean hasPreviousParagraph() {
        // Same test as hasNextParagraph on the text before the selection start, so line breaks at
        // the very beginning of the document are ignored.
        return contains(leftContext().trim(), newLineSet);
    }

    public boolean hasPreviousSentence() {
        // Any sentence mark in the trimmed text before the selection start counts, even the one
        // that ends the sentence just left of the caret.
        return contains(leftContext().trim(), endOFSentenceSet);
    }

    /**
     * Strips characters of set from both ends and returns what lies between; an empty result means
     * every character was in the set. The one-character tests rely on this: for "." with
     * endOFSentenceSet, st becomes 1 and end becomes -1, so "" comes back. For "..a." with "." the
     * result is "a".
     */
    public String stringByTrimmingCharactersInSet(String theString, String set) {
        int st = 0;

        while (st < theString.length() && set.indexOf(theString.charAt(st)) != -1) {
            st++;
        }

        int end = theString.length() -1;

        while (end >= 0 && set.indexOf(theString.charAt(end)) != -1) {
            end--;
        }

        // if it's empty String return empty String

        if (end + 1 < st) {
            return "" ;
        }

        // For an empty input st is 0 and end is -1, so this returns substring(0, 0), which is also
        // empty.
        return (theString.substring(st,end+1));


    }


    /**
     * Tests the one character left of the selection start against endOFSentenceSet without
     * changing the selection. When the position one step left is at or before the document
     * beginning, it answers true without reading any character, so a caret at the beginning or one
     * step after it counts as following a sentence end.
     */
    public boolean isLeftCharacterEndOfSentence() {

        boolean retVal = false;
        MMTextRange tr = getTextInput().getSelectedTextRange();
        int lpos = getTextInput().positionFromPosition(tr.start, -1);
        int rpos = tr.start;

        if (lpos <= getTextInput().getBeginningOfDocument()) return true;

        // look at the single character left of the caret
        tr = getTextInput().textRangeFromPosition(lpos,rpos);
        String trimmedRight = stringByTrimmingCharactersInSet(getTextInput().textInRange(tr),endOFSentenceSet);

        retVal = trimmedRight.length() == 0;

        return retVal;
    }

    /**
     * Same test against newLineSet; the paragraph moves pair it with isRightLineBreak to spot a
     * caret on a line with nothing on it.
     */
    public boolean isLeftCharacterLineBreak() {

        boolean retVal = false;

        MMTextRange tr = getTextInput().getSelectedTextRange();
        int lpos = getTextInput().positionFromPosition(tr.start, -1);
        int rpos = tr.start;

        if (lpos <= getTextInput().getBeginningOfDocument()) return true;

        tr = getTextInput().textRangeFromPosition(lpos,rpos);
        String trimmedRight = stringByTrimmingCharactersInSet(getTextInput().textInRange(tr),newLineSet);

        retVal = trimmedRight.length() == 0;

        return retVal;
    }

    /**
     * Same one-character test against whitespaceAndNewlineSet; the word-positioning methods
     * combine it with isRightCharacterWhiteSpace to tell whether the caret is inside a word, at
     * one of its edges or in a gap.
     */
    public boolean isLeftCharacterWhiteSpace() {
        boolean retVal = false;
        MMTextRange tr = getTextInput().getSelectedTextRange();
        int lpos = getTextInput().positionFromPosition(tr.start, -1);
        int rpos = tr.start;

        if (lpos <= getTextInput().getBeginningOfDocument()) return true;

        tr = getTextInput().textRangeFromPosition(lpos,rpos);
        String trimmedRight = stringByTrimmingCharactersInSet(getTextInput().textInRange(tr),whitespaceAndNewlineSet);

        retVal = trimmedRight.length() == 0;

        return retVal;

    }

    /**
     * Reads the character right of the selection end. If the position one step right is negative
     * or reaches the document end, it returns true without reading, so the last character of the
     * document counts as whitespace here.
     */
    public boolean isRightCharacterWhiteSpace() {
        boolean retVal = false;

        int lpos = getTextInput().getSelectedTextRange().end;
        int rpos = getTextInput().positionFromPosition(lpos,1);

        if (rpos < 0 || rpos >= getTextInput().getEndOfDocument()) return true;

        MMTextRange tr = getTextInput().textRangeFromPosition(lpos,rpos);
        String trimmedRight = stringByTrimmingCharactersInSet(getTextInput().textInRange(tr),whitespaceAndNewlineSet);
        retVal = trimmedRight.length() == 0;

        return retVal;
    }

    /**
     * Right-hand counterpart of isLeftCharacterEndOfSentence, with the same early true near the
     * document end.
     */
    public boolean isRightEndOfSentence() {

        boolean retVal = false;
        int lpos = getTextInput().getSelectedTextRange().end;
        int rpos = getTextInput().positionFromPosition(lpos,1);

        if (rpos < 0 || rpos >= getTextInput().getEndOfDocument()) return true;

        MMTextRange tr = getTextInput().textRangeFromPosition(lpos,rpos);
        String trimmedRight = stringByTrimmingCharactersInSet(getTextInput().textInRange(tr),endOFSentenceSet);
        retVal = trimmedRight.length() == 0;

        return retVal;
    }

    /**
     * Right-hand counterpart of isLeftCharacterLineBreak; near the document end it answers true
     * without reading.
     */
    public boolean isRightLineBreak() {
        boolean retVal = false;
        int lpos = getTextInput().getSelectedTextRange().end;
        int rpos = getTextInput().positionFromPosition(lpos,1);

        if (rpos < 0 || rpos >= getTextInput().getEndOfDocument()) return true;

        MMTextRange tr = getTextInput().textRangeFromPosition(lpos,rpos);
        String trimmedRight = stringByTrimmingCharactersInSet(getTextInput().textInRange(tr),newLineSet);
        retVal = trimmedRight.length() == 0;

        return retVal;

    }

    public String leftContext() {

        // Returns the text from the document beginning up to the selection start, leaving out the
        // selected text itself; selectText and selectPreviousText count their match offsets in it
        // from the beginning.
        MMTextRange tr = getTextInput().getSelectedTextRange();
        int bod = getTextInput().getBeginningOfDocument();
        int pos = tr.start;
        MMTextRange range = getTextInput().textRangeFromPosition(bod, pos);
        String str = getTextInput().textInRange(range);
        return str;
    }

    public void lowercaseNextWords(int numWords) {

        // Lowercases the words selectNextWords would select, including the blanks it takes after
        // each one, then puts back the selection held before; lowercaseSelection leaves the
        // context cleared.
        MMTextRange originalSelection = getTextInput().getSelectedTextRange();
        selectNextWords(numWords);
        lowercaseSelection();
        getTextInput().setSelectedTextRange(originalSelection);
    }

    public void lowercasePreviousWords(int numWords) {

        // Leftward twin of lowercaseNextWords; the range comes from selectPreviousWords and
        // includes the blanks before the first word.
        MMTextRange originalSelection = getTextInput().getSelectedTextRange();
        selectPreviousWords(numWords);
        lowercaseSelection();
        getTextInput().setSelectedTextRange(originalSelection);
    }

    public void lowercaseSelection() {

        // replaceSelectionWith collapses the caret to the start, so the saved range is applied
        // again afterwards to keep the changed text selected.
        MMTextRange sr = getTextInput().getSelectedTextRange();
        replaceSelectionWith(getTextInput().textInRange(sr).toLowerCase());
        resetContext();
        getTextInput().setSelectedTextRange(sr);

    }

    /**
     * Walks left from the selection end, selecting each single character as it is tested, and
     * stops with a collapsed caret just right of the first character found in cs. If the beginning
     * is reached first, the caret goes there and the context is cleared. Example: in "ab cd" with
     * the caret after "cd" and cs = whitespaceAndNewlineSet, 'd', 'c' and then ' ' are tested, and
     * the caret ends before "cd".
     */
    public void moveCaretLeftUntilItFindsCharacterSet(String cs) {

        int rpos = getTextInput().getSelectedTextRange().end;
        int lpos = rpos;
        boolean breakout = false;
        MMTextRange modifiedRange = getTextInput().textRangeFromPosition(lpos,rpos);
        getTextInput().setSelectedTextRange(modifiedRange);
        while (!breakout) {

            // Each pass examines the character just left of the range tested last, so the scan
            // moves one step further left every time.
            lpos = getTextInput().positionFromPosition(modifiedRange.start, -1);
            rpos = modifiedRange.start;

            // The character right at the beginning is never tested; arriving there ends the scan
            // at the document beginning.
            if (lpos <= getTextInput().getBeginningOfDocument()) {
                moveCaretToBeginOfDocument();
                breakout = true;

            } else {
                modifiedRange = getTextInput().textRangeFromPosition(lpos, rpos);
                getTextInput().setSelectedTextRange(modifiedRange);
                String str = getTextInput().textInRange(modifiedRange);
                str = stringByTrimmingCharactersInSet(str, cs);
                if (str.length() == 0) {
                    // found a character of the set: put the caret right of it
                    rpos = modifiedRange.end;
                    lpos = rpos;
                    modifiedRange = getTextInput().textRangeFromPosition(lpos,rpos);
                    getTextInput().setSelectedTextRange(modifiedRange);
                    breakout = true;
                }
            }
        }
    }

    /**
     * Like moveCaretLeftUntilItFindsCharacterSet, but it stops at the first character outside cs
     * and leaves the caret just right of it; the paragraph moves use it to back out of a run of
     * blank lines.
     */
    public void moveCaretLeftUntilItNoLongerFindsCharacterSet(String cs) {

        int rpos = getTextInput().getSelectedTextRange().end;
        int lpos = rpos;
        boolean breakout = false;
        MMTextRange modifiedRange = getTextInput().textRangeFromPosition(lpos,rpos);
        getTextInput().setSelectedTextRange(modifiedRange);
        while (!breakout) {

            lpos = getTextInput().positionFromPosition(modifiedRange.start, -1);
            rpos = modifiedRange.start;

            if (lpos <= getTextInput().getBeginningOfDocument()){
                moveCaretToBeginOfDocument();
                breakout = true;

            } else {
                modifiedRange = getTextInput().textRangeFromPosition(lpos,rpos);
                getTextInput().setSelectedTextRange(modifiedRange);
                String str = getTextInput().textInRange(modifiedRange);
                str = stringByTrimmingCharactersInSet(str, cs);
                if (str.length() != 0) {
                    // character outside the set: put the caret right of it
                    rpos = modifiedRange.end;
                    lpos = rpos;
                    modifiedRange = getTextInput().textRangeFromPosition(lpos,rpos);
                    getTextInput().setSelectedTextRange(modifiedRange);
                    breakout = true;
                }
            }

        }

    }

    /**
     * Walks right from the selection end, testing one character per pass, and stops with the caret
     * just left of the first character in cs. If the next step would reach or pass the document
     * end, the caret jumps to the end and the context is cleared, so the final character is never
     * tested. Example: in "ab cd" from 0 with cs = whitespaceAndNewlineSet, 'a', 'b' and ' ' are
     * tested and the caret rests at 2.
     */
    public void moveCaretRightUntilItFindsCharacterSet(String cs) {

        int rpos = getTextInput().getSelectedTextRange().end;
        int lpos = rpos;

        MMTextRange modifiedRange = getTextInput().textRangeFromPosition(lpos,rpos);
        getTextInput().setSelectedTextRange(modifiedRange);

        boolean breakout = false;
        while (!breakout) {

            lpos = modifiedRange.end;
            rpos = getTextInput().positionFromPosition(lpos, 1);

            if (rpos < 0 || rpos >= getTextInput().getEndOfDocument()) {
                moveCaretToEndOfDocument();
                breakout = true;
            } else {

                modifiedRange = getTextInput().textRangeFromPosition(lpos,rpos);
                getTextInput().setSelectedTextRange(modifiedRange);
                String str = getTextInput().textInRange(modifiedRange);
                str = stringByTrimmingCharactersInSet(str, cs);
                if (str.length() == 0) {
                    // found a character of the set: put the caret left of it
                    lpos = modifiedRange.start;
                    rpos = lpos;
                    modifiedRange = getTextInput().textRangeFromPosition(lpos, rpos);
                    getTextInput().setSelectedTextRange(modifiedRange);
                    breakout = true;
                }
            }
        }
    }

    /**
     * Right-hand twin of moveCaretLeftUntilItNoLongerFindsCharacterSet: it stops left of the first
     * character outside cs, and it jumps to the document end in the same way as the other right
     * scans.
     */
    public void moveCaretRightUntilItNoLongerFindsCharacterSet(String cs) {

        int rpos = getTextInput().getSelectedTextRange().end;
        int lpos = rpos;

        MMTextRange modifiedRange = getTextInput().textRangeFromPosition(lpos,rpos);
        getTextInput().setSelectedTextRange(modifiedRange);

        boolean breakout = false;
        while (!breakout) {
            lpos = modifiedRange.end;
            rpos = getTextInput().positionFromPosition(lpos, 1);

            if (rpos < 0 || rpos >= getTextInput().getEndOfDocument()) {
                moveCaretToEndOfDocument();
                breakout = true;
            } else {

                modifiedRange = getTextInput().textRangeFromPosition(lpos,rpos);
                getTextInput().setSelectedTextRange(modifiedRange);
                String str = getTextInput().textInRange(modifiedRange);
                str = stringByTrimmingCharactersInSet(str, cs);
                if (str.length() != 0) {
                    // character outside the set: put the caret left of it
                    lpos = modifiedRange.start;
                    rpos = lpos;
                    modifiedRange = getTextInput().textRangeFromPosition(lpos, rpos);
                    getTextInput().setSelectedTextRange(modifiedRange);
                    breakout = true;
                }
            }
        }
    }

    /**
     * Also clears the context, so any scan that reaches the beginning wipes the recorded command;
     * commands that record a context therefore do so after their scans.
     */
    public void moveCaretToBeginOfDocument() {
        int bod = getTextInput().getBeginningOfDocument();
        MMTextRange tr = getTextInput().textRangeFromPosition(bod, bod);
        getTextInput().setSelectedTextRange(tr);
        resetContext();
    }

    public void moveCaretToBeginOfParagraph() {

        // Works from the selection start; the caret ends just after the nearest line break on its
        // left, or at the document beginning.
        int currentPosition = getTextInput().getSelectedTextRange().start;
        MMTextRange currentRange = getTextInput().textRangeFromPosition(currentPosition, currentPosition);
        getTextInput().setSelectedTextRange(currentRange);

        // With line breaks on both sides, backing left over blank characters first lets the
        // line-break search find the start of the paragraph above instead of stopping at once.
        if (isLeftCharacterLineBreak() && isRightLineBreak()) {
            // caret sits on a blank line
            moveCaretLeftUntilItNoLongerFindsCharacterSet(whitespaceAndNewlineSet);
        }

        moveCaretLeftUntilItFindsCharacterSet(newLineSet);
        resetContext();

    }

    public void moveCaretToBeginOfSentence() {

        int currentPosition = getTextInput().getSelectedTextRange().start;
        MMTextRange tr = getTextInput().getSelectedTextRange();
        tr = getTextInput().textRangeFromPosition(currentPosition,currentPosition);
        getTextInput().setSelectedTextRange(tr);
        // Leaves the caret just after the nearest . : ! or ? on its left, or at the document
        // beginning.
        moveCaretLeftUntilItFindsCharacterSet(endOFSentenceSet);

        //if it is not real SOS move back
        String ltw = wordToTheLeft();
        // Example: in "He left. Dr. Smith came." with the caret in "Smith", the scan stops after
        // "Dr."; since that is an abbreviation, the caret goes to where the word's selection
        // starts and the scan resumes, stopping after "left.". The check runs once, so the word
        // left of the second stop is not tested.
        if (isAbbreviation(ltw)) {
            selectPreviousWords(1);
            getTextInput().setSelectedTextRange (getTextInput().textRangeFromPosition(getTextInput().getSelectedTextRange().start,
                    getTextInput().getSelectedTextRange().start));
            moveCaretLeftUntilItFindsCharacterSet(endOFSentenceSet);
            ltw = wordToTheLeft();
        }
        // Carries the caret from just after the sentence mark over the following blanks onto the
        // sentence's first character.
        skipWhiteSpacesToTheRight();
        // wordToTheLeft leaves a word-selection context behind; clearing it here keeps a later
        // replay from picking it up.
        resetContext();


    }

    /**
     * Finds the next match of text case-insensitively with selectText. If the selection afterwards
     * equals the one before, the method returns and keeps the context selectText recorded;
     * otherwise the caret collapses to the match start and the context is cleared.
     */
    public void moveCaretToBeginOfText(String text) {

        MMTextRange tr = getTextInput().getSelectedTextRange();
        selectText(text);
        if (getTextInput().getSelectedTextRange().equals(tr)) return;
        int currentPosition = getTextInput().getSelectedTextRange().start;
        tr = getTextInput().textRangeFromPosition(currentPosition,currentPosition);

        getTextInput().setSelectedTextRange(tr);
        resetContext();
    }

    public void moveCaretToBeginOfWord() {
        // Leaves the caret just after the nearest blank or line break on its left, at the start of
        // the word it is in; the context changes only if the scan reaches the document beginning.
        moveCaretLeftUntilItFindsCharacterSet(whitespaceAndNewlineSet);
    }

    public void moveCaretToEndOfDocument() {

        // Clears the context too, like moveCaretToBeginOfDocument.
        int eod = getTextInput().getEndOfDocument();
        MMTextRange tr = getTextInput().textRangeFromPosition(eod,eod);
        getTextInput().setSelectedTextRange(tr);
        resetContext();
    }

    public void moveCaretToEndOfParagraph() {
        // Works from the selection end and stops just left of the next line break, or at the
        // document end, so the break is outside the paragraph. With line breaks on both sides it
        // first backs up to the end of the previous paragraph's text, so the result is the end of
        // that paragraph.
        int currentPosition = getTextInput().getSelectedTextRange().end;
        MMTextRange currentRange = getTextInput().textRangeFromPosition(currentPosition,currentPosition);
        getTextInput().setSelectedTextRange(currentRange);

        if (isLeftCharacterLineBreak() && isRightLineBreak() ) {
            // caret sits on a blank line
            moveCaretLeftUntilItNoLongerFindsCharacterSet(whitespaceAndNewlineSet);
        }

        moveCaretRightUntilItFindsCharacterSet(newLineSet);
        resetContext();

    }

    public void moveCaretToEndOfSentence() {

        // If the character left of the caret already ends a sentence, the caret counts as being at
        // a sentence end and nothing moves, not even the context; this is what lets
        // selectNextSentence continue from a sentence it selected before.
        if (getTextInput().getSelectedTextRange().start != getTextInput().getBeginningOfDocument()) {
            if (isLeftCharacterEndOfSentence()) return;
        }

        // Stops left of the next sentence mark, then steps one past it so the mark belongs to the
        // sentence. Example: in "Dr. Smith came." from the beginning, the first stop is after
        // "Dr."; that word is an abbreviation, so the loop repeats and ends after "came.".
        moveCaretRightUntilItFindsCharacterSet(endOFSentenceSet);
        moveCaretToRight(1);

        String ltw = wordToTheLeft();

        // The document-end bound stops the loop when an abbreviation has no sentence mark after
        // it.
        while (isAbbreviation(ltw) && getTextInput().getSelectedTextRange().end < getTextInput().getEndOfDocument()) {
            moveCaretRightUntilItFindsCharacterSet(endOFSentenceSet);
            moveCaretToRight(1);
            ltw = wordToTheLeft();
        }
        resetContext();

    }
    /**
     * Same as moveCaretToBeginOfText, except the caret collapses to the end of the match.
     */
    public void moveCaretToEndOfText(String text) {
        MMTextRange tr = getTextInput().getSelectedTextRange();
        selectText(text);
        if (getTextInput().getSelectedTextRange().equals(tr)) return;

        int currentPosition = getTextInput().getSelectedTextRange().end;
        tr = getTextInput().textRangeFromPosition(currentPosition,currentPosition);
        getTextInput().setSelectedTextRange(tr);
        resetContext();
    }

    public void moveCaretToEndOfWord() {
        // Leaves the caret just left of the next blank or line break, at the end of the current
        // word, or at the document end.
        moveCaretRightUntilItFindsCharacterSet(whitespaceAndNewlineSet);
    }


    public void moveCaretToLeft(int n) {
        MMTextRange tr = getTextInput().getSelectedTextRange();
        // Moves from the selection start; a target at or before the beginning goes to the
        // beginning and clears the context, while other moves keep it.
        int newPosition = getTextInput().positionFromPosition(tr.start, -n);
        if (newPosition <= getTextInput().getBeginningOfDocument())
        {
            moveCaretToBeginOfDocument();
            return;
        }
        else
        {
            tr = getTextInput().textRangeFromPosition(newPosition,newPosition);
            getTextInput().setSelectedTextRange(tr);

        }

    }

    public void moveCaretToRight(int n) {

        MMTextRange tr = getTextInput().getSelectedTextRange();
        // Moves from the selection end; a target that is negative, at the document end or past it
        // goes to the end and clears the context.
        int newPosition = getTextInput().positionFromPosition(tr.end, n);
        if (newPosition < 0 || newPosition >= getTextInput().getEndOfDocument())
        {
            moveCaretToEndOfDocument();
        }
        else
        {
            tr = getTextInput().textRangeFromPosition(newPosition,newPosition);
            getTextInput().setSelectedTextRange(tr);
        }

    }

    public void nextField() {

        // Selects the first bracketed field to the right of the selection end, brackets included,
        // by adding offsets in rightContext to the selection end. Example: selection end 10 and
        // right context "ab [x] c": '[' is at offset 3 and ']' 2 further on, so the range runs
        // from 13 to 16. With no '[', or no ']' after it, the selection stays as it was.
        int startIndex = getTextInput().getSelectedTextRange().end;
        String nextContext = rightContext();
        int startPosition = nextContext.indexOf("[");

        if (startPosition < 0) return;

        String subContext = nextContext.substring(startPosition);

        // Searching the text from the '[' onward makes sure the ']' found comes after the opening
        // bracket.
        int endPosition = subContext.indexOf("]");
        if (endPosition < 0) return;

        startPosition = startIndex + startPosition;
        endPosition = startPosition + endPosition;

        // select the field including its brackets
        MMTextRange tr = getTextInput().textRangeFromPosition(startPosition, endPosition + 1);
        getTextInput().setSelectedTextRange(tr);
        return;
    }


    public void positionForLeftSideWordOperationAndSkipWhiteSpace(boolean allowSkipWhiteSpace) {

        // align with clean word boundary
        int currentPosition = getTextInput().getSelectedTextRange().start;
        // Collapses the selection to its start and moves to a word boundary for leftward work.
        // Inside a word the caret goes to the word's start; with skipping allowed it then backs
        // over the blanks before it, as it also does when only its left side is blank. A caret
        // with a blank only on its right is at a word end and stays. Example: "hello wor|ld" with
        // skipping ends right after "hello".
        MMTextRange pivotRangeBeforeCommand = getTextInput().textRangeFromPosition(currentPosition,currentPosition);
        getTextInput().setSelectedTextRange(pivotRangeBeforeCommand);
        boolean lwsp = isLeftCharacterWhiteSpace();
        boolean rwsp = isRightCharacterWhiteSpace();

        if (lwsp && rwsp) {
            //align with left side
            if (allowSkipWhiteSpace) {
                skipWhiteSpacesToTheLeft();
            }
        }
        else if (lwsp) {
            //align left side
            if (allowSkipWhiteSpace) {
                skipWhiteSpacesToTheLeft();
            }
        }
        else if (rwsp) {
        }
        else {
            moveCaretToBeginOfWord();
            if (allowSkipWhiteSpace) {
                skipWhiteSpacesToTheLeft();
            }
        }

        // The final position is read again and collapsed, so the method ends with the caret as an
        // empty range.
        currentPosition = getTextInput().getSelectedTextRange().start;
        pivotRangeBeforeCommand = getTextInput().textRangeFromPosition(currentPosition,currentPosition);

        getTextInput().setSelectedTextRange(pivotRangeBeforeCommand);

    }

    public void positionForRightSideWordOperationAndSkipWhiteSpace(boolean allowSkipWhiteSpace) {
        // align with clean word boundary
        int currentPosition = getTextInput().getSelectedTextRange().end;
        // Collapses the selection to its end and moves to a word start for rightward work. Inside
        // a word the caret goes to the word's end and, with skipping allowed, over the following
        // blanks to the next word; the same skip happens when only its right side is blank. A
        // caret with a blank only on its left is at a word start and stays. Example: "hel|lo
        // world" with skipping ends before "world".
        MMTextRange pivotRangeBeforeCommand = getTextInput().textRangeFromPosition(currentPosition,currentPosition);

        getTextInput().setSelectedTextRange(pivotRangeBeforeCommand);

        boolean lwsp = isLeftCharacterWhiteSpace();
        boolean rwsp = isRightCharacterWhiteSpace();

        if (lwsp && rwsp) {
            if(allowSkipWhiteSpace) {
                skipWhiteSpacesToTheRight();
            }
        }
        else if (lwsp) {
        }
        else if (rwsp) {
            if(allowSkipWhiteSpace) {
                skipWhiteSpacesToTheRight();
            }
        }
        else {
            moveCaretToEndOfWord();
            if(allowSkipWhiteSpace) {
                skipWhiteSpacesToTheRight();
            }
        }

        currentPosition = getTextInput().getSelectedTextRange().end;
        pivotRangeBeforeCommand = getTextInput().textRangeFromPosition(currentPosition,currentPosition);

        getTextInput().setSelectedTextRange(pivotRangeBeforeCommand);

    }

    /**
     * Selects the closest ']' left of the selection start together with the last '[' before it,
     * brackets included.
     * Left context "a [b] c" gives ']' at 4, '[' at 2 and a selection from 2 to 5.
     */
    public void previousField() {

        String previousContext = leftContext();
        int closePosition = previousContext.lastIndexOf("]");

        // Without a ']' on the left the selection is left unchanged.
        if (closePosition < 0) return;

        String subContext = previousContext.substring(0, closePosition);

        int openPosition = subContext.lastIndexOf("[");
        if (openPosition < 0) return;

        MMTextRange tr = getTextInput().textRangeFromPosition(openPosition, closePosition + 1);
        getTextInput().setSelectedTextRange(tr);
        return;
    }




    public void replaceSelectionWith(String withString) {

        // Replaces the selected range with withString and puts a collapsed caret at the old
        // selection start, before the inserted text rather than after it; an empty withString
        // deletes the selection. The context is cleared unconditionally, so commands that want to
        // record themselves do it afterwards.
        int startNow = getTextInput().getSelectedTextRange().start;

        MMTextRange tr = getTextInput().getSelectedTextRange();

        getTextInput().replaceRange(tr,withString);
        tr = getTextInput().textRangeFromPosition(startNow,startNow);
        getTextInput().setSelectedTextRange(tr);

        resetContext();

    }

    public void resetContext() {
        // Every field goes back to its unknown or empty value, so selectNext and selectPrev do
        // nothing until a select command records itself again.
        contextScope = MMEditingCommandScope.mmScopeUnknown;
        contextType = MMEditingCommandType.mmTypeUnknown;
        contextDirection = MMEditingCommandDirection.mmDirectionUnknown;
        contextNumToken = 0;
        contextTextArea = null;
    }

    public String rightContext() {
        // Returns the text from the selection end to the document end, leaving out the selection;
        // nextField and selectText add offsets in it to the selection end.
        MMTextRange tr = getTextInput().getSelectedTextRange();
        int posi = tr.end;
        String s = getTextInput().textInRange(getTextInput().textRangeFromPosition(posi,getTextInput().getEndOfDocument()));
        return s;
    }

    public void selectAll() {

        MMTextRange tr;

        // The whole document becomes the selection and any recorded command is dropped.
        int beginRange = getTextInput().getBeginningOfDocument();
        int endRange = getTextInput().getEndOfDocument();
        tr = getTextInput().textRangeFromPosition(beginRange,endRange);
        getTextInput().setSelectedTextRange(tr);
        resetContext();

    }


    public void selectCurrentParagraph() {
        // Selects from just after the line break before the caret to just before the one after it.
        // moveCaretToEndOfParagraph works from the selection end, which by then is the paragraph
        // start, so the end search begins inside the same paragraph.
        moveCaretToBeginOfParagraph();

        int currentPosition = getTextInput().getSelectedTextRange().start;
        MMTextRange beginRange = getTextInput().textRangeFromPosition(currentPosition,currentPosition);
        moveCaretToEndOfParagraph();
        currentPosition = getTextInput().getSelectedTextRange().end;
        MMTextRange endRange = getTextInput().textRangeFromPosition(currentPosition,currentPosition);
        MMTextRange finalRange = getTextInput().textRangeFromPosition(beginRange.start,endRange.end);
        getTextInput().setSelectedTextRange(finalRange);

        setContextScopeTo(MMEditingCommandScope.mmScopeParagraph, MMEditingCommandType.mmTypeSelect,
                MMEditingCommandDirection.mmDirectionUnknown, 1, null);

    }


    public void selectCurrentSentence() {
        // The range starts at the sentence's first visible character and ends after its sentence
        // mark, so blanks on either side are left out. Example: in "One. Two three. Four." with
        // the caret in "three", the selection is "Two three.".
        moveCaretToBeginOfSentence();

        int currentPosition = getTextInput().getSelectedTextRange().start;
        MMTextRange beginRange = getTextInput().textRangeFromPosition(currentPosition,currentPosition);

        moveCaretToEndOfSentence();
        currentPosition = getTextInput().getSelectedTextRange().end;
        MMTextRange endRange = getTextInput().textRangeFromPosition(currentPosition,currentPosition);
        MMTextRange finalRange = getTextInput().textRangeFromPosition(beginRange.start, endRange.end);

        getTextInput().setSelectedTextRange(finalRange);

        setContextScopeTo(MMEditingCommandScope.mmScopeSentence, MMEditingCommandType.mmTypeSelect,
                MMEditingCommandDirection.mmDirectionUnknown, 1, null);

    }

    public void selectNext(){

        // Replays the last select command forward; only mmTypeSelect acts, and both recorded
        // directions call the forward method. Words select the next contextNumToken words,
        // sentences and paragraphs advance by one, and text finds the next match of
        // contextTextArea. contextType must have been set by resetContext or a command first,
        // because a switch on a null enum throws NullPointerException.
        switch (contextType){
            case mmTypeSelect:
                switch (contextScope){
                    case mmScopeTextArea:
                        switch (contextDirection){
                            case mmDirectionNext:
                                selectText(contextTextArea);
                                break;
                            case mmDirectionPrevious:
                                selectText(contextTextArea);
                                break;
                        }
                        break;
                    case mmScopeWord:
                        switch (contextDirection){
                            case mmDirectionNext:
                                // selectNextWords left the selection ending at the next word's
                                // start, so the new batch follows directly after the last one.
                                selectNextWords(contextNumToken);
                                break;
                            case mmDirectionPrevious:
                                selectNextWords(contextNumToken);
                                break;


                        }
                        break;
                    case mmScopeSentence:
                        switch (contextDirection){
                            case mmDirectionNext:
                                selectNextSentence();
                                break;
                            case mmDirectionPrevious:
                                selectNextSentence();
                                break;
                        }  
                        break;

                    case mmScopeParagraph:
                        switch (contextDirection){
                            case mmDirectionNext:
                                selectNextParagraph();
                                break;
                            case mmDirectionPrevious:
                                selectNextParagraph();
                                break;
                        }
                        break;

                }
                break;

        }

    }

    public void selectNextParagraph() {

        // Goes to the end of the current paragraph and over the line breaks after it, then selects
        // the paragraph found there; the direction is recorded as next, replacing the unknown
        // direction selectCurrentParagraph stored.
        if (!hasNextParagraph()) return;

        moveCaretToEndOfParagraph();
        skipWhiteSpacesToTheRight();
        selectCurrentParagraph();

        setContextScopeTo(MMEditingCommandScope.mmScopeParagraph, MMEditingCommandType.mmTypeSelect,
                MMEditingCommandDirection.mmDirectionNext, 1, null);

    }

    public void selectNextSentence() {

        if (!hasNextSentence()) return;

        // Collapsing to the selection end makes a selected sentence the starting point:
        // moveCaretToEndOfSentence stays put when a sentence mark is just left, the skip lands on
        // the next sentence's first character, and that sentence is selected.
        int currentPosition = getTextInput().getSelectedTextRange().end;
        MMTextRange originalRange = getTextInput().getSelectedTextRange();
        originalRange = getTextInput().textRangeFromPosition(currentPosition,currentPosition);
        getTextInput().setSelectedTextRange(originalRange);
        moveCaretToEndOfSentence();

        skipWhiteSpacesToTheRight();
        selectCurrentSentence();

        setContextScopeTo(MMEditingCommandScope.mmScopeSentence, MMEditingCommandType.mmTypeSelect,
                MMEditingCommandDirection.mmDirectionNext, 1, null);

    }

    public void selectNextWords(int numWords) {

        // The selection runs from the word start chosen by positioning to after the blanks
        // following the last word. Example: caret before "one two three" with numWords = 2 selects
        // "one two ".
        positionForRightSideWordOperationAndSkipWhiteSpace(true);
        int leftBoundary = getTextInput().getSelectedTextRange().start;

        for (int i = 0; i < numWords; ++i)
        {
            moveCaretToEndOfWord();
            skipWhiteSpacesToTheRight();

        }

        int rightBoundary = getTextInput().getSelectedTextRange().end;

        MMTextRange finalRange = getTextInput().textRangeFromPosition(leftBoundary, rightBoundary);
        getTextInput().setSelectedTextRange(finalRange);

        setContextScopeTo(MMEditingCommandScope.mmScopeWord, MMEditingCommandType.mmTypeSelect,
                MMEditingCommandDirection.mmDirectionNext, numWords, null);

    }

    public void selectPrev() {
        // Backward replay of the last select command, built like selectNext: only mmTypeSelect
        // acts, both directions reach the same backward method, and text is searched for its
        // previous match.
        switch (contextType){
            case mmTypeSelect:
                switch (contextScope){
                    case mmScopeTextArea:
                        switch (contextDirection){
                            case mmDirectionNext:
                                selectPreviousText(contextTextArea);
                                break;
                            case mmDirectionPrevious:
                                selectPreviousText(contextTextArea);
                                break;
                        }
                        break;
                    case mmScopeWord:
                        switch (contextDirection){
                            case mmDirectionNext:
                                selectPreviousWords(contextNumToken);
                                break;
                            case mmDirectionPrevious:
                                selectPreviousWords(contextNumToken);
                                break;


                        }
                        break;
                    case mmScopeSentence:
                        switch (contextDirection){
                            case mmDirectionNext:
                                selectPreviousSentence();
                                break;
                            case mmDirectionPrevious:
                                selectPreviousSentence();
                                break;
                        }
                        break;

                    case mmScopeParagraph:
                        switch (contextDirection){
                            case mmDirectionNext:
                                selectPreviousParagraph();
                                break;
                            case mmDirectionPrevious:
                                selectPreviousParagraph();
                                break;
                        }
                        break;

                }
                break;

        }
    }


    public void selectPreviousParagraph() {


        // Needs a line break in the trimmed text before the selection, as checked by
        // hasPreviousParagraph.
        if (!hasPreviousParagraph()) return;

        // From the paragraph start the caret backs over the line breaks before it into the end of
        // the previous paragraph's text, and that paragraph is then selected.
        moveCaretToBeginOfParagraph();
        skipWhiteSpacesToTheLeft();


        selectCurrentParagraph();

        setContextScopeTo (MMEditingCommandScope.mmScopeParagraph,  MMEditingCommandType.mmTypeSelect,
                MMEditingCommandDirection.mmDirectionPrevious,  1,  null) ;

    }



    public void selectPreviousSentence() {

        // Needs a sentence mark in the trimmed text before the selection, as checked by
        // hasPreviousSentence.
        if (!hasPreviousSentence()) return;

        int currentPosition = getTextInput().getSelectedTextRange().start;
        MMTextRange originalRange = getTextInput().getSelectedTextRange();
        originalRange = getTextInput().textRangeFromPosition(currentPosition,currentPosition);
        getTextInput().setSelectedTextRange(originalRange);

        moveCaretToBeginOfSentence();
        skipWhiteSpacesToTheLeft();

        // After the skip the caret sits just right of the previous sentence's mark; one step left
        // puts it before that mark, so the begin search in selectCurrentSentence does not stop at
        // it at once and instead finds the previous sentence's start.
        moveCaretToLeft(1);

        selectCurrentSentence();

        setContextScopeTo(MMEditingCommandScope.mmScopeSentence,  MMEditingCommandType.mmTypeSelect,
                MMEditingCommandDirection.mmDirectionPrevious,  1,  null) ;

    }

    public void selectPreviousText(String previousTextArea) {

        MMTextRange tr= getTextInput().getSelectedTextRange();
        int currentPosition = getTextInput().getSelectedTextRange().end;

        // At the document beginning the search wraps by starting from the end.
        if (currentPosition == getTextInput().getBeginningOfDocument())
            moveCaretToEndOfDocument();

        // start from left side of word
        positionForLeftSideWordOperationAndSkipWhiteSpace(false);

        // Without skipping, a caret at the start of the current match stays there, so the left
        // context ends just before that match and lastIndexOf finds the one before it. Example:
        // "cat dog cat" with the second "cat" (8 to 11) selected gives left context "cat dog " and
        // selects 0 to 3.
        String leftContextString =leftContext();
        String rightContextString =rightContext();

        // lower case the context
        leftContextString = leftContextString.toLowerCase();
        rightContextString = rightContextString.toLowerCase();

        // lower case previousTextArea
        String lowerTextArea = previousTextArea.toLowerCase();

        // Recomputing from the end makes the left context the whole document.
        if (leftContextString.length() == 0) {  //beginning of document: wrap around
            moveCaretToEndOfDocument();
            leftContextString = leftContext().toLowerCase();
            rightContextString = rightContext().toLowerCase();

        }
        if (leftContextString.contains( lowerTextArea )) {
            int matchPosition = leftContextString.lastIndexOf(lowerTextArea);

            // Offsets in the left context count from the document beginning; the match end uses
            // the length of the text as passed in.
            int matchBegin = getTextInput().positionFromPosition( getTextInput().getBeginningOfDocument(), matchPosition);
            int matchEnd = getTextInput().positionFromPosition( getTextInput().getBeginningOfDocument(), matchPosition+previousTextArea.length());
            tr = getTextInput().textRangeFromPosition(matchBegin,matchEnd);
            getTextInput().setSelectedTextRange(tr);

        }
        else if(rightContextString.contains( lowerTextArea)) {
            // With no match on the left, the last match right of the caret is taken, which wraps
            // the search round to the end of the document.
            int matchPosition = rightContextString.lastIndexOf(lowerTextArea);

            int matchBegin = getTextInput().positionFromPosition( getTextInput().getSelectedTextRange().end, matchPosition);
            int matchEnd = getTextInput().positionFromPosition( getTextInput().getSelectedTextRange().end, matchPosition+previousTextArea.length());
            tr = getTextInput().textRangeFromPosition(matchBegin,matchEnd);
            getTextInput().setSelectedTextRange(tr);

        }
        else {
            // did not find a match: restore the original selection
            getTextInput().setSelectedTextRange(tr);
        }


        // Stored as a text-area selection with direction next, the same as selectText; the replay
        // switches do not tell the two apart.
        setContextScopeTo(MMEditingCommandScope.mmScopeTextArea,  MMEditingCommandType.mmTypeSelect,
                MMEditingCommandDirection.mmDirectionNext,  1,  previousTextArea) ;

    }

    public void selectPreviousWords(int numWords) {
        positionForLeftSideWordOperationAndSkipWhiteSpace(true);
        // The right boundary is the caret after positioning, so a word the caret is inside is
        // excluded. Each round goes to a word start and back over the blanks before it, so the
        // selection begins right after the text before the first chosen word. Example: caret after
        // "one two three" with numWords = 1 selects " three".
        int rightBoundary = getTextInput().getSelectedTextRange().end;
        for (int i = 0; i < numWords; ++i)
        {
            moveCaretToBeginOfWord();
            skipWhiteSpacesToTheLeft();

        }

        int leftBoundary = getTextInput().getSelectedTextRange().start;
        MMTextRange finalRange = getTextInput().textRangeFromPosition(leftBoundary,rightBoundary);
        getTextInput().setSelectedTextRange(finalRange);
        setContextScopeTo(MMEditingCommandScope.mmScopeWord,  MMEditingCommandType.mmTypeSelect,
                MMEditingCommandDirection.mmDirectionPrevious,  numWords,  null) ;


    }

    public void selectText(String nextTextArea) {

        MMTextRange tr = getTextInput().getSelectedTextRange();
        int currentPosition;
        currentPosition = getTextInput().getSelectedTextRange().end;
        // Finds nextTextArea case-insensitively, first in the text right of the caret, then from
        // the document beginning, and selects the first match; a selection ending at or past the
        // document end restarts the search at the beginning.
        if (currentPosition >= getTextInput().getEndOfDocument()) moveCaretToBeginOfDocument();

        // start from right side of word
        positionForRightSideWordOperationAndSkipWhiteSpace(false);

        // Without skipping, a caret right after the current match stays there, so the search
        // starts after it. Example: "cat dog cat" with the first "cat" selected gives right
        // context " dog cat", the match at offset 5, and a selection from 8 to 11.
        String leftContextString =leftContext();
        String rightContextString =rightContext();

        // lower case the context
        leftContextString = leftContextString.toLowerCase();
        rightContextString = rightContextString.toLowerCase();
        //lower case nextTextArea
        String lowerTextArea = nextTextArea.toLowerCase();

        if (rightContextString.length() == 0){ //end position: wrap around
            moveCaretToBeginOfDocument();
            leftContextString = leftContextString.toLowerCase();
            rightContextString = rightContextString.toLowerCase();

        }
        if (rightContextString.contains(lowerTextArea)) {

            int matchPosition = rightContextString.indexOf(lowerTextArea);

            int matchBegin = getTextInput().positionFromPosition( getTextInput().getSelectedTextRange().end, matchPosition);
            int matchEnd = getTextInput().positionFromPosition( getTextInput().getSelectedTextRange().end, matchPosition+nextTextArea.length());
            tr = getTextInput().textRangeFromPosition(matchBegin,matchEnd);
            getTextInput().setSelectedTextRange(tr);
        }
        else if (leftContextString.contains( lowerTextArea )) {


            // The first match counted from the document beginning is chosen, so the search wraps
            // round to the start.
            int matchPosition = leftContextString.indexOf(lowerTextArea);

            int matchBegin = getTextInput().positionFromPosition( getTextInput().getBeginningOfDocument(), matchPosition);
            int matchEnd = getTextInput().positionFromPosition( getTextInput().getBeginningOfDocument(), matchPosition+nextTextArea.length());
            tr = getTextInput().textRangeFromPosition(matchBegin,matchEnd);
            getTextInput().setSelectedTextRange(tr);
        }
        else {
            // did not find a match: restore the original selection
            getTextInput().setSelectedTextRange(tr);

        }


        // The text is stored so selectNext can look for the following match.
        setContextScopeTo(MMEditingCommandScope.mmScopeTextArea,  MMEditingCommandType.mmTypeSelect,
                MMEditingCommandDirection.mmDirectionNext,  1,  nextTextArea) ;


    }
    public String selectedText()
    {
        // Used by wordToTheLeft and wordToTheRight to read the word they have just selected.
        MMTextRange range =getTextInput().getSelectedTextRange();
        range = getTextInput().textRangeFromPosition(range.start,range.end);
        return getTextInput().textInRange(range);
    }

    public void setContextScopeTo(MMEditingCommandScope scope, MMEditingCommandType type, MMEditingCommandDirection direction, int num, String textArea){

        // Overwrites all five context fields together; commands call it as their last step because
        // earlier moves may have cleared them.
        contextScope =scope;
        contextType = type;
        contextDirection = direction;
        contextNumToken = num;
        contextTextArea = textArea;
    }

    public void setTextInput(MMTextInput textInput) {
        // Compares by reference: passing the same object keeps the recorded context, while any
        // other input, null included, clears it.
        if (this.textInput != textInput){
            this.textInput=textInput;
            resetContext();
        }
    }

    public void skipWhiteSpacesToTheLeft() {

        // Collapses the selection to its end and walks left over blanks and line breaks, leaving
        // the caret just right of the first other character, or at the document beginning with the
        // context cleared. Example: in "ab   cd" with the caret before "cd", it ends right after
        // "ab".
        int rpos = getTextInput().getSelectedTextRange().end;
        int lpos = rpos;
        MMTextRange modifiedRange = getTextInput().textRangeFromPosition(lpos,rpos);
        getTextInput().setSelectedTextRange(modifiedRange);

        boolean breakout = false;
        while (!breakout) {

            lpos = getTextInput().positionFromPosition(modifiedRange.start, -1);
            rpos = modifiedRange.start;

            if (lpos <= getTextInput().getBeginningOfDocument()) {
                moveCaretToBeginOfDocument();
                breakout = true;

            } else {
                modifiedRange = getTextInput().textRangeFromPosition(lpos, rpos);
                getTextInput().setSelectedTextRange(modifiedRange);

                String str = getTextInput().textInRange(modifiedRange);
                str = stringByTrimmingCharactersInSet(str, whitespaceAndNewlineSet);
                if (str.length() != 0) {
                    // reached a non-whitespace character: put the caret right of it
                    rpos = modifiedRange.end;
                    lpos = rpos;
                    modifiedRange = getTextInput().textRangeFromPosition(lpos,rpos);
                    getTextInput().setSelectedTextRange(modifiedRange);
                    breakout = true;
                }
            }
        }

    }

    public void skipWhiteSpacesToTheRight() {

        // Walks right over blanks and line breaks from the selection end and stops just left of
        // the next visible character, or at the document end with the context cleared; from just
        // after "ab" in "ab   cd" it ends before "cd".
        int rpos = getTextInput().getSelectedTextRange().end;
        int lpos = rpos;
        MMTextRange modifiedRange = getTextInput().textRangeFromPosition(lpos,rpos);
        getTextInput().setSelectedTextRange(modifiedRange);

        boolean breakout = false;
        while (!breakout) {
            lpos = modifiedRange.end;
            rpos = getTextInput().positionFromPosition(lpos, 1);

            if (rpos < 0 || rpos >= getTextInput().getEndOfDocument()) {
                moveCaretToEndOfDocument();
                breakout = true;
            } else {

                modifiedRange = getTextInput().textRangeFromPosition(lpos, rpos);
                getTextInput().setSelectedTextRange(modifiedRange);

                String str = getTextInput().textInRange(modifiedRange);
                str = stringByTrimmingCharactersInSet(str, whitespaceAndNewlineSet);
                if (str.length() != 0) {
                    // reached a non-whitespace character: put the caret left of it
                    lpos = modifiedRange.start;
                    rpos = lpos;
                    modifiedRange = getTextInput().textRangeFromPosition(lpos, rpos);
                    getTextInput().setSelectedTextRange(modifiedRange);
                    breakout = true;
                }
            }
        }
    }

    public void toggleCase() {

        String selText = getTextInput().textInRange(getTextInput().getSelectedTextRange());
        // A selection equal to its own uppercase form is lowercased, anything else is uppercased:
        // "Hello" becomes "HELLO" and "HELLO" becomes "hello". Text without letters, and an empty
        // selection, go the lowercase way and stay unchanged.
        if (selText.equals(selText.toUpperCase()))
        {
            lowercaseSelection();
        }
        else
        {
            uppercaseSelection();
        }
    }

    public void uppercaseNextWords(int numWords) {

        // Same pattern as lowercaseNextWords in uppercase; the selection held before is restored
        // at the end.
        MMTextRange selectionRange = getTextInput().getSelectedTextRange();
        selectNextWords(numWords);
        uppercaseSelection();
        getTextInput().setSelectedTextRange(selectionRange);

    }

    public void uppercasePreviousWords(int numWords) {

        // Leftward twin of uppercaseNextWords, using selectPreviousWords for the range.
        MMTextRange selectionRange = getTextInput().getSelectedTextRange();
        selectPreviousWords(numWords);
        uppercaseSelection();
        getTextInput().setSelectedTextRange(selectionRange);

    }

    public void uppercaseSelection() {

        // As in lowercaseSelection, the replacement collapses the caret, so the saved range is
        // selected again afterwards.
        MMTextRange sr = getTextInput().getSelectedTextRange();
        String word = getTextInput().textInRange(sr);
        word = word.toUpperCase();
        replaceSelectionWith(word);
        resetContext();
        getTextInput().setSelectedTextRange(sr);

    }

    public String wordToTheLeft() {

        // Selects the previous word, reads it, restores the selection and trims off the blanks the
        // selection carries. The selection comes back, but the context stays as
        // selectPreviousWords recorded it, which is why the sentence moves reset it. Example:
        // caret right after "Dr." in "left. Dr. Smith" returns "Dr.".
        MMTextRange sr = getTextInput().getSelectedTextRange();
        selectPreviousWords(1);
        String word = selectedText();
        getTextInput().setSelectedTextRange(sr);
        word = word.trim();
        return word;
    }

    public String wordToTheRight(){

        // Right-hand counterpart: the text selected by selectNextWords includes trailing blanks,
        // which the trim removes, and the context is left as selectNextWords set it.
        MMTextRange sr = getTextInput().getSelectedTextRange();
        selectNextWords(1);
        String word = selectedText();
        getTextInput().setSelectedTextRange(sr);
        word = word.trim();
        return word;
    }

}
