package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.Colorizer;
import com.jalmevan.xcalibur.tools.scoring.AlignmentToken;
import com.jalmevan.xcalibur.tools.scoring.AlignmentType;

import java.util.ArrayList;
import java.util.List;

/**
 * Word-sequence alignment with MultiSequenceAlignment at a unit cost per mismatch, and the
 * text layout of scoring alignments in aligned columns.
 */
public class MultiSequenceAlignmentTools
{
   /** A whole-number cost. */
   public static class Cost implements MultiSequenceAlignmentCost<Cost>
   {
      public int cost_;

      public Cost( int cost )
      {
         cost_ = cost;
      }

      public Cost add( Cost other )
      {
         return new Cost( cost_ + other.cost_ );
      }

      public void accu( Cost other )
      {
         cost_ += other.cost_;
      }

      public int compareTo( Cost other )
      {
         return Integer.compare( cost_, other.cost_ );
      }

      public String toString()
      {
         return Integer.toString( cost_ );
      }
   }

   /** Levenshtein costs of words: 0 for equal words, 1 for a substitution, insertion or deletion. */
   public static class PairwiseAlignCost implements MultiSequenceAlignment.PairwiseCostFunction<String, Cost>
   {
      public Cost getCost( String w1, String w2 )
      {
         return new Cost( ( w1 == null ? w2 == null : w1.equals( w2 ) ) ? 0 : 1 );
      }

      public Cost getZeroCost()
      {
         return new Cost( 0 );
      }
   }

   public static class AlignmentResult
   {
      /** One array per column: the index into each sequence, null where it has no word there. */
      public List<Integer[]> alignment_;
      public Cost cost_;

      public AlignmentResult( List<Integer[]> alignment, Cost cost )
      {
         alignment_ = alignment;
         cost_ = cost;
      }
   }

   public static AlignmentResult align( List<List<String>> sequences, PairwiseAlignCost cost )
   {
      MultiSequenceAlignment<String, Cost> msa = new MultiSequenceAlignment<String, Cost>( sequences.size(), cost );
      List<Integer[]> alignment = msa.align( sequences );
      return new AlignmentResult( alignment, msa.getLastAlignmentCost() );
   }

   private static final String EMPTY = "***";

   /**
    * Lays out scoring alignments as labelled rows of columns, wrapped to the given width.
    * With columns null, the one alignment of tokens is printed a token a column under the two
    * labels (reference, hypothesis). Otherwise columns holds for each alignment the index of its
    * reference word in each shared column (null: none), annotations the token of each of its
    * reference words, and labels three per alignment: reference, hypothesis and null for a
    * blank line. Cells are coloured by the type of their token.
    */
   public static String prettyPrint( List<AlignmentToken[]> tokens, List<List<Integer>> columns,
      List<List<Integer>> annotations, List<String> labels, int width, Colorizer colorizer )
   {
      int alignN = tokens.size();
      List<List<String>> cells = new ArrayList<List<String>>();
      List<List<AlignmentType>> types = new ArrayList<List<AlignmentType>>();
      for ( int r = 0; r < labels.size(); ++r )
      {
         cells.add( new ArrayList<String>() );
         types.add( new ArrayList<AlignmentType>() );
      }
      if ( columns == null )
      {
         for ( AlignmentToken token : tokens.get( 0 ) )
         {
            addCell( cells, types, 0, join( token.getRef() ), token.getTokenType() );
            addCell( cells, types, 1, join( token.getHypo() ), token.getTokenType() );
         }
      }
      else
      {
         int columnN = columns.get( 0 ).size();
         for ( int a = 0; a < alignN; ++a )
         {
            AlignmentToken[] toks = tokens.get( a );
            List<Integer> annot = annotations.get( a );
            int nextToken = 0;
            for ( int c = 0; c < columnN; ++c )
            {
               Integer refX = columns.get( a ).get( c );
               if ( refX == null )
               {
                  addCell( cells, types, 3 * a, "", null );
                  addCell( cells, types, 3 * a + 1, "", null );
                  continue;
               }
               int t = annot.get( refX );
               int k = refX - annot.indexOf( t );
               String hypo = "";
               if ( k == 0 )
               {
                  // the hypothesis words of this token and of the insertions before it
                  int last = ( t == annot.get( annot.size() - 1 ) ) ? toks.length - 1 : t;
                  for ( ; nextToken <= last; ++nextToken )
                  {
                     String words = join( toks[nextToken].getHypo() );
                     if ( words.length() > 0 && !words.equals( EMPTY ) )
                        hypo = hypo.length() == 0 ? words : hypo + " " + words;
                  }
                  if ( hypo.length() == 0 )
                     hypo = EMPTY;
               }
               addCell( cells, types, 3 * a, toks[t].getRef()[k], toks[t].getTokenType() );
               addCell( cells, types, 3 * a + 1, hypo, toks[t].getTokenType() );
            }
         }
      }

      int labelWidth = 0;
      for ( String label : labels )
         if ( label != null )
            labelWidth = Math.max( labelWidth, label.length() );
      int columnN = 0;
      for ( List<String> row : cells )
         columnN = Math.max( columnN, row.size() );
      int[] columnWidth = new int[columnN];
      for ( List<String> row : cells )
         for ( int c = 0; c < row.size(); ++c )
            columnWidth[c] = Math.max( columnWidth[c], row.get( c ).length() );

      StringBuilder sb = new StringBuilder();
      for ( int from = 0; from < columnN; )
      {
         int to = from + 1;
         for ( int w = labelWidth + 1 + columnWidth[from]; to < columnN && w + 1 + columnWidth[to] <= width; ++to )
            w += 1 + columnWidth[to];
         if ( from > 0 )
            sb.append( '\n' );
         for ( int r = 0; r < labels.size(); ++r )
         {
            if ( labels.get( r ) == null )
            {
               sb.append( '\n' );
               continue;
            }
            sb.append( pad( labels.get( r ), labelWidth ) );
            for ( int c = from; c < to && c < cells.get( r ).size(); ++c )
            {
               sb.append( ' ' );
               sb.append( colorizer.colorize( pad( cells.get( r ).get( c ), columnWidth[c] ), color( types.get( r ).get( c ) ) ) );
            }
            sb.append( '\n' );
         }
         from = to;
      }
      return sb.toString();
   }

   private static void addCell( List<List<String>> cells, List<List<AlignmentType>> types, int row, String text, AlignmentType type )
   {
      cells.get( row ).add( text );
      types.get( row ).add( type );
   }

   private static String join( String[] words )
   {
      if ( words == null || words.length == 0 )
         return EMPTY;
      return String.join( " ", words );
   }

   private static String pad( String s, int width )
   {
      StringBuilder sb = new StringBuilder( s );
      while ( sb.length() < width )
         sb.append( ' ' );
      return sb.toString();
   }

   /** The colour of a cell; null (uncoloured) for matches and gaps. */
   private static Colorizer.Color color( AlignmentType type )
   {
      if ( type == null )
         return null;
      switch ( type )
      {
         case SUB: return Colorizer.Color.Red;
         case DEL: return Colorizer.Color.Yellow;
         case INS: return Colorizer.Color.Green;
         case MERGE: return Colorizer.Color.Magenta;
         case SPLIT: return Colorizer.Color.Cyan;
         default: return null;
      }
   }
}
