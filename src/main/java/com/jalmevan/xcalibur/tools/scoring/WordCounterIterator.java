/*
 * Java handle over a native iterator of word/count entries. Callers check isEnd before reading
 * getKey and getValue, then call next, as WordCounter.toMap does.
 */
package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.itf.RefObject;

public class WordCounterIterator extends RefObject
{
    /**
     * Default constructor.
     */
    public WordCounterIterator()
    {
        super( WordCounterIterator_() );
    }

    public WordCounterIterator( long cObj )
    {
        super( cObj );
    }    

    public static native long WordCounterIterator_( );

    /**
     * Must return true before getKey or getValue would be read past the last entry.
     */
    public native boolean isEnd();

    public native void next();
    
    public native String getKey();
    
    public native int getValue();

}
