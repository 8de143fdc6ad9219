/*
 * Java handle to a native word-activation object, created with a maxPaths limit, wrapped from an
 * existing handle or read from an ObjectInputStream. After construction, every operation is a
 * native call on that handle. This covers merging and subtracting another instance, adding and
 * removing words, querying word classes and serialization.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;

// FIXME: Add descriptor
public class WordActivation extends RefObject {
    public WordActivation(int maxPaths) {
        super(WordActivation_(maxPaths));
    }
    /**
     * Wraps an existing native object rather than creating one.
     */
    public WordActivation(long handle) {
        super(handle);
    }
    public native static long WordActivation_(int maxPaths);
    public WordActivation(ObjectInputStream inputStream) {
        super(WordActivation_(inputStream));
    }
    public native static long WordActivation_(ObjectInputStream inputStream);
    public native void reset();
    public native void merge(WordActivation other);
    public native void subtract(WordActivation other);
    public native void addWord(String word);
    public native void addWord(String word, String wordClass, float wordClassProb);
    public native void removeWord(String word);

    //TODO These marker funcs might not belong to the public api...
    public native void unAddWord(String word);
    public native void unRemoveWord(String word);

    public native String[] getAddedWords();
    public native String[] getRemovedWords();
    public native String getWordClass(String word);
    public native float getWordClassProb(String word);
    public native int getSize();

    /**
     * toString is native, so the text comes from the native object rather than from
     * Object.toString.
     */
    public native String toString();
    public native void saveObject(ObjectOutputStream outputStream);
}
