/*
 * Java handle over a native count table keyed by reference/hypothesis word pairs. toMap copies it
 * into a HashMap by walking a WordPairCounterIterator from begin until isEnd.
 */
package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.itf.RefObject;

import java.util.HashMap;
import java.util.Map;

public class WordPairCounter extends RefObject
{
    /**
     * Default constructor.
     */
    public WordPairCounter()
    {
        super( WordPairCounter_() );
    }

    public WordPairCounter( long cObj )
    {
        super( cObj );
    }
    
    public static native long WordPairCounter_( );

    public native WordPairCounterIterator begin();

    public Map<HypoRefWords, Integer> toMap()
    {
        // Keys are HypoRefWords objects returned by the iterator, and an empty counter yields an
        // empty map.
        Map<HypoRefWords, Integer> map = new HashMap<HypoRefWords, Integer>();
        WordPairCounterIterator i = begin();
        while ( !i.isEnd() )
        {
            map.put( i.getKey(), i.getValue() );
            i.next();
        }
        return map;
    }
}
