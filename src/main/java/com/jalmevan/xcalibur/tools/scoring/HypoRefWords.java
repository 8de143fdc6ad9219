/*
 * Java wrapper for a native reference/hypothesis word pair, used as the key type of
 * WordPairCounter and its iterator.
 */
package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.itf.RefObject;

public class HypoRefWords extends RefObject
{
    /**
     * Default constructor.
     */
    public HypoRefWords()
    {
        super( HypoRefWords_() );
    }

    public HypoRefWords( long cObj )
    {
        super( cObj );
    }

    public static native long HypoRefWords_( );

    public native String getHypoWord();

    public native String getRefWord();

    @Override
    public String toString()
    {
        // The reference word comes first. For example, ref "cat" and hypo "hat" print as "cat ==>
        // hat".
        return getRefWord() + " ==> " + getHypoWord();
    }
}
