package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.audio.EditableAudioStream;
import com.jalmevan.xcalibur.audio.SampleStreamCutter;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.hmm.LabelIterator;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.audio.ISampleStream;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Utility class that iterates over audio streams in a SessionLog. Each next call returns a new {@link ISampleStream}.
 * 
 */
public class SessionLogAudioIterator implements Iterator<ISampleStream>
{
    /**
     * Stays null when the log has no first audio id, and dispose checks for that.
     */
    public EditableAudioStream eas_;
    public int firstAudioId_;
    public int streamEndPadding_;
    public int streamN_;
    public SegmentResult[] results_;
    public LabelIterator labelIter_; // TODO: this field is unused
    /**
     * Current result index. It is -1 until the first next(), so same() throws before then.
     */
    public int segX_ = -1;

    /**
     * Create a new iterator. The iterator is only valid while the input session log is valid.
     * 
     * @param log
     * @param paddingSeconds
     */
    public SessionLogAudioIterator(SessionLog log, float paddingSeconds)
    {
        results_ = log.getResults();

        // check to see if the session log has the audio id fields, otherwise skip it
        if (!log.hasFirstAudioId()) {
            Log.getErr().write("WARNING: ignoring pre-CDS-3090 SessionLog\n");
            // With an empty array hasNext() is false at once, so such a log yields no audio.
            results_ = new SegmentResult[0];
            return;
        }
        firstAudioId_ = log.getFirstAudioId();

        eas_ = log.getAudio();
        streamN_ = eas_.getStreamN();
        // Seconds to milliseconds plus one, truncated: 0.5 gives 501 and 0 gives 1.
        streamEndPadding_ = (int)(paddingSeconds * 1000 + 1);
    }

    /**
     * dispose the internal objects used by the class.
     */
    public void dispose()
    {
        RefObject eas = eas_;
        if (eas != null) {
            eas.dispose();
        }
    }

    @Override
    public boolean hasNext()
    {
        return segX_ + 1 < results_.length;
    }

    @Override
    public ISampleStream next()
    {
        // Advances first, so a next() past the end still moves segX_ before same() throws
        // NoSuchElementException.
        ++segX_;
        return same();
    }

    @Override
    public void remove()
    {
        throw new UnsupportedOperationException("Cannot remove segments");
    }

    /**
     * Re-reads the current result without advancing, and builds a new cutter on every call.
     */
    public ISampleStream same()
    {
        // if the segment index is out of range, then an exception is thrown
        if (segX_ < 0 || segX_ >= results_.length) {
            throw new NoSuchElementException("Segment index " + segX_ + " is not in interval [0, " + results_.length + ").");
        }

        SegmentResult result = results_[segX_];
        // E.g. a first audio id of 10 and an audio id of 12 select stream 2.
        int streamX = result.getAudioId() - firstAudioId_; // firstAudioId_ is the audio id of eas_[0]

        // check to see if the streamX index is valid
        // If -1, then either the firstAudioId was not present in the SessionLog, or the SessionLog has an invalid SegmentResult.
        if (streamX < 0 || streamX >= streamN_) {
            // This is the nested IllegalStateException below, which is still catchable as
            // java.lang.IllegalStateException.
            throw new IllegalStateException("Invalid stream index in SegmentResult. SegmentResult resultId=" + result.getResultId() + " audioId="
                                            + result.getAudioId() + " EAS " + "firstAudioId=" + firstAudioId_ + " streamX=" + streamX + " EAS streamN= " +
                                            streamN_);
        }

        // construct the SampleStreamCutter
        ISampleStream stream = eas_.getStream(streamX);

        long segStartT = result.getStartTime();
        long streamStartT = stream.getStartTime();
        long segStreamStartT = segStartT - streamStartT;
        // check that the start time of the stream is valid
        if (streamStartT < 0) {
            throw new IllegalStateException("Invalid startTime in SegmentResult. SegmentResult resultId=" + result.getResultId() + " audioId="
                                            + result.getAudioId() + " resultStartTime=" + result.getStartTime() + " EAS firstAudio" + "Id=" + firstAudioId_ +
                                            " streamX=" + streamX + " streamStartTime=" + stream.getStartTime());
        }

        // Milliseconds to frames: 250 ms at a frame rate of 8000 gives 2000.
        int segBackupT = (int)(segStreamStartT * stream.getFrameRate() / 1000L);
        // The end frame adds length plus padding: (1000 + 501) ms at 8000 gives 12008, plus 2000
        // is 14008.
        SampleStreamCutter cutter = SampleStreamCutter.construct(stream, segBackupT,
                (result.getResultAudioLength() + streamEndPadding_) * stream.getFrameRate() / 1000 + segBackupT);
        stream.dispose();
        return cutter;
    }

    /**
     * Illegal state for users of the SessionLogAudioIterator
     * 
     */
    public static class IllegalStateException extends java.lang.IllegalStateException
    {
        public static final long serialVersionUID = 1L;

        public IllegalStateException(String message)
        {
            super(message);
        }
    }
}
