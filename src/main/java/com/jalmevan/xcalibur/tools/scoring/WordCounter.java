/*
 * Java handle over a native word-to-count table. toMap copies its entries into a HashMap by
 * walking a WordCounterIterator from begin until isEnd.
 */
package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.itf.RefObject;

import java.util.HashMap;
import java.util.Map;

public class WordCounter extends RefObject
{
    /**
     * Default constructor.
     */
    public WordCounter()
    {
        super( WordCounter_() );
    }

    public WordCounter( long cObj )
    {
        super( cObj );
    }
    
    public static native long WordCounter_( );

    public native WordCounterIterator begin();
    
    public Map<String,Integer> toMap()
    {
        // An empty counter yields an empty map. If the iterator repeated a key, the later value
        // would overwrite the earlier one.
        Map<String,Integer> map = new HashMap<String,Integer>();
        WordCounterIterator i = begin();
        while ( !i.isEnd() )
        {
            map.put( i.getKey(), i.getValue() );
            i.next();
        }
        return map;
    }
}
