/*
 * Java handle over native word-level error statistics. It exposes per-word counters, word-pair
 * counters and text renderings. HypoAlignmentTools writes its toString and perWordErrorsString
 * output to text files and its saveObject output to .xc streams, which loadObject reads back.
 */
package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.base.ObjectInputStream;

public class HypoAlignmentWordStats extends HypoAlignmentStats
{
    public HypoAlignmentWordStats( int ncounts )
    {
        // Creates a new native object sized by ncounts through the static factory, whereas the
        // long constructor wraps an existing handle.
        super( HypoAlignmentWordStats_( ncounts ) );
    }

    public HypoAlignmentWordStats( long cObj )
    {
        super( cObj );
    }

    public static native long HypoAlignmentWordStats_( int ncounts );

    /**
     * The words that appear in the tokens in the corpus that the alignments
     * are based on.
     */
    public native WordCounter getOccurredWords();

    public native WordCounter getIncorrectWords();

    public native WordCounter getSubRefWords();

    public native WordCounter getSubHypoWords();

    public native WordCounter getInsertions();

    public native WordCounter getDeletions();

    public native WordPairCounter getSubstitutions();

    public native WordPairCounter getSplits();

    public native WordPairCounter getMerges();

    public native WordCounter getSplitRefWords();

    public native WordCounter getMergeHypoWords();

    public native int getUniqueDeletionWordN();

    public native int getUniqueSubstitutionWordN();

    public native int getUniqueInsertionWordN();

    public native String perWordErrorsString();

    public native String toString();

    public static native HypoAlignmentWordStats loadObject( ObjectInputStream stream );
}
