/*
 * Java handle over a native iterator of word-pair/count entries. It is used like
 * WordCounterIterator: test isEnd, read getKey and getValue, then call next.
 */
package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.itf.RefObject;

public class WordPairCounterIterator extends RefObject
{
    /**
     * Default constructor.
     */
    public WordPairCounterIterator()
    {
        super( WordPairCounterIterator_() );
    }

    public WordPairCounterIterator( long cObj )
    {
        super( cObj );
    }    

    public static native long WordPairCounterIterator_( );

    public native boolean isEnd();

    public native void next();
    
    /**
     * Each call returns a HypoRefWords wrapper, which serves as the key in WordPairCounter.toMap.
     */
    public native HypoRefWords getKey();
    
    public native int getValue();

}
