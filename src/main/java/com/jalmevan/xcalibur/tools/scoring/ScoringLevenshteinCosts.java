/*
 * Extends PartialMatchLevenshteinCosts in the same pattern: each constructor builds its native
 * object through this class's own factory. It then passes the handle up through the long
 * constructors, so neither parent factory runs.
 */
package com.jalmevan.xcalibur.tools.scoring;

public class ScoringLevenshteinCosts extends PartialMatchLevenshteinCosts
{
    /**
     * Default constructor.
     */
    public ScoringLevenshteinCosts()
    {
        super( ScoringLevenshteinCosts_() );
    }

    public ScoringLevenshteinCosts( float match,
                                    float subst,
                                    float insert,
                                    float delete)
    {
        // The four costs are passed to the factory in the same order as in the parent classes.
        super( ScoringLevenshteinCosts_( match, subst, insert, delete ) );
    }

    public ScoringLevenshteinCosts( long cObj )
    {
        super( cObj );
    }

    public static native long ScoringLevenshteinCosts_( );
    public static native long ScoringLevenshteinCosts_( float match,
                                                  float subst,
                                                  float insert,
                                                  float delete);
}
