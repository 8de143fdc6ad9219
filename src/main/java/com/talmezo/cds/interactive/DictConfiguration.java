package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * This class stores all user-defined words.
 */
public class DictConfiguration extends RefObject
{
    /**
     * Wraps an existing native peer without creating a new configuration.
     */
    public DictConfiguration (long peer)
    {
        super (peer);
    }
    
    /**
     * Creates a new native configuration. Words are then added with setWord or through
     * apply(DictDiff).
     */
    public DictConfiguration()
    {
        super (DictConfiguration_ ());
    }
    
    public static native long DictConfiguration_ ();
    
    /**
     * Apply a difference
     */
    public native void apply(DictDiff diff);
    
    /**
     * Returns the differences of the object compared with another DictConfiguration.
     *
     * @param target DictConfiguration to compare with
     * @return Array of DictDiff objects. This contains all differences.
     */
    public native DictDiff[] getDifferences(DictConfiguration target);

    /**
     * Returns a copy of this entity.
     */
    public native DictConfiguration deepCopy();

    /**
     * Returns the UserWord for the given text.
     * @param text string of the word.
     */
    public native UserWord getWord(String text);

    /**
     * Set the UserWord.
     * @param word UserWord to set.
     */
    native public void setWord(UserWord word);

    /**
     * Deletes a UserWord.
     * @param text text of the UserWord to delete.
     */
    native public void removeWord(String text);

    /**
     * Returns all UserWords.
     */
    native public UserWord[] getWords();

    /**
     * Activates/Deactivates words on the DictConfiguration.
     * @param text The text of the word.
     * @param active If true the word is set to active otherwise inactive.
     */
    native public void setActiveForDictation(String text, boolean active);

    /**
     * Returns object as string.
     * @return The object as string
     */
    @Override
    native public String toString();
}
