/*
 * Static native routines that write speaker and label error statistics to an IWriter.
 * HypoAlignmentTools.saveStats uses them to produce its .SpeakerWER.txt, .LabelWER.txt and
 * per-label .WER.txt files. The constructor only wraps an existing native handle.
 */
package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.base.IWriter;
import com.jalmevan.xcalibur.itf.RefObject;

public class HypoAlignmentStatsWriter extends RefObject
{
    public HypoAlignmentStatsWriter( long cObj )
    {
        super( cObj );
    }

    static public native void writeSpeakerTable(
            IWriter     writer,
            HypoAlignmentSpeakerStats   speakerStats,
            int                         nameWidth );

    /**
     * Static and takes no arguments, so it reads no instance state.
     */
    static public native HypoAlignmentLabelStats getSpeakerLabelTableStats();

    static public native void writeSpeakerLabelTable(
            IWriter             writer,
            HypoAlignmentLabelStats labelStats );

    static public native void writeSpeakerSingleLabelTable(
            IWriter             writer,
            HypoAlignmentLabelStats labelStats,
            String              label,
            int                 nameWidth );
}
