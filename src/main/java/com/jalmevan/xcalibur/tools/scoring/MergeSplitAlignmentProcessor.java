/*
 * Alignment processor created natively from one maxPauseLength value, or wrapped around an
 * existing handle.
 */
package com.jalmevan.xcalibur.tools.scoring;

public class MergeSplitAlignmentProcessor extends AlignmentProcessor
{
    /**
     * Default constructor.
     */
    public MergeSplitAlignmentProcessor()
    {
        // The no-argument form is identical to passing -1.
        super( MergeSplitAlignmentProcessor_( -1 ) );
    }

    public MergeSplitAlignmentProcessor( int maxPauseLength )
    {
        super( MergeSplitAlignmentProcessor_( maxPauseLength ) );
    }

    public MergeSplitAlignmentProcessor( long cObj )
    {
        super( cObj );
    }

    public static native long MergeSplitAlignmentProcessor_( int maxPauseLength );
}
