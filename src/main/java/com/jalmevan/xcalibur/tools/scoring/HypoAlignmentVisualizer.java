/*
 * Prints alignments as text to a PrintWriter. Each utterance gets a header (audio file, channel
 * letter, time span, speaker), then each alignment's utterance statistics, then reference and
 * hypothesis rows. MultiSequenceAlignmentTools.prettyPrint formats those rows at width 80 using
 * the current colorizer. When several hypothesis alignments cover the same utterance, their
 * reference word sequences are first multi-aligned so the rows line up. The no-argument
 * constructor writes to System.out with autoflush.
 */
package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.base.Colorizer;
import com.jalmevan.xcalibur.tools.MultiSequenceAlignmentTools;
import com.jalmevan.xcalibur.tools.TrsUtterance;
import com.jalmevan.xcalibur.tools.TrsUtteranceSet;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HypoAlignmentVisualizer
{
    /**
     * This is the output target; the class prints to it but never closes it.
     */
    public PrintWriter writer_;
    /**
     * A default colorizer is created up front. The two-argument constructor keeps it when given
     * null, but setColorizer stores whatever it is passed.
     */
    public Colorizer colorizer_ = new Colorizer();

    public HypoAlignmentVisualizer( PrintWriter writer )
    {
        writer_ = writer;
    }

    public HypoAlignmentVisualizer( PrintWriter writer, Colorizer colorizer )
    {
        writer_ = writer;
        if ( colorizer != null )
        {
            colorizer_ = colorizer;
        }
    }

    public HypoAlignmentVisualizer()
    {
        writer_ = new PrintWriter( System.out, true /* autoflush:on */ );
    }

    /**
     * Duplicates every column of each alignment row.
     */
    public List<Integer[]> addHypoAlignment( List<Integer[]> output )
    {
        // For example, a row {0, 3} becomes {0, 0, 3, 3}; null entries are copied as null.
        ArrayList<Integer[]> res = new ArrayList<Integer[]>( output.size() );

        for ( Integer[] row : output )
        {
            Integer[] newrow = new Integer[row.length * 2];
            for ( int i = 0; i < row.length; ++i )
            {
                int iNewRow = 2 * i;
                newrow[iNewRow] = row[i];
                newrow[iNewRow + 1] = row[i];
            }
            res.add( newrow );
        }

        return res;
    }

    public Colorizer getColorizer()
    {
        return colorizer_;
    }

    public void printAlignment( HypoAlignment alignment )
    {
        TrsUtteranceSet utterances = alignment.getTrsUtteranceSet();
        for ( int i = 0; i < utterances.size(); ++i )
        {
            printAlignment( alignment, i );
        }
    }

    public void printAlignment( HypoAlignment alignment, int i )
    {
        TrsUtteranceSet utterances = alignment.getTrsUtteranceSet();
        TrsUtterance utterance = utterances.getUtterance( i );
        // Output order is header, then statistics, then the aligned rows.
        printHeader( utterance );
        printStats( alignment, i );
        printSingleAlignment( alignment, i );
    }

    public void printAlignments( List<HypoAlignment> alignments )
    {
        // The utterance set is taken from the first alignment, so the list must be non-empty.
        TrsUtteranceSet utterances = alignments.get(0).getTrsUtteranceSet();
        for ( int i = 0; i < utterances.size(); ++i )
        {
            printAlignments( alignments, i );
        }
    }

    public void printAlignments( List<HypoAlignment> alignments, int itu )
    {
        TrsUtteranceSet utterances = alignments.get(0).getTrsUtteranceSet();
        TrsUtterance utterance = utterances.getUtterance( itu );
        printHeader( utterance );
        // Statistics are printed for every alignment in the list, including ones where
        // hasAlignment(itu) is false.
        printStats( alignments, itu );

        List<List<String>> refWords = new ArrayList<List<String>>();
        List<List<Integer>> annotations = new ArrayList<List<Integer>>();
        List<String> labels = new ArrayList<String>();
        List<AlignmentToken[]> alignmentTokens = new ArrayList<AlignmentToken[]>();

        // nalign counts the alignments that have tokens for this utterance. singleAlignment ends
        // up holding the index of the last such alignment, which is only used when exactly one
        // exists.
        int nalign = 0;
        int singleAlignment = 0;
        for ( int ialign = 0; ialign < alignments.size(); ++ialign )
        {
            HypoAlignment alignment_t = alignments.get( ialign );
            if ( alignment_t.hasAlignment( itu ) )
            {
                ++nalign;
                singleAlignment = ialign;
                AlignmentToken[] tokens = alignments.get( ialign ).getAlignmentTokens( itu );

                List<Integer> annot = new ArrayList<Integer>();
                List<String> words = new ArrayList<String>();

                // Flattens the tokens' reference words and records, for each word, the index of
                // the token it came from. For example, refs ["a"], ["b","c"] give words [a,b,c]
                // and annotations [0,1,1].
                for ( int itok = 0; itok < tokens.length; ++itok )
                {
                   String[] refws = tokens[itok].getRef();

                   for ( int iref = 0; iref < refws.length; ++iref  )
                   {
                       String w = refws[iref];
                       annot.add( Integer.valueOf(itok) );
                       words.add( w );
                   }
                }
                annotations.add( annot );
                refWords.add( words );

                // Three label entries are added per alignment, numbered by position in the full
                // list, so skipped alignments leave gaps in the numbering. The third entry is
                // null.
                labels.add( "REF " + ( ialign + 1 ) + " " );
                labels.add( "HYPO " + ( ialign + 1 ) );
                labels.add( null );

                alignmentTokens.add( alignments.get( ialign ).getAlignmentTokens( itu ) );
            }
        }

        // With no alignment for this utterance, only the header and statistics are printed.
        if ( nalign > 0 )
        {
            // A single alignment skips multi-sequence alignment and uses the two-row layout.
            if ( nalign == 1 )
            {
                printSingleAlignment( alignments.get( singleAlignment ), itu );
            }
            else
            {
                MultiSequenceAlignmentTools.PairwiseAlignCost cost = new MultiSequenceAlignmentTools.PairwiseAlignCost();
                MultiSequenceAlignmentTools.AlignmentResult align_result = MultiSequenceAlignmentTools.align( refWords, cost );
    
                // Each element of alignment_ is one column holding an entry per sequence; this
                // regroups the columns into one list per sequence. For example, columns
                // {0,0},{1,0} become [[0,1],[0,0]].
                List<List<Integer>> derefAlignment = new ArrayList<List<Integer>>();
                for ( int r = 0; r < refWords.size(); ++r )
                {
                    derefAlignment.add( new ArrayList<Integer>() );
                }
                for ( Integer[] c : align_result.alignment_ )
                {
                    for ( int r = 0; r < c.length; ++r )
                    {
                        derefAlignment.get(r).add( c[r] );
                    }
                }
    
                String prettyPrint = MultiSequenceAlignmentTools.prettyPrint( 
                        alignmentTokens, derefAlignment, annotations, labels, 80, colorizer_ );
                writer_.println( prettyPrint );
            }
        }
    }

    public void printHeader( TrsUtterance utterance, 
                             HypoAlignmentErrorStats... statsList )
    {
        writer_.printf( "File: %s\n", utterance.getAudioFileName() );
        // The channel index becomes a letter: 0 gives 'A' and 1 gives 'B'.
        writer_.printf( "Channel: %c\n", (char)('A' + utterance.getChannelX()) );
        writer_.printf( "From: %.2f   To: %.2f\n", utterance.getFrom(), utterance.getTo() );
        writer_.printf( "Speaker: %s\n\n", utterance.getSpeakerName() );
    }
    
    public void printSingleAlignment( HypoAlignment alignment, int itu )
    {
        List<AlignmentToken[]> tokens = new ArrayList<AlignmentToken[]>();
        tokens.add( alignment.getAlignmentTokens( itu ) );
        // With one token row there is nothing to cross-align, so null alignment and null
        // annotations are passed along with fixed REF/HYPO labels.
        String prettyPrint = MultiSequenceAlignmentTools.prettyPrint( tokens, null, null, 
                Arrays.asList( new String[] { "REF ", "HYPO" } ), 80, colorizer_ );
        writer_.println( prettyPrint );
    }
    
    public void printStats( HypoAlignment alignment, int itu )
    {
        // Printed through the statistics object's toString.
        HypoAlignmentStats align_stats = alignment.getUtteranceStats( itu );
        writer_.println( align_stats );
    }
    
    public void printStats( List<HypoAlignment> alignments, int itu )
    {
        for ( HypoAlignment alignment : alignments )
        {
            printStats( alignment, itu );
        }
    }

    public void setColorizer( Colorizer colorizer )
    {
        colorizer_ = colorizer;
    }

}
