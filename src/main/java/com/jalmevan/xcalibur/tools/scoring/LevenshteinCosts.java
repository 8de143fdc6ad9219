/*
 * Wraps native Levenshtein cost settings. Instances are either built with native defaults, built
 * from four explicit costs, or wrapped around an existing native handle.
 */
package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.itf.RefObject;

public class LevenshteinCosts extends RefObject
{
    /**
     * Default constructor.
     */
    public LevenshteinCosts()
    {
        super( LevenshteinCosts_() );
    }

    public LevenshteinCosts( float match,
                             float subst,
                             float insert,
                             float delete)
    {
        // The arguments pass through to the native factory in the order match, subst, insert,
        // delete; the no-argument form relies on whatever the native factory chooses.
        super( LevenshteinCosts_( match, subst, insert, delete ) );
    }

    public LevenshteinCosts( long cObj )
    {
        super( cObj );
    }

    public static native long LevenshteinCosts_( );
    public static native long LevenshteinCosts_( float match,
                                                  float subst,
                                                  float insert,
                                                  float delete);
}
