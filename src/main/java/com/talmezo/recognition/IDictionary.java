package com.talmezo.recognition;

import com.talmezo.base.IInstallable;

/** Pronunciation dictionary. 
 * 
 * This object stores written forms, spoken forms and spelling data. Written forms are often words spoken in 
 * everyday English, including proper nouns, acronyms, and letter names (A, B, C). Spoken forms are
 * objects describing the word pronunciation (sequences of phones).
 * 
 *  What is a lexicon entry? A recognizer "speaks" a word by putting together phones
 * into the spoken form in the IWord object. We call each word (sequence of phones) "a 
 * Lexicon Entry".
 * 
 * @see IWord
 * @see IInstallable
 */
public class IDictionary extends IInstallable {
	/**
	 * Wraps the native dictionary at addr. removeWord takes the spoken form first and the written
	 * form second. isDefined and getWordVariants take only a written form. checkWord and addWord
	 * take a whole IWord instead.
	 */
	public IDictionary(long addr) {
		super(addr);
	}
	// Add a single new lexicon entry to the dictionary.
	public native boolean addWord(IWord word);
	
	// Check to determine if this lexicon entry is known to this dictionary
	public native boolean checkWord(IWord word);
	
	// Test whether a particular written form is defined in this dictionary. If true,
	// then some spoken forms exist in this dictionary.
	public native boolean isDefined(String writtenForm);
	
	// Get the list of internal forms that are available in this dictionary for a given word.
	public native String[] getInternalForms(IWord word);
	
	// Adjust the cost value of a lexicon entry (written form, spoken form pairs). This cost affects
	// the quality of the match.
	public native void setCost(IWord word, float cost);
	
	// Return true if this dictionary is immutable - can't add or remove lexicon entries.
	public native boolean isLocked();
	
	// Set of all added entries, for userword save/restore 
	public native IWord[] getAddedWords();

	// Remove a single lexicon entry from this dictionary.
	public native void removeWord(String spokenForm, String writtenForm);

	// Remove all words added to this dictionary
	public native void removeAddedWords();
	
	//Get all variants for a particular written form, including acronym variants.
	public native IWord[] getWordVariants(String writtenforms);
	

}
