/*
 * LevenshteinCosts subclass whose constructors create the native object through their own
 * factories. Each then hands the handle to the parent's long constructor, so the parent's
 * factories never run. The argument order stays match, subst, insert, delete.
 */
package com.jalmevan.xcalibur.tools.scoring;

public class PartialMatchLevenshteinCosts extends LevenshteinCosts
{
    /**
     * Default constructor.
     */
    public PartialMatchLevenshteinCosts()
    {
        // The handle comes from this class's factory, so the native object is this subclass's type
        // rather than plain LevenshteinCosts.
        super( PartialMatchLevenshteinCosts_() );
    }

    public PartialMatchLevenshteinCosts( float match,
                                         float subst,
                                         float insert,
                                         float delete)
    {
        super( PartialMatchLevenshteinCosts_( match, subst, insert, delete ) );
    }

    public PartialMatchLevenshteinCosts( long cObj )
    {
        super( cObj );
    }

    public static native long PartialMatchLevenshteinCosts_( );
    public static native long PartialMatchLevenshteinCosts_( float match,
                                                  float subst,
                                                  float insert,
                                                  float delete);
}
