/*
 * Wraps a native n-gram count table held by RefObject through a handle; all adding, lookup and
 * sizing runs in native code.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;

public class NgramCounts extends RefObject {
   /**
    * Adopts an existing native handle instead of creating a new table.
    */
   public NgramCounts( long ref )
   { 
      super( ref );
   }

   public NgramCounts( Vocab vocab, int order )
   { 
      super( NgramCounts_( vocab, order ) );
   }

   public static native long NgramCounts_( Vocab vocabArg, int orderArg );

   native public void add( int[] words, int count );

   native public void add( String[] words, int count );

   native public int getCount( int[] words );

   native public int getCount( String[] words );

   native public int getSize();
}
