/*
 * Java handle for a natively stored user word. Its written and spoken forms, pronunciations with
 * costs, word class, note, and dictation, hidden and casing flags are all read and written through
 * native methods. An instance either wraps an existing reference or creates a new native word,
 * whose handle comes from UserWord_.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.recognition.IWord;

public class UserWord extends RefObject {

    public UserWord(long reference) { super(reference); }

    public UserWord(String writtenForm, String spokenForm,
        String pronunciations, String wordClass, float wordCost) {
        // Passes null for the note, which setNote can supply later.
        super(UserWord_(writtenForm, spokenForm, pronunciations, wordClass, wordCost, null));
    }

    public native float[] getCosts();

    public native float getWordCost();

    public native String getInternalForm();

    public native IWord getIWord();

    public native String getNote();

    public native String[] getPronunciations();

    public native String getSpokenForm();

    public native String getWordClass();

    public native String getWrittenForm();

    public native void addPronunciation(String pronunciation, float cost);

    public native boolean isActiveForDictation();

    public native boolean getExcludeMultipleCasings();

    public native boolean getHidden();

    public native void setExcludeMultipleCasings(boolean arg);

    public native void setActiveForDictation(boolean active);

    public native void setHidden(boolean arg);

    public native void setNote(String note);

    public native void setPronunciations(String[] pronunciations);

    public native void setSpokenForm(String spokenForm);

    public native void setWordClass(String wordClass);

    public native void setWordCost(float wordCost);

    public native void setWrittenForm(String writtenForm);

    /**
     * Static because the handle has to exist before the super call runs. Its long result is the
     * reference that RefObject keeps.
     */
    public static native long UserWord_(String writtenForm, String spokenForm,
        String pronunciations, String wordClass, float wordCost, String note);
}
