/*
 * Aligns hypothesis sets against one transcript utterance set and writes the results to disk.
 * align builds one HypoAlignment per hypothesis set, each with its own cloned statistics, and runs
 * it. saveAlignment and saveSpeakerAlignment print alignments through HypoAlignmentVisualizer.
 * saveStats and saveSpeakerStats write each statistic both as a UTF-8 text file and as a
 * serialized .xc stream. Every output path goes through getWriterName, which creates the target
 * directory before the file is opened. loadMappers reads a mapper set from a parsed XML document.
 */
package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.base.CharSetProvider;
import com.jalmevan.xcalibur.base.Colorizer;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.IWriter;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.base.OutputStreamWriter;
import com.jalmevan.xcalibur.tools.TrsUtteranceSet;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Parser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class HypoAlignmentTools
{
    /**
     * Aligns every hypothesis set, using the same mapper set for each of them.
     */
    public static List<HypoAlignment> align(
        TrsUtteranceSet      utterances,
        List<HypoSet>  hypos,
        HypoAlignmentMapperSet      mapper,
        HypoAlignmentStats    utteranceStatsPrototype,
        HypoAlignmentStats    systemStatsPrototype,
        LevenshteinCosts  costs,
        AlignmentProcessor[]  processors )
    {
        // Repeats the same mapper instance once per hypothesis set so the list overload can index
        // it by position; every alignment shares that one mapper object.
        List<HypoAlignmentMapperSet> mappers = new ArrayList<HypoAlignmentMapperSet>( hypos.size() );
        for ( int i = 0; i < hypos.size(); ++i )
        {
            mappers.add( mapper );
        }

        return align( utterances, hypos, mappers, utteranceStatsPrototype, systemStatsPrototype, costs, processors );
    }

    /**
     * mappers is indexed in step with hypos, so it needs at least hypos.size() entries; any extra
     * entries are ignored. An empty hypos list returns an empty list.
     */
    public static List<HypoAlignment> align(
        TrsUtteranceSet      utterances,
        List<HypoSet>  hypos,
        List<HypoAlignmentMapperSet>  mappers,
        HypoAlignmentStats    utteranceStatsPrototype,
        HypoAlignmentStats    systemStatsPrototype,
        LevenshteinCosts  costs,
        AlignmentProcessor[]  processors )
    {
        List<HypoAlignment> alignment = new ArrayList<HypoAlignment>();
        for ( int i = 0; i < hypos.size(); ++i )
        {
            HypoSet hypo = hypos.get( i );
            // The statistics prototypes are cloned per hypothesis set so each alignment
            // accumulates its own counts; costs and processors are passed as the same instances to
            // every alignment.
            HypoAlignment hypoAlignment = new HypoAlignment( utterances, hypo, mappers.get(i),
                                                             utteranceStatsPrototype.clone(), systemStatsPrototype.clone(), 
                                                             costs, processors );
            // The alignment runs here, so every returned element is already aligned.
            hypoAlignment.align();
            alignment.add( hypoAlignment );
        }
        return alignment;
    }

    public static ObjectOutputStream getOutputStream( String directory, String fname, String extension )
    {
        return new ObjectOutputStream( new FileOutputStream( getWriterName( directory, fname, extension ) ) );
    }

    public static OutputStreamWriter getWriter( String directory, String fname, String extension )
    {
        // Text output is always encoded as UTF-8.
        return new OutputStreamWriter( new FileOutputStream( getWriterName( directory, fname, extension ) ),
                                                    CharSetProvider.getUtf8CharSet() );
    }

    public static String getWriterName( String directory, String fname, String extension )
    {
        // mkdirs creates the directory together with any missing parents. Its result is not
        // checked, so a failure only shows up when the file is opened.
        File outfile = new File( directory );
        outfile.mkdirs();
        // The name is plain concatenation. For example, ("out/spk", "u1", ".WordErrors.txt")
        // yields out/spk/u1.WordErrors.txt with the platform separator.
        File f = new File( outfile, fname + extension );
        return f.toString();
    }

    public static HypoAlignmentMapperSet loadMappers( String path, String name ) throws Throwable
    {
        File f = new File( path );
        // The document is rooted at the directory that contains the parsed file.
        Document document = new Document( f.getParent() );
        Parser parser = new Parser( document );
        parser.parse( f.getPath() );

        // The object registered under name is instantiated and cast; a ClassCastException results
        // if it is not a HypoAlignmentMapperSet.
        return (HypoAlignmentMapperSet)document.forName( name ).getObject( true );
    }

    public static void saveAlignment( String dir, List<HypoAlignment> alignment, Colorizer colorizer ) throws FileNotFoundException
    {
        // The extension is empty because the name already carries ".txt", so the result is
        // dir/Alignment.txt.
        String alignmentFile = HypoAlignmentTools.getWriterName( dir, "Alignment.txt", "" );
        PrintWriter writer = new PrintWriter( alignmentFile );
        HypoAlignmentVisualizer vis = new HypoAlignmentVisualizer( writer, colorizer );
        vis.printAlignments( alignment );
        writer.close();
    }

    public static void saveSpeakerAlignment( String dir,
                                             String fileKey,
                                             List<HypoAlignment> alignment,
                                             Colorizer colorizer) throws FileNotFoundException
    {
        // Output goes to dir/fileKey/Alignment.txt, and getWriterName creates that subdirectory.
        String alignmentFile = HypoAlignmentTools.getWriterName( new File( dir, fileKey ).getPath(),
                                                                       "Alignment.txt", "" );
        PrintWriter writer = new PrintWriter( alignmentFile );
        HypoAlignmentVisualizer vis = new HypoAlignmentVisualizer( writer, colorizer );
        // The utterance set comes from the first alignment, so the list must be non-empty and all
        // alignments are treated as covering that same set.
        TrsUtteranceSet utterances = alignment.get(0).getTrsUtteranceSet();

        for ( int i = 0; i < utterances.size(); ++i )
        {
            String speakerName =  utterances.getUtterance( i ).getSpeakerName();
            // Only utterances whose speaker name equals fileKey are printed, in utterance order;
            // fileKey must not be null.
            if ( fileKey.equals( speakerName ) )
            {
                vis.printAlignments( alignment, i );
            }
        }
        writer.close();
    }

    public static void saveSpeakerStats( String dir,
                                         String fileKey,
                                         String utteranceId,
                                         HypoAlignmentSpeakerStats speakerStats )
    {
        // A null statistics object writes nothing.
        if ( speakerStats != null )
        {
            /* Save HypoAlignmentWordStats */
            HypoAlignmentStatsArray statsArray = (HypoAlignmentStatsArray)speakerStats.getStats( fileKey );
            // The element at index 2 of the speaker's statistics array is cast to word statistics;
            // a ClassCastException results if another type sits there.
            HypoAlignmentWordStats wordStats = (HypoAlignmentWordStats)statsArray.get( 2 );
            // Files go into a per-speaker subdirectory dir/fileKey, created by getWriterName.
            String currDir = dir + "/" + fileKey;

            IWriter writer = HypoAlignmentTools.getWriter( currDir, utteranceId, ".WordErrors.txt" );
            writer.write( wordStats.toString() );
            writer.close();

            ObjectOutputStream benchmarkFile = HypoAlignmentTools.getOutputStream( currDir, utteranceId, ".WordErrors.xc" );
            // The finally block closes the serialized stream even when saveObject throws.
            try
            {
                wordStats.saveObject( benchmarkFile );
            }
            finally
            {
                benchmarkFile.close();
            }

            IWriter writer2 = HypoAlignmentTools.getWriter( currDir, utteranceId, ".PerWordErrorRates.txt" );
            writer2.write( wordStats.perWordErrorsString() );
            writer2.close();
        }
    }


    public static void saveStats( String dir,
                                  String utteranceId,
                                  HypoAlignmentSpeakerStats speakerStats,
                                  HypoAlignmentLabelStats labelStats,
                                  HypoAlignmentWordStats wordStats,
                                  int nameWidth )
    {
        // The three blocks are independent: each null argument just skips its files.
        if ( speakerStats != null )
        {
            /* Create table with Word Error Rates for each speaker */
            IWriter writer = HypoAlignmentTools.getWriter( dir, utteranceId, ".SpeakerWER.txt" );
            HypoAlignmentStatsWriter.writeSpeakerTable( writer, speakerStats, nameWidth );
            writer.close();

            /* Save detailed speaker WER */
            ObjectOutputStream benchmarkFile = HypoAlignmentTools.getOutputStream( dir, utteranceId, ".SpeakerWER.xc" );
            try
            {
                speakerStats.saveObject( benchmarkFile );
            }
            finally
            {
                benchmarkFile.close();
            }
        }

        if ( labelStats != null )
        {
            /* Save Aggregate Label WER table */
            IWriter writer2 = HypoAlignmentTools.getWriter( dir, utteranceId, ".LabelWER.txt" );
            HypoAlignmentStatsWriter.writeSpeakerLabelTable( writer2, labelStats );
            writer2.close();

            /* Save detailed Label WER table */
            ObjectOutputStream benchmarkFile2 = HypoAlignmentTools.getOutputStream( dir, utteranceId, ".LabelWER.xc" );
            try
            {
                labelStats.saveObject( benchmarkFile2 );
            }
            finally
            {
                benchmarkFile2.close();
            }

            /* Save Label WER for each label */
            String[] labels = labelStats.getLabels();
            // Per-label files go into dir/labelStats, one per label. For example, label "noise"
            // with utteranceId "u1" gives labelStats/u1.noise.WER.txt.
            String labelDir = new File( dir, "labelStats" ).getPath();
            for ( int i = 0; i < labels.length; ++i )
            {
                String label = labels[i];
                IWriter writer3 = HypoAlignmentTools.getWriter( labelDir, utteranceId, "." + label + ".WER.txt" );
                HypoAlignmentStatsWriter.writeSpeakerSingleLabelTable( writer3, labelStats, label, nameWidth );
                writer3.close();
            }
        }

        // Writes the same three word-statistics files as saveSpeakerStats, but directly in dir
        // rather than in a speaker subdirectory.
        if ( wordStats != null )
        {
            IWriter writer = HypoAlignmentTools.getWriter( dir, utteranceId, ".WordErrors.txt" );
            writer.write( wordStats.toString() );
            writer.close();

            ObjectOutputStream benchmarkFile = HypoAlignmentTools.getOutputStream( dir, utteranceId, ".WordErrors.xc" );
            try
            {
                wordStats.saveObject( benchmarkFile );
            }
            finally
            {
                benchmarkFile.close();
            }

            IWriter writer2 = HypoAlignmentTools.getWriter( dir, utteranceId, ".PerWordErrorRates.txt" );
            writer2.write( wordStats.perWordErrorsString() );
            writer2.close();
        }
    }
}
